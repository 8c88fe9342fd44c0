/*
 * Fetches the parent zipcode location from the Finder API as a LongLat, through the get-task base
 * class with its persister and callback.
 */
package com.fenlazo.finder.android.core.task;

import com.fenlazo.finder.android.core.exception.FinderApiException;
import com.fenlazo.finder.android.core.exception.FinderAuthorizationException;
import com.fenlazo.finder.android.core.model.LongLat;
import com.fenlazo.util.android.api.Callback;
import com.fenlazo.util.android.api.Persister;
import com.fenlazo.util.debug.Log;

public class GetParentZipcodeLocationTask extends AbstractGetTask<LongLat> {

    public GetParentZipcodeLocationTask(Persister<LongLat> persister, Callback<LongLat> callback) {
        // The cache time is fixed here rather than taken from the caller, so callers choose only
        // the persister and callback.
        super(216000, persister, callback);
        Log.d("GetParentZipcodeLocationTask %s", this);
    }

    @Override
    public LongLat doAction() throws FinderApiException, FinderAuthorizationException {
        return FinderApiFactory.getApi().getParentZipcodeLocation();
    }
}
