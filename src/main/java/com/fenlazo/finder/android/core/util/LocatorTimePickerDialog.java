/*
 * An AlertDialog that hosts a TimePicker and reports the chosen hour and minute to an
 * OnTimeSetListener when the Set button is pressed. Both constructors store the listener first and
 * then build the picker and buttons through initPicker, and updateTime can move the picker later.
 * API level 23 and above use getHour and setHour, while older levels use getCurrentHour and
 * setCurrentHour, chosen at run time. Cancel, a touch outside or back closes the dialog without
 * calling the listener.
 */
package com.fenlazo.finder.android.core.util;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Build;
import android.widget.TimePicker;

import androidx.appcompat.app.AlertDialog;

import com.fenlazo.finder.android.core.R;
import com.fenlazo.util.java.Conf;

/**
 * Custom replacement of {@link android.app.TimePickerDialog} with
 * accessor methods.
 */
public class LocatorTimePickerDialog extends AlertDialog implements
        TimePicker.OnTimeChangedListener {

    /**
     * The callback interface used to indicate the user is done filling in the
     * time (they clicked on the 'Set' button).
     */
    public interface OnTimeSetListener {

        /**
         * @param view The view associated with this listener.
         * @param hourOfDay The current hour.
         * @param minute The current minute.
         */
        void onTimeSet(TimePicker view, int hourOfDay, int minute);
    }

    public TimePicker timePicker;
    public OnTimeSetListener timeSetListener;

    public LocatorTimePickerDialog(Context context, OnTimeSetListener callBack,
                                   int hourOfDay, int minute) {
        super(context);
        timeSetListener = callBack;
        initPicker(hourOfDay, minute);
    }

    public LocatorTimePickerDialog(Context context, int theme,
                                   OnTimeSetListener callBack, int hourOfDay, int minute) {
        super(context, theme);
        timeSetListener = callBack;
        initPicker(hourOfDay, minute);
    }

    /**
     * Final so that a subclass cannot override a method that runs from the constructor before the
     * subclass's own fields are set.
     */
    public final void initPicker(int hourOfDay, int minute) {
        timePicker = new TimePicker(getContext());

        if (Build.VERSION.SDK_INT >= 23) {
		    setButton(DialogInterface.BUTTON_POSITIVE, getContext().getText(R.string.set), new DialogInterface.OnClickListener() {

			    @Override
			    public void onClick(DialogInterface dialog, int which) {
				    // Clearing focus ends any edit in progress in the picker's fields before the
				    // hour and minute are read.
				    getTimePicker(LocatorTimePickerDialog.this).clearFocus();
				    // The listener must be non-null, or pressing Set throws NullPointerException.
				    getTimeSetListener(LocatorTimePickerDialog.this).onTimeSet(
						    getTimePicker(LocatorTimePickerDialog.this),
						    getTimePicker(LocatorTimePickerDialog.this).getHour(),
						    getTimePicker(LocatorTimePickerDialog.this).getMinute());
			    }
		    });
	    } else {
		    setButton(DialogInterface.BUTTON_POSITIVE, getContext().getText(R.string.set), new DialogInterface.OnClickListener() {

			    @Override
			    public void onClick(DialogInterface dialog, int which) {
				    getTimePicker(LocatorTimePickerDialog.this).clearFocus();
				    getTimeSetListener(LocatorTimePickerDialog.this).onTimeSet(
						    getTimePicker(LocatorTimePickerDialog.this),
						    getTimePicker(LocatorTimePickerDialog.this).getCurrentHour(),
						    getTimePicker(LocatorTimePickerDialog.this).getCurrentMinute());
			    }
		    });
	    }

        setButton(DialogInterface.BUTTON_NEGATIVE,
                getContext().getText(R.string.cancel), new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.cancel();
                    }
                });
        setCanceledOnTouchOutside(true);

        timePicker.setOnTimeChangedListener(this);
        updateTime(hourOfDay, minute);
        // The USE_MILITARY_TIME setting decides whether the picker shows 24 hours or AM/PM, not
        // the device's own clock format.
        timePicker.setIs24HourView(Conf.getBool("USE_MILITARY_TIME"));

        setView(timePicker);
    }

    @Override
    public void onTimeChanged(TimePicker view, int hourOfDay, int minute) {
    }

    /**
     * hourOfDay runs from 0 to 23 in either display mode; for example, 14 and 5 show 14:05 in
     * 24-hour view or 2:05 PM otherwise.
     */
    public void updateTime(int hourOfDay, int minuteOfHour) {
	    if (Build.VERSION.SDK_INT >= 23) {
		    timePicker.setHour(hourOfDay);
		    timePicker.setMinute(minuteOfHour);
	    } else {
		    timePicker.setCurrentHour(hourOfDay);
		    timePicker.setCurrentMinute(minuteOfHour);
	    }
    }

    public void clearFocus() {
        timePicker.clearFocus();
    }

	/**
	 * These accessors are read at click time, so a listener assigned to timeSetListener after
	 * construction is the one that receives the time.
	 */
	public static TimePicker getTimePicker(LocatorTimePickerDialog dialog) {
		return dialog.timePicker;
	}

	public static OnTimeSetListener getTimeSetListener(LocatorTimePickerDialog dialog) {
		return dialog.timeSetListener;
	}

}
