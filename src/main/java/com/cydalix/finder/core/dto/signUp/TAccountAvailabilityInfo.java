/*
 * Serializable result of an account availability check. It holds a TAccountAvailabilityStatus
 * value, flags for an existing active or deactivated account and for trial eligibility, and a list
 * of TPaymentScheme entries. Fields are public and assigned without checks, and no code ties the
 * flags to the status value. toString prints at most the first ten payment schemes.
 */
package com.cydalix.finder.core.dto.signup;

import com.cydalix.finder.core.dto.TPaymentScheme;

import java.io.Serializable;
import java.util.List;

/**
 * Aggregate account availability information: availability status, whether an active or deactivated account
 * already exists, whether a trial is available and which payment schemes are available. String representation
 * limits the number of payment schemes.
 */
public class TAccountAvailabilityInfo implements Serializable {

    public TAccountAvailabilityStatus accountAvailabilityStatus;
    public boolean activeAccountExists;

    /**
     * A list of payment schemes that the user might be eligible for.
     */
    public List<TPaymentScheme> availablePaymentSchemes;
    public boolean deactivatedAccountExists;

    /**
     * Whether or not the user is eligible for a trial period.
     */
    public boolean trialAvailable;

    /**
     * Leaves the status and scheme list null and every flag false.
     */
    public TAccountAvailabilityInfo() {
    }

    public TAccountAvailabilityStatus getAccountAvailabilityStatus() {
        return accountAvailabilityStatus;
    }

    public List<TPaymentScheme> getAvailablePaymentSchemes() {
        return availablePaymentSchemes;
    }

    public boolean isActiveAccountExists() {
        return activeAccountExists;
    }

    public boolean isDeactivatedAccountExists() {
        return deactivatedAccountExists;
    }

    public boolean isTrialAvailable() {
        return trialAvailable;
    }

    public void setAccountAvailabilityStatus(TAccountAvailabilityStatus accountAvailabilityStatus) {
        this.accountAvailabilityStatus = accountAvailabilityStatus;
    }

    public void setActiveAccountExists(boolean activeAccountExists) {
        this.activeAccountExists = activeAccountExists;
    }

    /**
     * Keeps the caller's list itself, so later changes to it show up here and in toString.
     */
    public void setAvailablePaymentSchemes(List<TPaymentScheme> availablePaymentSchemes) {
        this.availablePaymentSchemes = availablePaymentSchemes;
    }

    public void setDeactivatedAccountExists(boolean deactivatedAccountExists) {
        this.deactivatedAccountExists = deactivatedAccountExists;
    }

    public void setTrialAvailable(boolean trialAvailable) {
        this.trialAvailable = trialAvailable;
    }

    @Override
    public String toString() {
        // subList(0, min(size, 10)) prints a view of the first entries only: 25 schemes print
        // entries 0 to 9, 3 print all three, an empty list prints [] and a null list prints null.
        return "TAccountAvailabilityInfo [accountAvailabilityStatus=" + accountAvailabilityStatus
                + ", activeAccountExists=" + activeAccountExists + ", availablePaymentSchemes="
                + (availablePaymentSchemes != null ? availablePaymentSchemes.subList(0, Math.min(availablePaymentSchemes.size(), 10)) : null)
                + ", deactivatedAccountExists=" + deactivatedAccountExists + ", trialAvailable=" + trialAvailable + "]";
    }

	/**
	 * deactivatedAccountExists comes before activeAccountExists here, the reverse of the field
	 * order; both are booleans, so swapped arguments compile unnoticed.
	 */
	public TAccountAvailabilityInfo(TAccountAvailabilityStatus accountAvailabilityStatus,
			boolean deactivatedAccountExists, boolean activeAccountExists,
			boolean trialAvailable, List<TPaymentScheme> availablePaymentSchemes) {

		this.accountAvailabilityStatus =accountAvailabilityStatus;
		this.deactivatedAccountExists =deactivatedAccountExists;
		this.activeAccountExists =activeAccountExists;
		this.trialAvailable =trialAvailable;
		this.availablePaymentSchemes =availablePaymentSchemes;
	}

}
