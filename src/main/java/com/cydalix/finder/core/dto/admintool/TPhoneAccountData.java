package com.cydalix.finder.core.dto.admintool;

import java.io.Serializable;

/**
 * A phone line of the carrier account, named by its MDN.
 */
public class TPhoneAccountData implements Serializable {
    public String mdn;

    public TPhoneAccountData() {
    }

    public TPhoneAccountData(String mdn) {
        this.mdn = mdn;
    }

    public String getMdn() {
        return mdn;
    }
}
