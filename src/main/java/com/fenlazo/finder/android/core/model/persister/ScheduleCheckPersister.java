/*
 * Persists the list of schedule checks on disk under "schedule_checks", converting each item with
 * ScheduleCheckConverter through a list converter shared as a static field.
 */
package com.fenlazo.finder.android.core.model.persister;

import com.fenlazo.finder.android.core.model.ScheduleCheck;
import com.fenlazo.finder.android.core.util.WMCache;
import com.fenlazo.util.android.api.Cached;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ScheduleCheckPersister extends AbstractListPersister<ScheduleCheck, HashMap>
{
    public final static String SCHEDULE_CHECK_LIST_CACHE_KEY_NAME = "schedule_checks";
    /**
     * Only the name and the DISK region are set here; the other key settings come from the
     * two-argument WMCache.Key constructor.
     */
    public final static WMCache.Key<Cached<List<ScheduleCheck>>, Cached<ArrayList<HashMap>>> CACHE_KEY = 
        new WMCache.Key<Cached<List<ScheduleCheck>>,Cached<ArrayList<HashMap>>>(
                SCHEDULE_CHECK_LIST_CACHE_KEY_NAME, WMCache.Region.DISK);
    
    public static CachedConverter<List<ScheduleCheck>, ArrayList<HashMap>> scheduleCheckConverter = 
        new CachedConverter<List<ScheduleCheck>, ArrayList<HashMap>>(new ListConverterImpl<ScheduleCheck, HashMap>(
                new ScheduleCheckConverter()));
    
    public ScheduleCheckPersister () {
        super (CACHE_KEY, scheduleCheckConverter);
    }
}
