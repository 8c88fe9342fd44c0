/*
 * Static entry point for schedule checks. Add, update and delete start one-shot tasks on a shared
 * ScheduleCheckPersister. getScheduleChecks runs GetScheduleChecksTask through an ApiTaskLimiter
 * with a 60-second cache age. A static dirty flag set by touchDirty makes the next fetch pass -1
 * as its maximum age and is then cleared. Adding a check also marks AssetManager dirty and
 * refetches assets. broadcastScheduleUpdate sends an in-app broadcast whose action comes from
 * configuration.
 */
package com.fenlazo.finder.android.core.manager;

import android.content.Intent;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.fenlazo.finder.android.core.model.ScheduleCheck;
import com.fenlazo.finder.android.core.model.persister.ScheduleCheckPersister;
import com.fenlazo.finder.android.core.task.AddScheduleCheckTask;
import com.fenlazo.finder.android.core.task.DeleteScheduleCheckTask;
import com.fenlazo.finder.android.core.task.GetScheduleChecksTask;
import com.fenlazo.finder.android.core.task.UpdateScheduleCheckTask;
import com.fenlazo.util.android.FenlaZoApplication;
import com.fenlazo.util.android.api.ApiTaskLimiter;
import com.fenlazo.util.android.api.Cached;
import com.fenlazo.util.android.api.Callback;
import com.fenlazo.util.java.Conf;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ScheduleCheckManager {
    public static final int MAX_SCHEDULECHECK_CACHE_AGE_SEC = 60;

    public static ScheduleCheckPersister persister = new ScheduleCheckPersister();

    public static ApiTaskLimiter taskLimiter = new ApiTaskLimiter();

    /**
     * Set by touchDirty; read and reset only by getScheduleChecks.
     */
    public static boolean dirty = false;

    public static void addScheduleCheck(ScheduleCheck scheduleCheck, Callback<ScheduleCheck> callback) {
        new AddScheduleCheckTask(scheduleCheck, persister, callback).execute();
        // Marks assets dirty and refetches them with a null callback right after starting the add
        // task, without waiting for the task to finish.
        AssetManager.dirty = true;
        AssetManager.getAssets(null);
    }

    public static void broadcastScheduleUpdate() {
        // The action name comes from the REFRESH_SCHEDULE config entry; LocalBroadcastManager
        // delivers it only to receivers inside this app.
        Intent intent = new Intent(Conf.needStr("REFRESH_SCHEDULE"));
        LocalBroadcastManager.getInstance(FenlaZoApplication.getAppContext()).sendBroadcast(intent);
    }

    public static List<ScheduleCheck> cachedScheduleChecks() {
        Cached<List<ScheduleCheck>> cached = persister.load();
        if (cached == null) {
            return null;
        }
        return cached.record;
    }

    /**
     * Null when nothing is cached, and also when the cached record is null, since the filter
     * passes null through.
     */
    public static List<ScheduleCheck> cachedScheduleChecksForAsset(long id) {
        Cached<List<ScheduleCheck>> cached = persister.load();
        return (null != cached) ? ScheduleCheckFetcher.filterForAssetId(id, cached.record) : null;
    }

    /**
     * Returns null for null input; when ids repeat, the later check replaces the earlier one.
     */
    public static HashMap<Long, ScheduleCheck> convert(List<ScheduleCheck> scheduleChecks) {
        if (null == scheduleChecks) {
            return null;
        }
        HashMap<Long,ScheduleCheck> hash = new HashMap<Long,ScheduleCheck>(scheduleChecks.size());
        synchronized (scheduleChecks) {
            for (ScheduleCheck sc : scheduleChecks) {
                hash.put(sc.getId(), sc);
            }
        }
        return hash;
    }

    public static void deleteScheduleCheck(ScheduleCheck sc, Callback<Void> callback) {
        new DeleteScheduleCheckTask(sc, persister, callback).execute();
    }

    public static void getScheduleChecks(Callback<List<ScheduleCheck>> callback) {
        int maxAge = MAX_SCHEDULECHECK_CACHE_AGE_SEC;
        // The flag is cleared before the task is built, so -1 applies to this one call only and
        // the next call goes back to 60.
        if (dirty) {
            maxAge = -1;
            dirty = false;
        }

        GetScheduleChecksTask t = new GetScheduleChecksTask(maxAge, persister, callback);
        taskLimiter.maybeExecute(t);
    }

    public static void getScheduleChecksForAsset(long assetId, Callback<List<ScheduleCheck>> callback) {
        // Fetches the full list through the same limited path, then the fetcher filters it to this
        // asset.
        getScheduleChecks(new ScheduleCheckFetcher(assetId, callback));
    }

    public static void resetScheduleChecks() {
        persister.clear();
    }

    public static void touchDirty() {
        dirty = true;
    }

    public static void updateScheduleCheck(ScheduleCheck scheduleCheck, Callback<ScheduleCheck> callback) {
        new UpdateScheduleCheckTask(scheduleCheck, persister, callback).execute();
    }

}
