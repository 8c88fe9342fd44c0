/*
 * ScrollView that calls an optional listener whenever a scroll change leaves the bottom of its
 * last child exactly level with the bottom of the visible area, and reports whether that child is
 * taller than the view.
 */
package com.cydalix.finder.mobile.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ScrollView;

public class CustomScrollView extends ScrollView {

    CustomScrollViewInterface mListener;

    public CustomScrollView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public CustomScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CustomScrollView(Context context) {
        super(context);
    }

    public void setScrollListener(CustomScrollViewInterface listener) {
        mListener = listener;
    }

    public boolean isScrollable() {
        // Needs at least one child; the last child is treated as the scrolled content.
        View view = getChildAt(getChildCount() - 1);
        return getHeight() < view.getHeight();
    }

    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        View view = getChildAt(getChildCount() - 1);
        // Zero only at the very end: a child bottom of 1200 with a height of 800 and scrollY 400
        // gives 1200 - 1200 = 0.
        int diff = (view.getBottom() - (getHeight() + getScrollY()));
        if (diff == 0 && mListener != null) {
            mListener.onReachingTheBottom();
        }
        super.onScrollChanged(l, t, oldl, oldt);
    }
}
