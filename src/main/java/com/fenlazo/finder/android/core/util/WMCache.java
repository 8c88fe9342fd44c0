/*
 * Keeps values in a static in-memory map keyed by each Key's value string, and for DISK keys also
 * persists them as serialized strings in the "family_finder" SharedPreferences file. put updates
 * the map at once and writes to disk through a WriteTask, either on the caller thread or on a
 * single background thread; after a non-null write it sends a local broadcast for the key's
 * category. get reads the map first and, on a miss for a DISK key, deserializes the stored string,
 * converts or type-checks it and puts the result back in the map. getInstance must run before get,
 * since it creates the map.
 */
package com.fenlazo.finder.android.core.util;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.fenlazo.finder.android.core.manager.CrashManager;
import com.fenlazo.finder.android.core.model.persister.Converter;
import com.fenlazo.util.android.FenlaZoApplication;
import com.fenlazo.util.debug.Log;
import com.fenlazo.util.java.TypeReference;

import java.io.IOException;
import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * A cache that holds entries in memory that
 * can optionally be persisted to disk.
 */
public class WMCache {

    public enum Region {MEMORY, DISK}   // persistence region for cache
    public enum Encoding {PLAIN, PBKDF2}
    public enum WriteMethod {SYNC, ASYNC}

    /**
     * Static and shared by all instances; created lazily by getInstance.
     */
    public static Map<String, Object> cache;
    public static final String SHARED_PREFERENCES = "family_finder";
    public static WMCache instance;

    public static final String BROADCAST_PREFIX = "com.fenlazo.finder.android.core.";

    //use a single thread executor to ensure blind write ordering
    public static ExecutorService writeExecutor = Executors.newSingleThreadExecutor();

    /**
     * Creates the singleton and the map separately, so the map is recreated here if it is ever
     * null.
     */
    public static WMCache getInstance() {
        if (instance == null) {
            Log.i("creating cache instance");
            instance = new WMCache();
        }
        if (cache == null) {
            Log.i("creating cached Map instance");
            cache = new HashMap<>();
        }
        return instance;
    }

    /**
     * Clears cache data both from Memory and Disk
     */
    public void clearCache() {
        Log.i("Clearing the cache");
        if (cache != null) {
            cache.clear();
        }
        // Wipes every entry in the family_finder preferences file, not only those written through
        // this class; apply() writes in the background.
        SharedPreferences preferences = FenlaZoApplication.getAppContext().getSharedPreferences(SHARED_PREFERENCES, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.clear();
        editor.apply();
    }

    /**
     * A tag to define cache key
     */
    public static class Key<E, F extends Serializable> extends TypeReference<E> {
        /**
         * Serves as both the memory-map key and the preferences key, so two Keys with the same
         * value share one entry.
         */
        public String value;
        /**
         * Names the broadcast sent after a write; it defaults to value.
         */
        public String category;
        public Region region;
        public Encoding encoding;
        /**
         * When set, it converts between the in-memory type E and the Serializable form F in both
         * directions, and in get it takes precedence over every type check.
         */
        public Converter<E, F> converter;
        public WriteMethod writeMethod;

        public Key(String val, Region region) {
            // Defaults to plain encoding, asynchronous disk writes and a category equal to the key
            // string.
            this(val, region, Encoding.PLAIN, WriteMethod.ASYNC, val);
        }

        public Key(String val, Region region, Encoding encoding) {
            this(val, region, encoding, WriteMethod.ASYNC, val);
        }

        public Key(String val, Region region, Encoding encoding, WriteMethod writeMethod) {
            this(val, region, encoding, writeMethod, val);
        }

        // Use this constructor when you want to be able to broadcast
        // notifications to key-specific category names.
        public Key(String val, Region region, Encoding encoding, WriteMethod writeMethod, String cat) {
            this.value = val;
            this.region = region;
            this.encoding = encoding;
            this.writeMethod = writeMethod;
            this.category = cat;
        }

        /**
         * Returns a legacy TypeReference whose values may be converted when deserializing
         */
        public TypeReference getLegacyType() {
            // Null means there is no legacy type, so in get a stored value of the wrong type is
            // logged and null is returned; subclasses override this together with convertLegacy.
            return null;
        }

        public <G> E convertLegacy(G value) {
            throw new RuntimeException("not supported in superclass");
        }

        public boolean targetIsAssignableFrom(Class cl) {
            // True when a value of class cl can be used as the key's target type E.
            return super.getClassInstance().isAssignableFrom(cl);
        }

        @Override
        public String toString() {
            return "WMCache.Key: " + value + " region: " + region + " encoding: " + encoding;
        }
    }

    /**
     * @return the cached value if found, otherwise the value from preferences if found.
     * if neither exist, then returns null.
     */
    @SuppressWarnings("unchecked")
    public <E, F extends Serializable> E get(final Key<E, F> key) {
        Context context = FenlaZoApplication.getAppContext();
        E ret = null;
        try {
            ret = (E) cache.get(key.value);
        } catch (ClassCastException e) {
            CrashManager.caught(e);
            // the entry holds an unexpected type, so it is deleted
            cache.remove(key.value);
        }
        // Only a miss on a DISK key reaches preferences; a MEMORY key returns null on a miss, and
        // a stored null cannot be told apart from a missing entry.
        if ((ret == null) && (key.region == Region.DISK)) {
            SharedPreferences settings = context.getSharedPreferences(SHARED_PREFERENCES, Context.MODE_PRIVATE);
            try {
                F value = null;
                final String stringValue = settings.getString(key.value, null);
                // Deserializes the stored string using this key; a missing preference passes a
                // null string in.
                value = (F) SerializerUtil.deserialize(stringValue, key);

                // convert with the key's converter when it has one
                if (key.converter != null) {
                    ret = key.converter.convertForUse(value);
                } else if (value != null) {

                    // Array class names begin with "[", for example "[Ljava.lang.String;", and
                    // such values are returned without the type check.
                    final boolean isRetAnArrayType = value.getClass().getName().startsWith("[");
                    if (isRetAnArrayType) {
                        // ret was array -- skip conversion checks
                        ret = (E) value;
                    } else {
                        // Checks run in order: direct assignability first, then the legacy type
                        // with convertLegacy; if both fail, ret stays null.
                        if (!key.targetIsAssignableFrom(value.getClass())) {
                            TypeReference legacyType = key.getLegacyType();
                            if (legacyType == null ||
                                    !legacyType.isAssignableFrom(value.getClass())) {
                                Log.e("type %s cannot be assigned to %s", value.getClass().getName(), key.getClassInstance().getName());
                            } else {
                                Log.d("trying legacy conversion from %s %s", value.toString(), value.getClass().toString());
                                boolean converted = false;
                                try {
                                    ret = key.convertLegacy(value);
                                    Log.d("got legacy conversion %s", ret.toString());
                                    converted = true;
                                } catch (RuntimeException e) {
                                    Log.e(e, "legacy conversion failed");
                                }
                                if (!converted) {
                                    Log.e("type %s cannot be assigned to %s", value.getClass().getName(), key.getClassInstance().getName());
                                }
                            }
                        } else {
                            Log.d("NO conversion %s", key.value);
                            ret = (E) value;
                        }
                    }
                }

                // Caching the decoded value lets later gets skip deserialization until put or
                // clearCache changes it.
                if (ret != null) {
                    cache.put(key.value, ret);
                }
            } catch (Exception e) {
                // Failures are reported except for the key "crash". The stored string is then set
                // to null, which SharedPreferences treats as removal, so the bad entry is not read
                // again.
                if (key.value == null || !key.value.equals("crash")) {
                    CrashManager.caught(e);
                }
                SharedPreferences.Editor editor = settings.edit();
                editor.putString(key.value, null);
                editor.apply();
                return null;
            }
        }
        return ret;
    }

    /**
     * Stores value.
     *
     * @param <E> the type of the value.
     * @param key the key.
     * @param value the value to store.
     */
    public <E, F extends Serializable> void put(Key<E, F> key, E value) {
        Log.d("storing cache data for %s in region 1:Memory, 2:Disk ? %s", key.value, key.region.toString());

        if (cache != null) {
            // Memory is updated first, so get sees the new value at once even while an ASYNC disk
            // write is pending.
            cache.put(key.value, value);
        }

        if (key.region == Region.DISK) {
            WriteTask writeTask = new WriteTask(key, value);
            // SYNC writes run on the caller thread. ASYNC writes go to the single-thread executor,
            // which runs them one at a time in submission order, so an earlier put for a key
            // cannot overwrite a later one.
            if (key.writeMethod == WriteMethod.SYNC) {
                writeTask.run();
            } else {
                writeExecutor.submit(writeTask);
            }
        }
    }

    /**
     * A non-static inner class, so each task holds a reference to the WMCache that created it.
     */
    public class WriteTask<E, F extends Serializable>
            implements
            Runnable {
        public Key<E, F> key;
        public E value;

        public WriteTask(Key<E, F> key, E value) {
            this.key = key;
            this.value = value;
        }

        public final void broadcastCategory(String category) {
            // BROADCAST_PREFIX already ends with ".", so category "foo" gives the action
            // "com.fenlazo.finder.android.core..foo". Receivers must register that exact
            // string.
            Intent messageIntent = new Intent(BROADCAST_PREFIX + "." + category);
            Log.d("Broadcast is sent for%s.%s", BROADCAST_PREFIX, category);
            LocalBroadcastManager localBroadcastManager = LocalBroadcastManager.getInstance(FenlaZoApplication.getAppContext());
            localBroadcastManager.sendBroadcast(messageIntent);
        }

        @SuppressWarnings("unchecked")
        @Override
        public void run() {
            Context context = FenlaZoApplication.getAppContext();
            F sValue;      // serializable version
            if (key.converter != null) {
                // The converter produces the Serializable form; without a converter the value
                // itself is cast, which requires E to already be Serializable.
                sValue = key.converter.convertForPersistence(value);
            } else {
                sValue = (F) value;
            }

            SharedPreferences settings = context.getSharedPreferences(SHARED_PREFERENCES, Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = settings.edit();
            if (sValue == null) {
                // A null serializable form removes the preference entry.
                editor.remove(key.value);
            } else {
                try {
                    String serialized = SerializerUtil.serialize(sValue, key);
                    editor.putString(key.value, serialized);
                } catch (IOException e) {
                    // On a serialization failure nothing is put for the key, so any earlier stored
                    // string is kept.
                    CrashManager.caught(e);
                    Log.e(e.getMessage());
                }
            }
            // commit() writes synchronously on the running thread, which for ASYNC writes is the
            // executor thread.
            editor.commit();
            // Only non-null values trigger the category broadcast, so put(key, null) sends none; a
            // converter that returns null for a non-null value still broadcasts.
            if (value != null) {
                broadcastCategory(key.category);
            }
        }
    }

}
