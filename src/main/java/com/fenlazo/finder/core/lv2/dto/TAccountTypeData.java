package com.fenlazo.finder.core.lv2.dto;

/**
 * A data structure that includes an {@link TAccountType}
 * value for an account.
 */
public class TAccountTypeData {

    /**
     * All fields are boxed and may be null when not set. Unboxing a null, e.g. in if
     * (data.getAtMaxAssets()), throws NullPointerException.
     */
    public TAccountType accountType;
    /**
     * Asset cap as a Long; check for null before calling longValue().
     */
    public Long maxNumberAssets;
    /**
     * These flags are not checked against maxNumberAssets or each other. Each is stored exactly as
     * given.
     */
    public Boolean atMaxAssets;
    public Boolean canGetTrial;
    public Boolean canGoAboveMaxAssets;

    /**
     * Gets the value of the accountType property.
     * 
     * @return
     *     possible object is
     *     {@link TAccountType }
     *     
     */
    public TAccountType getAccountType() {
        return accountType;
    }

    /**
     * Gets the value of the atMaxAssets property.
     * 
     * @return
     *     possible object is
     *     {@link Boolean }
     *     
     */
    public Boolean getAtMaxAssets() {
        return atMaxAssets;
    }

    /**
     * Gets the value of the canGetTrial property.
     * 
     * @return
     *     possible object is
     *     {@link Boolean }
     *     
     */
    public Boolean getCanGetTrial() {
        return canGetTrial;
    }

    /**
     * Gets the value of the canGoAboveMaxAssets property.
     * 
     * @return
     *     possible object is
     *     {@link Boolean }
     *     
     */
    public Boolean getCanGoAboveMaxAssets() {
        return canGoAboveMaxAssets;
    }

    /**
     * Gets the value of the maxNumberAssets property.
     * 
     * @return
     *     possible object is
     *     {@link Long }
     *     
     */
    public Long getMaxNumberAssets() {
        return maxNumberAssets;
    }

    /**
     * Sets the value of the accountType property.
     * 
     * @param value
     *     allowed object is
     *     {@link TAccountType }
     *     
     */
    public void setAccountType(TAccountType value) {
        this.accountType = value;
    }

    /**
     * Sets the value of the atMaxAssets property.
     * 
     * @param value
     *     allowed object is
     *     {@link Boolean }
     *     
     */
    public void setAtMaxAssets(Boolean value) {
        this.atMaxAssets = value;
    }

    /**
     * Sets the value of the canGetTrial property.
     * 
     * @param value
     *     allowed object is
     *     {@link Boolean }
     *     
     */
    public void setCanGetTrial(Boolean value) {
        this.canGetTrial = value;
    }

    /**
     * Sets the value of the canGoAboveMaxAssets property.
     * 
     * @param value
     *     allowed object is
     *     {@link Boolean }
     *     
     */
    public void setCanGoAboveMaxAssets(Boolean value) {
        this.canGoAboveMaxAssets = value;
    }

    /**
     * Sets the value of the maxNumberAssets property.
     * 
     * @param value
     *     allowed object is
     *     {@link Long }
     *     
     */
    public void setMaxNumberAssets(Long value) {
        this.maxNumberAssets = value;
    }

}
