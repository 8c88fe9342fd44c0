/*
 * Sends a Crash to the API's logCrash call as the map returned by crash.getMap(), yielding no
 * value. A FinderApiException raised while submitting is itself passed to CrashManager.caught as
 * well as to passError. A FinderAuthorizationException goes only to passError. The task returns
 * null on success and on failure alike.
 */
package com.fenlazo.finder.android.core.task;

import com.fenlazo.finder.android.core.exception.FinderApiException;
import com.fenlazo.finder.android.core.exception.FinderAuthorizationException;
import com.fenlazo.finder.android.core.manager.CrashManager;
import com.fenlazo.finder.android.core.model.Crash;
import com.fenlazo.util.android.api.ApiTask;
import com.fenlazo.util.android.api.Callback;
import com.fenlazo.util.debug.Log;

public class SubmitCrashTask extends ApiTask<Void, Void, Void> {

    public Crash crash;

    public SubmitCrashTask(Crash crash, Callback<Void> callback) {
        super(callback);
        this.crash = crash;
        Log.d("SubmitCrashTask %s", this);
    }

    @Override
    public Void doInBackground(Void... params) {
        Log.d("SubmitCrashTask %s doInBackground", this.toString());
        try {
            FinderApiFactory.getApi().logCrash(crash.getMap());

        } catch (FinderApiException e) {
            CrashManager.caught(e);
            passError(e);
        } catch (FinderAuthorizationException e) {
            passError(e);
        }

        return null;
    }

}
