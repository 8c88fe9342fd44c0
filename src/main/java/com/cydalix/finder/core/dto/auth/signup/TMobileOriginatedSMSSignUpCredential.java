/*
 * Pairs a phone number with a secret key as a sign-up credential: the phone number becomes a
 * phone-number descriptor, and the secret key is what getPassword hands back.
 */
package com.cydalix.finder.core.dto.auth.signup;

import com.cydalix.finder.core.dto.TDescriptor;

import java.io.Serializable;

public class TMobileOriginatedSMSSignUpCredential implements TSignUpCredential, Serializable {

    public String phoneNumber;
    public String secretKey;

    @SuppressWarnings({"UnusedDeclaration"}) // needed for JavaBean
    public TMobileOriginatedSMSSignUpCredential() {
    }

    /**
     * Arguments go phone number first, then secret key; neither is checked for null.
     */
    public TMobileOriginatedSMSSignUpCredential(String phoneNumber, String secretKey) {
        this.phoneNumber = phoneNumber;
        this.secretKey = secretKey;
    }

    /**
     * The descriptor is rebuilt from the phone number on every call.
     */
    public TDescriptor getDescriptor() {
        return new TDescriptor(getPhoneNumber(), TDescriptor.Type.PHONENUMBER);
    }

    public String getPassword() {
        return getSecretKey();
    }

    public String getPhoneNumber() {
        return phoneNumber;
    }

    public String getSecretKey() {
        return secretKey;
    }

    public void setPhoneNumber(String phoneNumber) {
        this.phoneNumber = phoneNumber;
    }

    public void setSecretKey(String secretKey) {
        this.secretKey = secretKey;
    }

}
