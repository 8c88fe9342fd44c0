package com.fenlazo.finder.android.core.task;

import com.fenlazo.finder.android.core.exception.FinderApiException;
import com.fenlazo.finder.android.core.exception.FinderAuthorizationException;
import com.fenlazo.finder.android.core.manager.CrashManager;
import com.fenlazo.finder.android.core.util.DataStore;
import com.fenlazo.util.android.api.ApiTask;
import com.fenlazo.util.android.api.Callback;
import com.fenlazo.util.debug.Log;
import com.fenlazo.util.java.Conf;

/**
 * Change password utility task. This allows the caller to asynchronously send the new password to the server.
 *
 */
public class ChangePasswordTask extends ApiTask<Void, Void, Void> {
    public String oldPassword;
    public String newPassword;

    /**
     * Initialize password change task
     * @param oldPassword Current password
     * @param newPassword New password
     * @param callback Callback to receive notification of success or failure
     */
    public ChangePasswordTask(String oldPassword, String newPassword, Callback<Void> callback) {
        super(callback);
        this.oldPassword = oldPassword;
        this.newPassword = newPassword;
        Log.d("ChangePasswordTask %s", this);
    }

    /**
     * Change the password. If the OPTION_EVERY_SIGN_IN option is set, doesn't store the password in the DataStore.
     */
    @Override
    public Void doInBackground(Void... params) {
        Log.d("ChangePasswordTask %s doInBackground", toString());
        try {
            // The server change comes first. The new password is stored locally only after it
            // succeeds, so a rejected change keeps the stored password as it was.
            FinderApiFactory.getApi().changePassword(oldPassword, newPassword);

             // If password prompting is set to every sign in,
            // don't cache the password.
            if (DataStore.getPasswordPromptOption()
                    != Conf.getInt("OPTION_EVERY_SIGN_IN")) {
               // When the option is every sign in, any previously stored password is left in place
               // rather than cleared.
               DataStore.setPassword(newPassword);
            }

           
        } catch (FinderApiException fe) {
            // API failures are reported to CrashManager and the callback. Authorization failures
            // reach the callback only.
            CrashManager.caught(fe);
            passError(fe);
        } catch (FinderAuthorizationException fae) {
             passError(fae);
        }
        return null;
    }
}
