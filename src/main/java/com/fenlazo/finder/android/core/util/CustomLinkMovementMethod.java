package com.fenlazo.finder.android.core.util;

import android.content.Context;
import android.text.Layout;
import android.text.Spannable;
import android.text.method.LinkMovementMethod;
import android.text.method.MovementMethod;
import android.text.style.URLSpan;
import android.view.MotionEvent;
import android.widget.TextView;

/**
 * Utility Method class that handles LinkMovements
 */

public class CustomLinkMovementMethod extends LinkMovementMethod {

    /**
     * A single shared instance. getInstance returns a separate instance per caller, so clicks go
     * to the context that requested the instance.
     */
    public static CustomLinkMovementMethod sharedInstance = new CustomLinkMovementMethod();
    public static Context context;

    private Context listenerContext;

    /**
     * An interface that must be implemented by the activity that calls{@link #getInstance(Context)} to get the callback of the click.
     */

    public interface LinkMovementMethodListener {
        /**
         * Listener called when a Link is tapped by the user in the TextView
         *
         * @param url link which has been tapped
         */
        void onLinkMovementMethodClicked(String url);
    }

    /**
     * Returns instance of the LinkMovementMethod with custom implementation to all the click on links.
     *
     * @param toContext which invokes this method must implement LinkMovementMethodListener
     * @return instance of LinkMovementMethod.
     */

    public static MovementMethod getInstance(Context toContext) {
        CustomLinkMovementMethod method = new CustomLinkMovementMethod();
        method.listenerContext = toContext;
        return method;
    }

    /**
     * Overriding onTouch to know the Link which is being tapped by the user.
     *
     * @param widget of type {@link TextView}.
     * @param buffer of type {@link Spannable}.
     * @param event  of type {@link MotionEvent}
     * @return true, if a tapped Link was passed to the listener, otherwise the result of the default handling.
     */
    @Override
    public boolean onTouchEvent(TextView widget, Spannable buffer, MotionEvent event) {
        // Only ACTION_UP is intercepted. Down and move still reach the default handling.
        int action = event.getAction();

        if (action == MotionEvent.ACTION_UP) {
            int x = (int) event.getX();
            int y = (int) event.getY();

            // Converts view coordinates to layout coordinates: subtract padding, then add scroll.
            // For example, a touch at x=50 with left padding 16 and scrollX 0 becomes x=34.
            x -= widget.getTotalPaddingLeft();
            y -= widget.getTotalPaddingTop();

            x += widget.getScrollX();
            y += widget.getScrollY();

            Layout layout = widget.getLayout();
            int line = layout.getLineForVertical(y);
            int off = layout.getOffsetForHorizontal(line, x);

            // A zero-length range returns every URLSpan that covers the touched character.
            URLSpan[] link = buffer.getSpans(off, off, URLSpan.class);
            if (link.length != 0) {
                // Only the first of any overlapping spans is reported. The context given to
                // getInstance must implement LinkMovementMethodListener or the cast throws.
                String url = link[0].getURL();
                ((LinkMovementMethodListener) listenerContext).onLinkMovementMethodClicked(url);
                // Consuming the event skips the default handling, which would otherwise run the
                // span's own click.
                return true;
            }
        }
        // Taps outside a link and all other actions fall through to LinkMovementMethod.
        return super.onTouchEvent(widget, buffer, event);
    }
}
