/*
 * Serves accounts built from given credentials rather than mock data: the constructor stores one
 * RealAccount and addAccount appends more. Reset and listener calls do nothing, and the sign-up
 * and corporate-liable lookups always return null.
 */
package com.fenlazo.finder.android.core.model.mock;

import com.fenlazo.util.debug.Log;

import java.util.LinkedList;
import java.util.List;

public class RealAccountProvider implements AccountProvider {

	public List<Account> accounts = new LinkedList<Account>();
	
	public RealAccountProvider(Long id, String admin, String password) {
		addAccount(id, admin, password);
	}
	
	public void addAccount(Account account) {
		accounts.add(account);
	}

	@Override
	public void debugAccounts() {
		Log.d("accounts are %s", accounts.toString());
		
	}
	
	@Override
	public Account getAccount(String admin) {
		// Same first-prefix-match rule as the mock providers, without recording the result in
		// MockCache.
		for (Account a : accounts) {
			if (a.getAdmin().startsWith(admin)) {
				return a;
			}
		}
		
		return null;
	}

	
	@Override
	public List<? extends Account> getAccounts() {
		return accounts ;
	}

	@Override
	public Account getPreferredSigninAccount() {
		// Index 0 is the account passed to the constructor, since accounts only grows by
		// appending.
		return accounts.get(0);
	}

	@Override
	public void reset() {
		// do nothing
		
	}

	@Override
	public void setListener(AccountProviderListener listener) {
		// do nothing
		
	}

	@Override
	public Account getCorporateLiableAccount() {
		return null;
	}

	@Override
	public Account getPreferredSignupAccount() {
		return null;
	}
	
	public void addAccount(Long id, String admin, String password) {
		accounts.add(new RealAccount(id, admin, password));
	}





}
