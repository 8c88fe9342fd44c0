package com.fenlazo.finder.android.core.task;

import com.fenlazo.finder.android.core.exception.FinderApiException;
import com.fenlazo.finder.android.core.exception.FinderAuthorizationException;
import com.fenlazo.finder.android.core.manager.CrashManager;
import com.fenlazo.finder.android.core.model.AccountData;
import com.fenlazo.finder.android.core.model.persister.AccountDataPersister;
import com.fenlazo.util.android.api.ApiTask;
import com.fenlazo.util.android.api.Cached;
import com.fenlazo.util.android.api.Callback;
import com.fenlazo.util.android.api.Persister;
import com.fenlazo.util.debug.Log;

/**
 * Agree to tos consent utility task. This allows the caller to asynchronously send the changed tos consent status to the server.
 */
public class ChangeTosConsentTask extends ApiTask<Void, Void, Void> {
    /**
     * Sent to the server and copied into cached account data unchanged.
     */
    public String tosConsentStatus;
    public Persister<AccountData> accountDataPersister;

    /**
     * Constructor.
     * 
     * @param tosConsentStatus the new status string.
     * @param callback the status callback.
     */
    public ChangeTosConsentTask(String tosConsentStatus,
            AccountDataPersister accountDataPersister, Callback<Void> callback) {
        // The constructor takes the concrete AccountDataPersister, while the field is typed as the
        // general Persister.
        super(callback);
        this.tosConsentStatus = tosConsentStatus;
		this.accountDataPersister = accountDataPersister;
        Log.d("ChangeTosConsentTask %s", this);
    }

    /**
     * Sends the changed tos consent to the server. If successful, updates the actual account data.
     */
    @Override
    public Void doInBackground(Void... params) {
        Log.d("ChangeTosConsentTask %s doInBackground", toString());
        try {
            FinderApiFactory.getApi().changeTosConsent(tosConsentStatus);

			// Reached only if the server accepted the change, so cached account data never shows a
			// status the server refused. If nothing is cached, nothing is written locally.
			Cached<AccountData> data = accountDataPersister.load();
            if (data != null) {                 
				data.record.setTosConsentStatus(tosConsentStatus);
				// Persists the edited record so later loads see the new status.
				accountDataPersister.persist(data.record);
			}
        } catch (FinderApiException fe) {
            // API failures go to CrashManager and the callback. Authorization failures go only to
            // the callback.
            CrashManager.caught(fe);
            passError(fe);
        } catch (FinderAuthorizationException fae) {
             passError(fae);
        }
        return null;
    }
}
