/*
 * Looks up the sign-up details for a single phone number through the Finder API and delivers them
 * to the callback.
 */
package com.fenlazo.finder.android.core.task;

import com.fenlazo.finder.android.core.exception.FinderApiException;
import com.fenlazo.finder.android.core.exception.FinderAuthorizationException;
import com.fenlazo.finder.android.core.model.SignupPhoneDetails;
import com.fenlazo.util.android.api.ApiTask;
import com.fenlazo.util.android.api.Callback;
import com.fenlazo.util.debug.Log;

/**
 * Get the sign-up details of a particular phone.
 */
public class GetSignupPhoneDetailsTask extends ApiTask<Void, Void, SignupPhoneDetails> {
	public String phoneNumber;

	public GetSignupPhoneDetailsTask(String pPhoneNumber, Callback<SignupPhoneDetails> pCallback) {
		super(pCallback);
		phoneNumber = pPhoneNumber;
		Log.d("GetSignupPhoneDetailsTask%s", toString());
	}

	@Override
	public SignupPhoneDetails doInBackground(Void... params) {
		Log.d("GetSignupPhoneDetailsTask%s doInBackground", toString());
		// Stays null when an API or authorization exception is caught; the error goes to
		// passError, and neither kind is crash-reported.
		SignupPhoneDetails ret = null;

		try {
			ret = FinderApiFactory.getApi().getSignupPhoneDetails(phoneNumber);
		} catch (FinderApiException e) {
			passError(e);
		} catch (FinderAuthorizationException e) {
			passError(e);
		}

		return ret;
	}
}
