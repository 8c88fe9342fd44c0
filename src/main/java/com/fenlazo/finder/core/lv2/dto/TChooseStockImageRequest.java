package com.fenlazo.finder.core.lv2.dto;

/**
 * Request that references a stock image to use for an asset.
 */
public class TChooseStockImageRequest {

    /**
     * Both ids are boxed Longs and may be null. Compare them with equals, not ==.
     */
    public Long assetId;
    public Long imageId;

    /**
     * Gets the value of the assetId property.
     * 
     * @return
     *     possible object is
     *     {@link Long }
     *     
     */
    public Long getAssetId() {
        return assetId;
    }

    /**
     * Gets the value of the imageId property.
     * 
     * @return
     *     possible object is
     *     {@link Long }
     *     
     */
    public Long getImageId() {
        return imageId;
    }

    /**
     * Sets the value of the assetId property.
     * 
     * @param value
     *     allowed object is
     *     {@link Long }
     *     
     */
    public void setAssetId(Long value) {
        this.assetId = value;
    }

    /**
     * Sets the value of the imageId property.
     * 
     * @param value
     *     allowed object is
     *     {@link Long }
     *     
     */
    public void setImageId(Long value) {
        this.imageId = value;
    }

}
