package com.fenlazo.finder.core.lv2.dto.signup;

import com.fenlazo.finder.core.lv2.dto.TOperationFailureDescription;

/**
 * <p>Java class for TSignUpResultAsset complex type.
 */

@SuppressWarnings("all")
public class TSignUpResultAsset {

    /**
     * Pairs one asset with the failure description for it; both fields are null until set, so
     * readers must check before use.
     */
    public TAssetInfo assetInfo;
    /**
     * Set alongside assetInfo; no check ties the two together.
     */
    public TOperationFailureDescription operationResult;

    /**
     * Gets the value of the assetInfo property.
     *
     * @return
     *     possible object is
     *     {@link TAssetInfo }
     *
     */
    public TAssetInfo getAssetInfo() {
        return assetInfo;
    }

    /**
     * Sets the value of the assetInfo property.
     *
     * @param value
     *     allowed object is
     *     {@link TAssetInfo }
     *
     */
    public void setAssetInfo(TAssetInfo value) {
        this.assetInfo = value;
    }

    /**
     * Gets the value of the operationResult property.
     *
     * @return
     *     possible object is
     *     {@link TOperationFailureDescription }
     *
     */
    public TOperationFailureDescription getOperationResult() {
        return operationResult;
    }

    /**
     * Sets the value of the operationResult property.
     *
     * @param value
     *     allowed object is
     *     {@link TOperationFailureDescription }
     *
     */
    public void setOperationResult(TOperationFailureDescription value) {
        this.operationResult = value;
    }

}
