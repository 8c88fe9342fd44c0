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
 * Agree to location consent utility task. This allows the caller to asynchronously send the changed location consent status to the server.
 */
public class ChangeLocationConsentTask extends ApiTask<Void, Void, Void> {
    public String locationConsentStatus;
    public Persister<AccountData> accountDataPersister;

    /**
     * Constructor.
     * 
     * @param locationConsentStatus the new status string.
     * @param callback the status callback.
     */
    public ChangeLocationConsentTask(String locationConsentStatus,
            AccountDataPersister accountDataPersister, Callback<Void> callback) {
        super(callback);
        this.locationConsentStatus = locationConsentStatus;
		this.accountDataPersister = accountDataPersister;
        Log.d("ChangeLocationConsentTask %s", this);
    }

    /**
     * Sends the changed location consent to the server. If successful, updates the actual account data.
     */
    @Override
    public Void doInBackground(Void... params) {
        Log.d("ChangeLocationConsentTask %s doInBackground", toString());
        try {
            FinderApiFactory.getApi().changeLocationConsent(locationConsentStatus);

			// Reached only if the server call did not throw, so local account data never holds a
			// consent status the server rejected. If no data is cached, nothing is written
			// locally.
			Cached<AccountData> data = accountDataPersister.load();
            if (data != null) {                 
				data.record.setLocationConsentStatus(locationConsentStatus);
				// Writes the modified record back so later loads see the new status.
				accountDataPersister.persist(data.record);
			}
        } catch (FinderApiException fe) {
            // API failures go to CrashManager and the callback. Authorization failures go only to
            // the callback. The result is always null.
            CrashManager.caught(fe);
            passError(fe);
        } catch (FinderAuthorizationException fae) {
             passError(fae);
        }
        return null;
    }
}
