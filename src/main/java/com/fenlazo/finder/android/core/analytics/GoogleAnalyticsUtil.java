package com.fenlazo.finder.android.core.analytics;

import com.google.android.gms.analytics.HitBuilders;
import com.fenlazo.gavfour.android.FenlaZoTracker;
import com.fenlazo.util.java.Conf;

/**
 * Utility class for Google Analytics functions.
 */
public class GoogleAnalyticsUtil {
    /**
     * Sends a event to Google Analytics.
     * @param category - Google analytics category.
     * @param action - Google analytics action.
     * @param label - Google analytics label.
     * @param value - Google analytics value.
     */
    public static void sendEvent(String category, String action, String label, Long value) {
        // Category, action and label are set as given. The value is attached only when non-null,
        // so a null value sends the hit without one.
        HitBuilders.EventBuilder builder = new HitBuilders.EventBuilder()
                .setCategory(category)
                .setAction(action)
                .setLabel(label);
        if (value != null) {
            builder.setValue(value);
        }
        FenlaZoTracker.getTracker().send(builder.build());
    }

    /**
     * Tracks if there is option selected for schedule.
     * @param checkComplete - boolean flag for schedule check
     * @param checkPush - boolean flag for schedule push
     * @param checkEmail - boolean flag for schedule email
     * @param checkSms - boolean flag for schedule sms
     */
    public static void scheduleCheckCreated(boolean checkComplete,
                                            boolean checkPush, boolean checkEmail,
                                            boolean checkSms) {
        // Each flag becomes its own hit, valued 1 for true and 0 for false, so one call always
        // sends four events. For example, complete=true, push=false, email=true, sms=false sends
        // values 1, 0, 1, 0. The first hit uses the button-tap action and the other three the
        // schedule-check action.
        sendEvent(Conf.needStr("GA_CATEGORY_SCHEDULES"), Conf.needStr("GA_ACTION_BUTTON_TAP"),
                Conf.needStr("GA_LABEL_CREATE_SCHEDULE_COMPLETE"),
                    (checkComplete ? 1L : 0L));
        sendEvent(Conf.needStr("GA_CATEGORY_SCHEDULES"),
                    Conf.needStr("GA_ACTION_CREATE_SCHEDULE_CHECK"),
                        Conf.needStr("GA_LABEL_PUSH"), (checkPush ? 1L : 0L));
        sendEvent(Conf.needStr("GA_CATEGORY_SCHEDULES"),
                    Conf.needStr("GA_ACTION_CREATE_SCHEDULE_CHECK"),
                        Conf.needStr("GA_LABEL_EMAIL"), (checkEmail ? 1L : 0L));
        sendEvent(Conf.needStr("GA_CATEGORY_SCHEDULES"),
                    Conf.needStr("GA_ACTION_CREATE_SCHEDULE_CHECK"),
                        Conf.needStr("GA_LABEL_SMS"), (checkSms ? 1L : 0L));
    }

    /**
     * Tracks when push notification is received if a schedule was triggered.
     * @param locateSuccessful - true if geolocation request was successful else false
     * @param landmarkless - true if schedule was successfully but did not match landmark to output
     * @param nearLandmark - true if schedule was output was near landmark
     */
    public static void trackGcmReceived(boolean locateSuccessful, boolean landmarkless,
                                        boolean nearLandmark) {
        sendEvent(Conf.needStr("GA_CATEGORY_SCHEDULES"), Conf.needStr("GA_ACTION_PUSH"),
                Conf.needStr("GA_LABEL_LOCATE_SUCCESSFUL"), (locateSuccessful ? 1L : 0L));
        sendEvent(Conf.needStr("GA_CATEGORY_SCHEDULES"), Conf.needStr("GA_ACTION_PUSH"),
                Conf.needStr("GA_LABEL_LANDMARKLESS"), (landmarkless) ? 1L : 0L);

        // The near-landmark hit is sent only when landmarkless is false, so a call sends two hits
        // when landmarkless is true and three otherwise. For example, (true, false, true) sends 1,
        // 0, 1.
        if (!landmarkless) {
            sendEvent(Conf.needStr("GA_CATEGORY_SCHEDULES"), Conf.needStr("GA_ACTION_PUSH"),
                    Conf.needStr("GA_LABEL_NEAR_LANDMARK"), nearLandmark ? 1L : 0L);
        }
    }

    /**
     * Tracks if create schedule is called from schedule prompt.
     * @param success - true if create schedule is called from schedule prompt else false
     */
    public static void trackSchedulePromptScheduleCreated(boolean success) {
        // One hit, valued 1 when success is true and 0 otherwise.
        sendEvent(Conf.needStr("GA_CATEGORY_SCHEDULES"), Conf.needStr("GA_ACTION_BUTTON_TAP"),
                Conf.needStr("GA_LABEL_CREATE_SCHEDULE_PROMPT"), success ? 1L : 0L);
    }

}
