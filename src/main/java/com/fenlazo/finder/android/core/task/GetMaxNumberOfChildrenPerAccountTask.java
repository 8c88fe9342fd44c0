/*
 * Gets the largest number of children allowed per account from the Finder API. When the server
 * gives zero or less, the task falls back to the MAX_ASSET_LIMIT configuration value. The chosen
 * value is stored in DataStore and returned to the callback.
 */
package com.fenlazo.finder.android.core.task;

import com.fenlazo.finder.android.core.exception.FinderApiException;
import com.fenlazo.finder.android.core.manager.CrashManager;
import com.fenlazo.finder.android.core.util.DataStore;
import com.fenlazo.util.android.api.ApiTask;
import com.fenlazo.util.android.api.Callback;
import com.fenlazo.util.debug.Log;
import com.fenlazo.util.java.Conf;

public class GetMaxNumberOfChildrenPerAccountTask extends ApiTask<Void, Void, Integer> {

    public GetMaxNumberOfChildrenPerAccountTask(Callback<Integer> callback) {
        super(callback);
    }

    @Override
    public Integer doInBackground(Void... args) {
        int result = 0;

        try {
            result = FinderApiFactory.getApi().getMaxNumberOfChildrenPerAccount();
            Log.d("GetMaxNumberOfChildrenPerAccountTask:%s", result);
            // For example, a server value of 0 or -1 is replaced by the configured limit before it
            // is stored.
            if (result <= 0) {
                // Use default value if could not load max children per account from server
                result = Conf.getInt("MAX_ASSET_LIMIT");
            }
            DataStore.putMaxNumberOfChildren(result);
        } catch (FinderApiException e) {
            CrashManager.caught(e);
            passError(e);
        }

        return (Integer) result;
    }
}
