/*
 * Fetches the assets from the Finder API and sorts them by their natural order before the list
 * goes back through the list-task base class. That base class holds the cache time, persister and
 * callback.
 */
package com.fenlazo.finder.android.core.task;

import com.fenlazo.finder.android.core.exception.FinderApiException;
import com.fenlazo.finder.android.core.exception.FinderAuthorizationException;
import com.fenlazo.finder.android.core.model.Asset;
import com.fenlazo.util.android.api.Callback;
import com.fenlazo.util.android.api.Persister;
import com.fenlazo.util.debug.Log;

import java.util.Collections;
import java.util.List;

public class GetAssetsTask extends AbstractGetListTask<Asset> {
	public GetAssetsTask(int cacheTime, Persister<List<Asset>> persister, Callback<List<Asset>> callback) {
        super(cacheTime, persister, callback);
        name = "getAssets";
        Log.d("GetAssetsTask %s", this);
	}

    @Override
    public List<Asset> doAction() throws FinderApiException, FinderAuthorizationException {
        List<Asset> assets = FinderApiFactory.getApi().getAssets();
        // The API may return null; sorting is skipped in that case and null is passed on
        // unchanged. Collections.sort reorders the returned list in place.
        if (assets != null) {
            Collections.sort(assets);
        }

        return assets;
    }
}
