/*
 * Image view, built on the project's own image view base, that logs each click, named by resource
 * entry name or "No ID", to the crash logging wrapper.
 */
package com.fenlazo.finder.android.core.ui;

import android.content.Context;
import android.util.AttributeSet;

import com.fenlazo.finder.android.core.util.CrashlyticsLoggingWrapper;
import com.fenlazo.util.ui.ImageView;

public class TrackedImageView extends ImageView {
    public TrackedImageView(Context context) {
        super(context);
    }

    public TrackedImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TrackedImageView(Context context, final AttributeSet attrs,
                            final int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public boolean performClick() {
        // Logged before super.performClick, so the entry is recorded even if a click listener
        // throws.
        CrashlyticsLoggingWrapper.logImageViewClick(getId() == -1 ? "No ID" : getResources().getResourceEntryName(getId()));
        return super.performClick();
    }
}
