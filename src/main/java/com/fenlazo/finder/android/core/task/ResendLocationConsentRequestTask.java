/*
 * Asks the API from FinderApiFactory to resend the location consent request identified by
 * requestId, yielding no value. API failures go to CrashManager.caught and passError, while
 * authorization failures go only to passError. The success path and the error path both return
 * null.
 */
package com.fenlazo.finder.android.core.task;

import com.fenlazo.finder.android.core.exception.FinderApiException;
import com.fenlazo.finder.android.core.exception.FinderAuthorizationException;
import com.fenlazo.finder.android.core.manager.CrashManager;
import com.fenlazo.util.android.api.ApiTask;
import com.fenlazo.util.android.api.Callback;
import com.fenlazo.util.debug.Log;

public class ResendLocationConsentRequestTask extends ApiTask<Void, Void, Void> {

    public Long requestId;

    public ResendLocationConsentRequestTask(Long requestId, Callback<Void> callback) {
        super(callback);
        this.requestId = requestId;
        Log.d("ResendLocationConsentRequestTask %d", requestId);
    }

    @Override
    public Void doInBackground(Void... params) {
        Log.d("ResendLocationConsentRequestTask %s doInBackground", this.toString());
        try {
            FinderApiFactory.getApi().resendLocationConsentRequest(requestId);
            // This early return and the final one give the same null; the final one is reached
            // only after a caught exception.
            return null;
        } catch (FinderApiException e) {
            CrashManager.caught(e);
            passError(e);
        } catch (FinderAuthorizationException e) {
            passError(e);
        }
        return null;
    }

}
