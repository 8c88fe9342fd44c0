package com.fenlazo.finder.android.core.task;

import com.fenlazo.finder.android.core.exception.FinderApiException;
import com.fenlazo.finder.android.core.exception.FinderAuthorizationException;
import com.fenlazo.finder.android.core.model.Asset;
import com.fenlazo.util.android.api.Callback;
import com.fenlazo.util.android.api.Persister;
import com.fenlazo.util.debug.Log;

import java.util.List;

/**
 * Change name utility task. This allows the caller to asynchronously send the changed asset name to the server.
 */
public class ChangeAssetNameTask extends AbstractUpdateListTask<Asset> {
    public String assetName;

    /**
     * Initialize asset name task
     * @param assetName    name to change to
     * @param asset        asset to update
     * @param callback     notification listener
     */
    public ChangeAssetNameTask(String assetName, Asset asset, Persister<List<Asset>> dataStore, Callback<Asset> callback) {
        super(asset, dataStore, callback);
        // Sets the base task's sort-on-update flag for asset lists.
        sortOnUpdate = true;
        this.assetName = assetName;
        Log.d("ChangeAssetNameTask %s", toString());
    }

    /**
     * Send changed asset name to the server, and set it on the asset.
     */
    @Override
    public boolean doAction(Asset asset) throws FinderApiException, FinderAuthorizationException {
        // The server is updated first. The local name is set only if that call does not throw, so
        // a failed rename leaves the asset unchanged.
        FinderApiFactory.getApi().changeAssetName(assetName, asset.getId());
        asset.setName(assetName);
        // Always true once reached, because failures leave as exceptions instead.
        return true;
    }
}
