/*
 * Sends a phone number, a reset code and a new password to the API's resetPassword call and yields
 * no value. A FinderApiException is passed to CrashManager.caught and passError, a
 * FinderAuthorizationException only to passError, and null is returned in every case.
 */
package com.fenlazo.finder.android.core.task;

import com.fenlazo.finder.android.core.exception.FinderApiException;
import com.fenlazo.finder.android.core.exception.FinderAuthorizationException;
import com.fenlazo.finder.android.core.manager.CrashManager;
import com.fenlazo.util.android.api.ApiTask;
import com.fenlazo.util.android.api.Callback;
import com.fenlazo.util.debug.Log;

public class ResetPasswordTask extends ApiTask<Void, Void, Void> {

    public String phoneNumber;
    public String resetCode;
    public String newPassword;

    public ResetPasswordTask(String phoneNumber, String resetCode, String newPassword, Callback<Void> callback) {
        super(callback);
        this.phoneNumber = phoneNumber;
        this.resetCode = resetCode;
        this.newPassword = newPassword;
        // The task's toString is logged here and again when doInBackground starts, so creation and
        // execution appear as separate log entries.
        Log.d("ResetPasswordTask %s", this.toString());
    }

    @Override
    public Void doInBackground(Void... params) {
        Log.d("ResetPasswordTask %s doInBackground", this.toString());
        try {
            FinderApiFactory.getApi().resetPassword(phoneNumber, resetCode, newPassword);
        } catch (FinderApiException e) {
            CrashManager.caught(e);
            passError(e);
        } catch (FinderAuthorizationException e) {
            passError(e);
        }
        return null;
    }
}
