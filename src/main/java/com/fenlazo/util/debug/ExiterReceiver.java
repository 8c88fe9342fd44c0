package com.fenlazo.util.debug;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.SystemClock;

/** Broadcast receiver that self terminates the process.
 * Used for crash testing. */
public class ExiterReceiver extends BroadcastReceiver {
    /** Intent action to kill the process. */
    public static final String ACTION_STOP_PROCESS = "com.fenlazo.debug.STOP_PROCESS";


    public static PendingIntent createStopPendingIntent(Context ctx) {
        Intent stopIntent = new Intent(ACTION_STOP_PROCESS);
        stopIntent.setPackage(ctx.getPackageName());
        // The same action, package and request code 0 make every call match one PendingIntent,
        // which is how cancelExit and scheduleExit reach alarms set earlier. FLAG_IMMUTABLE exists
        // only from API 23, so older versions pass no flag.
        return PendingIntent.getBroadcast(ctx, 0, stopIntent, Build.VERSION.SDK_INT >= Build.VERSION_CODES.M ? PendingIntent.FLAG_IMMUTABLE : 0);
    }

    /**
     * Cancels the scheduled stop broadcast and any pending alarms
     */
    public static void cancelExit(Context ctx) {
        Log.d("cancelExit");

        AlarmManager am = (AlarmManager) ctx.getSystemService(Context.ALARM_SERVICE);
        PendingIntent stopIntent = createStopPendingIntent(ctx);
        am.cancel(stopIntent);
        stopIntent.cancel();
    }

    /**
     * Register this BroadcastReceiver so it'll respond to the STOP_PROCESS action
     */
    public static void register(Context ctx) {
        IntentFilter filter = new IntentFilter();
        filter.addAction(ACTION_STOP_PROCESS);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            ctx.registerReceiver(new ExiterReceiver(), filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            ctx.registerReceiver(new ExiterReceiver(), filter);
        }
    }

    /**
     * Schedules a stop broadcast after firstTimeFromNow, repeating every repeatPeriod millis,
     * and a later stop of the Exiter activity.
     */
    public static void scheduleExit(Context ctx, long firstTimeFromNow, int times, long repeatPeriod) {
        Log.d("scheduleExit(ctx, " + firstTimeFromNow +", " + times + ", " + repeatPeriod);

        PendingIntent stopIntent = createStopPendingIntent(ctx);

        AlarmManager am = (AlarmManager) ctx.getSystemService(Context.ALARM_SERVICE);
        am.cancel(stopIntent);

        stopIntent.cancel();

        // A cancelled PendingIntent can no longer be used, so a new one is created for the alarm.
        stopIntent = createStopPendingIntent(ctx);
        am.setRepeating(AlarmManager.ELAPSED_REALTIME_WAKEUP, SystemClock.elapsedRealtime() + firstTimeFromNow, repeatPeriod, stopIntent);

        // Action that stops the Exiter activity
        final String ACTION_EXIT = "com.fenlazo.debug.STOP_IT";

        // Cancel any previously scheduled stop of the Exiter activity
        Intent stopOtherIntent = new Intent(ACTION_EXIT);
        // The explicit component delivers STOP_IT to Exiter, whose handleIntent cancels the alarm
        // and finishes.
        stopOtherIntent.setComponent(new ComponentName(ctx, Exiter.class));
        PendingIntent currentPI = PendingIntent.getActivity(ctx, 0, stopOtherIntent, Build.VERSION.SDK_INT >= Build.VERSION_CODES.M ? PendingIntent.FLAG_IMMUTABLE : 0);

        am.cancel(currentPI);

        // Stop half a period after the last of the requested exits
        long t = firstTimeFromNow+(repeatPeriod*(2L*times-1))/2;
        am.set(AlarmManager.ELAPSED_REALTIME_WAKEUP, SystemClock.elapsedRealtime()+t, currentPI);
    }

    /**
     * Exit process.
     */
    @Override
    public void onReceive(Context ctx, Intent intent) {
        String action = intent.getAction();

        if (ACTION_STOP_PROCESS.equals(action)) {
            Log.i("ACTION_EXIT calling System.exit(-1)");
            // This runs only in a process that called register(); the alarm alone kills nothing.
            System.exit(-1);
        } else {
            Log.dw("Unknown action " + action);
        }

    }

}
