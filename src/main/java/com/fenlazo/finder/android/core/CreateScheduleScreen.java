/*
 * Lets the user create or edit one schedule check for an asset: its days, time of day, optional
 * place, alert direction and notification channels. onCreate reads the schedule and open mode from
 * the intent. setupViews then wires the rows, rounds and binds the time through initCurrentTime,
 * and starts loadLandmarks. That callback asks for account data, whose answer fills the place row.
 * Each row opens a managed dialog by numeric id (0 days, 1 place, 2 when to notify, 4 time, 5055
 * error, 6 delete), and every dialog writes straight into the shared scheduleCheck field. Save
 * sends an add or update request and delete sends a delete request through the injected API; the
 * Retrofit callbacks report the result and close the screen.
 */
package com.fenlazo.finder.android.core;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Html;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TimePicker;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatDialog;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.android.gms.analytics.HitBuilders;
import com.fenlazo.finder.android.core.analytics.AmplitudeTrackerFactory;
import com.fenlazo.finder.android.core.analytics.GoogleAnalyticsUtil;
import com.fenlazo.finder.android.core.common.base.BaseActivity;
import com.fenlazo.finder.android.core.injection.module.CreateScheduleModule;
import com.fenlazo.finder.android.core.injection.module.FinderCommonApiModule;
import com.fenlazo.finder.android.core.manager.AccountDataManager;
import com.fenlazo.finder.android.core.manager.LandmarkManager;
import com.fenlazo.finder.android.core.manager.ScheduleCheckManager;
import com.fenlazo.finder.android.core.model.AccountData;
import com.fenlazo.finder.android.core.model.AlertDirection;
import com.fenlazo.finder.android.core.model.Asset;
import com.fenlazo.finder.android.core.model.Landmark;
import com.fenlazo.finder.android.core.model.ScheduleCheck;
import com.fenlazo.finder.android.core.model.Weekday;
import com.fenlazo.finder.android.core.routing.routers.CreateScheduleCheckScreenRouter;
import com.fenlazo.finder.android.core.ui.CustomPopupBuilder;
import com.fenlazo.finder.android.core.ui.TrackedButton;
import com.fenlazo.finder.android.core.ui.TrackedTextView;
import com.fenlazo.finder.android.core.util.DateUtil;
import com.fenlazo.finder.android.core.util.FinderUtils;
import com.fenlazo.finder.android.core.util.LocatorCallback;
import com.fenlazo.finder.android.core.util.LocatorTimePickerDialog;
import com.fenlazo.finder.android.core.util.WeekdaysUtil;
import com.fenlazo.finder.android.finderapi.common.Util;
import com.fenlazo.finder.android.finderapi.common.api.FinderCommonApis;
import com.fenlazo.finder.core.lv2.dto.alert.TAddScheduleCheckRequest;
import com.fenlazo.finder.core.lv2.dto.alert.TScheduleCheck;
import com.fenlazo.gavfour.android.FenlaZoTracker;
import com.fenlazo.util.android.api.NoNetworkConnection;
import com.fenlazo.util.debug.Log;
import com.fenlazo.util.java.Conf;
import com.fenlazo.util.java.StrUtil;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collection;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Set;
import java.util.TimeZone;

import javax.inject.Inject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The overridden hooks onScheduleChecksUpdated, onLandmarksUpdated and onAccountDataUpdated come
 * from the BaseActivity chain. So do helpers such as addChildView, getFamilyBar, getAnalytics,
 * showNoNetwork and showDialogForNoNetwork.
 */
public class CreateScheduleScreen extends BaseActivity {

    /**
     * The views below are filled by ButterKnife.bind in onCreate, so they are null before that
     * call and must not be touched earlier.
     */
    @BindView(R.id.schedule_days_parent)
    public View mScheduleDaysParent;
    @BindView(R.id.schedule_place_parent)
    public View mSchedulePlaceParent;
    @BindView(R.id.when_to_notify_parent)
    public View whenToNotifyParent;
    @BindView(R.id.notification_settings_parent)
    public View notificationSettingsParent;
    @BindView(R.id.schedule_days)
    public TrackedTextView mScheduleDays;
    @BindView(R.id.schedule_time_parent)
    public View mScheduleTimeParent;
    @BindView(R.id.schedule_time)
    public TrackedTextView mScheduleTime;
    @BindView(R.id.schedule_place_textview)
    public TrackedTextView mSchedulePlace;
    @BindView(R.id.schedule_done_button)
    public TrackedButton mSaveButton;
    @BindView(R.id.btn_cancel_setting)
    public TrackedButton mCancelButton;
    @BindView(R.id.btn_delete_setting)
    public TrackedButton mDeleteButton;
    @BindView(R.id.places_loading)
    public View mLoadingProgressBarLayout;
    @BindView(R.id.tv_when_to_notify)
    public TrackedTextView whenToNotify;
    @BindView(R.id.schedule_place_title)
    public TrackedTextView schedulePlaceTitle;
    @BindView(R.id.tv_notification_settings)
    public TrackedTextView notificationSettingsText;

    /**
     * Index i here pairs with entry i of R.array.when_to_notify_options in loadNotifyLabels and
     * with item i of the when-to-notify dialog, so both orders must match. Index 0,
     * INSIDE_OUTSIDE, is also the default direction set in onCreate, and its label is the one
     * shown in add mode.
     */
    private final AlertDirection[] directions = {AlertDirection.INSIDE_OUTSIDE, AlertDirection.OUTSIDE, AlertDirection.INSIDE};
    /**
     * Maps each direction to its display label. loadNotifyLabels fills it, and bindSchedule and
     * the when-to-notify dialog read it to show the current direction.
     */
    private LinkedHashMap<AlertDirection, String> directionLabels;
    private String[] notifyLabels;
    private int hour, minute; // selected hour and minute
    /**
     * The schedule being created or edited, taken from the intent. Every row and dialog writes
     * into this one object, and saveSchedule converts it into the request.
     */
    private ScheduleCheck scheduleCheck = null;
    /**
     * Set once in setupViews with copy(), before any dialog can change scheduleCheck. saveSchedule
     * closes without a request when the two are equal.
     */
    private ScheduleCheck originalCheck = null; // kept in edit mode to detect whether the user changed the ScheduleCheck
    /**
     * One flag per day. The days dialog copies it into a seven-slot array, so it must hold at most
     * seven entries, and WeekdaysUtil turns it into the Weekday set stored on the schedule.
     */
    private boolean[] selectedDays;
    /**
     * Text for error dialog 5055. showError sets it before showing the dialog, and onPrepareDialog
     * applies it again because the managed dialog is reused.
     */
    private String errorMessage = null;
    private ArrayList<Landmark> landmarks = new ArrayList<>();
    /**
     * Set together with retryAction after a failure without network. The OK button of dialog 5055
     * reads both: 2 opens the create-place screen and 3 closes this screen.
     */
    private boolean noNetwork = false;
    private int retryAction = 0;
    private ScheduleScreen.MODE mode;
    private Set<Weekday> weekdays;
    private Asset asset;
    private boolean recommendationRequested = false;
    private boolean featureGuideRequested = false;
    private boolean reengagementRequested = false;
    private Calendar calendar;
    /**
     * True when no places exist. The place row then goes straight to the create-place screen
     * instead of opening the place list.
     */
    private boolean noPlace = false;
    private String deleteConfirmMessage = "";
    /**
     * Filled lazily by resolveTimeZone on its first call and reused afterwards.
     */
    private TimeZone timeZone = null;

    @Inject
    public FinderCommonApis finderCommonApis;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Injects finderCommonApis through the application component, so this must run before any
        // save or delete request is made.
        AndroidLocatorApplication.get().getApplicationComponent().plus(new CreateScheduleModule(this), new FinderCommonApiModule(this)).inject(this);
        addChildView(R.layout.create_schedule_screen);
        // Binding has to follow addChildView, since the bound views live in the layout it adds.
        ButterKnife.bind(this);

        Intent i = getIntent();
        // onCreate expects the schedule extra to be present, because the lines below call methods
        // on it without a null check.
        scheduleCheck = (ScheduleCheck) i.getSerializableExtra("com.fenlazo.finder.android.core.SCHEDULE_CHECK");
        mode = (ScheduleScreen.MODE) i.getSerializableExtra("com.fenlazo.finder.android.core.SCHEDULE_CHECK_OPEN_MODE");
        recommendationRequested = i.getBooleanExtra("com.fenlazo.finder.android.core.action.SCHEDULE_CHECK_RECOMMENDATION", false);
        featureGuideRequested = i.getBooleanExtra("com.fenlazo.finder.android.core.action.EXTRA_KEY_SCHEDULE_CHECK_FEATURE_GUIDE", false);
        reengagementRequested = i.getBooleanExtra("com.fenlazo.finder.android.core.action.EXTRA_KEY_SCHEDULE_CHECK_REENGAGEMENT_PUSH", false);

        // A schedule without a direction gets INSIDE_OUTSIDE, which is directions[0] and matches
        // notifyLabels[0], the label shown in add mode.
        if (scheduleCheck.getAlertDirection() == null) {
            scheduleCheck.setAlertDirection(AlertDirection.INSIDE_OUTSIDE);
        }


        if (ScheduleScreen.MODE.ADD_MODE.equals(mode)) {
            enablePushNotify();
            // In add mode a landmark id of 0 becomes -1, the value that refreshPlace and
            // findLandmarkIndex treat as no place. saveSchedule repeats the same conversion before
            // sending.
            if (Long.valueOf(0).equals(scheduleCheck.getLandmarkId())) {
                scheduleCheck.setLandmarkId(-1L);
            }
        }
        // asset supplies the name used in the delete message built by bindSchedule, so it is
        // looked up before setupViews. onResume looks it up again on every resume.
        asset = AssetController.getAsset(scheduleCheck.getAssetId());
        setupViews();
    }

    /**
     * Seeds hour and minute from the clock, but roundTime reads calendar again and replaces them
     * with its rounded values. The rounded time is shown, and bindSchedule may then override it
     * with the schedule's stored time.
     */
    private void initCurrentTime() {
        calendar = Calendar.getInstance();
        hour = calendar.get(Calendar.HOUR_OF_DAY);
        minute = calendar.get(Calendar.MINUTE);
        weekdays = WeekdaysUtil.getSetOfWeekdays(selectedDays);
        roundTime();
        setTimeText(FinderUtils.getCurrentTimeInString(this.calendar, this.hour, this.minute, resolveTimeZone()));
        bindSchedule();
    }

    /**
     * In add mode the rounded current time and the chosen days are written into scheduleCheck, so
     * a schedule saved untouched carries them. In other modes the stored values are only
     * displayed. The closing block then moves the time fields to the stored time of day whenever
     * that time is nonzero.
     */
    private void bindSchedule() {
        Log.d("setting schedule data %s", mode);
        if (mode == ScheduleScreen.MODE.ADD_MODE) {
            mDeleteButton.setVisibility(View.GONE);
            // Resets the calendar to now, so the stored time applied below lands on today's date.
            calendar.setTimeInMillis(System.currentTimeMillis());
            scheduleCheck.setTimeToFireInFinderTimezone((int) FinderUtils.getTimeInSeconds(hour, minute));
            // With a recommendation, the schedule's own weekdays preselect the list and are shown
            // as text. Otherwise WeekdaysUtil picks the selection, and the row shows the
            // R.string.weekdays text.
            loadSelectedDays(recommendationRequested);
            weekdays = WeekdaysUtil.getSetOfWeekdays(selectedDays);
            scheduleCheck.setWeekdaysToFireInFinderTimezone(weekdays);

            whenToNotify.setText(notifyLabels[0]);

            if (recommendationRequested) {
                mScheduleDays.setText(FinderUtils.getDaysString(scheduleCheck.getWeekdaysToFireInFinderTimezone(), getResources()));
            } else {
                mScheduleDays.setText(R.string.weekdays);
            }
        } else {
            whenToNotify.setText(directionLabels.get(scheduleCheck.getAlertDirection()));
            // Edit mode loads the schedule's own days. Any other mode that is not add passes false
            // and gets WeekdaysUtil's default selection.
            loadSelectedDays(mode == ScheduleScreen.MODE.EDIT_MODE);
            mScheduleDays.setText(FinderUtils.getDaysString(scheduleCheck.getWeekdaysToFireInFinderTimezone(), getResources()));
            String assetName = asset != null ? asset.getConsistentName() : "";
            // The "%%a" marker in the delete text is replaced by the asset name, or simply removed
            // when the asset is missing.
            deleteConfirmMessage = getString(R.string.delete_schedule).replace("%%a", assetName);
        }

        // A stored time of 0 counts as unset and keeps the time already shown. DateUtil splits the
        // seconds value into hours and minutes, and both are read back from calendar after being
        // set.
        if (scheduleCheck.getTimeToFireInFinderTimezone() != 0) {
            long time = scheduleCheck.getTimeToFireInFinderTimezone();
            calendar.set(Calendar.HOUR_OF_DAY, DateUtil.getHours(time));
            calendar.set(Calendar.MINUTE, DateUtil.getMinutesAfterTakingHours(time));
            this.hour = calendar.get(Calendar.HOUR_OF_DAY);
            this.minute = calendar.get(Calendar.MINUTE);
            setTimeText(FinderUtils.getCurrentTimeInString(this.calendar, this.hour, this.minute, resolveTimeZone()));
        }


    }

    /**
     * Hides progress, calls ScheduleCheckManager.touchDirty and closes with a long toast. The
     * toast uses the application context, so it stays visible after finish.
     */
    private void showResultAndFinish(int resId) {
        if (this.mLoadingProgressBarLayout != null) {
            this.mLoadingProgressBarLayout.setVisibility(View.INVISIBLE);
        }
        ScheduleCheckManager.touchDirty();
        Toast.makeText(this.getApplicationContext(), resId, Toast.LENGTH_LONG).show();
        this.finish();
    }

    /**
     * Order matters here. loadNotifyLabels must run before initCurrentTime, because bindSchedule
     * reads notifyLabels and directionLabels. loadLandmarks comes last, so its callback finds
     * every row already bound and wired.
     */
    private void setupViews() {
        Log.d("initViews()");

        this.mScheduleTimeParent.setOnClickListener(this.clickListener);
        this.mScheduleDaysParent.setOnClickListener(this.clickListener);
        this.mSchedulePlaceParent.setOnClickListener(this.clickListener);
        this.notificationSettingsParent.setOnClickListener(this.clickListener);
        loadNotifyLabels();
        this.whenToNotifyParent.setOnClickListener(this.clickListener);
        this.updateNotifySummary();
        this.mSaveButton.setOnClickListener(this.clickListener);
        this.mDeleteButton.setOnClickListener(this.clickListener);
        this.mCancelButton.setOnClickListener(this.clickListener);

        if (this.mode == ScheduleScreen.MODE.EDIT_MODE) {
            // The copy is taken before initCurrentTime and before any dialog, so it reflects the
            // schedule as it was opened.
            originalCheck = scheduleCheck.copy();
            // The place of an existing schedule cannot be changed. The row is dimmed and made
            // unclickable, and its text is set in italics.
            dimPlaceRow();
        }

        initCurrentTime();
        // Starts the place load. Its callback requests account data, and that answer fills the
        // place row.
        loadLandmarks();
    }

    /**
     * Must run after setOnClickListener on this row, because that call makes a view clickable
     * again; setupViews keeps this order. Only appearance and clickability change, and the
     * schedule's landmark id is left as it is.
     */
    private void dimPlaceRow() {
        this.mSchedulePlaceParent.setAlpha(0.25f);
        this.mSchedulePlaceParent.setClickable(false);
        schedulePlaceTitle.setTypeface(null, Typeface.ITALIC);
        mSchedulePlace.setTypeface(null, Typeface.ITALIC);
    }

    /**
     * One listener serves every row and button. It dispatches on the view id and opens managed
     * dialogs by the numeric ids handled in onCreateDialog.
     */
    private final View.OnClickListener clickListener = new View.OnClickListener() {

        // Shows progress before the request starts; the response callbacks or showError hide it
        // again.
        private void handleSaveClick() {
            if (mLoadingProgressBarLayout != null) {
                mLoadingProgressBarLayout.setVisibility(View.VISIBLE);
            }
            saveSchedule(scheduleCheck);
        }


        @Override
        public void onClick(View view) {
            int id = view.getId();
            if (id == R.id.schedule_time_parent) {
                CreateScheduleScreen.this.showDialog(4); // show time picker
            } else if (id == R.id.schedule_days_parent) {
                CreateScheduleScreen.this.showDialog(0); //show days selection
            } else if (id == R.id.schedule_place_parent) {
                // With no places, the list would hold only the add entry, so the row opens the
                // create-place screen directly. That screen's result comes back through
                // onActivityResult.
                if (noPlace) {
                    CreateScheduleCheckScreenRouter.getInstance().navigateToCreaetPlaceScreen(CreateScheduleScreen.this);
                } else {
                    CreateScheduleScreen.this.showDialog(1); // show list of places to select from
                }
            } else if (id == R.id.when_to_notify_parent) {
                CreateScheduleScreen.this.showDialog(2); // when to notify dialog
            } else if (id == R.id.notification_settings_parent) {
                // A result under UPDATE_SCHEDULE_CHECK_NOTIFICATION_SETTINGS_REQUEST_CODE is
                // merged back by onActivityResult through applyNotifySettings.
                CreateScheduleCheckScreenRouter.getInstance().navigateToScheduleCheckNotificationSettingScreen(CreateScheduleScreen.this, scheduleCheck);
            } else if (id == R.id.btn_cancel_setting) {
                CreateScheduleScreen.this.finish();
            } else if (id == R.id.schedule_done_button) {
                handleSaveClick();
            } else if (id == R.id.btn_delete_setting) {
                showDialog(6);
            }
        }
    };

    /**
     * Moves the calendar's current time forward to a step boundary set in configuration. Minutes
     * past MAXIMUM_MINUTE_VALUE jump to the next full hour. Otherwise remainder is minute modulo
     * MINIMUM_REMAINDER_VALUE, which is below that value for any positive setting, so minute rises
     * to the next multiple. If the setting were 15, minute 7 would give remainder 7 and become 15,
     * and minute 30 would become 45.
     */
    private void roundTime() {
        hour = calendar.get(Calendar.HOUR_OF_DAY);
        minute = calendar.get(Calendar.MINUTE);
        int remainder = minute % Conf.getInt("MINIMUM_REMAINDER_VALUE");

        int changValue = 0;

        // The hour wraps with % 24, so 23 becomes 0; the calendar's date is not changed.
        if (minute > Conf.getInt("MAXIMUM_MINUTE_VALUE")) {
            hour = (hour + 1) % 24;
            minute = 0;
        } else if (remainder < Conf.getInt("MINIMUM_REMAINDER_VALUE")) {
            changValue = Conf.getInt("MINIMUM_REMAINDER_VALUE") - remainder;
            minute += changValue;
        } else if (remainder < Conf.getInt("MAXIMUM_REMAINDER_VALUE")) {
            changValue = Conf.getInt("MAXIMUM_REMAINDER_VALUE") - remainder;
            minute += changValue;
        }


        // A round-up can land exactly on 60, for example 50 plus a step of 10. This rolls it to
        // minute 0 of the next hour, again wrapping 23 to 0.
        if (minute == 60) {
            hour = (hour + 1) % 24;
            minute = 0;
        }
    }

    /**
     * Called only from onCreate in add mode, so new schedules start with push on while edits keep
     * their stored setting.
     */
    private void enablePushNotify() {

        scheduleCheck.setNotifyParentViaPush(true);
    }

    private final LocatorTimePickerDialog.OnTimeSetListener timeSetListener = new LocatorTimePickerDialog.OnTimeSetListener() {
        @Override
        public void onTimeSet(TimePicker view, int hourOfDay, int minuteOfDay) {
            // Runs when the picked time is confirmed. It keeps hour, minute, calendar, the
            // schedule's time in seconds and the row text in step. A cancelled pick is handled in
            // onPrepareDialog instead.
            hour = hourOfDay;
            minute = minuteOfDay;

            // update calendar with selected time
            calendar.set(Calendar.HOUR_OF_DAY, CreateScheduleScreen.this.hour);
            calendar.set(Calendar.MINUTE, CreateScheduleScreen.this.minute);
            String currentTime = FinderUtils.getCurrentTimeInString(CreateScheduleScreen.this.calendar, CreateScheduleScreen.this.hour, CreateScheduleScreen.this.minute, resolveTimeZone());

            if (CreateScheduleScreen.this.scheduleCheck != null) {
                CreateScheduleScreen.this.scheduleCheck.setTimeToFireInFinderTimezone((int) FinderUtils.getTimeInSeconds(CreateScheduleScreen.this.hour, CreateScheduleScreen.this.minute));
            }
            setTimeText(currentTime);
        }
    };

    private void loadNotifyLabels() {
        this.directionLabels = new LinkedHashMap<>();
        // The array may not have more entries than directions, which holds three, or the loop
        // fails with an index error. Its order must follow directions.
        this.notifyLabels = getResources().getStringArray(R.array.when_to_notify_options);
        for (int i = 0; i < this.notifyLabels.length; i++) {
            this.directionLabels.put(this.directions[i], this.notifyLabels[i]);
        }
    }

    private void updateNotifySummary() {
        // Builds the comma-separated summary under the notification settings row. For example,
        // push on, parent email on with a usable account address, and a third-party address give
        // three entries joined by ", ". With nothing enabled the text is empty.
        String primaryLabel = getPrimaryNotifyLabel();

        List<String> notifyLabels = new ArrayList<>();
        if (primaryLabel != null) {
            notifyLabels.add(primaryLabel);
        }

        // The email entry appears only when the cached account has a usable address: not null, not
        // empty and not the literal text "null".
        if (this.scheduleCheck.isNotifyParentViaEmail()) {
            AccountData accountData = AccountDataManager.cachedAccountData();

            if ((accountData != null) && (accountData.getEmail() != null) &&
                    !accountData.getEmail().isEmpty() && !"null".equals(accountData.getEmail())) {
                notifyLabels.add(getString(R.string.notification_settings_email));
            }
        }

        // The third party is shown by its address itself, and only when its flag is on and the
        // trimmed address is not empty.
        if ((scheduleCheck.isNotifyThirdPartyViaEmail()) && (!scheduleCheck.getThirdPartyEmail().trim().isEmpty())) {
            notifyLabels.add(scheduleCheck.getThirdPartyEmail());
        }


        StringBuilder stringBuilder = new StringBuilder();
        for (int i = 0, count = notifyLabels.size(); i < count; i++) {
            if (i != 0) {
                stringBuilder.append(", ");
            }

            stringBuilder.append(notifyLabels.get(i));
        }

        notificationSettingsText.setText(stringBuilder.toString());
    }

    /**
     * To be called from onActivityResult
     *
     * @param scheduleCheckFromResult schedule check carrying the chosen notification settings
     */
    private void applyNotifySettings(ScheduleCheck scheduleCheckFromResult) {
        // Copies only the five notification fields. The time, days, place and direction chosen on
        // this screen stay as they are.
        scheduleCheck.setNotifyParentViaSMS(scheduleCheckFromResult.isNotifyParentViaSMS());
        scheduleCheck.setNotifyParentViaPush(scheduleCheckFromResult.isNotifyParentViaPush());
        scheduleCheck.setNotifyParentViaEmail(scheduleCheckFromResult.isNotifyParentViaEmail());
        scheduleCheck.setNotifyThirdPartyViaEmail(scheduleCheckFromResult.isNotifyThirdPartyViaEmail());
        scheduleCheck.setThirdPartyEmail(scheduleCheckFromResult.getThirdPartyEmail());

        updateNotifySummary();

    }

    /**
     * @return label of the push or text notification, or null if neither is enabled.
     */
    @Nullable
    private String getPrimaryNotifyLabel() {
        // Push is checked first, so when both push and SMS are on only the push label is listed.
        if (this.scheduleCheck.isNotifyParentViaPush()) {
            return getString(R.string.mobile_notification_push);

        } else if (this.scheduleCheck.isNotifyParentViaSMS()) {
            return getString(R.string.mobile_notification_text);
        }

        return null;
    }

    @Override
    public AppCompatDialog onCreateDialog(int id) {
        // These are managed dialogs: the activity calls this once per id and reuses the result,
        // calling onPrepareDialog before each show, until removeDialog discards it. Dialogs whose
        // content depends on changing state, such as days and places, are removed after use so the
        // next show rebuilds them.
        AppCompatDialog dialog = null;
        switch (id) {

            case 0: // prompt for days of week
                dialog = getPromptDayDialog();
                break;
            case 1: // select a place
                dialog = getPickPlaceDialog();
                break;

            case 2: // when to notify dialog
                dialog = createWhenToNotifyDialog();
                break;

            case 4: // time picker
                // The picker is built only once, so this rounding applies only to its first
                // creation. Later opens get hour and minute from onPrepareDialog.
                if (this.mode == ScheduleScreen.MODE.ADD_MODE) {
                    roundTime();
                }
                dialog = new LocatorTimePickerDialog(this, R.style.LLDialog, this.timeSetListener, this.hour, this.minute);
                break;

            // The error dialog that showError opens with errorMessage.
            case 5055:
                dialog = FinderUtils.getCustomPopupBuilder(this)
                        .setMessage(this.errorMessage)
                        .setCancelable(true)
                        .setNeutralButton(R.string.ok, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.cancel();
                                // The follow-up runs only after a network failure. retryAction 2
                                // opens the create-place screen and clears noNetwork, 3 closes
                                // this screen, and any other value is only logged.
                                if (noNetwork) {
                                    switch (retryAction) {
                                        case 2:
                                            CreateScheduleCheckScreenRouter.getInstance().navigateToCreaetPlaceScreen(CreateScheduleScreen.this);
                                            noNetwork = false;
                                            break;
                                        case 3:
                                            finish();
                                            break;
                                        default: {
                                            Log.d("Wrong mShowDialogAgainConstant (%d)value", retryAction);
                                        }
                                    }
                                }
                            }
                        }).create();
                break;

            // Delete confirmation, opened by the delete button.
            case 6:
                dialog = getDeleteScheduleConfirmDialog();
                break;

            default:
                // Ids not handled here fall back to the parent's dialogs.
                dialog = super.onCreateDialog(id);

        }
        return dialog;
    }

    @Override
    public void onPrepareDialog(int id, Dialog dialog) {
        // Runs before every show of a managed dialog, so it applies state that may have changed
        // since the dialog was created.
        switch (id) {
            case 0: { // select days
                // Ticks each day from selectedDays, the last confirmed choice, before the list
                // appears.
                for (int i = 0; i < selectedDays.length; i++) // init selection
                {
                    ((AlertDialog) dialog).getListView().setItemChecked(i, this.selectedDays[i]);
                }
                break;
            }
            case 1:
            case 2:
                break;
            // On cancel the picker is reset to the last confirmed hour and minute, so an abandoned
            // change is not shown next time. The same reset is applied now, before showing.
            case 4: {
                // restore the current time when the picker is cancelled
                dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialog) {
                        LocatorTimePickerDialog locatorTimePickerDialog = (LocatorTimePickerDialog) dialog;
                        locatorTimePickerDialog.updateTime(hour, minute);
                        locatorTimePickerDialog.clearFocus();
                    }
                });

                ((LocatorTimePickerDialog) dialog).updateTime(this.hour, this.minute);
                ((LocatorTimePickerDialog) dialog).clearFocus();
                break;
            }
            // The cached dialog would otherwise keep the message from its first showing.
            case 5055: {
                ((AlertDialog) dialog).setMessage(this.errorMessage);
                FinderUtils.setAlertDialogFont(dialog);
                break;
            }
            // Only applies the app font; the message was fixed from deleteConfirmMessage when the
            // dialog was created.
            case 6: {
                FinderUtils.setAlertDialogFont(dialog);
            }
        }
        super.onPrepareDialog(id, dialog);
    }

    @Override
    public void onResume() {
        // Account data is requested on every resume. The asset is then looked up again, and its
        // name sets the title and the place heading; a missing asset closes the screen.
        super.onResume();
        AccountDataManager.getAccountData(this.accountDataCallback);

        if (scheduleCheck == null) {
            this.finish();
        }

        Asset asset = AssetController.getAsset(scheduleCheck.getAssetId());
        this.asset = asset;

        if (asset == null) {
            this.finish();
            return;
        }
        String consistentName = asset.getConsistentName();
        // Quantity 1 selects the singular form of the plural resource.
        getFamilyBar().setScreenTitle(getResources().getQuantityString(R.plurals.childs_schedule, 1, consistentName));
        schedulePlaceTitle.setText(getString(R.string.schedule_place, consistentName));

    }

    /**
     * Receives the places and then loads the account data.
     */
    private final LocatorCallback<List<Landmark>> landmarksCallback = new LocatorCallback<List<Landmark>>(this) {
        @Override
        public void handleOnSuccess(List<Landmark> onSuccessValue) {
            onLandmarksUpdated(onSuccessValue);
        }

        @Override
        public void handleOnFailure(Exception onFailureValue) {
            // A failed place load closes the screen. The generic toast is skipped when the cause
            // is NoNetworkConnection.
            Log.e(onFailureValue, "couldn't get landmarks ");

            if (!(onFailureValue instanceof NoNetworkConnection)) {
                Toast.makeText(getApplicationContext(),
                        getResources().getString(R.string.exception_default),
                        Toast.LENGTH_SHORT).show();
            }
            finish();
        }
    };

    /**
     * On success closes with the update message; failures go to showError.
     */
    private final LocatorCallback<ScheduleCheck> updateScheduleCallback = new LocatorCallback<ScheduleCheck>(this) {
        @Override
        public void handleOnSuccess(ScheduleCheck onSuccessValue) {

            showResultAndFinish(R.string.schedule_update_message);
        }

        @Override
        public void handleOnFailure(Exception onFailureValue) {
            showError(onFailureValue);
        }
    };

    /**
     * On success sends the create-complete analytics event, then closes with the save message.
     */
    private final LocatorCallback<ScheduleCheck> addScheduleCallback = new LocatorCallback<ScheduleCheck>(this) {
        @Override
        public void handleOnSuccess(ScheduleCheck onSuccessValue) {
            getAnalytics().trackEvent(Conf.needStr("GA_CATEGORY_SCHEDULES"), Conf.needStr("GA_ACTION_BUTTON_TAP"), Conf.needStr("GA_LABEL_CREATE_SCHEDULE_COMPLETE"), 0L);
            showResultAndFinish(R.string.schedule_save_massage);
        }

        @Override
        public void handleOnFailure(Exception onFailureValue) {
            showError(onFailureValue);
        }
    };

    /**
     * Hides progress with GONE, shows the delete toast, tracks the delete and finishes; failures
     * go to showError.
     */
    private final LocatorCallback<Void> deleteScheduleCallback = new LocatorCallback<Void>(this) {
        @Override
        public void handleOnSuccess(Void onSuccessValue) {
            mLoadingProgressBarLayout.setVisibility(View.GONE);
            Toast.makeText(getApplicationContext(), R.string.schedule_delete_massage, Toast.LENGTH_LONG).show();
            getAnalytics().trackEvent(Conf.needStr("GA_CATEGORY_SCHEDULES"), Conf.needStr("GA_ACTION_BUTTON_TAP"), Conf.needStr("GA_LABEL_DELETE_SCHEDULE"), 0L);
            CreateScheduleScreen.this.finish();
        }

        @Override
        public void handleOnFailure(Exception onFailureValue) {
            showError(onFailureValue);
        }
    };

    private final LocatorCallback<AccountData> accountDataCallback = new LocatorCallback<AccountData>(this) {

        @Override
        public void handleOnSuccess(AccountData onSuccessValue) {
            onAccountDataUpdated(onSuccessValue);
        }

        @Override
        public void handleOnFailure(Exception onFailureValue) {
            // A failed account load also closes the screen, with no toast for NoNetworkConnection.
            Log.d("account data failure");

            if (!(onFailureValue instanceof NoNetworkConnection)) {
                Toast.makeText(getApplicationContext(), getString(R.string.exception_default), Toast.LENGTH_SHORT).show();
            }
            finish();
        }
    };

    @Override
    public void onScheduleChecksUpdated(List<ScheduleCheck> scheduleChecks) {
        // Replaces the edited schedule with the entry that has the same id in the updated list and
        // binds it again. originalCheck keeps the copy made in setupViews.
        if (scheduleChecks == null) {
            return;
        }

        for (ScheduleCheck checkUpdated : scheduleChecks) {
            if (this.scheduleCheck.getId() == checkUpdated.getId()) {
                scheduleCheck = checkUpdated;
                bindSchedule();
            }
        }
    }

    @Override
    public void onLandmarksUpdated(List<Landmark> landmarks) {
        // Callbacks can arrive after finish, so they are ignored once the activity is finishing.
        if (isFinishing()) {
            return;
        }

        Log.d("got landmarks");
        if (landmarks != null) {
            // Keeps a sorted copy of the list, and a null list becomes empty. The account data
            // request below then leads to onAccountDataUpdated, which fills the place row.
            this.landmarks = new ArrayList<>(landmarks);
            Collections.sort(this.landmarks);
        } else {
            this.landmarks = new ArrayList<>();
        }
        AccountDataManager.getAccountData(this.accountDataCallback);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if (!isFinishing() && hasFocus) {
            refreshSchedule();
        }
    }

    private void refreshSchedule() {
    }

    @Override
    public void onAccountDataUpdated(AccountData accountData) {
        // Reached from both account requests, the one in onResume and the one in
        // onLandmarksUpdated, so refreshPlace can run more than once. If the resume request
        // answers first, landmarks is still empty and the row shows the required text until the
        // second answer arrives.
        if (CreateScheduleScreen.this.isFinishing()) {
            return;
        }
        this.mLoadingProgressBarLayout.setVisibility(View.INVISIBLE);
        refreshPlace();
    }

    /**
     * Handles three cases by landmark id. An id of -1 shows the optional text and hides the
     * direction row. With places loaded, the matching place is selected, or the first place of the
     * sorted list when none matches, which also overwrites the schedule's id. With no places,
     * noPlace is set and the required text is shown. Html.fromHtml renders markup in those
     * strings.
     */
    private void refreshPlace() {
        if (Long.valueOf(-1L).equals(scheduleCheck.getLandmarkId())) {
            mSchedulePlace.setText(Html.fromHtml(getString(R.string.optional)));
            whenToNotifyParent.setVisibility(View.GONE);
        } else if (this.landmarks != null && !this.landmarks.isEmpty()) {
            noPlace = false;
            Landmark landmark = findLandmarkById(scheduleCheck.getLandmarkId());
            selectLandmark(landmark == null ? this.landmarks.get(0) : landmark);
        } else {
            noPlace = true;
            mSchedulePlace.setText(Html.fromHtml(getString(R.string.required)));
        }
        refreshSchedule();
    }

    private void loadLandmarks() {
        // Shows progress until onAccountDataUpdated hides it.
        mLoadingProgressBarLayout.setVisibility(View.VISIBLE);
        LandmarkManager.getLandmarks(landmarksCallback);
    }

    /**
     * Fills the day selection, using the schedule's weekdays when requested.
     */
    private void loadSelectedDays(boolean recommendationRequested) {
        // The parameter shadows the field of the same name, and edit mode passes true here. With
        // false, weekdays stays null and WeekdaysUtil chooses the selection by itself.
        Collection<Weekday> weekdays = null;
        if (recommendationRequested && scheduleCheck != null) {
            weekdays = scheduleCheck.getWeekdaysToFireInFinderTimezone();
        }
        selectedDays = WeekdaysUtil.selectDaysInList(recommendationRequested, weekdays);
    }

    private void deleteSchedule(ScheduleCheck scheduleCheck) {
        // Shows progress and tracks the removal before the request. DeleteScheduleCallback handles
        // the answer.
        mLoadingProgressBarLayout.setVisibility(View.VISIBLE);
        trackScheduleEvent("remove");
        finderCommonApis.deleteScheduleCheck(scheduleCheck.getId()).enqueue(new DeleteScheduleCallback());
    }

    private void saveSchedule(ScheduleCheck scheduleCheck) {

        // Both 0 and -1 mean no place; the id is set to -1 before conversion.
        if (Long.valueOf(0).equals(scheduleCheck.getLandmarkId())) {
            scheduleCheck.setLandmarkId(-1L);
        }

        if (mode == ScheduleScreen.MODE.EDIT_MODE) {
            // Relies on ScheduleCheck.equals comparing the schedule with the copy made in
            // setupViews. An unchanged edit closes with no request and no tracking event.
            if (scheduleCheck.equals(originalCheck)) {
                finish();
                return;
            }
            trackScheduleEvent("edit");
            TScheduleCheck tScheduleCheck = Util.toTScheduleCheck(scheduleCheck);
            finderCommonApis.updateScheduleCheck(tScheduleCheck).enqueue(new UpdateScheduleCallback());
        } else {
            // A null action selects the add tracker in trackScheduleEvent.
            trackScheduleEvent(null);
            TAddScheduleCheckRequest schedule = Util.toTAddScheduleCheckRequest(scheduleCheck);
            finderCommonApis.addScheduleCheck(schedule).enqueue(new AddScheduleCallback());
        }
    }

    /**
     * Reports the schedule's settings to the analytics tracker. A null action reports an add, and
     * any other action reports an edit or removal under that action name.
     */
    private void trackScheduleEvent(String action) {
        String days;
        // Days are classed by comparing the row text with these strings, so a match needs the
        // exact same text. Other selections fall back to counting getWeekDaysToFire: one day gives
        // "day", more give "custom".
        if (getString(R.string.everyday).equals(mScheduleDays.getText())) {
            days = "everyday";
        } else if (getString(R.string.weekdays).equals(mScheduleDays.getText())) {
            days = "week";
        } else if (getString(R.string.weekends).equals(mScheduleDays.getText())) {
            days = "weekend";
        } else {
            if (scheduleCheck.getWeekDaysToFire().size() == 1) {
                days = "day";
            } else {
                days = "custom";
            }
        }
        // The reported time is the displayed text, so its format follows getCurrentTimeInString
        // and the resolved time zone.
        String time = mScheduleTime.getText().toString();
        String emailToggle = (scheduleCheck.isNotifyParentViaEmail()) ? "on" : "off";
        String smsToggle = (scheduleCheck.isNotifyParentViaSMS()) ? "on" : "off";
        String pushToggle = (scheduleCheck.isNotifyParentViaPush()) ? "on" : "off";
        // emailCC depends only on whether the third-party address is empty, not on the third-party
        // flag.
        String emailCC = (StrUtil.isEmpty(scheduleCheck.getThirdPartyEmail())) ? "off" : "on";

        if (action == null) {
            // featureGuide is checked first, so it wins when both flags are set. placeExists is
            // false for the no-place id -1.
            String source = null;
            if (featureGuideRequested) {
                source = "featureGuide";
            } else if (reengagementRequested) {
                source = "reengagementPush";
            }

            AmplitudeTrackerFactory
                    .getInstance()
                    .getSchedulesAddTrackerBuilder()
                    .days(days)
                    .time(time)
                    .emailToggle(emailToggle)
                    .smsToggle(smsToggle)
                    .pushToggle(pushToggle)
                    .emailCC(emailCC)
                    .placeExists((scheduleCheck.getLandmarkId() > 0))
                    .source(source)
                    .send();
        } else {
            AmplitudeTrackerFactory
                    .getInstance()
                    .getSchedulesEditTrackerBuilder()
                    .action(action)
                    .days(days)
                    .time(time)
                    .emailToggle(emailToggle)
                    .smsToggle(smsToggle)
                    .pushToggle(pushToggle)
                    .emailCC(emailCC)
                    .send();
        }

    }

    /**
     * A missing network shows the no-network notice, and retryAction 3 makes the error dialog's OK
     * close the screen. A message equal to exception_persist means the server no longer has this
     * schedule: the cache is reset and the screen closes. Any other error's message, or the
     * default error text when it has none, is shown in dialog 5055.
     */
    private void showError(Throwable error) {
        mLoadingProgressBarLayout.setVisibility(View.INVISIBLE);
        if (error instanceof NoNetworkConnection) {
            showNoNetwork();
            noNetwork = true;
            retryAction = 3;
        } else if (M.exception_persist.toString().equals(error.getMessage())) {
            Log.d("Schedule may be Deleted from Server");
            ScheduleCheckManager.resetScheduleChecks();
            finish();
        } else {
            this.errorMessage = error.getMessage() != null ? error.getMessage() : getString(R.string.exception_default);
            showDialog(5055);
        }
    }

    private void setTimeText(CharSequence timeString) {
        mScheduleTime.setText(timeString);
    }

    private Landmark findLandmarkById(long id) {
        // A linear scan that returns the first place with this id, or null. On null, refreshPlace
        // falls back to the first place.
        synchronized (this.landmarks) {
            for (Landmark landmark : this.landmarks) {
                if (landmark.getId() == id) {
                    return landmark;
                }
            }
        }
        return null;
    }

    private void selectLandmark(Landmark landmark) {
        // Showing the direction row here undoes the hiding that refreshPlace applies for the
        // no-place id.
        scheduleCheck.setLandmarkId(landmark.getId());
        mSchedulePlace.setText(landmark.getName());
        whenToNotifyParent.setVisibility(View.VISIBLE);
    }

    /**
     * @return dialog to pick a place for the schedule
     */
    public AppCompatDialog getPickPlaceDialog() {
        final CustomPopupBuilder builder = FinderUtils.getCustomPopupBuilder(this);
        builder.setTitle(R.string.pick_place);
        // Holds one slot more than there are places, for the trailing add-a-place entry. That is
        // why position landmarks.size() means that entry in the click handler.
        String[] items = new String[this.landmarks.size() + 1];
        synchronized (this.landmarks) {
            for (int i = 0, count = this.landmarks.size(); i < count; ++i) {
                items[i] = this.landmarks.get(i).getName();
            }
        }
        items[items.length - 1] = getString(R.string.add_a_place);
        // An index of -1 leaves no item checked, which is how a schedule without a place opens the
        // list. An id not in the list checks the first item.
        final int index = findLandmarkIndex();
        builder.setSingleChoiceItems(items, index, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Both branches call removeDialog, so the list is rebuilt with the current places
                // and selection on its next show.
                if (which == landmarks.size()) {
                    // Add a place selection
                    removeDialog(1);
                    CreateScheduleCheckScreenRouter.getInstance().navigateToCreaetPlaceScreen(CreateScheduleScreen.this);
                } else {
                    Landmark landmark = landmarks.get(which);
                    CreateScheduleScreen.this.selectLandmark(landmark);
                    removeDialog(1);
                }
            }
        });
        builder.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int whichButton) {

                // Cancel only dismisses, so the cached dialog is kept for the next show.
                dismissDialog(1);
            }

        });
        return FinderUtils.getDialog(builder);
    }

    public AppCompatDialog getDeleteScheduleConfirmDialog() {
        // The message is read at creation, so deleteConfirmMessage must already be set;
        // bindSchedule sets it outside add mode.
        final CustomPopupBuilder builder = FinderUtils.getCustomPopupBuilder(this);
        builder.setTitle(getString(R.string.schedule_remove_string));
        builder.setMessage(this.deleteConfirmMessage);
        builder.setPositiveButton(R.string.ok_button, new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int whichButton) {
                // Deletes only when showDialogForNoNetwork returns true. Otherwise it records
                // noNetwork with retryAction 3 and sends nothing.
                if (showDialogForNoNetwork()) {
                    // The broadcast is sent before the delete request is queued.
                    ScheduleCheckManager.broadcastScheduleUpdate();
                    deleteSchedule(scheduleCheck);
                } else {
                    noNetwork = true;
                    retryAction = 3;
                }
            }

        });
        builder.setNegativeButton(R.string.cancel, null);
        return builder.create();
    }

    /**
     * @return Prompt a dialog as to when to notify
     */
    private AppCompatDialog createWhenToNotifyDialog() {
        AlertDialog.Builder builder = FinderUtils.getDialogBuilder(this);
        String message = getResources().getString(R.string.when_to_notify);
        builder.setTitle(String.format("%s", message));

        // Preselects the label of the current direction and falls back to item 0. The lookup
        // matches by label text, so it stops at the first equal label.
        int checkedItem = 0;
        String currentDirectionLabel = this.directionLabels.get(this.scheduleCheck.getAlertDirection());
        for (int i = 0; i < this.notifyLabels.length; i++) {
            if (this.notifyLabels[i].equals(currentDirectionLabel)) {
                checkedItem = i;
                break;
            }
        }
        builder.setSingleChoiceItems(this.notifyLabels, checkedItem, new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int item) {
                // The same index reads the label and picks directions[item], which relies on the
                // pairing built in loadNotifyLabels.
                if (CreateScheduleScreen.this.directionLabels.containsValue(CreateScheduleScreen.this.notifyLabels[item])) {
                    CreateScheduleScreen.this.scheduleCheck.setAlertDirection(CreateScheduleScreen.this.directions[item]);
                    CreateScheduleScreen.this.whenToNotify.setText(CreateScheduleScreen.this.notifyLabels[item]);
                } else {
                    Toast.makeText(getApplicationContext(), R.string.exception_operation, Toast.LENGTH_SHORT).show();
                }
                // The dialog closes through cancel after a pick but stays cached, so its ticked
                // item remains the last pick.
                dialog.cancel();

            }
        });
        builder.setNegativeButton(R.string.cancel, null);

        return builder.create();
    }

    public AppCompatDialog getPromptDayDialog() {
        // checked starts as a copy of selectedDays and is the array the multi-choice list updates
        // as items are toggled. Only OK makes it the new selectedDays. Every exit (OK, Cancel,
        // back key, cancel) calls removeDialog, so the next open builds a fresh copy and never
        // shows unconfirmed ticks.
        final boolean[] checked = new boolean[]{false, false, false, false, false, false, false};
        String[] items = getResources().getStringArray(R.array.days);
        System.arraycopy(this.selectedDays, 0, checked, 0, this.selectedDays.length);
        AlertDialog.Builder builder = FinderUtils.getDialogBuilder(this);
        builder.setTitle(R.string.pick_days);
        builder.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

                CreateScheduleScreen.this.removeDialog(0);
            }
        });
        builder.setPositiveButton(R.string.ok_button, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                removeDialog(0);
                // selectedDays now refers to this array. The dialog is removed just above, so no
                // later toggle changes it.
                CreateScheduleScreen.this.selectedDays = checked;
                Set<Weekday> weekdays = WeekdaysUtil.getSetOfWeekdays(CreateScheduleScreen.this.selectedDays);
                mScheduleDays.setText(FinderUtils.getDaysString(weekdays, getResources()));
                if (CreateScheduleScreen.this.scheduleCheck != null) {
                    CreateScheduleScreen.this.scheduleCheck.setWeekdaysToFireInFinderTimezone(weekdays);
                }
            }
        });

        builder.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                // Also do the same when user press back & cancel button.
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    removeDialog(0);
                }
                // Returning false lets the back key's normal cancel handling go on.
                return false;
            }
        });

        builder.setOnCancelListener(new DialogInterface.OnCancelListener() {

            @Override
            public void onCancel(DialogInterface dialog) {
                removeDialog(0);
            }
        });

        // The list writes each toggle into checked, and the listener then enables or disables OK
        // from that array.
        builder.setMultiChoiceItems(items, checked, new DialogInterface.OnMultiChoiceClickListener() {

            @Override
            public void onClick(final DialogInterface dialog, int which, boolean isChecked) {
                enableOkIfAnyChecked(checked, dialog);
            }
        });
        return builder.create();
    }

    /**
     * Enables the positive button only while at least one day is checked.
     */
    private static void enableOkIfAnyChecked(boolean[] checked, DialogInterface dialog) {
        // For example, with all seven days unchecked OK is disabled, so at least one day must stay
        // selected to confirm.
        boolean anyChecked = false;
        for (int i = 0; i < checked.length; i++) {
            if (checked[i]) {
                anyChecked = true;
                break;
            }
        }
        ((AlertDialog) dialog).getButton(DialogInterface.BUTTON_POSITIVE).setEnabled(anyChecked);
    }

    /**
     * Returns the list position for the place dialog: -1 for no place, the matching index, or 0
     * when the id is not in the list. The 0 matches refreshPlace's fallback to the first place.
     */
    protected int findLandmarkIndex() {
        if (Long.valueOf(-1L).equals(scheduleCheck.getLandmarkId())) {
            return -1;
        }
        synchronized (this.landmarks) {
            for (int i = 0, count = this.landmarks.size(); i < count; ++i) {
                if (this.landmarks.get(i).getId() == scheduleCheck.getLandmarkId()) {
                    return i;
                }
            }
        }
        return 0;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, final Intent data) {
        // A new place from the create-place screen is added once, checked with contains, then the
        // list is sorted again and the schedule switched to it before refreshPlace updates the
        // row.
        if (requestCode == Constants.PLACE_ADD_REQUEST_CODE) {
            if (resultCode == RESULT_OK) {
                final Landmark newLandmark = (Landmark) data.getExtras().getSerializable(
                        Conf.getStr("NEW_PLACE_ADDED"));
                if (!this.landmarks.contains(newLandmark)) {
                    if (recommendationRequested) {
                        // This analytics event is sent only in the recommendation flow.
                        FenlaZoTracker.getTracker().send(new HitBuilders.EventBuilder()
                                .setCategory(Conf.needStr("GA_CATEGORY_SCHEDULES"))
                                .setAction(Conf.needStr("GA_ACTION_CHANGE"))
                                .setLabel(Conf.needStr("GA_LABEL_DEFAULT_SCHEDULE_PROMPT_PLACE")).build());
                    }
                    this.landmarks.add(newLandmark);
                }
                Collections.sort(this.landmarks);
                if (newLandmark != null) {
                    scheduleCheck.setLandmarkId(newLandmark.getId());
                }
                refreshPlace();
            }
            // Runs for any result code, so the place list is rebuilt with whatever places exist
            // now.
            removeDialog(1);
        } else if (requestCode == Constants.UPDATE_SCHEDULE_CHECK_NOTIFICATION_SETTINGS_REQUEST_CODE && resultCode == RESULT_OK) {
            // The settings screen returns its schedule under the same extra key this screen reads
            // in onCreate.
            ScheduleCheck scheduleCheckFromResult = (ScheduleCheck) data.getSerializableExtra("com.fenlazo.finder.android.core.SCHEDULE_CHECK");
            applyNotifySettings(scheduleCheckFromResult);
        }

        super.onActivityResult(requestCode, resultCode, data);
    }

    private class DeleteScheduleCallback implements Callback<Void> {
        @Override
        public void onResponse(Call<Void> call, Response<Void> response) {
            // Only 204 counts as a successful delete. Any other status is logged and reported.
            if (response.code() == 204) {
                getAnalytics().trackEvent(Conf.needStr("GA_CATEGORY_SCHEDULES"), Conf.needStr("GA_ACTION_BUTTON_TAP"), Conf.needStr("GA_LABEL_DELETE_SCHEDULE"), 0L);
                showResultAndFinish(R.string.schedule_delete_massage);
            } else {
                Log.d("Status code is different than 204; status code : %d, body: %s", response.code(), response.body());
                mLoadingProgressBarLayout.setVisibility(View.INVISIBLE);
                Toast.makeText(getApplicationContext(), R.string.exception_default, Toast.LENGTH_SHORT).show();
            }
        }

        @Override
        public void onFailure(Call<Void> call, Throwable t) {
            showError(t);
        }
    }

    /**
     * Unlike update and delete, a non-200 answer here still closes the screen, with the add-failed
     * message.
     */
    private class AddScheduleCallback implements Callback<TScheduleCheck> {

        @Override
        public void onResponse(Call<TScheduleCheck> call, Response<TScheduleCheck> response) {
            if (response.code() == 200) {
                TScheduleCheck schedule = response.body();
                if (schedule != null) {
                    // Reports whether the schedule has no place (id -1) and which channels are on.
                    // Email counts as on if either the parent or the third-party flag is set.
                    GoogleAnalyticsUtil.scheduleCheckCreated(schedule.getLandmarkId() == -1, schedule.getNotifyParentViaPush(), (schedule.getNotifyParentViaEmail() || schedule.getNotifyThirdPartyViaEmail()), schedule.getNotifyParentViaSMS());
                }
                showResultAndFinish(R.string.schedule_save_massage);
            } else {
                Log.d("Status code is different than 200; status code : %d, body: %s", response.code(), response.body());
                showResultAndFinish(R.string.schedule_add_failed_message);
            }
        }

        @Override
        public void onFailure(Call<TScheduleCheck> call, Throwable t) {
            showError(t);
        }
    }

    private class UpdateScheduleCallback implements Callback<Void> {

        @Override
        public void onResponse(Call<Void> call, Response<Void> response) {
            // Only 204 counts as a successful update. Any other status is logged and reported.
            if (response.code() == 204) {
                showResultAndFinish(R.string.schedule_update_message);
            } else {
                Log.d("Status code is different than 204; status code : %d, body: %s", response.code(), response.body());
                mLoadingProgressBarLayout.setVisibility(View.INVISIBLE);
                Toast.makeText(getApplicationContext(), R.string.exception_default, Toast.LENGTH_SHORT).show();
            }

        }

        @Override
        public void onFailure(Call<Void> call, Throwable t) {
            showError(t);
        }
    }

    /**
     * Resolved once and cached: the zone of the cached account data, or the device default if no
     * account data is cached at the first call. That choice then holds for the rest of the
     * activity, even if account data arrives later.
     */
    private TimeZone resolveTimeZone() {
        if (timeZone == null) {
            AccountData accountData = AccountDataManager.cachedAccountData();
            if (accountData != null) {
                timeZone = accountData.getTimeZone();
            } else {
                timeZone = TimeZone.getDefault();
            }
        }
        return timeZone;
    }
}
