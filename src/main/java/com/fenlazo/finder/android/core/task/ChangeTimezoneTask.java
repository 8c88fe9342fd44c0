package com.fenlazo.finder.android.core.task;

import com.fenlazo.finder.android.core.exception.FinderApiException;
import com.fenlazo.finder.android.core.exception.FinderAuthorizationException;
import com.fenlazo.finder.android.core.manager.CrashManager;
import com.fenlazo.finder.android.core.model.AccountData;
import com.fenlazo.util.android.api.ApiTask;
import com.fenlazo.util.android.api.Cached;
import com.fenlazo.util.android.api.Callback;
import com.fenlazo.util.android.api.Persister;

/**
 * Change account timezone utility task. This allows the caller to asynchronously send the new timezone to the server and updates the local account data.
 */
public class ChangeTimezoneTask extends ApiTask<Void, Void, Void> {
    /**
     * Both fields are final and are set once in the constructor.
     */
    public final String timezone;
    public final Persister<AccountData> accountDataPersister;

    /**
     * Initialize timezone change task
     * @param timezone    New timezone
     * @param accountDataPersister    Data store for account details
     * @param callback    Callback to receive notification of success or failure
     */
    public ChangeTimezoneTask(String timezone, Persister<AccountData> accountDataPersister, Callback<Void> callback) {
        super(callback);
        this.timezone = timezone;
        this.accountDataPersister = accountDataPersister;
    }

    /**
     * Send new timezone to server and update local account data
     */
    @Override
    public Void doInBackground(Void... params) {
        try {
            FinderApiFactory.getApi().changeAccountTimezone(timezone);
            // Loaded only after the server accepted the new timezone. If no account data is
            // cached, only the server is changed.
            Cached<AccountData> accountData = accountDataPersister.load();
            if (accountData != null) {
				accountData.record.setTimezone(timezone);
				// The record is edited in place and persisted back, so later loads return the new
				// timezone.
				accountDataPersister.persist(accountData.record);
			}
        } catch (FinderApiException fe) {
            // API failures go to CrashManager and the callback. Authorization failures go to the
            // callback only. The result is always null.
            CrashManager.caught(fe);
            passError(fe);
        } catch (FinderAuthorizationException fae) {
            passError(fae);
        }
        return null;
    }

}
