package com.fenlazo.finder.core.lv2.dto;

/**
 * Encapsulates the credentials used during a sign-up that was initialized
 * by the carrier.
 */
public class TCarrierSuppliedSignUpCredential {

    /**
     * Descriptor and password are stored exactly as given, and either may be null. The setters
     * perform no checks.
     */
    public TDescriptor descriptor;
    public String password;

    /**
     * Gets the value of the descriptor property.
     * 
     * @return
     *     possible object is
     *     {@link TDescriptor }
     *     
     */
    public TDescriptor getDescriptor() {
        return descriptor;
    }

    /**
     * Gets the value of the password property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getPassword() {
        return password;
    }

    /**
     * Sets the value of the descriptor property.
     * 
     * @param value
     *     allowed object is
     *     {@link TDescriptor }
     *     
     */
    public void setDescriptor(TDescriptor value) {
        this.descriptor = value;
    }

    /**
     * Sets the value of the password property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setPassword(String value) {
        this.password = value;
    }

}
