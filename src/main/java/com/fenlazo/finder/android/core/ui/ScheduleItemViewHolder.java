package com.fenlazo.finder.android.core.ui;

import android.view.View;

/**
 * The views of one schedule check row (R.layout.schedule_list_item), filled by
 * ScheduleScreenAdapter.bindScheduleItem.
 */
public class ScheduleItemViewHolder {
    public TrackedTextView timeAndPlaceText;
    public TrackedTextView timePlaceDaysText;
    public View childColorBar;
}
