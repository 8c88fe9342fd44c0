package com.fenlazo.finder.android.core.analytics;

import com.fenlazo.util.debug.Log;

/**
 * Generic analytics tracker to ensure prerequisites are met to send analytics events.
 */
public abstract class AnalyticsTracker {

    public AnalyticsTracker() {
    }

    /**
     * Guards every request to send an analytics event: the event is only sent when
     * {@link #canSend()} allows it.
     *
     * @return true if the event was sent.
     */
    public final boolean send() {
        boolean sent;
        // send is final, so callers of send cannot bypass this check; subclasses change the rule
        // only by overriding canSend.
        if (canSend()) {
            // sent is set before doSend runs. If doSend throws, the exception reaches the caller
            // and nothing is returned.
            sent = true;
            doSend();
        } else {
            Log.dw("Unable to send this event %s", this.getClass().getSimpleName());
            sent = false;
        }
        return sent;
    }

    /**
     * Method to be overridden by subclasses actually send the event.
     */
    public abstract void doSend();

    /**
     * Method indicates whether an event is allowed to be sent to analytics server.
     * @return true if this event can be sent.
     */
    public boolean canSend() {
        // By default every event may be sent.
        return true;
    }

    /**
     * Hook for subclasses to track user engagement; does nothing by default.
     */
    public void trackUserEngagement() {
    }
}
