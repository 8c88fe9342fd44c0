/*
 * Loads the image of one asset in the background and wraps it, with the asset id, in a
 * BitmapHolder that goes through the persistent task's cache and callback. API errors are handed
 * to passError instead of being thrown, so a holder is still returned even when loading fails.
 */
package com.fenlazo.finder.android.core.task;

import android.graphics.Bitmap;

import com.fenlazo.finder.android.core.exception.FinderApiException;
import com.fenlazo.finder.android.core.exception.FinderAuthorizationException;
import com.fenlazo.finder.android.core.manager.BitmapHolder;
import com.fenlazo.finder.android.core.manager.CrashManager;
import com.fenlazo.util.android.api.Callback;
import com.fenlazo.util.android.api.PersistentApiTask;
import com.fenlazo.util.android.api.Persister;
import com.fenlazo.util.debug.Log;

public class GetAssetImageTask extends PersistentApiTask<Void, Void, BitmapHolder> {

    public long assetId;

    public GetAssetImageTask(int cacheTime, long assetId, Persister<BitmapHolder> persister, Callback<BitmapHolder> callback) {
        super(cacheTime, persister, callback);
        this.assetId = assetId;
        // The name includes the asset id, so each asset's image gets its own task name; for
        // example, asset 42 gives "getImage42".
        this.name = "getImage" + this.assetId;
        Log.d("GetAssetImageTask %s", this);
    }

    @Override
    public BitmapHolder doInBackground(Void... arg0) {
        Log.d("GetBitmapTask %s doInBackground", this.toString());

        Bitmap image = null;
        try {
            image = FinderApiFactory.getApi().getAssetImage(assetId);
        } catch (FinderApiException e) {
            CrashManager.caught(e);
            // API failures are also reported to CrashManager, while authorization failures below
            // are only passed on.
            passError(e);
        } catch (FinderAuthorizationException e) {
            passError(e);
        }

        // After either exception, image is still null, so the holder carries the asset id with no
        // bitmap.
        return new BitmapHolder(image, assetId);
    }

    @Override
    public void onPostExecute(BitmapHolder result) {
        super.onPostExecute(result);
    }

    @Override
    public boolean resultsAreEqual(BitmapHolder first, BitmapHolder second) {
        if (first != null && second != null && first.assetId != second.assetId) {
            return false;
        }
        return false;
    }
}
