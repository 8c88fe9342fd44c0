/*
 * Runs the cancel flow under Robolectric against a local server: the cancel screen, the feedback
 * survey, the success dialog, and the account state the server's store records afterwards. cancel
 * drives the screens in order, hands the survey activity back through a one-element array and
 * returns the dialog's text. success looks the dialog up by its fragment tag, so it is usable only
 * once cancel has waited for that fragment. The two tests differ in the trial flag and in whether
 * a reason is typed.
 */
package com.fenlazo.finder.android.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.DialogInterface;
import android.content.Intent;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import com.fenlazo.finder.android.core.CancelServiceActivity;
import com.fenlazo.finder.android.core.CancelServiceFeedbackActivity;
import com.fenlazo.finder.android.core.LandingScreenActivity;
import com.fenlazo.finder.android.core.R;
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

/**
 * Cancelling the service (J11): from the cancel screen through the survey to the suspended account
 * and the landing screen.
 */
@RunWith(HostRunner.class)
@Config(shadows = PhoneHost.PlayServicesInstalled.class)
public class CancelServiceTest {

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

    /** Cancels with the reason given, and returns the success dialog's text once it shows. */
    static String cancel(String reason, CancelServiceFeedbackActivity[] screen) throws Exception {
        CancelServiceActivity start = Robolectric.buildActivity(CancelServiceActivity.class).setup().get();
        start.textContinueCancel.performClick();
        CancelServiceFeedbackActivity survey = AboutTest.next(start, CancelServiceFeedbackActivity.class);
        // The survey is handed out before the server answers, so the caller holds it even when a
        // later wait fails.
        screen[0] = survey;
        survey.editFeedback.setText(reason);
        survey.findViewById(R.id.button_cancel_service).performClick();

        // Two waits: first until the fragment is added, then until its dialog exists, since
        // getDialog can return null before the fragment has created it.
        PhoneHost.waitFor(() -> survey.getSupportFragmentManager().findFragmentByTag("cancelServiceSuccessDialog") != null, 20000);
        PhoneHost.waitFor(() -> success(survey) != null, 5000);
        return ((TextView) success(survey).findViewById(android.R.id.message)).getText().toString();
    }

    /**
     * Only valid once a fragment with this tag is present; otherwise the lookup gives null and
     * getDialog throws a NullPointerException.
     */
    static AlertDialog success(CancelServiceFeedbackActivity survey) {
        return (AlertDialog) ((DialogFragment) survey.getSupportFragmentManager()
                .findFragmentByTag("cancelServiceSuccessDialog")).getDialog();
    }

    @Test
    public void cancelsAndReturnsToTheLandingScreen() throws Exception {
        CancelServiceFeedbackActivity[] survey = {null};
        String message = cancel("We moved abroad", survey);

        assertEquals(survey[0].getString(R.string.cancel_service_canceled_success_info), message);
        assertTrue(PhoneHost.store.line(SettingsTest.LINE).suspended);
        // The typed reason must reach the first survey in the store under the reason key.
        assertEquals("We moved abroad", PhoneHost.store.surveys.get(0).get("reason_for_cancellation"));

        // The positive button ends the session and starts the landing screen; the account must
        // still be suspended afterwards.
        SettingsTest.press(success(survey[0]), DialogInterface.BUTTON_POSITIVE);
        Intent landing = Shadows.shadowOf(survey[0]).getNextStartedActivity();
        assertEquals(LandingScreenActivity.class.getName(), landing.getComponent().getClassName());
        assertFalse(DataStore.getLoggedIn());
        assertTrue(PhoneHost.store.line(SettingsTest.LINE).suspended);
    }

    @Test
    public void aTrialAccountIsToldItWillNotBeBilledAndNoEmptyAnswerIsStored() throws Exception {
        PhoneHost.store.line(SettingsTest.LINE).trial = true;
        CancelServiceFeedbackActivity[] survey = {null};
        // An empty reason is sent, and the store must then receive no survey at all.
        String message = cancel("", survey);

        assertEquals(survey[0].getString(R.string.cancel_service_canceled_success_info_free_trial), message);
        assertTrue(PhoneHost.store.line(SettingsTest.LINE).suspended);
        assertTrue(PhoneHost.store.surveys.isEmpty());
    }
}
