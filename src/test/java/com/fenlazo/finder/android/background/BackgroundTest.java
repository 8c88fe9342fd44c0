/*
 * Robolectric tests of push handling and crash reporting, run by HostRunner against a local server
 * that setUp starts and tearDown stops for each test. Two tests feed FcmListenerService a
 * RemoteMessage built by push, then read what reached the shadow notification manager. The third
 * test records a crash, restarts the process and polls the server's store until the report
 * arrives.
 */
package com.fenlazo.finder.android.background;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.fenlazo.finder.android.core.FinderMapActivity;
import com.fenlazo.finder.android.core.model.PushMessageDataSection;
import com.fenlazo.finder.android.core.services.FcmListenerService;
import com.fenlazo.finder.android.core.util.DataStore;
import com.fenlazo.finder.android.host.HostRunner;
import com.fenlazo.finder.android.host.PhoneHost;
import com.fenlazo.util.android.FenlaZoApplication;
import com.google.firebase.messaging.RemoteMessage;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowNotificationManager;

import java.util.Map;

/**
 * The app's background work against the stand-in server: a push while the app runs
 * (FcmListenerService) shown as a notification that opens the map on the member it is about (the
 * seeded Sam of 4255550100), and a crash sent to the server at the next start; and the branches
 * they rest on.
 */
@RunWith(HostRunner.class)
@Config(shadows = PhoneHost.PlayServicesInstalled.class)
public class BackgroundTest {

    ShadowNotificationManager notifications;

    @Before
    public void setUp() throws Exception {
        PhoneHost.startServer(0);
        PhoneHost.startProviders();
        // The shadow of the application's NotificationManager lets tests read the notifications
        // the service posted, looked up by id.
        notifications = Shadows.shadowOf((NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE));
    }

    @After
    public void tearDown() {
        // Stopping the server here means the next test's setUp starts from a new one.
        PhoneHost.server.stop();
    }

    /** What Firebase hands the app for a push with the notification part and the data part. */
    static RemoteMessage push(String title, String body, String message) {
        Bundle data = new Bundle();
        if (title != null) {
            // The gcm.n.e flag and the gcm.notification keys mark the bundle as carrying a
            // notification part. A null title leaves them out, which leaves a data-only push.
            data.putString("gcm.n.e", "1");
            data.putString("gcm.notification.title", title);
            data.putString("gcm.notification.body", body);
        }
        // The message key holds the JSON data payload that every push built here carries.
        data.putString("message", message);
        return new RemoteMessage(data);
    }

    @Test
    public void aScheduleCheckPushIsShownAndOpensTheMapOnTheMember() throws Exception {
        // The member's id is cast to int because it is also the notification id that the test
        // reads back below.
        int sam = (int) PhoneHost.store.line("4255550100").members.get(0).id;
        FcmListenerService service = Robolectric.setupService(FcmListenerService.class);

        // The data payload names the same member through asset_id, and that is what ties the
        // notification to the member.
        service.onMessageReceived(push("Schedule check", "Sam is at School",
                "{\"type\":\"SCHEDULE_CHECK\",\"asset_id\":" + sam + ",\"locate_successful\":true}"));

        // A notification posted under any other id returns null here, and the test then fails on
        // the next line.
        Notification shown = notifications.getNotification(sam);
        assertEquals("Schedule check", shown.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("Sam is at School", shown.extras.getString(Notification.EXTRA_TEXT));
        // The saved intent is the one that the notification's PendingIntent would start when
        // tapped.
        Intent opens = Shadows.shadowOf(shown.contentIntent).getSavedIntent();
        assertEquals(FinderMapActivity.class.getName(), opens.getComponent().getClassName());
        // The PUSH_DATA extra carries the parsed data section, and its asset id must be the member
        // the push named.
        PushMessageDataSection data = opens.getParcelableExtra("PUSH_DATA");
        assertEquals(sam, (int) data.getAssetId());
    }

    @Test
    public void aPushWithoutItsNotificationPartIsNotShown() {
        FcmListenerService service = Robolectric.setupService(FcmListenerService.class);

        // With no title, push adds no notification keys, so this REENGAGE push must post nothing.
        service.onMessageReceived(push(null, null, "{\"type\":\"REENGAGE\"}"));

        assertTrue(notifications.getAllNotifications().isEmpty());
    }

    @Test
    public void aCrashReachesTheServerAtTheNextStart() throws Exception {
        PhoneHost.signIn("4255550100", "family1");
        // Sets DataStore's logged-in flag alongside the server sign-in above.
        DataStore.setLoggedIn(true);

        // What the process's uncaught-exception handler does before the process ends.
        FenlaZoApplication.reportException(new IllegalStateException("Test crash"), "UNCAUGHT EXCEPTION");
        // The report is expected only after the restart, so the test waits on the server's store
        // instead of checking at once.
        PhoneHost.restartProcess();

        // Polls for up to 20000 ms until a crash whose type is uncaught appears in the store.
        PhoneHost.waitFor(() -> PhoneHost.store.crashes.stream().anyMatch(crash -> "uncaught".equals(crash.get("type"))), 20000);
        // Takes the first uncaught crash, the one whose arrival the wait above was waiting for.
        Map<String, Object> crash = PhoneHost.store.crashes.stream().filter(c -> "uncaught".equals(c.get("type"))).findFirst().get();
        // startsWith checks only the class and message, and leaves any text after them unchecked.
        assertTrue(((String) crash.get("exception")).startsWith("java.lang.IllegalStateException: Test crash"));
    }
}
