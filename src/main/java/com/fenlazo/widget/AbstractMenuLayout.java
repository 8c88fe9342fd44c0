package com.fenlazo.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

/**
 * A menu placed as the first child of RootLayout's menu view. It reports the selected item, so
 * RootLayout can draw the carat beside it, and asks RootLayout to move the carat when another item
 * is chosen. Without one, RootLayout draws no carat.
 */
public abstract class AbstractMenuLayout extends LinearLayout {

    /**
     * How a menu drives the carat of its RootLayout.
     */
    public interface OnAnimateCaratListener {

        /**
         * Moves the carat from the selected item to the given one over duration milliseconds.
         */
        void animateCaratToView(View unSelectedItem, int duration);

        void setCaratOffset(int offset);
    }

    public AbstractMenuLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public abstract void setAnimateCaratListener(OnAnimateCaratListener listener);

    /**
     * The item the carat points at, or null when none is selected.
     */
    public abstract View getSelectedChildView();

    /**
     * Called when the carat has reached the item chosen through animateCaratToView.
     */
    public abstract void caratAnimationFinished();
}
