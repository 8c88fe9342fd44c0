/*
 * Holds a row's asset name text and photo image; getView returns the photo.
 */
package com.cydalix.finder.mobile.ui;

import android.widget.ImageView;
import android.widget.TextView;

public class ScheduleNameViewHolder implements ViewHolder {
    public TextView txtAssetName;
    public ImageView imgAssetPhoto;

    @Override
    public ImageView getView() {
        return imgAssetPhoto;
    }
}
