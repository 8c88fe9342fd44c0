/*
 * Loads the list of stock avatar images offered during sign-up; the persistent task base caches
 * and persists the result for the given cache time.
 */
package com.fenlazo.finder.android.core.task;

import android.graphics.Bitmap;

import com.fenlazo.util.android.api.Callback;
import com.fenlazo.util.android.api.PersistentApiTask;
import com.fenlazo.util.android.api.Persister;
import com.fenlazo.util.debug.Log;

import java.util.List;

public class GetSignupStockImageTask extends PersistentApiTask<Void, Void, List<Bitmap>> {

	public GetSignupStockImageTask(int pCacheTime, Persister<List<Bitmap>> pPersister,
			Callback<List<Bitmap>> pCallback) {
		super(pCacheTime, pPersister, pCallback);
		name = "GetSignupStockImage";

		Log.d("GetSignupStockImageTask %s", toString());
	}

	@Override
	public List<Bitmap> doInBackground(Void... params) {
		Log.d("GetSignupStockImageTask %s doInBackground", toString());

		return FinderApiFactory.getApi().getSignUpAssetAvatarList();
	}

	@Override
	public boolean resultsAreEqual(List<Bitmap> pLastResult, List<Bitmap> pNewResult) {
		// List.equals compares the two lists element by element and in order, using each element's
		// own equals.
		return pLastResult.equals(pNewResult);
	}
}
