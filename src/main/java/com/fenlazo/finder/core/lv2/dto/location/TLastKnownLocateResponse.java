/*
 * Pairs an asset identifier with its location snapshot; both start null, so an unset field reads
 * as null rather than a default.
 */
package com.fenlazo.finder.core.lv2.dto.location;

public class TLastKnownLocateResponse {

    public TLocateData locationInfo;

    public Long assetId;

    public Long getAssetId() {
        return assetId;
    }

    public TLocateData getLocationInfo() {
        return locationInfo;
    }

    public void setAssetId(Long value) {
        this.assetId = value;
    }

    public void setLocationInfo(TLocateData value) {
        this.locationInfo = value;
    }

}
