/*
 * Delivers API callback results to a locator activity only while that activity is still alive, and
 * handles common failures in one place. The activity is held weakly, and both success and failure
 * drop the result once the activity has been collected or is finishing. On failure, handleFailure
 * runs first and may show a dialog, log the user out or redirect to sign-in. The subclass's
 * handleOnFailure runs only when handleFailure returns false.
 */
package com.fenlazo.finder.android.core.util;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.fenlazo.finder.android.core.M;
import com.fenlazo.finder.android.core.R;
import com.fenlazo.finder.android.core.SignInActivity;
import com.fenlazo.finder.android.core.common.base.BaseActivity;
import com.fenlazo.finder.android.core.common.base.BaseLocatorActivity;
import com.fenlazo.finder.android.core.exception.FinderApiException;
import com.fenlazo.finder.android.core.exception.FinderAuthorizationException;
import com.fenlazo.util.android.FenlaZoApplication;
import com.fenlazo.util.android.Toaster;
import com.fenlazo.util.android.api.Callback;
import com.fenlazo.util.android.api.NoNetworkConnection;
import com.fenlazo.util.debug.Log;
import com.fenlazo.util.java.Conf;

import java.lang.ref.WeakReference;

public abstract class LocatorCallback<Result> extends Callback<Result> {

	/**
	 * Weak so that a pending request does not keep a closed activity in memory; if this field is
	 * null, both callbacks return at once.
	 */
	public WeakReference<BaseLocatorActivity> activity;

	/**
	 * The context must be a BaseLocatorActivity, or the cast throws ClassCastException.
	 */
	public LocatorCallback(Context context) {
		this.activity = new WeakReference<BaseLocatorActivity>((BaseLocatorActivity) context);
	}

	public LocatorCallback(Context context, View progressBlocker) {
		this.activity = new WeakReference<>((BaseLocatorActivity) context);
	}

	public void handleOnSuccess(Result result) {
	}

	public void handleOnFailure(Exception e) {
	}

	/**
	 * Returns true only when the error was fully dealt with here, by a logout after an invalid
	 * token or a redirect after a suspended account. The network dialog and the expired-URL dialog
	 * still return false, so the caller's own handler runs as well.
	 */
	public static boolean handleFailure(BaseLocatorActivity locatorActivity, Exception e) {

		boolean skipErrorHandlingFromOriginalCaller = false;

		if (e instanceof NoNetworkConnection) {
			CustomDialogs.showNetworkErrorDialog(locatorActivity);
		} else if (e instanceof FinderAuthorizationException) {

			// an invalid token logs the user out unless password prompting is turned off
			if (DataStore.getPasswordPromptOption() != Conf.getInt("OPTION_NEVER")) {

				if (locatorActivity instanceof BaseActivity) {
					BaseActivity _activity = (BaseActivity) locatorActivity;

					_activity.logout();
					Toaster.makeText(FenlaZoApplication.getAppContext(), R.string.exception_authorization_invalid_token);

					skipErrorHandlingFromOriginalCaller = true;

				} else {
					Log.e(e, "Detected an unexpected FinderAuthorizationException against ");
				}

			}

		} else if (e instanceof FinderApiException) {

			if (e.getMessage() != null) {

				String message = e.getMessage();

				if (message.equals(M.exception_finder_url_expired.toString())) {

					CustomDialogs.showFinderApiInactiveErrorDialog(locatorActivity);

				}
				// a suspended account sends the user back to sign in
				else if (message.equals(M.exception_authentication_account_suspended.toString()) && !(locatorActivity instanceof SignInActivity)) {

					Intent signInIntent = FinderUtils.mappedIntent(locatorActivity, SignInActivity.class);
					// If SignInActivity is already in this task, the activities above it are
					// closed instead of another copy being stacked on top.
					signInIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					locatorActivity.startActivity(signInIntent);
					Toaster.makeText(locatorActivity, locatorActivity.getString(R.string.exception_authentication_account_suspended_toast));

					skipErrorHandlingFromOriginalCaller = true;
				}

			}

		}
		return skipErrorHandlingFromOriginalCaller;
	}

	@Override
	public void failure(Exception e) {

		if (activity == null) {
			return;
		}

		BaseLocatorActivity locatorActivity = activity.get();

		// The isFinishing check keeps dialogs and new screens from being started from an activity
		// that is already closing.
		if ((locatorActivity == null) || locatorActivity.isFinishing()) {
			return;
		}

		// common exceptions are handled here without the caller needing to
		// process them
		boolean skipErrorHandlingFromOriginalCaller = handleFailure(locatorActivity, e);

		if (!skipErrorHandlingFromOriginalCaller) {
			handleOnFailure(e);
		}

	}

	@Override
	public void success(Result o) {

		if (activity == null) {
			return;
		}

		BaseLocatorActivity baseActivity = activity.get();

		if ((baseActivity == null) || baseActivity.isFinishing()) {
			return;
		}

		handleOnSuccess(o);
	}

}
