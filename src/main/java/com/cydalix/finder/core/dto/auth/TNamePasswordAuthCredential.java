package com.cydalix.finder.core.dto.auth;

import com.cydalix.finder.core.dto.TDescriptor;

import java.io.Serializable;

public class TNamePasswordAuthCredential implements TCredential, Serializable {
    /**
     * The account name.
     */
    public String name;

    /**
     * The password.
     */
    public String password;

    /**
     * Constructor for TNamePasswordAuthCredential.
     */
    public TNamePasswordAuthCredential() {
    }

    /**
     * Method getDescriptor.
     * 
     * @return TDescriptor
     * @see com.cydalix.finder.core.dto.auth.TCredential#getDescriptor()
     */
    public TDescriptor getDescriptor() {
        // Only the account name becomes the descriptor, tagged USERNAME. TSuperuserAuthCredential
        // produces the same tag, so the descriptor alone does not tell the two apart.
        return new TDescriptor(getName(), TDescriptor.Type.USERNAME);
    }

    /**
     * Returns the name.
     * 
     * @return String
     */
    public String getName() {
        return name;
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
        // Replaces only the name with the descriptor's data. The password is kept, and the
        // descriptor's type is not checked. A null descriptor throws NullPointerException.
        name = descriptor.getData();
    }

    /**
     * Sets the name.
     * 
     * @param name
     *            String The name to set
     */
    public void setName(String name) {
        this.name = name;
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
     * Constructor for TNamePasswordAuthCredential.
     * 
     * @param name
     *            String
     * @param password
     *            String
     */
    public TNamePasswordAuthCredential(String name, String password) {
        super();
        this.name = name;
        this.password = password;
    }
}
