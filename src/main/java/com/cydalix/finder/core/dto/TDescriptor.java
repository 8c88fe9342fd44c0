package com.cydalix.finder.core.dto;

import java.io.Serializable;

/**
 * Names an account or user by one piece of data, such as a phone number or email, and says which
 * kind of data it is.
 */
public class TDescriptor implements Serializable {

    public enum Type {
        USERNAME,
        ACCOUNTNUMBER,
        BILLING_IDENTITY,
        TOKEN,
        PHONENUMBER,
        EMAIL,
        CARRIER_TOKEN
    }

    public String data;
    public Type type;

    public TDescriptor() {
    }

    public TDescriptor(String data, Type type) {
        this.data = data;
        this.type = type;
    }

    public String getData() {
        return data;
    }
}
