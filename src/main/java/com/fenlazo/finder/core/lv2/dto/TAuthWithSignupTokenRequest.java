package com.fenlazo.finder.core.lv2.dto;

import com.fenlazo.finder.core.lv2.dto.signup.TAuthTokenSignUpCredential;

/**
 * The information needed when authenticating using a signup token.
 */
public class TAuthWithSignupTokenRequest {

    /**
     * Same shape as the other authentication requests; only the credential type differs. Neither
     * field is checked for null.
     */
    public String clientIdentifier;
    /**
     * Held by reference, so later changes to the credential are visible through this request.
     */
    public TAuthTokenSignUpCredential credential;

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
     *     {@link TAuthTokenSignUpCredential }
     *     
     */
    public TAuthTokenSignUpCredential getCredential() {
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
     *     {@link TAuthTokenSignUpCredential }
     *     
     */
    public void setCredential(TAuthTokenSignUpCredential value) {
        this.credential = value;
    }

}
