/*
 * Checked exception that wraps a cause and keeps the Asset it concerns, readable through getAsset;
 * its message comes from the cause.
 */
package com.fenlazo.finder.android.core.exception;

import com.fenlazo.finder.android.core.model.Asset;

public class AssetLocationFailure extends Exception {

    public Asset asset;

    public AssetLocationFailure(Exception ex, Asset asset) {
        super(ex);
        this.asset = asset;
    }

    public Asset getAsset() {
        return asset;
    }
}
