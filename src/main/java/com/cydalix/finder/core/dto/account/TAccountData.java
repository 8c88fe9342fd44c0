package com.cydalix.finder.core.dto.account;

import com.cydalix.finder.core.dto.TMessageSetting;
import com.cydalix.finder.core.dto.TPaymentScheme;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * The data and status of the <code>Account</code> with which this object is associated. All contained
 * features are with reference to the <code>Account</code>.
 */
@SuppressWarnings({"NullableProblems", "WeakerAccess"})
public class TAccountData implements Serializable {
	// Every field is public and also has a getter and setter, so writes through either path change
	// the same state. No accessor checks or copies anything.
	public long id;
	public String name;
	public String accountMdn;
	public String email;
	public List<TMessageSetting> messageSettings;
	public String locale;
	public String timezone;
	public String zipcode;
	// Stored as given. Nothing here checks its range, and the no-arg constructor leaves it 0.
	public int lowAccuracyThreshold;
	// May be null, since neither constructor nor setter fills it in.
	public Map<TFeatureType, TStatus> features;
	public TPaymentScheme paymentScheme;
	public String alternateContactMdn;
	public List<TFunctionalityToggle> functionalityToggles;
	// May be null as well as any of the three constants.
	public TAccountTrialStatus trialAccountStatus;
	// These three flags start false with the no-arg constructor.
	public boolean canRequestAccountFeatures;
	public boolean canRemoveAccountFeatures;
	public boolean canModifyAccountData;

	/**
	 * No-arg constructor.
	 */
	public TAccountData() {
	}

	/**
	 * Constructor setting every field.
	 */
	public TAccountData(long id, String name, String accountMdn, String email, List<TMessageSetting> messageSettings,
			String locale, String timezone, String zipcode, int lowAccuracyThreshold,
			Map<TFeatureType, TStatus> features, TPaymentScheme paymentScheme, String alternateContactMdn,
			List<TFunctionalityToggle> functionalityToggles, TAccountTrialStatus trialAccountStatus,
			boolean canRequestAccountFeatures, boolean canRemoveAccountFeatures, boolean canModifyAccountData) {
		// References are kept, not copied, so later changes to the caller's lists or map show
		// through this object.
		this.id = id;
		this.name = name;
		this.accountMdn = accountMdn;
		this.email = email;
		this.messageSettings = messageSettings;
		this.locale = locale;
		this.timezone = timezone;
		this.zipcode = zipcode;
		this.lowAccuracyThreshold = lowAccuracyThreshold;
		this.features = features;
		this.paymentScheme = paymentScheme;
		this.alternateContactMdn = alternateContactMdn;
		this.functionalityToggles = functionalityToggles;
		this.trialAccountStatus = trialAccountStatus;
		this.canRequestAccountFeatures = canRequestAccountFeatures;
		this.canRemoveAccountFeatures = canRemoveAccountFeatures;
		this.canModifyAccountData = canModifyAccountData;
	}

	/**
	 * Return the account MDN.
	 */
	public String getAccountMdn() {
		return this.accountMdn;
	}

	/**
	 * Getter for the alternate contact MDN.
	 */
	public String getAlternateContactMdn() {
		return alternateContactMdn;
	}

	/**
	 * Getter for the email.
	 */
	public String getEmail() {
		return email;
	}

	/**
	 * Get the status of each feature.
	 */
	public Map<TFeatureType, TStatus> getFeatures() {
		// Returns the stored map itself, which may be null. Changes to it alter this object.
		return this.features;
	}
	/**
	 * Getter for list of functionality toggles.
	 */
	public List<TFunctionalityToggle> getFunctionalityToggles() {
		// Unlike getMessageSettings, this may return null.
		return this.functionalityToggles;
	}

	/**
	 * Return the internal id.
	 */
	public long getId() {
		return this.id;
	}

	public String getLocale() {
		return this.locale;
	}

	/**
	 * Getter for low accuracy threshold.
	 */
	public int getLowAccuracyThreshold() {
		return lowAccuracyThreshold;
	}

	public List<TMessageSetting> getMessageSettings() {
		// Replaces null with an empty ArrayList, so this getter never returns null and callers can
		// add to the result. The new list is kept, so the object changes on first read, even after
		// setMessageSettings(null).
		if (this.messageSettings == null) {
			this.messageSettings = new ArrayList<TMessageSetting>();
		}
		return this.messageSettings;
	}

	/**
	 * Return the name.
	 */
	public String getName() {
		return this.name;
	}

	/**
	 * Getter for the payment scheme
	 */
   public TPaymentScheme getPaymentScheme() {
		return paymentScheme;
	}

	public String getTimezone() {
		return this.timezone;
	}
    
	/**
	 * Getter for the trial account status for this account.
	 */
	public TAccountTrialStatus getTrialAccountStatus() {
		return this.trialAccountStatus;
	}

	/**
	 * Getter for zip code.
	 */
    public String getZipcode() {
		return zipcode;
	}

	/**
	 * <code>True</code> if the data of the <code>Account</code> may be modified
	 *
	 */
	public boolean isCanModifyAccountData() {
		return this.canModifyAccountData;
	}

	/**
	 * <code>True</code> if the <code>Account</code> may remove features
	 *
	 */
	public boolean isCanRemoveAccountFeatures() {
		return this.canRemoveAccountFeatures;
	}

	/**
	 * <code>True</code> if the <code>Account</code> may request features
	 *
	 */
	public boolean isCanRequestAccountFeatures() {
		return this.canRequestAccountFeatures;
	}

	/**
	 * Set the account MDN.
	 */
	public void setAccountMdn(final String accountMdn) {
		this.accountMdn = accountMdn;
	}

	/**
	 * Setter for alternate contact MDN.
	 */
	public void setAlternateContactMdn(String alternateContactMdn) {
		this.alternateContactMdn = alternateContactMdn;
	}

	public void setCanModifyAccountData(final boolean canModifyAccountData) {
		this.canModifyAccountData = canModifyAccountData;
	}

	public void setCanRemoveAccountFeatures(final boolean canRemoveAccountFeatures) {
		this.canRemoveAccountFeatures = canRemoveAccountFeatures;
	}

	public void setCanRequestAccountFeatures(final boolean canRequestAccountFeatures) {
		this.canRequestAccountFeatures = canRequestAccountFeatures;
	}

	/**
	 * Setter for email.
	 */
	public void setEmail(String email) {
		this.email = email;
	}

	/**
	 * Set the status of each feature.
	 */
	public void setFeatures(final Map<TFeatureType, TStatus> features) {
		this.features = features;
	}

	/**
	 * Setter for list of functionality toggles.
	 */
	public void setFunctionalityToggles(List<TFunctionalityToggle> functionalityToggles) {
		this.functionalityToggles = functionalityToggles;
	}

	/**
	 * Set the internal id.
	 */
	public void setId(final long id) {
		this.id = id;
	}

	public void setLocale(final String locale) {
		this.locale = locale;
	}

    /**
	 * Setter for low accuracy threshold.
	 */
	public void setLowAccuracyThreshold(int lowAccuracyThreshold) {
		this.lowAccuracyThreshold = lowAccuracyThreshold;
	}

	public void setMessageSettings(final List<TMessageSetting> messageSettings) {
		this.messageSettings = messageSettings;
	}

	/**
	 * Set the name.
	 */
	public void setName(final String name) {
		this.name = name;
	}

	/**
	 * Setter for payment scheme
	 */
    public void setPaymentScheme(TPaymentScheme paymentScheme) {
		this.paymentScheme = paymentScheme;
	}

	public void setTimezone(final String timezone) {
		this.timezone = timezone;
	}

	/**
	 * Setter for trial account status.
	 */
	public void setTrialAccountStatus(final TAccountTrialStatus trialAccountStatus) {
		this.trialAccountStatus = trialAccountStatus;
	}

	/**
	 * Setter for zip code.
	 */
    public void setZipcode(String zipcode) {
		this.zipcode = zipcode;
	}

	@Override
	public String toString() {
		// Reads messageSettings directly, so it prints null instead of creating a list.
		return "TAccountData{" +
				" id=" + this.id +
				", name='" + this.name + '\'' +
				", accountMdn='" + this.accountMdn + '\'' +
				", email='" + email + '\'' +
				", messageSettings=" + this.messageSettings +
				", locale='" + this.locale + '\'' +
				", timezone='" + this.timezone + '\'' +
				", zipcode='" + this.zipcode + '\'' +
                ", lowAccuracyThreshold=" + this.lowAccuracyThreshold +
                ", features=" + this.features +
				", paymentScheme=" + this.paymentScheme +
                ", alternateContactMdn='" + this.alternateContactMdn + '\'' +
				", functionalityToggles=" + functionalityToggles + 
                ", canRequestAccountFeatures=" + this.canRequestAccountFeatures +
                ", canRemoveAccountFeatures=" + this.canRemoveAccountFeatures +
                ", canModifyAccountData=" + this.canModifyAccountData +
				" }";
	}
}
