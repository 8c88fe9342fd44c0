/*
 * Exercises the change-password screen with three typed values and checks both the screen's
 * reaction and the password the server's store holds for the seeded line. enter builds the screen,
 * fills the current, new and confirmation fields and presses the dialog's positive button;
 * shownMessage reads the message text of whichever dialog Robolectric recorded last. Each refusal
 * test asserts that the stored password is still the one signIn used.
 */
package com.fenlazo.finder.android.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.DialogInterface;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.fenlazo.finder.android.core.ChangePasswordActivity;
import com.fenlazo.finder.android.core.R;
import com.fenlazo.finder.android.host.HostRunner;
import com.fenlazo.finder.android.host.PhoneHost;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/** Changing the password (J9) from its screen against the stand-in server, and the refusals. */
@RunWith(HostRunner.class)
@Config(shadows = PhoneHost.PlayServicesInstalled.class)
public class ChangePasswordTest {

    @Before
    public void setUp() throws Exception {
        PhoneHost.startServer(0);
        PhoneHost.startProviders();
        SettingsTest.signIn();
    }

    @After
    public void tearDown() {
        PhoneHost.server.stop();
    }

    static ChangePasswordActivity enter(String current, String password, String confirmation) {
        ChangePasswordActivity screen = Robolectric.buildActivity(ChangePasswordActivity.class).setup().get();
        screen.mCurrentPasswordEditText.setText(current);
        screen.mNewPasswordEditText.setText(password);
        screen.mConfirmPasswordEditText.setText(confirmation);
        // The press idles the main looper, so any check that needs no server has already run when
        // enter returns.
        SettingsTest.press(screen.mAlertDialog, DialogInterface.BUTTON_POSITIVE);
        return screen;
    }

    static String shownMessage() {
        return ((TextView) ((AlertDialog) ShadowDialog.getLatestDialog()).findViewById(android.R.id.message))
                .getText().toString();
    }

    @Test
    public void changesThePassword() throws Exception {
        ChangePasswordActivity screen = enter("family1", "family22", "family22");

        // Success is observed as the screen finishing; the store must then hold the new password.
        PhoneHost.waitFor(screen::isFinishing, 20000);
        assertEquals("family22", PhoneHost.store.line(SettingsTest.LINE).password);
    }

    @Test
    public void aWrongCurrentPasswordIsRefusedByTheServer() throws Exception {
        ChangePasswordActivity screen = enter("family9", "family22", "family22");

        // The refusal shows a new dialog, so waiting until the latest dialog is no longer the
        // screen's own means the server has answered.
        PhoneHost.waitFor(() -> ShadowDialog.getLatestDialog() != screen.mAlertDialog, 20000);
        assertEquals(screen.getString(R.string.old_password_not_matched), shownMessage());
        // The rejected current password is cleared from its field.
        assertEquals("", screen.mCurrentPasswordEditText.getText().toString());
        assertEquals("family1", PhoneHost.store.line(SettingsTest.LINE).password);
    }

    @Test
    public void differingNewPasswordsAreRefusedBeforeTheServer() throws Exception {
        ChangePasswordActivity screen = enter("family1", "family22", "family23");

        // No wait here: the mismatch is found before any request, so the message dialog exists as
        // soon as the press returns.
        assertEquals(screen.getString(R.string.password_not_match), shownMessage());
        assertTrue(!screen.isFinishing());
        assertEquals("family1", PhoneHost.store.line(SettingsTest.LINE).password);
    }
}
