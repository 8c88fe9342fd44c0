/*
 * Supplies AbstractUpdateListTask with the API call that updates one landmark; the constructor
 * passes the landmark, list persister and callback straight to that base class.
 */
package com.fenlazo.finder.android.core.task;

import com.fenlazo.finder.android.core.exception.FinderApiException;
import com.fenlazo.finder.android.core.exception.FinderAuthorizationException;
import com.fenlazo.finder.android.core.model.Landmark;
import com.fenlazo.util.android.api.Callback;
import com.fenlazo.util.android.api.Persister;
import com.fenlazo.util.debug.Log;

import java.util.List;

public class UpdateLandmarkTask extends AbstractUpdateListTask<Landmark> {

    public UpdateLandmarkTask(Landmark landmark, Persister<List<Landmark>> listPersister, Callback<Landmark> callback) {
        super(landmark, listPersister, callback);

        Log.d("UpdateLandmarkTask %s", this.toString());
    }

    @Override
    public boolean doAction(Landmark landmark) throws FinderApiException, FinderAuthorizationException {
        FinderApiFactory.getApi().updateLandmark(landmark);
        // Returns true whenever the call completes; API and authorization failures leave as the
        // declared exceptions instead of a false result.
        return true;
    }
}
