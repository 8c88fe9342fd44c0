/*
 * Exercises the place screens under Robolectric against a local server seeded with one account
 * that holds a single place, signing in before each test. Helpers open the list, the create screen
 * (from the list's add button or as the map's long press would), and a place's detail screen, and
 * fill in the create dialog. Tests click dialog buttons and wait for the server round trips with
 * PhoneHost.waitFor. They then check both the screens and the server's account. NoGeocoder makes
 * the Android geocoder absent, so lookups fail at once instead of waiting out a timeout.
 */
package com.fenlazo.finder.android.family;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.cydalix.finder.core.dto.TAddress;
import com.cydalix.finder.core.dto.TLandmark;
import com.cydalix.finder.core.dto.TLongLat;
import com.cydalix.finder.server.Store;
import com.fenlazo.finder.android.core.CreatePlaceActivity;
import com.fenlazo.finder.android.core.PlaceDetailScreen;
import com.fenlazo.finder.android.core.PlaceScreen;
import com.fenlazo.finder.android.core.R;
import com.fenlazo.finder.android.core.model.Address;
import com.fenlazo.finder.android.core.model.Landmark;
import com.fenlazo.finder.android.core.model.LongLat;
import com.fenlazo.finder.android.core.task.FinderApiFactory;
import com.fenlazo.finder.android.host.HostRunner;
import com.fenlazo.finder.android.host.PhoneHost;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/**
 * The places job (J6) against the stand-in server: the list, adding a place by address through the
 * place search or from a point on the map, and one place's rename and delete. The seeded account
 * has one place, Home.
 */
@RunWith(HostRunner.class)
@Config(shadows = {PhoneHost.PlayServicesInstalled.class, PhoneHost.NoGeocoder.class})
public class PlacesTest {

    // The seeded account as the server holds it; tests add places to it before opening screens and
    // read its places list afterwards.
    Store.Account account;

    @Before
    public void setUp() throws Exception {
        PhoneHost.startServer(0);
        PhoneHost.startProviders();
        // auth must succeed first, since every place screen loads its data from the server as this
        // account.
        assertTrue(FinderApiFactory.getApi().auth("4255550100", "family1"));
        account = PhoneHost.store.line("4255550100");
    }

    @After
    public void tearDown() {
        PhoneHost.server.stop();
    }

    // Linear search by exact name over the server's places; returns null when none matches, as for
    // the old name after a rename.
    TLandmark place(String name) {
        for (TLandmark place : account.places) {
            if (place.name.equals(name)) {
                return place;
            }
        }
        return null;
    }

    // The cast holds for the dialogs these tests open; any other kind of latest dialog would throw
    // ClassCastException.
    static AlertDialog latestDialog() {
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    static String message(AlertDialog dialog) {
        // Reads the dialog's standard message view, so error text can be compared with string
        // resources.
        return ((TextView) dialog.findViewById(android.R.id.message)).getText().toString();
    }

    PlaceScreen openList() throws Exception {
        PlaceScreen screen = Robolectric.buildActivity(PlaceScreen.class).setup().get();
        // landmarks is set only once the server's list has arrived.
        PhoneHost.waitFor(() -> screen.landmarks != null, 20000);
        return screen;
    }

    /** The create screen as the list's add button opens it. */
    CreatePlaceActivity openCreate() throws Exception {
        PlaceScreen screen = openList();
        screen.mAddPlaceBtn.performClick();
        // Uses the intent the add button itself started, so any extras it sets reach the create
        // screen.
        Intent create = Shadows.shadowOf(screen).getNextStartedActivity();
        return Robolectric.buildActivity(CreatePlaceActivity.class, create).setup().get();
    }

    // Fills in the name and address and presses OK on the create dialog, which is what starts the
    // place search.
    void ok(CreatePlaceActivity create, String name, String address) {
        create.nameEditText.setText(name);
        create.autoCompleteView.setText(address);
        latestDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    @Test
    public void listsThePlacesByNameAndOpensOne() throws Exception {
        // A second place on the server before the list opens gives two rows to order.
        PhoneHost.store.addPlace(account, new TLongLat(-122409000, 47579500),
                new TAddress("Alki Ave SW", "Seattle", "WA", "98116", "USA"), "Beach");

        PlaceScreen screen = openList();
        assertEquals(2, screen.adapter.getCount());
        // Beach sorts before Home, so seeing it at index 0 shows the list is ordered by name.
        assertEquals("Beach", ((Landmark) screen.adapter.getItem(0)).getName());

        Shadows.shadowOf(screen.mLandmarksListView).performItemClick(1);
        Intent detail = Shadows.shadowOf(screen).getNextStartedActivity();
        assertEquals(PlaceDetailScreen.class.getName(), detail.getComponent().getClassName());
        // After that ordering index 1 is Home, whose id must reach the detail screen inside the
        // bundle extra.
        assertEquals(place("Home").id, detail.getBundleExtra("com.fenlazo.finder.android.core.EXTRA_KEY_VIEW_PLACES_DATA").getLong("view_places"));
    }

    @Test
    public void addsAPlaceByAddressFromThePlaceSearch() throws Exception {
        CreatePlaceActivity create = openCreate();
        ok(create, "Office", "600 4th");
        // suggestions is set when the place search answers; nothing in the suggestion dialog can
        // be read before then.
        PhoneHost.waitFor(() -> create.suggestions != null, 20000);

        ListView suggestions = latestDialog().findViewById(R.id.listview);
        // The first suggestion carries the full address the search matched for the partial input.
        assertEquals("600 4th Ave, Seattle, WA, USA", create.suggestions.get(0).getName());
        Shadows.shadowOf(suggestions).performItemClick(0);
        // The first click picks the suggestion and the second confirms it; only then is the place
        // saved and the screen finished.
        latestDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        PhoneHost.waitFor(create::isFinishing, 20000);

        assertEquals(Activity.RESULT_OK, Shadows.shadowOf(create).getResultCode());
        TLandmark office = place("Office");
        // The stored coordinates and street come from the chosen suggestion, not from the typed
        // text.
        assertEquals(47603600, office.location.latitude);
        assertEquals(-122329400, office.location.longitude);
        assertEquals("600 4th Ave", office.address.streetaddr);
    }

    @Test
    public void aPlaceSearchWithNoMatchSaysTheAddressIsInvalid() throws Exception {
        CreatePlaceActivity create = openCreate();
        ok(create, "Cabin", "1 Nowhere Rd");
        // suggestions becomes non-null even when the search finds nothing, which is what lets this
        // wait end.
        PhoneHost.waitFor(() -> create.suggestions != null, 20000);

        assertEquals(create.getString(R.string.invalid_address), message(latestDialog()));
        // Only the seeded place remains, so the failed search saved nothing.
        assertEquals(1, account.places.size());
    }

    /** As the map's long press opens it: the point and its address come along. */
    CreatePlaceActivity openCreateFromMap() {
        // Builds the Landmark the map would pass, with its point and a partial address already
        // filled in.
        Landmark point = new Landmark();
        point.setLocation(new LongLat(-122349300L, 47620500L));
        Address address = new Address();
        address.setStreetaddr("400 Broad St");
        address.setCity("Seattle");
        address.setState("WA");
        point.setAddress(address);
        Intent intent = new Intent().putExtra("com.fenlazo.finder.android.core.LANDMARK", point)
                .putExtra("com.fenlazo.finder.android.core.INVOKING_SCREEN", CreatePlaceActivity.FROM_FINDER_MAP);
        return Robolectric.buildActivity(CreatePlaceActivity.class, intent).setup().get();
    }

    @Test
    public void addsAPlaceAtAPointOnTheMap() throws Exception {
        CreatePlaceActivity create = openCreateFromMap();
        create.nameEditText.setText("Needle");
        // With the point and address supplied by the intent, one OK is enough to save the place.
        latestDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        PhoneHost.waitFor(create::isFinishing, 20000);

        // The saved latitude matches the one in the intent's LongLat.
        assertEquals(47620500, place("Needle").location.latitude);
    }

    @Test
    public void aPlaceWithoutANameIsRefused() throws Exception {
        CreatePlaceActivity create = openCreateFromMap();
        latestDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Running the main looper lets the click be handled and the error dialog be shown before
        // it is read.
        Shadows.shadowOf(Looper.getMainLooper()).idle();

        assertEquals(create.getString(R.string.please_enter_name), message(latestDialog()));
        // The screen must stay open so the user can still enter a name.
        assertFalse(create.isFinishing());
    }

    PlaceDetailScreen openDetail(String name) throws Exception {
        Intent intent = new Intent();
        android.os.Bundle bundle = new android.os.Bundle();
        // The detail screen receives only the place id inside the bundle and loads the rest
        // itself.
        bundle.putLong("view_places", place(name).id);
        intent.putExtra("com.fenlazo.finder.android.core.EXTRA_KEY_VIEW_PLACES_DATA", bundle);
        PlaceDetailScreen detail = Robolectric.buildActivity(PlaceDetailScreen.class, intent).setup().get();
        // Waits until loading has ended and the landmark is present.
        PhoneHost.waitFor(() -> !detail.isLoading && detail.landmark != null, 20000);
        return detail;
    }

    /** The rename dialog: its only view is the name field. */
    static TextView renameTo(PlaceDetailScreen detail, String name) {
        detail.btnRename.performClick();
        AlertDialog dialog = latestDialog();
        // The rename dialog's custom container holds the text field as its first child.
        TextView field = (TextView) ((android.view.ViewGroup) dialog.findViewById(androidx.appcompat.R.id.custom)).getChildAt(0);
        field.setText(name);
        return field;
    }

    @Test
    public void renamesThePlaceButNotToABlankOrTakenName() throws Exception {
        // A second place named Market gives the rename a name that is already taken.
        PhoneHost.store.addPlace(account, new TLongLat(-122340400, 47609000),
                new TAddress("85 Pike St", "Seattle", "WA", "98101", "USA"), "Market");
        PlaceDetailScreen detail = openDetail("Home");
        // The map view's first overlay carries the place, so its name tracks the rename below.
        assertEquals("Home", detail.mapView.landmarkOverlays.get(0).getLandMark().getName());

        renameTo(detail, "   ");
        // A name made only of spaces must leave the positive button disabled.
        assertFalse(latestDialog().getButton(DialogInterface.BUTTON_POSITIVE).isEnabled());

        renameTo(detail, "Market");
        latestDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // A taken name comes back from the server as an error, and the local landmark keeps its
        // old name.
        PhoneHost.waitFor(() -> detail.errorMessage != null, 20000);
        assertEquals("Home", detail.landmark.getName());

        renameTo(detail, "Flat");
        latestDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // placeName changes only after the server accepts the new name.
        PhoneHost.waitFor(() -> "Flat".equals(detail.placeName), 20000);
        assertEquals("Flat", detail.mapView.landmarkOverlays.get(0).getLandMark().getName());
        // The rename changes the existing place: the old name is gone and the id is still the
        // same.
        assertNull(place("Home"));
        assertEquals(detail.landmark.getId(), place("Flat").id);
    }

    @Test
    public void deletesThePlace() throws Exception {
        PlaceDetailScreen detail = openDetail("Home");
        detail.btnDelete.performClick();
        // The screen finishes after the server has removed the place, which the wait below relies
        // on.
        latestDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        PhoneHost.waitFor(detail::isFinishing, 20000);

        // The seed had only Home, so an empty list shows it was deleted.
        assertTrue(account.places.isEmpty());
    }
}
