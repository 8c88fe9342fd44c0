package com.fenlazo.util.android;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.RequiresPermission;

import com.fenlazo.util.debug.Log;
import com.fenlazo.util.java.Conf;
import com.fenlazo.util.java.TimeUtil;

import org.json.JSONObject;

/**
 * Uncaught exception handler for the android version. Logs the exception,
 * reports it through FenlaZoApplication and exits the process.
 * Intended use:
 * <pre>
 * protected void onCreate(Bundle bundle) {
 *     Thread.setDefaultUncaughtExceptionHandler(new LLUncaughtExceptionHandler());
 *     ....
 * </pre>
 */

public class LLUncaughtExceptionHandler
    implements Thread.UncaughtExceptionHandler
{
    // ======== EXCEPTION HANDLING ======== //

    /**
     * Return title to be used for the popup error message immediately
     * when the app crashes
     */
    public String getPopupTitle()    { return "Uncaught Exception"; }
    
    /**
     * Return message to be used for the popup error message immediately
     * when the app crashes.
     */
    public String getPopupMsg()      { return null; }
    
    /**
     * Return the label of the button the user presses to dismiss the
     * popup error message.
     */
    public String getPopupButton()   { return null; }
    
    /**
     * If true, a popup is shown before the process exits.
     */
    public boolean doesProdPopup() { return false; }

    public static void appendStackTrace(StringBuilder sb,    Throwable t)          { appendStackTrace(sb, 0, t); }
    /**
     * Output starts with the deepest cause and ends with t itself. Each nested cause's text is
     * preceded by "Caused by: ". For t caused by c, the result is "Caused by: ", c and its frames,
     * a newline, then t and its frames.
     */
    public static void appendStackTrace(StringBuilder sb, int depth, Throwable t) {
        StackTraceElement[] element;
        Throwable cause;

        cause = t.getCause();
        if (cause != null) {
            sb.append("Caused by: ");

            // recurse
            appendStackTrace(sb, depth + 1, cause);

            sb.append("\n");
        }
        sb.append(t);
        // The cause chain is always walked in full. This limit only drops the frames of throwables
        // at depth 8 or more, which still print their toString.
        if (depth > 7) {
            Log.w("Max Throwable depth (7) exceeded, truncating stack trace");
            sb.append("\n");
            sb.append("   ... (truncated)");
            return;
        }
        element = t.getStackTrace();
        for (int idx = 0; idx < element.length; idx++) {
            sb.append("\n");
            sb.append("   at ");
            sb.append(element[idx].toString());
        }
    }

    @RequiresPermission("android.permission.GET_ACCOUNTS")
    public static String formatExceptionAsJson(String type, final Thread thread, final Throwable t)
    {
        StringBuilder sb = new StringBuilder();
        sb.append("{ ");
        sb.append(quote("type_") + ":" + quote(type));

        // packaging info
        String versionName = FenlaZoApplication.getVersion();

        // device identification
        final Context context = FenlaZoApplication.getAppContext();
        String makeModel = DeviceUtils.getDeviceInfo(context);
        String deviceId = DeviceUtils.getDeviceId(context);
        String phoneNumber = DeviceUtils.getPhoneNumber(context);
        String opName = DeviceUtils.getNetworkOperatorName(context);

        // state info
        String caller = Log.where(0, t);
        String stackTrace = getStackTrace(t);
        String exceptionMessage = t.getMessage();

        String tname = thread.toString();
        Long ts = TimeUtil.now();
        String timestamp = TimeUtil.timeString(ts);
        String tz = DeviceUtils.getTimeZone();

        // Every value goes through quote(), so a null value shows up as the text null inside
        // quotes.
        sb.append(", " + quote("version_") + ":" + quote(versionName));
        sb.append(", " + quote("device_") + ":" + quote(makeModel));
        sb.append(", " + quote("deviceId_") + ":" + quote(deviceId));
        sb.append(", " + quote("phoneNumber_") + ":" + quote(phoneNumber));
        sb.append(", " + quote("operator_") + ":" + quote(opName));
        sb.append(", " + quote("where_") + ":" + quote(caller));
        sb.append(", " + quote("stacktrace_") + ":" + quote(stackTrace));
        sb.append(", " + quote("exceptionMessage_") + ":" + quote(exceptionMessage));
        sb.append(", " + quote("thread_") + ":" + quote(tname));
        sb.append(", " + quote("timestamp_") + ":" + quote(timestamp));
        sb.append(", " + quote("timezone_") + ":" + quote(tz));
        sb.append(" }");

        return sb.toString();
    }

    public static String getStackTrace(final Throwable t)
    {
        StringBuilder sb = new StringBuilder();
        appendStackTrace(sb, t);
        return sb.toString();
    }
    
    @Override
    @RequiresPermission("android.permission.GET_ACCOUNTS")
    public void uncaughtException(Thread thread, Throwable t) {
        // Everything that can fail sits in this try, so the process still exits. A throwable here
        // is logged, and the finally exits even if that logging throws.
        try {
            final String caller = Log.where(0, t);
            final String banner = "[" + caller + "]";
            final Long ts = TimeUtil.now();
            final String stamp = TimeUtil.timeString(ts);
            String popupTitle = getPopupTitle();
            String popupMsg = getPopupMsg();
            String popupButton = getPopupButton();
            String msg = "UNCAUGHT EXCEPTION IN " + thread + " @ " + banner;

            // Log all the information as an error message.
            Log.e("Caught exception in " + thread + " @ " + banner + " " + t, t);
                
            // Pop up a dialog before we kill ourself.
            if (doesProdPopup()) {
                Popup.make(popupTitle, popupMsg, popupButton);
            }

            Log.v("Will persist error message and send to server after restarting, if possible");

            // Hand the error to the application's exception reporter, with a
            // descriptive tail appended because we are about to exit.
            final String deviceInfo = DeviceUtils.getDeviceInfo(FenlaZoApplication.getAppContext());
            // Resulting shape: "UNCAUGHT EXCEPTION IN <thread> @ [<where>] @ <device info> @
            // [<version>] @ <time>", then a newline and the stack trace.
            msg = msg + " @ " + deviceInfo + " @ [" + FenlaZoApplication.getVersion() + "] @ " + stamp + "\n" + getStackTrace(t);

            // When enabled, the JSON document replaces the plain message rather than being
            // appended to it.
            if (Conf.getBool("format.exceptions.as.json", false)) {
                msg = formatExceptionAsJson("UNCAUGHT EXCEPTION", thread, t);
            }

            // Runs on the crashed thread before exit. Any work the reporter defers past this call
            // is lost when the process exits.
            FenlaZoApplication.reportException(t, msg);
                
        } catch (Throwable th) {
            try {
                Log.e("Exception caught while handling uncaught exception",th);
            } finally {
                System.exit(-1);
            }
        }
        // Exits even when reporting succeeded; System.exit does not return to the crashed thread.
        System.exit(-1);
    }
    
    /**
     * Put a string in double quotes, escaped, so it can be JSONed.
     *  
     * @param str - to be quoted
     * @return quoted string
     */
    @NonNull
    public static String quote(final String str) {
        return JSONObject.quote(String.valueOf(str));
    }
}
