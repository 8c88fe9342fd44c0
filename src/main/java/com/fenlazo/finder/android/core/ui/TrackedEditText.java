/*
 * EditText that records each click and each loss of window focus, by resource entry name, in the
 * crash logging wrapper.
 */
package com.fenlazo.finder.android.core.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.EditText;

import com.fenlazo.finder.android.core.util.CrashlyticsLoggingWrapper;

public class TrackedEditText extends EditText {
    public TrackedEditText(Context context) {
        super(context);
    }

    public TrackedEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TrackedEditText(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void onWindowFocusChanged(boolean hasWindowFocus) {
        // Only losing focus is logged; the super call runs afterward in both cases.
        if (!hasWindowFocus) {
            CrashlyticsLoggingWrapper.logEditText(getId() == -1 ? "No ID" : getResources().getResourceEntryName(getId()));
        }
        super.onWindowFocusChanged(hasWindowFocus);
    }

    @Override
    public boolean performClick() {
        // A view without an id (-1) is logged as "No ID"; the log happens before the click is
        // handled.
        CrashlyticsLoggingWrapper.logEditTextClick(getId() == -1 ? "No ID" : getResources().getResourceEntryName(getId()));
        return super.performClick();
    }
}
