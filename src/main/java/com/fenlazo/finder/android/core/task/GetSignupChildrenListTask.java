/*
 * Fetches the list of child assets for a sign-up from the Finder API, with caching and persistence
 * handled by the base list task using the given cache time and persister.
 */
package com.fenlazo.finder.android.core.task;

import com.fenlazo.finder.android.core.exception.FinderApiException;
import com.fenlazo.finder.android.core.exception.FinderAuthorizationException;
import com.fenlazo.finder.android.core.model.Asset;
import com.fenlazo.finder.android.core.model.SignUpInfo;
import com.fenlazo.util.android.api.Callback;
import com.fenlazo.util.android.api.Persister;
import com.fenlazo.util.debug.Log;

import java.util.List;

/**
 * Execute the Task to get the list of sign-up children assets
 */
public class GetSignupChildrenListTask extends AbstractGetListTask<Asset> {
	/**
	 * Set once in the constructor and passed unchanged to getSignUpChildrenList.
	 */
	public SignUpInfo signUpInfo = null;

	public GetSignupChildrenListTask(int pCacheTime, SignUpInfo pSignUpInfo, Persister<List<Asset>> pAssetPersister,
			Callback<List<Asset>> pCallback) {
		super(pCacheTime, pAssetPersister, pCallback);
		signUpInfo = pSignUpInfo;
		Log.d("GetSignupChildrenListTask %", toString());
	}

	@Override
	public List<Asset> doAction() throws FinderApiException, FinderAuthorizationException {
		// API and authorization exceptions are declared and propagate to the base task instead of
		// being handled here.
		return FinderApiFactory.getApi().getSignUpChildrenList(signUpInfo);
	}
}
