/*
 * Asks the API from FinderApiFactory to send the SMS tied to one asset through sendSparkleAppSMS,
 * yielding no value. A FinderApiException is passed to CrashManager.caught and passError, a
 * FinderAuthorizationException only to passError. The task returns null in every case, so in this
 * code the passError calls are the only sign of failure.
 */
package com.fenlazo.finder.android.core.task;

import com.fenlazo.finder.android.core.exception.FinderApiException;
import com.fenlazo.finder.android.core.exception.FinderAuthorizationException;
import com.fenlazo.finder.android.core.manager.CrashManager;
import com.fenlazo.util.android.api.ApiTask;
import com.fenlazo.util.android.api.Callback;
import com.fenlazo.util.debug.Log;

public class SendSparkleProvisioningSmsTask extends ApiTask<Void, Void, Void> {

    public Long assetId;

    public SendSparkleProvisioningSmsTask(Long assetId, Callback<Void> callback) {
        super(callback);
        this.assetId = assetId;
        Log.d("SendSparkleProvisioningSmsTask %s", this);
    }

    @Override
    public Void doInBackground(Void... params) {
        Log.d("SendSparkleProvisioningSmsTask %s doInBackground", this.toString());
        try {
            FinderApiFactory.getApi().sendSparkleAppSMS(assetId);

        } catch (FinderApiException e) {
            CrashManager.caught(e);
            passError(e);
        } catch (FinderAuthorizationException e) {
            passError(e);
        }
        return null;
    }
}
