/*
 * Fetches the landmarks from the Finder API. The list base class gets the cache time, persister
 * and callback, and this subclass supplies only the task name and the API call. That call's
 * exceptions are declared rather than caught.
 */
package com.fenlazo.finder.android.core.task;

import com.fenlazo.finder.android.core.exception.FinderApiException;
import com.fenlazo.finder.android.core.exception.FinderAuthorizationException;
import com.fenlazo.finder.android.core.model.Landmark;
import com.fenlazo.util.android.api.Callback;
import com.fenlazo.util.android.api.Persister;
import com.fenlazo.util.debug.Log;

import java.util.List;

public class GetLandmarksTask extends AbstractGetListTask<Landmark> {
	public GetLandmarksTask(int cacheTime, Persister<List<Landmark>> persister, Callback<List<Landmark>> callback) {
        super(cacheTime, persister, callback);
        name = "getLandmarks";
        Log.d("GetLandmarksTask %s", this);
	}

    @Override
    public List<Landmark> doAction() throws FinderApiException, FinderAuthorizationException {
        return FinderApiFactory.getApi().getLandmarks();
    }
}
