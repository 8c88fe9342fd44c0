/*
 * Adapts a raw location-history list into a HistoryHolder that carries the asset id and date range
 * of the request, then forwards it to the wrapped callback.
 */
package com.fenlazo.finder.android.core.manager;

import com.fenlazo.finder.android.core.model.LocationHistory;
import com.fenlazo.util.android.api.Callback;
import com.fenlazo.util.android.api.DerivedCallback;
import com.fenlazo.util.debug.Log;

import java.util.Date;
import java.util.List;

public class HistoryFetcher extends DerivedCallback<List<LocationHistory>, HistoryHolder> {
    public long assetId;
    public Date startDate, endDate;

    public HistoryFetcher(long assetId, Date startDate, Date endDate, Callback<HistoryHolder> callback) {
        super(callback);
        this.assetId = assetId;
        this.startDate = startDate;
        this.endDate = endDate;
    }

    @Override
    public void success(List<LocationHistory> history) {
        // Calls toString on the list, so a null history throws here before the holder is built.
        Log.d("success %s", history.toString());
        HistoryHolder holder = new HistoryHolder();
        holder.assetId = assetId;
        holder.startDate = startDate;
        holder.endDate = endDate;
        holder.history = history;
        // When callback.get() returns null, the holder is built but discarded.
        if (callback.get() != null) {
            callback.get().success(holder);
        }
    }
}
