package com.fenlazo.finder.android.core.model.mock;

import java.util.List;

/**
 * Hands out accounts by admin (a phone number, matched on its prefix) and the preferred ones.
 */
public interface AccountProvider {

	public Account getAccount(String admin);

	public List<? extends Account> getAccounts();

	public Account getPreferredSigninAccount();

	public Account getPreferredSignupAccount();

	public Account getCorporateLiableAccount();

	public void reset();

	public void setListener(AccountProviderListener listener);

	public void debugAccounts();
}
