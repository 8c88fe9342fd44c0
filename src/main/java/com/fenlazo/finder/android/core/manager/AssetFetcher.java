/*
 * Adapts a single-Asset callback to the asset-list fetch that AssetManager.getAsset starts.
 * success reports the first asset whose id equals assetId, or reports failure when none matches,
 * and delivers nothing when callback.get() yields null.
 */
package com.fenlazo.finder.android.core.manager;

import com.fenlazo.finder.android.core.model.Asset;
import com.fenlazo.util.android.api.Callback;
import com.fenlazo.util.android.api.DerivedCallback;

import java.util.List;

public class AssetFetcher extends DerivedCallback<List<Asset>, Asset> {

    public long assetId;

    public AssetFetcher(long assetId, Callback<Asset> callback) {
        super(callback);

        this.assetId = assetId;
    }

    @Override
    public void success(List<Asset> assets) {
        boolean found = false;

        // Take lock so we don't get failure because of concurrent modification.
        synchronized (assets) {
            for (Asset asset : assets) {
                // For example, with ids 3, 7 and 9 and an assetId of 7, the second asset is
                // reported and the loop stops, while an assetId of 5 ends in failure.
                if (asset.getId() == assetId) {
                    found = true;
                    if (callback.get() != null) {
                        // This success call runs while the list's lock is still held, whereas the
                        // failure call below runs after the lock is released.
                        callback.get().success(asset);
                    }
                    break;
                }
            }
        }

        if (!found) {
            if (callback.get() != null) {
                callback.get().failure(new Exception("asset not found"));
            }
        }
    }

}
