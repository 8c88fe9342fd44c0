/*
 * Reflectively forwards trackEvent with an int value to a delegate, looking the method up again on
 * every call.
 */
package com.fenlazo.gavfour.android.analytics;

import com.fenlazo.util.debug.Log;

import java.lang.reflect.InvocationTargetException;

/**
 * Uses reflection to call tracking events on the delegate.
 */
public class MapAnalytics {
    public Object delegate;
    public MapAnalytics(Object delegate) {
        this.delegate = delegate;
    }

    public void trackEvent(String category, String action, String label, int value) {
        if (delegate == null) return;
        try {
            // getDeclaredMethod sees only methods declared on the delegate's own class, not
            // inherited ones, and needs a primitive int parameter; each lookup or invocation
            // failure is logged and swallowed.
            delegate.getClass().getDeclaredMethod("trackEvent", String.class, String.class, String.class, int.class)
                    .invoke(delegate, category, action, label, value);
        } catch (NoSuchMethodException e) {
            Log.e("NoSuchMethodException trying to trackEvent on " + delegate.getClass() + ": " + e.getMessage());
        } catch (InvocationTargetException e) {
            Log.e("InvocationTargetException trying to trackEvent on " + delegate.getClass() + ": " + e.getMessage());
        } catch (IllegalAccessException e) {
            Log.e("IllegalAccessException trying to trackEvent on " + delegate.getClass() + ": " + e.getMessage());
        }
    }
}
