/*
 * Asks the server to cancel the account in a background call and reports failures through the
 * callback.
 */
package com.fenlazo.finder.android.core.task;

import com.fenlazo.finder.android.core.exception.FinderApiException;
import com.fenlazo.finder.android.core.exception.FinderAuthorizationException;
import com.fenlazo.finder.android.core.manager.CrashManager;
import com.fenlazo.util.android.api.ApiTask;
import com.fenlazo.util.android.api.Callback;
import com.fenlazo.util.debug.Log;

/**
 * Cancel account utility task. This allows the caller to asynchronously cancel the account on the server.
 */
public class CancelAccountTask extends ApiTask<Void, Void, Void> {
    public CancelAccountTask(Callback<Void> callback) {
        super(callback);
        Log.d("CancelAccountTask %", toString());
    }

    @Override
    public Void doInBackground(Void... params) {
        Log.d("CancelAccountTask %s doInBackground", toString());
        // Both failures go to passError, but only FinderApiException is also reported to
        // CrashManager. The result is null whether the call succeeded or not, so success shows
        // only as the absence of a passed error.
        try {
            FinderApiFactory.getApi().cancelAccount();
        } catch (FinderApiException fe) {
            CrashManager.caught(fe);
            passError(fe);
        } catch (FinderAuthorizationException fae) {
            passError(fae);
        }
        return null;
    }
}
