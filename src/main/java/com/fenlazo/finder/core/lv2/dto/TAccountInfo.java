package com.fenlazo.finder.core.lv2.dto;

/**
 * Provides information about the account in an (account information type, value)
 * pair.
 */
public class TAccountInfo {

    /**
     * Either field may be null; the setters store values without checking them.
     */
    public TAccountInfoType type;
    /**
     * Read according to type, e.g. an address when type is EMAIL.
     */
    public String data;

    /**
     * Gets the value of the data property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getData() {
        return data;
    }

    /**
     * Gets the value of the type property.
     * 
     * @return
     *     possible object is
     *     {@link TAccountInfoType }
     *     
     */
    public TAccountInfoType getType() {
        return type;
    }

    /**
     * Sets the value of the data property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setData(String value) {
        this.data = value;
    }

    /**
     * Sets the value of the type property.
     * 
     * @param value
     *     allowed object is
     *     {@link TAccountInfoType }
     *     
     */
    public void setType(TAccountInfoType value) {
        this.type = value;
    }

}
