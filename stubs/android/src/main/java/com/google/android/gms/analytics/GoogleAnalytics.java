package com.google.android.gms.analytics;

import android.app.Activity;
import android.content.Context;

/**
 * Stand-in for Google Analytics (play-services-analytics). The one served build that holds these
 * classes, 8.4.0, fails at getInstance against the newer Play services libraries the app uses, and
 * there is no analytics server here: trackers keep their fields, and hits go nowhere.
 */
public class GoogleAnalytics {

    private static GoogleAnalytics instance;

    private final Logger logger = level -> { };

    public static synchronized GoogleAnalytics getInstance(Context context) {
        if (instance == null) {
            instance = new GoogleAnalytics();
        }
        return instance;
    }

    /**
     * The tracker's configuration resource sets no fields here.
     */
    public Tracker newTracker(int configResId) {
        return new Tracker();
    }

    public Tracker newTracker(String trackingId) {
        Tracker tracker = new Tracker();
        tracker.set("&tid", trackingId);
        return tracker;
    }

    public Logger getLogger() {
        return logger;
    }

    public void reportActivityStart(Activity activity) {
    }

    public void reportActivityStop(Activity activity) {
    }

    public void setAppOptOut(boolean optOut) {
    }
}
