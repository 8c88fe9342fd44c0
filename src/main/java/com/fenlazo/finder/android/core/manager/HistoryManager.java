/*
 * Starts history fetches and location-event submissions for assets, and keeps a per-asset dirty
 * flag. touchDirty marks an asset. The next getHistoryRecord for that asset reads and clears the
 * flag and passes it to GetHistoryRecordTask, together with a 60-second cache age, a persister for
 * the date range and a HistoryFetcher that wraps the result. The flag map is a plain HashMap with
 * no locking.
 */
package com.fenlazo.finder.android.core.manager;

import com.fenlazo.finder.android.core.model.Asset;
import com.fenlazo.finder.android.core.model.LocateData;
import com.fenlazo.finder.android.core.model.persister.HistoryPersister;
import com.fenlazo.finder.android.core.task.GetHistoryRecordTask;
import com.fenlazo.finder.android.core.task.SubmitLocationEventTask;
import com.fenlazo.util.android.api.Callback;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;

public class HistoryManager {
    public static final int MAX_CACHE_AGE_SEC = 60;

    public static Map<Long,Boolean> dirtyByAssetId = new HashMap<Long,Boolean>();

    /**
     * Unknown assets read as false, and false is always stored afterwards, so a mark is consumed
     * once. For example, touchDirty(5) followed by two calls returns true, then false.
     */
    public static boolean getAndClearDirty(long assetId) {
        Boolean dirty = dirtyByAssetId.get(assetId);
        boolean result = (null != dirty) ? dirty.booleanValue() : false;
        dirtyByAssetId.put(assetId, false);
        return result;
    }

    public static void getHistoryRecord(long assetId, Date startDate, Date endDate, Callback<HistoryHolder> callback) {
        HistoryPersister persister = new HistoryPersister(assetId, startDate, endDate);
        HistoryFetcher fetcher = new HistoryFetcher(assetId, startDate, endDate, callback);
        // getAndClearDirty runs while the arguments are evaluated, so the flag is cleared as the
        // task is built, before execute.
        new GetHistoryRecordTask(assetId, startDate, endDate, MAX_CACHE_AGE_SEC, persister, fetcher, getAndClearDirty(assetId)).execute();
    }

    public static void touchDirty(long assetId) {
        dirtyByAssetId.put(assetId, true);
    }

    public static void submitLocationEvent(Asset asset, LocateData data, Date date, Callback<Void> callback) {
        new SubmitLocationEventTask(asset, data, date, callback).execute();
    }

}
