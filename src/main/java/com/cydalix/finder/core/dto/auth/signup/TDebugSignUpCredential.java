/*
 * Holds one account number as a sign-up credential, exposed through an account-number descriptor;
 * no password is carried.
 */
package com.cydalix.finder.core.dto.auth.signup;

import com.cydalix.finder.core.dto.TDescriptor;

import java.io.Serializable;

public class TDebugSignUpCredential implements TSignUpCredential, Serializable {
    public String accountNumber;

    public TDebugSignUpCredential() {
    }

    public TDebugSignUpCredential(String accountNumber) {
        this.accountNumber = accountNumber;
    }

    public String getAccountNumber() {
        return accountNumber;
    }

    /**
     * Builds a fresh descriptor from the current account number on every call.
     */
    public TDescriptor getDescriptor() {
        return new TDescriptor(getAccountNumber(), TDescriptor.Type.ACCOUNTNUMBER);
    }

    public String getPassword() {
        /* not used */
        return null;
    }

    public void setAccountNumber(String accountNumber) {
        this.accountNumber = accountNumber;
    }

    /**
     * Copies only the descriptor's data; its type is not checked, and a null descriptor throws
     * NullPointerException.
     */
    public void setDescriptor(TDescriptor descriptor) {
        accountNumber = descriptor.getData();
    }
}
