package com.fenlazo.finder.core.lv2.dto;

/**
 * The asset information with provisioning state.
 */
public class TAssetState {

    /**
     * Pairs an asset with its provisioning state. Either may be null, and the asset is held by
     * reference, so changes to it show here.
     */
    public TAsset asset;
    public TProvisioningState provisioningState;

    /**
     * Gets the value of the asset property.
     * 
     * @return
     *     possible object is
     *     {@link TAsset }
     *     
     */
    public TAsset getAsset() {
        return asset;
    }

    /**
     * Gets the value of the provisioningState property.
     * 
     * @return
     *     possible object is
     *     {@link TProvisioningState }
     *     
     */
    public TProvisioningState getProvisioningState() {
        return provisioningState;
    }

    /**
     * Sets the value of the asset property.
     * 
     * @param value
     *     allowed object is
     *     {@link TAsset }
     *     
     */
    public void setAsset(TAsset value) {
        this.asset = value;
    }

    /**
     * Sets the value of the provisioningState property.
     * 
     * @param value
     *     allowed object is
     *     {@link TProvisioningState }
     *     
     */
    public void setProvisioningState(TProvisioningState value) {
        this.provisioningState = value;
    }

}
