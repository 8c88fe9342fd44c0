package com.fenlazo.util.ui;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;

/**
 * Drops resource-set drawables while its window is hidden and reloads them from the remembered ids
 * when shown again.
 */
public class ImageView extends android.widget.ImageView {

    public boolean imageResourceSet = false;
    public int imageResId;
    public boolean backgroundResourceSet = false;
    public int backgroundResId;

    public ImageView(Context context) {
        super(context);
    }

    public ImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void onWindowVisibilityChanged(int visibility) {
        // Only drawables set through setImageResource or setBackgroundResource can be reloaded.
        // An image set directly clears its flag; once set, the background flag is never cleared.
        if (imageResourceSet || backgroundResourceSet) {
            switch (visibility) {
                case View.GONE:
                case View.INVISIBLE:
                    releaseDrawable();
                    break;
                case View.VISIBLE:
                    regainDrawable();
                    break;
            }
        }

        super.onWindowVisibilityChanged(visibility); // called after the release above
    }

    public void releaseDrawable() {
        if (imageResourceSet) {
            // The super call keeps the flag and id for regainDrawable.
            super.setImageDrawable(null);
        }

        if (backgroundResourceSet) {
            ViewUtil.setBackground(this, null);
        }
    }

    public void regainDrawable() {
        if (imageResourceSet) {
            super.setImageResource(imageResId); // don't make this call recursive
        }

        if (backgroundResourceSet) {
            super.setBackgroundResource(backgroundResId); // don't make this call recursive
        }
    }

    @Override
    public void setBackgroundResource(int resId) {
        super.setBackgroundResource(resId);
        backgroundResId = resId;
        backgroundResourceSet = true;
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
        imageResourceSet = false;
    }

    @Override
    public void setImageResource(int resId) {
        super.setImageResource(resId);
        imageResId = resId;
        imageResourceSet = true;
    }


}
