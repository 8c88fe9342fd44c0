package com.cydalix.finder.core.dto.auth;

import com.cydalix.finder.core.dto.TDescriptor;

import java.io.Serializable;

public class TPhoneNumberPasswordAuthCredential implements TCredential, Serializable {
    /**
     * The password.
     */
    public String password;

    /**
     * The phone number.
     */
    public String phoneNumber;

    /**
     * Constructor for TPhoneNumberPasswordAuthCredential.
     */
    public TPhoneNumberPasswordAuthCredential() {
    }

    /**
     * Method getDescriptor.
     * 
     * @return TDescriptor
     * @see com.cydalix.finder.core.dto.auth.TCredential#getDescriptor()
     */
    public TDescriptor getDescriptor() {
        // The phone number goes into the descriptor exactly as stored, tagged PHONENUMBER; nothing
        // here normalises its format. The password stays out of the descriptor.
        return new TDescriptor(getPhoneNumber(), TDescriptor.Type.PHONENUMBER);
    }

    /**
     * Method getPassword.
     * 
     * @return String
     * @see com.cydalix.finder.core.dto.auth.TCredential#getPassword()
     */
    public String getPassword() {
        // May be null when the password was never set, since the no-argument constructor leaves
        // both fields null.
        return password;
    }

    /**
     * Returns the phoneNumber.
     * 
     * @return String
     */
    public String getPhoneNumber() {
        return phoneNumber;
    }

    /**
     * Method setDescriptor.
     * 
     * @param descriptor
     *            TDescriptor
     */
    public void setDescriptor(TDescriptor descriptor) {
        // Replaces only the phone number with the descriptor's data. The password is kept, and the
        // descriptor's type is not checked. A null descriptor throws NullPointerException.
        phoneNumber = descriptor.getData();
    }

    /**
     * Sets the password.
     * 
     * @param password
     *            String The password to set
     */
    public void setPassword(String password) {
        this.password = password;
    }

    /**
     * Sets the phoneNumber.
     * 
     * @param phoneNumber
     *            String The phoneNumber to set
     */
    public void setPhoneNumber(String phoneNumber) {
        this.phoneNumber = phoneNumber;
    }

    /**
     * Constructor for TPhoneNumberPasswordAuthCredential.
     * 
     * @param phoneNumber
     *            String
     * @param password
     *            String
     */
    public TPhoneNumberPasswordAuthCredential(String phoneNumber, String password) {
        super();
        this.phoneNumber = phoneNumber;
        this.password = password;
    }
}
