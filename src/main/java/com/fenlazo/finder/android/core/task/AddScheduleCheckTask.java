/*
 * Adds one schedule check on the server; the task's result is the object returned by
 * addScheduleCheck, and any API or authorization exception propagates out of doAction.
 */
package com.fenlazo.finder.android.core.task;

import com.fenlazo.finder.android.core.exception.FinderApiException;
import com.fenlazo.finder.android.core.exception.FinderAuthorizationException;
import com.fenlazo.finder.android.core.model.ScheduleCheck;
import com.fenlazo.util.android.api.Callback;
import com.fenlazo.util.android.api.Persister;
import com.fenlazo.util.debug.Log;

import java.util.List;

public class AddScheduleCheckTask extends AbstractAddToListTask<ScheduleCheck>  {
	/**
	 * Like the landmark task, this passes no source list to the base constructor.
	 */
	public AddScheduleCheckTask(ScheduleCheck item, Persister<List<ScheduleCheck>> dataStore, Callback<ScheduleCheck> listener) {
		super(item, dataStore, listener);
        Log.d("AddScheduleCheckTask %", toString());
	}

    @Override
    public ScheduleCheck doAction(ScheduleCheck item) throws FinderApiException, FinderAuthorizationException {
        return FinderApiFactory.getApi().addScheduleCheck(item);
    }
}
