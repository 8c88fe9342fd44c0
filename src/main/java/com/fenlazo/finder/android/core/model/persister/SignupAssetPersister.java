/*
 * Keeps a list of assets under its own disk key, "signup_asset", and reuses all other behaviour
 * from AssetPersister.
 */
package com.fenlazo.finder.android.core.model.persister;

import com.fenlazo.finder.android.core.model.Asset;
import com.fenlazo.finder.android.core.util.WMCache;
import com.fenlazo.util.android.api.Cached;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

// Subclass of AssetPersister (just rebinds the cache key).
public class SignupAssetPersister extends AssetPersister
{
    public final static WMCache.Key<Cached<List<Asset>>, Cached<ArrayList<HashMap>>> CACHE_KEY = 
        new WMCache.Key<Cached<List<Asset>>,Cached<ArrayList<HashMap>>>(
                "signup_asset", WMCache.Region.DISK);

    /**
     * Passes its key to the AssetPersister constructor that takes a key, so this list is stored
     * apart from entries under other keys.
     */
    public SignupAssetPersister () {
        super (CACHE_KEY);
    }
}
