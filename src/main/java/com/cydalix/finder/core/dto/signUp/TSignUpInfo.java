/*
 * Serializable sign-up data: whether sign-up may go ahead without an mdn, the mdns offered, the
 * trial account status and the list of available features. Fields are public and stored as given,
 * and toString caps each list at ten entries.
 */
package com.cydalix.finder.core.dto.signup;

import com.cydalix.finder.core.dto.account.TAccountTrialStatus;
import com.cydalix.finder.core.dto.account.TFeatureType;

import java.io.Serializable;
import java.util.List;

/**
 * Data-transfer object that represents signup specific information.
 */
public class TSignUpInfo implements Serializable {
    /**
     * Can user have an empty asset set on signup.
     */
    public boolean allowSignUpWithoutMdn;

    /**
     * A list of mdns available during user sign up process.
     */
    public List<String> availableAccountMdns;

    /**
     * If user has trial account and what is the status for it.
     */
    public TAccountTrialStatus trialAccountStatus;
    
    /**
     * Features available.
     */
    public List<TFeatureType> availableFeatures;
    
    /**
     * Leaves both lists and the trial status null and allowSignUpWithoutMdn false.
     */
    public TSignUpInfo() {
    }

    public List<String> getAvailableAccountMdns() {
        return availableAccountMdns;
    }

    public List<TFeatureType> getAvailableFeatures() {
        return availableFeatures;
    }

    public TAccountTrialStatus getTrialAccountStatus() {
        return trialAccountStatus;
    }

    public boolean isAllowSignUpWithoutMdn() {
        return allowSignUpWithoutMdn;
    }    

    public void setAllowSignUpWithoutMdn(boolean allowSignUpWithoutMdn) {
        this.allowSignUpWithoutMdn = allowSignUpWithoutMdn;
    }

    /**
     * @param availableAccountMdns A list of numbers available.
     */ 
    public void setAvailableAccountMdns(List<String> availableAccountMdns) {
        // Stores the list reference itself, so later changes by the caller are visible here.
        this.availableAccountMdns = availableAccountMdns;
    }

    public void setAvailableFeatures(List<TFeatureType> availableFeatures) {
        this.availableFeatures = availableFeatures;
    }

    public void setTrialAccountStatus(TAccountTrialStatus trialAccountStatus) {
        this.trialAccountStatus = trialAccountStatus;
    }

    @Override
    public String toString() {
        // Each list is printed through subList(0, min(size, 10)): 12 mdns print the first 10, an
        // empty list prints [] and a null list prints null.
        return "TSignUpInfo [allowSignUpWithoutMdn=" + allowSignUpWithoutMdn + ", availableAccountMdns="
                + (availableAccountMdns != null ? availableAccountMdns.subList(0, Math.min(availableAccountMdns.size(), 10)) : null)
                + ", availableFeatures=" + (availableFeatures != null ? availableFeatures.subList(0, Math.min(availableFeatures.size(), 10)) : null)
                + ", trialAccountStatus=" + trialAccountStatus + "]";
    }

	/**
	 * Arguments come in an order different from the field declarations, with the mdn list first.
	 * The trial status goes through its setter, which here only assigns, so it behaves like the
	 * direct assignments beside it.
	 */
	public TSignUpInfo(List<String> availableAccountMdns,
			boolean allowSignUpWithoutMdn,
			TAccountTrialStatus trialAccountStatus,
			List<TFeatureType> availableFeatures) {

		this.availableAccountMdns =availableAccountMdns;
		this.allowSignUpWithoutMdn =allowSignUpWithoutMdn;
		this.setTrialAccountStatus(trialAccountStatus);
		this.availableFeatures =availableFeatures;
	}

}
