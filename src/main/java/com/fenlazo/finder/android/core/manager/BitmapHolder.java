package com.fenlazo.finder.android.core.manager;

import android.graphics.Bitmap;

/**
 * An asset's picture together with the asset's id, so a result can be matched to its asset.
 */
public class BitmapHolder {
    public Bitmap bitmap;
    public long assetId;

    public BitmapHolder(Bitmap bitmap, long assetId) {
        this.bitmap = bitmap;
        this.assetId = assetId;
    }
}
