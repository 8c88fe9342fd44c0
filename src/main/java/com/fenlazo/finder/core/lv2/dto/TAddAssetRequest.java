package com.fenlazo.finder.core.lv2.dto;

/**
 * Contains the information needed to add a single asset along with the asset's notification settings.
 */
public class TAddAssetRequest {

    /**
     * Plain holder. No setter validates, so any field may be null or empty when sent.
     */
    public String contactPhone;
    public String displayName;
    /**
     * Notification settings for the new asset, carried in the same request as the asset itself.
     */
    public TLocateNotification locateNotification;
    /**
     * Stored as given; nothing checks that it is a well-formed address.
     */
    public String ownerEmail;

    /**
     * Gets the value of the contactPhone property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getContactPhone() {
        return contactPhone;
    }

    /**
     * Gets the value of the displayName property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getDisplayName() {
        return displayName;
    }

    /**
     * Gets the value of the locateNotification property.
     * 
     * @return
     *     possible object is
     *     {@link TLocateNotification }
     *     
     */
    public TLocateNotification getLocateNotification() {
        return locateNotification;
    }

    /**
     * Gets the value of the ownerEmail property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getOwnerEmail() {
        return ownerEmail;
    }

    /**
     * Sets the value of the contactPhone property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setContactPhone(String value) {
        this.contactPhone = value;
    }

    /**
     * Sets the value of the displayName property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setDisplayName(String value) {
        this.displayName = value;
    }

    /**
     * Sets the value of the locateNotification property.
     * 
     * @param value
     *     allowed object is
     *     {@link TLocateNotification }
     *     
     */
    public void setLocateNotification(TLocateNotification value) {
        this.locateNotification = value;
    }

    /**
     * Sets the value of the ownerEmail property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setOwnerEmail(String value) {
        this.ownerEmail = value;
    }

}
