/*
 * Sends short labelled messages both to the app's debug log and to the Crashlytics log. Every
 * helper builds a prefix and ends in log. For example, logButtonClick("Save") calls
 * logClick("Button", "Save"), which calls log("Button click", "Save") and records "Button click:
 * Save".
 */
package com.fenlazo.finder.android.core.util;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.fenlazo.util.debug.Log;

/**
 * Wraps the logging calls and sends the same to Crashlytics
 */
public class CrashlyticsLoggingWrapper {

    public static void log(String prefix, String message) {
        Log.d("%s : %s", prefix, message);
        FirebaseCrashlytics.getInstance().log(prefix + ": " + message);
    }

    public static void logClick(String className, String prefix) {
        // The second argument, though named prefix, becomes the message text.
        log(className + " click", prefix);
    }

    public static void logButtonClick(String button) {
        logClick("Button", button);
    }

    public static void logTextViewClick(String textView) {
        logClick("TextView", textView);
    }

    public static void logImageViewClick(String imageView) {
        logClick("ImageView", imageView);
    }

    public static void logActivity(String activityName) {
        log("Activity", activityName);
    }

    public static void logEditText(String editText) {
        log("EditText", editText);
    }

    public static void logEditTextClick(String editText) {
        logClick("EditText", editText);
    }
}
