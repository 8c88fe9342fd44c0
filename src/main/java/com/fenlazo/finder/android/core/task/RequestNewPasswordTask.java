/*
 * Requests a new password for a username through the API from FinderApiFactory and yields the
 * DeliveryResult that call returns. A FinderApiException goes to CrashManager.caught and
 * passError, a FinderAuthorizationException only to passError, and in both cases the task returns
 * null.
 */
package com.fenlazo.finder.android.core.task;

import com.fenlazo.finder.android.core.exception.FinderApiException;
import com.fenlazo.finder.android.core.exception.FinderAuthorizationException;
import com.fenlazo.finder.android.core.manager.CrashManager;
import com.fenlazo.finder.android.core.model.DeliveryResult;
import com.fenlazo.util.android.api.ApiTask;
import com.fenlazo.util.android.api.Callback;
import com.fenlazo.util.debug.Log;

public class RequestNewPasswordTask extends ApiTask<Void, Void, DeliveryResult> {

    public String username;

    public RequestNewPasswordTask(String username, Callback<DeliveryResult> callback) {
        super(callback);
        this.username = username;
        Log.d("RequestNewPasswordTask %s", this);
    }

    @Override
    public DeliveryResult doInBackground(Void... params) {
        Log.d("RequestNewPasswordTask %s doInBackground", this.toString());
        try {
            // Returning inside the try passes the API result straight out; the trailing return
            // null is reached only after a caught exception.
            return FinderApiFactory.getApi().requestNewPassword(username);
        } catch (FinderApiException e) {
            CrashManager.caught(e);
            passError(e);
        } catch (FinderAuthorizationException e) {
            passError(e);
        }
        return null;
    }

}
