package com.optimizely;

import android.app.Application;
import android.view.View;

/**
 * Stand-in for the classic Optimizely Android SDK (A/B experiments), which no registry serves. It
 * reaches no experiment server, so every live variable keeps the default the app passes, and
 * tags, ids and events go nowhere.
 */
public final class Optimizely {

    private Optimizely() {
    }

    public static void startOptimizelyWithAPIToken(String token, Application application) {
    }

    public static void setOptimizelyId(String id, View view) {
    }

    public static void setCustomTag(String name, String value) {
    }

    public static void refreshExperiments() {
    }

    public static void trackEvent(String event) {
    }

    public static Variable.LiveVariable<Boolean> booleanForKey(String key, boolean defaultValue) {
        return new Variable.LiveVariable<>(defaultValue);
    }
}
