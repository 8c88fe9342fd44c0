/*
 * Records a billing change for one asset, adding what happened, which feature and which role
 * billed.
 */
package com.cydalix.finder.core.dto.event;

import com.cydalix.finder.core.dto.TDeviceNumber;

import java.util.Date;

public final class TBillingAssetEvent extends TAssetEvent {
    public TBillingEventType eventType;
    public TBilledFeatureType serviceType;
    public TBilledRole roleType;

    /**
     * Unlike the full constructor, this leaves the inherited type null rather than BILLING_ASSET.
     */
    public TBillingAssetEvent() { }

    @Override
    public String toString() {
        // Prints only the three billing fields, leaving out the asset data and the inherited type
        // and date.
        return "TBillingAssetEvent [eventType=" + eventType + ", serviceType=" + serviceType + ", roleType=" + roleType + "]";
    }

    public TBillingAssetEvent(Date dateRecorded, Long assetId, String assetName, TDeviceNumber deviceNumber,
                              TBillingEventType eventType, TBilledFeatureType serviceType, TBilledRole roleType) {
        // Fixes the type to BILLING_ASSET, so callers never pick it.
        super(TEventType.BILLING_ASSET, dateRecorded, assetId, assetName, deviceNumber);
        this.eventType = eventType;
        this.serviceType = serviceType;
        this.roleType = roleType;
    }
}
