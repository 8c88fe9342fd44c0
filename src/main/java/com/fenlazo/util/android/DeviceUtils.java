package com.fenlazo.util.android;

import android.Manifest;
import android.accounts.Account;
import android.accounts.AccountManager;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.PackageManager;
import android.telephony.TelephonyManager;

import androidx.annotation.RequiresPermission;
import androidx.core.content.ContextCompat;

import com.fenlazo.util.debug.Log;

import java.util.Date;
import java.util.TimeZone;
import java.util.regex.Pattern;

/**
 * Static helpers that read device identity from telephony, accounts and Build. Telephony reads are
 * gated on READ_PHONE_STATE.
 */
public class DeviceUtils {

    /**
     * Regular expression for an email address.
     */
    public static final Pattern EMAIL_ADDRESS = Pattern
            .compile("[a-zA-Z0-9\\+\\.\\_\\%\\-\\+]{1,256}"
                    + "\\@"
                    + "[a-zA-Z0-9][a-zA-Z0-9\\-]{0,64}"
                    + "(" + "\\."
                    + "[a-zA-Z0-9][a-zA-Z0-9\\-]{0,25}"
                    + ")+");

    public static final String NUMBER_OVERRIDE = "override_device_phonenumber";

    /**
     * Uses hardware (Telephony Manager) to get the Device Id if permissions are allowed.
     *
     * @return deviceID, the device's unique identifier (IMEI) or "android_id" if no permission
     */
    @SuppressLint("MissingPermission")
    public static String getDeviceId(Context context) {
        // Without READ_PHONE_STATE the literal text "android_id" is returned, not a value read
        // from the device.
        String deviceId = "android_id";

        if (DeviceUtils.hasPermission(context)) {
            TelephonyManager mTelephonyMgr = (TelephonyManager)
                    context.getSystemService(Context.TELEPHONY_SERVICE);
            deviceId = mTelephonyMgr.getDeviceId();
        }
        return deviceId;
    }

    /**
     * USes hardware (build) tom get device information.
     *
     * @return deviceInfo, the information regarding the device for debugging purposes
     */
    public static String getDeviceInfo(Context context) {
        int sdkVersion = android.os.Build.VERSION.SDK_INT;

        String deviceInfo = "Device(" + android.os.Build.MANUFACTURER + " "
                + android.os.Build.BRAND + " " + android.os.Build.MODEL
                + " " + sdkVersion + " " + android.os.Build.VERSION.RELEASE + ":"
                + android.os.Build.VERSION.CODENAME + ":"
                + android.os.Build.VERSION.INCREMENTAL + ")";
        return deviceInfo;
    }

    /**
     * Uses {@link android.accounts.AccountManager} to get the email associated with the device.
     * Note: requires permission Manifest.permission.GET_ACCOUNTS
     *
     * @return the last account name that looks like an email address, or null if none does
     */
    @RequiresPermission(Manifest.permission.GET_ACCOUNTS)
    public static String getEmail(Context context) {
        AccountManager mAccountManager = AccountManager.get(context);
        Account[] accounts = mAccountManager.getAccounts();
        String possibleEmail = null;

        // The last matching account wins, not the first. matches() requires the whole name to
        // match. No accounts, or no match, gives null.
        for (Account account : accounts) {
            if (EMAIL_ADDRESS.matcher(account.name).matches()) {
                possibleEmail = account.name;
            }
        }

        return possibleEmail;
    }

    /**
     * Uses the {@link android.telephony.TelephonyManager} to get the network operator name.
     *
     * @return the network operator name
     */
    public static String getNetworkOperatorName(Context context) {
        TelephonyManager telephonyManager = (TelephonyManager)
                context.getSystemService(Context.TELEPHONY_SERVICE);
        return telephonyManager.getNetworkOperatorName();
    }

    /**
     * Uses hardware (Telephony Manager) to get the North American phone number (by stripping the
     * country code) if permissions are allowed.
     * Note: requires permission Manifest.permission.READ_PHONE_STATE
     *
     * @return "" is no permission, otherwise the phone number, stripped of country code
     */
    public static String getNorthAmericanPhoneNumber(Context context) {
        // Callers must handle two different outcomes: "" when permission is denied, and null when
        // the device reports no number.
        if (!DeviceUtils.hasPermission(context)) {
            return "";
        }
        TelephonyManager mTelephonyMgr = (TelephonyManager)
                context.getSystemService(Context.TELEPHONY_SERVICE);

        String phoneNumberRaw = mTelephonyMgr.getLine1Number();

        // Example: "+1 (555) 123-4567" is reduced to the digits "15551234567". That is 11 digits
        // starting with 1, so it becomes "5551234567". Any other length is returned as digits
        // only.
        if (phoneNumberRaw != null) {
            // Remove non-digit characters
            phoneNumberRaw = phoneNumberRaw.replaceAll("[^\\d]", "");

            // Remove leading Country Code
            if ((phoneNumberRaw.length() == 11) && phoneNumberRaw.startsWith("1")) {
                phoneNumberRaw = phoneNumberRaw.substring(1);
            }
        }

        return phoneNumberRaw;
    }

    /**
     * Uses hardware (Telephony Manager) to get the phone number (by stripping the
     * country code for 11-digit North American format) if permissions are allowed.
     * Note: requires permission Manifest.permission.READ_PHONE_STATE
     *
     * @return "" if no permission, otherwise the phone number, stripped of country code
     */
    public static String getPhoneNumber(Context context) {
        if (!DeviceUtils.hasPermission(context)) {
            return "";
        }

        TelephonyManager mTelephonyMgr = (TelephonyManager)
                context.getSystemService(Context.TELEPHONY_SERVICE);

        // Unlike getNorthAmericanPhoneNumber, this keeps non-digit characters. "+15551234567" is
        // 12 characters and is returned unchanged. Only a bare 11-character string starting with
        // "1" is trimmed.
        String phoneNumberRaw = mTelephonyMgr.getLine1Number();

        // Remove leading Country Code
        if ((phoneNumberRaw != null) && (phoneNumberRaw.length() == 11)
                && phoneNumberRaw.startsWith("1")) {
            phoneNumberRaw = phoneNumberRaw.substring(1);
        }

        return phoneNumberRaw;
    }

    /**
     * @return timezone display string - ID, then short and long display names
     */
    public static String getTimeZone() {

        // Both names use the current DST flag, so in summer both are daylight names. One name is
        // short and the other long. The result has the form "ID;short;long".
        TimeZone defaultTZ = TimeZone.getDefault();

        // determine if currently within daylight time
        boolean dst = defaultTZ.inDaylightTime(new Date());

        // short display name
        String shortName = TimeZone.getTimeZone(defaultTZ.getID())
                .getDisplayName(dst, TimeZone.SHORT);

        // long display name
        String longName = TimeZone.getTimeZone(defaultTZ.getID())
                .getDisplayName(dst, TimeZone.LONG);

        // return combined string
        return defaultTZ.getID() + ";" + shortName + ";" + longName;
    }

    /**
     * Denials are logged at debug level. Grants are not logged.
     */
    public static boolean hasPermission(Context context, String permission) {
        boolean hasPermission = (PackageManager.PERMISSION_GRANTED
                == ContextCompat.checkSelfPermission(context, permission));

        if (!hasPermission) {
            Log.d(permission + " not granted");
        }
        return hasPermission;
    }

    /**
     * An empty array returns true. The check stops at the first denied permission.
     */
    public static boolean hasPermissions(Context context, String[] permissions) {

        for (String permission : permissions) {
            if (!hasPermission(context, permission)) {
                return false;
            }
        }
        return true;
    }

    /**
     * With no permission argument, this checks READ_PHONE_STATE specifically.
     */
    public static boolean hasPermission(Context context) {
        return hasPermission(context, Manifest.permission.READ_PHONE_STATE);
    }

}
