/*
 * Fetches the schedule checks from the Finder API as a list, handled by the list base class with
 * the caller's cache time, persister and callback. The task is named "getSchedules", and the API
 * exceptions are declared for the caller of doAction to handle.
 */
package com.fenlazo.finder.android.core.task;

import com.fenlazo.finder.android.core.exception.FinderApiException;
import com.fenlazo.finder.android.core.exception.FinderAuthorizationException;
import com.fenlazo.finder.android.core.model.ScheduleCheck;
import com.fenlazo.util.android.api.Callback;
import com.fenlazo.util.android.api.Persister;
import com.fenlazo.util.debug.Log;

import java.util.List;

public class GetScheduleChecksTask extends AbstractGetListTask<ScheduleCheck> {

    public GetScheduleChecksTask(int cacheTime, Persister<List<ScheduleCheck>> persister, Callback<List<ScheduleCheck>> callback) {
        super(cacheTime, persister, callback);
        name = "getSchedules";
        Log.d("GetScheduleChecksTask %s", this);
    }

    @Override
    public List<ScheduleCheck> doAction() throws FinderApiException, FinderAuthorizationException {
        return FinderApiFactory.getApi().getScheduleChecks();
    }

}
