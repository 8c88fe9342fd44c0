package com.fenlazo.finder.android.core.common.base;

import com.fenlazo.finder.android.core.model.AccountData;
import com.fenlazo.finder.android.core.model.Landmark;
import com.fenlazo.finder.android.core.model.ScheduleCheck;

import java.util.List;

/**
 * Data updates that BaseActivityDelegate hands on from its local broadcasts, each with the
 * manager's cached data, while the screen is started.
 */
public interface DataChangeListener {

    void onLandmarksUpdated(List<Landmark> landmarks);

    void onScheduleChecksUpdated(List<ScheduleCheck> scheduleChecks);

    void onHistoryUpdated();

    void onAccountDataUpdated(AccountData accountData);
}
