/*
 * Fetches, as Asset objects, the list returned by the Finder API's getNonAddedPhones call with
 * false as its argument. The list base class handles the cache time, persister and callback.
 */
package com.fenlazo.finder.android.core.task;

import com.fenlazo.finder.android.core.exception.FinderApiException;
import com.fenlazo.finder.android.core.exception.FinderAuthorizationException;
import com.fenlazo.finder.android.core.model.Asset;
import com.fenlazo.util.android.api.Callback;
import com.fenlazo.util.android.api.Persister;
import com.fenlazo.util.debug.Log;

import java.util.List;

public class GetNonAddedPhonesTask extends AbstractGetListTask<Asset> {

    public GetNonAddedPhonesTask(int cacheTime, Persister<List<Asset>> persister, Callback<List<Asset>> callback) {
        super(cacheTime, persister, callback);
        // Unlike several sibling tasks, this constructor sets no name, so the task keeps whatever
        // name the base class gives.
        Log.d("GetNonAddedPhonesTask %s", this);
    }

    @Override
    public List<Asset> doAction() throws FinderApiException, FinderAuthorizationException {
        return FinderApiFactory.getApi().getNonAddedPhones(false);
    }
}
