/*
 * Serializable pair of an asset id and a total count; setters fill it or the two-argument
 * constructor sets it.
 */
package com.cydalix.finder.core.dto;

import java.io.Serializable;

@SuppressWarnings({"ClassNamingConvention"})
public class TActivityStats implements Serializable {

    // Both fields are boxed Longs, so null means not set, and a caller that unboxes them must
    // check for null first.
    public Long assetId;
    public Long totalCount;

    public TActivityStats() {
    }

    public TActivityStats(Long assetId, Long totalCount) {
        this.assetId = assetId;
        this.totalCount = totalCount;
    }

    public Long getAssetId() {
        return assetId;
    }

    public Long getTotalCount() {
        return totalCount;
    }

    public void setAssetId(Long assetId) {
        this.assetId = assetId;
    }

    public void setTotalCount(Long totalCount) {
        this.totalCount = totalCount;
    }

}
