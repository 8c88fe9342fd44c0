/*
 * Authenticates sign-up details with a temporary password through the Finder API and yields the
 * SignUpInfo it was built with as the task result.
 */
package com.fenlazo.finder.android.core.task;

import com.fenlazo.finder.android.core.exception.FinderApiException;
import com.fenlazo.finder.android.core.exception.PasswordExpiredException;
import com.fenlazo.finder.android.core.manager.CrashManager;
import com.fenlazo.finder.android.core.model.SignUpInfo;
import com.fenlazo.util.android.api.ApiTask;
import com.fenlazo.util.android.api.Callback;
import com.fenlazo.util.debug.Log;

public class TempPasswordAuthTask extends ApiTask<Void, Void, SignUpInfo> {

    public String tempPassword;
    public SignUpInfo signUpInfo;

    public TempPasswordAuthTask(SignUpInfo signUpInfo, String tempPassword, Callback<SignUpInfo> callback) {
        super(callback);
        this.signUpInfo=signUpInfo;
        this.tempPassword = tempPassword;

        Log.d("TempPasswordAuthTask %s", this.toString());
    }

    @Override
    public SignUpInfo doInBackground(Void... params) {
        Log.d("TempPasswordAuthTask %s doInBackground", this.toString());
        // Only FinderApiException goes to CrashManager; an expired password is passed on as an
        // error without that report.
        try {
            FinderApiFactory.getApi().tempPasswordAuth(signUpInfo,tempPassword);
        } catch (FinderApiException ex) {
            CrashManager.caught(ex);
            passError(ex);
        }catch (PasswordExpiredException expiredException){
            // password expired
               passError(expiredException);
        }

        // The same SignUpInfo instance is returned whether or not the call threw, so failure is
        // signalled through passError, not through this value.
        return signUpInfo;
    }
}
