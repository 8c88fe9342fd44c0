package com.fenlazo.finder.android.core.analytics;

import android.app.Activity;
import android.app.Application;

import androidx.annotation.Nullable;

import com.amplitude.api.Amplitude;
import com.amplitude.api.Identify;
import com.fenlazo.util.debug.Log;
import com.fenlazo.util.java.Conf;

import java.util.Arrays;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Utility class for Amplitude functions.
 */
public class AmplitudeUtil {
    /**
     * Set only by initializeAmplitude, and only once an API key was found. Every tracking method
     * checks it through checkInitialized, so when the key is absent it stays false and those calls
     * throw.
     */
    public static boolean initialized;

    /**
     * Passes the Application rather than the Activity, so Amplitude keeps the application context
     * and foreground tracking is registered on the Application.
     */
    public static void initialize(Activity activity) {
        //initialize amplitude
        initializeAmplitude(activity.getApplication());
    }

    /**
     * Converts an array of String keys and array of Objects to a JSONObject
     * @param keys an array of String keys
     * @param values an array of Object values
     * @return JSONObject containing key/value pairs.
     */
    public static JSONObject constructJSONObject(String[] keys, Object[] values) throws JSONException {
        JSONObject eventProperties = new JSONObject();
        // Null arrays, arrays of different lengths and empty arrays are not an error: the inputs
        // are logged and an empty object is returned. For example, keys {"a","b"} with values {1}
        // yields {}.
        if ((keys != null) && (values != null) && (keys.length == values.length)
                && (keys.length != 0) && (values.length != 0)) {
            // Pairs are matched by index. A repeated key keeps its last value, because put
            // replaces the earlier mapping.
            for (int i = 0; i < keys.length; i++) {
                try {
                    eventProperties.put(keys[i], values[i]);
                } catch (JSONException e) {
                    Log.dw("json object exception %s", e.toString());
                    // Rethrown after logging, so one bad pair aborts the call and the caller never
                    // gets a partly filled object.
                    throw e;
                }
            }
        } else {
            Log.dw("Received invalid inputs keys %s and values %s", Arrays.toString(keys),
                   Arrays.toString(values));
        }
        return eventProperties;
    }

    /**
     * Sets Amplitude User Properties
     * @param userProperties json object of Amplitude User Properties.
     * @throws NotInitializedException Indicates that amplitude is not yet initialized
     */
    public static void setUserProperties(JSONObject userProperties) throws NotInitializedException {
        checkInitialized();

        Amplitude.getInstance().setUserProperties(userProperties);
    }


    /**
     * Track Amplitude Event
     * @param event name of Amplitude event.
     */
    public static void trackEvent(String event) throws NotInitializedException {
        // Passing null logs the event with no properties.
        AmplitudeUtil.trackEvent(event, null);
    }

    /**
     * Track Amplitude Location Listening
     * @param enable if true, enables location listening, else disables location listening
     */
    public static void trackLocation(boolean enable) throws NotInitializedException {
        checkInitialized();

        if (enable) {
            Amplitude.getInstance().enableLocationListening();
        } else {
            Amplitude.getInstance().disableLocationListening();
        }
    }

    /**
     * Track Amplitude Session Events
     * @param enable if true, enables session tracking, else disables session tracking
     */
    public static void trackSessionEvents(boolean enable) throws NotInitializedException {
        checkInitialized();

        Amplitude.getInstance().trackSessionEvents(enable);
    }

    /**
     * Initializes amplitude and sets default behavior
     * @param application the application
     */
    public static void initializeAmplitude(Application application) {
        // A second call is only logged, so the first application and key stay in effect.
        if (!initialized) {
            String apiKey = Conf.getStr("AMPLITUDE_API_KEY");
            if (apiKey != null) {
                    // Location listening starts off and stays off until trackLocation(true) is
                    // called.
                    Amplitude.getInstance()
                         .initialize(application.getApplicationContext(), apiKey)
                         .enableForegroundTracking(application)
                         .disableLocationListening();
                // Set only after the whole builder chain returns, so if initialization throws the
                // flag stays false.
                initialized = true;
            } else {
                Log.de("Not initializing Amplitude because AMPLITUDE_API_KEY key has not been set");
            }
        } else {
            Log.dw("Amplitude has already been initialized");
        }

    }

    /**
     * Track Amplitude Event with Event Properties
     * @param event name of Amplitude event.
     * @param eventProperties json object of Amplitude Event Properties
     */
    public static void trackEvent(String event, @Nullable JSONObject eventProperties) throws NotInitializedException{
        checkInitialized();

        Log.d("Tracking %s", event);
        Amplitude.getInstance().logEvent(event, eventProperties);
    }


    /**
     * Set Amplitude Opt out
     * @param optedOut if true, opts out, else opts in
     * @throws NotInitializedException Indicates that amplitude is not yet initialized
     */
    public static void setOptOut(boolean optedOut) throws NotInitializedException {
        checkInitialized();

        Amplitude.getInstance().setOptOut(optedOut);
    }

    /**
     * The exception is checked, so each caller must decide what to do when Amplitude is not ready.
     */
    public static void checkInitialized() throws NotInitializedException {
        if (!initialized) {
            throw new NotInitializedException("Amplitude has not yet been initialized, so unable "
                + "to track anything.");
        }
    }

    public static void setUserId(String id) throws NotInitializedException {
        checkInitialized();

        Amplitude.getInstance().setUserId(id);
    }

    public static void identify(Identify identity) throws NotInitializedException {
        checkInitialized();

        Amplitude.getInstance().identify(identity);
    }

    /**
        * Convert Map to JSONObject.
        *
        * @param propertiesMap map with properties to convert
        * @return JSONObject with properties
        */
    public static JSONObject mapToJsonObject(@Nullable Map<String, Object> propertiesMap)
            throws JSONException {
        JSONObject jsonObject = new JSONObject();
        // A null map gives an empty object, not null, which matches what constructJSONObject
        // returns for invalid input.
        if (propertiesMap == null) {
            return jsonObject;
        }

        // Same rule as constructJSONObject: a failing entry is logged and rethrown, and no partial
        // object is returned.
        try {
            for (Map.Entry<String, Object> entry : propertiesMap.entrySet()) {
                jsonObject.put(entry.getKey(), entry.getValue());
            }
        } catch (JSONException e) {
            Log.dw("json object exception %s", e.toString());
            throw e;
        }
        return jsonObject;
    }

    public static class NotInitializedException extends Exception {
        public NotInitializedException(String message) {
            super(message);
        }
    }
}
