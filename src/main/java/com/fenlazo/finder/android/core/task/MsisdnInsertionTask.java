/*
 * Submits an MSISDN to the Finder API through doMsisdnInsertion and returns the API's boolean
 * answer to the callback.
 */
package com.fenlazo.finder.android.core.task;

import com.fenlazo.finder.android.core.exception.FinderApiException;
import com.fenlazo.finder.android.core.exception.FinderAuthorizationException;
import com.fenlazo.finder.android.core.exception.InvalidAccountTypeException;
import com.fenlazo.finder.android.core.exception.InvalidPAHException;
import com.fenlazo.finder.android.core.exception.NetworkException;
import com.fenlazo.finder.android.core.exception.PAHAlreadyException;
import com.fenlazo.finder.android.core.manager.CrashManager;
import com.fenlazo.util.android.api.ApiTask;
import com.fenlazo.util.android.api.Callback;

public class MsisdnInsertionTask extends ApiTask<Void, Void, Boolean> {
	/**
	 * Set once in the constructor and passed unchanged to doMsisdnInsertion.
	 */
	public String msisdn;

	public MsisdnInsertionTask(String pMsisdn, Callback<Boolean> pCallback) {
		super(pCallback);
		msisdn = pMsisdn;
		name = "msisdnInsertionTask";
	}

	@Override
	public Boolean doInBackground(Void... params) {
		// Stays false when any listed exception is caught. Each caught exception is passed to the
		// callback, and all except FinderAuthorizationException are also reported to CrashManager
		// first.
		boolean ret = false;
		try {
			ret = FinderApiFactory.getApi().doMsisdnInsertion(msisdn);
		} catch (FinderApiException e) {
			CrashManager.caught(e);
			passError(e);
		} catch (FinderAuthorizationException e) {
			passError(e);
		} catch (InvalidAccountTypeException e) {
			CrashManager.caught(e);
			passError(e);
		} catch (PAHAlreadyException e) {
			CrashManager.caught(e);
			passError(e);
		} catch (InvalidPAHException e) {
			CrashManager.caught(e);
			passError(e);
		} catch (NetworkException e) {
			CrashManager.caught(e);
			passError(e);
		}
		return ret;
	}

}
