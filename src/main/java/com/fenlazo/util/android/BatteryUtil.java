/*
 * Turns the extras of an ACTION_BATTERY_CHANGED intent into one space-separated log line.
 * getBatteryStats asserts the intent's action, then calls the append helpers in a fixed order.
 * Each helper writes a key= label followed by the value, or ??? when that extra is missing.
 * Numeric codes for status, plug source and health are mapped to names; unmapped codes are logged
 * and written with their number.
 */
package com.fenlazo.util.android;

import android.content.Intent;
import android.os.BatteryManager;

import androidx.annotation.RequiresPermission;

import com.fenlazo.util.debug.Log;
import com.fenlazo.util.debug.Test;

public class BatteryUtil {
    /**
     * Get a String representing battery level, as given by the info passed
     * in the Intent.
     *
     * @param intent the intent provided by the call-back for BatteryManager
     * broadcast.
     * @return A String describing the present state of the battery.
     */
    @RequiresPermission("android.permission.GET_ACCOUNTS")
    public static String getBatteryStats(final Intent intent) {
        // Precondition: a non-null intent carrying ACTION_BATTERY_CHANGED; the check goes through
        // Test.avouch, so what happens on failure is decided there.
        Test.avouch(intent != null && Intent.ACTION_BATTERY_CHANGED.equals(
                intent.getAction()),
                "Can only get battery stats from an Intnet ACTION_BATTERY_CHANGED)");

        // Field order is fixed: level/scale, voltage, temperature, status, plugged, health,
        // technology, present, with one space between each, for example level/scale=50/100
        // voltage=... present=true.
        StringBuilder sb = new StringBuilder();

        appendLevelAndScale(sb, intent);

        sb.append(" ");
        appendVoltage(sb, intent);

        sb.append(" ");
        appendTemperature(sb, intent);

        sb.append(" ");
        appendStatus(sb, intent);

        sb.append(" ");
        appendPlugged(sb, intent);

        sb.append(" ");
        appendHealth(sb, intent);

        sb.append(" ");
        appendTechnology(sb, intent);

        sb.append(" ");
        appendPresent(sb, intent);

        // The result has no trailing space, because each separator is appended before the next
        // field.
        return sb.toString();
    }

    public static void appendLevelAndScale(final StringBuilder output,
            final Intent intent) {
        // Level and scale share one key, and each side falls back to ??? on its own, so a missing
        // scale gives, for example, level/scale=50/???.
        output.append("level/scale=");
        if (intent.hasExtra(BatteryManager.EXTRA_LEVEL)) {
            // -1 is only the getIntExtra fallback; the hasExtra check has already confirmed the
            // key is present.
            output.append(intent.getIntExtra(BatteryManager.EXTRA_LEVEL,
                -1));
        } else {
            output.append("???");
        }

        output.append("/");
        if (intent.hasExtra(BatteryManager.EXTRA_SCALE)) {
            output.append(intent.getIntExtra(BatteryManager.EXTRA_SCALE,
                    -1));
        } else {
            output.append("???");
        }
    }

    public static void appendPlugged(final StringBuilder output,
            final Intent intent) {
        output.append("plugged=");
        // hasExtra guards every field, so a partly filled intent still yields a full line with ???
        // in the gaps.
        if (intent.hasExtra(BatteryManager.EXTRA_PLUGGED)) {
            int plugged = intent.getIntExtra(BatteryManager.EXTRA_PLUGGED,
                    -1);
            appendPluggedName(output, plugged);
        } else {
            output.append("???");
        }
    }

    public static void appendPluggedName(final StringBuilder output,
            final int plugged) {
        // Zero means no plug source and prints BATTERY; an unmapped code such as 7 logs a warning
        // and prints UNKNOWN_BATTERY_PLUGGED_7.
        switch (plugged) {
        case BatteryManager.BATTERY_PLUGGED_AC:
            output.append("AC");
            break;
        case BatteryManager.BATTERY_PLUGGED_USB:
            output.append("USB");
            break;
        case 0:
            output.append("BATTERY");
            break;
        default:
            Log.w("Unknown battery plugged: " + plugged);
            output.append("UNKNOWN_BATTERY_PLUGGED_" + plugged);
        }
    }

    public static void appendHealth(final StringBuilder output,
            final Intent intent) {
        output.append("health=");
        if (intent.hasExtra(BatteryManager.EXTRA_HEALTH)) {
            int health = intent.getIntExtra(BatteryManager.EXTRA_HEALTH,
                    -1);
            // Health uses the same split between reading the extra and naming the code as status
            // and plug source, so the name mappers can also be called directly with a code.
            appendHealthName(output, health);
        } else {
            output.append("???");
        }
    }

    public static void appendHealthName(final StringBuilder output,
            final int health) {
        // BATTERY_HEALTH_UNKNOWN prints UNKNOWN, while a code outside the listed constants is
        // logged and prints UNKNOWN_BATTERY_HEALTH_ plus the number, so 99 gives
        // UNKNOWN_BATTERY_HEALTH_99.
        switch (health) {
        case BatteryManager.BATTERY_HEALTH_GOOD:
            output.append("GOOD");
            break;
        case BatteryManager.BATTERY_HEALTH_OVERHEAT:
            output.append("OVERHEAT");
            break;
        case BatteryManager.BATTERY_HEALTH_DEAD:
            output.append("DEAD");
            break;
        case BatteryManager.BATTERY_HEALTH_OVER_VOLTAGE:
            output.append("OVER_VOLTAGE");
            break;
        case BatteryManager.BATTERY_HEALTH_UNSPECIFIED_FAILURE:
            output.append("UNSPECIFIED_FAILURE");
            break;
        case BatteryManager.BATTERY_HEALTH_UNKNOWN:
            output.append("UNKNOWN");
            break;
        default:
            Log.w("Unknown battery health: " + health);
            output.append("UNKNOWN_BATTERY_HEALTH_" + health);
        }
    }

    public static void appendVoltage(final StringBuilder output,
            final Intent intent) {
        output.append("voltage=");
        if (intent.hasExtra(BatteryManager.EXTRA_VOLTAGE)) {
            int voltage = intent.getIntExtra(BatteryManager.EXTRA_VOLTAGE,
                    -1);
            // Written as the raw integer from the extra, with no unit conversion.
            output.append(voltage);
        } else {
            output.append("???");
        }
    }

    public static void appendTemperature(final StringBuilder output,
            final Intent intent) {
        output.append("temperature=");
        if (intent.hasExtra(BatteryManager.EXTRA_TEMPERATURE)) {
            int temperature = intent.getIntExtra(
                    BatteryManager.EXTRA_TEMPERATURE,
                    -1);
            // Also the raw integer, unscaled.
            output.append(temperature);
        } else {
            output.append("???");
        }
    }

    public static void appendStatus(final StringBuilder output,
            final Intent intent) {
        output.append("status=");
        // The status code goes through appendStatusName, so the output shows a name such as
        // CHARGING rather than the number.
        if (intent.hasExtra(BatteryManager.EXTRA_STATUS)) {
            int status = intent.getIntExtra(BatteryManager.EXTRA_STATUS,
                    -1);
            appendStatusName(output, status);
        } else {
            output.append("???");
        }
    }

    public static void appendStatusName(final StringBuilder output,
            final int status) {
        // Same pattern as the other name mappers: BATTERY_STATUS_UNKNOWN prints UNKNOWN, and an
        // unlisted code such as 42 prints UNKNOWN_BATTERY_STATUS_42 after a warning.
        switch (status) {
        case BatteryManager.BATTERY_STATUS_CHARGING:
            output.append("CHARGING");
            break;
        case BatteryManager.BATTERY_STATUS_DISCHARGING:
            output.append("DISCHARGING");
            break;
        case BatteryManager.BATTERY_STATUS_FULL:
            output.append("FULL");
            break;
        case BatteryManager.BATTERY_STATUS_NOT_CHARGING:
            output.append("NOT_CHARGING");
            break;
        case BatteryManager.BATTERY_STATUS_UNKNOWN:
            output.append("UNKNOWN");
            break;
        default:
            Log.w("Unknown battery status: " + status);
            output.append("UNKNOWN_BATTERY_STATUS_" + status);
        }
    }

    public static void appendTechnology(final StringBuilder output,
            final Intent intent) {
        output.append("technology=");
        if (intent.hasExtra(BatteryManager.EXTRA_TECHNOLOGY)) {
            // Appended as getStringExtra returns it; StringBuilder writes a null value as the text
            // null.
            output.append(intent.getStringExtra(
                    BatteryManager.EXTRA_TECHNOLOGY));
        } else {
            output.append("???");
        }
    }

    public static void appendPresent(final StringBuilder output,
            final Intent intent) {
        output.append("present=");
        if (intent.hasExtra(BatteryManager.EXTRA_PRESENT)) {
            output.append(intent.getBooleanExtra(
                    BatteryManager.EXTRA_PRESENT, false));
        } else {
            output.append("???");
        }
    }
}
