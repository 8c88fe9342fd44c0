package com.cydalix.finder.core.dto.signup;

import java.io.Serializable;
import java.util.List;

/**
 * The phones of a signing-up account that can be added as children.
 */
public class TSignUpChildPhoneList implements Serializable {
    public List<TSignUpPhoneDetails> phones;

    public TSignUpChildPhoneList() {
    }

    public TSignUpChildPhoneList(List<TSignUpPhoneDetails> phones) {
        this.phones = phones;
    }

    public List<TSignUpPhoneDetails> getPhones() {
        return phones;
    }
}
