/*
 * Records throwables as crash entries in a disk-cached list and sends them to the server one at a
 * time, starting from the head of the list. recordCrash, reached through caught or uncaught,
 * appends an entry under the class lock, but only when the USE_LL_CRASH_REPORTER flag is on.
 * submitCrashes sends the first entry through SubmitCrashTask. On success, crashSubmitCallback
 * removes the entry whose date matches, writes the list back and starts the next submission while
 * entries remain. The static submittingCrash holds a single entry, so a second overlapping chain
 * would overwrite the crash the first one is waiting on.
 */
package com.fenlazo.finder.android.core.manager;

import com.fenlazo.finder.android.core.model.Crash;
import com.fenlazo.finder.android.core.task.SubmitCrashTask;
import com.fenlazo.finder.android.core.util.WMCache;
import com.fenlazo.util.android.api.Cached;
import com.fenlazo.util.android.api.Callback;
import com.fenlazo.util.debug.Log;
import com.fenlazo.util.java.Conf;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * Manages recording and delivery of crashes.
 */
public class CrashManager {
    /**
     * Key for the pending crash list; the enum arguments place it in the disk region with plain
     * encoding and synchronous writes.
     */
    public static final WMCache.Key<Cached<ArrayList<Crash>>, Cached<ArrayList<Crash>>> CACHE_KEY =
            new WMCache.Key<Cached<ArrayList<Crash>>, Cached<ArrayList<Crash>>>("crash", WMCache.Region.DISK, WMCache.Encoding.PLAIN, WMCache.WriteMethod.SYNC) {};

    /**
     * The crash last handed to SubmitCrashTask; success() uses its date to find which cached entry
     * to drop.
     */
    public static Crash submittingCrash = null;

    /**
     * Shared by every submission chain: each success removes the sent crash and, if any remain,
     * submits the next one with this same callback.
     */
    public static Callback<Void> crashSubmitCallback = new Callback<Void>() {
        @Override
        public void success(Void nothing) {
            Log.d("success");
            // Uses the same monitor as the synchronized addCrash, so a crash recorded during this
            // read-remove-put sequence cannot be overwritten by the put below.
            synchronized (CrashManager.class) {
            Cached<ArrayList<Crash>> crashesCached = WMCache.getInstance().get(CACHE_KEY);
            if (null != crashesCached) {
                ArrayList<Crash> crashes = crashesCached.record;
                if (null != crashes && 0 != crashes.size()) {
                    if (null != submittingCrash) {
                        int before = crashes.size();
                        for (Iterator<Crash> it = crashes.iterator(); it.hasNext(); ) {
                            Crash crash = it.next();
                            // Matches on date only and removes just the first equal entry. For
                            // example, with [A, B] after A was sent, A is removed, after is 1, and
                            // B is submitted next.
                            if (crash.date.equals(submittingCrash.date)) {
                                it.remove();
                                break;
                            }
                        }
                        int after = crashes.size();
                        // Nothing matched, so the sent crash is no longer in the cached list; the
                        // chain stops here, but the list is still written back.
                        if (before == after) {
                            Log.e("crash removal failed!!");
                        }
                        else if (1 <= after) {
                            Log.d("%d more crashes", crashes.size());
                            // Passes the same Cached object, whose record is the list just
                            // shortened, so index 0 is now the next crash; this call only starts a
                            // task, and the put below still runs afterwards.
                            submitCrashes_internal(crashesCached, getCrashSubmitCallback());
                        }
                        else {
                            Log.d("no more crashes to report");
                        }
                    }
                    // Update cache
                    WMCache.getInstance().put(CACHE_KEY, new Cached<ArrayList<Crash>>(crashes));
                }
            }
            }
        }

        // Only logs: the crash stays cached and is sent again the next time submitCrashes runs.
        @Override
        public void failure(Exception e) {
            Log.e("failure");
        }

    };

    public static Callback getCrashSubmitCallback() {
        return crashSubmitCallback;
    }

    public static void caught(Throwable t) {
        recordCrash(t, "caught");
    }

    /**
     * Does nothing unless the config flag is true; otherwise it starts a chain from whatever the
     * cache holds now.
     */
    public static void submitCrashes() {
        if (Conf.getBool("USE_LL_CRASH_REPORTER")) {
            Log.d("submitCrashes");
            Cached<ArrayList<Crash>> crashes = WMCache.getInstance().get(CACHE_KEY);
            submitCrashes_internal(crashes, crashSubmitCallback);
        }
    }

    /**
     * Sends only record.get(0); the callback is responsible for continuing. A null wrapper, a null
     * list or an empty list just logs.
     */
    public static void submitCrashes_internal(Cached<ArrayList<Crash>> crashes, Callback<Void> callback) {
        if (null != crashes && null != crashes.record && 0 != crashes.record.size()) {
            Log.d("we have %d crashes to submit", crashes.record.size());
            submittingCrash = crashes.record.get(0);
            // Entries without a "version" map value are filled by fillMap and tagged with a fixed
            // actual_version string before sending.
            if (null == submittingCrash.getMap().get("version")) {
                submittingCrash.fillMap();
                submittingCrash.getMap().put("actual_version", "9.0.2 (probably)");
            }
            (new SubmitCrashTask(submittingCrash, callback)).execute();
        }
        else {
            Log.d("we have NO crashes to submit");
        }
    }

    public static void uncaught(Throwable t) {
        recordCrash(t, "uncaught");
    }

    /**
     * Static synchronized, so it locks CrashManager.class like the success callback; it appends to
     * the cached list, or to a new list when there is none, and stores it in a new wrapper.
     */
    public static synchronized void addCrash(Crash crash) {
        Cached<ArrayList<Crash>> crashesCached = WMCache.getInstance().get(CACHE_KEY);
        ArrayList<Crash> crashes = (null != crashesCached) ? crashesCached.record : null;
        if (null == crashes) {
            crashes = new ArrayList<Crash>();
        }
        crashes.add(crash);
        Cached<ArrayList<Crash>> cache = new Cached<ArrayList<Crash>>(crashes);
        WMCache.getInstance().put(CACHE_KEY, cache);
    }

    /**
     * Tags the crash with its type ("caught" or "uncaught") and records it only when the config
     * flag is true.
     */
    public static void recordCrash(Throwable t, String type) {
        if (Conf.getBool("USE_LL_CRASH_REPORTER")) {
            Crash crash = new Crash(t);
            crash.add("type", type);
            addCrash(crash);
        }
    }

}
