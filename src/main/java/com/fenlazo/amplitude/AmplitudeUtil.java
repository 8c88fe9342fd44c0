/*
 * Wraps the Amplitude SDK singleton behind static calls that share one flag. initAmplitude must
 * run first: it reads the API key from Conf, sets up the singleton and sets the flag only if a key
 * was found. Every SDK-facing method checks the flag through checkInitialized and throws
 * NotInitializedException while it is false, so a missing key makes later tracking calls fail
 * loudly. The two constructJSONObject helpers build property objects for trackEvent and
 * setUserProperties and do not need initialization.
 */
package com.fenlazo.amplitude;

import android.app.Activity;
import android.app.Application;
import android.support.annotation.Nullable;

import com.amplitude.api.Identify;
import com.fenlazo.util.java.Conf;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class AmplitudeUtil {

    /**
     * Checked exception thrown by every SDK-facing method here when it is called before a
     * successful initAmplitude.
     */
    @SuppressWarnings("serial")
    public static class NotInitializedException extends Exception {
        public NotInitializedException(String msg) {
            super(msg);
        }
    }

    /**
     * Becomes true only after the SDK was initialized with a non-null key and is never reset, so
     * later initAmplitude calls do nothing.
     */
    private static boolean initialized = false;

    private AmplitudeUtil() {}

    /** Initialize the Amplitude analytics SDK. */
    public static void initAmplitude(Activity activity) {
        initAmplitude(activity.getApplication());

    }

    /** Initialize the Amplitude analytics SDK. */
    public static void initAmplitude(Application app) {
        if (!initialized) {
            final String AMPLITUDE_API_KEY = Conf.getStr("AMPLITUDE_API_KEY");
            // Without a key the flag stays false, so a later call can still initialize once Conf
            // returns a key.
            if (AMPLITUDE_API_KEY != null) {
                // Location listening starts disabled here, and trackLocation(true) is the only way
                // this class turns it back on.
                com.amplitude.api.Amplitude.getInstance()
                        .initialize(app.getApplicationContext(), AMPLITUDE_API_KEY)
                        .enableForegroundTracking(app).disableLocationListening();
                initialized = true;
            }
        }
    }

    /**
     * This is to give an user the option to opt out of recording his activities
     */
    public static void setOptOut(boolean optOut) throws NotInitializedException {
        checkInitialized();
        com.amplitude.api.Amplitude.getInstance().setOptOut(optOut);
    }

    private static void checkInitialized() throws NotInitializedException {
        if (!initialized) {
            throw new  NotInitializedException("Amplitude has not yet been initialized, so unable to track anything.");
        }
    }

    public static void trackSessionEvents(boolean enabled) throws NotInitializedException {
        checkInitialized();
        com.amplitude.api.Amplitude.getInstance().trackSessionEvents(enabled);
    }

    public static void trackLocation(boolean enabled) throws NotInitializedException {
        checkInitialized();
        if (enabled) {
            com.amplitude.api.Amplitude.getInstance().enableLocationListening();
        }
        else {
            com.amplitude.api.Amplitude.getInstance().disableLocationListening();
        }
    }

    public static void setUserId(String userId) throws NotInitializedException {
        checkInitialized();
        com.amplitude.api.Amplitude.getInstance().setUserId(userId);
    }

    public static void identifyUserProperty(Identify event) throws NotInitializedException {
        checkInitialized();
        com.amplitude.api.Amplitude.getInstance().identify(event);
    }

    public static void setUserProperties(JSONObject obj) throws NotInitializedException {
        checkInitialized();
        com.amplitude.api.Amplitude.getInstance().setUserProperties(obj);
    }

    /** Track an event with no event properties with Amplitude */
    public static void trackEvent(String eventName) throws NotInitializedException {
        // A null properties object sends the event bare; the initialization check happens in the
        // two-argument overload.
        trackEvent(eventName, null);
    }

    /** Track an event with event properties with Amplitude */
    public static void trackEvent(String eventName, @Nullable JSONObject obj) throws NotInitializedException {
        checkInitialized();
        com.amplitude.api.Amplitude.getInstance().logEvent(eventName, obj);
    }

    /** Construct a JSONObject containing entries given in the map */
    public static JSONObject constructJSONObject(@Nullable Map<String, Object> map) throws JSONException {
        // A null or empty map yields an empty object, and a JSONException from any entry stops the
        // loop and propagates, so the partly filled object is never returned.
        JSONObject obj = new JSONObject();
        if (map != null) {
            for (Map.Entry<String, Object> entry: map.entrySet()){
                try {
                     obj.put(entry.getKey(), entry.getValue());
                } catch (JSONException jsone) {
                    throw jsone;
                }
            }
        }
        return obj;
    }

    /** Construct a JSONObject with the array of keys being the keys and the array of values being the values of the dictionary */
    public static JSONObject constructJSONObject(final String[] keys, final Object[] values) throws JSONException {
        JSONObject json = new JSONObject();
        // Any mismatch returns an empty object instead of failing: for keys {"a","b"} and values
        // {1} the lengths differ and {} comes back, as it does for null or empty arrays.
        if ( keys != null && values != null &&
                keys.length == values.length &&
                keys.length != 0 &&
                values.length != 0 ) {

            for (int i = 0; i < keys.length; i++) {
                try {
                    json.put(keys[i], values[i]);
                } catch (JSONException e) {
                    throw e;
                }
            }
        }
        return json;

    }


}
