package com.fenlazo.finder.android.core.manager;

import com.fenlazo.finder.android.core.model.LocationHistory;

import java.util.Date;
import java.util.List;

/**
 * An asset's location history for a date range, with the request it answers.
 */
public class HistoryHolder {
    public long assetId;
    public Date startDate;
    public Date endDate;
    public List<LocationHistory> history;
}
