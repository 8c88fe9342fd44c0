/*
 * Holds an add-schedule row's label and arrow image; getView returns the arrow.
 */
package com.cydalix.finder.mobile.ui;

import android.widget.ImageView;
import android.widget.TextView;

public class ScheduleAddViewHolder implements ViewHolder {
    public TextView txtAddSchedule;
    public ImageView imgArrow;
    
    @Override
    public ImageView getView() {
        return imgArrow;
    }
}
