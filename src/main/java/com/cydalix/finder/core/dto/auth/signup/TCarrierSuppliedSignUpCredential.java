package com.cydalix.finder.core.dto.auth.signup;

import com.cydalix.finder.core.dto.TDescriptor;

import java.io.Serializable;

/**
 * This service sign up credential uses a service-specified string identifier provide information about the user and
 * his/her billing account.
 */
public class TCarrierSuppliedSignUpCredential implements TSignUpCredential, Serializable {
    public String data;
    public String source;

    @SuppressWarnings({"UnusedDeclaration"}) // Required for JavaBean
    public TCarrierSuppliedSignUpCredential() {
    }

    public TCarrierSuppliedSignUpCredential(String source, String data) {
        this.data = data;
        this.source = source;
    }

    public String getData() {
        return data;
    }

    /**
     * The descriptor carries only data, typed BILLING_IDENTITY. The source is not part of it.
     */
    public TDescriptor getDescriptor() {
        return new TDescriptor(data, TDescriptor.Type.BILLING_IDENTITY);
    }

    /**
     * Always null, because this credential holds no password.
     */
    public String getPassword() {
        /* not used */
        return null;
    }

    public String getSource() {
        return source;
    }

    public void setData(String data) {
        this.data = data;
    }

    /**
     * Only data is copied from the descriptor, and source is left as it is. A null descriptor
     * throws NullPointerException.
     */
    public void setDescriptor(TDescriptor descriptor) {
        this.data = descriptor.getData();
    }

    public void setSource(String source) {
        this.source = source;
    }
}
