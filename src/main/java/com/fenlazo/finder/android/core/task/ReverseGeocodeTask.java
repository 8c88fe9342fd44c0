/*
 * Passes an Android Location to the API's reverseGeocode call and yields the LocateData it
 * returns. API failures go to CrashManager.caught and passError, authorization failures only to
 * passError, and both end with a null result.
 */
package com.fenlazo.finder.android.core.task;

import android.location.Location;

import com.fenlazo.finder.android.core.exception.FinderApiException;
import com.fenlazo.finder.android.core.exception.FinderAuthorizationException;
import com.fenlazo.finder.android.core.manager.CrashManager;
import com.fenlazo.finder.android.core.model.LocateData;
import com.fenlazo.util.android.api.ApiTask;
import com.fenlazo.util.android.api.Callback;
import com.fenlazo.util.debug.Log;

/**
 * Reverse geocodes an Android location into LocateData.
 */
public class ReverseGeocodeTask extends ApiTask<Void, Void, LocateData> {

    public Location location;

    public ReverseGeocodeTask(Location location, Callback<LocateData> callback) {
        super(callback);
        this.location = location;
    }

    @Override
    public LocateData doInBackground(Void... params) {

        // The log tag reads GeocodeTask rather than this class's name, so log searches for this
        // task must use that tag.
        Log.d("GeocodeTask %s doInBackground", this.toString());

        try {
            return FinderApiFactory.getApi().reverseGeocode(location);
        } catch (FinderApiException e) {
            CrashManager.caught(e);
            passError(e);
        } catch (FinderAuthorizationException e) {
            passError(e);
        }

        return null;
    }
}
