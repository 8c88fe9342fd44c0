/*
 * Sends one new asset to the server through the shared proxied API and returns the object that was
 * sent. The API is handed a copy of the given asset, asset images are marked dirty once the call
 * returns, and API, authorization and duplicate-number exceptions propagate out of doAction.
 */
package com.fenlazo.finder.android.core.task;

import com.fenlazo.finder.android.core.exception.DuplicateNumberException;
import com.fenlazo.finder.android.core.exception.FinderApiException;
import com.fenlazo.finder.android.core.exception.FinderAuthorizationException;
import com.fenlazo.finder.android.core.manager.AssetManager;
import com.fenlazo.finder.android.core.model.Asset;
import com.fenlazo.util.android.api.Callback;
import com.fenlazo.util.android.api.Persister;
import com.fenlazo.util.debug.Log;

import java.util.List;

public class AddAssetTask extends AbstractAddToListTask<Asset> {

    public AddAssetTask(Asset item, Persister<List<Asset>> dataStore, Persister<List<Asset>> sourceList, Callback<Asset> callback) {
        super(item, dataStore, sourceList, callback);
        // Sets the inherited sortOnAdd flag, which the landmark and schedule check add tasks leave
        // unset.
        sortOnAdd = true;
        Log.d("AddAssetTask %s", this);
    }

    /**
     * Tries to add the asset on the server.
     */
    @Override
    public Asset doAction(Asset asset) throws FinderApiException, FinderAuthorizationException, DuplicateNumberException {

        // The API call works on this copy, and this same copy is what the task returns.
        Asset assetCopy = asset.copy();

        FinderApiFactory.getApi().addAsset(assetCopy);
        AssetManager.touchAssetImageDirty();
        return assetCopy;
    }
}
