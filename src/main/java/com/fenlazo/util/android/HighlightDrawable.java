package com.fenlazo.util.android;

import android.graphics.LightingColorFilter;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;

import com.fenlazo.util.debug.Log;

/**
 * HighlightDrawable. Sets the color filter to the given highlight color when
 * the pressed state is reported and clears it otherwise.
 */ 
public class HighlightDrawable extends LayerDrawable {
    /**
     * Read at each pressed-state change, so a new value shows from the next state change on.
     */
    public int color;

    public HighlightDrawable(Drawable drawable) {
        // The default multiplier scales each RGB channel by 0x44/0xFF, about 27%. A channel of 200
        // becomes about 53, so the highlight darkens the image.
        this(drawable, 0x00444444);
    }

    public HighlightDrawable(Drawable drawable, int color) {
        super(new Drawable[] { drawable });
        this.color = color;
    }

    /**
     * Inform caller drawable is subject to changes based on state.
     * 
     * @return always true for this class.
     */
    @Override
    public boolean isStateful() {
        return true;
    }

    /**
     * Change color filter for states pressed or not pressed.
     */
    @Override
    public boolean onStateChange(int[] state) {
        Log.d("onStateChange()");
        for (int s : state) {
            if (s == android.R.attr.state_pressed) {
                Log.d("state_pressed --> setting color filter");
                // LightingColorFilter ignores the multiplier's alpha byte, and the added color is
                // zero. Only RGB is scaled, and the image's alpha is kept.
                super.setColorFilter(new LightingColorFilter(color, 0x00000000));
                super.invalidateSelf();
                return true;
            }
        }
        Log.d("NOT state_pressed --> clearing color filter");
        super.setColorFilter(null);
        super.invalidateSelf();
        return true;
    }
    
    public void setColor(int color) {
        this.color = color;
    }
}
