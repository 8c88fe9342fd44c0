package com.fenlazo.finder.core.lv2.dto;

/**
 * Encapsulates the information needed about a single asset.
 */
public class TAsset {

    /**
     * Stored exactly as given, with no format check.
     */
    public String contactPhone;
    /**
     * Boxed, so null until set. Compare ids with equals, because == on Long compares references
     * outside the small cached range.
     */
    public Long id;
    public TLocateNotification locateNotification;
    public String name;
    /**
     * Null when not set. Unboxing it directly throws NullPointerException.
     */
    public Boolean permittedToLocate;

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
     * The asset id.
     * 
     * @return
     *     possible object is
     *     {@link Long }
     *     
     */
    public Long getId() {
        return id;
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
     * Display name of the asset.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getName() {
        return name;
    }

    /**
     * Whether this asset is permitted to be located.
     * 
     * @return
     *     possible object is
     *     {@link Boolean }
     *     
     */
    public Boolean getPermittedToLocate() {
        return permittedToLocate;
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
     * Sets the value of the id property.
     * 
     * @param value
     *     allowed object is
     *     {@link Long }
     *     
     */
    public void setId(Long value) {
        this.id = value;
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
     * Sets the value of the name property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setName(String value) {
        this.name = value;
    }

    /**
     * Sets the value of the permittedToLocate property.
     * 
     * @param value
     *     allowed object is
     *     {@link Boolean }
     *     
     */
    public void setPermittedToLocate(Boolean value) {
        this.permittedToLocate = value;
    }

}
