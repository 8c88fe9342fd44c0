/*
 * Trial state of an account, carried in TAccountData.trialAccountStatus.
 */
package com.cydalix.finder.core.dto.account;

import java.io.Serializable;

/**
 * Account trial statuses.
 *
 */
public enum TAccountTrialStatus implements Serializable {
	TRIAL_ACCOUNT,
	NOT_TRIAL_ACCOUNT,
	NOT_APPLICABLE
}
