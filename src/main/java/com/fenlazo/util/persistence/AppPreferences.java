/*
 * Wraps one SharedPreferences file with typed getters, overloaded put methods and key removal.
 * Each write opens an editor, makes one change and applies it at once. createSharedPreferences
 * must run before any other method, because every read, write and listener call goes through the
 * preferences field. Writes share the editor field: ensureEditor creates it on demand, and
 * commitEditor applies and clears it so the next write starts a new batch.
 */
package com.fenlazo.util.persistence;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;

/**
 * Preferences are always specific to a context object and your application. This class handles the application
 * level piece of preference management.
 */
public abstract class AppPreferences {
    public SharedPreferences preferences;
    public SharedPreferences.Editor editor;

    /**
     * Does nothing when no edit is pending. Otherwise it applies the changes asynchronously
     * through apply and drops the editor, so a later ensureEditor opens a fresh one.
     */
    public final void commitEditor() {
        if (editor != null) {
            editor.apply();
            editor = null;
        }
    }

    @SuppressLint("CommitPrefEdits")
    public final void ensureEditor() {
        if (editor == null) {
            editor = preferences.edit();
        }
    }

  public void clear() {
    ensureEditor();
    editor.clear();
    commitEditor();
  }

  /**
   * Opens the file only once; a later call with another file name is ignored while preferences is
   * set.
   */
  public void createSharedPreferences(final Context context, final String fileName) {
        if (preferences == null) {
            preferences = context.getSharedPreferences(fileName, Context.MODE_PRIVATE);
        }
    }

    public boolean getBoolean(final String key, final boolean defValue) {
        return preferences.getBoolean(key, defValue);
    }

    public float getFloat(final String key, final float defValue) {
        return preferences.getFloat(key, defValue);
    }

    public int getInt(final String key, final int defValue) {
        return preferences.getInt(key, defValue);
    }

    public long getLong(final String key, final long defValue) {
        return preferences.getLong(key, defValue);
    }

    public String getString(final String key, final String defValue) {
        return preferences.getString(key, defValue);
    }

    public void put(final String key, final String value) {
        ensureEditor();
        editor.putString(key, value);
        commitEditor();
    }

    public void registerOnSharedPreferenceChangeListener(final SharedPreferences.OnSharedPreferenceChangeListener listener) {
        preferences.registerOnSharedPreferenceChangeListener(listener);
    }

    /**
     * With no keys it still applies an empty edit.
     */
    public void remove(final String... keys) {
        ensureEditor();
        for (final String key : keys) {
            editor.remove(key);
        }
        commitEditor();
    }

  public void unregisterOnSharedPreferenceChangeListener(final SharedPreferences.OnSharedPreferenceChangeListener listener) {
        preferences.unregisterOnSharedPreferenceChangeListener(listener);
    }

    public void put(final String key, final int value) {
        ensureEditor();
        editor.putInt(key, value);
        commitEditor();
    }

    public void put(final String key, final boolean value) {
        ensureEditor();
        editor.putBoolean(key, value);
        commitEditor();
    }

    public void put(final String key, final float value) {
        ensureEditor();
        editor.putFloat(key, value);
        commitEditor();
    }

    public void put(final String key, final long value) {
        ensureEditor();
        editor.putLong(key, value);
        commitEditor();
    }
}
