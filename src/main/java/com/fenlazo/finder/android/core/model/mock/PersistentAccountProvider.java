/*
 * Keeps mock accounts across runs by saving the whole list through MockAccountPersister. The
 * constructor loads the saved list, and only when nothing is saved does it fall back to reset,
 * which rebuilds the wrapped default provider, adopts its list and saves it. Role lookups ask the
 * default provider which admin fills a role and then search this provider's own list for it, so
 * callers get back the edits saved through accountChanged.
 */
package com.fenlazo.finder.android.core.model.mock;

import com.fenlazo.finder.android.core.model.persister.MockAccountPersister;
import com.fenlazo.util.android.api.Cached;
import com.fenlazo.util.debug.Log;

import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

public class PersistentAccountProvider implements MockAccountProvider {
	
	/**
	 * Must be non-null before the constructor runs, since reset and every role getter call it.
	 */
	public MockAccountProvider defaultProvider = null;
	public AccountProviderListener listener = null;
	
	public MockAccountPersister persister = new MockAccountPersister();

	public List<MockAccount> accounts = new LinkedList<MockAccount>();
	
	public PersistentAccountProvider(MockAccountProvider defaultProvider) {
		this.defaultProvider = defaultProvider;
		
		List<MockAccount> accounts = getCachedAccounts();
		
		if (accounts != null) {
			Log.d("we have cached accounts");
			this.accounts = accounts;
			
		}
		else {
			Log.d("we didn't find any cached accounts");
			this.reset();
		}
			
		debugAccounts();
		
	}
	
	@Override
	public void accountChanged(MockAccount accountParam) {
		Log.d("accountChanged %s", accountParam.toString());
		
		// remove this account, if present
		Iterator<MockAccount> iter = accounts.iterator();
		while (iter.hasNext()) {
			MockAccount account = iter.next();
			
			if (accountParam.getAdmin().equals(account.getAdmin())) {
				iter.remove();
			}
		}
		
		// add the account back
		accounts.add(accountParam);
		
		Log.d("persisting account %s", accountParam.toString());
		
		persister.persist(accounts);
		
		Log.d("done w/ persisting account %s", accountParam.toString());
		
	}
	
	@Override
	public void debugAccounts() {
		Log.d("accounts are %s", accounts.toString());
		
	}

	@Override
	public List<MockAccount> getAccounts() {
		return accounts ;
	}
	
	public List<MockAccount> getCachedAccounts() {
		Log.d("getCachedAccounts");
		// A null result means nothing is saved; otherwise the record is cast unchecked to a list
		// of mock accounts.
		Cached cached = persister.load();
		
		if (cached == null) {
			return null;
		}
		else {
			Log.d("cached accounts are %s", ((List<MockAccount>) cached.record).toString());
			return (List<MockAccount>) cached.record;
		}
	}

	/**
	 * defaultProvider names the account, and the saved one with that admin is returned, like the
	 * other preferred-account lookups.
	 */
	@Override
	public MockAccount getPrepaidAccount() {

		return getAccount(defaultProvider.getPrepaidAccount().getAdmin());
	}
	
	@Override
	public MockAccount getSuspendedAccount() {

		return getAccount(defaultProvider.getSuspendedAccount().getAdmin());
	}

	@Override
	public void reset() {
		Log.d("reset");
		defaultProvider.reset();
		
		// Takes the default provider's list object itself, so later additions here also appear in
		// defaultProvider.getAccounts.
		accounts = defaultProvider.getAccounts();
		
		
		persister.persist(accounts);
		debugAccounts();
		
		// No listener is set yet during construction, so only resets made after setListener send a
		// notification.
		if (listener != null) {
			listener.providerWasReset();
		}
	}
	

	@Override
	public void setListener(AccountProviderListener listener) {
		this.listener = listener;

	}

	@Override
	public MockAccount getAccount(String admin) {
		for (MockAccount a : accounts) {
			if (a.getAdmin().startsWith(admin)) {
				return a;
			}
		}
		
		return null;
	}

	@Override
	public MockAccount getCorporateLiableAccount() {
		return getAccount(defaultProvider.getCorporateLiableAccount().getAdmin());
	}

	@Override
	public MockAccount getPreferredSigninAccount() {
		return getAccount(defaultProvider.getPreferredSigninAccount().getAdmin());
	}

	@Override
	public MockAccount getPreferredSignupAccount() {
		return getAccount(defaultProvider.getPreferredSignupAccount().getAdmin());
	}



}
