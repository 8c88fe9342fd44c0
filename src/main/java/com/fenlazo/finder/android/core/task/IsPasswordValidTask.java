/*
 * Validates a password through the Finder API; since there is no result value, the outcome shows
 * only in whether an error is passed.
 */
package com.fenlazo.finder.android.core.task;

import com.fenlazo.finder.android.core.exception.FinderApiException;
import com.fenlazo.finder.android.core.manager.CrashManager;
import com.fenlazo.util.android.api.ApiTask;
import com.fenlazo.util.android.api.Callback;
import com.fenlazo.util.debug.Log;

/**
 * Check if a password is valid
 */
public class IsPasswordValidTask extends ApiTask<Void, Void, Void> {
	public String password;

	public IsPasswordValidTask(String pPassword, Callback<Void> pCallback) {
		super(pCallback);
		password = pPassword;
		Log.d("IsPasswordValidTask %s", this);
	}

	@Override
	public Void doInBackground(Void... params) {
		Log.d("IsPasswordValidTask %s doInBackground", toString());

		try {
			// A FinderApiException from this call is crash-reported and passed to the callback; in
			// every case null is returned.
			FinderApiFactory.getApi().validatePassword(password);
		} catch (FinderApiException e) {
			CrashManager.caught(e);
			passError(e);
		}
		return null;
	}
}
