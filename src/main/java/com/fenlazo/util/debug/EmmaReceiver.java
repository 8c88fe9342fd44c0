/*
 * Dumps or resets EMMA coverage data when a broadcast arrives, reaching the EMMA runtime class
 * only by reflection so the app still runs without it. onReceive maps three action strings to
 * dumpCoverage, resetCoverage or both in turn. The static coverageStartTime is shared by both
 * paths: reset sets it, and dump turns it into the file name. Every reflection failure is caught
 * and logged, so a broadcast never throws out of onReceive.
 */
package com.fenlazo.util.debug;

import android.Manifest;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import androidx.annotation.RequiresPermission;

import com.fenlazo.util.android.FenlaZoApplication;
import com.fenlazo.util.java.TimeUtil;

import java.io.File;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/**
 * Broadcast receiver that dumps and/or resets EMMA code coverage data through reflection.
 */
public class EmmaReceiver extends BroadcastReceiver {
    /** Start time of the current coverage period in millis, or -1 if it has not been determined yet. */
    public static long coverageStartTime = -1;

    /**
     * Log an exception.
     */
    public final void logException(Exception e) {
        // Passes a String and an Exception, so Java picks Log.e(String, Throwable) over the
        // varargs form; that call forwards to e(e, msg), which adds the exception or its stack
        // trace to the message.
        logError("Exception", e);
    }

    /**
     * Log an exception.
     */
    public final void logError(String msg, Exception e) {
        Log.e("EMMA: " + msg, e);
    }

    /**
     * Dump the coverage data through EMMA's RT.dumpCoverageData().
     */
    @RequiresPermission(Manifest.permission.GET_ACCOUNTS)
    public final void dumpCoverage(String zipFile) {
        // One directory per name passed in; onReceive passes the package name.
        File dir = new File("/sdcard/wm/emma/" + zipFile);
        dir.mkdirs();

        // When resetCoverage has never succeeded, the period start is estimated once from
        // FenlaZoApplication.getUptime() and kept in the static field, so later dumps reuse
        // the same prefix until a reset.
        if (coverageStartTime==-1) {
            // Never called reset
            coverageStartTime = System.currentTimeMillis()-FenlaZoApplication.getUptime();
        }
        // Dumps between two resets share this start time, so they all produce the same file name.
        String prefix = TimeUtil.timeString(coverageStartTime, TimeUtil.TIMEFORMAT_COMPACT);


        File coverageFile = new File(dir , "coverage."+prefix+ ".ec");

        try {
            // The class is looked up by name at run time, so it is not needed at compile time;
            // when it is absent, the ClassNotFoundException branch logs a hint.
            Class<?> rtClass = Class.forName("com.vladium.emma.rt.RT");
            Method dumpMethod = rtClass.getMethod("dumpCoverageData", new Class<?>[] { File.class, boolean.class, boolean.class });
            dumpMethod.invoke(null, new Object[] {coverageFile, false, false});
            // The text is joined before the call and no format arguments are passed, so Log does
            // not run it through String.format and a '%' in the path is kept as is.
            Log.i("Generated code coverage data to " + coverageFile);
        }
        catch (ClassNotFoundException e) {
            logError("Is emma jar on classpath?", e);
        }
        catch (SecurityException e) {
            logException(e);
        }
        catch (NoSuchMethodException e) {
            logException(e);
        }
        catch (IllegalArgumentException e) {
            logException(e);
        }
        catch (IllegalAccessException e) {
            logException(e);
        }
        catch (InvocationTargetException e) {
            logException(e);
        }
    }


    /**
     * Reset code coverage data.
     */
    public final void resetCoverage() {
        try {
            Class<?> rtClass = Class.forName("com.vladium.emma.rt.RT");
            Method resetMethod = rtClass.getMethod("reset", new Class<?>[] { boolean.class, boolean.class });
            resetMethod.invoke(null, new Object[] { true, true });
            Log.i("Code coverage data reset");

            // Set only after reset succeeds; any failure above leaves the previous start time in
            // place.
            coverageStartTime = System.currentTimeMillis();
        }
        catch (ClassNotFoundException e) {
            logError("Is emma jar on classpath?", e);
        }
        catch (SecurityException e) {
            logException(e);
        }
        catch (NoSuchMethodException e) {
            logException(e);
        }
        catch (IllegalArgumentException e) {
            logException(e);
        }
        catch (IllegalAccessException e) {
            logException(e);
        }
        catch (InvocationTargetException e) {
            logException(e);
        }
    }

    @Override
    @RequiresPermission(Manifest.permission.GET_ACCOUNTS)
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        if ("com.fenlazo.emma.DUMP_COVERAGE".equals(action)) {
            Log.i("Initiating coverageDump...");
            dumpCoverage(context.getPackageName());
        } else if ("com.fenlazo.emma.RESET_COVERAGE".equals(action)) {
            Log.i("resetting coverage data...");
            resetCoverage();
        } else if ("com.fenlazo.emma.DUMP_AND_RESET_COVERAGE".equals(action)) {
            Log.i("Initiating coverageDump and resetting coverage data...");
            // The dump runs first, so the data collected so far is written under the old period's
            // name before it is cleared and the start time moves to now.
            dumpCoverage(context.getPackageName());
            resetCoverage();
        } else {
            Log.w("EMMA CONTROL: Unknown action " + action);
        }
    }

}
