/*
 * Deletes one asset on the server by its id; unlike the landmark deletion, it touches no other
 * local cache.
 */
package com.fenlazo.finder.android.core.task;

import com.fenlazo.finder.android.core.exception.FinderApiException;
import com.fenlazo.finder.android.core.exception.FinderAuthorizationException;
import com.fenlazo.finder.android.core.model.Asset;
import com.fenlazo.util.android.api.Callback;
import com.fenlazo.util.android.api.Persister;
import com.fenlazo.util.debug.Log;

import java.util.List;

public class DeleteAssetTask extends AbstractDeleteFromListTask<Asset> {

    public DeleteAssetTask(Asset item, Persister<List<Asset>> dataStore, Persister<List<Asset>> sourceList, Callback<Void> callback) {
        super(item, dataStore, sourceList, callback);
        Log.d("DeleteAssetTask %s", toString());
    }

    @Override
    public boolean doAction(Asset asset) throws FinderApiException, FinderAuthorizationException {

        // An exception thrown here leaves doAction without returning, so true is returned only
        // once the server call has completed.
        FinderApiFactory.getApi().deleteAsset(asset.getId());

        return true;

    }
}
