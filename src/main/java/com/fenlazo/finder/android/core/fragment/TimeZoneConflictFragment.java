/*
 * Warns that a time zone passed in the arguments differs from the device's current offset, unless
 * a stored do-not-remind preference is set. Callers check shouldShowTimeZoneConflictDialog, then
 * show an instance from newInstance, whose "timezone" argument onCreateDialog reads back. The
 * check box and the static check share one boolean preference, keyed by the tz_do_not_remind_me
 * string.
 */
package com.fenlazo.finder.android.core.fragment;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatDialogFragment;

import com.fenlazo.finder.android.core.R;
import com.fenlazo.finder.android.core.SettingsActivity;
import com.fenlazo.finder.android.core.util.FinderUtils;
import com.fenlazo.finder.android.core.util.LocatorSharedPreferences;
import com.fenlazo.finder.android.core.util.TimeZoneUtil;

import java.util.TimeZone;

/**
 * A Fragment that creates a dialog telling the user that the given timezone conflicts with the
 * device timezone. Selecting "yes" opens the app's settings screen; the check box turns off
 * further reminders.
 */
public class TimeZoneConflictFragment extends AppCompatDialogFragment {
    /**
     * With CLEAR_TOP, if SettingsActivity is already in the task, the activities above it are
     * finished and that instance is brought forward instead of stacking a new copy.
     */
    private void openSettings() {
        final Intent i = FinderUtils.mappedIntent(getActivity(), SettingsActivity.class);
        i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        getActivity().startActivity(i);
    }

    /**
     * Writes under the same key that shouldShowTimeZoneConflictDialog reads, so a true value
     * suppresses later checks.
     */
    private void setDoNotRemind(boolean set) {
        LocatorSharedPreferences.putBoolean(
                getActivity(),
                getString(R.string.tz_do_not_remind_me),
                set);
    }

    @NonNull
    @Override public Dialog onCreateDialog(Bundle savedInstanceState) {
        final AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());

        Bundle args = getArguments();
        String tzStr = null;
        if (args != null) {
            tzStr = args.getString("timezone");
        }
        // Falls back to US/Eastern when the fragment has no arguments or the "timezone" entry is
        // missing.
        if (tzStr == null) {
            tzStr = "US/Eastern";
        }

        // Despite its name, deviceTz holds the zone from the arguments. TimeZone.getTimeZone
        // returns GMT for an unrecognized ID, so an unknown string is shown as GMT rather than
        // failing.
        final TimeZone deviceTz = TimeZone.getTimeZone(tzStr);
        final String message = getString(
            R.string.time_zone_conflict_dialog_msg,
            TimeZoneUtil.displayNameForTimeZone(deviceTz));
        builder.setMessage(message);

        ViewGroup view = (ViewGroup) LayoutInflater.from(getActivity()).inflate(
                R.layout.dialog_timezone_conflict, null);
        CheckBox doNotRemind = (CheckBox) view.findViewById(R.id.dialog_check_box);
        doNotRemind.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // The preference is saved on every toggle, before any button is pressed, so
                // unchecking reverses it and closing the dialog keeps the last state.
                if (buttonView.isChecked()) {
                    setDoNotRemind(true);
                } else {
                    setDoNotRemind(false);
                }
            }
        });

        final DialogInterface.OnClickListener buttonListener = new DialogInterface.OnClickListener() {
            @Override public void onClick(DialogInterface dialog, int which) {
                // Other button values fall through without action.
                switch (which) {
                    case DialogInterface.BUTTON_POSITIVE:
                        openSettings();
                        break;
                    case DialogInterface.BUTTON_NEGATIVE:
                        dialog.cancel();
                        break;
                }
            }
        };

        builder.setView(view);
        builder.setPositiveButton(R.string.yes, buttonListener);
        builder.setNegativeButton(R.string.no, buttonListener);

        return builder.create();
    }

    /**
     * Compares only the two zones' offsets at the current instant, so differently named zones with
     * equal offsets count as no conflict, and the result can change across daylight-saving
     * transitions.
     */
    public static boolean shouldShowTimeZoneConflictDialog(Context ctx, TimeZone tz) {
        boolean doNotRemindPref = LocatorSharedPreferences.getBoolean(
                ctx,
                ctx.getString(R.string.tz_do_not_remind_me));

        // Do not show if the user asked not to be reminded again
        if (doNotRemindPref) {
            return false;
        }

        TimeZone deviceTz = TimeZone.getDefault();
        // A differing offset of the two timezones means a conflict
        long now = System.currentTimeMillis();
        // Example: America/New_York in January has an offset of -18,000,000 ms and US/Pacific has
        // -28,800,000 ms; they differ, so the method returns true.
        boolean sameTz = deviceTz.getOffset(now) == tz.getOffset(now);
        return !sameTz;
    }

    /**
     * Stores the ID under "timezone", which is the key onCreateDialog reads; passing null leads to
     * the US/Eastern fallback.
     */
    public static TimeZoneConflictFragment newInstance(String tz) {
        TimeZoneConflictFragment f = new TimeZoneConflictFragment();
        Bundle args = new Bundle();
        args.putString("timezone", tz);
        f.setArguments(args);
        return f;
    }
}
