/*
 * Lets list row holders expose one ImageView through a common getView call.
 */
package com.cydalix.finder.mobile.ui;

import android.widget.ImageView;

public interface ViewHolder {
    public ImageView getView();
}
