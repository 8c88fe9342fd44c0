/*
 * Button that records which button was clicked, by its resource entry name, in the crash logging
 * wrapper before normal click handling.
 */
package com.fenlazo.finder.android.core.ui;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatButton;

import com.fenlazo.finder.android.core.util.CrashlyticsLoggingWrapper;

public class TrackedButton extends AppCompatButton {
    public TrackedButton(Context context) {
        super(context);
    }

    public TrackedButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TrackedButton(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public boolean performClick() {
        // An id of -1 (View.NO_ID) is logged as "No ID", since such a view has no resource name.
        CrashlyticsLoggingWrapper.logButtonClick(getId() == -1 ? "No ID" : getResources().getResourceEntryName(getId()));
        return super.performClick();
    }
}
