/*
 * Reports a delivery outcome: which notifications went out plus two flags. The flags are boxed
 * Booleans, so each can be true, false or null, and any caller unboxing them must handle null
 * first.
 */
package com.fenlazo.finder.core.lv2.dto.result;

public class DeliveryResult {

    public ActionTaken actionTaken;

    public Boolean resend;

    public Boolean authReset;

    public ActionTaken getActionTaken() {
        return actionTaken;
    }

    public Boolean getAuthReset() {
        return authReset;
    }

    public Boolean getResend() {
        return resend;
    }

    public void setActionTaken(ActionTaken value) {
        this.actionTaken = value;
    }

    public void setAuthReset(Boolean value) {
        this.authReset = value;
    }

    public void setResend(Boolean value) {
        this.resend = value;
    }

}
