/*
 * Carries two independent flags about an outgoing message, authReset and resend, compared and
 * hashed by value.
 */
package com.fenlazo.finder.android.core.model;

import java.io.Serializable;

/**
 * result flags for an out-bound message
 */
public class DeliveryResult implements Serializable {

    public boolean authReset;

    public boolean resend;

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof DeliveryResult)) {
            return false;
        }

        DeliveryResult that = (DeliveryResult) o;

        // Both flags must match, and the class holds no other state.
        if (isAuthReset() != that.isAuthReset()) {
            return false;
        }
        if (isResend() != that.isResend()) {
            return false;
        }

        return true;
    }

    @Override
    public int hashCode() {
        // Packs the flags as 31 times authReset plus resend, giving 0, 1, 31 or 32; authReset true
        // with resend false gives 31.
        int result = (isAuthReset() ? 1 : 0);
        result = 31 * result + (isResend() ? 1 : 0);
        return result;
    }

    /**
     * Final, so no subclass can change what equals and hashCode read.
     */
    public final boolean isAuthReset() {
        return authReset;
    }

    public final boolean isResend() {
        return resend;
    }

    public final void setAuthReset(boolean authReset) {
        this.authReset = authReset;
    }

    public final void setResend(boolean resend) {
        this.resend = resend;
    }

    @Override
    public String toString() {
        return "DeliveryResult{" + "authReset=" + authReset + ", resend=" + resend + '}';
    }
}
