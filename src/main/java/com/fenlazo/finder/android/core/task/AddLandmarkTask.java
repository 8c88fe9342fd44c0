/*
 * Adds one landmark on the server and returns the landmark object the API gives back, not the one
 * passed in.
 */
package com.fenlazo.finder.android.core.task;

import com.fenlazo.finder.android.core.exception.FinderApiException;
import com.fenlazo.finder.android.core.exception.FinderAuthorizationException;
import com.fenlazo.finder.android.core.model.Landmark;
import com.fenlazo.util.android.api.Callback;
import com.fenlazo.util.android.api.Persister;
import com.fenlazo.util.debug.Log;

import java.util.List;

public class AddLandmarkTask extends AbstractAddToListTask<Landmark> {

    /**
     * Uses the base constructor without a source list and leaves sortOnAdd at its inherited value.
     */
    public AddLandmarkTask(Landmark item, Persister<List<Landmark>> dataStore, Callback<Landmark> listener) {
        super(item, dataStore, listener);
        Log.d("AddLandmarkTask %s", this);
    }

    @Override
    public Landmark doAction(Landmark item) throws FinderApiException, FinderAuthorizationException {
        return FinderApiFactory.getApi().addLandmark(item);
    }
}
