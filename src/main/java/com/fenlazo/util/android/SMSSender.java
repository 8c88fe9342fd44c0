package com.fenlazo.util.android;

import android.Manifest;
import android.app.AlarmManager;
import android.app.IntentService;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Build;
import android.os.SystemClock;
import android.telephony.SmsManager;
import android.util.Pair;

import androidx.annotation.Nullable;
import androidx.annotation.RequiresPermission;

import com.fenlazo.util.debug.Log;
import com.fenlazo.util.debug.Test;
import com.fenlazo.util.java.TimeUtil;

import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Intent service that sends text and data SMS messages, retrying failed sends with random
 * exponential back-off up to a maximum number of retries.
 *
 * Requires the service and the SMSSendResultReceiver to be declared in the manifest, and
 * the permission to send SMS.
 */
public class SMSSender extends IntentService {

    // Actions
    public static final String ACTION_SEND = "com.fenlazo.util.android.SMSSender.SEND";

    // URI format
    public static final Pattern URI_PATTERN = Pattern.compile("(.*)://(.*)/(\\d+)");

    public SMSSender() {
        super("SMSSender");
    }

    //*** Public API ***************************************************************************

    /**
     * Send the specified SMS, and retry if sending fails with exponential back-off.
     *
     * @param ctx the Android context
     * @param senderClass the class that wishes to send the SMS
     * @param dest the phone number to which the SMS will be sent.  If dest is null, no
     *        message will be sent.
     * @param msg the text of the SMS.  If msg is null, no message will be sent.
     */
    @RequiresPermission(Manifest.permission.GET_ACCOUNTS)
    public static void send(Context ctx, Class senderClass, String dest, String msg) {
        send(ctx, senderClass, dest, msg, 0);
    }

    /**
     * Send the specified SMS, with the requested initial delay and with retries if sending
     * fails with exponential back-off.
     *
     * @param ctx the Android context
     * @param senderClass the class that wishes to send the SMS
     * @param dest the phone number to which the SMS will be sent.  If dest is null, no
     *        message will be sent.
     * @param msg the text of the SMS.  If msg is null, no message will be sent.
     * @param initialDelayMs the minimum amount of time we must wait before sending
     */
    @RequiresPermission(Manifest.permission.GET_ACCOUNTS)
    public static void send(Context ctx, Class senderClass, String dest, String msg, long initialDelayMs) {
        Uri uri = createSendUri(ctx, senderClass);
        scheduleSend(ctx, uri, dest, msg, initialDelayMs);
    }

    /**
     * Send the specified SMS data, and retry if sending fails with exponential back-off.
     *
     * @param ctx the Android context
     * @param senderClass the class that wishes to send the SMS
     * @param dest the phone number to which the SMS will be sent.  If dest is null, no
     *        message will be sent.
     * @param port the port to receive the message
     * @param data the data of the SMS.  If data is null, no message will be sent.
     */
    @RequiresPermission(Manifest.permission.GET_ACCOUNTS)
    public static void send(Context ctx, Class senderClass, String dest, short port, byte[] data) {
        send(ctx, senderClass, dest, port, data, 0);
    }

    /**
     * Send the specified SMS data, with the requested initial delay and with retries if sending
     * fails with exponential back-off.
     *
     * @param ctx the Android context
     * @param senderClass the class that wishes to send the SMS
     * @param dest the phone number to which the SMS will be sent.  If dest is null, no
     *        message will be sent.
     * @param port the port number to receive the message
     * @param data the data of the SMS.  If data is null, no message will be sent.
     * @param initialDelayMs the minimum amount of time we must wait before sending
     */
    @RequiresPermission(Manifest.permission.GET_ACCOUNTS)
    public static void send(Context ctx, Class senderClass, String dest, short port, byte[] data, long initialDelayMs) {
        Uri uri = createSendUri(ctx, senderClass);
        scheduleDataSend(ctx, uri, dest, port, data, initialDelayMs);
    }

    /**
     * Cancel all outstanding pending SMS passed into send() by senderClass.  Returns true
     * if there were any outstanding pending SMS to cancel.
     */
    @RequiresPermission(Manifest.permission.GET_ACCOUNTS)
    public static boolean cancel(Context ctx, Class senderClass) {
        Log.d("Canceling any outstanding pending SMS from class "+senderClass.getName());
        boolean cancelOccurred = false;
        SharedPreferences prefs = ctx.getSharedPreferences(SMSSender.class.getName(), Context.MODE_PRIVATE);
        Intent intent;
        PendingIntent pendIntent;
        AlarmManager alarmManager = (AlarmManager) ctx.getSystemService(Context.ALARM_SERVICE);
        Map<String, ?> prefsKeys = prefs.getAll();
        for (String uriString : prefsKeys.keySet()) {
            Pair<String, Long> info = parseSendUri(uriString);
            if (info!=null && senderClass.getName().equals(info.first)) {
                Log.v("Canceling outstanding alarm for: "+uriString);
                intent = new Intent(ctx, SMSSender.class);
                intent.setAction(ACTION_SEND);
                Uri uri = Uri.parse(uriString);
                intent.setData(uri);
                pendIntent = PendingIntent.getService(
                        ctx, 0, intent, Build.VERSION.SDK_INT >= Build.VERSION_CODES.M ? PendingIntent.FLAG_IMMUTABLE: 0);
                alarmManager.cancel(pendIntent);
                cancelOccurred = true;
                SMSSender.clearRetryData(ctx, uri);
            } else {
                Log.v("No outstanding alarm to cancel for: "+uriString);
            }
        }
        return cancelOccurred;
    }


    //*** Event handling *******************************************************************************

    /**
     * Called by the SMSSendResultReceiver when an SMS send was successful.
     */
    @RequiresPermission(Manifest.permission.GET_ACCOUNTS)
    public static void handleSuccess(Context ctx, Uri uri) {
        Log.d("SMS send succeeded: "+uri);
        if (!cancelForUri(ctx, uri)) {
            SMSSender.clearRetryData(ctx, uri);
        }
    }

    /**
     * Called by the SMSSendResultReceiver when an SMS send has failed.  Returns
     * true if the SMS will be resent, or false if not.
     */
    @RequiresPermission(Manifest.permission.GET_ACCOUNTS)
    public static boolean handleFailure(
            Context ctx, Uri uri, String dest, String txt) {
        Log.d("SMS send failed, will retry sending appropriate: "+uri);
        if (dest==null || txt==null) {
            Log.w("SMS send failed, but we do not have sufficient info to resend");
            clearRetryData(ctx, uri);
            return false;
        }
        SharedPreferences prefs = ctx.getSharedPreferences(SMSSender.class.getName(), Context.MODE_PRIVATE);
        String uriString = uri.toString();
        if (prefs.contains(uriString)) {
            int tries = prefs.getInt(uriString, -1);
            if (tries > MAX_SEND_RETRIES) {
                Log.w("Max retries exceeded, not attempting to resend SMS: "+uriString);
                clearRetryData(ctx, uri);
                return false;
            } else {
                prefs.edit().putInt(uriString, tries +1).commit();
                double maxRetryMs = RETRY_TIME_MS * (1 << tries);
                long retryMs =  Math.max(MIN_RETRY_TIME_MS, Double.valueOf(Math.random() * maxRetryMs).longValue());
                Log.v("SMS "+uriString+" maxRetryMs="+maxRetryMs+" retryMs="+retryMs);
                scheduleSend(ctx, uri, dest, txt, retryMs);
                return true;
            }
        } else {
            Log.i("Unable to find retry record for URI "+uriString+
                    ".  This likely means that the send was canceled.  Will not retry.");
            return false;
        }
    }

    //*** IntentService ********************************************************************************

    /**
     * Sends the SMS described by an incoming send intent.
     */
    @Override
    public void onHandleIntent(Intent intent) {
        if (intent != null) {
            final String action = intent.getAction();
            Log.v("SMSSender received intent: "+action);
            if (ACTION_SEND.equals(action)) {
                Uri uri = intent.getData();
                String dest = intent.getStringExtra("dest");
                byte[] data = intent.getByteArrayExtra("bmsg");
                if (data == null) {
                    sendTextNow(this, uri, dest, intent.getStringExtra("msg"));
                } else {
                    short port = intent.getShortExtra("port", (short)0);
                    if (port==0) {
                        Log.de("Port = 0?");
                        return;
                    }
                    sendDataNow(this, uri, dest, port, data);
                }
            } else {
                Log.w("SMSSender received unexpected intent action: "+action);
            }
        } else {
            Log.w("SMSSender received null intent");
        }
    }

    //*** Internal ********************************************************************************

    @RequiresPermission(Manifest.permission.GET_ACCOUNTS)
    public static void scheduleSend(
            Context ctx, Uri uri, String dest, String txt, long retryMs) {
        if (uri == null) {
            Log.w("Unable to get URI, which is needed for SMS retry.  Will send immediately and not retry on failure.");
            sendTextNow(ctx, uri, dest, txt);

        } else if (retryMs<=0) {
            sendTextNow(ctx, uri, dest, txt);
        } else {
            // schedule a retry after the back-off
            Intent intent = new Intent(ctx, SMSSender.class);
            intent.setAction(ACTION_SEND);
            intent.putExtra("dest", dest);
            intent.putExtra("msg", txt);
            intent.setData(uri);
            PendingIntent pendIntent = PendingIntent.getService(
                    ctx, 0, intent, Build.VERSION.SDK_INT >= Build.VERSION_CODES.M ? PendingIntent.FLAG_IMMUTABLE: 0);
            AlarmManager alarmManager = (AlarmManager) ctx.getSystemService(Context.ALARM_SERVICE);
            Log.d("Will send SMS to "+dest+" at "+TimeUtil.timeString(TimeUtil.now()+retryMs));
            alarmManager.set(AlarmManager.ELAPSED_REALTIME,
                    SystemClock.elapsedRealtime()+retryMs,
                    pendIntent);
        }
    }

    public static void sendTextNow(Context context, Uri uri, String dest, String txt) {
        if (dest == null || txt == null) {
            Log.w("SMS send rejected, b/c we do not have sufficient info to send");
        } else {
            Log.i("Sending SMS to "+dest);
            SharedPreferences prefs = context.getSharedPreferences(SMSSender.class.getName(), Context.MODE_PRIVATE);
            String uriString = String.valueOf(uri);
            if (uri != null && !prefs.contains(uriString)) {
                Log.dw("Unable to find retry record for URI "+uriString+
                        ".  This likely means that the send was canceled, but the cancel did not work.  Aborting send.");
                return;
            }
            Intent intent = new Intent(context, SMSSendResultReceiver.class);
            intent.putExtra("dest", dest);
            intent.putExtra("msg", txt);
            intent.setData(uri);
            PendingIntent pendIntent = PendingIntent.getBroadcast(context, 0, intent, Build.VERSION.SDK_INT >= Build.VERSION_CODES.M ? PendingIntent.FLAG_IMMUTABLE: 0);
            SmsManager smsManager = SmsManager.getDefault();
            smsManager.sendTextMessage(dest, null, txt,
                    pendIntent, // report on sent
                    null);  // report on deliverance
        }
    }

    @RequiresPermission(Manifest.permission.GET_ACCOUNTS)
    public static boolean cancelForUri(Context ctx, Uri uri) {
        String senderClassName = uri.getScheme();
        try {
            return cancel(ctx, Class.forName(senderClassName));
        } catch (ClassNotFoundException e) {
            Log.dw("Can't find class for sender "+senderClassName+", will not cancel any outstanding pending SMS: "+e);
            return false;
        }
    }

    public static Uri createSendUri(Context ctx, Class senderClass) {
        SharedPreferences prefs = ctx.getSharedPreferences(SMSSender.class.getName(), Context.MODE_PRIVATE);
        // Format: <SMSSender class name>://<sender class name>/<id>
        long now = TimeUtil.now();
        int tries = 0;
        String uriString = null;
        boolean success = false;
        while (!success && tries <=25) {
            uriString = SMSSender.class.getName()+"://"+senderClass.getName()+"/"+(now+tries);
            if (prefs.contains(uriString)) {
                tries++;
            } else {
                success = prefs.edit().putInt(uriString, 0).commit();
            }
        }
        if (success) {
            Uri uri = Uri.parse(uriString);
            Log.d("Created new URI for sending SMS: "+uri);
            return uri;
        } else {
            Log.w("Unable to create new URI for sending SMS");
            return null;
        }
    }

    @Nullable
    @RequiresPermission(Manifest.permission.GET_ACCOUNTS)
    public static Pair<String, Long> parseSendUri(String uriString) {
        // Format: <SMSSender class name>://<sender class name>/<id>
        Pair info = null;
        Matcher uriMatcher = URI_PATTERN.matcher(uriString);
        if (uriMatcher.matches()) {
            String label = uriMatcher.group(1);
            if (SMSSender.class.getName().equals(label)) {
                String senderClassName = uriMatcher.group(2);
                Long id = null;
                String idString = uriMatcher.group(3);
                if (idString != null && !"".equals(idString)) {
                    try {
                        id = Long.valueOf(idString);
                    } catch (NumberFormatException e) {
                        // simple mistake in the regexp
                        Test.fail("Error parsing URI, this may be a sign of a bug in the regexp: "+uriString, e);
                        return null;
                    }
                }
                Log.v("Parsed URI: "+uriString+" senderClassName="+senderClassName+" id="+id);
                info = new Pair<String, Long>(senderClassName, id);
            }
        }
        return info;
    }


    public static void clearRetryData(Context context, Uri uri) {
        SharedPreferences prefs = context.getSharedPreferences(SMSSender.class.getName(), Context.MODE_PRIVATE);
        String uriString = uri.toString();
        if (prefs.contains(uriString)) {
            Log.v("Clearing SMS retry data: "+uri);
            prefs.edit().remove(uriString).commit();
        } else{
            Log.dw("Can't find SMS retry data to clear");
        }
    }


    private static final long MIN_RETRY_TIME_MS = 15000; // 15 seconds, the min amount of time we will wait for retry
    private static final long RETRY_TIME_MS = MIN_RETRY_TIME_MS * 2; // 30 seconds, seed time for the back-off algo
    private static final int MAX_SEND_RETRIES = 6; // after which we abort sending

    public static void sendDataNow(Context ctx, Uri uri, String dest, short port, byte[] data) {
        if (dest == null || data == null) {
            Log.w("SMS send rejected, b/c we do not have sufficient info to send");
        } else {
            Log.i("Sending SMS to " + dest);
            SharedPreferences prefs = ctx.getSharedPreferences(SMSSender.class.getName(), Context.MODE_PRIVATE);
            String uriString = String.valueOf(uri);
            if (uri != null && !prefs.contains(uriString)) {
                Log.dw("Unable to find retry record for URI " + uriString +
                        ".  This likely means that the send was canceled, but the cancel did not work.  Aborting send.");
                return;
            }
            Intent intent = new Intent(ctx, SMSSendResultReceiver.class);
            intent.putExtra("dest", dest);
            intent.putExtra("bmsg", data);
            intent.putExtra("port", port);
            intent.setData(uri);
            PendingIntent pendIntent = PendingIntent.getBroadcast(
                    ctx, 0, intent, Build.VERSION.SDK_INT >= Build.VERSION_CODES.M ? PendingIntent.FLAG_IMMUTABLE: 0);
            SmsManager smsManager = SmsManager.getDefault();
            smsManager.sendDataMessage(dest, null, port, data, pendIntent, pendIntent);
        }
    }

    @RequiresPermission(Manifest.permission.GET_ACCOUNTS)
    public static void scheduleDataSend(
            Context ctx, Uri uri, String dest, short port, byte[] data, long retryMs) {
        if (uri == null) {
            Log.w("Unable to get URI, which is needed for SMS retry.  Will send immediately and not retry on failure.");
            sendDataNow(ctx, uri, dest, port, data);
        } else if (retryMs <= 0) {
            sendDataNow(ctx, uri, dest, port, data);
        } else {
            // schedule a retry after the back-off
            Intent intent = new Intent(ctx, SMSSender.class);
            intent.setAction(ACTION_SEND);
            intent.putExtra("dest", dest);
            intent.putExtra("bmsg", data);
            intent.putExtra("port", port);
            intent.setData(uri);
            PendingIntent pendIntent = PendingIntent.getService(
                    ctx, 0, intent, Build.VERSION.SDK_INT >= Build.VERSION_CODES.M ? PendingIntent.FLAG_IMMUTABLE : 0);
            AlarmManager alarmManager = (AlarmManager) ctx.getSystemService(Context.ALARM_SERVICE);
            Log.d("Will send SMS to " + dest + " at " + TimeUtil.timeString(TimeUtil.now() + retryMs));
            alarmManager.set(AlarmManager.ELAPSED_REALTIME,
                    SystemClock.elapsedRealtime() + retryMs,
                    pendIntent);
        }
    }

    @RequiresPermission(Manifest.permission.GET_ACCOUNTS)
    public static boolean handleFailure(
            Context ctx, Uri uri, String dest, short port, byte[] data) {
        Log.d("SMS send failed, will retry sending appropriate: "+uri);
        if (dest==null || data==null) {
            Log.w("SMS send failed, but we do not have sufficient info to resend");
            clearRetryData(ctx, uri);
            return false;
        }
        SharedPreferences prefs = ctx.getSharedPreferences(SMSSender.class.getName(), Context.MODE_PRIVATE);
        String uriString = uri.toString();
        if (prefs.contains(uriString)) {
            int tries = prefs.getInt(uriString, -1);
            if (tries > MAX_SEND_RETRIES) {
                Log.w("Max retries exceeded, not attempting to resend SMS: "+uriString);
                clearRetryData(ctx, uri);
                return false;
            }
            else {
                prefs.edit().putInt(uriString, tries+1).commit();
                double maxRetryMs = RETRY_TIME_MS * (1 << tries);
                long retryMs =  Math.max(MIN_RETRY_TIME_MS, Double.valueOf(Math.random() * maxRetryMs).longValue());
                Log.v("SMS "+uriString+" maxRetryMs="+maxRetryMs+" retryMs="+retryMs);
                scheduleDataSend(ctx, uri, dest, port, data, retryMs);
                return true;
            }
        } else {
            Log.i("Unable to find retry record for URI "+uriString+
                    ".  This likely means that the send was canceled.  Will not retry.");
            return false;
        }
    }
}
