/*
 * Asks the Finder API whether the current account is a trial account.
 */
package com.fenlazo.finder.android.core.task;

import com.fenlazo.finder.android.core.exception.FinderApiException;
import com.fenlazo.finder.android.core.exception.FinderAuthorizationException;
import com.fenlazo.finder.android.core.manager.CrashManager;
import com.fenlazo.util.android.api.ApiTask;
import com.fenlazo.util.android.api.Callback;
import com.fenlazo.util.debug.Log;

/**
 * Check if the account is a trial account
 **/
public class IsTrialAccountTask extends ApiTask<Void, Void, Boolean> {
	public IsTrialAccountTask(Callback<Boolean> pCallback) {
		super(pCallback);
		Log.d("IsTrialAccountTask %s", this);
	}

	@Override
	public Boolean doInBackground(Void... params) {
		Log.d("IsTrialAccountTask %s doInBackground", toString());
		// Defaults to false, which is what gets returned if the call throws. API exceptions are
		// crash-reported and passed on, while authorization exceptions are only passed on.
		Boolean ret = false;

		try {
			ret = FinderApiFactory.getApi().isTrialAccount();
		} catch (FinderApiException e) {
			CrashManager.caught(e);
			passError(e);
		} catch (FinderAuthorizationException e) {
			passError(e);
		}

		return ret;
	}
}
