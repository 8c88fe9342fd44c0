package com.fenlazo.finder.android.core.model.persister;

import com.fenlazo.finder.android.core.model.LongLat;
import com.fenlazo.finder.android.core.util.WMCache;
import com.fenlazo.util.android.api.Cached;

import java.util.HashMap;

/**
 * Stores one position under the given key, as a map from LongLatConverter.
 */
public class LongLatPersister extends AbstractPersister<LongLat, HashMap> {

    public LongLatPersister(WMCache.Key<Cached<LongLat>, Cached<HashMap>> key) {
        super(key, new CachedConverter<LongLat, HashMap>(new LongLatConverter()));
    }
}
