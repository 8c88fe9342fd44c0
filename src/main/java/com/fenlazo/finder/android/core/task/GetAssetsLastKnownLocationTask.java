/*
 * Fetches the last known location of the assets on a background thread, as a map from string keys
 * to LocateData. No exception escapes. Authorization failures go to the task's error path, and API
 * failures or any other exception are logged and sent to CrashManager. In every failure case the
 * result is the empty map created first.
 */
package com.fenlazo.finder.android.core.task;

import com.fenlazo.finder.android.core.exception.FinderApiException;
import com.fenlazo.finder.android.core.exception.FinderAuthorizationException;
import com.fenlazo.finder.android.core.manager.CrashManager;
import com.fenlazo.finder.android.core.model.LocateData;
import com.fenlazo.util.android.api.ApiTask;
import com.fenlazo.util.android.api.Callback;
import com.fenlazo.util.debug.Log;

import java.util.HashMap;
import java.util.Map;

public class GetAssetsLastKnownLocationTask extends ApiTask<Void, Void, Map<String, LocateData>> {
	public GetAssetsLastKnownLocationTask(Callback<Map<String, LocateData>> callback) {
		super(callback);
	}

	@Override
	public Map<String, LocateData> doInBackground(Void... args) {
	    Log.d("GetAssetsLastKnownLocationTask %s doInBackground", this.toString());

	    // Starts as an empty map, so the callback receives an empty map rather than null when the
	    // API call throws.
	    Map<String, LocateData> result = new HashMap<String, LocateData>();
	    try {
	        result = FinderApiFactory.getApi().getAssetsLastKnownLocation();
	    } catch (FinderApiException e) {
	        Log.e(e, "getAssetsLastKnownLocation failed: %s", e.getMessage());
	        CrashManager.caught(e);
	    } catch (FinderAuthorizationException e) {
	        // Only authorization failures go through passError; the other failures are logged and
	        // swallowed without notifying the error path.
	        passError(e);
	    }  catch (Exception e) {
	        Log.e(e, "getAssetsLastKnownLocation failed: %s", e.getMessage());
	        CrashManager.caught(e);
	    }

	    return result;
	}
}
