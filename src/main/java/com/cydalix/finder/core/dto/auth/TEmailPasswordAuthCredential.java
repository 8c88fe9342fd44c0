package com.cydalix.finder.core.dto.auth;

import com.cydalix.finder.core.dto.TDescriptor;

import java.io.Serializable;

public class TEmailPasswordAuthCredential implements TCredential, Serializable {
    /**
     * The mail address.
     */
    public String email;

    /**
     * the password.
     */
    public String password;

    /**
     * Constructor for TEmailPasswordAuthCredential.
     */
    public TEmailPasswordAuthCredential() {
    }

    /**
     * Method getDescriptor.
     * 
     * @return TDescriptor
     * @see com.cydalix.finder.core.dto.auth.TCredential#getDescriptor()
     */
    public TDescriptor getDescriptor() {
        // Only the e-mail address becomes the descriptor, tagged EMAIL. The password stays out of
        // it and is read through getPassword.
        return new TDescriptor(getEmail(), TDescriptor.Type.EMAIL);
    }

    /**
     * Returns the email.
     * 
     * @return String
     */
    public String getEmail() {
        return email;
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
     * Method setDescriptor.
     * 
     * @param descriptor
     *            TDescriptor
     */
    public void setDescriptor(TDescriptor descriptor) {
        // Replaces only the e-mail with the descriptor's data. The password is kept, and the
        // descriptor's type is not checked. A null descriptor throws NullPointerException.
        email = descriptor.getData();
    }

    /**
     * Sets the email.
     * 
     * @param email
     *            String The email to set
     */
    public void setEmail(String email) {
        this.email = email;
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
     * Constructor for TEmailPasswordAuthCredential.
     * 
     * @param email
     *            String
     * @param password
     *            String
     */
    public TEmailPasswordAuthCredential(String email, String password) {
        super();
        this.email = email;
        this.password = password;
    }
}
