/*
 * Registers an account with the API's signUp call and yields no value. After a successful signUp,
 * a new AccountDataPersister is cleared. A FinderApiException goes to CrashManager.caught and
 * passError, a FinderAuthorizationException only to passError, and null is returned in all cases.
 */
package com.fenlazo.finder.android.core.task;

import com.fenlazo.finder.android.core.exception.FinderApiException;
import com.fenlazo.finder.android.core.exception.FinderAuthorizationException;
import com.fenlazo.finder.android.core.manager.CrashManager;
import com.fenlazo.finder.android.core.model.SignUpInfo;
import com.fenlazo.finder.android.core.model.persister.AccountDataPersister;
import com.fenlazo.util.android.api.ApiTask;
import com.fenlazo.util.android.api.Callback;
import com.fenlazo.util.debug.Log;

public class SignupTask extends ApiTask<Void, Void, Void> {

    public SignUpInfo signUpInfo;

    public SignupTask(SignUpInfo signUpInfo, Callback<Void> callback) {
        super(callback);
        this.signUpInfo = signUpInfo;
        Log.d("SignupTask %s", this);
    }

    @Override
    public Void doInBackground(Void... params) {
        Log.d("SignupTask %s doInBackground", this.toString());
        try {
            FinderApiFactory.getApi().signUp(signUpInfo);
            // Clearing sits after signUp in the same try, so it is skipped whenever signUp throws
            // one of the caught exceptions.
            new AccountDataPersister().clear();
        } catch (FinderApiException e) {
            CrashManager.caught(e);
            passError(e);

        } catch (FinderAuthorizationException e) {
            passError(e);
        }
        return null;
    }
}
