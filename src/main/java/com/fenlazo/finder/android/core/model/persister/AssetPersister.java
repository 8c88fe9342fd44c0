/*
 * Caches the list of assets in the disk region through a converter chain that flattens each Asset,
 * including its locate data, accuracy, address and coordinates, into HashMaps. load clears
 * location data older than the maximum location age and sorts the list. persist carries recent
 * location data from the cached list onto new assets that arrive without any, then stores the new
 * list.
 */
package com.fenlazo.finder.android.core.model.persister;

import com.fenlazo.finder.android.core.model.Asset;
import com.fenlazo.finder.android.core.model.AssetStatus;
import com.fenlazo.finder.android.core.util.Utils;
import com.fenlazo.finder.android.core.util.WMCache;
import com.fenlazo.util.android.api.Cached;
import com.fenlazo.util.debug.Log;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

public class AssetPersister extends AbstractListPersister<Asset, HashMap> {

    public static final String ASSET_LIST_CACHE_KEY_NAME = "asset_info";
    
    /**
     * The DISK region keeps the asset list under "asset_info" beyond the in-memory cache.
     */
    public static final WMCache.Key<Cached<List<Asset>>, Cached<ArrayList<HashMap>>> 
        DEFAULT_CACHE_KEY = new WMCache.Key<Cached<List<Asset>>, Cached<ArrayList<HashMap>>>(ASSET_LIST_CACHE_KEY_NAME, WMCache.Region.DISK);
    
    /**
     * The static converters nest: AssetConverter uses LocateDataConverter, which uses the
     * accuracy, address and long/lat converters, and ListConverterImpl applies AssetConverter to
     * each element.
     */
    public static LongLatConverter longLatConverter = new LongLatConverter();
    public static AccuracyConverter accuracyConverter = new AccuracyConverter();
    public static AddressConverter addressConverter = new AddressConverter();
    public static LocateDataConverter locateDataConverter = new LocateDataConverter(accuracyConverter, addressConverter,longLatConverter);    
    public static CachedConverter<List<Asset>, ArrayList<HashMap>> assetConverter =
        new CachedConverter<List<Asset>, ArrayList<HashMap>>(new ListConverterImpl<Asset, HashMap>(new AssetConverter(locateDataConverter)));  
    
    public AssetPersister() {
        super(DEFAULT_CACHE_KEY, assetConverter);
    }
    
    /**
     * Lets a caller store an asset list under a different key while reusing the same converter
     * chain.
     */
    public AssetPersister(WMCache.Key<Cached<List<Asset>>, Cached<ArrayList<HashMap>>> key) {
        super(key, assetConverter);
    }
    
    /** Reads object from cache and checks for last location request time
     *   If the last location request time is greater than max location age set the asset LD to 
     *   null and asset status to NOT_LOCATED
     * @return the object from the cache
     */
    @Override
    public Cached<List<Asset>> load() {

        // Changes made below are applied to the list held in the returned Cached, not to a copy
        // made here.
        Cached<List<Asset>> cached= super.load(); 
        
        if ((cached != null) && (cached.record != null)) {
            Log.d("processing cached assets w/ max location age %d", Utils.getMaxLocationAge());
            List<Asset> assets = cached.record;
            for (Asset asset : assets) {
                Log.d("processing asset %s", asset.toString());
                Date lastLocationRequestTime = asset.getLastLocationRequestTime();
                // Both sides are milliseconds: a request made 600000 ms ago against a maximum age
                // of 300000 ms exceeds it, so that asset's location is cleared.
                if (lastLocationRequestTime != null &&
                    System.currentTimeMillis() - lastLocationRequestTime.getTime() > Utils.getMaxLocationAge()) {
                    //invalidate location data
                    asset.setLocateData(null);
                    asset.setStatus(AssetStatus.NOT_LOCATED);
                }
            }
            // Uses the natural ordering of Asset and sorts the cached list in place.
            Collections.sort(assets);
        }
        
        return cached;
    }

    
    @Override
    public void persist(List<Asset> newValue) {
        
        // Same null guard as the base class, checked first so the merge below never runs on a null
        // list.
        if (newValue == null) {
            Log.dw("avoid persisting null data");
            return;
        }
        
        // get cached assets
        Cached<List<Asset>> cached = super.load();
        if ((cached != null) && (cached.record != null)) {
            List<Asset> oldAssets = cached.record;
            // Locks the cached list while it is scanned.
            synchronized (oldAssets) {
                for (Asset oldAsset : oldAssets) {
                    
                    Date lastLocationRequestTime = oldAsset.getLastLocationRequestTime();
                    // This uses the opposite test from load: only old assets whose last request is
                    // within the maximum age pass their location on.
                    if (lastLocationRequestTime != null &&
                        System.currentTimeMillis() - lastLocationRequestTime.getTime()  <= Utils.getMaxLocationAge()) {
                        
                        // old location is recent enough: copy it to matching new assets
                        // that have no location data of their own
                        for (Asset newAsset : newValue) {
                            // Matching relies on Asset.equals; assets with no equal counterpart in
                            // the old list keep their own fields.
                            if (newAsset.equals(oldAsset)) {
                                // Only new assets without locate data are filled, so fresh
                                // location data from the caller always wins.
                                if (newAsset.getLocateData() == null) {
                                    newAsset.setLocateData(oldAsset.getLocateData());
                                    newAsset.setLastStatus(oldAsset.getLastStatus());
                                    newAsset.setStatus(oldAsset.getStatus());
                                    newAsset.setLastLocatedTime(oldAsset.getLastLocatedTime());
                                    newAsset.setLastLocationRequestTime(oldAsset.getLastLocationRequestTime());
                                    newAsset.setBadgeLoaded(oldAsset.isBadgeLoaded());
                                }
                            }
                        }          
                    }                    
                }                
            }
        } 
        // The merged list goes through the base persist, which wraps it in a new Cached and puts
        // it in the cache.
        super.persist(newValue);        
    }
    
}
