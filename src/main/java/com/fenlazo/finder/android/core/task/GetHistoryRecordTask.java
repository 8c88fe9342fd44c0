/*
 * Fetches the location history of one asset between a start date and an end date; the list base
 * class handles the cache time, persister and callback. The asset id and dates are kept in public
 * fields that doAction reads.
 */
package com.fenlazo.finder.android.core.task;

import com.fenlazo.finder.android.core.exception.FinderApiException;
import com.fenlazo.finder.android.core.exception.FinderAuthorizationException;
import com.fenlazo.finder.android.core.model.LocationHistory;
import com.fenlazo.util.android.api.Callback;
import com.fenlazo.util.android.api.Persister;
import com.fenlazo.util.debug.Log;

import java.util.Date;
import java.util.List;

public class GetHistoryRecordTask extends AbstractGetListTask<LocationHistory> {

    public long assetId;
    public Date startDate;
    public Date endDate;

    /**
     * The asset id and date range come before the cache time here, an argument order unlike the
     * other tasks in this package.
     */
    public GetHistoryRecordTask(long assetId, Date startDate, Date endDate, int cacheTime, Persister<List<LocationHistory>> persister,
            Callback<List<LocationHistory>> callback, boolean network_always) {
        super(cacheTime, persister, callback);
        // Sets the inherited network_always flag to the caller's choice; the base class decides
        // what the flag does.
        this.network_always = network_always;

        this.assetId = assetId;
        this.startDate = startDate;
        this.endDate = endDate;

        Log.d("GetHistoryRecordTask %s", this.toString());
    }

    @Override
    public List<LocationHistory> doAction() throws FinderApiException, FinderAuthorizationException {
        List<LocationHistory> locationList = FinderApiFactory.getApi().getHistoryRecord(assetId, startDate, endDate, -1);
        Log.d("got history list %s", locationList.toString());

        return locationList;
    }
}
