/*
 * Sends a batch of new assets to the server in one API call and returns the same list it was
 * given. Unlike the single-asset task, no copy is made, so the returned list is the caller's own
 * list.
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

/**
 * Add assets utility task. This allows the caller to asynchronously add assets to the server.
 */
public class AddAssetsTask extends AbstractAddListTask<Asset> {

    public AddAssetsTask(List<Asset> items, Persister<List<Asset>> dataStore, Persister<List<Asset>> sourceList, Callback<List<Asset>> callback) {
        super(items, dataStore, sourceList, callback);
        sortOnAdd = true;
        Log.d("AddAssetsTask %s", toString());
    }

    /**
     * Tries to add the assets on the server.
     */
    @Override
    public List<Asset> doAction(List<Asset> assets) throws FinderApiException, FinderAuthorizationException, DuplicateNumberException {
        FinderApiFactory.getApi().addAssets(assets);
        // Reached only when addAssets returned without throwing, so a failed batch leaves the
        // asset image state untouched.
        AssetManager.touchAssetImageDirty();
        return assets;
    }
}
