/*
 * Runs the API's signupAuth call for a SignUpInfo and yields that same SignUpInfo object. All four
 * caught failures go to CrashManager.caught and then passError: FinderApiException,
 * AlreadyRegisteredAccountException, CorporateLiableException and PasswordExpiredException.
 */
package com.fenlazo.finder.android.core.task;

import com.fenlazo.finder.android.core.exception.AlreadyRegisteredAccountException;
import com.fenlazo.finder.android.core.exception.CorporateLiableException;
import com.fenlazo.finder.android.core.exception.FinderApiException;
import com.fenlazo.finder.android.core.exception.PasswordExpiredException;
import com.fenlazo.finder.android.core.manager.CrashManager;
import com.fenlazo.finder.android.core.model.SignUpInfo;
import com.fenlazo.util.android.api.ApiTask;
import com.fenlazo.util.android.api.Callback;
import com.fenlazo.util.debug.Log;

public class SignupAuthTask extends ApiTask<Void, Void, SignUpInfo> {

    public SignUpInfo signUpInfo;

    public SignupAuthTask(SignUpInfo signUpInfo, Callback<SignUpInfo> callback) {
        super(callback);
        this.signUpInfo = signUpInfo;
        Log.d("SignupAuthTask %s", this.toString());
    }

    @Override
    public SignUpInfo doInBackground(Void... params) {
        Log.d("SignupAuthTask %s doInBackground", this.toString());
        try {
            FinderApiFactory.getApi().signupAuth(signUpInfo);
            // This return and the one after the catches hand back the same signUpInfo reference,
            // so the result alone does not show whether signupAuth succeeded; only the passError
            // call marks a failure.
            return signUpInfo;

        } catch (FinderApiException e) {
            CrashManager.caught(e);
            passError(e);
        } catch (AlreadyRegisteredAccountException e) {
            CrashManager.caught(e);
            passError(e);
        } catch (CorporateLiableException e) {
            CrashManager.caught(e);
            passError(e);
        } catch (PasswordExpiredException e) {
            CrashManager.caught(e);
            passError(e);
        }
        return signUpInfo;
    }

}
