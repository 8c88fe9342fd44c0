/*
 * Shows a splash screen that follows device orientation, starts analytics sessions, and on each
 * resume schedules messages to its handler. SignInTask checks the network, signs in with the
 * stored login id, records one outcome flag, and its onPostExecute turns that flag into the next
 * screen, finishing this activity except on failure. Failures store text in errorMessage, which
 * the error dialog shows, and post navigateTask after RETRY_DELAY instead of leaving.
 * releaseResources marks the activity destroyed and drops views, the splash drawable callback and
 * the tracker; it runs from onDestroy and before the task's MainMapActivity finishes.
 */
package com.cydalix.finder.mobile;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.flurry.android.FlurryAgent;
import com.google.android.apps.analytics.GoogleAnalyticsTracker;
import com.cydalix.finder.mobile.exception.FinderApiException;
import com.cydalix.finder.mobile.exception.FinderAuthorizationException;
import com.cydalix.finder.mobile.exception.MsisdnBlockedException;
import com.cydalix.finder.mobile.exception.MsisdnInvalidException;
import com.cydalix.finder.mobile.exception.NetworkException;
import com.cydalix.finder.mobile.exception.NoPhoneNumberException;
import com.cydalix.finder.mobile.util.AppStorage;
import com.cydalix.finder.mobile.util.AppUtils;
import com.cydalix.finder.mobile.util.AssetLookup;
import com.cydalix.finder.mobile.util.BackgroundTask;
import com.cydalix.finder.mobile.util.FinderApi;
import com.cydalix.finder.mobile.util.logging.Logger;

import java.io.File;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.logging.LogManager;

/**
 * This activity lets the user login to the service
 */
public class SignInActivity extends Activity {

    /**
     * Handler message ids: MSG_SHOW_SIGN_IN is sent after START_DELAY on every resume, and
     * MSG_RESUME_SIGN_IN is sent when a REQUEST_SIGN_IN result comes back.
     */
    private static final int MSG_SHOW_SIGN_IN = 1001;
    private static final int MSG_SIGN_IN_DONE = 1004;
    private static final int MSG_RESUME_SIGN_IN = 1005;
    private static final int REQUEST_SIGN_IN = 5001;
    private static final int TIMER_MESSAGE = 1001;
    /**
     * Delays in milliseconds: the show-sign-in message waits 3000 ms and navigateTask waits 4000
     * ms, so with no network navigateTask runs one second after that message.
     */
    private static final int START_DELAY = 3000;
    private static final int RETRY_DELAY = 4000;
    static final String TAG = SignInActivity.class.getSimpleName();
    View updatingScreen;
    SignInTask signInTask;
    final Logger log = Logger.getLogger("com.cydalix.finder.mobile");
    View contentView;
    /**
     * Error dialog built by onCreateDialog or showErrorDialog; its button and cancel listeners
     * read this field, and it is nulled on release and when Back cancels the task.
     */
    Dialog errorDialog;
    /**
     * Handler for delayed process
     */
    private Handler handler;
    private ImageView splashImageView;
    /**
     * Posted after RETRY_DELAY both when onResume finds no network and when SignInTask ends with
     * failed set.
     */
    private Runnable navigateTask;
    private GoogleAnalyticsTracker analyticsTracker;
    /**
     * Dialog text written by SignInTask.signIn on failure; the dialog copies it only when it
     * builds its view.
     */
    private String errorMessage;
    boolean destroyed = false;
    /**
     * A compile-time constant (0), which is what lets it serve as a case label in onCreateDialog.
     */
    private final int errorDialogId = 0;

    private String pendingUserName = null;

    /**
     * Constructor
     */
    public SignInActivity() {
        // Handler and runnable are created in the constructor, so they already exist when onResume
        // and SignInTask post to them.
        handler = new SignInHandler(this);
        navigateTask = new SignInFailureRunnable(this);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        log.setContext(this);
        // The log directory on external storage is removed only when the FileHandler level
        // property reads OFF in any case; files are deleted first because File.delete removes a
        // directory only when it is empty, and /wm goes only if nothing else is left in it.
        if ("OFF".equalsIgnoreCase(LogManager.getLogManager().getProperty("java.util.logging.FileHandler.level"))) {
            String logFilePath = Environment.getExternalStorageDirectory() + "/wm/sfamilyfinder/";
            File logDir = new File(logFilePath);
            File[] log_files = logDir.listFiles();
            // listFiles returns null when the directory is missing or cannot be listed, and then
            // nothing inside it is deleted.
            if (log_files != null) {
                for (File file : log_files) {
                    file.delete();
                }
                logDir.delete();
            }
            String wmDirPath = Environment.getExternalStorageDirectory() + "/wm";
            File wmDir = new File(wmDirPath);
            wmDir.delete();
        }

        log.debug(TAG, "onCreate", "inside on create");
        // Bind the activity to the content view
        setContentView(R.layout.sign_in);

        // Get the splash image view
        splashImageView = (ImageView) findViewById(R.id.splash_screen_image_view);

        // Get the updating screen
        updatingScreen = findViewById(R.id.updating_screen);

        // Update the splash image based on the device orientation
        updateSplashImage();

        /* Enable Analytics Tracker */
        analyticsTracker = GoogleAnalyticsTracker.getInstance();
        // Starts the Google Analytics tracker with a dispatch period of 10, then records an
        // opening event and a page view for the start screen.
        analyticsTracker.start("UA-0000000-0", 10, this);
        analyticsTracker.trackEvent("Clicked Events", "Application Opened", "Clicked", 1);
        /* End Enable Analytics Tracker */
        /* Tracks Page View for Sign In Page   */
        analyticsTracker.trackPageView("/startuppageview");

        // Pairs the event name with the current time as Date.toString text before passing both to
        // FlurryAgent.
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("Application Opened", new Date().toString());
        FlurryAgent.a("Application Opened", params);

        FlurryAgent.c();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected void onResume() {
        super.onResume();
        log.debug(TAG, "onResume", "inside on resume");

        // Without a network, both the show-sign-in message (3000 ms) and navigateTask (4000 ms)
        // are scheduled; with one, AppUtils.refresh runs first and only the message is scheduled.
        if (!AppUtils.isNetworkAvailable(this)) {
            handler.sendEmptyMessageDelayed(MSG_SHOW_SIGN_IN, START_DELAY);
            handler.postDelayed(navigateTask, RETRY_DELAY);
        } else {
            AppUtils.refresh(this);

            Object logoutTimeObj = AppStorage.getInstance().get("logoutTime", this);
            if (logoutTimeObj != null) {
                long logoutTime = (Long) logoutTimeObj;
            }
            long currentTime = System.currentTimeMillis();
            handler.sendEmptyMessageDelayed(MSG_SHOW_SIGN_IN, START_DELAY);
        }
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected void onPrepareDialog(int id, Dialog dialog) {
        super.onPrepareDialog(id, dialog);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected Dialog onCreateDialog(int id) {
        // Only errorDialogId builds a dialog here; any other id, and errorDialogId while the
        // activity is finishing, falls back to the Activity default.
        final Dialog dialog;
        switch (id) {
            // Error dialog
            case errorDialogId:
                if (this.isFinishing()) {
                    dialog = super.onCreateDialog(id);
                } else {
                    // The message text is set once, from errorMessage at creation; onPrepareDialog
                    // leaves it unchanged on later shows.
                    errorDialog = new Dialog(this, android.R.style.Theme_Translucent_NoTitleBar);
                    errorDialog.setContentView(R.layout.dialog_sign_in_error);
                    // Set error message
                    TextView errorMessageTextView = (TextView) errorDialog.findViewById(R.id.error_message_text_view);
                    errorMessageTextView.setText(errorMessage);
                    // Get the OK button
                    Button okButton = (Button) errorDialog.findViewById(R.id.ok_button);
                    // The single button is labelled exit, and both pressing it and cancelling the
                    // dialog, for example with Back, finish the activity.
                    okButton.setText(R.string.exit);
                    // Set ok click listener to dismiss the dialog
                    okButton.setOnClickListener(new View.OnClickListener() {
                        public void onClick(View view) {
                            errorDialog.cancel();
                            finish();
                        }
                    });
                    // Set an event to cancel
                    errorDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                        public void onCancel(DialogInterface dialog) {
                            errorDialog.dismiss();
                            finish();
                        }
                    });
                    dialog = errorDialog;
                }
                break;
            default:
                dialog = super.onCreateDialog(id);
                break;
        }
        return dialog;
    }

    /**
     * Builds the same error dialog as onCreateDialog outside the managed-dialog path and stores it
     * in errorDialog; the caller still has to show it.
     */
    private Dialog showErrorDialog() {
        errorDialog = new Dialog(this, android.R.style.Theme_Translucent_NoTitleBar);
        errorDialog.setContentView(R.layout.dialog_sign_in_error);
        // Set error message
        TextView errorMessageTextView = (TextView) errorDialog.findViewById(R.id.error_message_text_view);
        errorMessageTextView.setText(errorMessage);
        // Get the OK button
        Button okButton = (Button) errorDialog.findViewById(R.id.ok_button);
        okButton.setText(R.string.exit);
        // Set ok click listener to dismiss the dialog
        okButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                errorDialog.cancel();
                finish();
            }
        });
        // Set an event to cancel
        errorDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            public void onCancel(DialogInterface dialog) {
                errorDialog.dismiss();
                finish();
            }
        });
        return errorDialog;
    }

    /**
     * Checks the login date from application data storage
     * 
     * @return true when current date time is less than login date
     */
    private boolean isLoginDateExpired() {
        // Zeroes HOUR, MINUTE and SECOND on both calendars, then returns true only when a
        // login_date is stored and the current time still sorts before it; with nothing stored the
        // result is false.
        Calendar currentTime = Calendar.getInstance();
        Calendar loginDate = (Calendar) AppStorage.getInstance().get("login_date", this);
        currentTime.set(Calendar.HOUR, 0);
        currentTime.set(Calendar.MINUTE, 0);
        currentTime.set(Calendar.SECOND, 0);
        if (loginDate != null) {
            loginDate.set(Calendar.HOUR, 0);
            loginDate.set(Calendar.MINUTE, 0);
            loginDate.set(Calendar.SECOND, 0);
        }
        return loginDate != null && currentTime.compareTo(loginDate) < 0;
    }

    /**
     * Starts ZIP code fetching in a background thread
     */
    private void startZipCodeFetch() {
        // AppStorage is initialised on the calling thread before the worker uses it; the worker
        // stores the fetched zip code under zip_code, and on an authorization or API failure it
        // only logs, leaving the stored value as it was.
        AppStorage.getInstance();
        AppStorage.init(this);
        new Thread(new Runnable() {
            public void run() {
                try {
                    // load in the zip code from the server
                    AppStorage.getInstance().put("zip_code", FinderApi.getZipCode(SignInActivity.this), SignInActivity.this);
                } catch (FinderAuthorizationException e) {
                    log.error(TAG, "signIn()", e.getMessage());
                } catch (FinderApiException e) {
                    log.error(TAG, "signIn()", e.getMessage());
                }
            }
        }).start();
    }

    /**
     * Continues the sign in when the sign in request returns
     * 
     * @param requestCode
     *            request code
     * @param resultCode
     *            result code
     * @param data
     *            data returned by the activity
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only REQUEST_SIGN_IN results are acted on, whatever the result code, and they send
        // MSG_RESUME_SIGN_IN at once.
        switch (requestCode) {
            case REQUEST_SIGN_IN:
                handler.sendEmptyMessage(MSG_RESUME_SIGN_IN);
                break;
            default:
                break;
        }
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected void onDestroy() {
        // The updating screen is hidden before releaseResources clears the reference to it.
        if (updatingScreen != null) {
            updatingScreen.setVisibility(View.GONE);
        }
        releaseResources();
        super.onDestroy();
    }

    /**
     * Release resources
     */
    final void releaseResources() {
        // A second call, as when SignInTask releases before finishing and onDestroy follows, finds
        // the views and tracker already null and only repeats the flag and null assignments.
        destroyed = true;
        contentView = null;
        if (splashImageView != null) {
            // Clearing the background drawable's callback stops the drawable from holding a
            // reference back to the view.
            Drawable drawable = splashImageView.getBackground();
            if (drawable != null) {
                drawable.setCallback(null);
            }

            splashImageView = null;
            // updatingScreen is cleared only inside this branch, so it stays set when
            // splashImageView was already null.
            updatingScreen = null;
        }

        if (analyticsTracker != null) {
            // The tracker gets its d call once; nulling the field keeps a later release from
            // repeating it.
            analyticsTracker.d();
            analyticsTracker = null;
        }

        errorDialog = null;
    }

    /**
     * Looks up the same two views onCreate binds; this must run after setContentView, or both come
     * back null.
     */
    private void findViews() {
        splashImageView = (ImageView) findViewById(R.id.splash_screen_image_view);
        updatingScreen = findViewById(R.id.updating_screen);
    }

    /**
     * Does the same as startZipCodeFetch: initialise storage here, then fetch and store zip_code
     * on a new thread, logging authorization and API failures.
     */
    private void restartZipCodeFetch() {
        AppStorage.getInstance();
        AppStorage.init(this);
        new Thread(new Runnable() {
            public void run() {
                try {
                    // load in the zip code from the server
                    AppStorage.getInstance().put("zip_code", FinderApi.getZipCode(SignInActivity.this), SignInActivity.this);
                } catch (FinderAuthorizationException e) {
                    log.error(TAG, "signIn()", e.getMessage());
                } catch (FinderApiException e) {
                    log.error(TAG, "signIn()", e.getMessage());
                }
            }
        }).start();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean result = false;

        // Back cancels a running sign-in task with interruption, drops the error dialog reference
        // and finishes, consuming the key; other keys keep the default handling.
        if (KeyEvent.KEYCODE_BACK == keyCode) {
            // Cancels the sign in process
            if (null != signInTask) {
                signInTask.cancel(true);
                errorDialog = null;
            }
            finish();
            result = true;
        } else {
            result = super.onKeyDown(keyCode, event);
        }
        return result;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // Update the splash image based on the device orientation
        updateSplashImage();
        super.onConfigurationChanged(newConfig);
    }

    /**
     * Changes the image of the splash screen based on the device orientation
     */
    private void updateSplashImage() {
        // Landscape picks splash_land and portrait picks splash; any other orientation value keeps
        // the current background. splashImageView must already be found, which is why onCreate
        // calls this after findViewById.
        int orientation = getResources().getConfiguration().orientation;
        if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
            splashImageView.setBackgroundResource(R.drawable.splash_land);
        } else if (orientation == Configuration.ORIENTATION_PORTRAIT) {
            splashImageView.setBackgroundResource(R.drawable.splash);
        }
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected void onStart() {
        super.onStart();

        // The session is opened in onStart and closed in onStop, so each visible period gets one
        // session.
        FlurryAgent.b(false);
        FlurryAgent.onStartSession(this, "YOUR_FLURRY_API_KEY");

    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected void onStop() {
        super.onStop();

        FlurryAgent.onEndSession(this);
    }

    /**
     * Background task to sign in
     */
    final class SignInTask extends BackgroundTask {

        /**
         * signIn sets at most one of these flags, and onPostExecute picks the next screen from
         * them; the constructor starts them all false, so one task instance reflects one run.
         */
        private SignInActivity activity;
        private String loginId;
        private boolean firstRun;
        private boolean invalidCredentials;
        private boolean accountLocked;
        private boolean accountDisabled;
        private boolean failed;

        /**
         * Constructor
         */
        SignInTask() {
            activity = SignInActivity.this;
            loginId = "";
            firstRun = false;
            invalidCredentials = false;
            accountLocked = false;
            accountDisabled = false;
            failed = false;
        }

        /**
         * {@inheritDoc}
         */
        @Override
        protected Object doInBackground(Object... arg0) {
            // try to login
            return signIn();
        }

        /**
         * {@inheritDoc}
         */
        @Override
        protected void onPostExecute(Object aVoid) {
            // The cast always succeeds because doInBackground returns the null from signIn.
            super.onPostExecute((Void) aVoid);

            // failed keeps this activity open and posts navigateTask after RETRY_DELAY; every
            // other outcome starts exactly one activity and then finishes.
            if (failed) {
                activity.handler.postDelayed(activity.navigateTask, SignInActivity.RETRY_DELAY);
            } else {
                // Disabled or invalid accounts go to FirstTimeMainMenuActivity until setup is
                // complete, and to MainMapActivity after it, releasing resources first. Example: a
                // NetworkException with setup complete sets accountDisabled, fails both
                // not-complete checks and lands in MainMapActivity.
                if (accountDisabled || invalidCredentials) {
                    if (accountDisabled && !AppUtils.isSetupComplete(activity)) {
                        Intent i = new Intent(activity, FirstTimeMainMenuActivity.class);
                        activity.startActivity(i);
                    } else if (invalidCredentials && !AppUtils.isSetupComplete(activity)) {
                        Intent i = new Intent(activity, FirstTimeMainMenuActivity.class);
                        activity.startActivity(i);
                    } else if (AppUtils.isSetupComplete(activity)) {
                        Intent i = new Intent(activity, MainMapActivity.class);
                        activity.startActivity(i);
                        activity.releaseResources();
                        activity.finish();
                    }

                } else if (accountLocked) {
                    // A blocked number goes straight to FinderMapActivity, whatever the setup
                    // state.
                    Intent i = new Intent(activity, FinderMapActivity.class);
                    activity.startActivity(i);
                } else {
                    // firstRun, set when FinderApi.signIn returned false, also goes to
                    // FinderMapActivity; a normal sign-in gets the same setup check as above. A
                    // NoPhoneNumberException sets no flag, so it takes this normal path too.
                    if (firstRun) {
                        Intent i = new Intent(activity, FinderMapActivity.class);
                        activity.startActivity(i);
                    } else {
                        if (!AppUtils.isSetupComplete(activity)) {
                            Intent i = new Intent(activity, FirstTimeMainMenuActivity.class);
                            activity.startActivity(i);
                        } else if (AppUtils.isSetupComplete(activity)) {
                            Intent i = new Intent(activity, MainMapActivity.class);
                            activity.startActivity(i);
                            activity.releaseResources();
                            activity.finish();
                        }
                    }
                }
                // This finish covers the branches that did not finish above; on the
                // MainMapActivity branches finish is reached a second time.
                activity.finish();
            }
        }

        /**
         * Code to run on the UI thread before
         */
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        /**
         * Sign in user
         * 
         * @return NULL
         */
        private Void signIn() {
            // Check the network connection
            if (!AppUtils.isNetworkAvailable(activity)) {
                // Without a network no server call is made, and the failure text comes from
                // resources.
                failed = true;
                activity.errorMessage = activity.getResources().getString(R.string.network_error_details);
            } else {
                try {
                    // Login to the server
                    loginId = AppUtils.getLoginId(activity);
                    boolean loggedin = FinderApi.signIn(activity, loginId);

                    if (!loggedin) {
                        AssetLookup.load();
                        firstRun = true;
                    }
                } catch (FinderApiException e) {
                    // Each exception type maps to one flag: API errors set failed with their own
                    // message for the dialog, an invalid number sets invalidCredentials, a blocked
                    // one sets accountLocked, and NetworkException sets accountDisabled.
                    failed = true;
                    activity.errorMessage = e.getMessage();
                    activity.log.error(TAG, "signIn()", e.getMessage());
                } catch (MsisdnInvalidException e) {
                    invalidCredentials = true;
                    activity.log.error(TAG, "signIn()", e.getMessage());
                } catch (MsisdnBlockedException e) {
                    accountLocked = true;
                    activity.log.error(TAG, "signIn()", e.getMessage());
                } catch (NetworkException e) {
                    accountDisabled = true;
                    activity.log.error(TAG, "signIn()", e.getMessage());
                } catch (NoPhoneNumberException e) {
                    // ignored
                } catch (Exception e) {
                    // Anything else sets failed with the default message, not the exception text.
                    failed = true;
                    activity.errorMessage = activity.getResources().getString(R.string.exception_default);
                }
            }
            // The return value is always null; the outcome is carried in the flags.
            return null;
        }

        /**
         * Routes a given result the same way as onPostExecute, after calling the base
         * onPostExecute.
         */
        private void afterSignIn(Void aVoid) {
            super.onPostExecute(aVoid);

            if (failed) {
                activity.handler.postDelayed(activity.navigateTask, SignInActivity.RETRY_DELAY);
            } else {
                if (accountDisabled || invalidCredentials) {
                    if (accountDisabled && !AppUtils.isSetupComplete(activity)) {
                        Intent i = new Intent(activity, FirstTimeMainMenuActivity.class);
                        activity.startActivity(i);
                    } else if (invalidCredentials && !AppUtils.isSetupComplete(activity)) {
                        Intent i = new Intent(activity, FirstTimeMainMenuActivity.class);
                        activity.startActivity(i);
                    } else if (AppUtils.isSetupComplete(activity)) {
                        Intent i = new Intent(activity, MainMapActivity.class);
                        activity.startActivity(i);
                        activity.releaseResources();
                        activity.finish();
                    }

                } else if (accountLocked) {
                    Intent i = new Intent(activity, FinderMapActivity.class);
                    activity.startActivity(i);
                } else {
                    if (firstRun) {
                        Intent i = new Intent(activity, FinderMapActivity.class);
                        activity.startActivity(i);
                    } else {
                        if (!AppUtils.isSetupComplete(activity)) {
                            Intent i = new Intent(activity, FirstTimeMainMenuActivity.class);
                            activity.startActivity(i);
                        } else if (AppUtils.isSetupComplete(activity)) {
                            Intent i = new Intent(activity, MainMapActivity.class);
                            activity.startActivity(i);
                            activity.releaseResources();
                            activity.finish();
                        }
                    }
                }
                activity.finish();
            }
        }
    }
}
