package com.cydalix.finder.core.dto.auth;

import com.cydalix.finder.core.dto.TDescriptor;

import java.io.Serializable;

/**
 * Authentication credentials consisting of a SSO token which was supplied by the
 * carrier.
 * 
 */
public class TCarrierSSOCredential implements TCredential, Serializable {
    /**
     * Carrier SSO token
     */
    public String token;

    /**
     * Constructor for TCarrierSSOCredential.
     */
    public TCarrierSSOCredential() {
    }

    /**
     * Method getDescriptor.
     * 
     * @return TDescriptor
     * @see com.cydalix.finder.core.dto.auth.TCredential#getDescriptor()
     */
    public TDescriptor getDescriptor() {
        // The token itself is the identifier, tagged CARRIER_TOKEN; no password goes into the
        // descriptor.
        return new TDescriptor(token, TDescriptor.Type.CARRIER_TOKEN);
    }

    /**
     * Method getPassword.
     * 
     * @return String
     * @see com.cydalix.finder.core.dto.auth.TCredential#getPassword()
     */
    public String getPassword() {
        // Always null, because a carrier token authenticates without a password. Callers must
        // accept a null password from this credential.
        return null;
    }

    /**
     * Returns the token.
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
     * Sets the token.
     * 
     * @param token
     *            The token to set
     */
    public void setToken(String token) {
        this.token = token;
    }

    /**
     * Constructor for TCarrierSSOCredential.
     * 
     * @param token
     *            String
     */
    public TCarrierSSOCredential(String token) {
        super();
        this.token = token;
    }
}
