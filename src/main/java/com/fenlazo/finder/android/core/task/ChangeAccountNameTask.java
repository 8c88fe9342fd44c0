package com.fenlazo.finder.android.core.task;

import com.fenlazo.finder.android.core.exception.FinderApiException;
import com.fenlazo.finder.android.core.exception.FinderAuthorizationException;
import com.fenlazo.finder.android.core.manager.CrashManager;
import com.fenlazo.util.android.api.ApiTask;
import com.fenlazo.util.android.api.Callback;
import com.fenlazo.util.debug.Log;

/**
 * Change account name utility task. This allows the caller to asynchronously send the changed account name to the server.
 */
public class ChangeAccountNameTask extends ApiTask<Void, Void, Void> {
    /**
     * Sent to the server as given, with no check for null or empty.
     */
    public String accountName;

    /**
     * Initialize account name task
     * @param accountName    name to change to
     * @param callback        notification listener
     */
    public ChangeAccountNameTask(String accountName, Callback<Void> callback) {
        super(callback);
        this.accountName = accountName;
        Log.d("ChangeAccountNameTask %s", this);
    }

    /**
     * Send the account name change to the server
     */
    @Override
    public Void doInBackground(Void... params) {
        Log.d("ChangeAccountNameTask %s doInBackground", toString());
        try {
            // Only the server is changed. No local account data is updated, unlike the email and
            // timezone tasks.
            FinderApiFactory.getApi().changeAccountName(accountName);
        } catch (FinderApiException fe) {
            // API failures go to CrashManager and the callback. Authorization failures go to the
            // callback only.
            CrashManager.caught(fe);
            passError(fe);
        } catch (FinderAuthorizationException fae) {
            passError(fae);
        }
        return null;
    }
}
