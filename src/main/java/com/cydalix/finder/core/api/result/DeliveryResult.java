package com.cydalix.finder.core.api.result;

import java.io.Serializable;

/**
 * What AuthService.requestCredential did: how the credential was sent, whether the old one was
 * reset, and whether this was a resend of one sent before.
 */
public class DeliveryResult implements Serializable {

    public enum ActionTaken {
        EMAIL_SENT,
        SMS_SENT,
        EMAIL_AND_SMS_SENT,
        NO_NOTIFICATIONS_SENT
    }

    public ActionTaken actionTaken;
    public boolean authReset;
    public boolean resend;

    public DeliveryResult() {
    }

    public DeliveryResult(ActionTaken actionTaken, boolean authReset, boolean resend) {
        this.actionTaken = actionTaken;
        this.authReset = authReset;
        this.resend = resend;
    }

    public ActionTaken getActionTaken() {
        return actionTaken;
    }

    public boolean isAuthReset() {
        return authReset;
    }

    public boolean isResend() {
        return resend;
    }
}
