/*
 * Lifts the account suspension with a single Finder API call and returns no result. API failures
 * are reported to CrashManager and passed on through passError; authorization failures are passed
 * on without the crash report.
 */
package com.fenlazo.finder.android.core.task;

import com.fenlazo.finder.android.core.exception.FinderApiException;
import com.fenlazo.finder.android.core.exception.FinderAuthorizationException;
import com.fenlazo.finder.android.core.manager.CrashManager;
import com.fenlazo.util.android.api.ApiTask;
import com.fenlazo.util.android.api.Callback;
import com.fenlazo.util.debug.Log;

public class UnsuspendAccountTask extends ApiTask<Void, Void, Void> {

    public UnsuspendAccountTask(Callback<Void> callback) {
        super(callback);

        Log.d("UnsuspendAccountTask %s", this.toString());
    }

    @Override
    public Void doInBackground(Void... params) {
        Log.d("UnsuspendAccountTask %s doInBackground", this.toString());

        try {
            FinderApiFactory.getApi().unsuspendAccount();
        } catch (FinderApiException ex) {
            CrashManager.caught(ex);
            passError(ex);
        } catch (FinderAuthorizationException ex) {
            passError(ex);
        }
        // The result is always null; failure is signalled only through passError.
        return null;
    }

}
