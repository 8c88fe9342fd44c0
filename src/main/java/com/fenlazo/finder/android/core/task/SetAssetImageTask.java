/*
 * Uploads a new photo for an asset, stores it locally and sets it on the asset. doInBackground
 * sends the photo through updateMemberPhoto, persists a BitmapHolder keyed by the asset id into
 * the given Persister, and calls AssetManager.touchAssetImageDirty. onPostExecute then calls
 * setPhoto on the asset when the returned bitmap is not null.
 */
package com.fenlazo.finder.android.core.task;

import android.graphics.Bitmap;

import com.fenlazo.finder.android.core.exception.FinderApiException;
import com.fenlazo.finder.android.core.exception.FinderAuthorizationException;
import com.fenlazo.finder.android.core.manager.AssetManager;
import com.fenlazo.finder.android.core.manager.BitmapHolder;
import com.fenlazo.finder.android.core.manager.CrashManager;
import com.fenlazo.finder.android.core.model.Asset;
import com.fenlazo.util.android.api.ApiTask;
import com.fenlazo.util.android.api.Callback;
import com.fenlazo.util.android.api.Persister;
import com.fenlazo.util.debug.Log;

public class SetAssetImageTask extends ApiTask<Void, Void, Bitmap> {

    public Persister<BitmapHolder> bitmapStore = null;
    public Asset asset;
    public Bitmap photo;

    public SetAssetImageTask(Asset asset, Bitmap photo, Persister<BitmapHolder> bitmapStore, Callback<Bitmap> callback) {
        super(callback);
        this.asset = asset;
        this.bitmapStore = bitmapStore;
        this. photo = photo;
        Log.d("SetAssetImageTask %s", this);
    }

    @Override
    public Bitmap doInBackground(Void... params) {
        Log.d("GetBitmapTask %s doInBackground", this.toString());
        // The three steps run in order inside one try, so a caught API exception skips both the
        // local persist and the touchAssetImageDirty call.
        try {
            FinderApiFactory.getApi().updateMemberPhoto(asset, photo);
            this.bitmapStore.persist(new BitmapHolder(photo, asset.getId()));
            AssetManager.touchAssetImageDirty();
        } catch (FinderApiException e) {
            CrashManager.caught(e);
            passError(e);
        } catch (FinderAuthorizationException e) {
            passError(e);
        }
        // The photo is returned even after a caught exception, so onPostExecute still sets it
        // unless photo is null.
        return photo;
    }

    @Override
    public void onPostExecute(Bitmap bitmap) {
        super.onPostExecute(bitmap);
        if (bitmap != null) {
            asset.setPhoto(bitmap);
        }
    }
}
