/*
 * Drives the first-time sign-up flow through the app's real screens under Robolectric, against a
 * server started for each test, then checks which screens opened and what the server's store
 * holds. Each test begins at locateMyFamily, which opens the menu and taps sign-up. It follows the
 * flow with next, which waits for a screen to be requested, checks its class and builds it from
 * that intent. The phone's number is read from the TEST_MSISDN setting, so the store's kind for
 * that line picks the branch: OPEN goes to the terms, PREPAID to an error, REGISTERED to the map.
 */
package com.fenlazo.finder.android.signup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;
import android.widget.TextView;

import com.cydalix.finder.server.Store;
import com.fenlazo.finder.android.FirstTimeMainMenuActivity;
import com.fenlazo.finder.android.core.AddAssetsActivity;
import com.fenlazo.finder.android.core.FinderMapActivity;
import com.fenlazo.finder.android.core.R;
import com.fenlazo.finder.android.core.activities.PaywallActivity;
import com.fenlazo.finder.android.core.fragment.PermissionsRequestFragment;
import com.fenlazo.finder.android.host.HostRunner;
import com.fenlazo.finder.android.host.PhoneHost;
import com.fenlazo.finder.android.msisdn.MSISDNErrorActivity;
import com.fenlazo.finder.android.msisdn.SignUpMsisdnActivity;
import com.fenlazo.util.java.Conf;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/**
 * Signing up from the first-time menu against the stand-in server, and the branches it rests on.
 * The phone's own number (TEST_MSISDN) is the seeded OPEN line 4255550111, whose plan has a second
 * line 4255550112 to locate.
 */
@RunWith(HostRunner.class)
@Config(shadows = PhoneHost.PlayServicesInstalled.class)
public class SignUpTest {

    @Before
    public void setUp() throws Exception {
        PhoneHost.startServer(0);
        PhoneHost.startProviders();
        // Tests that need another line overwrite this before calling locateMyFamily.
        Conf.putProperty("TEST_MSISDN", "4255550111");
    }

    @After
    public void tearDown() {
        // JUnit runs this even when a test fails, so each test's server is stopped even after a
        // failure.
        PhoneHost.server.stop();
    }

    /** The screen the activity started last, which the test then runs. */
    static <T extends Activity> T next(Activity from, Class<T> screen) throws InterruptedException {
        // The screen may ask for the next one only after background work, so this waits instead of
        // reading the queue at once.
        PhoneHost.waitFor(() -> Shadows.shadowOf(from).peekNextStartedActivity() != null, 20000);
        // getNextStartedActivity removes the intent, so the next call sees only later starts.
        Intent intent = Shadows.shadowOf(from).getNextStartedActivity();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        // Building from that intent keeps its extras, and setup takes the screen through create to
        // resume.
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    /**
     * The first-time menu's "Locate my family". The launcher that opens the menu has had the
     * permissions it asked for granted.
     */
    static FirstTimeMainMenuActivity locateMyFamily() {
        Shadows.shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(PermissionsRequestFragment.desiredPermissions);
        FirstTimeMainMenuActivity menu = Robolectric.buildActivity(FirstTimeMainMenuActivity.class).setup().get();
        // Runs what the menu posted to the main looper before the tap.
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        menu.findViewById(R.id.first_time_sign_up_button).performClick();
        return menu;
    }

    @Test
    public void signsUpAndAddsTheOtherLineThenOpensTheMap() throws Exception {
        SignUpMsisdnActivity terms = next(locateMyFamily(), SignUpMsisdnActivity.class);
        terms.emailEditText.setText("kim@example.com");
        terms.findViewById(R.id.msisdn_i_accept_phone_button).performClick();

        PaywallActivity paywall = next(terms, PaywallActivity.class);
        AddAssetsActivity lines = next(paywall, AddAssetsActivity.class);
        ListView list = lines.assetListView;
        // The rows come from the server's answer, so the count is polled; 2 means the header plus
        // the plan's other line.
        PhoneHost.waitFor(() -> list.getAdapter().getCount() == 2, 20000);
        // Row 0 is the header.
        list.performItemClick(list.getChildAt(1), 1, list.getItemIdAtPosition(1));
        // Locating with that row chosen is what adds 4255550112 as the account's one member.
        lines.locateButton.performClick();

        next(lines, FinderMapActivity.class);
        Store.Account account = PhoneHost.store.line("4255550111");
        assertEquals(Store.Kind.REGISTERED, account.kind);
        assertEquals("kim@example.com", account.email);
        assertEquals(1, account.members.size());
        assertEquals("4255550112", account.members.get(0).phone);
    }

    @Test
    public void aPrepaidLineIsNotEligible() throws Exception {
        // Set before the menu opens; the store holds this line as PREPAID.
        Conf.putProperty("TEST_MSISDN", "4255550122");
        MSISDNErrorActivity error = next(locateMyFamily(), MSISDNErrorActivity.class);

        assertEquals(error.getString(R.string.error_not_eligible), error.headerTextView.getText().toString());
        assertEquals(Store.Kind.PREPAID, PhoneHost.store.kind("4255550122"));
    }

    @Test
    public void withoutAnEmailAddressSignUpStops() throws Exception {
        SignUpMsisdnActivity terms = next(locateMyFamily(), SignUpMsisdnActivity.class);
        terms.findViewById(R.id.msisdn_i_accept_phone_button).performClick();

        TextView message = ShadowDialog.getLatestDialog().findViewById(android.R.id.message);
        assertEquals(terms.getString(R.string.email_default_error), message.getText().toString());
        // peek leaves the queue unchanged; null means accepting asked for no screen.
        assertNull(Shadows.shadowOf(terms).peekNextStartedActivity());
        assertEquals(Store.Kind.OPEN, PhoneHost.store.kind("4255550111"));
    }

    @Test
    public void aRegisteredLineGoesStraightToTheMap() throws Exception {
        // The seeded registered account, so the menu skips sign-up.
        Conf.putProperty("TEST_MSISDN", "4255550100");
        FirstTimeMainMenuActivity menu = locateMyFamily();

        next(menu, FinderMapActivity.class);
        assertTrue(menu.isFinishing());
    }
}
