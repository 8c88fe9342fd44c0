/*
 * Runs the launcher's sign-in paths under Robolectric against a server started in setUp and
 * stopped in tearDown. Each test checks the started screens, the login state in DataStore and the
 * server's store. signInByLine accepts the permission and phone-number dialogs and waits until a
 * screen is requested, leaving that intent queued. Robolectric keeps one queue of started
 * activities for the app, so tests that go on after sign-in take that intent off first, and later
 * reads then see only the later screen's starts. Tests change Conf settings and the store mid-test
 * to steer the screens into a branch.
 */
package com.fenlazo.finder.android.start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;
import android.widget.ListView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import com.fenlazo.finder.android.core.FinderMapActivity;
import com.fenlazo.finder.android.core.ForgotPasswordActivity;
import com.fenlazo.finder.android.core.PlaceScreen;
import com.fenlazo.finder.android.core.R;
import com.fenlazo.finder.android.core.SignInActivity;
import com.fenlazo.finder.android.core.common.view.slidemenu.MenuAdapter;
import com.fenlazo.finder.android.core.manager.AccountDataManager;
import com.fenlazo.finder.android.core.model.AccountData;
import com.fenlazo.finder.android.core.util.DataStore;
import com.fenlazo.util.android.api.Callback;
import com.fenlazo.util.java.Conf;
import com.jakewharton.processphoenix.ProcessPhoenix;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import com.fenlazo.finder.android.host.HostRunner;
import com.fenlazo.finder.android.host.PhoneHost;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;

import java.lang.ref.Reference;
import java.util.ArrayList;

/**
 * The sign-in job from the launcher against the stand-in server, and the branches it rests on.
 * The seeded account 4255550100 (password family1) is the line the settings sign in as.
 */
@RunWith(HostRunner.class)
@Config(shadows = PhoneHost.PlayServicesInstalled.class)
public class SignInTest {

    @Before
    public void setUp() throws Exception {
        PhoneHost.startServer(0);
        PhoneHost.startProviders();
    }

    @After
    public void tearDown() {
        PhoneHost.server.stop();
    }

    /** Launcher, permission prompt, the line's number, and on to the map. */
    public SignInActivity signInByLine() throws Exception {
        SignInActivity signIn = Robolectric.buildActivity(SignInActivity.class).setup().get();
        DialogFragment permissions = (DialogFragment) signIn.getSupportFragmentManager().findFragmentByTag("permissionsDialog");
        ((AlertDialog) permissions.getDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        PhoneHost.allowRequestedPermissions(signIn);
        // The positive button picks signing in by the line's number, taken from the settings.
        signIn.phoneNumberDialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Sign-in waits on the server, so this polls for a requested screen but only peeks,
        // leaving the intent for the caller.
        PhoneHost.waitFor(() -> Shadows.shadowOf(signIn).peekNextStartedActivity() != null, 20000);
        return signIn;
    }

    @Test
    public void signsInByTheLineAndOpensTheMap() throws Exception {
        SignInActivity signIn = signInByLine();

        Intent next = Shadows.shadowOf(signIn).getNextStartedActivity();
        assertEquals(FinderMapActivity.class.getName(), next.getComponent().getClassName());
        // The launcher finishes itself once it opens the map.
        assertTrue(signIn.isFinishing());
        assertTrue(DataStore.getLoggedIn());
    }

    @Test
    public void aWrongSavedPasswordLeavesTheUserSignedOut() throws Exception {
        // An empty TEST_MSISDN, with a saved login recorded next, leaves the saved password as the
        // way in.
        Conf.putProperty("TEST_MSISDN", "");
        DataStore.init();
        DataStore.recordLogin("4255550100", "wrong1");
        // Granted beforehand, so no permission dialog needs answering, unlike in signInByLine.
        Shadows.shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                "android.permission.READ_PHONE_STATE", "android.permission.ACCESS_FINE_LOCATION");

        SignInActivity signIn = Robolectric.buildActivity(SignInActivity.class).setup().get();
        // The carrier's sign-in screen answers a refused saved password by dropping its progress
        // and staying; the refusal is in its log.
        String refused = signIn.getString(R.string.exception_authentication_bad_credentials);
        // A refusal starts no screen, so the test waits on the log entry whose text equals the
        // resource string.
        PhoneHost.waitFor(() -> ShadowLog.getLogs().stream().anyMatch(entry -> refused.equals(entry.msg)), 20000);

        assertEquals(View.GONE, signIn.updatingScreen.getVisibility());
        assertNull(Shadows.shadowOf(signIn).peekNextStartedActivity());
        assertFalse(DataStore.getLoggedIn());
    }

    @Test
    public void anExpiredSessionIsRenewed() throws Exception {
        signInByLine();
        // Expiring the session on the server and clearing the cached account data makes
        // getAccountData go to the server with a dead session, which has to be renewed.
        PhoneHost.store.expireSessions("4255550100");
        AccountDataManager.persister.clear();

        // A one-slot array lets the callback hand its result to the polling lambda.
        final AccountData[] data = {null};
        // The task holds its callback weakly, so the caller keeps it until the answer.
        Callback<AccountData> callback = new Callback<AccountData>() {
            @Override
            public void success(AccountData accountData) {
                data[0] = accountData;
            }

            @Override
            public void failure(Exception e) {
                throw new AssertionError(e);
            }
        };
        AccountDataManager.getAccountData(callback);
        PhoneHost.waitFor(() -> data[0] != null, 20000);
        // Marks where callback must still be reachable; without it the local may be collected
        // after its last use at getAccountData.
        Reference.reachabilityFence(callback);
        assertEquals("consentValid", data[0].getTosConsentStatus());
    }

    @Test
    public void loggingOutFromTheSideMenuReturnsToTheLauncher() throws Exception {
        // Sign-in opens the map; the menu has log-out where it has no check-in.
        Shadows.shadowOf(signInByLine()).getNextStartedActivity();
        // Set before the map is built, so the menu it creates reflects it.
        Conf.putProperty("MENU_TMO_ENABLED", "false");
        FinderMapActivity map = Robolectric.buildActivity(FinderMapActivity.class).setup().get();

        ListView menu = map.findViewById(R.id.menu);
        // Each row is built with getView to read its holder's menuIndex, so log-out is found by
        // the index MENU_LOGOUT names, not by a fixed position; i serves as both position and id.
        for (int i = 0; i < menu.getAdapter().getCount(); i++) {
            View row = menu.getAdapter().getView(i, null, menu);
            if (((MenuAdapter.MenuItemViewHolder) row.getTag()).menuIndex == Conf.getInt("MENU_LOGOUT")) {
                menu.performItemClick(row, i, i);
            }
        }

        Intent next = Shadows.shadowOf(map).getNextStartedActivity();
        assertEquals(SignInActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(map.isFinishing());
        // The map finishes, the launcher is started, and DataStore marks the logout as manual.
        assertTrue(DataStore.isManuallyLoggedOut());
    }

    @Test
    public void aFailedRenewalStartsTheAppAgain() throws Exception {
        // Takes the map's intent off the queue so the next read is the restart.
        Shadows.shadowOf(signInByLine()).getNextStartedActivity();
        // The session ends, and the carrier no longer knows the line: the phone sends no number
        // for it to vouch for.
        PhoneHost.store.expireSessions("4255550100");
        Conf.putProperty("SHOULD_INSERT_PHONE_NUMBER", "false");

        PlaceScreen places = Robolectric.buildActivity(PlaceScreen.class).setup().get();
        // With the session gone and renewal impossible, the screen ends by starting
        // ProcessPhoenix.
        PhoneHost.waitFor(() -> Shadows.shadowOf(places).peekNextStartedActivity() != null, 20000);

        Intent restart = Shadows.shadowOf(places).getNextStartedActivity();
        assertEquals(ProcessPhoenix.class.getName(), restart.getComponent().getClassName());
        // ProcessPhoenix carries the intents to start after the restart in this extra; the first
        // is the launcher.
        ArrayList<Intent> starts = restart.getParcelableArrayListExtra("phoenix_restart_intents");
        assertEquals(SignInActivity.class.getName(), starts.get(0).getComponent().getClassName());
    }

    /** A forgotten password, asked for from its screen with the line typed digit by digit. */
    @Test
    public void aTypedLineGetsANewPasswordByText() throws Exception {
        ForgotPasswordActivity screen = Robolectric.buildActivity(ForgotPasswordActivity.class).setup().get();

        // An empty field sets an error on its container and sends no text to the store.
        screen.mSubmitButton.performClick();
        assertEquals(screen.getString(R.string.enter_phone_number), screen.phoneEditTextContainer.getError().toString());
        assertTrue(PhoneHost.store.sms.isEmpty());
        ShadowLooper.idleMainLooper(); // the button takes clicks again after one pass of the main loop

        // The field formats as digits come in, so after ten appends it reads 425-555-0100.
        for (char digit : "4255550100".toCharArray()) {
            screen.mPhoneEditText.append(String.valueOf(digit));
        }
        assertEquals("425-555-0100", screen.mPhoneEditText.getText().toString());
        screen.mSubmitButton.performClick();

        PhoneHost.waitFor(() -> PhoneHost.store.sms.containsKey("4255550100"), 20000);
        // Only the message's start is checked, since the test does not know the new password.
        assertTrue(PhoneHost.store.sms.get("4255550100").startsWith("Your new password is "));
        // The confirmation dialog comes after the server's reply, so it is waited for apart from
        // the text.
        PhoneHost.waitFor(() -> ShadowDialog.getLatestDialog() != null, 20000);
        assertEquals(screen.getString(R.string.complete_recover_password),
                ((TextView) ShadowDialog.getLatestDialog().findViewById(android.R.id.message)).getText().toString());
    }
}
