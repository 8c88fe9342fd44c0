/*
 * Lets the user pick the week days for a schedule received in the launching intent, then passes it
 * on to the notification settings screen. initViews reads the schedule and open mode extras and
 * fills a multiple-choice list from the days string array. In edit mode it also re-checks the
 * schedule's stored days and titles the bar with its time and landmark. Every row click refreshes
 * the right title bar button image. The right button action turns the checked positions into
 * WeekDay values, stores them on the schedule and starts ScheduleNotificationSettingsActivity with
 * the same extras and request code 1002.
 */
package com.cydalix.finder.mobile;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.TextPaint;
import android.util.SparseBooleanArray;
import android.view.Menu;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.cydalix.finder.mobile.adapter.DayListAdapter;
import com.cydalix.finder.mobile.model.Asset;
import com.cydalix.finder.mobile.model.finderapimodel.Landmark;
import com.cydalix.finder.mobile.model.finderapimodel.Schedule;
import com.cydalix.finder.mobile.model.finderapimodel.WeekDay;
import com.cydalix.finder.mobile.ui.titlebar.TitleBar;
import com.cydalix.finder.mobile.ui.titlebar.TitleBarListener;
import com.cydalix.finder.mobile.util.AppUtils;
import com.cydalix.finder.mobile.util.AssetLookup;
import com.cydalix.finder.mobile.util.LandmarkLookup;
import com.cydalix.finder.mobile.util.TimeFormatter;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

public class ScheduleDayActivity extends Activity {

    /**
     * Schedule read from the schedule_check extra. saveSchedule overwrites its days, and the same
     * object is then passed to the next screen.
     */
    com.cydalix.finder.mobile.model.finderapimodel.Schedule scheduleCheck = null;
    /**
     * Decides whether the title is built and the stored days restored; only EDIT_MODE does either.
     */
    ScheduleActivity.OpenMode openMode;
    private DayListAdapter dayAdapter = null;
    private ArrayList<String> dayNames = null;
    ListView listView = null;
    private TitleBar titleBar = null;
    ImageView rightButton;
    /**
     * Paint used only to measure the edit title against the schedule_title_width dimension, so the
     * title fits the title bar.
     */
    private TextPaint textPaint;
    private TextView daysText = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.schedule_day_screen);
        initViews();
    }

    /**
     * Builds the edit-mode title by putting the formatted fire time in place of %%t and the
     * landmark name in place of %%p in edit_title_string. It returns an empty string when there is
     * no schedule, and uses an empty name when the landmark lookup returns null.
     */
    private String buildEditTitle() {
        String title = "";
        if (scheduleCheck != null) {
            // The fire time is unboxed to long and narrowed to int before formatting.
            String time = TimeFormatter.formatTime(
                    (int) (long) scheduleCheck.getTimeToFire());
            Landmark landmark = LandmarkLookup.findLandmark(
                    this, scheduleCheck.getLandmarkId());
            String pname = "";
            if (landmark != null)
                pname = landmark.getName();
            // Show hour 00 as 12
            int hour = Integer.parseInt(time.substring(0, 2));
            // The first two characters are parsed as the hour, so the formatted time must start
            // with two digits. For 00:45 the hour is 0, and the result is 12: plus the text after
            // the third character, giving 12:45.
            if (hour == 0)
                time = "12:" + time.substring(3);
            title = getString(R.string.edit_title_string).replace(
                    "%%t", time).replace("%%p", pname);
        }
        return title;
    }

    private void initViews() {
        textPaint = new TextPaint();
        textPaint.setColor(Color.WHITE);
        textPaint.setTextSize(18);
        textPaint.setTypeface(Typeface.DEFAULT_BOLD);
        textPaint.setShadowLayer(1.0f, -1.0f, -1.0f, Color.DKGRAY);
        textPaint.setAntiAlias(true);
        // Both extras are read before any view setup because the title, the restored days and the
        // question text all depend on them.
        scheduleCheck = (Schedule) getIntent().getSerializableExtra(
                "schedule_check");
        openMode = (ScheduleActivity.OpenMode) getIntent()
                .getSerializableExtra("open_mode");

        titleBar = (TitleBar) findViewById(R.id.schedule_days_title_bar);
        titleBar.addListener(titleBarListener);
        if (openMode == ScheduleActivity.OpenMode.EDIT_MODE) {
            titleBar.setTitle(AppUtils.fitToWidth(buildEditTitle(),
                    getResources()
                            .getDimensionPixelSize(R.dimen.schedule_title_width),
                    textPaint));
        }

        rightButton = (ImageView) titleBar.getRightButtonContainer()
                .getButton();
        // listView has not been assigned yet, so checked stays null here and the button starts
        // with the next_small_pressed image until a row is clicked.
        updateNextButton();

        String[] dArr = getResources().getStringArray(R.array.days_array);
        if (dArr != null)
            dayNames = new ArrayList<>(Arrays.asList(dArr));
        dayAdapter = new DayListAdapter(this, dayNames);
        listView = (ListView) findViewById(R.id.list_schedule_days);
        if (listView != null) {
            listView.setAdapter(dayAdapter);
            listView.setOnItemClickListener(itemClickListener);
            listView.setItemsCanFocus(false);
            // In multiple-choice mode each row click toggles that position in
            // getCheckedItemPositions, which is what updateNextButton and saveSchedule read.
            listView.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
        }

        // Restoring must come after the adapter and click listener are attached, since it works by
        // simulating row clicks.
        if (openMode == ScheduleActivity.OpenMode.EDIT_MODE && dayNames != null) {
            restoreCheckedDays();
        }

        // Builds the question shown above the list from the asset display name and the landmark
        // name. If either lookup returns null, the text view is left unchanged.
        Resources resources = getResources();
        Asset asset = AssetLookup.findAsset(
                scheduleCheck.getAssetId(), this);
        Landmark landmark = LandmarkLookup.findLandmark(
                this, scheduleCheck.getLandmarkId());
        if (asset != null && landmark != null) {
            String daysString = resources.getString(R.string.which_days)
                    + " " + asset.getDisplayName() + " "
                    + resources.getString(R.string.be_at)
                    + " " + landmark.getName() + " ?";

            if (daysText == null) {
                daysText = (TextView) findViewById(R.id.schedule_days_text);
            }

            daysText.setText(daysString);
        }
    }

    /**
     * Does nothing when no row is checked, so the right button only moves on once at least one day
     * is selected. The checked days replace any days the schedule already had.
     */
    private void saveSchedule() {
        SparseBooleanArray checked = null;
        if (listView != null)
            checked = listView.getCheckedItemPositions();
        if (scheduleCheck != null) {
            Set<WeekDay> daysOfWeek = toDaySet(checked);
            if (daysOfWeek.size() > 0) {
                scheduleCheck.setDays(daysOfWeek);
                Intent settingsIntent = new Intent(this,
                        ScheduleNotificationSettingsActivity.class);
                settingsIntent.putExtra("open_mode",
                        openMode);
                settingsIntent.putExtra("schedule_check",
                        scheduleCheck);
                startActivityForResult(settingsIntent,
                        1002);
            }
        }
    }

    private final TitleBarListener titleBarListener = new TitleBarListener() {
        public void onLeftButtonAction(TitleBar container) {
        }

        public void onTitleAction(TitleBar container) {
        }

        // The right title bar button is the only action; left and title taps are ignored.
        public void onRightButtonAction(TitleBar container) {
            saveSchedule();
        }
    };

    /**
     * Every row click, real or simulated by clickItem, refreshes the next button image.
     */
    private final AdapterView.OnItemClickListener itemClickListener =
            (parent, v, position, id) -> updateNextButton();

    /**
     * Simulates a tap on row which: in multiple-choice mode this toggles its checked state and
     * fires itemClickListener. A fresh row view from the adapter is passed only because
     * performItemClick takes one; -1 is ignored.
     */
    private void clickItem(int which) {
        if (which != -1) {
            View view = dayAdapter.getView(which, null, null);
            listView.performItemClick(view, which, 0);
        }
    }

    /**
     * Checks each row whose day name equals a stored WeekDay's toString, ignoring case; for
     * example, a stored MONDAY matches a Monday entry in days_array. Because clickItem toggles
     * rows, this relies on the list starting with nothing checked. Stored days with no matching
     * name stay unchecked.
     */
    private void restoreCheckedDays() {
        if (openMode == ScheduleActivity.OpenMode.EDIT_MODE
                && scheduleCheck != null) {
            Iterable<WeekDay> checked = scheduleCheck.getDays();
            for (WeekDay daysOfWeek : checked) {
                for (int i = 0; i < dayNames.size(); i++) {
                    if (daysOfWeek.toString().equalsIgnoreCase(
                            dayNames.get(i))) {
                        if (i != -1)
                            clickItem(i);
                    }
                }
            }
        }
    }

    /**
     * Rebuilds the same question text as initViews from the current schedule's asset and landmark.
     */
    private void updateDaysText() {
        Resources resources = getResources();
        Asset asset = AssetLookup.findAsset(
                scheduleCheck.getAssetId(), this);
        Landmark landmark = LandmarkLookup.findLandmark(
                this, scheduleCheck.getLandmarkId());
        if (asset != null && landmark != null) {
            String daysString = resources.getString(R.string.which_days)
                    + " " + asset.getDisplayName() + " "
                    + resources.getString(R.string.be_at)
                    + " " + landmark.getName() + " ?";

            if (daysText == null) {
                daysText = (TextView) findViewById(R.id.schedule_days_text);
            }

            daysText.setText(daysString);
        }
    }

    @Override
    protected void onDestroy() {
        scheduleCheck = null;
        dayNames = null;
        if (dayAdapter != null) {
            dayAdapter.release();
            dayAdapter = null;
        }
        listView = null;
        titleBar = null;
        rightButton = null;
        daysText = null;
        textPaint = null;
        super.onDestroy();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Menu setup is delegated to AppUtils; returning true lets the menu be shown.
        AppUtils.setupOptionsMenu(this,
                menu,
                false);
        return true;
    }

    /**
     * indexOfValue(true) looks for any position still marked true, so a row checked and then
     * unchecked (kept as false) does not count. next_small shows when at least one day is
     * selected, next_small_pressed otherwise.
     */
    final void updateNextButton() {
        SparseBooleanArray checked = null;
        if (listView != null)
            checked = listView.getCheckedItemPositions();
        if (checked != null && checked.indexOfValue(true) >= 0) {
            if (rightButton != null) {
                rightButton.setImageResource(R.drawable.next_small);
            }
        } else {
            if (rightButton != null) {
                rightButton.setImageResource(R.drawable.next_small_pressed);
            }
        }
    }

    // Maps checked list positions (Sunday first) to week days
    private static Set<WeekDay> toDaySet(
            SparseBooleanArray checked) {
        // Positions 0 to 6 map to SUNDAY through SATURDAY in order. Keys whose value is false,
        // which the list keeps for rows that were unchecked, are skipped, as are positions above
        // 6. For {1:true, 3:false, 5:true} the result is MONDAY and FRIDAY. A null array yields
        // null rather than an empty set.
        final Set<WeekDay> days;
        if (checked != null) {
            final int count = checked.size();
            days = new HashSet<>(count);
            for (int i = 0; i < count; ++i) {
                final int key = checked.keyAt(i);
                if (checked.get(key)) {
                    switch (key) {
                        case 0: {
                            days.add(WeekDay.SUNDAY);
                            break;
                        }
                        case 1: {
                            days.add(WeekDay.MONDAY);
                            break;
                        }
                        case 2: {
                            days.add(WeekDay.TUESDAY);
                            break;
                        }
                        case 3: {
                            days.add(WeekDay.WEDNESDAY);
                            break;
                        }
                        case 4: {
                            days.add(WeekDay.THURSDAY);
                            break;
                        }
                        case 5: {
                            days.add(WeekDay.FRIDAY);
                            break;
                        }
                        case 6: {
                            days.add(WeekDay.SATURDAY);
                            break;
                        }
                    }
                }
            }
        } else {
            days = null;
        }
        return days;
    }

}
