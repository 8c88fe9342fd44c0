/*
 * Holds process-wide Google Analytics state: one lazily created GoogleAnalytics instance and a map
 * of Trackers keyed by caller-chosen names. The getTracker overloads that create trackers build
 * one on the first request and return the cached one afterwards. The default tracker comes from
 * the analytics XML resource, and a Conf property can supply its tracking ID. The synchronized
 * static methods serialize map access.
 */
package com.fenlazo.gavfour.android;

import android.annotation.SuppressLint;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.Tracker;
import com.fenlazo.gavfour.R;
import com.fenlazo.util.android.FenlaZoApplication;
import com.fenlazo.util.debug.Log;
import com.fenlazo.util.java.Conf;

import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.Map;

public class FenlaZoTracker {

    public static Map<String, Tracker> trackers = new HashMap<>();
    public static volatile GoogleAnalytics googleAnalytics;
    public static final Object lock = new Object();
    public static Class R_string;

    @SuppressLint("MissingPermission")
    public static GoogleAnalytics getGoogleAnalytics() {
        // The volatile field lets this unlocked first check see a fully built instance, and the
        // second check inside the lock stops two threads from both creating one.
        if (googleAnalytics == null) {
            synchronized (lock) {
                if (googleAnalytics == null) {
                    googleAnalytics = GoogleAnalytics.getInstance(FenlaZoApplication.getAppContext());
                }
            }
        }
        return googleAnalytics;
    }

    public static int getResId(String resName, Class<?> c) {
        try {
            Field idField = c.getDeclaredField(resName);
            // Reads a static int field, such as a resource ID, by name; getInt ignores its
            // argument for static fields, and any failure is logged and returns -1.
            return idField.getInt(idField);
        } catch (Exception e) {
            Log.e(e.getMessage());
            return -1;
        }
    }

    public static synchronized Tracker getTracker() {
        if (trackers.get("DEFAULT_TRACKER") == null) {
            Tracker t = getGoogleAnalytics().newTracker(R.xml.analytics);
            String tid = t.get("&tid");
            // Falls back to the GA_TRACKING_ID setting only when the XML gave no ID or one
            // containing INVALID; otherwise the XML value stands.
            if (tid == null || tid.contains("INVALID")){
                String gaTrackingId = Conf.getStr("GA_TRACKING_ID");
                if (gaTrackingId != null) {
                    Log.d("overriding GA tracking ID using GA_TRACKING_ID: "+gaTrackingId);
                    t.set("&tid", gaTrackingId);
                } else {
                    Log.e("INVALID GA TRACKING ID: either set ga_trackingId in R.xml.analytics, or, set a Conf prop GA_TRACKING_ID. (If both, latter overrides.)");
                }
            }
            Log.i("GA tracking ID: "+t.get("&tid"));

            if(Conf.getStr("GA_VERBOSE") != null)
                getGoogleAnalytics().getLogger().setLogLevel(Conf.getBool("GA_VERBOSE") ? 0 : 1);
            t.enableAdvertisingIdCollection(true);
            trackers.put("DEFAULT_TRACKER", t);
        }
        return trackers.get("DEFAULT_TRACKER");
    }

    public static void populateRes() {
        if (R_string == null) {
            String packageName = FenlaZoApplication.getAppContext().getPackageName();
            try {
                R_string = Class.forName(packageName + ".R$string");
            } catch (ClassNotFoundException e) {
                Log.e("cannot instantiate R: " + e);
            }
        }
    }

    public static synchronized Tracker getTracker(String trackerId, String trackingId) {
        // Only the first call per trackerId creates a tracker: after ("a", "id1"), a call with
        // ("a", "id2") returns the id1 tracker.
        if (trackers.get(trackerId) == null) {
            populateRes();
            trackers.put(trackerId, getGoogleAnalytics().newTracker(trackingId));
        }
        return trackers.get(trackerId);
    }

    public static synchronized Tracker getTracker(String trackerId, int id) {
        if (trackers.get(trackerId) == null) {
            populateRes();
            trackers.put(trackerId, getGoogleAnalytics().newTracker(id));
        }
        return trackers.get(trackerId);
    }

    public static synchronized Tracker getTracker(String trackerId) {
        return trackers.get(trackerId);
    }
}
