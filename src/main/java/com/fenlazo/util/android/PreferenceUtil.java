package com.fenlazo.util.android;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.fenlazo.util.debug.Log;

/**
 * General util for handling Preferences.
 * 
 * Check out android code PreferenceActivity.java for guidance:
 * In particular, stuff like: addPreferencesFromResource(R.xml.preferences)
 */
public class PreferenceUtil {
	public static boolean getBooleanPreference(final Context context, final int prefNameId, final int defaultBooleanId) {
		final SharedPreferences cur = PreferenceManager.getDefaultSharedPreferences(context);
		final String prefName = context.getResources().getString(prefNameId);
		final boolean prefDefault = context.getResources().getBoolean(defaultBooleanId);
		return cur.getBoolean(prefName, prefDefault);
	}
	
	public static int getIntPreference(final Context context, int prefNameId, int defaultIntegerId) {
		final SharedPreferences cur = PreferenceManager.getDefaultSharedPreferences(context);
		final String prefName = context.getResources().getString(prefNameId);
		final int prefDefault = context.getResources().getInteger(defaultIntegerId);

		final String prefAsStr;
		try {
			prefAsStr = cur.getString(prefName, "" + prefDefault);
		}
		catch (final ClassCastException cce) {
			// Value was stored as an int (see setIntPreference)
			return cur.getInt(prefName, prefDefault);
		}
		int pref = prefDefault;
		try {
			pref = Integer.parseInt(prefAsStr);
		}
		catch (final NumberFormatException nfe) {
			Log.dw("Allegedly numeric setting for " + prefName + " is not: " + prefAsStr + " " + nfe);
		}
		
		return pref;
	}
	
	public static String getStringPreference(final Context context, final int prefNameId, final int defaultStringId) {
		final SharedPreferences cur = PreferenceManager.getDefaultSharedPreferences(context);
		final String prefName = context.getResources().getString(prefNameId);
		final String prefDefault = context.getResources().getString(defaultStringId);
		return cur.getString(prefName, prefDefault);
	}
	
	public static boolean setBooleanPreference(final Context context, final int prefNameId, final boolean booleanValue) {
		final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
		final String prefName = context.getResources().getString(prefNameId);

		// commit() means commit to disk - and return true if it doesn't fail
		return prefs.edit().putBoolean(prefName, booleanValue).commit();
	}
	
	public static boolean setIntPreference(final Context context, final int prefNameId, final int intValue) {
		final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
		final String prefName = context.getResources().getString(prefNameId);

		// commit() means commit to disk - and return true if it doesn't fail
		return prefs.edit().putInt(prefName, intValue).commit();
	}
	
	public static boolean setStringPreference(final Context context, final int prefNameId, final String stringValue) {
		final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
		final String prefName = context.getResources().getString(prefNameId);

		// commit() means commit to disk - and return true if it doesn't fail
		return prefs.edit().putString(prefName, stringValue).commit();
	}
}
