/*
 * Asks the server whether a phone number is eligible, with the answer carried only by whether the
 * API call throws.
 */
package com.fenlazo.finder.android.core.task;

import com.fenlazo.finder.android.core.exception.FinderApiException;
import com.fenlazo.finder.android.core.exception.FinderAuthorizationException;
import com.fenlazo.finder.android.core.manager.CrashManager;
import com.fenlazo.util.android.api.ApiTask;
import com.fenlazo.util.android.api.Callback;
import com.fenlazo.util.debug.Log;

/**
 * Check phone number eligibility utility task. This allows the caller to asynchronously check a phone number's eligibility with the server.
 */
public class CheckPhoneNumberEligibilityTask extends ApiTask<Void, Void, Void> {
    public String phoneNumber;

    public CheckPhoneNumberEligibilityTask(String phoneNumber, Callback<Void> callback) {
        super(callback);
        this.phoneNumber = phoneNumber;
        Log.d("CheckPhoneNumberEligibilityTask %s", toString());
    }

    @Override
    public Void doInBackground(Void... params) {
        Log.d("CheckPhoneNumberEligibilityTask %s doInBackground", toString());
        // The check has no return value here: doInBackground returns null in every case, so an
        // ineligible number or a failed call shows up only as the exception given to passError,
        // with API exceptions also sent to CrashManager.
        try {
            FinderApiFactory.getApi().checkPhoneNumberEligibility(phoneNumber);
        } catch (FinderApiException fe) {
            CrashManager.caught(fe);
            passError(fe);
        } catch (FinderAuthorizationException fae) {
             passError(fae);
        }
        return null;
    }
}
