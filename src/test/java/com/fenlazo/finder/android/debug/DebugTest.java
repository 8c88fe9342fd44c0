/*
 * Drives the debug screen under Robolectric against a local finder server that PhoneHost starts
 * before each test and stops after it. openDebugScreen reaches the screen as a user would, through
 * the sign-in activity. One test fills in the address overrides and pauses the screen so it asks
 * for a restart. It then restarts the process with the first server gone, to show that the next
 * sign-in reaches the other server. Another test checks that pausing without edits starts nothing,
 * and the last checks that the two JSON report formatters keep quotes and newlines intact.
 */
package com.fenlazo.finder.android.debug;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.DialogInterface;
import android.content.Intent;

import com.cydalix.finder.server.FinderServer;
import com.fenlazo.finder.android.core.DebugActivity;
import com.fenlazo.finder.android.core.FinderMapActivity;
import com.fenlazo.finder.android.core.SignInActivity;
import com.fenlazo.finder.android.core.fragment.PermissionsRequestFragment;
import com.fenlazo.finder.android.host.HostRunner;
import com.fenlazo.finder.android.host.PhoneHost;
import com.fenlazo.util.android.LLUncaughtExceptionHandler;
import com.jakewharton.processphoenix.ProcessPhoenix;

import org.json.JSONObject;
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
 * The debug screen (ten taps on the sign-in logo): its server address overrides, which take effect
 * at the app's next start, and the branch it rests on.
 */
@RunWith(HostRunner.class)
@Config(shadows = PhoneHost.PlayServicesInstalled.class)
public class DebugTest {

    @Before
    public void setUp() throws Exception {
        // Port 0 lets the server take any free port; startServer also clears the app's
        // process-wide statics, so each test begins from a fresh process state.
        PhoneHost.startServer(0);
        PhoneHost.startProviders();
        // Grants the app's whole start-up permission list in advance, so these tests never have to
        // answer a system permission prompt.
        Shadows.shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(PermissionsRequestFragment.desiredPermissions);
    }

    @After
    public void tearDown() {
        // Only the main server is stopped here; the second server in the override test is stopped
        // by that test's own finally block.
        PhoneHost.server.stop();
    }

    /** The launcher, and ten taps on its logo. */
    static ActivityController<DebugActivity> openDebugScreen() {
        SignInActivity signIn = Robolectric.buildActivity(SignInActivity.class).setup().get();
        for (int tap = 0; tap < 10; tap++) {
            // Clicks exactly ten times, the count the logo needs to open the debug screen.
            signIn.logo.performClick();
        }
        // getNextStartedActivity consumes the intent, so later reads on the sign-in shadow see
        // only activities started after this one.
        Intent debug = Shadows.shadowOf(signIn).getNextStartedActivity();
        assertEquals(DebugActivity.class.getName(), debug.getComponent().getClassName());
        // The debug activity is built from that same intent, so it gets whatever extras the
        // sign-in screen put in it.
        return Robolectric.buildActivity(DebugActivity.class, debug).setup();
    }

    @Test
    public void theServerOverridesTakeTheNextStartToThatServer() throws Exception {
        // Another server with the same accounts, which the overrides name.
        FinderServer other = new FinderServer(0, PhoneHost.store).start();
        try {
            ActivityController<DebugActivity> controller = openDebugScreen();
            DebugActivity debug = controller.get();
            debug.enableApiUrlOverrides.setChecked(true);
            debug.finderApiUrlOverride.setText(other.base + "/locator");
            debug.finderApiLoginUrlOverride.setText(other.base + "/login");
            debug.commonApiUrlOverride.setText(other.base + "/");
            // The restart intent is read right after pause, so the screen must raise it when it is
            // paused with changed overrides.
            controller.pause();

            Intent restart = Shadows.shadowOf(debug).getNextStartedActivity();
            assertEquals(ProcessPhoenix.class.getName(), restart.getComponent().getClassName());
            // The server that the settings name is gone by the next start.
            PhoneHost.server.stop();
            // restartProcess clears the statics and runs the application's onCreate again, which
            // reads the settings, overrides included.
            PhoneHost.restartProcess();
            SignInActivity signIn = Robolectric.buildActivity(SignInActivity.class).setup().get();
            // The positive button starts the sign-in against whichever server the settings now
            // name.
            signIn.phoneNumberDialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            // peekNextStartedActivity does not consume the intent, so the next line can still read
            // it; waitFor advances the looper in 100 ms steps and fails after 20 seconds.
            PhoneHost.waitFor(() -> Shadows.shadowOf(signIn).peekNextStartedActivity() != null, 20000);
            assertEquals(FinderMapActivity.class.getName(), Shadows.shadowOf(signIn).getNextStartedActivity().getComponent().getClassName());
        } finally {
            // In finally, so a failed assertion does not leave the second server holding its port.
            other.stop();
        }
    }

    @Test
    public void leavingTheScreenUnchangedDoesNotRestart() {
        ActivityController<DebugActivity> controller = openDebugScreen();
        controller.pause();

        // Null means pausing an unchanged screen started no activity, so no ProcessPhoenix restart
        // was requested.
        assertNull(Shadows.shadowOf(controller.get()).getNextStartedActivity());
    }

    @Test
    public void crashAndAssertionReportsInJsonKeepTheirText() throws Exception {
        // Quotes and a newline followed by indentation must be escaped by the formatters and come
        // back unchanged after parsing.
        String message = "expected \"Sam\"\n   at the family list";
        JSONObject assertion = new JSONObject(com.fenlazo.util.debug.Test.formatAssertionAsJson("ASSERTION FAILED", "[here]", "[1]", "now", message, "\n   at there"));
        assertEquals(message, assertion.getString("message"));
        // The crash formatter puts the message under the exceptionMessage_ key, not under message
        // as the assertion formatter does.
        JSONObject crash = new JSONObject(LLUncaughtExceptionHandler.formatExceptionAsJson("UNCAUGHT EXCEPTION", Thread.currentThread(), new IllegalStateException(message)));
        assertEquals(message, crash.getString("exceptionMessage_"));
    }
}
