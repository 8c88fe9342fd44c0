/*
 * Turns an address into a list of geocode matches from the server in a background call.
 */
package com.fenlazo.finder.android.core.task;

import com.fenlazo.finder.android.core.exception.FinderApiException;
import com.fenlazo.finder.android.core.exception.FinderAuthorizationException;
import com.fenlazo.finder.android.core.manager.CrashManager;
import com.fenlazo.finder.android.core.model.Address;
import com.fenlazo.finder.android.core.model.GeocodeMatch;
import com.fenlazo.util.android.api.ApiTask;
import com.fenlazo.util.android.api.Callback;
import com.fenlazo.util.debug.Log;

import java.util.List;

public class GeocodeTask extends ApiTask<Void, Void, List<GeocodeMatch>> {
    public Address address;

    public GeocodeTask(Address address, Callback<List<GeocodeMatch>> callback) {
        super(callback);
        this.address = address;
    }

    @Override
    public List<GeocodeMatch> doInBackground(Void... params) {
        Log.d("GeocodeTask %s doInBackground", toString());
        try {
            // On success the API's list is returned directly. On either exception the error goes
            // to passError and the method falls through to return null, with only
            // FinderApiException also reported to CrashManager.
            return FinderApiFactory.getApi().geocode(address);
        } catch (FinderApiException fe) {
            CrashManager.caught(fe);
            passError(fe);
        } catch (FinderAuthorizationException fae) {
            passError(fae);
        }
        return null;
    }
}
