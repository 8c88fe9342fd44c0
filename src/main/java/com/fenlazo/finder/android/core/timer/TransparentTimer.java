package com.fenlazo.finder.android.core.timer;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.legacy.content.WakefulBroadcastReceiver;

import com.fenlazo.util.debug.Log;

/**
 * Receiver that forwards an alarm to the target class named in its extras, starting it as a
 * wakeful service.
 */
public class TransparentTimer extends WakefulBroadcastReceiver {
    private static final String KEY_CLASS_NAME = "com.fenlazo.finder.android.core.timer.TransparentTimer.KEY_CLASS_NAME";
    private static final String KEY_ACTION = "com.fenlazo.finder.android.core.timer.TransparentTimer.KEY_ACTION";

    /**
     * secsFromNow * 1000 is int arithmetic, e.g. 90 s gives 90000 ms. Keep secsFromNow below
     * 2147484 so the product stays in range.
     */
    public static void scheduleAlarm(Context context, PendingIntent pendingIntent, int secsFromNow) {
        AlarmManager alarmManager = (AlarmManager)context.getSystemService(Context.ALARM_SERVICE);
        alarmManager.setExact(AlarmManager.RTC_WAKEUP,
                System.currentTimeMillis()+secsFromNow*1000, pendingIntent);
    }

    /**
     * Cancels the alarm broadcast scheduled for the given class.
     *
     * @param context context
     * @param classWithTimer The class whose alarm is to be cancelled
     */
    public static void cancelAlarm(Context context, Class classWithTimer) {
        // Matches alarms from start with transparent false or true: same component, request code 0
        // and no action. The method name is only an extra, and extras are not compared.
        Intent intent = new Intent(context, classWithTimer);
        int flag = 0;
        // FLAG_IMMUTABLE exists only from API 23, so older versions get no flag.
        if (Build.VERSION.SDK_INT >= 23) {
            flag |= PendingIntent.FLAG_IMMUTABLE;
        }
        PendingIntent pendingIntent = PendingIntent.getBroadcast(context, 0, intent, flag);
        AlarmManager alarmManager = (AlarmManager)context.getSystemService(Context.ALARM_SERVICE);
        alarmManager.cancel(pendingIntent);
        alarmManager.cancel(PendingIntent.getBroadcast(context, 0, new Intent(context, TransparentTimer.class), flag));
    }

    /**
     * Starts a timed alarm that broadcasts after the given number of seconds.
     *
     * @param context context
     * @param classWithTimer The class that is started when the alarm fires
     * @param timeoutSecs The timeout (seconds)
     * @param transparent If true, the alarm goes through this receiver, which then starts classWithTimer as a wakeful service
     * @param methodName The action set on the intent that is started, if not blank
     * @param bundle Extras added to the intent
     */
    public static void start(Context context, Class classWithTimer, int timeoutSecs, boolean transparent, @Nullable String methodName, @Nullable Bundle bundle) {
        Intent intent;
        if (transparent)
            intent = new Intent(context, TransparentTimer.class);
        else
            intent = new Intent(context, classWithTimer);

        if (bundle != null) {
            intent.putExtras(bundle);
        }

        // Always stored, so onReceive can rebuild the target intent even when the alarm is routed
        // through this receiver.
        intent.putExtra(KEY_CLASS_NAME, classWithTimer.getName());
        if (methodName != null) {
            // Blank or whitespace-only names are dropped rather than stored as an empty action.
            if (!methodName.trim().isEmpty()) {
                intent.putExtra(KEY_ACTION, methodName);
            }
        }

        int flag = PendingIntent.FLAG_UPDATE_CURRENT;
        if (Build.VERSION.SDK_INT >= 23) {
            flag |= PendingIntent.FLAG_IMMUTABLE;
        }
        // Request code 0 with the update flag: an equal pending intent is reused with the new
        // extras. Setting the alarm again replaces the previous one for that intent.
        PendingIntent pendingIntent = PendingIntent.getBroadcast(context, 0, intent, flag);
        scheduleAlarm(context, pendingIntent, timeoutSecs);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent == null) {
            Log.de("Intent was null");
            return;
        }

        String className = intent.getStringExtra(KEY_CLASS_NAME);
        try {
            Intent intentToRepeat = new Intent(context, Class.forName(className));
            /** Include Previous Extras to the new intent **/
            intentToRepeat.putExtras(intent);
            Bundle bundle = intent.getExtras();
            String methodName = bundle.getString(KEY_ACTION);
            if (methodName != null) {
                if (!methodName.trim().isEmpty()) {
                    // The stored method name becomes the action of the started intent, not of the
                    // alarm intent.
                    intentToRepeat.setAction(methodName);
                }
            }

            /** Use this method to keep the CPU awake **/
            startWakefulService(context, intentToRepeat);
        } catch (ClassNotFoundException e) {
            Log.e(e, "Couldn't find the class");
        }
    }
}
