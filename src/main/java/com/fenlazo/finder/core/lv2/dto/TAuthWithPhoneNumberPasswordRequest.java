package com.fenlazo.finder.core.lv2.dto;

/**
 * The information needed when authenticating using a phone number/password
 * combination.
 */
public class TAuthWithPhoneNumberPasswordRequest {

    /**
     * Same shape as the other authentication requests; only the credential type differs. Neither
     * field is checked for null.
     */
    public String clientIdentifier;
    /**
     * Held by reference, so later changes to the credential are visible through this request.
     */
    public TPhoneNumberPasswordAuthCredential credential;

    /**
     * Gets the value of the clientIdentifier property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getClientIdentifier() {
        return clientIdentifier;
    }

    /**
     * Gets the value of the credential property.
     * 
     * @return
     *     possible object is
     *     {@link TPhoneNumberPasswordAuthCredential }
     *     
     */
    public TPhoneNumberPasswordAuthCredential getCredential() {
        return credential;
    }

    /**
     * Sets the value of the clientIdentifier property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setClientIdentifier(String value) {
        this.clientIdentifier = value;
    }

    /**
     * Sets the value of the credential property.
     * 
     * @param value
     *     allowed object is
     *     {@link TPhoneNumberPasswordAuthCredential }
     *     
     */
    public void setCredential(TPhoneNumberPasswordAuthCredential value) {
        this.credential = value;
    }

}
