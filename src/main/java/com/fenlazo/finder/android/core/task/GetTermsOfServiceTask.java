/*
 * Fetches the terms of service text from the Finder API.
 */
package com.fenlazo.finder.android.core.task;

import com.fenlazo.finder.android.core.exception.FinderApiException;
import com.fenlazo.finder.android.core.manager.CrashManager;
import com.fenlazo.util.android.api.ApiTask;
import com.fenlazo.util.android.api.Callback;
import com.fenlazo.util.debug.Log;

/**
 * Get the Terms Of Service
 */
public class GetTermsOfServiceTask extends ApiTask<Void, Void, String> {
	public GetTermsOfServiceTask(Callback<String> pCallback) {
		super(pCallback);
		Log.d("GetTermsOfServiceTask %s", this);
	}

	@Override
	public String doInBackground(Void... params) {
		Log.d("GetTermsOfServiceTask %s doInBackground", toString());
		// Null is returned when the call fails; the FinderApiException is sent to CrashManager and
		// then to the callback through passError.
		String ret = null;

		try {
			ret = FinderApiFactory.getApi().getTermsOfService();
		} catch (FinderApiException e) {
			CrashManager.caught(e);
			passError(e);
		}

		return ret;
	}

}
