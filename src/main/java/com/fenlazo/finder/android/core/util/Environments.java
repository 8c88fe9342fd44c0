package com.fenlazo.finder.android.core.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.fenlazo.util.android.FenlaZoApplication;
import com.fenlazo.util.debug.Log;
import com.fenlazo.util.java.Conf;

/**
 * Utility class to handle application environments.
 */
public class Environments {

    /**
     * Filled once from configuration; later configuration changes are not picked up.
     */
    public static String[] cachedEnvironments;

    /**
     * Applies the configuration values of the given environment.
     * @param env environment string to be applied.
     */
    public static void applyEnv(String env) {
        //Reads the keys that each environment configures (environment.keys).
        final String[] keys = Conf.getStrArray("environment.keys");
        // With no key list, nothing is applied and the stored "env" is left unchanged.
        if (keys == null) {
            //configuration error, could not get the defaults
            Log.e("Error, cannot get conf for %s", env);
            return;
        }

        // Retrieves the root context.
        Context rootContext = FenlaZoApplication.getAppContext();
        //Whether the API urls are overridden from the preferences
        Boolean useOverrides = LocatorSharedPreferences.getBoolean(rootContext, "key_use_api_url_overrides");


        for (String key : keys) {
            // Looks up names like "environment.stable.server_url".
            String value = Conf.getStr(String.format("environment.%s.%s", env, key));

            if(key.equals("server_url")) {

                // When overrides are on, the preference replaces the configured URL, even with
                // null.
                if(useOverrides) {
                    //gets string pair of finder override.
                    value = LocatorSharedPreferences.getString(rootContext, "key_finder_api_url_override");
                }
                Log.d("Targeting %s", value);
            } else if(key.equals("default_service_url") || key.equals("default_v1_service_url")) {
                if(useOverrides) {
                    value = LocatorSharedPreferences.getString(rootContext, "key_common_api_url_override");
                    //stores the pair of key and string.
                    if (key.equals("default_service_url")) {
                        LocatorSharedPreferences.putString(rootContext, "key_common_api_url", value);
                    }
                }
                Log.d("Targeting %s of %s", key, value);
            } else if(key.equals("LOGIN_URL")) {
                if(useOverrides) {
                    value = LocatorSharedPreferences.getString(rootContext, "key_finder_api_login_url_override");
                }
                Log.d("Targeting %s", value);
            }
            //stores the pair of key and property.
            if (value != null) {
                // Null values are skipped, so the previous property stays in effect.
                Conf.putProperty(key, value);
            }
        }

        SharedPreferences prefs = getPrefs();
        SharedPreferences.Editor edit = prefs.edit();
        //stores the string value associated with the key created.
        edit.putString("env", env);
        // commit() writes synchronously, so getLastEnv sees the new value as soon as this returns.
        edit.commit();
    }

    /**
     * Gets the configured environments.
     * @return environments.
     */
    public static String[] getEnvironments() {
        if (cachedEnvironments == null) {
            cachedEnvironments = Conf.getStrArray("environment");
        }
        return cachedEnvironments;
    }

    /**
     * Gets the previous environment.
     * @return last environment.
     */
    public static String getLastEnv() {
        // "stable" is used when no environment has been stored.
        return getPrefs().getString("env", "stable");
    }

    /**
     * gets the preferences.
     * @return {@link SharedPreferences} instance.
     */
    public static SharedPreferences getPrefs() {
        // The "envs" file is separate from the LocatorSharedPreferences values read in applyEnv.
        return FenlaZoApplication.getAppContext().getSharedPreferences("envs", Context.MODE_PRIVATE);
    }

}
