package com.fenlazo.finder.android.core.util;

import android.text.style.ClickableSpan;
import android.view.View;

/**
 * Clickable span that forwards clicks to the given listener.
 */
public class InternalURLSpan extends ClickableSpan {

    public View.OnClickListener listener;

    /**
     * Constructor which takes a click listener.
     */
    public InternalURLSpan(View.OnClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(View widget) {
        // The listener must be non-null by the time of the click, since the call is not guarded.
        listener.onClick(widget);
    }
}
