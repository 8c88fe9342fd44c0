/*
 * Deletes one schedule check on the server by id and reports success by returning true.
 */
package com.fenlazo.finder.android.core.task;

import com.fenlazo.finder.android.core.exception.FinderApiException;
import com.fenlazo.finder.android.core.exception.FinderAuthorizationException;
import com.fenlazo.finder.android.core.model.ScheduleCheck;
import com.fenlazo.util.android.api.Callback;
import com.fenlazo.util.android.api.Persister;
import com.fenlazo.util.debug.Log;

import java.util.List;

public class DeleteScheduleCheckTask extends AbstractDeleteFromListTask<ScheduleCheck> {
	
   public DeleteScheduleCheckTask(ScheduleCheck item, Persister<List<ScheduleCheck>> dataStore, Callback<Void> listener) {
        super(item, dataStore, listener);
        Log.d("DeleteScheduleCheckTask %", toString());
    }

    @Override
    public boolean doAction(ScheduleCheck item) throws FinderApiException, FinderAuthorizationException {

        // Any API or authorization failure propagates from here, so the true below is reached only
        // after the server call completed.
        FinderApiFactory.getApi().deleteScheduleCheck(item.getId());

        return true;

    }

}
