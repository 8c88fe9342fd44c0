/*
 * Narrows a full schedule-check list to the entries for one asset before passing it on; the static
 * filter is also used by ScheduleCheckManager.cachedScheduleChecksForAsset.
 */
package com.fenlazo.finder.android.core.manager;

import com.fenlazo.finder.android.core.model.ScheduleCheck;
import com.fenlazo.util.android.api.Callback;
import com.fenlazo.util.android.api.DerivedCallback;

import java.util.ArrayList;
import java.util.List;

public class ScheduleCheckFetcher extends DerivedCallback<List<ScheduleCheck>, List<ScheduleCheck>> {
    public long assetId;

    public ScheduleCheckFetcher(long assetId, Callback<List<ScheduleCheck>> callback) {
        super(callback);
        this.assetId = assetId;
    }

    /**
     * Null in gives null out; otherwise it returns a new, possibly empty list and locks the input
     * while iterating.
     */
    public static List<ScheduleCheck> filterForAssetId(long id, List<ScheduleCheck> schedules) {
        if (null == schedules)
            return null;
        List<ScheduleCheck> result = new ArrayList<ScheduleCheck>();
        synchronized(schedules) {
            for (ScheduleCheck s : schedules) {
                if (s.getAssetId() == id) {
                    result.add(s);
                }
            }            
        }
        return result;
    }

    @Override
    public void success(List<ScheduleCheck> everySchedule) {
        // The filtered list is dropped if the wrapped callback is gone.
        if (callback.get() != null) {
            callback.get().success(filterForAssetId(assetId, everySchedule));
        }
    }
}
