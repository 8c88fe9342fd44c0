package com.fenlazo.finder.android.core.model.persister;

import com.fenlazo.finder.android.core.util.WMCache;
import com.fenlazo.util.android.api.Cached;
import com.fenlazo.util.android.api.Persister;
import com.fenlazo.util.debug.Log;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * A Cache Adapter that handles some generic cache converting/storing logic.  Child classes are expected to extend
 * this class in order to handle creations/removals of objects of a given Class E from the cache.
 * 
 * e.g. {@link ContactPersister} extends {@link AbstractListPersister}<Contact, HashMap> 
 * 
 * @E the object type to be represented in the cache
 * @F the object type being persisted to the cache (i.e. parsed objects take up more memory and must be created/destroyed when accessed for use)
 */
public abstract class AbstractListPersister<E, F extends Serializable> implements Persister<List<E>> {
    
    /**
     * Shared key instance; the constructor writes its converter field, so persisters built on the
     * same key use whichever converter was set last.
     */
    public WMCache.Key<Cached<List<E>>, Cached<ArrayList<F>>> key;
    
    /**
     * Initializes persister with a Key defining the unique cache key name and short term/disk storage strategy 
     * to be utilized for the children Cache Data Converter 
     * @param key
     * @param dataConverter
     */
    public AbstractListPersister(WMCache.Key<Cached<List<E>>, Cached<ArrayList<F>>> key, CachedConverter<List<E>, ArrayList<F>> dataConverter) {
        this.key = key;
        // The converter is stored on the key object itself, not on this persister.
        this.key.converter = dataConverter;
    }

    /** Deletes object from cache */
    @Override
    public void clear() {
        WMCache cache = WMCache.getInstance();
        // Clearing stores null under the key rather than an empty list.
        cache.put(this.key, null);
    }

    /** Reads object from cache
     * @return the object from the cache
     */
    @Override
    public Cached<List<E>> load() {
        WMCache cache = WMCache.getInstance();
        return cache.get(this.key);
    }

    /** Adds object to cache unless it is null. @param newValue */
    @Override
    public void persist(List<E> newValue) {
        // persist(null) is ignored with a warning and leaves the previous entry in place; use
        // clear() to drop it.
        if (newValue == null) {
            Log.dw("avoid persisting null data");
            return;
        }        
        WMCache cache = WMCache.getInstance();
        // Wrapped in a new Cached whose timestamp is whatever the single-argument Cached
        // constructor assigns.
        cache.put(this.key, new Cached<List<E>>(newValue));        
    }
}
