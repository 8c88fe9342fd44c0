/*
 * Drives the about screen, the pages it opens and the bare web page screens under Robolectric
 * against a local server, checking which URL each web view loaded. Each test starts the server and
 * providers, signs in through SettingsTest.signIn and stops the server afterwards. The helper next
 * turns the intent a screen last started into a built activity, and the other settings tests reuse
 * it. fetchZipcodeLocation blocks until the account's location request has completed, so the about
 * screen is built only after that.
 */
package com.fenlazo.finder.android.settings;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.fenlazo.finder.android.core.R;
import com.fenlazo.finder.android.core.SettingsAboutActivity;
import com.fenlazo.finder.android.core.SettingsActivity;
import com.fenlazo.finder.android.core.Webview;
import com.fenlazo.finder.android.core.WebviewDialog;
import com.fenlazo.finder.android.core.manager.AccountManager;
import com.fenlazo.finder.android.core.model.LongLat;
import com.fenlazo.finder.android.host.HostRunner;
import com.fenlazo.finder.android.host.PhoneHost;
import com.fenlazo.util.android.api.Callback;
import com.fenlazo.util.java.Conf;

import java.lang.ref.Reference;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;

/**
 * The about screen and the web pages it opens (J9): terms, privacy and, for an account in
 * California, the do-not-sell items; a page with no address shows the terms the server names.
 */
@RunWith(HostRunner.class)
@Config(shadows = PhoneHost.PlayServicesInstalled.class)
public class AboutTest {

    @Before
    public void setUp() throws Exception {
        PhoneHost.startServer(0);
        PhoneHost.startProviders();
        // Sign-in authenticates over the API, so it must come after the server and providers are
        // started.
        SettingsTest.signIn();
    }

    @After
    public void tearDown() {
        PhoneHost.server.stop();
    }

    /** The next screen that the activity started, built from the intent it started it with. */
    static <T extends Activity> T next(Activity from, Class<T> type) {
        // Robolectric's getNextStartedActivity removes the intent it returns, so each started
        // screen can be taken only once; if nothing was started, the intent is null and the next
        // line throws.
        Intent intent = Shadows.shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        // Building with the same intent lets the new screen read whatever extras the caller put in
        // it; setup runs create, start and resume.
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** The account's zip-code location, which the sign-in fetches. */
    static void fetchZipcodeLocation() throws Exception {
        // A one-element array lets the anonymous callback write the result, since a captured local
        // must be effectively final.
        final LongLat[] location = {null};
        // The task holds its callback weakly, so the caller keeps it until the answer.
        Callback<LongLat> callback = new Callback<LongLat>() {
            @Override
            public void success(LongLat longLat) {
                location[0] = longLat;
            }

            @Override
            public void failure(Exception e) {
                throw new AssertionError(e);
            }
        };
        AccountManager.getParentZipcodeLocation(callback);
        // Polls until success has filled the slot, with a limit of 20000.
        PhoneHost.waitFor(() -> location[0] != null, 20000);
        Reference.reachabilityFence(callback);
    }

    @Test
    public void aboutOpensTheTermsPage() throws Exception {
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        settings.aboutItem.performClick();
        SettingsAboutActivity about = next(settings, SettingsAboutActivity.class);
        // No location has been fetched for the account in this test, so the container is expected
        // to be hidden.
        assertEquals(View.GONE, about.ccpaContainer.getVisibility());

        about.termsOfServiceView.performClick();
        Webview page = next(about, Webview.class);
        // The expected URL is read through Conf.needStr, so the test follows whatever address the
        // configuration names.
        assertEquals(Conf.needStr("TERMS_OF_SERVICE_URL"),
                Shadows.shadowOf(page.webView).getLastLoadedUrl());
    }

    @Test
    public void aCaliforniaAccountGetsTheDoNotSellPage() throws Exception {
        // The seeded line's zip code is changed in the server's store before the fetch, so the
        // fetch answers with the location for that code.
        PhoneHost.store.line(SettingsTest.LINE).zipcode = "95113";
        fetchZipcodeLocation();
        SettingsAboutActivity about = Robolectric.buildActivity(SettingsAboutActivity.class).setup().get();
        assertEquals(View.VISIBLE, about.ccpaContainer.getVisibility());

        about.findViewById(R.id.do_not_sell).performClick();
        Webview page = next(about, Webview.class);
        assertEquals(Conf.needStr("DO_NOT_SELL_DATA_URL"), Shadows.shadowOf(page.webView).getLastLoadedUrl());
    }

    @Test
    public void aPageWithNoAddressShowsTheTermsTheServerNames() throws Exception {
        // Built with no intent, the page has no address of its own; the wait polls until it has
        // loaded the terms path on the server's base.
        Webview page = Robolectric.buildActivity(Webview.class).setup().get();
        String terms = PhoneHost.server.base + "/pages/tos";
        PhoneHost.waitFor(() -> terms.equals(Shadows.shadowOf(page.webView).getLastLoadedUrl()), 20000);

        // The popup form of the web page is checked the same way against the same path.
        WebviewDialog popup = Robolectric.buildActivity(WebviewDialog.class).setup().get();
        PhoneHost.waitFor(() -> terms.equals(Shadows.shadowOf(popup.webView).getLastLoadedUrl()), 20000);
    }
}
