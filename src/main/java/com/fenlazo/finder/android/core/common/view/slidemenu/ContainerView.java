/*
 * A RelativeLayout whose layout pass can be frozen through updateLayoutParams. While frozen,
 * onLayout leaves the children where they are. Also while frozen, onMeasure adds the stored offset
 * to the incoming width measure spec before measuring. When not frozen, it lays out normally and
 * then requests another layout pass.
 */
package com.fenlazo.finder.android.core.common.view.slidemenu;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

public class ContainerView extends RelativeLayout {

    public boolean layoutFrozen = false;
    public int offset = 0;

    public ContainerView(Context context) {
        super(context);
    }

    public ContainerView(Context context,
                         AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void onLayout(boolean changed,
                            int l,
                            int t,
                            int r,
                            int b) {
        if (!layoutFrozen) {
            super.onLayout(changed, l, t, r, b);
            requestLayout();
        }
    }

    @Override
    public void onMeasure(int widthMeasureSpec,
                             int heightMeasureSpec) {
        // While frozen, the width spec is widened by the offset.
        int widthSpec = widthMeasureSpec;
        if (layoutFrozen) {
            // The offset is added to the packed spec integer, mode bits included. For example, an
            // EXACTLY spec for 300px plus an offset of 20 measures at 320px EXACTLY, as long as
            // the sum stays within the spec's size bits.
            widthSpec += offset;
        }
        super.onMeasure(widthSpec, heightMeasureSpec);
    }

    /**
     * Only stores the two values, which the next measure and layout passes read; nothing here
     * requests a new pass.
     */
    public void updateLayoutParams(boolean layoutFrozen,
                                   int offset) {
        this.layoutFrozen = layoutFrozen;
        this.offset = offset;
    }
}
