/*
 * Holds a phone number and a password for sign-up; the phone number is exposed as a phone-number
 * descriptor that setDescriptor can overwrite, while the password is returned as given.
 */
package com.cydalix.finder.core.dto.auth.signup;

import com.cydalix.finder.core.dto.TDescriptor;

import java.io.Serializable;

public class TTempPasswordSignUpCredential implements TSignUpCredential, Serializable {

    public String phoneNumber;
    public String password;

    @SuppressWarnings({"UnusedDeclaration"}) // Needed for JavaBean
    public TTempPasswordSignUpCredential() {
    }

    /**
     * Phone number comes first and password second, the same order as the SMS credential's
     * constructor.
     */
    public TTempPasswordSignUpCredential(String phoneNumber, String password) {
        this.phoneNumber = phoneNumber;
        this.password = password;
    }

    public TDescriptor getDescriptor() {
        return new TDescriptor(getPhoneNumber(), TDescriptor.Type.PHONENUMBER);
    }

    public String getPassword() {
        return password;
    }

    public String getPhoneNumber() {
        return phoneNumber;
    }

    /**
     * Replaces only the phone number and leaves the password unchanged; a null descriptor throws
     * NullPointerException.
     */
    public void setDescriptor(TDescriptor descriptor) {
        this.phoneNumber = descriptor.getData();
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public void setPhoneNumber(String phoneNumber) {
        this.phoneNumber = phoneNumber;
    }
}
