/*
 * Reads and writes values in three SharedPreferences files. The onboarding file, named by a string
 * resource, backs the generic typed getters and putters; an app-state file holds the signup temp
 * code; and a separate file holds the successful-locate counter. Every write except persist uses
 * apply(), which returns at once and saves in the background, while persist forces a blocking
 * commit of the onboarding and app-state files. clearCache wipes those two files but leaves the
 * locate counter untouched.
 */
package com.fenlazo.finder.android.core.util;

import android.content.Context;
import android.content.SharedPreferences;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.fenlazo.finder.android.core.R;
import com.fenlazo.util.debug.Log;

/**
 * Wrapper for the assortment of SharedPreferences files used
 * throughout the Locator code. There are a few different ones;
 * this class provides one way to access them. It also provides
 * a method to clear them.
 *
 */
public class LocatorSharedPreferences {

	public static final String KEY_USE_API_URL_OVERRIDES = "key_use_api_url_overrides";

	public static final String KEY_FINDER_API_URL_OVERRIDE = "key_finder_api_url_override";
	public static final String KEY_COMMON_API_URL_OVERRIDE = "key_common_api_url_override";
	public static final String KEY_COMMON_API_URL = "key_common_api_url";
	public static final String KEY_COMMON_API_URL_TIMESTAMP = "key_common_api_url_timestamp";
	public static final String KEY_FINDER_API_TOKEN_OVERRIDE = "key_finder_api_token_override";
	public static final String KEY_FINDER_API_LOGIN_URL_OVERRIDE = "key_finder_api_login_url_override";
	public static final String NUM_SUCCESSFUL_LOCATES = "num_successful_locates";

	/**
	 * Used only as the stem of the app-state file name; the typed getters below do not read a file
	 * with this name.
	 */
	@NonNull
	public static String getPreferencesName() {
		return "LOCATOR_SHARED_PREFERENCES";
	}

	@NonNull
	public static String getAppStatePreferencesName() {
		// Gives "LOCATOR_SHARED_PREFERENCES_APP_STATE", the file that stores the signup temp code.
		return getPreferencesName() + "_APP_STATE";
	}

	/**
	 * Returns null when the key is absent; getBoolean and getLong below fall back to false and 0
	 * in the same way.
	 */
	public static String getString(Context context, String key) {
		SharedPreferences preferences = context.getSharedPreferences(context.getString(R.string.onboarding_shared_preferences_file),
				Context.MODE_PRIVATE);
		return preferences.getString(key, null);
	}

	public static boolean getBoolean(Context context, String key) {
		SharedPreferences preferences = context.getSharedPreferences(context.getString(R.string.onboarding_shared_preferences_file),
				Context.MODE_PRIVATE);
		return preferences.getBoolean(key, false);
	}

	public static void putString(Context context, String key, String value) {
		SharedPreferences preferences = context.getSharedPreferences(context.getString(R.string.onboarding_shared_preferences_file),
				Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = preferences.edit();
		editor.putString(key, value);
		editor.apply();
	}

	/**
	 * The boxed value is unboxed by putBoolean, so a null value throws NullPointerException;
	 * putLong behaves the same way.
	 */
	public static void putBoolean(Context context, String key, Boolean value) {
		SharedPreferences onboardingPrefs = context.getSharedPreferences(context.getString(R.string.onboarding_shared_preferences_file),
				Context.MODE_PRIVATE);
		SharedPreferences.Editor onboardingPrefsEditor = onboardingPrefs.edit();
		onboardingPrefsEditor.putBoolean(key, value);
		onboardingPrefsEditor.apply();
	}

    public static Long getLong(Context context, String key) {
        SharedPreferences onboardingPrefs = context.getSharedPreferences(context.getString(R.string.onboarding_shared_preferences_file),
                Context.MODE_PRIVATE);
        return onboardingPrefs.getLong(key, 0L);
    }

    public static void putLong(Context context, String key, Long value) {
        SharedPreferences onboardingPrefs = context.getSharedPreferences(context.getString(R.string.onboarding_shared_preferences_file),
                Context.MODE_PRIVATE);
        SharedPreferences.Editor onboardingPrefsEditor = onboardingPrefs.edit();
        onboardingPrefsEditor.putLong(key, value);
        onboardingPrefsEditor.apply();
    }

	/**
	 * Saved in the app-state file, so clearSignupTempCode or clearCache removes it, after which
	 * getSignupTempCode returns null.
	 */
	public static void putSignupTempCode(Context context, String signupTempCode) {
		SharedPreferences appStatePrefs = context.getSharedPreferences(getAppStatePreferencesName(), Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = appStatePrefs.edit();
		editor.putString("SIGNUP_TEMP_CODE", signupTempCode);
		editor.apply();
	}

	public static void clearSignupTempCode(Context context) {
		SharedPreferences appStatePrefs = context.getSharedPreferences(getAppStatePreferencesName(), Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = appStatePrefs.edit();
		editor.remove("SIGNUP_TEMP_CODE").apply();
	}

	@Nullable
	public static String getSignupTempCode(Context context) {
		SharedPreferences appStatePrefs = context.getSharedPreferences(getAppStatePreferencesName(), Context.MODE_PRIVATE);
		return appStatePrefs.getString("SIGNUP_TEMP_CODE", null);
	}

	public static void persist(Context context) {

		// commit() is used instead of apply() since it writes synchronously
		// and reports whether the write succeeded; failed writes are retried
		// up to a maximum limit.
		SharedPreferences appStatePrefs = context.getSharedPreferences(getAppStatePreferencesName(), Context.MODE_PRIVATE);
		// The editor is committed without any put or remove, so it adds no values of its own.
		SharedPreferences.Editor appStatePrefsEditor = appStatePrefs.edit();

		boolean success = appStatePrefsEditor.commit();
		if (!success) {

			int counter = 0;
			int limit = 10;
			// At most 10 retries 200 ms apart, so the calling thread can block for about two
			// seconds here, and as long again for the onboarding file below.
			while (!success && (counter < limit)) {
				Log.d("Retry to commit()");

				try {
					Thread.sleep(200);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}

				counter++;
				success = appStatePrefsEditor.commit();

			}

			if (!success) {
				Log.d("Failed to commit()");
			}

		}

		SharedPreferences onboardingPrefs = context.getSharedPreferences(context.getString(R.string.onboarding_shared_preferences_file),
				Context.MODE_PRIVATE);
		SharedPreferences.Editor onboardingPrefsEditor = onboardingPrefs.edit();

		boolean onboardingSuccess = onboardingPrefsEditor.commit();
		if (!onboardingSuccess) {

			int counter = 0;
			int limit = 10;
			while (!onboardingSuccess && (counter < limit)) {
				Log.d("Retry to commit() onboardingPrefs");

				try {
					Thread.sleep(200);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}

				counter++;
				onboardingSuccess = onboardingPrefsEditor.commit();

			}

			if (!onboardingSuccess) {
				Log.d("Failed to commit() onboardingPrefs");
			}

		}

	}

	/**
	 * Both editors use apply(), so the wipe may still be pending on disk when this returns,
	 * although reads made afterwards through these files already see the cleared state.
	 */
	public static void clearCache(Context context) {

		SharedPreferences onboardingPrefs = context.getSharedPreferences(context.getString(R.string.onboarding_shared_preferences_file),
				Context.MODE_PRIVATE);
		SharedPreferences appStatePrefs = context.getSharedPreferences(getAppStatePreferencesName(), Context.MODE_PRIVATE);

		SharedPreferences.Editor editor1 = onboardingPrefs.edit();
		editor1.clear();
		editor1.apply();

		SharedPreferences.Editor editor2 = appStatePrefs.edit();
		editor2.clear();
		editor2.apply();

	}

	/**
	 * Reads from its own file named NUM_SUCCESSFUL_LOCATES, so clearCache does not reset it;
	 * returns 0 before the first increment.
	 */
	public static int getNumberOfLocates(Context context) {
		SharedPreferences prefs = context.getSharedPreferences(NUM_SUCCESSFUL_LOCATES, Context.MODE_PRIVATE);
		return prefs.getInt(NUM_SUCCESSFUL_LOCATES, 0);
	}

	public static void increaseNumberOfLocate(Context context) {
		SharedPreferences prefs = context.getSharedPreferences(NUM_SUCCESSFUL_LOCATES, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = prefs.edit();

		int currentNumLocates = prefs.getInt(NUM_SUCCESSFUL_LOCATES, 0);

		// the counter starts over once it has passed 100
		if (currentNumLocates > 100) {
			currentNumLocates = 0;
		}
		currentNumLocates++;

		editor.putInt(NUM_SUCCESSFUL_LOCATES, currentNumLocates).apply();
	}

}
