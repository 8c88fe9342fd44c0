package com.fenlazo.finder.android.core.ui;

import android.view.View;

/**
 * The views of one history row (R.layout.history_list_item), kept in the row's tag by
 * HistoryScreenAdapter.
 */
public class HistoryListViewHolder {
    public TrackedTextView time;
    public TrackedTextView address;
    public TrackedTextView accuracyType;
    public View childColorBar;
}
