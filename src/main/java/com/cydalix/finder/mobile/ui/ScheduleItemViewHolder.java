/*
 * Holds a schedule row's time-and-place text, day selector and arrow image; getView returns the
 * arrow.
 */
package com.cydalix.finder.mobile.ui;

import android.widget.ImageView;
import android.widget.TextView;

public class ScheduleItemViewHolder implements ViewHolder {
    public TextView txtTimePlace;
    public DaySelectorView daySelectorView;
    public ImageView imgArrow;

    @Override
    public ImageView getView() {
        return imgArrow;
    }
}
