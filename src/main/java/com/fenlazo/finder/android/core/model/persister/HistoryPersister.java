/*
 * Loads and saves one asset's location history as a list on disk, turning each LocationHistory
 * into a map through a chain of shared static converters. The cache key is built per asset. Each
 * load trims entries older than the configured number of days, so stale entries read from disk are
 * dropped before the list is returned.
 */
package com.fenlazo.finder.android.core.model.persister;

import com.fenlazo.finder.android.core.model.LocationHistory;
import com.fenlazo.finder.android.core.util.DateUtil;
import com.fenlazo.finder.android.core.util.WMCache;
import com.fenlazo.util.android.api.Cached;
import com.fenlazo.util.java.Conf;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

public class HistoryPersister extends AbstractListPersister<LocationHistory, HashMap>
{
    public static final String HISTORY_CACHE_KEY_NAME = "historyData";

    /**
     * These static converters are built once and shared by every instance; static fields
     * initialize in the order written, so locateDataConverter must stay below the three converters
     * it takes, or it would receive null.
     */
    public static LongLatConverter longLatConverter = new LongLatConverter();
    public static AccuracyConverter accuracyConverter = new AccuracyConverter();
    public static AddressConverter addressConverter = new AddressConverter();
    public static LocateDataConverter locateDataConverter = new LocateDataConverter(accuracyConverter, addressConverter, longLatConverter);
    public static LocateErrorConverter locateErrorConverter = new LocateErrorConverter();
    public static ScheduleCheckEventConverter scheduleCheckEventConverter = new ScheduleCheckEventConverter();
    public static CachedConverter<List<LocationHistory>, ArrayList<HashMap>> historyConverter = 
        new CachedConverter<List<LocationHistory>, ArrayList<HashMap>>(new ListConverterImpl<LocationHistory, HashMap>(
                    new LocationHistoryConverter(locateDataConverter, locateErrorConverter, scheduleCheckEventConverter)));
    
    /**
     * The key name appends the asset id, so asset 42 gives "historyData42" and each asset has its
     * own disk entry; writes use the ASYNC method.
     */
    public HistoryPersister (long assetId, Date from, Date to) {
        super (new WMCache.Key<Cached<List<LocationHistory>>,Cached<ArrayList<HashMap>>>(
                HistoryPersister.HISTORY_CACHE_KEY_NAME + assetId, WMCache.Region.DISK, WMCache.Encoding.PLAIN, WMCache.WriteMethod.ASYNC,
                HISTORY_CACHE_KEY_NAME), historyConverter);
    }
    
    /**
     * Removes, in place, every entry whose whole days since recording exceed N_DAYS_TO_COVER; a
     * null record leaves nothing to trim.
     */
    public static void trimHistory(Cached<List<LocationHistory>> cached)
    {
        if (cached.record == null) {
            return;
        }
        int days = Conf.getInt("N_DAYS_TO_COVER");
        
        long now = System.currentTimeMillis();
        Iterator<LocationHistory> iter = cached.record.iterator();
        while(iter.hasNext()) {
             LocationHistory lh = iter.next();
             long diff = now - lh.getRecordedDate().getTime();
             // whole days elapsed since the entry was recorded
             long daysAgo =  diff / DateUtil.MILLIS_IN_DAY;
             // With N_DAYS_TO_COVER at 7, an entry 8.5 days old gives daysAgo 8 and is removed,
             // while one 7.9 days old gives 7 and stays; a recorded date in the future gives a
             // negative value and is kept.
             if (daysAgo > days) {
                 iter.remove();
             }
        }
    }
    
    @Override
    public Cached<List<LocationHistory>> load()
    {
        // A null result from the parent load is returned as it is, since there is nothing to trim.
        Cached<List<LocationHistory>> cached = super.load();
        if (cached != null) {
            trimHistory(cached);
        }           
        return cached;
    }
}
