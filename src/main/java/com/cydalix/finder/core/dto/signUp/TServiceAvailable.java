package com.cydalix.finder.core.dto.signup;

/**
 * Whether a phone may sign up for the service. The names equal those of the client's
 * SignupPhoneDetails.ServiceAvailable, which maps them by name.
 */
public enum TServiceAvailable {
    ALREADY_REGISTERED(false),
    DEVICE_INCOMPATIBLE(false),
    NOT_AUTHORIZED(false),
    SERVICE_ALLOWED(true),
    SERVICE_ALLOWED_NO_TRIAL(false),
    SERVICE_ALLOWED_DEMO(false),
    UNAVAILABLE_FOR_ACCOUNT_TYPE(false),
    UNAVAILABLE_FOR_ACCOUNT_TYPE_CORPORATE_LIABLE(false),
    UNAVAILABLE_FOR_ACCOUNT_TYPE_PREPAID(false);

    private final boolean canGetTrial;

    TServiceAvailable(boolean canGetTrial) {
        this.canGetTrial = canGetTrial;
    }

    /**
     * Only a plain SERVICE_ALLOWED phone may start with a trial.
     */
    public boolean isCanGetTrial() {
        return canGetTrial;
    }
}
