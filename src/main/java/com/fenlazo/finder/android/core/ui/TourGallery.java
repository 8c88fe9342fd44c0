/*
 * Gallery that turns each fling into one D-pad key step, so a swipe moves a single item instead of
 * scrolling by velocity.
 */
package com.fenlazo.finder.android.core.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.widget.Gallery;

public class TourGallery extends Gallery{

    public TourGallery(final Context context, final AttributeSet attrs, final int defStyle) {
        super(context, attrs, defStyle);
    }

    public TourGallery(final Context context, final AttributeSet attrs) {
        super(context, attrs);
    }

    public TourGallery(final Context context) {
        super(context);
    }

    public final boolean isFlingForward(final MotionEvent e1, final MotionEvent e2) {
        // if fling is from right to left e2 will be smaller than e1
        return e2.getX() > e1.getX();
    }

    @Override
    public boolean onFling(final MotionEvent e1, final MotionEvent e2, final float velocityX, final float velocityY) {
        // A rightward swipe sends DPAD_LEFT; any other, for example x going from 300 to 100, sends
        // DPAD_RIGHT. Returning true consumes the fling.
        onKeyDown(isFlingForward(e1, e2) ? KeyEvent.KEYCODE_DPAD_LEFT : KeyEvent.KEYCODE_DPAD_RIGHT, null);
        return true;
    }
}
