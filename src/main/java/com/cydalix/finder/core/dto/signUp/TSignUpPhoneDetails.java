/*
 * Carries one phone's sign-up answer in plain fields that the five-argument constructor or a
 * direct assignment fills and the getters return unchanged; TSignUpChildPhoneList gathers them for
 * an account.
 */
package com.cydalix.finder.core.dto.signup;

import java.io.Serializable;

/**
 * Sign-up facts about one phone: whether it may sign up, whether it is already billed, and how
 * well it can be located.
 */
public class TSignUpPhoneDetails implements Serializable {
    public String mdn;
    /**
     * Whether the phone may sign up; only SERVICE_ALLOWED reports isCanGetTrial as true, so
     * whether a trial is offered hangs on this value.
     */
    public TServiceAvailable available;
    public boolean alreadyBilled;
    /**
     * This flag and lowQualityLocatable are set separately; nothing here ties one to the other.
     */
    public boolean highQualityLocatable;
    public boolean lowQualityLocatable;

    public TSignUpPhoneDetails() {
    }

    public TSignUpPhoneDetails(String mdn, TServiceAvailable available, boolean alreadyBilled,
            boolean highQualityLocatable, boolean lowQualityLocatable) {
        this.mdn = mdn;
        this.available = available;
        this.alreadyBilled = alreadyBilled;
        this.highQualityLocatable = highQualityLocatable;
        this.lowQualityLocatable = lowQualityLocatable;
    }

    public TServiceAvailable getAvailable() {
        return available;
    }

    public String getMdn() {
        return mdn;
    }

    public boolean isAlreadyBilled() {
        return alreadyBilled;
    }

    public boolean isHighQualityLocatable() {
        return highQualityLocatable;
    }

    public boolean isLowQualityLocatable() {
        return lowQualityLocatable;
    }
}
