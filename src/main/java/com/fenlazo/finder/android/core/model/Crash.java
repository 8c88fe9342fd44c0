/*
 * Captures a throwable as a crash report. The constructor flattens the stack trace and its cause
 * chain into one string. fillMap then gathers that string into a map with the time, device build
 * fields, thread, configured revisions, app version and a Utils.SHA1 value of the stored phone
 * number. Map values are only String or byte[], since cleanMap drops nulls and any other type, and
 * add extends the report afterwards.
 */
package com.fenlazo.finder.android.core.model;

import android.os.Build;

import com.fenlazo.finder.android.core.util.DataStore;
import com.fenlazo.finder.android.core.util.Utils;
import com.fenlazo.util.android.FenlaZoApplication;
import com.fenlazo.util.debug.Log;
import com.fenlazo.util.java.Conf;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Locale;
import java.util.Map;

public class Crash implements Serializable {

    /**
     * Formats the time with milliseconds and a time zone name.
     */
    public static final String DATE_FORMAT = "yyyy-MM-dd'T'HH:mm:ss.SSSz";

    // map keeps only String or byte[] values
    public Map<String, Object> map;
    public String stackTrace;

    /**
     * Set when the object is created, so the reported time is when this crash object was built.
     */
    public Date date = new Date();

    public Crash(Throwable t) {
        // Must run before fillMap, which copies stackTrace into the map; reversed, the value would
        // be null and cleanMap would drop the exception entry.
        this.stackTrace = decodeStackTrace(t);
        this.fillMap();
    }

    private void cleanMap(Map<String, Object> map) {
        // Removes through the iterator, since removing through the map during the loop would throw
        // ConcurrentModificationException.
        Iterator<Map.Entry<String, Object>> it = map.entrySet().iterator();

        while (it.hasNext()) {
            Map.Entry<String, Object> entry = it.next();

            String key = entry.getKey();
            Object value = entry.getValue();

            if (value == null) {
                it.remove();
            } else if ((value instanceof byte[]) || value instanceof String) {
                Log.d("\t%s => %s is OK", key, value);
            } else {

                String className = value.getClass().toString();
                Log.d("\t%s => %s has wrong type %s", key, value, className);

                it.remove();
            }
        }

    }

    private String decodeStackTrace(Throwable t) {
        StringBuilder sb = new StringBuilder();
        this.decodeStackTrace_internal(sb, t);
        String stackTrace = sb.toString();

        Log.d("stack trace is:\n%s", stackTrace);
        Log.d("t.printStackTrace() follows:");
        t.printStackTrace();

        return stackTrace;
    }

    private void decodeStackTrace_internal(StringBuilder sb, Throwable t) {
        sb.append(t.getClass().getName()).append(": ").append(t.getMessage());
        // Appends a backslash and an n as two characters, not a line break, so the whole trace
        // stays on one line.
        sb.append("\\n");

        for (StackTraceElement o : t.getStackTrace()) {
            sb.append("   at ").append(o.toString());
            sb.append("\\n");
        }

        // Recurses down the cause chain, so an exception wrapping another yields the outer trace,
        // then "Caused by: " and the inner one.
        if (t.getCause() != null) {
            sb.append("Caused by: ");
            this.decodeStackTrace_internal(sb, t.getCause());
        }
    }

    /**
     * Overwrites any entry already present under key, such as "version".
     */
    public void add(String key, String value) {
        this.map.put(key, value);
    }

    public void fillMap() {
        Map<String, Object> map = new HashMap<>();

        SimpleDateFormat format = new SimpleDateFormat(DATE_FORMAT, Locale.ENGLISH);

        map.put("time", format.format(this.date));

        map.put("exception", this.stackTrace);

        map.put("Build.VERSION.SDK_INT", String.valueOf(Build.VERSION.SDK_INT));
        map.put("Build.BRAND", Build.BRAND);
        map.put("Build.DEVICE", Build.DEVICE);
        map.put("Build.DISPLAY", Build.DISPLAY);
        map.put("Build.FINGERPRINT", Build.FINGERPRINT);
        map.put("Build.ID", Build.ID);
        map.put("Build.MODEL", Build.MODEL);
        map.put("Build.PRODUCT", Build.PRODUCT);

        map.put("thread", Thread.currentThread().toString());

        map.put("core_git_revision", Conf.getStr("core_git_revision"));
        map.put("app_git_revision", Conf.getStr("app_git_revision"));
        map.put("mobilejava_git_revision", Conf.getStr("mobilejava_git_revision"));
        map.put("version", FenlaZoApplication.getVersion());

        String userId = Utils.SHA1(DataStore.getPhoneNumber());
        map.put("uuid", userId);

        this.cleanMap(map);

        this.map = map;
    }

    public Map<String, Object> getMap() {
        return this.map;
    }

    @Override
    public String toString() {
        // String.valueOf turns a missing time entry into the text "null" instead of throwing.
        return String.valueOf(this.map.get("time"));
    }
}
