package com.fenlazo.finder.android.core.task;

import com.fenlazo.finder.android.core.exception.FinderApiException;
import com.fenlazo.finder.android.core.exception.FinderAuthorizationException;
import com.fenlazo.finder.android.core.manager.CrashManager;
import com.fenlazo.finder.android.core.model.AccountData;
import com.fenlazo.util.android.api.ApiTask;
import com.fenlazo.util.android.api.Cached;
import com.fenlazo.util.android.api.Callback;
import com.fenlazo.util.android.api.Persister;
import com.fenlazo.util.debug.Log;

/**
 * Change display email utility task. This allows the caller to asynchronously send new email to the server.
 */
public class ChangeEmailTask extends ApiTask<Void, Void, Void> {
    public String email;
    public Persister<AccountData> accountDataPersister;

    /**
     * Initialize email change task
     * @param email Email address to change to.
     * @param callback Callback to receive notification of success or failure
     */
    public ChangeEmailTask(String email, Persister<AccountData> accountDataPersister, Callback<Void> callback) {
        super(callback);
        this.email = email;
		this.accountDataPersister = accountDataPersister;
        Log.d("ChangeEmailTask %s", this);
    }

    /**
     * Change the display email address
     */
    @Override
    public Void doInBackground(Void... params) {
        Log.d("ChangeEmailTask %s doInBackground", toString());
        try {
            FinderApiFactory.getApi().changeAccountEmail(email);
            // The cached account data is touched only after the server accepts the new email. If
            // nothing is cached, the local step is skipped and the task still succeeds.
            Cached<AccountData> data = accountDataPersister.load();
            if (data != null) {                 
				data.record.setEmail(email);
				// The record is changed in place and then written back through the same persister,
				// so later loads see the new email.
				accountDataPersister.persist(data.record);
			}
        } catch (FinderApiException fe) {
            // API failures are reported to CrashManager as well as the callback. Authorization
            // failures go to the callback only.
            CrashManager.caught(fe);
            passError(fe);
        } catch (FinderAuthorizationException fae) {
             passError(fae);
        }
        return null;
    }
}
