package com.fenlazo.finder.core.lv2.dto;

/**
 * The information needed to change the account time zone.
 */
public class TChangeAccountTimeZoneRequest {

    /**
     * Boxed, so null when not set, which is distinct from false.
     */
    public Boolean adjustAlerts;
    /**
     * Any string is accepted; nothing here checks that it names a known time zone.
     */
    public String timezone;

    /**
     * Gets the value of the adjustAlerts property.
     * 
     * @return
     *     possible object is
     *     {@link Boolean }
     *     
     */
    public Boolean getAdjustAlerts() {
        return adjustAlerts;
    }

    /**
     * Gets the value of the timezone property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getTimezone() {
        return timezone;
    }

    /**
     * Sets the value of the adjustAlerts property.
     * 
     * @param value
     *     allowed object is
     *     {@link Boolean }
     *     
     */
    public void setAdjustAlerts(Boolean value) {
        this.adjustAlerts = value;
    }

    /**
     * Sets the value of the timezone property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setTimezone(String value) {
        this.timezone = value;
    }

}
