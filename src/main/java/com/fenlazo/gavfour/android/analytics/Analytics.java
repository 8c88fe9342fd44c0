/*
 * Forwards event, timing and view tracking to an arbitrary delegate object by reflection, so any
 * class with public trackEvent, trackTiming and trackView methods of the matching signatures can
 * serve. The Method handles are resolved once in the constructor and reused on each call. The
 * static enable and disable methods switch the shared disabled flags of TrackedActivityDelegate
 * and ReferrerCatcher together with the Google Analytics app opt-out.
 */
package com.fenlazo.gavfour.android.analytics;

import android.content.Context;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.fenlazo.util.android.FenlaZoApplication;
import com.fenlazo.util.debug.Log;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/**
 * Uses reflection to call tracking events on the delegate.
 */
public class Analytics {
    public Object delegate;
    public Method trackEvent;
    public Method trackTiming;
    public Method trackView;
    public Context context;

    public Analytics(Object delegate) {
        this.delegate = delegate;
        try {
            // getMethod finds only public methods, inherited ones included; lookup stops at the
            // first missing signature, so the later handles stay null and the failure is only
            // logged.
            trackEvent = this.delegate.getClass().getMethod("trackEvent", String.class, String.class, String.class, Long.class);
            trackTiming = this.delegate.getClass().getMethod("trackTiming", String.class, long.class, String.class, String.class);
            trackView = this.delegate.getClass().getMethod("trackView", String.class);
        } catch (NoSuchMethodException e) {
            Log.e("NoSuchMethodException:  " + delegate.getClass() + ": " + e.getMessage());
        }
        // context is set only when the delegate is itself a Context; otherwise it stays null.
        if (delegate instanceof Context) {
            context = (Context) delegate;
        }
    }

    /**
     * Disables tracking and opts the app out of Google Analytics.
     */
    public static void disableAnalytics() {
        Log.i("disabling analytics");
        TrackedActivityDelegate.disabled = true;
        ReferrerCatcher.disabled = true;
        GoogleAnalytics.getInstance(FenlaZoApplication.getAppContext()).setAppOptOut(true);
    }

    public static void enableAnalytics() {
        Log.i("enabling analytics");
        TrackedActivityDelegate.disabled = false;
        ReferrerCatcher.disabled = false;
        GoogleAnalytics.getInstance(FenlaZoApplication.getAppContext()).setAppOptOut(false);
    }

    public void trackEvent(String category, String action, String label, Long value) {
        if (delegate == null) return;
        // Null becomes -1 so that receivers which unbox the Long, such as TrackedActivityDelegate,
        // get a number.
        if (value == null) value = -1L;
        try {
            trackEvent.invoke(delegate, category, action, label, value);
        } catch (InvocationTargetException e) {
            Log.e("InvocationTargetException trying to trackEvent on " + delegate.getClass() + ": " + e);
        } catch (IllegalAccessException e) {
            Log.e("IllegalAccessException trying to trackEvent on " + delegate.getClass() + ": " + e);
        }
    }

    public void trackTiming(String category, long time, String name, String label) {
        if (delegate == null) return;
        try {
            trackTiming.invoke(delegate, category, time, name, label);
        } catch (InvocationTargetException e) {
            Log.e("InvocationTargetException trying to trackTiming on " + delegate.getClass() + ": " + e);
        } catch (IllegalAccessException e) {
            Log.e("IllegalAccessException trying to trackTiming on " + delegate.getClass() + ": " + e);
        }

    }

    public void trackView(String activityName) {
        if (delegate == null) return;
        try {
            trackView.invoke(delegate, activityName);
        } catch (InvocationTargetException e) {
            Log.e("InvocationTargetException trying to trackView on " + delegate.getClass() + ": " + e);
        } catch (IllegalAccessException e) {
            Log.e("IllegalAccessException trying to trackView on " + delegate.getClass() + ": " + e);
        }

    }

}
