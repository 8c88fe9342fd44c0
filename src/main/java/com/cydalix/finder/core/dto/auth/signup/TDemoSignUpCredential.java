package com.cydalix.finder.core.dto.auth.signup;

import com.cydalix.finder.core.dto.TDescriptor;

import java.io.Serializable;

/**
 * Sign-up credential for a demo account: the phone number and the password sent to it for a
 * DEMO_SIGNUP request.
 */
public class TDemoSignUpCredential implements TSignUpCredential, Serializable {
    public String phoneNumber;
    public String password;

    public TDemoSignUpCredential() {
    }

    public TDescriptor getDescriptor() {
        return new TDescriptor(phoneNumber, TDescriptor.Type.PHONENUMBER);
    }

    public String getPassword() {
        return password;
    }
}
