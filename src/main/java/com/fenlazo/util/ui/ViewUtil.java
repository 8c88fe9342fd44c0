package com.fenlazo.util.ui;

import android.graphics.drawable.Drawable;
import android.view.View;

/**
 * View helpers.
 */
public class ViewUtil {

    /**
     * Sets the view's background; null removes it.
     */
    public static void setBackground(View view, Drawable background) {
        view.setBackground(background);
    }
}
