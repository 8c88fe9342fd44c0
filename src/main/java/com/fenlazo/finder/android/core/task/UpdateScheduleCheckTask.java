/*
 * Supplies AbstractUpdateListTask with the API call that updates one schedule check, passing the
 * schedule check, list persister and callback to the base class unchanged.
 */
package com.fenlazo.finder.android.core.task;

import com.fenlazo.finder.android.core.exception.FinderApiException;
import com.fenlazo.finder.android.core.exception.FinderAuthorizationException;
import com.fenlazo.finder.android.core.model.ScheduleCheck;
import com.fenlazo.util.android.api.Callback;
import com.fenlazo.util.android.api.Persister;
import com.fenlazo.util.debug.Log;

import java.util.List;

public class UpdateScheduleCheckTask extends AbstractUpdateListTask<ScheduleCheck> {

    public UpdateScheduleCheckTask(ScheduleCheck scheduleCheck,
                                   Persister<List<ScheduleCheck>> listPersister,
                                   Callback<ScheduleCheck> callback) {
        super(scheduleCheck, listPersister, callback);

        Log.d("UpdateScheduleCheckTask %s", this.toString());
    }

    @Override
    public boolean doAction(ScheduleCheck scheduleCheck) throws FinderApiException, FinderAuthorizationException {
        // The API receives the object returned by copy(), not the scheduleCheck passed into
        // doAction.
        ScheduleCheck requestScheduleCheck = scheduleCheck.copy();

        FinderApiFactory.getApi().updateScheduleCheck(requestScheduleCheck);
        // True on any call that returns; failures leave as the declared exceptions.
        return true;
    }
}
