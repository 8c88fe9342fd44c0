/*
 * Persists lists of landmarks on disk through a shared converter that maps each Landmark with
 * LandmarkConverter. The default constructor uses the fixed "landmarks" key, while the other
 * constructor stores a separate list under whatever name is passed in.
 */
package com.fenlazo.finder.android.core.model.persister;

import com.fenlazo.finder.android.core.model.Landmark;
import com.fenlazo.finder.android.core.util.WMCache;
import com.fenlazo.util.android.api.Cached;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class LandmarkPersister extends AbstractListPersister<Landmark, HashMap> {

    public final static String LANDMARK_LIST_CACHE_KEY_NAME = "landmarks";
    /**
     * Shared by every instance and declared before landmarkConverter, which needs both when it is
     * built.
     */
    public static AddressConverter addressConverter = new AddressConverter();
    public static LongLatConverter longLatConverter = new LongLatConverter();
    public static CachedConverter<List<Landmark>, ArrayList<HashMap>> landmarkConverter = 
        new CachedConverter<List<Landmark>, ArrayList<HashMap>>(new ListConverterImpl<Landmark, HashMap>(
                    new LandmarkConverter(addressConverter, longLatConverter)));

    public final static WMCache.Key<Cached<List<Landmark>>, Cached<ArrayList<HashMap>>> CACHE_KEY = getKey(LANDMARK_LIST_CACHE_KEY_NAME); 

    /**
     * Builds a disk key whose name is the given string as it is, with no encoding or write method
     * chosen here; passing "landmarks" gives a key with the same name as CACHE_KEY.
     */
    public static WMCache.Key<Cached<List<Landmark>>, Cached<ArrayList<HashMap>>> getKey (String landmarkName)
    {
        return new WMCache.Key<Cached<List<Landmark>>,Cached<ArrayList<HashMap>>>(landmarkName,
                WMCache.Region.DISK);
    } 
    public LandmarkPersister (String landmarkName) {
        super (getKey(landmarkName), landmarkConverter);
    }
    public LandmarkPersister () {
        super (CACHE_KEY, landmarkConverter);
    }

}
