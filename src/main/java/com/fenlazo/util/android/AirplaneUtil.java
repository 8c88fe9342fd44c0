package com.fenlazo.util.android;

import android.content.Context;
import android.content.Intent;
import android.provider.Settings;

import com.fenlazo.util.debug.Log;

public class AirplaneUtil {
    public static final String ON = "airplane_mode_on";
    public static final String AIRPLANE_MODE_STATE = "state";

    /**
     * Get a boolean indicating whether or not airplane mode is enabled.
     *
     * @param context The context to use.
     * @return A boolean indicating whether or not airplane mode is enabled.
     */
    public static boolean getAirplaneMode(final Context context) {
        // A missing setting reads as 0. Only exactly 1 counts as enabled.
        int code = Settings.System.getInt(context.getContentResolver(),
                ON, 0);
        boolean enabled = (code == 1);

        Log.v("airplane mode: " + enabled);

        return enabled;
    }

    /**
     * Set airplane mode to the specified value.
     *
     * @param context The application context to use.
     * @param enabled The new state of airplane mode.
     */
    public static void setAirplaneMode(final Context context,
        final boolean enabled) {

        // If the mode already matches, nothing is written and nothing is broadcast.
        if (enabled == getAirplaneMode(context)) {
            Log.d("Ignoring instruction to set airplane mode to " + enabled
                + " b/c it is already set to that value");
        } else {
            Log.d("Setting airplane mode to " + enabled);
            Settings.System.putInt(context.getContentResolver(), ON,
                (enabled ? 1 : 0));

            Log.v("Broadcasting intent for airplane mode changed");
            // The broadcast goes out after the write, so receivers that read the setting see the
            // new value. The "state" extra carries the requested boolean.
            Intent i = new Intent(Intent.ACTION_AIRPLANE_MODE_CHANGED);
            i.putExtra(AIRPLANE_MODE_STATE, enabled);
            context.sendBroadcast(i);
        }
    }
}
