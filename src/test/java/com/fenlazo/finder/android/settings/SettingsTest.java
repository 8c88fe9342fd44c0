/*
 * Tests the account settings screen against a local server and its store, and supplies helpers the
 * other settings tests share: the seeded line, signIn and press. setUp only starts the server;
 * each test signs in through openSettings or signIn itself, then waits on the store or the views,
 * since the screen's requests are answered asynchronously. press and dialogOf idle the main looper
 * so that posted clicks and fragment transactions have run before the test looks. The time-zone
 * conflict test swaps the JVM's default time zone and restores it in finally.
 */
package com.fenlazo.finder.android.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import com.google.android.material.textfield.TextInputLayout;

import com.cydalix.finder.core.api.PrivacyService.ConsentStatus;
import com.fenlazo.finder.android.core.R;
import com.fenlazo.finder.android.core.SettingsActivity;
import com.fenlazo.finder.android.core.fragment.TimeZoneConflictFragment;
import com.fenlazo.finder.android.core.manager.AccountDataManager;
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
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.TimeZone;

/**
 * The settings job (J9) from the "My account" screen against the stand-in server: the account and
 * family shown, location consent, e-mail, time zone, and the cancel information.
 */
@RunWith(HostRunner.class)
@Config(shadows = PhoneHost.PlayServicesInstalled.class)
public class SettingsTest {

    /**
     * The seeded line every test signs in as; the other test classes read the server's store
     * through it.
     */
    static final String LINE = "4255550100";

    /**
     * What a sign-in leaves behind: a session on the seeded line, the line recorded, and no account
     * data kept from before.
     */
    static void signIn() throws Exception {
        // Cleared first so that no account data persisted by an earlier test remains.
        AccountDataManager.persister.clear();
        // auth reports whether the credentials were accepted; false fails the setup before any
        // screen is built.
        assertTrue(FinderApiFactory.getApi().auth(LINE, "family1"));
        // Besides the server session, the line and the logged-in flag go into DataStore;
        // CancelServiceTest later checks that this flag is cleared.
        DataStore.recordLogin(LINE, "family1");
        DataStore.setLoggedIn(true);
    }

    /** The settings screen, once the account and the family have arrived. */
    static SettingsActivity openSettings() throws Exception {
        signIn();
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        // Both the settings object and a non-empty family text are required, since the two arrive
        // separately and checking one could pass before the other.
        PhoneHost.waitFor(() -> settings.mSettings != null && settings.mFamilyMembersTextView.length() > 0, 20000);
        return settings;
    }

    /** Presses a dialog's button; the dialog hands the press on through the main looper. */
    static void press(android.app.Dialog dialog, int which) {
        // The dialog can be either the androidx or the platform AlertDialog, which share no
        // getButton method; any other dialog type fails the cast.
        Button button = dialog instanceof AlertDialog ? ((AlertDialog) dialog).getButton(which)
                : ((android.app.AlertDialog) dialog).getButton(which);
        button.performClick();
        // Idling runs the work the click posted to the main looper, such as the button's handler
        // and any dismissal.
        Shadows.shadowOf(Looper.getMainLooper()).idle();
    }

    static AlertDialog dialogOf(SettingsActivity settings, String tag) {
        // Idling first lets the pending fragment transaction commit so the tag can be found; a
        // missing tag gives a NullPointerException.
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        return (AlertDialog) ((DialogFragment) settings.getSupportFragmentManager().findFragmentByTag(tag)).getDialog();
    }

    @Before
    public void setUp() throws Exception {
        PhoneHost.startServer(0);
        PhoneHost.startProviders();
    }

    @After
    public void tearDown() {
        PhoneHost.server.stop();
    }

    @Test
    public void showsTheAccountAndWithdrawsTheLocationConsent() throws Exception {
        SettingsActivity settings = openSettings();

        assertEquals("pat@example.com", settings.mEmailTextView.getText().toString());
        assertEquals("Alex, Sam", settings.mFamilyMembersTextView.getText().toString());
        assertTrue(settings.locationConsentSettingsCheckBox.isChecked());

        settings.location_consent_settings_item.performClick();
        // Withdrawal is checked in the store, where the status becomes CONSENT_INVALID; the
        // checkbox is read only after that.
        PhoneHost.waitFor(() -> PhoneHost.store.line(LINE).location == ConsentStatus.CONSENT_INVALID, 20000);
        assertFalse(settings.locationConsentSettingsCheckBox.isChecked());
    }

    @Test
    public void changesTheEmail() throws Exception {
        SettingsActivity settings = openSettings();
        settings.mEmailSettingsItem.performClick();
        AlertDialog dialog = dialogOf(settings, "emailDialog");
        TextView email = dialog.findViewById(R.id.email_view);
        assertEquals("pat@example.com", email.getText().toString());

        email.setText("sam@example.com");
        press(dialog, DialogInterface.BUTTON_POSITIVE);

        PhoneHost.waitFor(() -> "sam@example.com".equals(PhoneHost.store.line(LINE).email), 20000);
    }

    @Test
    public void aBadEmailShowsTheErrorAndIsNotSent() throws Exception {
        SettingsActivity settings = openSettings();
        settings.mEmailSettingsItem.performClick();
        AlertDialog dialog = dialogOf(settings, "emailDialog");
        ((TextView) dialog.findViewById(R.id.email_view)).setText("sam@");
        press(dialog, DialogInterface.BUTTON_POSITIVE);

        TextInputLayout field = dialog.findViewById(R.id.error_indicator);
        // The error is set on the surrounding input layout, not on the text field.
        assertEquals(settings.getString(R.string.email_default_error), field.getError().toString());
        // Idling two seconds of looper time gives any delayed send a chance to run before the
        // store is checked for the unchanged address.
        Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals("pat@example.com", PhoneHost.store.line(LINE).email);
    }

    @Test
    public void changesTheTimeZoneOverTheCommonApi() throws Exception {
        SettingsActivity settings = openSettings();
        settings.findViewById(R.id.timezone_settings_item).performClick();
        AlertDialog dialog = dialogOf(settings, "timeZoneDialog");
        // The list's fourth zone is US/Eastern.
        dialog.getListView().performItemClick(null, 3, 3);
        press(dialog, DialogInterface.BUTTON_POSITIVE);

        PhoneHost.waitFor(() -> "US/Eastern".equals(PhoneHost.store.line(LINE).timezone), 20000);
        // The shown label is the short zone name and changes only after the server has answered.
        PhoneHost.waitFor(() -> "Eastern".equals(settings.timeZoneTextView.getText().toString()), 20000);
    }

    @Test
    public void aTimeZoneConflictOffersTheSettingsAndCanBeSilenced() throws Exception {
        signIn();
        SettingsActivity host = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        TimeZone account = TimeZone.getTimeZone("US/Hawaii");
        TimeZone device = TimeZone.getDefault();
        // The default is set to a zone that differs from the account's, which makes the conflict
        // check answer true.
        TimeZone.setDefault(TimeZone.getTimeZone("US/Eastern"));
        try {
            assertTrue(TimeZoneConflictFragment.shouldShowTimeZoneConflictDialog(host, account));
            TimeZoneConflictFragment.newInstance("US/Eastern").show(host.getSupportFragmentManager(), "conflict");
            Shadows.shadowOf(Looper.getMainLooper()).idle();
            android.app.AlertDialog dialog = (android.app.AlertDialog) ShadowDialog.getLatestDialog();

            ((CheckBox) dialog.findViewById(R.id.dialog_check_box)).setChecked(true);
            assertFalse(TimeZoneConflictFragment.shouldShowTimeZoneConflictDialog(host, account));

            press(dialog, DialogInterface.BUTTON_POSITIVE);
            // The positive button leads to the settings screen.
            Intent next = Shadows.shadowOf(host).getNextStartedActivity();
            assertEquals(SettingsActivity.class.getName(), next.getComponent().getClassName());
        } finally {
            // Restores the default even when an assertion fails, since the default is shared by
            // every later test in the same JVM.
            TimeZone.setDefault(device);
        }
    }

    @Test
    public void theCancelItemTellsATrialAccountHowToEndItsTrial() throws Exception {
        PhoneHost.store.line(LINE).trial = true;
        SettingsActivity settings = openSettings();
        settings.mCancelAccountItem.performClick();

        // The dialog may appear only after the server answers, so the wait requires it both to
        // exist and to be showing.
        PhoneHost.waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing(), 20000);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        TextView text = dialog.findViewById(R.id.cancel_account_text);
        assertTrue(text.getText().toString().startsWith("Your free trial ends by itself."));
        // A trial account gets this dialog and is not sent on to another screen.
        assertNull(Shadows.shadowOf(settings).getNextStartedActivity());
    }
}
