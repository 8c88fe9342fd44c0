/*
 * Robolectric tests of locating family members on FinderMapActivity, run by HostRunner against a
 * local server. Each test signs in through the API before the map opens. openMap waits until the
 * family bar has members and one is selected, choose taps a member by name, and halo reads the
 * centre of that member's outer overlay circle. The tests then poll the visible views and the
 * member's status until a locate ends in success, in failure for a member without a position, or
 * in a timeout.
 */
package com.fenlazo.finder.android.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.fenlazo.finder.android.core.model.Asset;
import com.fenlazo.finder.android.core.model.AssetStatus;
import com.fenlazo.finder.android.core.task.FinderApiFactory;
import com.fenlazo.finder.android.core.ui.LocationOverlay;
import com.fenlazo.finder.android.core.util.DataStore;
import com.fenlazo.finder.android.host.HostRunner;
import com.fenlazo.finder.android.host.PhoneHost;
import com.fenlazo.util.java.Conf;
import com.google.android.gms.maps.model.LatLng;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;

/**
 * The locate job from the map's start, signed in as the seeded account, whose members the stand-in
 * server holds (Sam with a position, Alex without), and the branches it rests on. The located
 * position is read from the map's halo: the centre of the member's LocationOverlay circles.
 */
@RunWith(HostRunner.class)
@Config(shadows = PhoneHost.PlayServicesInstalled.class)
public class FinderMapActivityTest {

    /**
     * The position the server holds for the member named Sam, which a successful locate must put
     * both at the halo's centre and at the camera target.
     */
    static final LatLng SAM = new LatLng(47.6205, -122.3493);

    @Before
    public void signIn() throws Exception {
        PhoneHost.startServer(0);
        PhoneHost.startProviders();
        // Signing in through the API before the map is built lets the map start already signed in.
        assertTrue(FinderApiFactory.getApi().auth("4255550100", "family1"));
    }

    @After
    public void stopServer() {
        PhoneHost.server.stop();
    }

    static FinderMapActivity openMap() throws InterruptedException {
        FinderMapActivity map = Robolectric.buildActivity(FinderMapActivity.class).setup().get();
        // Waits up to 20000 ms, since the members come from the server after the map starts.
        PhoneHost.waitFor(() -> map.familyBar.haveAssets() && map.getSelectedAsset() != null, 20000);
        return map;
    }

    /** Taps the member in the family bar. */
    static Asset choose(FinderMapActivity map, String name) {
        // Finds the adapter position with the given name, clicks that row and returns the map's
        // selection. An AssertionError naming the member is thrown when no row matches.
        for (int i = 0; i < map.familyBar.adapter.getItemCount(); i++) {
            if (name.equals(map.familyBar.adapter.getItem(i).getName())) {
                // findViewHolderForAdapterPosition returns null for a row that is not laid out,
                // and the click would then fail with NullPointerException.
                map.familyBar.members.findViewHolderForAdapterPosition(i).itemView.performClick();
                return map.getSelectedAsset();
            }
        }
        throw new AssertionError(name);
    }

    static LatLng halo(FinderMapActivity map, Asset asset) {
        LocationOverlay overlay = map.mapView.locationOverlays.get(asset.getId());
        // Overlays are keyed by asset id, so a member without an overlay gives null instead of a
        // centre.
        return overlay == null ? null : overlay.getOuterCircle().getCenter();
    }

    @Test
    public void choosingAMemberLocatesIt() throws Exception {
        FinderMapActivity map = openMap();
        // Landmarks arrive separately, so the test waits for at least one before reading the
        // first.
        PhoneHost.waitFor(() -> !map.mapView.landmarkOverlays.isEmpty(), 20000);
        assertEquals("Home", map.mapView.landmarkOverlays.get(0).getLandMark().getName());

        Asset sam = choose(map, "Sam");
        // The locating banner shows as soon as the member is chosen, before any result arrives.
        assertEquals(View.VISIBLE, map.locatingView.getVisibility());
        PhoneHost.waitFor(() -> map.locatingView.getVisibility() == View.GONE, 20000);
        // A finished locate sets LOCATED, draws the halo at the position, centres the camera on it
        // and fills the address bar.
        assertEquals(AssetStatus.LOCATED, sam.getStatus());
        assertEquals(SAM, halo(map, sam));
        assertEquals(SAM, map.mapView.map.getCameraPosition().target);
        assertEquals("Near 400 Broad St, Seattle, WA 98109", map.addressBar.addressTextView.getText().toString());

        // Locating again: the banner, over the previous position, until the new one comes.
        PhoneHost.store.reportPosition("4255550101", 47.6097, -122.3422, 30);
        // The server now holds a new position for the member, so this second locate must move the
        // halo there.
        map.assetToolbar.relocateButton.performClick();
        assertEquals(View.VISIBLE, map.locatingView.getVisibility());
        // While the new locate runs, the halo stays at the previous position.
        assertEquals(SAM, halo(map, sam));
        PhoneHost.waitFor(() -> map.locatingView.getVisibility() == View.GONE, 20000);
        // Once the banner is gone, the halo sits at the newly reported position.
        assertEquals(new LatLng(47.6097, -122.3422), halo(map, sam));
    }

    @Test
    public void signingInWithLocateAllLocatesEveryMember() throws Exception {
        // Gives a second line a position too, so that every member can be located.
        PhoneHost.store.reportPosition("4255550102", 47.6, -122.33, 40);
        DataStore.setAutoLocateAll(true);
        // Both flags are set before the map opens, so they apply when it starts.
        DataStore.setShouldAutoLocate(true);
        FinderMapActivity map = openMap();
        // Waits until every member is LOCATED and each one has a halo.
        PhoneHost.waitFor(() -> AssetController.getAssets().stream()
                .allMatch(asset -> asset.getStatus() == AssetStatus.LOCATED && halo(map, asset) != null), 20000);
        for (Asset asset : AssetController.getAssets()) {
            // The member named Sam must land on SAM, and every other member on the position
            // reported above.
            assertEquals(asset.getName().equals("Sam") ? SAM : new LatLng(47.6, -122.33), halo(map, asset));
        }
    }

    @Test
    public void aMemberWithNoPositionEndsInTheFailedView() throws Exception {
        FinderMapActivity map = openMap();
        Asset alex = choose(map, "Alex");
        // A member without a position ends in the failed view, which the test waits for up to
        // 20000 ms.
        PhoneHost.waitFor(() -> map.locateFailedView.getVisibility() == View.VISIBLE, 20000);
        assertEquals(AssetStatus.LOCATING_FAILED, alex.getStatus());
        // The failure text is location_failed_text formatted with the member's name.
        assertEquals(map.getString(R.string.location_failed_text, "Alex"), map.locateFailedView.textView.getText().toString());
        // The address bar is hidden when the locate fails.
        assertEquals(View.GONE, map.addressBar.getVisibility());
        // No halo is drawn for a member that was never located.
        assertNull(halo(map, alex));
    }

    @Test
    public void aLocateThatDoesNotFinishInTimeFails() throws Exception {
        // With a zero-second locate timeout, the locate runs out before a position can arrive,
        // even for a member the server holds a position for.
        Conf.putProperty("LOCATE_TIMEOUT_SEC", "0");
        FinderMapActivity map = openMap();
        Asset sam = choose(map, "Sam");
        PhoneHost.waitFor(() -> map.locateFailedView.getVisibility() == View.VISIBLE, 20000);
        // The timeout ends in the same failed status as a member without a position.
        assertEquals(AssetStatus.LOCATING_FAILED, sam.getStatus());
        assertNull(halo(map, sam));
    }
}
