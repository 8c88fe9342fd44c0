/*
 * Asks the Finder API whether an email address is valid and returns its answer to the callback.
 */
package com.fenlazo.finder.android.core.task;

import com.fenlazo.util.android.api.ApiTask;
import com.fenlazo.util.android.api.Callback;
import com.fenlazo.util.debug.Log;

/**
 * Check if an email is valid
 **/
public class IsEmailValidTask extends ApiTask<Void, Void, Boolean> {
	public String email;

	public IsEmailValidTask(String pEmail, Callback<Boolean> pCallback) {
		super(pCallback);
		email = pEmail;
		Log.d("IsEmailValidTask %s", toString());
	}

	@Override
	public Boolean doInBackground(Void... params) {
		Log.d("IsEmailValidTask %s doInBackground", toString());
		// Nothing is caught here; the API's Boolean is returned as it is.
		return FinderApiFactory.getApi().isEmailValid(email);
	}
}
