/*
 * Runs ScheduleCheckRecommendationService by hand for Sam at a given position and watches for its
 * offer through a ScheduleCheckRecommendationReceiver registered with LocalBroadcastManager before
 * each test. The receiver's listener stores the offered check in a field, which stays null when
 * nothing is sent. Results are checked against the places that PhoneHost's store keeps for the
 * signed-in line and against DataStore, so a test sees both the offer and what the service changed
 * on the server.
 */
package com.fenlazo.finder.android.core.services;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.cydalix.finder.core.dto.TLandmark;
import com.fenlazo.finder.android.core.api.FinderApi;
import com.fenlazo.finder.android.core.model.AlertDirection;
import com.fenlazo.finder.android.core.model.Asset;
import com.fenlazo.finder.android.core.model.ScheduleCheck;
import com.fenlazo.finder.android.core.model.Weekday;
import com.fenlazo.finder.android.core.task.FinderApiFactory;
import com.fenlazo.finder.android.core.util.DataStore;
import com.fenlazo.finder.android.host.HostRunner;
import com.fenlazo.finder.android.host.PhoneHost;
import com.fenlazo.util.android.FenlaZoApplication;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;

import java.util.EnumSet;

/**
 * The schedule check recommendation: from a member's position the service finds or makes the
 * "Home*" place and offers, once, a check of the member there, which the receiver hands on.
 */
@RunWith(HostRunner.class)
@Config(application = FenlaZoApplication.class)
public class ScheduleCheckRecommendationServiceTest {

    FinderApi api;
    Asset sam;
    /**
     * Set by the receiver's listener; a test resets it to null to tell whether a later run offers
     * again.
     */
    ScheduleCheck recommended;

    @Before
    public void signIn() throws Exception {
        PhoneHost.startServer(0);
        api = FinderApiFactory.getApi();
        api.auth("4255550100", "family1");
        for (Asset asset : api.getAssets()) {
            sam = "Sam".equals(asset.getName()) ? asset : sam;
        }
        ScheduleCheckRecommendationReceiver receiver = new ScheduleCheckRecommendationReceiver();
        // Registered per test on the application's LocalBroadcastManager, so broadcasts reach it
        // only after the main looper runs.
        receiver.setScheduleCheckListener(check -> recommended = check);
        LocalBroadcastManager.getInstance(RuntimeEnvironment.getApplication()).registerReceiver(receiver,
                new IntentFilter(ScheduleCheckRecommendationService.RECOMMEND_SCHEDULE_CHECK));
    }

    @After
    public void stopServer() {
        PhoneHost.server.stop();
    }

    void recommendAt(double latitude, double longitude) {
        Intent work = new Intent(ScheduleCheckRecommendationService.ACTION_RECOMMEND_SCHEDULE_CHECK);
        work.putExtra(ScheduleCheckRecommendationService.EXTRA_LATITUDE, latitude);
        work.putExtra(ScheduleCheckRecommendationService.EXTRA_LONGITUDE, longitude);
        work.putExtra(ScheduleCheckRecommendationService.EXTRA_ASSET_ID, sam.getId());
        Robolectric.buildService(ScheduleCheckRecommendationService.class).create().get().onHandleWork(work);
        // LocalBroadcastManager delivers on the main looper, so idling it hands any broadcast to
        // the receiver before recommendAt returns.
        Shadows.shadowOf(Looper.getMainLooper()).idle();
    }

    TLandmark home() {
        // Reads the server's place list for the line directly, bypassing the API, and returns the
        // first place with the service's default name, or null if there is none.
        for (TLandmark place : PhoneHost.store.line("4255550100").places) {
            if (ScheduleCheckRecommendationService.DEFAULT_PLACE_NAME.equals(place.name)) {
                return place;
            }
        }
        return null;
    }

    @Test
    public void aFamilyWithoutChecksIsOfferedOneAtHomeOnce() {
        recommendAt(47.6205, -122.3493);

        TLandmark home = home();
        assertEquals(home.id, recommended.getLandmarkId());
        assertEquals(sam.getId(), recommended.getAssetId());
        assertFalse(recommended.getWeekdaysToFireInDisplayTimezone().isEmpty());
        // The service marks the offer as made in DataStore.
        assertTrue(DataStore.isScheduleCheckRecommended());

        recommended = null;
        recommendAt(47.6205, -122.3493);
        assertNull(recommended);
        // The second run offers nothing and adds no place: the two places are the existing Home
        // and the one made for the first offer.
        assertEquals(2, PhoneHost.store.line("4255550100").places.size());
    }

    @Test
    public void aFamilyWithAScheduleCheckIsOfferedNone() throws Exception {
        ScheduleCheck check = new ScheduleCheck();
        check.setAssetId(sam.getId());
        check.setLandmarkId(-1L);
        check.setAlertDirection(AlertDirection.INSIDE_OUTSIDE);
        check.setTimeToFireInFinderTimezone(8 * 3600);
        check.setWeekdaysToFireInFinderTimezone(EnumSet.of(Weekday.MONDAY));
        // With a check already kept by the server, the service offers nothing and, as home()
        // returning null shows, makes no place.
        api.addScheduleCheck(check);

        recommendAt(47.6205, -122.3493);

        assertNull(recommended);
        assertNull(home());
    }
}
