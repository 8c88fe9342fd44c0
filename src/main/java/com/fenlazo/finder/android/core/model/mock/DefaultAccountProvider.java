/*
 * Builds a fixed set of five mock accounts, each configured for one role: signed in with two
 * assets, sign-up with two not-yet-added assets, corporate liable, prepaid, and suspended with
 * three assets. reset creates a fresh LinkedList from the getDefault methods, and the constructor
 * calls it so the list is filled before any lookup. Lookups match by admin prefix and record the
 * found account in MockCache as a side effect. accountChanged and setListener are no-ops, so
 * nothing is kept beyond the in-memory list.
 */
package com.fenlazo.finder.android.core.model.mock;

import com.fenlazo.finder.android.core.model.AccountData;
import com.fenlazo.finder.android.core.model.Asset;
import com.fenlazo.finder.android.core.model.AssetStatus;
import com.fenlazo.finder.android.core.model.LongLat;
import com.fenlazo.finder.android.core.util.MockCache;
import com.fenlazo.util.debug.Log;
import com.fenlazo.util.java.Conf;

import java.util.LinkedList;
import java.util.List;

public class DefaultAccountProvider implements MockAccountProvider{

	public static final String TEST_ACCOUNT_SIGNED_IN = "2222222222";
	public static final String TEST_ACCOUNT_SIGNED_IN_PW = "madam012";
	public static final String TEST_ACCOUNT_SIGNUP = "3333333333";
	public static final String TEST_ACCOUNT_CORP_LIABLE = "4444444444";
	public static final String TEST_ACCOUNT_PREPAID = "6666666666";
	public static final String TEST_ACCOUNT_SUSPENDED = "5555555555";
	public static final String TEST_ACCOUNT_SUSPENDED_PW = "madam012";
	public static final String TEST_ACCOUNT_SIGNUP_PW = "123456";
	/**
	 * Taken from Conf under FORCE_ADMIN_ID, with a literal default passed alongside; the sign-in
	 * and suspended accounts both put this value in their AccountData, so they share one id.
	 */
	public static final Long TEST_ACCOUNT_ID = Conf.getLong("FORCE_ADMIN_ID", 5555555555L );

    /**
     * Replaced wholesale by reset, so a list obtained from getAccounts before a reset keeps the
     * old accounts.
     */
    public List<MockAccount> accounts;


	public DefaultAccountProvider() {
		reset();
	}
	
	@Override
	public void accountChanged(MockAccount account) {
		// do nothing
		
	}
	
	@Override
	public void debugAccounts() {
		Log.d("accounts are %s", accounts.toString());
		
	}

	@Override
	public List<MockAccount> getAccounts() {
		return accounts ;
	}
	
	/**
	 * Creates a new account on each call; it gets no password, assets or AccountData, and
	 * signed-up is set to false.
	 */
	public MockAccount getDefaultCorporateLiableAccount() {
    	AccountImpl liableAccount = new AccountImpl();
        liableAccount.setAdmin(TEST_ACCOUNT_CORP_LIABLE);
        liableAccount.setSignedUp(false);
        liableAccount.setCorpLiable(true);
        return liableAccount;
	}

	/**
	 * The prepaid account reuses the sign-up password constant and stays not signed up.
	 */
	public MockAccount getDefaultPrepaidAccount() {
		AccountImpl prepaidAccount = new AccountImpl();
		prepaidAccount.setPassword(TEST_ACCOUNT_SIGNUP_PW);
		prepaidAccount.setAdmin(TEST_ACCOUNT_PREPAID);
        prepaidAccount.setSignedUp(false);
        prepaidAccount.setPrepaid(true);
        return prepaidAccount;
	}
     
    /**
     * Signed-up account with two attached assets, both NOT_LOCATED with ids 1 and 2, a parent
     * location, and AccountData whose admin matches this account's admin.
     */
    public MockAccount getDefaultSignInAccount() {
    	AccountImpl preferredSignInAccount = new AccountImpl();
    	preferredSignInAccount.setPassword(TEST_ACCOUNT_SIGNED_IN_PW);
    	preferredSignInAccount.setAdmin(TEST_ACCOUNT_SIGNED_IN);
        preferredSignInAccount.setSignedUp(true);

        Asset emily = new Asset();
        emily.setName("Emily");
        emily.setStatus(AssetStatus.NOT_LOCATED);
        emily.setId(1L);
        emily.setPhoneNumber("2221111434");
        preferredSignInAccount.addAsset(emily);

        Asset henry = new Asset();
        henry.setName("Henry");
        henry.setStatus(AssetStatus.NOT_LOCATED);
        henry.setId(2L);
        henry.setPhoneNumber("2221112222");
        preferredSignInAccount.addAsset(henry);

        preferredSignInAccount.setParentZipcodeLocation(new LongLat(-122.23, 37.78));

		AccountData accountData = new AccountData(TEST_ACCOUNT_ID, "email@mail.example", "PST", false,
				null, 5, false, new LinkedList(), "Jordan Tester",
				TEST_ACCOUNT_SIGNED_IN, "consentValid", "consentValid");
		preferredSignInAccount.setAccountData(accountData);
        
        return preferredSignInAccount;
        
    }
    
    /**
     * No flag setter is called, so every flag keeps the boolean default false, and the assets go
     * to the not-yet-added list.
     */
    public MockAccount getDefaultSignUpAccount() {

    	AccountImpl preferredSignupAccount = new AccountImpl();
    	preferredSignupAccount.setPassword(TEST_ACCOUNT_SIGNUP_PW);
    	preferredSignupAccount.setAdmin(TEST_ACCOUNT_SIGNUP);

        Asset billy = new Asset();
        billy.setName("Billy");
        billy.setStatus(AssetStatus.NOT_LOCATED);
        billy.setId(5L);
        billy.setPhoneNumber("2221111435");
        preferredSignupAccount.addNonAddedAssets(billy);

        Asset sarah = new Asset();
        sarah.setName("Sarah");
        sarah.setStatus(AssetStatus.NOT_LOCATED);
        sarah.setId(6L);
        sarah.setPhoneNumber("2221112224");
        preferredSignupAccount.addNonAddedAssets(sarah);

        
        return preferredSignupAccount;
        
    }
    
    /**
     * Both signed up and suspended, with three attached assets with ids 12 to 14 and AccountData
     * carrying the suspended admin.
     */
    public MockAccount getDefaultSuspendedAccount() {

    	AccountImpl suspendedAccount = new AccountImpl();
    	suspendedAccount.setPassword(TEST_ACCOUNT_SUSPENDED_PW);
    	suspendedAccount.setAdmin(TEST_ACCOUNT_SUSPENDED);
        suspendedAccount.setSignedUp(true);
        suspendedAccount.setSuspended(true);

        Asset chris = new Asset();
        chris.setName("Chris");
        chris.setStatus(AssetStatus.NOT_LOCATED);
        chris.setId(12L);
        chris.setPhoneNumber("5551111434");
        suspendedAccount.addAsset(chris);

        Asset jeff = new Asset();
        jeff.setName("Jeff");
        jeff.setStatus(AssetStatus.NOT_LOCATED);
        jeff.setId(13L);
        jeff.setPhoneNumber("555112222");
        suspendedAccount.addAsset(jeff);

        Asset bacon = new Asset();
        bacon.setName("Bacon");
        bacon.setStatus(AssetStatus.NOT_LOCATED);
        bacon.setId(14L);
        bacon.setPhoneNumber("5551113333");
        suspendedAccount.addAsset(bacon);

        suspendedAccount.setParentZipcodeLocation(new LongLat(-122.23, 37.78));

		AccountData accountData = new AccountData(TEST_ACCOUNT_ID, "email@mail.example", "PST", false,
				null, 5, false, new LinkedList(), "Jordan Tester",
				TEST_ACCOUNT_SUSPENDED, "consentValid", "consentValid");
		suspendedAccount.setAccountData(accountData);
        
        return suspendedAccount;
        
    }


	/**
	 * The order fixes list positions: sign-in first, then sign-up, corporate liable, prepaid,
	 * suspended; getAccount returns the first prefix match, so this order decides which account
	 * wins when prefixes overlap.
	 */
	@Override
	public void reset() {
		accounts = new LinkedList<MockAccount>();
		accounts.add(getDefaultSignInAccount());
        accounts.add(getDefaultSignUpAccount());
        accounts.add(getDefaultCorporateLiableAccount());
        accounts.add(getDefaultPrepaidAccount());
        accounts.add(getDefaultSuspendedAccount());
	}

	@Override
	public void setListener(AccountProviderListener listener) {
		// do nothing		
	}

	/**
	 * Returns the first account whose admin starts with the given string, so "2222" finds the
	 * sign-in account; returns null when nothing matches, and MockCache is then left untouched.
	 */
	@Override
	public MockAccount getAccount(String admin) {
		for (MockAccount a : accounts) {
			if (a.getAdmin().startsWith(admin)) {
				MockCache.setAccount(a);
				return a;
			}
		}
		
		return null;
	}

	/**
	 * The role getters pass the full admin constant, so each finds the account reset built for
	 * that role unless an earlier account's admin starts with the same digits.
	 */
	@Override
	public MockAccount getPreferredSigninAccount() {
		return getAccount(TEST_ACCOUNT_SIGNED_IN);
	}

	@Override
	public MockAccount getPreferredSignupAccount() {
		return getAccount(TEST_ACCOUNT_SIGNUP);
	}

	@Override
	public MockAccount getCorporateLiableAccount() {
		return getAccount(TEST_ACCOUNT_CORP_LIABLE);
	}

	@Override
	public MockAccount getSuspendedAccount() {
		return getAccount(TEST_ACCOUNT_SUSPENDED);
	}

	@Override
	public MockAccount getPrepaidAccount() {
		return getAccount(TEST_ACCOUNT_PREPAID);
	}



}
