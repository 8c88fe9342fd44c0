/*
 * Lets the user pick a time of day for a schedule using three pickers: hour, minute and AM/PM.
 * onCreate reads the schedule and open mode from the launching intent and wires the pickers and
 * title bar to listener objects that were given this activity. It then calls updateTimeDisplay,
 * which seeds the pickers and the time label from the schedule's fire time or the current time.
 * getSelectedTimeSeconds turns the picker selections back into seconds since midnight. Fields left
 * without private can be reached by other code in the package, including those listeners.
 */
package com.cydalix.finder.mobile;

import android.app.Activity;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Html;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Menu;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cydalix.finder.mobile.model.Asset;
import com.cydalix.finder.mobile.model.finderapimodel.Landmark;
import com.cydalix.finder.mobile.model.finderapimodel.Schedule;
import com.cydalix.finder.mobile.ui.PickerView;
import com.cydalix.finder.mobile.ui.titlebar.TitleBar;
import com.cydalix.finder.mobile.ui.titlebar.TitleBarListener;
import com.cydalix.finder.mobile.util.AppUtils;
import com.cydalix.finder.mobile.util.AssetLookup;
import com.cydalix.finder.mobile.util.LandmarkLookup;
import com.cydalix.finder.mobile.util.TimeFormatter;

import java.text.NumberFormat;
import java.util.Calendar;

public class AddScheduleTimeActivity extends Activity {

    /**
     * Static, so it is shared by every instance of this activity. It is set in onCreate before any
     * scaled padding or margin is computed.
     */
    private static float density;
    PickerView hourPicker;
    PickerView minutePicker;
    PickerView amPmPicker;
    private TitleBar titleBar;
    private TextView scheduleText;
    Schedule schedule;
    private TextPaint titlePaint;
    ScheduleActivity.OpenMode openMode;
    TextView timeView;
    ImageView nextButton;
    private int savedHour = 0;
    private int savedMinute = 0;
    private int savedPeriod = 0;

    /**
     * Both listeners are built when the activity object is constructed, before onCreate, and each
     * receives this activity. The one picker listener instance serves all three pickers.
     */
    private TitleBarListener titleBarListener = new ScheduleTimeTitleBarListener(this);
    private PickerView.PickerListener pickerListener = new ScheduleTimePickerListener(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Density is read and applied before setContentView, because the picker padding and text
        // margins below are scaled by it.
        final DisplayMetrics dm = new DisplayMetrics();
        final WindowManager wManager = getWindowManager();
        wManager.getDefaultDisplay().getMetrics(dm);
        density = dm.density;
        AppUtils.applyDensity(density, this);

        setContentView(R.layout.schedule_time);
        // This paint is only used to measure the edit title for AppUtils.fitTitle, so its size and
        // typeface affect where the title gets cut to fit R.dimen.schedule_title_width.
        titlePaint = new TextPaint();
        titlePaint.setColor(Color.WHITE);
        titlePaint.setTextSize(18);
        titlePaint.setTypeface(Typeface.DEFAULT_BOLD);
        titlePaint.setShadowLayer(1f, -1f, -1f, 0xFF444444);
        titlePaint.setAntiAlias(true);

        // Either extra may be missing and come back null. A null schedule makes updateTimeDisplay
        // fall back to the current time, and a null mode is not EDIT_MODE, so the title is left as
        // the layout sets it.
        schedule = (Schedule) getIntent().getSerializableExtra(
                "schedule_check");
        openMode = (ScheduleActivity.OpenMode) getIntent().getSerializableExtra(
                "open_mode");

        hourPicker = (PickerView) findViewById(R.id.hour_view);
        hourPicker.setItems(AppUtils.hourItems);
        hourPicker.setPickerListener(pickerListener);

        minutePicker = (PickerView) findViewById(R.id.minute_view);
        minutePicker.setItems(AppUtils.minuteItems);
        minutePicker.setPickerListener(pickerListener);

        amPmPicker = (PickerView) findViewById(R.id.am_pm_view);
        amPmPicker.setItems(AppUtils.amPmItems);
        // Scaled by density: at a density of 2 the padding is 40 px.
        amPmPicker.setLeftPadding((int) (20 * density));
        amPmPicker.setPickerListener(pickerListener);

        titleBar = (TitleBar) findViewById(R.id.schedule_time_title_bar);
        titleBar.addListener(titleBarListener);

        if (openMode == ScheduleActivity.OpenMode.EDIT_MODE) {
            titleBar.setTitle(AppUtils.fitTitle(
                    buildEditTitle(),
                    getResources().getDimensionPixelSize(
                            R.dimen.schedule_title_width), titlePaint));
        }
        timeView = (TextView) findViewById(R.id.show_time);
        scheduleText = (TextView) findViewById(R.id.schedule_text);

        // On screens denser than 1, the prompt's XML layout params are replaced with new ones
        // placing it below the title bar. This means any other rules the layout gave it are
        // dropped. The margins are truncated by the int cast, so at a density of 1.5 they are 7
        // px, not 7.5.
        if (density > 1) {
            scheduleText.setTextSize(18);
            RelativeLayout.LayoutParams textLayout = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.FILL_PARENT,
                    RelativeLayout.LayoutParams.WRAP_CONTENT);
            textLayout.addRule(RelativeLayout.BELOW, R.id.schedule_time_title_bar);
            textLayout.topMargin = ((int) (5 * density));
            textLayout.bottomMargin = ((int) (5 * density));
            scheduleText.setLayoutParams(textLayout);
        }

        // The right-hand title bar button is shown with the next arrow image.
        nextButton = (ImageView) titleBar.getRightButtonContainer()
                .getButton();
        nextButton.setImageResource(R.drawable.next_small);

        // Must run after every view above has been looked up, because both calls use the pickers,
        // timeView and scheduleText.
        updateTimeDisplay();
        updateTextLayout();
    }

    /**
     * Performs the same view setup as onCreate and then seeds the pickers the way
     * updateTimeDisplay does. It expects the layout to be set and density to be already known.
     */
    private void initViews() {
        titlePaint = new TextPaint();
        titlePaint.setColor(Color.WHITE);
        titlePaint.setTextSize(18);
        titlePaint.setTypeface(Typeface.DEFAULT_BOLD);
        titlePaint.setShadowLayer(1f, -1f, -1f, 0xFF444444);
        titlePaint.setAntiAlias(true);

        schedule = (Schedule) getIntent().getSerializableExtra(
                "schedule_check");
        openMode = (ScheduleActivity.OpenMode) getIntent().getSerializableExtra(
                "open_mode");

        hourPicker = (PickerView) findViewById(R.id.hour_view);
        hourPicker.setItems(AppUtils.hourItems);
        hourPicker.setPickerListener(pickerListener);

        minutePicker = (PickerView) findViewById(R.id.minute_view);
        minutePicker.setItems(AppUtils.minuteItems);
        minutePicker.setPickerListener(pickerListener);

        amPmPicker = (PickerView) findViewById(R.id.am_pm_view);
        amPmPicker.setItems(AppUtils.amPmItems);
        amPmPicker.setLeftPadding((int) (20 * density));
        amPmPicker.setPickerListener(pickerListener);

        titleBar = (TitleBar) findViewById(R.id.schedule_time_title_bar);
        titleBar.addListener(titleBarListener);

        if (openMode == ScheduleActivity.OpenMode.EDIT_MODE) {
            titleBar.setTitle(AppUtils.fitTitle(
                    buildEditTitle(),
                    getResources().getDimensionPixelSize(
                            R.dimen.schedule_title_width), titlePaint));
        }
        timeView = (TextView) findViewById(R.id.show_time);
        scheduleText = (TextView) findViewById(R.id.schedule_text);

        if (density > 1) {
            scheduleText.setTextSize(18);
            RelativeLayout.LayoutParams textLayout = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.FILL_PARENT,
                    RelativeLayout.LayoutParams.WRAP_CONTENT);
            textLayout.addRule(RelativeLayout.BELOW, R.id.schedule_time_title_bar);
            textLayout.topMargin = ((int) (5 * density));
            textLayout.bottomMargin = ((int) (5 * density));
            scheduleText.setLayoutParams(textLayout);
        }

        nextButton = (ImageView) titleBar.getRightButtonContainer()
                .getButton();
        nextButton.setImageResource(R.drawable.next_small);

        long timeToFire = -1;

        if (schedule != null) {
            timeToFire = schedule.getTimeToFire();
            Calendar cal = Calendar.getInstance();
            cal.set(Calendar.HOUR_OF_DAY, TimeFormatter.getHour(timeToFire));
            cal.set(Calendar.MINUTE, TimeFormatter.getMinute(timeToFire));
            timeToFire = cal.getTimeInMillis();
            Resources res = getResources();
            Asset asset = AssetLookup.getById(schedule.getAssetId(), this);
            Landmark landmark = LandmarkLookup.getById(this, schedule.getLandmarkId());
            if (asset != null && landmark != null) {   
                String temp = asset.getName() + " " + res.getString(R.string.be_at) + " " + landmark.getName() + " ?";
                scheduleText.setText(Html.fromHtml(res.getString(R.string.what_time) + " " + temp));
            }
        }                
        if (timeToFire == 0) timeToFire = System.currentTimeMillis();
        Calendar c = Calendar.getInstance();
        if (timeToFire != -1) {
            c.setTimeInMillis(timeToFire);
        } else {
            c.setTimeInMillis(System.currentTimeMillis());
        }

        NumberFormat nf = NumberFormat.getInstance();
        nf.setMinimumIntegerDigits(2);

        String ampm = "PM";
        if (Calendar.PM != c.get(Calendar.AM_PM)) {
            ampm = "AM";
        }

        // For 14:35 this yields "02:35 PM". Calendar.HOUR runs from 0 to 11, so twelve o'clock is
        // formatted as "00".
        String nowTime = nf.format(c.get(Calendar.HOUR)) + ":" + nf.format(c.get(Calendar.MINUTE)) + " " + ampm;
        if (nowTime != null) {
            String hour = nowTime.substring(0, 2);
            String minute = nowTime.substring(3, 5);
            String ap = nowTime.substring(6, 8);
            int hr = Integer.parseInt(hour);
            if(hr == 0) hr = 12;
            hourPicker.setPosition(hr);
            int min = Integer.parseInt(minute);
            if(min != 0) minutePicker.setPosition((min/5)+1);
            if(ap.equalsIgnoreCase("PM")) {
                amPmPicker.setPosition(2);
            }
        }
        timeView.setText(nowTime);
        pickerListener.onValueSelected();
    }

    /**
     * Clears references to views, paint, schedule and the title bar listener before the framework
     * tears the activity down.
     */
    @Override
    protected void onDestroy() {
        titleBar = null;
        titleBarListener = null;
        schedule = null;
        titlePaint = null;
        nextButton = null;
        hourPicker = null;
        minutePicker = null;
        amPmPicker = null;
        super.onDestroy();
    }

    /**
     * Returns an empty string when there is no schedule. Otherwise it fills the %%t and %%p tokens
     * of the edit title resource with the formatted fire time and the landmark name. The name is
     * left empty if the landmark lookup fails.
     */
    private String buildEditTitle() {
        String title = "";
        if (schedule != null) {
            // The fire time is narrowed to an int and handed to formatSeconds as a number of
            // seconds.
            int seconds = (int) (long) schedule.getTimeToFire();
            String timeFormat = TimeFormatter.formatSeconds(seconds);
            Landmark landmark = LandmarkLookup.getById(this, schedule.getLandmarkId());
            String destination = "";
            if (landmark != null) {
                destination = landmark.getName();
            }
            // replace "00:" with "12:" in time format
            if (Integer.parseInt(timeFormat.substring(0, 2)) == 0) {
                timeFormat = "12:" + timeFormat.substring(3);
            }
            title = this.getString(R.string.edit_title_string)
                    .replace("%%t", timeFormat).replace("%%p", destination);
        }
        return title;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        AppUtils.setupMenu(this, menu, false);
        return true;
    }

    /**
     * The value -1 marks "no schedule". With a schedule, today's calendar takes the hour and
     * minute from the stored fire time while keeping the current seconds, and the result in
     * milliseconds drives the display.
     */
    private void updateTimeDisplay() {
        long timeToFire = -1;
        if (schedule != null) {
            timeToFire = schedule.getTimeToFire();
            Calendar cal = Calendar.getInstance();
            cal.set(Calendar.HOUR_OF_DAY, TimeFormatter.getHour(timeToFire));
            cal.set(Calendar.MINUTE, TimeFormatter.getMinute(timeToFire));
            timeToFire = cal.getTimeInMillis();
            Resources res = getResources();
            Asset asset = AssetLookup.getById(schedule.getAssetId(), this);
            Landmark landmark = LandmarkLookup.getById(this, schedule.getLandmarkId());
            // The prompt is replaced only when both the asset and the landmark resolve. Otherwise
            // the layout's text stays.
            if (asset != null && landmark != null) {
                String temp = asset.getName() + " " + res.getString(R.string.be_at) + " " + landmark.getName() + " ?";
                scheduleText.setText(Html.fromHtml(res.getString(R.string.what_time) + " " + temp));
            }
        }

        // A zero time is treated as unset and replaced by now.
        if (timeToFire == 0)
            timeToFire = System.currentTimeMillis();

        Calendar c = Calendar.getInstance();
        if (timeToFire != -1) {
            c.setTimeInMillis(timeToFire);
        } else {
            c.setTimeInMillis(System.currentTimeMillis());
        }

        NumberFormat nf = NumberFormat.getInstance();
        nf.setMinimumIntegerDigits(2);

        String ampm = "PM";
        if (Calendar.PM != c.get(Calendar.AM_PM)) {
            ampm = "AM";
        }
        // This string has a fixed "hh:mm AP" shape, which the substring offsets below depend on.
        String nowTime = nf.format(c.get(Calendar.HOUR)) + ":" + nf.format(c.get(Calendar.MINUTE)) + " " + ampm;
        if (nowTime != null) {
            String hour = nowTime.substring(0, 2);
            String minute = nowTime.substring(3, 5);
            String ap = nowTime.substring(6, 8);
            int hr = Integer.parseInt(hour);
            // The hour picker position is the hour itself, from 1 to 12, with hour 0 shown as 12.
            if(hr == 0) hr = 12;
            hourPicker.setPosition(hr);
            int min = Integer.parseInt(minute);
            // Minutes are floored to a five-minute step: both 35 and 37 give position 8. A minute
            // of 0 leaves the picker where it already was.
            if(min != 0) minutePicker.setPosition((min/5)+1);
            // PM selects position 2. AM leaves the AM/PM picker untouched.
            if(ap.equalsIgnoreCase("PM")) {
                amPmPicker.setPosition(2);
            }
        }
        timeView.setText(nowTime);
        // Fired after the positions are set, so the listener reacts to the seeded values just as
        // it would to a user choice.
        pickerListener.onValueSelected();
    }

    /**
     * Dereferences schedule, so it must not be called when there is none. The text passes through
     * Html.fromHtml, so markup in the string resources or in asset and landmark names is
     * interpreted.
     */
    private void updateScheduleText() {
        Resources res = getResources();
        Asset asset = AssetLookup.getById(schedule.getAssetId(), this);
        Landmark landmark = LandmarkLookup.getById(this, schedule.getLandmarkId());
        if (asset != null && landmark != null) {
            String temp = asset.getName() + " " + res.getString(R.string.be_at) + " " + landmark.getName() + " ?";
            scheduleText.setText(Html.fromHtml(res.getString(R.string.what_time) + " " + temp));
        }
        return;
    }

    /**
     * Reads the item strings at the selected indices. A 12 becomes 0 so that 12 AM means midnight,
     * and the AM/PM index adds 12 hours. For example, hour "2", minute "35" and AM/PM index 1 give
     * ((2 + 12) × 60 + 35) × 60 = 52500 seconds.
     */
    final long getSelectedTimeSeconds() {
        int hours = Integer.parseInt(AppUtils.hourItems[hourPicker
                .getSelectedItem()]);
        if (hours == 12)
            hours = 0;

        int minutes = Integer.parseInt(AppUtils.minuteItems[minutePicker
                .getSelectedItem()]);
        return ((hours + 12 * amPmPicker.getSelectedItem()) * 60 + minutes) * 60;
    }

    /**
     * Produces the same "hh:mm AP" string as updateTimeDisplay. The value -1 means the current
     * time.
     */
    private static String formatTime(long timeInMillis) {
        Calendar c = Calendar.getInstance();
        if (timeInMillis != -1L) {
            c.setTimeInMillis(timeInMillis);
        } else {
            c.setTimeInMillis(System.currentTimeMillis());
        }

        NumberFormat nf = NumberFormat.getInstance();
        nf.setMinimumIntegerDigits(2);

        String ampm = "PM";
        if (Calendar.PM != c.get(Calendar.AM_PM)) {
            ampm = "AM";
        }
        return nf.format(c.get(Calendar.HOUR)) + ":" + nf.format(c.get(Calendar.MINUTE)) + " " + ampm;
    }

    /**
     * Called only when the activity handles configuration changes itself. Otherwise it is
     * recreated, and onCreate reapplies the layout.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        updateTextLayout();
    }

    /**
     * Landscape keeps the prompt to one ellipsized line and portrait lets it wrap. Any other
     * orientation value leaves the current setting.
     */
    private void updateTextLayout() {
        if (this.getResources().getConfiguration().orientation 
                == Configuration.ORIENTATION_LANDSCAPE) {
            scheduleText.setSingleLine(true);
            scheduleText.setEllipsize(TextUtils.TruncateAt.END);
        } else if (this.getResources().getConfiguration().orientation
                == Configuration.ORIENTATION_PORTRAIT) {
            scheduleText.setSingleLine(false);
            scheduleText.setEllipsize(null);
        }
    }
}
