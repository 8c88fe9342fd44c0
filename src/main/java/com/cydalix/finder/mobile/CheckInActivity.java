/*
 * Runs a check-in screen where the user picks one of six mood icons, types an optional message and
 * sends it, with the current location, to a saved recipient list. onCreate builds the layout,
 * binds views, reads the located flag and location from the launching intent and registers a "User
 * location updated" receiver. updateLayout then enables or disables sending from the static
 * userLocated flag, the location provider states and the recipient list. A 10-second timer
 * re-checks the screen until updateLayout stops it. Send goes through a one-time terms screen and
 * then SendTask, which calls the server API and then sends SMS, staging the message in AppStorage
 * so a recreated activity can resend it.
 */
package com.cydalix.finder.mobile;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.location.Location;
import android.location.LocationManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.text.Spannable;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.cydalix.finder.mobile.exception.FinderApiException;
import com.cydalix.finder.mobile.exception.NoPhoneNumberException;
import com.cydalix.finder.mobile.model.PendingCheckIn;
import com.cydalix.finder.mobile.model.Recipient;
import com.cydalix.finder.mobile.util.AppStorage;
import com.cydalix.finder.mobile.util.AppUtils;
import com.cydalix.finder.mobile.util.BundleKeys;
import com.cydalix.finder.mobile.util.FinderApi;
import com.cydalix.finder.mobile.util.logging.Logger;

import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

public class CheckInActivity extends Activity implements View.OnClickListener {

    /**
     * Static, so the timer is shared by every instance. onResume only builds one while this is
     * null, and stopRefreshTimer and onDestroy set it back to null.
     */
    private static Timer refreshTimer;

    private static final String TAG = CheckInActivity.class.getSimpleName();

    private final Logger logger = Logger.getLogger("com.cydalix.finder.mobile");

    /**
     * Holds the view id of the chosen icon (R.id.imageView1 to imageView6), not a 1 to 6 index. It
     * is saved in the instance bundle and handed back to selectEmoticon on restore.
     */
    private int selectedEmoticon = 0;

    private SendTask sendTask;

    /**
     * Static, so the value outlives a single activity instance. It is set from the launching
     * intent's "User Located" extra and from the saved bundle, and it decides which branch
     * updateLayout and CheckInLayout.onMeasure take.
     */
    static boolean userLocated = false;

    /**
     * Comes from the intent's "Checkin location" extra and is turned into text by
     * AppUtils.getLocationString when the check-in is sent.
     */
    Location checkInLocation;

    /**
     * selectEmoticon sets this to true; onResume and a portrait tap on the message field clear it.
     * While it is true, CheckInLayout.onMeasure does not treat a height drop as the keyboard
     * opening, so the keyboard that selectEmoticon hides is not mistaken for one that is opening.
     */
    boolean emoticonSelected;

    /**
     * True while a check-in is in flight. It is saved across recreation, so the new instance's
     * onPreExecute keeps the earlier message and performCheckIn takes its resend branch.
     */
    boolean sending = false;
    private boolean keyboardShown;

    /**
     * Holds the SMS result that showSendResult reports. onRestoreInstanceState reads it to show
     * the toast for a send that finished before recreation.
     */
    private boolean sendSucceeded = false;

    /**
     * Holds the density factor that onMeasure uses to turn the 50 and 100 dp message heights into
     * pixels. For example, at a density of 1.5 these become 75 and 150 px.
     */
    public static float screenDensity;

    private TextView progressText;

    private View loadingView;

    private View hiddenSendButton;

    private TimerTask refreshTask;

    /**
     * Passed straight into every AppUtils.sendSms call.
     */
    private static boolean smsEnabled;

    /**
     * Filled by onPreExecute. performCheckIn prefixes it with the check-in header only after the
     * API call, so the server gets the bare text and the SMS gets the header plus the text.
     */
    private String checkInMessage;

    /**
     * Non-null only when the activity is recreated after onRetainNonConfigurationInstance returned
     * a value. onCreate then skips the default icon and the recipient load.
     */
    private Object savedInstance;

    /**
     * Holds the mood number, 1 to 6, that matches the highlighted icon. onPreExecute turns it into
     * a mood string with AppUtils.getMood.
     */
    private static int selectedEmoticonType = 1;

    private View locatingPhoneView;
    private View imageProgressBar;
    private View locatingTextView;
    private View emoticonLayout;
    private View sendButton;

    private EditText recipientField;
    EditText messageField;

    private ImageView staticMapView;

    private TextView turnOnGpsText;
    private TextView heyTurnOnGpsText;
    private View turnOnGpsParent;

    private ImageView emoticon1View;
    private ImageView emoticon2View;
    private ImageView emoticon3View;
    private ImageView emoticon4View;
    private ImageView emoticon5View;
    private ImageView emoticon6View;

    /**
     * onResume sets this to true, and only the located branch of updateLayout clears it. While it
     * is true, showLocationToast shows the location toast on each timer tick.
     */
    static boolean locationPending = true;

    /**
     * These request codes are final fields with literal values, which makes them compile-time
     * constants, so onActivityResult can use them as switch case labels.
     */
    private final int requestLocationSettings = 0;
    private final int requestRecipients = 2;
    private final int requestUnused = 1;

    boolean keyboardFullscreen = false;

    /**
     * Receives the message 2 that onRestoreInstanceState posts with a one-second delay when the
     * keyboard had been fullscreen.
     */
    Handler uiHandler = new UiHandler(this);

    /**
     * Attached to the underlined parts of both GPS prompts in bindViews.
     */
    private ClickableSpan gpsLinkSpan = new GpsClickSpan(this);
    private final int requestTerms = 3;

    static {
        try {
            smsEnabled = true;
        } catch (Throwable t) {
            smsEnabled = false;
        }
    }

    /** {@inheritDoc} */

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // ADJUST_RESIZE makes the window shrink when the keyboard opens. CheckInLayout.onMeasure
        // relies on that height change to detect the keyboard.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        // CheckInLayout inflates check_in_screen into itself, so this call must come before
        // bindViews runs its findViewById lookups.
        setContentView(new CheckInLayout(this, null));
        bindViews();
        DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);
        screenDensity = metrics.density;
        // The previous instance's onRetainNonConfigurationInstance returned a non-null empty
        // string, so this is non-null after a configuration change. In that case the icon is
        // restored from the bundle instead of being reset to the default.
        savedInstance = getLastNonConfigurationInstance();
        if (savedInstance == null) {
            // set the default emoticon
            selectEmoticon(R.id.imageView1);
            loadRecipients();
        }
        if (getIntent().hasExtra("User Located")){
            userLocated = getIntent().getBooleanExtra("User Located", false);
            checkInLocation = (Location) getIntent().getParcelableExtra("Checkin location");
        }

        // This receiver is unregistered in onDestroy. The two calls must stay paired.
        registerReceiver(locationReceiver, new IntentFilter("User location updated"));
        keyboardShown = false;
        // Replaces the earlier mode so the keyboard stays closed on entry while the window still
        // resizes.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN
                | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
    }

    /**
     * Keeps the soft keyboard hidden.
     */
    private void setHiddenKeyboardMode() {
        getWindow()
                .setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
    }

    /**
     * Loads the list of recipients and adds "Me" if no one is in the list
     * already. Assumes that "Me" is the user himself.
     */
    private void loadRecipients() {
        // A null list means nothing has been saved yet. A single "Me" entry is then built from the
        // device's own number and saved, and if no number is known nothing is saved.
        ArrayList<Recipient> recipients = AppUtils.getRecipients(this);
        if (recipients == null) {
            try {
                String userPhone = AppUtils.getPhoneNumber(this);
                recipients = new ArrayList<Recipient>();
                Recipient self = new Recipient();
                self.setName(getResources().getString(R.string.recipient_me));
                self.setPhoneNumber(AppUtils.normalizePhoneNumber(userPhone));
                self.setMe(true);
                recipients.add(self);
                recipientField.setText(self.getName());
                AppUtils.saveRecipients(this, recipients);
            } catch (NoPhoneNumberException e) {
                // no phone number known: leave the recipient list empty
            }
        } else {
            // Builds text such as " Ann, Bob," and then drops the trailing comma to give " Ann,
            // Bob". The length check skips deleteCharAt when the list is empty and the buffer has
            // no characters.
            StringBuffer recipientList = new StringBuffer();
            for (Recipient recipient : recipients) {
                recipientList.append(" " + recipient.getName() + ",");
            }
            if (recipientList.length() > 1) {
                recipientList.deleteCharAt(recipientList.length() - 1);
            }
            // The text is cut with "…" once it is wider than 180 pixels, measured with a new
            // TextPaint rather than the field's own paint.
            TextPaint paint = new TextPaint();
            CharSequence ellipsizedName = TextUtils.ellipsize(recipientList,
                    paint, 180, TextUtils.TruncateAt.END);
            recipientField.setText(ellipsizedName);
        }
    }

    /**
     * Gets references to all UI views registers for UI views events
     */
    private void bindViews() {
        loadingView = findViewById(R.id.loading);
        progressText = (TextView)loadingView.findViewById(R.id.progress_text);
        progressText.setText(R.string.sending);
        turnOnGpsText = (TextView)findViewById(R.id.turn_on_gps);
        turnOnGpsParent = findViewById(R.id.turn_on_gps_parent);
        sendButton = findViewById(R.id.sendbutton);
        messageField = (EditText)findViewById(R.id.message);
        recipientField = (EditText)findViewById(R.id.edit_senderlist);
        staticMapView = (ImageView)findViewById(R.id.static_map_view);
        heyTurnOnGpsText = (TextView)findViewById(R.id.hey_turnon_gps);
        locatingPhoneView = findViewById(R.id.locating_phone);
        imageProgressBar = findViewById(R.id.image_progress_bar);
        locatingTextView = findViewById(R.id.locating_text);
        emoticonLayout = findViewById(R.id.emoticon);
        emoticon1View = (ImageView)findViewById(R.id.imageView1);
        emoticon2View = (ImageView)findViewById(R.id.imageView2);
        emoticon3View = (ImageView)findViewById(R.id.imageView3);
        emoticon4View = (ImageView)findViewById(R.id.imageView4);
        emoticon5View = (ImageView)findViewById(R.id.imageView5);
        emoticon6View = (ImageView)findViewById(R.id.imageView6);
        sendButton.setOnClickListener(this);
        recipientField.setOnClickListener(this);
        emoticon1View.setOnClickListener(this);
        emoticon2View.setOnClickListener(this);
        emoticon3View.setOnClickListener(this);
        emoticon4View.setOnClickListener(this);
        emoticon5View.setOnClickListener(this);
        emoticon6View.setOnClickListener(this);
        // Each span runs from where the underlined substring starts in the full string to that
        // start plus its length. For example, a start of 5 and a length of 11 covers characters 5
        // to 15, since the end index 16 is exclusive. The full string must contain the substring,
        // because indexOf returns -1 otherwise and setSpan rejects a negative start.
        Spannable turnOnGpsSpan = (Spannable)heyTurnOnGpsText.getText();
        turnOnGpsSpan.setSpan(gpsLinkSpan, getResources().getString(R.string.hey_turn_on_gps)
                .indexOf(getResources()
                .getString(R.string.hey_turn_on_gps_underline)), getResources()
                .getString(R.string.hey_turn_on_gps)
                .indexOf(getResources().getString(R.string.hey_turn_on_gps_underline))
                + getResources().getString(R.string.hey_turn_on_gps_underline).length(),
                        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        // LinkMovementMethod routes taps to the ClickableSpan. Without it, the span would not
        // react.
        heyTurnOnGpsText.setMovementMethod(LinkMovementMethod.getInstance());
        heyTurnOnGpsText.setText(turnOnGpsSpan);
        turnOnGpsSpan = (Spannable)turnOnGpsText.getText();
        turnOnGpsSpan.setSpan(gpsLinkSpan, getResources().getString(R.string.enable_gps)
                .indexOf(getResources()
                .getString(R.string.enable_gps_underline)), getResources()
                .getString(R.string.enable_gps).indexOf(getResources()
                .getString(R.string.enable_gps_underline))
                + getResources().getString(R.string.enable_gps_underline).length(),
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        turnOnGpsText.setMovementMethod(LinkMovementMethod.getInstance());
        turnOnGpsText.setText(turnOnGpsSpan);
        // Clearing emoticonSelected on a portrait tap lets the next height drop in onMeasure count
        // as the keyboard opening.
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            messageField.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
                        keyboardFullscreen = true;
                        emoticonSelected = false;
                    }
                }

            });
        }
        // The number itself is not used here. Only a NoPhoneNumberException matters, because it
        // switches the recipient hint.
        try {
            AppUtils.getPhoneNumber(this);
        } catch (NoPhoneNumberException e) {
            recipientField.setHint(getResources().getString(R.string.send_hint_no_recipient));
        }

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Each resume starts out pending. The updateLayout call just below clears this at once if
        // the user is already located.
        locationPending = true;
        emoticonSelected = false;
        updateLayout();
        // The TimerTask runs on the timer's own thread. The Handler is created here on the UI
        // thread, so posting to it moves showLocationToast back onto the UI thread. The first tick
        // comes after 10 seconds, then one every 10 seconds.
        if (refreshTimer == null) {
            final Handler handler = new Handler();
            refreshTask = new TimerTask() {

                @Override
                public void run() {
                    handler.post(new Runnable() {

                        @Override
                        public void run() {
                            showLocationToast();
                        }

                    });
                }

            };
            refreshTimer = new Timer();
            refreshTimer.scheduleAtFixedRate(refreshTask, 10000, 10000);
        }
    }

    /** {@inheritDoc} */

    @Override
    protected void onPause() {
        super.onPause();
        // Stopping here keeps toasts from appearing while the screen is in the background.
        // onResume builds a new timer.
        stopRefreshTimer();
    }

    @Override
    protected void onDestroy() {
        stopRefreshTimer();
        // Pairs with the registerReceiver call in onCreate.
        unregisterReceiver(locationReceiver);
        emoticonLayout = null;
        emoticon1View = null;
        emoticon2View = null;
        emoticon3View = null;
        emoticon4View = null;
        emoticon5View = null;
        emoticon5View = null;
        turnOnGpsText = null;
        heyTurnOnGpsText = null;
        locatingPhoneView = null;
        locatingTextView = null;
        refreshTask = null;
        staticMapView = null;
        messageField = null;
        imageProgressBar = null;
        sendButton = null;
        hiddenSendButton = null;
        gpsLinkSpan = null;
        refreshTimer = null;
        super.onDestroy();
    }

    @Override
    public Object onRetainNonConfigurationInstance() {
        // Any non-null value works here. It only marks the next onCreate as a recreation (see
        // savedInstance).
        return "";
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        outState.putInt(BundleKeys.SELECTED_EMOTICON, selectedEmoticon);
        outState.putBoolean(BundleKeys.SENDING, sending);
        outState.putBoolean(BundleKeys.SEND_SUCCEEDED, sendSucceeded);
        outState.putBoolean("Checkin location updated", userLocated);
        // In landscape the tracked flag is saved. In portrait the input method is asked whether it
        // is in fullscreen mode. If the orientation is neither, the key is left out and the
        // restore reads false.
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE){
            outState.putBoolean(BundleKeys.KEYBOARD_FULLSCREEN, keyboardFullscreen);
        }else if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
            outState.putBoolean(BundleKeys.KEYBOARD_FULLSCREEN, imm.isFullscreenMode());
        }
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        int emoticonId = savedInstanceState.getInt(BundleKeys.SELECTED_EMOTICON);
        sending = savedInstanceState.getBoolean(BundleKeys.SENDING);
        sendSucceeded = savedInstanceState.getBoolean(BundleKeys.SEND_SUCCEEDED);
        // A send that finished before recreation shows its toast here (and on success, finishes
        // the screen). The flag is then reset so the toast is not shown again.
        if (sendSucceeded) {
            showSendResult();
            sendSucceeded = false;
        } else if (sending && loadingView != null) {
            loadingView.setVisibility(View.VISIBLE);
        }
        userLocated = savedInstanceState.getBoolean("Checkin location updated");
        // selectEmoticon also hides the keyboard and sets emoticonSelected. If the saved id
        // matches no icon, no icon is highlighted and selectedEmoticonType keeps its previous
        // value.
        selectEmoticon(emoticonId);
        boolean keyboardFullscreen = savedInstanceState.getBoolean(BundleKeys.KEYBOARD_FULLSCREEN, false);
        if (keyboardFullscreen) {
            uiHandler.sendEmptyMessageDelayed(2, 1000);
        }
        super.onRestoreInstanceState(savedInstanceState);
    }

    /**
     * Shows/hides views according to the location state.
     */
    final void updateLayout() {
        // With both GPS and network off, the screen closes.
        if (!isGpsEnabled() && !isNetworkEnabled()) {
            finish();
        } else if (userLocated) {
            locationPending = false;
            if (sendButton != null) {
                sendButton.setEnabled(true);
                sendButton.setBackgroundResource(R.drawable.checkin_send);
            }
            stopRefreshTimer();
            if (locatingPhoneView != null) {
                locatingPhoneView.setVisibility(View.GONE);
            }
            if (turnOnGpsParent != null) {
                if (isGpsEnabled()) {
                    turnOnGpsParent.setVisibility(View.GONE);
                } else {
                    turnOnGpsParent.setVisibility(View.VISIBLE);
                }
            }
            // The map is skipped while the keyboard is shown. decodeFile returns null for a
            // missing or unreadable file, and in that case the previous image is kept.
            if (!keyboardShown && staticMapView != null) {
                staticMapView.setVisibility(View.VISIBLE);
                Bitmap bitmap = BitmapFactory.decodeFile(this.getFilesDir()
                        + "/location_screenshot.jpeg");
                if (bitmap != null) {
                    staticMapView.setImageBitmap(bitmap);
                }
            }

        } else if (!userLocated) {
            if (sendButton != null) {
                sendButton.setEnabled(false);
                sendButton.setBackgroundResource(R.drawable.send_disable);
            }
            if (locatingPhoneView != null) {
                locatingPhoneView.setVisibility(View.VISIBLE);
            }
            if (imageProgressBar != null) {
                imageProgressBar.setVisibility(View.VISIBLE);
            }
            if (locatingTextView != null) {
                locatingTextView.setVisibility(View.VISIBLE);
            }
            if (turnOnGpsParent != null) {
                if (isGpsEnabled()) {
                    turnOnGpsParent.setVisibility(View.GONE);
                } else {
                    turnOnGpsParent.setVisibility(View.VISIBLE);
                }
            }
            // locatingPhoneView was just made visible, so whenever these views exist the emoticon
            // row and the GPS hint are hidden while locating.
            if ((locatingPhoneView != null && locatingPhoneView.getVisibility() == View.VISIBLE)
                    && (emoticonLayout != null && heyTurnOnGpsText != null)) {
                emoticonLayout.setVisibility(View.GONE);
                heyTurnOnGpsText.setVisibility(View.GONE);
            }

            if (staticMapView != null) {
                staticMapView.setVisibility(View.VISIBLE);
                Bitmap bitmap = BitmapFactory.decodeFile(this.getFilesDir()
                        + "/location_screenshot.jpeg");
                if (bitmap != null) {
                    staticMapView.setImageBitmap(bitmap);
                }
            }
        }
        // This runs after both branches, so having no saved recipients disables send even when the
        // user is located.
        if (AppUtils.getRecipients(CheckInActivity.this) == null) {
            if (sendButton != null) {
                sendButton.setEnabled(false);
                sendButton.setBackgroundResource(R.drawable.send_disable);
            }
        }
    }

    /**
     * Checks for gps enabled or not
     * 
     * @return true if the gps is enabled otherwise false
     */
    final boolean isGpsEnabled() {
        LocationManager locationManager = (LocationManager)getSystemService(Context.LOCATION_SERVICE);
        boolean result = false;
        try {
            // Any exception from the provider query is treated as GPS being off.
            result = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
        } catch (Exception e) {
            // safe to ignore
        }
        return result;
    }

    /**
     * Checks for network enabled or not
     * 
     * @return true if the network is enabled otherwise false
     */
    final boolean isNetworkEnabled() {
        LocationManager locationManager = (LocationManager)getSystemService(Context.LOCATION_SERVICE);
        boolean result = false;
        try {
            // As with GPS, any exception is treated as the network provider being off.
            result = locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
        } catch (Exception e) {
            // safe to ignore
        }
        return result;
    }

    /** {@inheritDoc} */

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.imageView1:
            case R.id.imageView2:
            case R.id.imageView3:
            case R.id.imageView4:
            case R.id.imageView5:
            case R.id.imageView6:
                selectEmoticon(v.getId());
                break;

            case R.id.edit_senderlist:
                // Opens the recipient editor. A result code of 1 reloads the list in
                // onActivityResult.
                startActivityForResult(new Intent(this, EditRecipientsActivity.class),
                        requestRecipients);
                break;

            // The hidden button appears in portrait while the keyboard is open. Both buttons go
            // through the same terms check.
            case R.id.hidden_sendbutton:
            case R.id.sendbutton:
                AppStorage storage = AppStorage.getInstance();
                // A missing "first_tos" value means the terms have not yet been accepted.
                // onActivityResult stores "true" on RESULT_OK and then sends.
                if (storage.get("first_tos", this) == null) {
                    startActivityForResult(new Intent(this, FirstTimeTermsOfServiceActivity.class),
                            requestTerms);
                    break;
                } else {
                    sendCheckIn();
                    break;
                }

            case R.id.turn_on_gps:
                // Opens the system location settings. When the user comes back, onActivityResult
                // calls updateLayout again.
                Intent intent = new Intent("android.settings.LOCATION_SOURCE_SETTINGS");
                startActivityForResult(intent, requestLocationSettings);
                break;

            default:
                break;
        }
    }

    private void sendCheckIn() {
        // Taps during a running send are ignored. A new task is built each time because an
        // AsyncTask can be executed only once.
        if (sendTask != null && (sendTask.getStatus() == AsyncTask.Status.RUNNING)) {
            return;
        }
        sendTask = new SendTask();
        sendTask.execute();
    }

    /** {@inheritDoc} */

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {

            case requestLocationSettings:

                // Check Location Settings activity.
                updateLayout();

                break;

            case requestRecipients:

                // Check Edit Recipient activity

                if (1 == resultCode) {
                    loadRecipients();
                }

                break;

            case requestTerms:
                // If the user declines, nothing is stored, so the next send shows the terms screen
                // again.
                if (resultCode == Activity.RESULT_OK) {

                    AppStorage storage = AppStorage.getInstance();
                    storage.put("first_tos", "true", this);
                    sendCheckIn();
                }
                break;

            default:

                break;
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Changes the emoticon image view to selected one
     * 
     * @param selectedEmoticon selected emoticon id
     */
    private void selectEmoticon(int selectedEmoticon) {
        InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);

        // Uses messageField's window token, so this must run after bindViews.
        imm.hideSoftInputFromWindow(messageField.getWindowToken(), 0);

        this.selectedEmoticon = selectedEmoticon;
        // All six icons are reset to their plain drawable, then the switch swaps in the "_s"
        // drawable for the chosen one. For example, imageView3 gets wink_s and mood 3.
        emoticon1View.setImageResource(R.drawable.happy);
        emoticon2View.setImageResource(R.drawable.sad);
        emoticon3View.setImageResource(R.drawable.wink);
        emoticon4View.setImageResource(R.drawable.kiss);
        emoticon5View.setImageResource(R.drawable.angry);
        emoticon6View.setImageResource(R.drawable.studious);
        switch (selectedEmoticon) {
            case R.id.imageView1:
                emoticon1View.setImageResource(R.drawable.happy_s);
                selectedEmoticonType = 1;
                break;

            case R.id.imageView2:
                emoticon2View.setImageResource(R.drawable.sad_s);
                selectedEmoticonType = 2;
                break;

            case R.id.imageView3:
                emoticon3View.setImageResource(R.drawable.wink_s);
                selectedEmoticonType = 3;
                break;

            case R.id.imageView4:
                emoticon4View.setImageResource(R.drawable.kiss_s);
                selectedEmoticonType = 4;
                break;

            case R.id.imageView5:
                emoticon5View.setImageResource(R.drawable.angry_s);
                selectedEmoticonType = 5;
                break;

            case R.id.imageView6:
                emoticon6View.setImageResource(R.drawable.studious_s);
                selectedEmoticonType = 6;
                break;
        }
        emoticonSelected = true;
    }

    /**
     * Displays the result of check-in if it sent successfully or not
     */
    private void showSendResult() {
        if (loadingView != null) {
            loadingView.setVisibility(View.GONE);
        }
        // Clearing the flag lets the next send be treated as a fresh one in onPreExecute and
        // performCheckIn.
        sending = false;

        if (sendSucceeded) {
            Toast toast = Toast.makeText(this,
                    getResources().getString(R.string.check_in_sent), Toast.LENGTH_SHORT);
            toast.show();
            // On success the screen closes. On failure it stays open so the user can send again.
            finish();

        } else {
            Toast toast = Toast.makeText(this,
                    getResources().getString(R.string.check_in_sent_failed), Toast.LENGTH_SHORT);
            toast.show();
        }
    }

    /**
     * Starts the timer to refresh the screen
     */
    private void startRefreshTimer() {
        final Handler handler = new Handler();
        refreshTask = new TimerTask() {

            @Override
            public void run() {
                handler.post(new Runnable() {

                    @Override
                    public void run() {
                        showLocationToast();
                    }

                });
            }

        };
        refreshTimer = new Timer();
        refreshTimer.scheduleAtFixedRate(refreshTask, 10000, 10000);
    }

    private void showLocationToast() {
        // Once located, updateLayout also stops the timer, so this is the last tick.
        if (userLocated) {
            updateLayout();
        }
        // When the user is located and a provider is on, no toast is shown. The toast below only
        // appears when the user is not located or both providers are off, and nothing is pending.
        if ((userLocated && isGpsEnabled()) || (userLocated && isNetworkEnabled())) {
            // located with a provider on: no toast needed here
        } else if (!locationPending) {
            Toast locationToast = Toast.makeText(this, getResources()
                    .getString(R.string.location_toast), Toast.LENGTH_SHORT);
            locationToast.setGravity(Gravity.CENTER, 0, 0);
            locationToast.show();
        }
        // Example: on the first tick after an unlocated resume, locationPending is still true, so
        // the branch above is skipped and this toast is shown.
        if (locationPending) {
            Toast locationToast = Toast.makeText(this, getResources()
                    .getString(R.string.location_toast), Toast.LENGTH_SHORT);
            locationToast.setGravity(Gravity.CENTER, 0, 0);
            locationToast.show();
        }
    }

    /**
     * Stops the timer used to refresh the screen
     */
    private void stopRefreshTimer() {
        if (refreshTask != null) {
            // The task and the timer are cancelled separately. purge drops cancelled tasks from
            // the queue, and nulling both lets onResume build new ones.
            refreshTask.cancel();
            refreshTask = null;
        }
        if (refreshTimer != null) {
            refreshTimer.cancel();
            refreshTimer.purge();
            refreshTimer = null;
        }
    }
    
    final class CheckInLayout extends LinearLayout {
        
        /**
         * Set to the enclosing activity and used as the hidden send button's click listener.
         */
        private CheckInActivity activity;

        public CheckInLayout(Context context, AttributeSet attrs) {
            // The attrs argument is ignored and null is passed to the superclass.
            super(context, null);
            activity = CheckInActivity.this;
            LayoutInflater inflater = (LayoutInflater)context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            inflater.inflate(R.layout.check_in_screen, this);
        }

        /*
         * In Android architecture keyboard appears after Components layout have been
         * performed like EditText.
         * 
         * So we need to identify when the keyboard is shown or closed then we can
         * customize UI accordingly.
         */
        @Override
        protected final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            // The size in the measure spec is the height offered now, and getHeight is the last
            // laid-out height. With ADJUST_RESIZE, an opening keyboard makes the new height
            // smaller than the old one.
            int newHeight = MeasureSpec.getSize(heightMeasureSpec);
            int oldHeight = getHeight();
            if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
                // The hidden button is looked up again on each measure pass, and its enabled state
                // follows userLocated and the recipient list, just as updateLayout does for the
                // main button.
                hiddenSendButton = findViewById(R.id.hidden_sendbutton);
                hiddenSendButton.setOnClickListener(activity);
                if (userLocated) {
                    if (hiddenSendButton != null) {
                        hiddenSendButton.setEnabled(true);
                        hiddenSendButton.setBackgroundResource(R.drawable.checkin_send);
                    }
                } else if (hiddenSendButton != null) {
                    hiddenSendButton.setEnabled(false);
                    hiddenSendButton.setBackgroundResource(R.drawable.send_disable);
                }
                if (AppUtils.getRecipients(activity) == null) {
                    if (hiddenSendButton != null) {
                        hiddenSendButton.setEnabled(false);
                        hiddenSendButton.setBackgroundResource(R.drawable.send_disable);
                    }
                }
                // Example: at a density of 2.0, the message field becomes 100 px tall while the
                // keyboard is open and 200 px tall otherwise.
                if (oldHeight > newHeight && !emoticonSelected) {
                    sendButton.setVisibility(View.GONE);
                    hiddenSendButton.setVisibility(View.VISIBLE);
                    LayoutParams params = (LayoutParams)messageField.getLayoutParams();
                    params.height = (int)(50.0f * screenDensity);
                    messageField.setLayoutParams(params);
                    keyboardShown = true;
                    keyboardFullscreen = true;
                } else if (oldHeight == newHeight) {
                    emoticonSelected = false;
                    keyboardFullscreen = false;
                } else {
                    // On the first pass getHeight is 0, so this branch sets the normal layout. It
                    // also handles a height drop that follows an icon tap.
                    sendButton.setVisibility(View.VISIBLE);
                    hiddenSendButton.setVisibility(View.GONE);
                    LayoutParams params = (LayoutParams)messageField.getLayoutParams();
                    params.height = (int)(100.0f * screenDensity);
                    messageField.setLayoutParams(params);
                    keyboardShown = false;
                    keyboardFullscreen = false;
                }
            }
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }

    /**
     * Custom broadcast receiver
     */
    private BroadcastReceiver locationReceiver = new LocationReceiver(this);

    private void registerLocationReceiver() {
        registerReceiver(locationReceiver, new IntentFilter("User location updated"));
    }

    private void unregisterLocationReceiver() {
        unregisterReceiver(locationReceiver);
    }

    /**
     * Asynchronous task to send check-ins.
     */
    private final class SendTask extends AsyncTask {

        /**
         * Set to the enclosing activity, which is passed as the Context for the AppUtils and
         * FinderApi calls.
         */
        private CheckInActivity activity;

        /**
         * Set by onPreExecute when the message has invalid characters. doInBackground still runs
         * but returns false at once, and handleResult then shows nothing.
         */
        private boolean cancelled = false;

        /**
         * The server response from FinderApi.checkIn. It is staged with the message and passed to
         * sendSms.
         */
        private String response;
        /**
         * Set on the UI thread in onPreExecute from selectedEmoticonType, before the background
         * work starts.
         */
        private String mood;

        private SendTask() {
            activity = CheckInActivity.this;
        }

        /** {@inheritDoc} */

        @Override
        protected Object doInBackground(Object[] params) {
            // Runs on a background thread. The Boolean is returned as an Object and cast back in
            // onPostExecute.
            return performCheckIn();
        }

        /**
         * Sends a check-in to people
         * 
         * @return true if handled successfully otherwise false
         */
        private Boolean performCheckIn() {
            if (!cancelled) {
                ArrayList<Recipient> recipients = AppUtils.getRecipients(activity);
                // Needs a saved recipient list, registration and a ready network. If any of these
                // fails, control falls through to the final return false.
                if (recipients != null && AppUtils.isRegistered(activity)
                        && AppUtils.isNetworkReady(CheckInActivity.this)) {
                    if (checkInMessage != null && !recipients.isEmpty() && !sending) {
                        // Marks the send as in flight so that a recreation during the send saves
                        // it as unfinished.
                        sending = true;
                        try {
                            // If this throws a FinderApiException, the error is logged and false
                            // is returned without sending any SMS.
                            response = FinderApi.checkIn(activity, AppUtils.getLocationString(
                                    CheckInActivity.this, checkInLocation), recipients,
                                    checkInMessage, mood);
                        } catch (FinderApiException e) {
                            logger.error(TAG, "Checkin CheckInTask", "FinderAPIException :: " + e);
                            return false;
                        }
                        checkInMessage = getResources().getString(R.string.check_in_msg_header)
                                + checkInMessage;
                        PendingCheckIn pending = new PendingCheckIn(response, mood,
                                checkInMessage);
                        // The message and response are staged before the SMS step so that a
                        // recreated activity's resend branch can find them, and they are cleared
                        // once sendSms returns.
                        AppStorage.getInstance().put("sms_send_data", pending,
                                CheckInActivity.this);
                        sendSucceeded = AppUtils.sendSms(activity, checkInMessage, response,
                                recipients, smsEnabled);
                        AppStorage.getInstance().put("sms_send_data", null,
                                CheckInActivity.this);
                        return true;
                    } else if (sending) {
                        // resend the check-in stored before the activity was recreated
                        sending = true;
                        // Reached when sending was restored as true. The staged message and
                        // response are used; if nothing was staged, no SMS is sent and
                        // sendSucceeded keeps its value, but true is still returned.
                        Object smsData = AppStorage.getInstance().get(
                                "sms_send_data", CheckInActivity.this);
                        if (smsData != null) {
                            PendingCheckIn pending = (PendingCheckIn)smsData;
                            sendSucceeded = AppUtils.sendSms(activity, pending.getMessage(), pending
                                    .getResponse(), recipients, smsEnabled);
                        }
                        sending = false;
                        AppStorage.getInstance().put("sms_send_data", null,
                                CheckInActivity.this);
                        return true;
                    } else {
                        // Reached on a fresh send with no message or an empty recipient list.
                        sendSucceeded = false;
                        sending = false;
                        return false;
                    }
                }
            }
            sendSucceeded = false;
            return false;
        }

        /**
         * Handles the result of check ins sent
         * 
         * @param result result of the check-in task
         */
        private void handleResult(Boolean result) {
            // A cancelled task skips the result toast and leaves the loading view as it is.
            if (!cancelled) {
                showSendResult();
                super.onPostExecute(result);
            }
        }

        /** {@inheritDoc} */

        @Override
        protected void onPostExecute(Object result) {
            handleResult((Boolean)result);
        }

        /** {@inheritDoc} */

        @Override
        protected void onPreExecute() {
            // Only a fresh send reads the field. A trimmed empty message falls back to the default
            // text, and a restored send keeps the message it already had.
            if (!sending) {
                if (messageField != null && messageField.getText().toString().trim().length() != 0) {
                    checkInMessage = messageField.getText().toString().trim();
                } else {
                    checkInMessage = getResources()
                            .getString(R.string.default_check_in_msg);
                }
            }
            // The check covers both the typed text and the default text. A failure shows a message
            // and marks the task cancelled instead of showing the loading view.
            if (AppUtils.hasInvalidCharacters(CheckInActivity.this, checkInMessage)) {
                AppUtils.showMessage(activity, getString(R.string.invalid_charactor_msg));
                cancelled = true;
            } else {
                if (loadingView != null) {
                    loadingView.setVisibility(View.VISIBLE);
                }
                mood = AppUtils.getMood(selectedEmoticonType);
                super.onPreExecute();
            }
        }

    }

}
