/*
 * Wraps one identity token as a sign-up credential, exposed through a token-type descriptor and
 * carrying no password.
 */
package com.cydalix.finder.core.dto.auth.signup;

import com.cydalix.finder.core.dto.TDescriptor;

import java.io.Serializable;

public class TIdentityTokenSignUpCredential implements TSignUpCredential, Serializable {
    public String token;

    public TIdentityTokenSignUpCredential() {
    }

    public TIdentityTokenSignUpCredential(String token) {
        this.token = token;
    }

    public TDescriptor getDescriptor() {
        return new TDescriptor(token, TDescriptor.Type.TOKEN);
    }

    public String getPassword() {
        /* not used */
        return null;
    }

    public String getToken() {
        return token;
    }

    /**
     * Takes only the descriptor's data as the token and ignores its type; a null descriptor throws
     * NullPointerException.
     */
    public void setDescriptor(TDescriptor descriptor) {
        this.token = descriptor.getData();
    }

    public void setToken(String token) {
        this.token = token;
    }
}
