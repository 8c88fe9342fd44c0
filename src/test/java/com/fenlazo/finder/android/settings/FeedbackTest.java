/*
 * Checks the feedback page that the settings router opens and the unhappy path of the rating
 * dialog, using a settings activity built fresh after sign-in. The rating test answers two dialogs
 * in turn, then inspects the chooser intent the activity started and unwraps the e-mail intent
 * inside it.
 */
package com.fenlazo.finder.android.settings;

import static org.junit.Assert.assertEquals;

import android.content.DialogInterface;
import android.content.Intent;


import com.fenlazo.finder.android.core.FeedbackActivity;
import com.fenlazo.finder.android.core.R;
import com.fenlazo.finder.android.core.Ratings;
import com.fenlazo.finder.android.core.SettingsActivity;
import com.fenlazo.finder.android.core.routing.routers.SettingsScreenRouter;
import com.fenlazo.finder.android.host.HostRunner;
import com.fenlazo.finder.android.host.PhoneHost;
import com.fenlazo.util.java.Conf;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/** The feedback page from the settings, and rating the app (J10). */
@RunWith(HostRunner.class)
@Config(shadows = PhoneHost.PlayServicesInstalled.class)
public class FeedbackTest {

    /**
     * Built in setUp after signIn, so each test starts from a signed-in settings screen.
     */
    SettingsActivity settings;

    @Before
    public void setUp() throws Exception {
        PhoneHost.startServer(0);
        PhoneHost.startProviders();
        SettingsTest.signIn();
        settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
    }

    @After
    public void tearDown() {
        PhoneHost.server.stop();
    }

    @Test
    public void theFeedbackPageLoads() throws Exception {
        SettingsScreenRouter.getInstance().navigateToFeedbackScreen(settings);
        FeedbackActivity feedback = AboutTest.next(settings, FeedbackActivity.class);

        assertEquals(Conf.needStr("FEEDBACK_URL"), Shadows.shadowOf(feedback.webView).getLastLoadedUrl());
    }

    @Test
    public void anUnhappyUserIsOfferedAnEmail() throws Exception {
        Ratings.showDialog(settings);
        // The negative answer to the first dialog leads to a second one, whose positive answer
        // starts the e-mail chooser; each press idles the looper, so the second dialog is the
        // latest one when it is pressed.
        SettingsTest.press(ShadowDialog.getLatestDialog(), DialogInterface.BUTTON_NEGATIVE);
        SettingsTest.press(ShadowDialog.getLatestDialog(), DialogInterface.BUTTON_POSITIVE);

        Intent chooser = Shadows.shadowOf(settings).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser carries the send intent in EXTRA_INTENT; its first recipient must be the
        // app's feedback address string.
        Intent email = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(settings.getString(R.string.feedback_email), email.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);
    }
}
