/*
 * Sends a SignUpInfo to the API's requestTempPassword call and yields no value. FinderApiException
 * and CorporateLiableException are passed to CrashManager.caught and then to passError.
 * AlreadyRegisteredAccountException goes only to passError. Whatever happens the task returns
 * null, so only the passError calls mark a failure.
 */
package com.fenlazo.finder.android.core.task;

import com.fenlazo.finder.android.core.exception.AlreadyRegisteredAccountException;
import com.fenlazo.finder.android.core.exception.CorporateLiableException;
import com.fenlazo.finder.android.core.exception.FinderApiException;
import com.fenlazo.finder.android.core.manager.CrashManager;
import com.fenlazo.finder.android.core.model.SignUpInfo;
import com.fenlazo.util.android.api.ApiTask;
import com.fenlazo.util.android.api.Callback;
import com.fenlazo.util.debug.Log;

public class RequestTempPasswordTask extends ApiTask<Void, Void, Void> {

    public SignUpInfo signUpInfo;

    public RequestTempPasswordTask(SignUpInfo signUpInfo, Callback<Void> callback) {
        super(callback);
        this.signUpInfo = signUpInfo;
        Log.d("RequestTempPasswordTask %s", this);
    }

    @Override
    public Void doInBackground(Void... params) {
        Log.d("RequestTempPasswordTask %s doInBackground", this.toString());
        try {
            FinderApiFactory.getApi().requestTempPassword(signUpInfo);

        } catch (FinderApiException e) {
            CrashManager.caught(e);
            passError(e);
        } catch (AlreadyRegisteredAccountException e) {
            passError(e);
        } catch (CorporateLiableException e) {
            CrashManager.caught(e);
            passError(e);
        }
        return null;
    }

}
