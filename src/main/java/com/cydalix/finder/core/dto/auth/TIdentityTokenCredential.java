package com.cydalix.finder.core.dto.auth;

import com.cydalix.finder.core.dto.TDescriptor;

import java.io.Serializable;

/**
 * Credentials consisting of an Identity Token.
 * 
 */
public class TIdentityTokenCredential implements TCredential, Serializable {
    /**
     * The identity token.
     */
    public String token;

    /**
     * Constructor for TIdentityTokenCredential.
     */
    public TIdentityTokenCredential() {
    }

    /**
     * Method getDescriptor.
     * 
     * @return TDescriptor
     * @see com.cydalix.finder.core.dto.auth.TCredential#getDescriptor()
     */
    public TDescriptor getDescriptor() {
        // The token itself is the identifier, tagged TOKEN; no password goes into the descriptor.
        return new TDescriptor(token, TDescriptor.Type.TOKEN);
    }

    /**
     * Method getPassword.
     * 
     * @return String
     * @see com.cydalix.finder.core.dto.auth.TCredential#getPassword()
     */
    public String getPassword() {
        // Always null, because an identity token authenticates without a password. Callers must
        // accept a null password from this credential.
        return null;
    }

    /**
     * Returns the auth token.
     * 
     * @return String
     */
    public String getToken() {
        return token;
    }

    /**
     * Method setDescriptor.
     * 
     * @param descriptor
     *            TDescriptor
     */
    public void setDescriptor(TDescriptor descriptor) {
        // Takes only the descriptor's data; the descriptor's type is not checked. A null
        // descriptor throws NullPointerException.
        token = descriptor.getData();
    }

    /**
     * Sets the authToken.
     * 
     * @param authToken
     *            String The authToken to set
     */
    public void setToken(String authToken) {
        this.token = authToken;
    }

    /**
     * Constructor for TIdentityTokenCredential
     * 
     * @param authToken
     *            String
     */
    public TIdentityTokenCredential(String authToken) {
        this.token = authToken;
    }
}
