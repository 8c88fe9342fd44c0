/*
 * Runs the rate-the-app flow. showDialog marks the prompt as shown in DataStore and asks whether
 * the user likes the app, then opens a review dialog on yes or a feedback dialog on no. The review
 * path tries the Play in-app review and falls back to the store listing, and the feedback path
 * opens an email chooser. Each of the three dialogs turns off cancel on outside touch, and each
 * button sends a trackEvent call and a rating tracker event before dismissing.
 */
package com.fenlazo.finder.android.core;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.widget.Button;

import androidx.appcompat.app.AlertDialog;

import com.google.android.play.core.review.ReviewManager;
import com.google.android.play.core.review.ReviewManagerFactory;
import com.fenlazo.finder.android.core.analytics.AmplitudeTrackerFactory;
import com.fenlazo.finder.android.core.ui.TrackedButton;
import com.fenlazo.finder.android.core.util.DataStore;
import com.fenlazo.finder.android.core.util.FinderUtils;
import com.fenlazo.gavfour.android.analytics.TrackedAppCompatActivity;
import com.fenlazo.util.debug.Log;
import com.fenlazo.util.java.Conf;

public class Ratings {

    /**
     * Only passes through to the email route.
     */
    public static void sendFeedback(TrackedAppCompatActivity activity) {
        sendFeedbackEmail(activity);
    }

    public static void sendFeedbackEmail(TrackedAppCompatActivity activity) {
        // ACTION_SENDTO with a bare mailto: URI limits the chooser to apps that handle mailto, and
        // the address, subject and body are passed as extras.
        Intent sendEmailIntent = new Intent(Intent.ACTION_SENDTO);
        sendEmailIntent.setData(Uri.parse("mailto:"));
        sendEmailIntent.putExtra(Intent.EXTRA_EMAIL, new String[] {activity.getString(R.string.feedback_email)});
        sendEmailIntent.putExtra(Intent.EXTRA_SUBJECT, activity.getString(R.string.feedback_subject));
        // The body is the feedback_email_meta template filled with a hard-coded identifier string,
        // the Android release and the device model, followed by two newlines so the user types
        // below it.
        sendEmailIntent.putExtra(Intent.EXTRA_TEXT, String.format("%s\n\n", activity.getString(R.string.feedback_email_meta, "tmofw-10.10.2-b49-73c5c468c", Build.VERSION.RELEASE, Build.MODEL)));

        try {
            activity.startActivity(Intent.createChooser(sendEmailIntent, activity.getString(R.string.feedback_email_chooser)));
        } catch (ActivityNotFoundException ex) {
            Log.e(ex, "Email client not found: ");
        }
    }

    public static void launchInAppReview(TrackedAppCompatActivity activity) {
        ReviewManager manager = ReviewManagerFactory.create(activity);

        // Requests review info asynchronously. On success it launches the review flow, whose
        // completion is only logged; on failure it opens the store listing instead.
        manager.requestReviewFlow().addOnCompleteListener(task -> {
            if(task.isSuccessful()) {
                manager.launchReviewFlow(activity, task.getResult())
                        .addOnCompleteListener(task1 -> Log.d("review task finished"));
            } else {
                Ratings.openPlayStore(activity);
            }
        });
    }

    public static void showDialog(TrackedAppCompatActivity activity) {
        // The flag is set before the dialog is built, so it holds whichever button the user picks,
        // including backing out.
        DataStore.setHasRatedMyApp(true);

        activity.getAnalytics().trackEvent(Conf.needStr("GA_ACTION_PROMPT"), Conf.needStr("GA_CATEGORY_RATE_MY_APP"), Conf.needStr("GA_LABEL_RATE_MY_APP_INTRO"), 0L);

        final AlertDialog.Builder builder = FinderUtils.getCustomPopupBuilder(activity);

        LayoutInflater inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        builder.setView(inflater.inflate(R.layout.dialog_rate_my_app_intro, null))
                .setCancelable(false)
                .setPositiveButton(R.string.yes, (dialog, id) -> {
                    activity.getAnalytics().trackEvent(Conf.needStr("GA_ACTION_BUTTON_TAP"), Conf.needStr("GA_CATEGORY_RATE_MY_APP"), Conf.needStr("GA_LABEL_LOVE"), 0L);
                    AmplitudeTrackerFactory.getInstance().getRatingPromptTrackerBuilder()
                            .action("positive")
                            .send();

                    showRateMyAppYesDialog(activity);
                    dialog.dismiss();
                })
                .setNegativeButton(R.string.no, (dialog, id) -> {
                    activity.getAnalytics().trackEvent(Conf.needStr("GA_ACTION_BUTTON_TAP"), Conf.needStr("GA_CATEGORY_RATE_MY_APP"), Conf.needStr("GA_LABEL_NO_LOVE"), 0L);
                    AmplitudeTrackerFactory.getInstance().getRatingPromptTrackerBuilder()
                            .action("negative")
                            .send();
                    showRateMyAppNoDialog(activity);
                    dialog.dismiss();
                })
                .setOnKeyListener(new DialogInterface.OnKeyListener() {
                    @Override
                    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                        if (KeyEvent.KEYCODE_BACK == keyCode) {
                            dialog.cancel();
                        }
                        return false;
                    }
                });

        final AlertDialog alertDialog = builder.show();
        alertDialog.setCanceledOnTouchOutside(false);
    }

    /**
     * The second step after a "no". OK tracks prompt action "email" and feedback result "feedback"
     * and then opens the email chooser. No thanks tracks "decline" for both.
     */
    public static void showRateMyAppNoDialog(TrackedAppCompatActivity activity) {
        activity.getAnalytics().trackEvent(Conf.needStr("GA_ACTION_PROMPT"), Conf.needStr("GA_CATEGORY_RATE_MY_APP"), Conf.needStr("GA_LABEL_RATE_MY_APP_FEEDBACK"), 0L);

        AlertDialog.Builder builder = FinderUtils.getCustomPopupBuilder(activity);

        LayoutInflater inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        builder.setView(inflater.inflate(R.layout.dialog_rate_my_app_no, null))
                .setCancelable(false)
                .setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int id) {
                        activity.getAnalytics().trackEvent(Conf.needStr("GA_ACTION_BUTTON_TAP"), Conf.needStr("GA_CATEGORY_RATE_MY_APP"), Conf.needStr("GA_LABEL_GIVE_FEEDBACK_NOW"), 0L);
                        AmplitudeTrackerFactory.getInstance().getRatingPromptTrackerBuilder()
                                .action("email")
                                .send();
                        AmplitudeTrackerFactory.getInstance().getRatingFeedbackTrackerBuilder()
                                .result("feedback")
                                .send();
                        Ratings.sendFeedback(activity);
                        dialog.dismiss();
                    }
                }).setNegativeButton(R.string.no_thanks, new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int id) {
                        activity.getAnalytics().trackEvent(Conf.needStr("GA_ACTION_BUTTON_TAP"), Conf.needStr("GA_CATEGORY_RATE_MY_APP"), Conf.needStr("GA_LABEL_DECLINE_FEEDBACK"), 0L);
                        AmplitudeTrackerFactory.getInstance().getRatingPromptTrackerBuilder()
                                .action("decline")
                                .send();
                        AmplitudeTrackerFactory.getInstance().getRatingFeedbackTrackerBuilder()
                                .result("decline")
                                .send();
                        dialog.dismiss();
                    }
                }).setOnKeyListener(new DialogInterface.OnKeyListener() {
                    @Override
                    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                        if (KeyEvent.KEYCODE_BACK == keyCode) {
                            dialog.cancel();
                        }
                        return false;
                    }
                });

        final AlertDialog alertDialog = builder.show();
        alertDialog.setCanceledOnTouchOutside(false);
    }

    /**
     * The second step after a "yes". Its yes, no and remind buttons come from
     * dialog_rate_my_app_yes rather than from the builder, so they are looked up on the dialog
     * after show has installed the custom view.
     */
    public static void showRateMyAppYesDialog(TrackedAppCompatActivity activity) {
        activity.getAnalytics().trackEvent(Conf.needStr("GA_ACTION_PROMPT"), Conf.needStr("GA_CATEGORY_RATE_MY_APP"), Conf.needStr("GA_LABEL_RATE_MY_APP_REVIEW"), 0L);

        AlertDialog.Builder builder = FinderUtils.getCustomPopupBuilder(activity);
        LayoutInflater inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        builder.setView(inflater.inflate(R.layout.dialog_rate_my_app_yes, null))
                .setCancelable(false)
                .setOnKeyListener(new DialogInterface.OnKeyListener() {
                    @Override
                    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                        if (KeyEvent.KEYCODE_BACK == keyCode) {
                            dialog.cancel();
                        }
                        return false;
                    }
                });

        final AlertDialog alertDialog = builder.show();
        alertDialog.setCanceledOnTouchOutside(false);

        // The casts expect TrackedButton views with these ids in the layout. A missing id gives
        // null here, and the setOnClickListener call below then fails.
        Button dialogYesButton  = (TrackedButton) alertDialog.findViewById(R.id.yes);
        Button dialogNoButton   = (TrackedButton) alertDialog.findViewById(R.id.no);
        Button dialogRemindButton  = (TrackedButton) alertDialog.findViewById(R.id.remind);

        dialogYesButton.setOnClickListener(v -> {
            activity.getAnalytics().trackEvent(Conf.needStr("GA_ACTION_BUTTON_TAP"), Conf.needStr("GA_CATEGORY_RATE_MY_APP"), Conf.needStr("GA_LABEL_RATE_NOW"), 0L);
            AmplitudeTrackerFactory.getInstance().getRatingPromptTrackerBuilder()
                    .action("rate")
                    .send();
            // Starts the asynchronous review request and dismisses this dialog at once, without
            // waiting for the result.
            launchInAppReview(activity);
            alertDialog.dismiss();
        });

        // Declining and reminding differ only in the labels they track; neither schedules anything
        // here.
        dialogNoButton.setOnClickListener(v -> {
            activity.getAnalytics().trackEvent(Conf.needStr("GA_ACTION_BUTTON_TAP"), Conf.needStr("GA_CATEGORY_RATE_MY_APP"), Conf.needStr("GA_LABEL_DECLINE_TO_RATE"), 0L);
            AmplitudeTrackerFactory.getInstance().getRatingPromptTrackerBuilder()
                    .action("decline")
                    .send();
            alertDialog.dismiss();
        });

        dialogRemindButton.setOnClickListener(v -> {
            activity.getAnalytics().trackEvent(Conf.needStr("GA_ACTION_BUTTON_TAP"), Conf.needStr("GA_CATEGORY_RATE_MY_APP"), Conf.needStr("GA_LABEL_REMIND_ME_LATER"), 0L);
            AmplitudeTrackerFactory.getInstance().getRatingPromptTrackerBuilder()
                    .action("remind")
                    .send();
            alertDialog.dismiss();
        });

    }

    /**
     * Tries the market: scheme first. If starting that activity throws for any reason, it retries
     * with the web listing for the same package, and if that also fails it only logs the error.
     */
    public static void openPlayStore(TrackedAppCompatActivity activity) {
        //open play store
        Uri uri = Uri.parse("market://details?id=" + activity.getPackageName());
        Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
        try {
            activity.startActivity(goToMarket);
        } catch (Exception e) {
            try {
                activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + activity.getPackageName())));
            } catch (Exception e2) {
                Log.e(e2, "Error while launching App Rating");
            }
        }

    }

}
