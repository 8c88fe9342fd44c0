/*
 * Extends AccountProvider with lookups that return mock accounts, getters for fixed-role accounts,
 * and an accountChanged hook that the default and persistent providers implement.
 */
package com.fenlazo.finder.android.core.model.mock;

import java.util.List;

public interface MockAccountProvider extends AccountProvider {
		
	public MockAccount getAccount(String admin);
	
	public List<MockAccount> getAccounts();
	
	public MockAccount getPreferredSigninAccount();

	public MockAccount getPreferredSignupAccount();
	
	public MockAccount getCorporateLiableAccount();
		
	public MockAccount getSuspendedAccount();
	
	public MockAccount getPrepaidAccount();
	
	public void accountChanged(MockAccount account);
	
	
}
