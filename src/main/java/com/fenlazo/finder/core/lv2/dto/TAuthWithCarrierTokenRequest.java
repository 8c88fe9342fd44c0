package com.fenlazo.finder.core.lv2.dto;

/**
 * The information needed when authenticating with a carrier-supplied token.
 */
public class TAuthWithCarrierTokenRequest {

    /**
     * Neither field is checked here, so a null identifier or credential is passed on as is.
     */
    public String clientIdentifier;
    /**
     * Carries the carrier descriptor and password. The credential is held by reference, so later
     * changes to it show through this request.
     */
    public TCarrierSuppliedSignUpCredential credential;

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
     *     {@link TCarrierSuppliedSignUpCredential }
     *     
     */
    public TCarrierSuppliedSignUpCredential getCredential() {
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
     *     {@link TCarrierSuppliedSignUpCredential }
     *     
     */
    public void setCredential(TCarrierSuppliedSignUpCredential value) {
        this.credential = value;
    }

}
