/*
 * Robolectric tests of the check-in screens, run with a local server, all needed permissions
 * granted and a simulated GPS fix in place. The main test walks through sign-in, the first-time
 * menu, the map, check-in, recipient editing and the terms screen. In that walk, next builds each
 * screen from the intent that the previous screen started, and returnTo hands results back by
 * hand. It ends by checking the SMS intent and fetching the page linked in its body. The other
 * tests cover the chosen face surviving recreation, the terms' accept button, a check-in screen
 * opened without a position, and refusing the terms.
 */
package com.fenlazo.finder.android.checkin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.widget.ListView;

import com.fenlazo.finder.android.CheckInActivity;
import com.fenlazo.finder.android.EditRecipientsActivity;
import com.fenlazo.finder.android.FirstTimeMainMenuActivity;
import com.fenlazo.finder.android.FirstTimeTermsOfServiceActivity;
import com.fenlazo.finder.android.MainMapActivity;
import com.fenlazo.finder.android.core.R;
import com.fenlazo.finder.android.core.SignInActivity;
import com.fenlazo.finder.android.core.fragment.PermissionsRequestFragment;
import com.fenlazo.finder.android.core.model.Contact;
import com.fenlazo.finder.android.core.util.DataStore;
import com.fenlazo.finder.android.host.HostRunner;
import com.fenlazo.finder.android.host.PhoneHost;
import com.fenlazo.util.java.Conf;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Collections;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

/**
 * Checking in ("I'm here" by text) from the first-time menu against the stand-in server, and the
 * branches it rests on. The phone's own number (TEST_MSISDN) is the seeded OPEN line 4255550111.
 */
@RunWith(HostRunner.class)
@Config(shadows = {PhoneHost.PlayServicesInstalled.class, PhoneHost.NoGeocoder.class})
public class CheckInTest {

    /** Where the phone is. */
    Location here;

    @Before
    public void setUp() throws Exception {
        PhoneHost.startServer(0);
        PhoneHost.startProviders();
        // The send test later expects the SMS to go to this number.
        Conf.putProperty("TEST_MSISDN", "4255550111");
        // Granting the permissions up front means no permission request interrupts the screens
        // under test.
        Shadows.shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(PermissionsRequestFragment.desiredPermissions);
        here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(47.6101);
        here.setLongitude(-122.2015);
        here.setAccuracy(10);
        // The fix is stamped with the current time, so it is fresh when the screens read it.
        here.setTime(System.currentTimeMillis());
        LocationManager locationManager = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        // GPS is enabled first, so the simulated fix comes from an enabled provider.
        Shadows.shadowOf(locationManager).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        // From here on, the fix is also the last known GPS location.
        Shadows.shadowOf(locationManager).simulateLocation(here);
    }

    @After
    public void tearDown() {
        PhoneHost.server.stop();
    }

    /** The intent of the screen that next started. */
    Intent started;

    /** The screen the activity started last, which the test then runs. */
    <T extends Activity> T next(Activity from, Class<T> screen) throws InterruptedException {
        // The wait is up to 20000 ms because a screen may start the next one only after background
        // work.
        PhoneHost.waitFor(() -> Shadows.shadowOf(from).peekNextStartedActivity() != null, 20000);
        // getNextStartedActivity takes the intent off the queue, unlike the peek above, and
        // started keeps it for returnTo.
        started = Shadows.shadowOf(from).getNextStartedActivity();
        // Fails at once when a screen other than the expected one was started.
        assertEquals(screen.getName(), started.getComponent().getClassName());
        // setup runs create, start, postCreate, resume and visible on a screen built from the
        // started intent, so that screen sees the same extras.
        return Robolectric.buildActivity(screen, started).setup().get();
    }

    /** Hands the result that the screen started last has set back to the one that started it. */
    void returnTo(Activity caller, Activity screen) {
        // Passing the started intent as the request lets the caller's onActivityResult get the
        // request code it used when it started the screen.
        Shadows.shadowOf(caller).receiveResult(started, Shadows.shadowOf(screen).getResultCode(), Shadows.shadowOf(screen).getResultIntent());
    }

    @Test
    public void checksInToOwnPhoneFromTheFirstTimeMenu() throws Exception {
        SignInActivity signIn = Robolectric.buildActivity(SignInActivity.class).setup().get();
        // Confirms the phone-number dialog that the sign-in screen shows once it is set up.
        signIn.phoneNumberDialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        FirstTimeMainMenuActivity menu = next(signIn, FirstTimeMainMenuActivity.class);
        menu.findViewById(R.id.first_time_check_in_link_text).performClick();

        MainMapActivity map = next(menu, MainMapActivity.class);
        assertTrue(map.checkInBtn.isEnabled());
        map.checkInBtn.performClick();

        CheckInActivity checkIn = next(map, CheckInActivity.class);
        // With no recipient chosen yet, the send button stays disabled.
        assertTrue(!checkIn.sendButton.isEnabled());
        // Tapping the first recipient row opens the recipient editor.
        checkIn.recipientRecyclerView.findViewHolderForAdapterPosition(0).itemView.performClick();

        EditRecipientsActivity recipients = next(checkIn, EditRecipientsActivity.class);
        ListView list = recipients.findViewById(R.id.invite_members_list_view);
        // getView builds row 1 outside the list's own layout, and its check image is clicked
        // directly to tick it.
        list.getAdapter().getView(1, null, list).findViewById(R.id.check_image_view).performClick();
        recipients.saveButton.performClick();
        // Robolectric does not deliver results between activities built separately, so the saved
        // choice is handed back here.
        returnTo(checkIn, recipients);
        // The send button is enabled once a recipient has been chosen.
        assertTrue(checkIn.sendButton.isEnabled());

        checkIn.messageText.setText("At the library");
        checkIn.sendButton.performClick();
        // The terms have not been accepted yet, so sending opens the terms screen first.
        FirstTimeTermsOfServiceActivity terms = next(checkIn, FirstTimeTermsOfServiceActivity.class);
        terms.acceptButton.performClick();
        // The accepted result lets the check-in screen go ahead with the pending send.
        returnTo(checkIn, terms);

        // Waits up to 20000 ms for the check-in screen to start something after the terms were
        // accepted.
        PhoneHost.waitFor(() -> Shadows.shadowOf(checkIn).peekNextStartedActivity() != null, 20000);
        // The screen goes back to the map once the SMS app has opened, so the map was started last.
        assertEquals(MainMapActivity.class.getName(), Shadows.shadowOf(checkIn).getNextStartedActivity().getComponent().getClassName());
        // The map intent was taken off the queue above, so the next one is the SMS intent.
        Intent text = Shadows.shadowOf(checkIn).getNextStartedActivity();
        assertEquals(Intent.ACTION_SENDTO, text.getAction());
        // The recipient list holds the one chosen number, followed by a semicolon.
        assertEquals("smsto:4255550111;", text.getDataString());
        String body = text.getStringExtra("sms_body");
        // The body starts with the header string, followed at once by the typed message, and the
        // line after its first newline is a link.
        assertTrue(body, body.startsWith(checkIn.getString(R.string.check_in_msg_header) + "At the library"));
        // Fetches the link from the body, which is the page the server serves for this check-in.
        try (InputStream page = new URL(body.substring(body.indexOf('\n') + 1)).openStream()) {
            String shown = new String(page.readAllBytes(), StandardCharsets.UTF_8);
            // The page must show the checking-in number.
            assertTrue(shown, shown.contains("4255550111 checked in at"));
        }
    }

    /** The check-in screen as the map opens it, with a position or without. */
    CheckInActivity openCheckIn(Location at) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CheckInActivity.class);
        // With a null location the extra is left out, as when the map has no position.
        if (at != null) {
            intent.putExtra("CHECK_IN_LOCATION", at);
        }
        return Robolectric.buildActivity(CheckInActivity.class, intent).setup().get();
    }

    @Test
    public void theChosenFaceOutlivesARecreatedScreen() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CheckInActivity.class).putExtra("CHECK_IN_LOCATION", here);
        ActivityController<CheckInActivity> screen = Robolectric.buildActivity(CheckInActivity.class, intent).setup();
        // Taps the wink face before the screen is recreated.
        screen.get().emoticonLayout.findViewById(R.id.wink).performClick();

        // recreate saves the instance state, destroys the screen and builds a new instance from
        // that state.
        screen.recreate();
        // The currentEmoticon value that the wink tap set must be there again after recreation.
        assertEquals(3, screen.get().emoticonLayout.currentEmoticon);
    }

    @Test
    public void theTermsCanBeAcceptedOnlyOnceTheirEndShows() {
        // With create only, the list has not been laid out yet, so the end of the terms has not
        // shown.
        ActivityController<FirstTimeTermsOfServiceActivity> terms = Robolectric.buildActivity(FirstTimeTermsOfServiceActivity.class).create();
        assertFalse(terms.get().acceptButton.isEnabled());
        // The terms fit on the screen, so their end shows once the list is laid out.
        terms.start().resume().visible();
        assertTrue(terms.get().acceptButton.isEnabled());
    }

    @Test
    public void withoutAPositionTheCheckInScreenHandsBackToTheMap() throws Exception {
        CheckInActivity checkIn = openCheckIn(null);

        // Without a position, the screen must start the map and finish itself.
        next(checkIn, MainMapActivity.class);
        assertTrue(checkIn.isFinishing());
    }

    @Test
    public void refusingTheTermsSendsNothing() throws Exception {
        Contact me = new Contact();
        me.setName("Me");
        me.setPhoneNumber("4255550111");
        me.setChecked(true);
        // A checked recipient is stored beforehand, so send works without going through the
        // recipient editor.
        DataStore.putRecipientList(Collections.singletonList(me));
        CheckInActivity checkIn = openCheckIn(here);

        checkIn.sendButton.performClick();
        FirstTimeTermsOfServiceActivity terms = next(checkIn, FirstTimeTermsOfServiceActivity.class);
        // Cancel on the terms screen sets the refusing result that is handed back below.
        terms.cancelButton.performClick();
        returnTo(checkIn, terms);

        // Nothing is started after the refusal, so no SMS intent went out.
        assertNull(Shadows.shadowOf(checkIn).peekNextStartedActivity());
        // The first-time terms flag is still set, so the terms will be asked for again.
        assertTrue(DataStore.isFirstTimeTos());
    }
}
