/*
 * Drives the history screens of the signed-in family against the server that PhoneHost starts
 * before each test and stops after it. A test first locates a member through AssetManager so the
 * server holds a record, then opens HistoryScreen for that member by storing it as the member
 * chosen last and waiting until the list is loaded. The tests then read rows of the list adapter
 * by position, follow a record into HistoryDetailScreen, or, for a member never located, follow
 * the link to ScheduleScreen.
 */
package com.fenlazo.finder.android.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.fenlazo.finder.android.core.manager.AssetManager;
import com.fenlazo.finder.android.core.model.Asset;
import com.fenlazo.finder.android.core.model.LocationHistory;
import com.fenlazo.finder.android.core.util.DataStore;
import com.fenlazo.finder.android.host.HostRunner;
import com.fenlazo.finder.android.host.PhoneHost;
import com.fenlazo.util.android.api.Callback;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.lang.ref.Reference;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Location history from the history screen of the member chosen last, against the stand-in
 * server: a located member's position by day and on the map, and a member never located.
 */
@RunWith(HostRunner.class)
@Config(application = AndroidLocatorApplication.class, shadows = PhoneHost.PlayServicesInstalled.class)
public class HistoryTest {

    /**
     * Filled by signIn from the assets AssetController holds after sign-in; stays null if no asset
     * has the name.
     */
    Asset sam;
    Asset alex;

    @Before
    public void signIn() throws Exception {
        PhoneHost.startServer(0);
        PhoneHost.startProviders();
        PhoneHost.signIn("4255550100", "family1");
        // Each pass leaves a field unchanged unless the name matches, so a later asset never
        // clears an earlier match.
        for (Asset asset : AssetController.getAssets()) {
            sam = "Sam".equals(asset.getName()) ? asset : sam;
            alex = "Alex".equals(asset.getName()) ? asset : alex;
        }
    }

    @After
    public void stopServer() {
        PhoneHost.server.stop();
    }

    /** Locates the member as the map does; the server records the locate in its history. */
    static void locate(Asset asset) throws Exception {
        AtomicBoolean located = new AtomicBoolean();
        // The task holds its callback weakly, so the caller keeps it until the answer.
        Callback<Asset> callback = new Callback<Asset>() {
            @Override
            public void success(Asset result) {
                located.set(true);
            }

            @Override
            public void failure(Exception e) {
                throw new AssertionError(e);
            }
        };
        AssetManager.getLocation(asset, callback);
        // Blocks until success has run, with 20000 as the limit passed to PhoneHost.waitFor; a
        // failure answer throws from failure instead of setting the flag.
        PhoneHost.waitFor(located::get, 20000);
        // The fence keeps callback strongly reachable until the wait ends; without it the callback
        // may count as unreachable right after getLocation, and the weakly held callback could be
        // cleared before success runs.
        Reference.reachabilityFence(callback);
    }

    static HistoryScreen openHistory(Asset asset) throws Exception {
        // HistoryScreen shows the member stored as chosen last, so the id must be stored before
        // the activity is built.
        DataStore.storeLastSelectedChildId(asset.getId());
        HistoryScreen history = Robolectric.buildActivity(HistoryScreen.class).setup().get();
        // Loaded means the spinner is gone and an adapter is set; the tests index the adapter
        // straight after this returns.
        PhoneHost.waitFor(() -> history.progressBar.getVisibility() == View.GONE
                && history.historyListView.getAdapter() != null, 20000);
        return history;
    }

    static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void aLocatedMembersPositionIsInItsHistory() throws Exception {
        locate(sam);
        HistoryScreen history = openHistory(sam);

        ListAdapter rows = history.historyListView.getAdapter();
        // Row 1 is today's header in upper case, row 2 the record made by locate, whose latitude
        // long 47620500 is 47.6205 once divided by 1e6, and row 4 the empty-day text.
        assertEquals(history.getString(R.string.history_today).toUpperCase(), text(rows.getView(1, null, history.historyListView), R.id.history_header_textview));
        LocationHistory located = (LocationHistory) rows.getItem(2);
        assertEquals(47620500L, located.getLocateData().getLongLat().getLatitude());
        assertTrue(text(rows.getView(2, null, history.historyListView), R.id.tv_address).contains("400 Broad St"));
        // The day before has no record.
        assertEquals(history.getString(R.string.no_history_data_yesterday, "Sam"), text(rows.getView(4, null, history.historyListView), R.id.no_item_textview));
    }

    @Test
    public void aRecordOpensOnTheMap() throws Exception {
        locate(sam);
        HistoryScreen history = openHistory(sam);
        // Position 2 is the record row; the click starts HistoryDetailScreen, whose intent is
        // taken from the shadow and built as a separate activity.
        history.historyListView.performItemClick(null, 2, 0);
        Intent detail = Shadows.shadowOf(history).getNextStartedActivity();

        ActivityController<HistoryDetailScreen> controller = Robolectric.buildActivity(HistoryDetailScreen.class, detail).setup();
        // setup() does not give the window focus, so focus is delivered here before the address
        // and map are read.
        controller.windowFocusChanged(true);
        HistoryDetailScreen screen = controller.get();
        assertTrue(screen.addressTextView.getText().toString().contains("400 Broad St"));
        // 25 metres, in whole yards
        assertEquals(screen.getString(R.string.accuracy_text, 27), screen.accuracyTextView.getText().toString());
        // The map keeps one overlay per member, keyed by asset id.
        assertNotNull(screen.mapView.locationOverlays.get(sam.getId()));
        screen.okButton.performClick();
        assertTrue(screen.isFinishing());
    }

    @Test
    public void aMemberNeverLocatedHasNoHistoryAndALinkToScheduleChecks() throws Exception {
        HistoryScreen history = openHistory(alex);

        // A refresh of the members fetches again and hides the link until its reply.
        PhoneHost.waitFor(() -> history.automaticLocateText.getVisibility() == View.VISIBLE, 20000);
        ListAdapter rows = history.historyListView.getAdapter();
        // With no record the adapter holds a single row.
        assertEquals(1, rows.getCount());
        Spanned link = (Spanned) history.automaticLocateText.getText();
        // The link's ClickableSpan is invoked directly, as a tap on the text would; it starts
        // ScheduleScreen.
        link.getSpans(0, link.length(), ClickableSpan.class)[0].onClick(history.automaticLocateText);
        assertEquals(ScheduleScreen.class.getName(), Shadows.shadowOf(history).getNextStartedActivity().getComponent().getClassName());
    }
}
