/*
 * A ScrollView that tells an optional listener when the scroll position brings its last child's
 * bottom edge exactly to the bottom of the visible area.
 */
package com.fenlazo.finder.android.core.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ScrollView;

public class CustomScrollView extends ScrollView {
    public CustomScrollViewInterface scrollListener;

    public CustomScrollView(Context context) {
        super(context);
    }

    public CustomScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CustomScrollView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public boolean isScrollable() {
        // True when the last child is taller than this view, so there is content to scroll.
        View view = getChildAt(getChildCount() - 1);

        return getHeight() < view.getHeight();
    }

    @Override
    public void onScrollChanged(int l, int t, int oldl, int oldt) {
        View view = getChildAt(getChildCount() - 1);
        // E.g. child bottom 1500, view height 500 and scrollY 1000 give 0, which fires the
        // callback.
        int diff = (view.getBottom() - (getHeight() + getScrollY()));

        if (diff == 0) {
            if (scrollListener != null) {
                scrollListener.onReachingTheBottom();
            }
        }

        super.onScrollChanged(l, t, oldl, oldt);
    }

    public void setScrollListener(CustomScrollViewInterface scrollListener) {
        this.scrollListener=scrollListener;
    }
}
