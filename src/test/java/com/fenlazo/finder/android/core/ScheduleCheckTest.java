/*
 * Drives the schedule-check screens for Sam against the test server, with Sam stored as the member
 * chosen last so ScheduleScreen lists Sam's checks. Helpers open ScheduleScreen and
 * CreateScheduleScreen and wait for their loading views to hide, click list rows and dialog items
 * the way a user would, and save by waiting for the editor to finish. Results are read back
 * through the same FinderApi the app uses, so each test checks both the screen and what the server
 * kept. A check a test needs beforehand is added through the API directly, bypassing the editor.
 */
package com.fenlazo.finder.android.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.DialogInterface;
import android.app.job.JobInfo;
import android.app.job.JobScheduler;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;

import androidx.appcompat.app.AlertDialog;

import com.fenlazo.finder.android.core.activities.ScheduleCheckNotificationSettingsActivity;
import com.fenlazo.finder.android.core.api.FinderApi;
import com.fenlazo.finder.android.core.manager.AccountDataManager;
import com.fenlazo.finder.android.core.model.AlertDirection;
import com.fenlazo.finder.android.core.model.Asset;
import com.fenlazo.finder.android.core.model.Landmark;
import com.fenlazo.finder.android.core.model.ScheduleCheck;
import com.fenlazo.finder.android.core.model.ScheduleHeader;
import com.fenlazo.finder.android.core.model.Weekday;
import com.fenlazo.finder.android.core.services.ScheduleCheckRecommendationService;
import com.fenlazo.finder.android.core.task.FinderApiFactory;
import com.fenlazo.finder.android.core.util.DataStore;
import com.fenlazo.finder.android.host.HostRunner;
import com.fenlazo.finder.android.host.PhoneHost;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.util.EnumSet;
import java.util.List;
import java.util.TimeZone;

/**
 * Schedule checks (timed automatic locates) from the list of the member chosen last, against the
 * stand-in server: created, listed, told by text at a place, edited and removed; and the days a
 * check must have.
 */
@RunWith(HostRunner.class)
@Config(application = AndroidLocatorApplication.class,
        shadows = {PhoneHost.PlayServicesInstalled.class, PhoneHost.ManagedDialogs.class})
public class ScheduleCheckTest {

    // The app's own API from FinderApiFactory, signed in by PhoneHost.signIn; used to seed checks
    // and to read back checks and places.
    FinderApi api;
    Asset sam;

    @Before
    public void signIn() throws Exception {
        PhoneHost.startServer(0);
        PhoneHost.startProviders();
        PhoneHost.signIn("4255550100", "family1");
        api = FinderApiFactory.getApi();
        for (Asset asset : AssetController.getAssets()) {
            sam = "Sam".equals(asset.getName()) ? asset : sam;
        }
        // ScheduleScreen lists the checks of the member chosen last, so Sam is stored before any
        // screen opens.
        DataStore.storeLastSelectedChildId(sam.getId());
    }

    @After
    public void stopServer() {
        PhoneHost.server.stop();
    }

    static ScheduleScreen openList() throws Exception {
        ScheduleScreen list = Robolectric.buildActivity(ScheduleScreen.class).setup().get();
        // The list is ready once its loading layout is GONE; before that the adapter and the empty
        // view are not settled.
        PhoneHost.waitFor(() -> list.mLoadingLayout.getVisibility() == View.GONE, 20000);
        return list;
    }

    static CreateScheduleScreen open(Intent intent) throws Exception {
        CreateScheduleScreen screen = Robolectric.buildActivity(CreateScheduleScreen.class, intent).setup().get();
        // The wait matches INVISIBLE, the state the editor leaves its progress layout in once
        // loaded, not GONE.
        PhoneHost.waitFor(() -> screen.mLoadingProgressBarLayout.getVisibility() == View.INVISIBLE, 20000);
        return screen;
    }

    /** Opens the check listed first, as a tap on its row does. */
    static CreateScheduleScreen edit(ScheduleScreen list) throws Exception {
        ListView rows = list.mLstSchedule;
        // Row 1 is the day header and row 2 the first check, as createAndList asserts; the click
        // starts CreateScheduleScreen, opened here from the shadow's next intent.
        rows.performItemClick(null, 2, 0);
        return open(Shadows.shadowOf(list).getNextStartedActivity());
    }

    static void save(CreateScheduleScreen screen) throws Exception {
        screen.mSaveButton.performClick();
        // Waiting on isFinishing lets the test read the server only after the editor has closed.
        PhoneHost.waitFor(screen::isFinishing, 20000);
    }

    /** Taps the item of the dialog shown last, as its list shows it. */
    static AlertDialog tap(int item) {
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        ListView items = dialog.getListView();
        // A real row view from the adapter is passed, with the position also used as the id, so
        // listeners that read the view or the id see what a tap would give.
        items.performItemClick(items.getAdapter().getView(item, null, items), item, item);
        return dialog;
    }

    /** Presses the button of the dialog shown last. */
    static void press(int button) {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(button).performClick();
        // A dialog button click posts its dismiss and follow-up work to the main looper; idling
        // runs that work before the test goes on.
        Shadows.shadowOf(Looper.getMainLooper()).idle();
    }

    // Adds one Monday check for Sam through the API, so edit and removal tests start from exactly
    // one listed check; 8 * 3600 is 28800, eight hours counted in seconds.
    ScheduleCheck addCheck() throws Exception {
        ScheduleCheck check = new ScheduleCheck();
        check.setAssetId(sam.getId());
        check.setLandmarkId(-1L);
        check.setAlertDirection(AlertDirection.INSIDE_OUTSIDE);
        check.setNotifyParentViaPush(true);
        check.setTimeToFireInFinderTimezone(8 * 3600);
        check.setWeekdaysToFireInFinderTimezone(EnumSet.of(Weekday.MONDAY));
        return api.addScheduleCheck(check);
    }

    @Test
    public void aCheckCreatedIsListedAndKeptAtTheServer() throws Exception {
        // The new check takes the clock's hour in the account's zone; a phone in that zone lists
        // it under the days chosen, whatever the hour.
        TimeZone device = TimeZone.getDefault();
        // TimeZone.setDefault changes the zone for the whole JVM, so the account's zone is set
        // only around createAndList and the finally block restores the device zone even when an
        // assertion fails.
        TimeZone.setDefault(TimeZone.getTimeZone(AccountDataManager.cachedAccountData().getTimeZoneString()));
        try {
            createAndList();
        } finally {
            TimeZone.setDefault(device);
        }
    }

    void createAndList() throws Exception {
        ScheduleScreen list = openList();
        // An empty list shows noSchedule before the first add.
        assertEquals(View.VISIBLE, list.noSchedule.getVisibility());
        list.mAddScheduleCheckButton.performClick();
        save(open(Shadows.shadowOf(list).getNextStartedActivity()));

        List<ScheduleCheck> kept = api.getScheduleChecks();
        assertEquals(1, kept.size());
        assertEquals(sam.getId(), kept.get(0).getAssetId());
        // A check saved without touching the days is kept for Monday to Friday and listed under
        // the weekdays header.
        assertEquals(EnumSet.range(Weekday.MONDAY, Weekday.FRIDAY), kept.get(0).getWeekdaysToFireInFinderTimezone());
        // A fresh ScheduleScreen is opened so the rows come from a new load after the save.
        ListAdapter rows = openList().mLstSchedule.getAdapter();
        assertEquals(list.getString(R.string.schedule_weekdays), ((ScheduleHeader) rows.getItem(1)).getHeaderName());
        assertEquals(kept.get(0).getId(), ((ScheduleCheck) rows.getItem(2)).getId());
    }

    @Test
    public void aCheckNeedsADay() throws Exception {
        ScheduleScreen list = openList();
        list.mAddScheduleCheckButton.performClick();
        CreateScheduleScreen screen = open(Shadows.shadowOf(list).getNextStartedActivity());

        screen.mScheduleDaysParent.performClick();
        // The new check starts with Monday to Friday (see createAndList) and item 5 is Saturday
        // (see anEditedCheckIsUpdated), so tapping items 0 to 4 clears the weekdays; one tap on 5
        // leaves one day and enables OK, a second tap leaves none and disables it.
        for (int day = 0; day < 5; day++) {
            tap(day);
        }
        AlertDialog days = tap(5);
        assertTrue(days.getButton(DialogInterface.BUTTON_POSITIVE).isEnabled());
        tap(5);
        assertFalse(days.getButton(DialogInterface.BUTTON_POSITIVE).isEnabled());
    }

    @Test
    public void aCheckAtAPlaceToldByTextIsSavedSo() throws Exception {
        ScheduleScreen list = openList();
        list.mAddScheduleCheckButton.performClick();
        CreateScheduleScreen screen = open(Shadows.shadowOf(list).getNextStartedActivity());
        // The notify-when choice stays hidden until a place is picked.
        assertEquals(View.GONE, screen.whenToNotifyParent.getVisibility());

        screen.mSchedulePlaceParent.performClick();
        // Item 0 of the place dialog is Home, the same landmark getLandmarks returns first below.
        tap(0);
        assertEquals("Home", screen.mSchedulePlace.getText().toString());
        assertEquals(View.VISIBLE, screen.whenToNotifyParent.getVisibility());

        screen.notificationSettingsParent.performClick();
        // The settings screen is started for a result, so its intent is taken here and built as
        // its own activity.
        ShadowActivity.IntentForResult told = Shadows.shadowOf(screen).getNextStartedActivityForResult();
        ScheduleCheckNotificationSettingsActivity who = Robolectric.buildActivity(
                ScheduleCheckNotificationSettingsActivity.class, told.intent).setup().get();
        who.mobileNotificationParent.performClick();
        // Item 1 of the mobile notification dialog is the choice that the saved check keeps as SMS
        // with push off.
        tap(1);
        who.doneButton.performClick();
        assertTrue(who.isFinishing());
        // The result is not carried between separately built activities, so the settings screen's
        // result code and intent are fed to the editor by hand.
        Shadows.shadowOf(screen).receiveResult(told.intent, Shadows.shadowOf(who).getResultCode(),
                Shadows.shadowOf(who).getResultIntent());
        assertEquals(screen.getString(R.string.mobile_notification_text), screen.notificationSettingsText.getText().toString());
        save(screen);

        ScheduleCheck kept = api.getScheduleChecks().get(0);
        Landmark home = api.getLandmarks().get(0);
        assertEquals(home.getId(), kept.getLandmarkId());
        assertTrue(kept.isNotifyParentViaSMS());
        assertFalse(kept.isNotifyParentViaPush());
    }

    @Test
    public void anEditedCheckIsUpdated() throws Exception {
        addCheck();
        CreateScheduleScreen screen = edit(openList());
        // A check opened from the list shows the delete button, which a new one does not need.
        assertEquals(View.VISIBLE, screen.mDeleteButton.getVisibility());

        screen.mScheduleDaysParent.performClick();
        // Tapping item 5 adds Saturday to the Monday the check was added with.
        tap(5);
        press(DialogInterface.BUTTON_POSITIVE);
        save(screen);

        assertEquals(EnumSet.of(Weekday.MONDAY, Weekday.SATURDAY), api.getScheduleChecks().get(0).getWeekdaysToFireInFinderTimezone());
    }

    @Test
    public void aRemovedCheckIsGone() throws Exception {
        addCheck();
        CreateScheduleScreen screen = edit(openList());

        screen.mDeleteButton.performClick();
        // Confirming the delete dialog runs the removal; the editor finishes once it is done.
        press(DialogInterface.BUTTON_POSITIVE);
        PhoneHost.waitFor(screen::isFinishing, 20000);

        assertTrue(api.getScheduleChecks().isEmpty());
        // With the only check removed, a freshly loaded list shows noSchedule again.
        assertEquals(View.VISIBLE, openList().noSchedule.getVisibility());
    }

    @Test
    public void aMemberLocatedOnTheMapIsOfferedACheckThere() throws Exception {
        // openMap and choose come from FinderMapActivityTest; choosing Sam locates Sam, and
        // locatingView hides when the answer arrives.
        FinderMapActivity map = FinderMapActivityTest.openMap();
        Asset located = FinderMapActivityTest.choose(map, "Sam");
        PhoneHost.waitFor(() -> map.locatingView.getVisibility() == View.GONE, 20000);

        // The system runs the service that the locate asked for.
        boolean asked = false;
        // Every pending job is scanned and the results ORed, so the order of jobs and any other
        // pending jobs do not matter.
        for (JobInfo job : map.getSystemService(JobScheduler.class).getAllPendingJobs()) {
            asked |= ScheduleCheckRecommendationService.class.getName().equals(job.getService().getClassName());
        }
        assertTrue(asked);
        Intent work = new Intent(ScheduleCheckRecommendationService.ACTION_RECOMMEND_SCHEDULE_CHECK);
        // Dividing the stored long by 1e6 gives the degree value the extras carry, for example
        // 47620500 becomes 47.6205.
        work.putExtra(ScheduleCheckRecommendationService.EXTRA_LATITUDE, located.getLocateData().getLongLat().getLatitude() / 1e6);
        work.putExtra(ScheduleCheckRecommendationService.EXTRA_LONGITUDE, located.getLocateData().getLongLat().getLongitude() / 1e6);
        work.putExtra(ScheduleCheckRecommendationService.EXTRA_ASSET_ID, located.getId());
        // onHandleWork is called directly on the test thread in place of the scheduler, then the
        // main looper is idled so the service's broadcast and the offer dialog it leads to are
        // handled.
        Robolectric.buildService(ScheduleCheckRecommendationService.class).create().get().onHandleWork(work);
        Shadows.shadowOf(Looper.getMainLooper()).idle();

        // Accepting the offer starts CreateScheduleScreen with the offered check as a serializable
        // extra.
        press(DialogInterface.BUTTON_POSITIVE);
        Intent create = Shadows.shadowOf(map).getNextStartedActivity();
        assertEquals(CreateScheduleScreen.class.getName(), create.getComponent().getClassName());
        ScheduleCheck offered = (ScheduleCheck) create.getSerializableExtra("com.fenlazo.finder.android.core.SCHEDULE_CHECK");
        assertEquals(sam.getId(), offered.getAssetId());
        // Landmark 0 is the existing Home, so the place the service made is the second one, and
        // the offered check points at it.
        assertEquals(ScheduleCheckRecommendationService.DEFAULT_PLACE_NAME, api.getLandmarks().get(1).getName());
        assertEquals(api.getLandmarks().get(1).getId(), offered.getLandmarkId());
    }
}
