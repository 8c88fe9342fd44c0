/*
 * Runs a check-in screen that waits for a location fix, shows it on a small map, and sends the
 * user's message with a chosen emoticon to saved recipients by SMS. Location updates are requested
 * in onStart. showLocation records a fix and calls updateUiState, which switches between the
 * locating, turn-on-GPS and ready-to-send layouts. Until then, a repeating timer posts
 * showLocationToast to the UI thread. Pressing send runs CheckInTask, which builds a payload
 * through FinderApi on a background thread, keeps a pending copy in AppStorage while the SMS goes
 * out, and hands the outcome to showSendResult. Static fields carry the last location, the fix
 * flag, the emoticon index and the timer across activity instances.
 */
package com.cydalix.finder.mobile;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.drawable.Drawable;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.text.Spannable;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.flurry.android.FlurryAgent;
import com.google.android.apps.analytics.GoogleAnalyticsTracker;
import com.google.android.maps.GeoPoint;
import com.google.android.maps.MapActivity;
import com.google.android.maps.MapController;
import com.google.android.maps.MapView;
import com.google.android.maps.Overlay;
import com.google.android.maps.OverlayItem;
import com.google.android.maps.Projection;
import com.cydalix.finder.mobile.exception.FinderApiException;
import com.cydalix.finder.mobile.exception.NoPhoneNumberException;
import com.cydalix.finder.mobile.model.PendingCheckIn;
import com.cydalix.finder.mobile.model.Recipient;
import com.cydalix.finder.mobile.ui.CurrentLocationOverlay;
import com.cydalix.finder.mobile.util.AppStorage;
import com.cydalix.finder.mobile.util.AppUtils;
import com.cydalix.finder.mobile.util.BundleKeys;
import com.cydalix.finder.mobile.util.FinderApi;
import com.cydalix.finder.mobile.util.logging.Logger;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * One click listener serves the send buttons, the recipients field and all six emoticons,
 * dispatching on the view id in onClick.
 */
public class DirectCheckinActivity extends MapActivity implements View.OnClickListener {
    private final int stateActive = 2;
    private final int stateInactive = 1;
    private static final String logTag = DirectCheckinActivity.class
	    .getSimpleName();
    /**
     * Package-visible; performCheckIn formats this into the check-in payload, while the map and UI
     * state use lastLocation instead.
     */
    Location currentLocation;
    private final Point overlayPoint = new Point();
    /**
     * Radius in screen pixels, passed straight to drawCircle, so the circle keeps the same
     * on-screen size at every map zoom.
     */
    private float accuracyRadius = 80;
    private Drawable currentLocationIcon;
    private CurrentLocationOverlay currentLocationOverlay;
    private AccuracyOverlay accuracyOverlay;
    private final Logger logger = Logger.getLogger("com.cydalix.finder.mobile");
    private CheckInTask checkInTask;
    private int selectedEmoticonId = 0;
    private View loadingView;
    private TextView progressText;
    /**
     * A single Paint reused by every AccuracyOverlay draw; each pass resets style and alpha before
     * drawing, so no setting carries over between passes.
     */
    private Paint circlePaint = new Paint();
    /**
     * Set by CheckinScreenLayout.onMeasure and MessageClickListener; saved in landscape so a
     * restored instance can react to it.
     */
    boolean fullscreenMode = false;

    private static boolean debugMode;

    static {
	try {
	    debugMode = true;
	} catch (Throwable e) {
	    debugMode = false;
	}
    }

    /**
     * Static and written in onCreate before the first layout pass, because onMeasure multiplies it
     * by 50 or 100 to size the message box in pixels.
     */
    public static float screenDensity;

    private TextView turnOnGpsText;

    private View turnOnGpsParent;

    private View sendButton;

    private View hiddenSendButton;
    private ImageView titleBarLogo;
    private TextView heyTurnOnGpsText;
    private ImageView happyButton;
    private ImageView sadButton;
    private ImageView winkButton;
    private ImageView kissButton;
    private ImageView angryButton;
    private ImageView studiousButton;
    private View locatingPhoneView;
    private View imageProgressBar;
    private View locatingTextView;
    private View emoticonView;
    /**
     * Attached in bindViews to the underlined part of both GPS prompts, so tapping either one
     * triggers the same span.
     */
    private ClickableSpan gpsLinkSpan = new GpsSettingsLinkSpan(this);

    /**
     * Root view of the screen. Because the window uses SOFT_INPUT_ADJUST_RESIZE, the soft keyboard
     * shrinks the height offered to onMeasure, and that drop is what this layout reacts to.
     */
    final class CheckinScreenLayout extends LinearLayout {

	public CheckinScreenLayout(Context context, AttributeSet attrs) {
	    super(context, null);
	    LayoutInflater inflater = (LayoutInflater) context
		    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	    inflater.inflate(R.layout.direct_checkin_screen, this);
	}

	@Override
	protected final void onMeasure(final int widthMeasureSpec,
		final int heightMeasureSpec) {

	    // The proposed height is compared with the current height to tell whether the keyboard has
	    // just opened, just closed, or nothing has changed.
	    int proposedHeight = View.MeasureSpec
		    .getSize(heightMeasureSpec);
	    final int actualHeight = getHeight();
	    // The compact and full layouts are swapped only in portrait; in landscape the measure pass
	    // is left to LinearLayout alone.
	    if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
		// Looked up and wired on every portrait pass. Its enabled state follows hasFix, and the
		// recipients check below overrides it when no recipients are saved.
		hiddenSendButton = findViewById(R.id.hidden_sendbutton);
		hiddenSendButton.setOnClickListener(DirectCheckinActivity.this);
		if (hasFix) {
		    if (hiddenSendButton != null) {
			hiddenSendButton.setEnabled(true);
			hiddenSendButton
				.setBackgroundResource(R.drawable.checkin_send);
		    }
		} else {
		    if (hiddenSendButton != null) {
			hiddenSendButton.setEnabled(false);
			hiddenSendButton
				.setBackgroundResource(R.drawable.send_disable);
		    }
		}
		// no listed recipients condition
		if (AppUtils.getRecipients(DirectCheckinActivity.this) == null) {
		    if (hiddenSendButton != null) {
			hiddenSendButton.setEnabled(false);
			hiddenSendButton
				.setBackgroundResource(R.drawable.send_disable);
		    }
		}
		// Example: the keyboard opens and the proposed height drops from 800 to 450 while the view
		// is still 800 tall. The visible send button is swapped for the hidden one and, at density
		// 1.5, the message box shrinks to 75 px. emoticonSelecting blocks this swap.
		if ((actualHeight > proposedHeight) && !emoticonSelecting) {
		    sendButton.setVisibility(View.GONE);
		    hiddenSendButton.setVisibility(View.VISIBLE);

		    LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) messageInput
			    .getLayoutParams();

		    layoutParams.height = (int) (50 * screenDensity);

		    messageInput.setLayoutParams(layoutParams);
		    fullscreenMode = true;
		} else if (actualHeight == proposedHeight) {
		    // A stable height ends any emoticon selection, so the next keyboard opening can switch
		    // to the compact layout again.
		    emoticonSelecting = false;
		    fullscreenMode = false;

		} else {
		    // The height grew, meaning the keyboard closed: restore the normal send button and a
		    // 100 dp message box (150 px at density 1.5).
		    sendButton.setVisibility(View.VISIBLE);
		    hiddenSendButton.setVisibility(View.GONE);

		    LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) messageInput
			    .getLayoutParams();

		    layoutParams.height = (int) (100 * screenDensity);
		    messageInput.setLayoutParams(layoutParams);
		    fullscreenMode = false;
		}
	    }

	    // Called after the layout-parameter changes so this same measure pass already uses the new
	    // message box height.
	    super.onMeasure(widthMeasureSpec, heightMeasureSpec);

	}

    }

    /**
     * Helper (inner) class for rendering the "accuracy circle" for the current
     * location.
     */
    final class AccuracyOverlay extends Overlay {

	/**
	 * Projects the static lastLocation into the shared overlayPoint. A projected (0,0) is treated
	 * as no position. Otherwise it draws one filled pass and one outline pass of accuracyRadius
	 * pixels.
	 */
	@Override
	public final void draw(final Canvas canvas, final MapView mapView,
		final boolean shadow) {
	    // Get map projection
	    final Projection projection = mapView.getProjection();
	    // Convert our location to screen coordinates
	    if ((lastLocation != null) && (overlayPoint != null)) {
		projection.toPixels(lastLocation, overlayPoint);
		if ((overlayPoint.x != 0) || (overlayPoint.y != 0)) {
		    // Draw the circle filled
		    circlePaint.setColor(Color.TRANSPARENT);
		    circlePaint.setStyle(Paint.Style.FILL);
		    circlePaint.setAlpha(0x1e);
		    canvas.drawCircle(overlayPoint.x, overlayPoint.y,
			    accuracyRadius, circlePaint);
		    // Draw the outline
		    circlePaint.setColor(Color.TRANSPARENT);
		    circlePaint.setStyle(Paint.Style.STROKE);
		    circlePaint.setAlpha(0xff);
		    canvas.drawCircle(overlayPoint.x, overlayPoint.y,
			    accuracyRadius, circlePaint);
		}
	    }
	}

    }
    /**
     * Runs a check-in. onPreExecute and onPostExecute run on the UI thread, and performCheckIn
     * runs on a worker thread. The cancelled flag set during validation makes the later steps do
     * nothing visible.
     */
    private final class CheckInTask extends AsyncTask<Void, Void, Boolean> {

	private String deliveryType;
	private String payload;
	private boolean cancelled = false;

	@Override
	protected final Boolean doInBackground(final Void... params) {
	    return performCheckIn();
	}

	@Override
	protected final void onPostExecute(final Boolean success) {
	    finishCheckIn(success);
	}

	@Override
	protected final void onPreExecute() {
	    // While a send is already in progress, for example after a restore with sending true, the
	    // stored message is kept instead of being reread from the field. A blank field falls back
	    // to the default message.
	    if (sending == false) {
		if ((messageInput == null)
			|| messageInput.getText().toString().trim().length() == 0) {
		    checkinMessage = getResources().getString(
			    R.string.default_check_in_msg);
		} else {
		    checkinMessage = messageInput.getText().toString().trim();
		}
	    }

	    // if an invalid character exists, don't send and show an alert
	    if (AppUtils.containsInvalidCharacters(DirectCheckinActivity.this, checkinMessage)) {
		AppUtils
			.showAlert(
				DirectCheckinActivity.this,
				DirectCheckinActivity.this
					.getString(R.string.invalid_charactor_msg));
		// doInBackground still runs after this return; with cancelled set it returns false, and
		// finishCheckIn then skips the result toast.
		cancelled = true;
		return;
	    }

	    if (loadingView != null) {
		loadingView.setVisibility(View.VISIBLE);
	    }

	    // Converts the emoticon index (1 to 6, set in selectEmoticon) into the delivery type sent
	    // with the payload.
	    deliveryType = AppUtils.getEmoticonCode(emoticonIndex);

	    super.onPreExecute();
	}

	/**
	 * Four outcomes: setup failure (no recipients, SMS unavailable or service unavailable), a
	 * fresh send, a resend of a stored pending check-in while sending is true, or nothing to send.
	 * Returning true means an SMS attempt was made; whether it went out is in sendSucceeded.
	 */
	private Boolean performCheckIn() {
	    boolean success;
	    if (!cancelled) {
		final ArrayList<Recipient> recipients = AppUtils
			.getRecipients(DirectCheckinActivity.this);

		if (recipients == null
			|| !AppUtils.canSendSms(DirectCheckinActivity.this)
			|| !AppUtils.isServiceAvailable(DirectCheckinActivity.this)) {
		    success = false;
		    sendSucceeded = success;
		} else if (checkinMessage != null && !recipients.isEmpty()
			&& !sending) {

		    // Marked before the API call so the saved instance state and any later task see a send
		    // in progress.
		    sending = true;
		    try {
			payload = FinderApi.createCheckIn(DirectCheckinActivity.this,
				AppUtils.formatLocation(DirectCheckinActivity.this,
					currentLocation), recipients,
				checkinMessage, deliveryType);
		    } catch (FinderApiException e) {
			logger
				.debug(logTag,
					"DirectCheckinActivity CheckInTask",
					"FinderAPIException :: " + e);
			return false;
		    }

		    // The header is added after the payload is built, so the payload carries the bare
		    // message while the SMS text carries the prefixed one.
		    checkinMessage = getResources().getString(
			    R.string.check_in_msg_header)
			    + checkinMessage;
		    PendingCheckIn pendingCheckIn = new PendingCheckIn(payload,
			    this.deliveryType, checkinMessage);
		    // The pending check-in is stored before sending so that, if the activity restarts
		    // mid-send, a task in the sending branch can resend it from storage.
		    AppStorage.getInstance().save("sms_send_data", pendingCheckIn,
			    DirectCheckinActivity.this);


		    // sendSucceeded, not the return value, decides whether showSendResult reports success
		    // and leaves the screen.
		    sendSucceeded = AppUtils.sendCheckInSms(DirectCheckinActivity.this,
			    checkinMessage, payload, recipients, debugMode);

		    AppStorage.getInstance().save("sms_send_data", null,
			    DirectCheckinActivity.this);

		    success = true;

		} else if (sending) {
		    // Resume path: the stored payload and message are reused instead of calling FinderApi
		    // again, and storage is cleared afterwards whether or not anything was found.
		    sending = true;


		    Object smsData = AppStorage.getInstance().load("sms_send_data",
			    DirectCheckinActivity.this);
		    if (smsData != null) {
			PendingCheckIn pendingCheckIn = (PendingCheckIn) smsData;
			sendSucceeded = AppUtils.sendCheckInSms(DirectCheckinActivity.this,
				pendingCheckIn.getMessage(), pendingCheckIn.getPayload(),
				recipients, debugMode);
		    }
		    sending = false;
		    AppStorage.getInstance().save("sms_send_data", null,
			    DirectCheckinActivity.this);

		    success = true;

		} else {
		    // Reached when the message is null or the recipient list is empty.
		    success = false;
		    sendSucceeded = success;

		    sending = false;
		}
	    } else {
		success = false;
		sendSucceeded = success;

	    }

	    return success;

	}

	/**
	 * Skipped when validation cancelled the task, so a rejected message leaves the screen and the
	 * loading view untouched.
	 */
	private void finishCheckIn(Boolean success) {
	    if (!cancelled) {
		showSendResult();
		super.onPostExecute(success);
	    }
	}

    }

    /**
     * Timer task that periodically shows the "location toast".
     */
    private TimerTask refreshTask;

    /**
     * Last known location.
     */
    static GeoPoint lastLocation;

    float mapZoom;

    private String checkinMessage;

    EditText messageInput;
    private EditText recipientsInput;

    private MapView staticMapView;

    /**
     * True from the start of a fresh send until showSendResult. It is saved and restored so a
     * recreated screen shows the loading view or resumes the pending send.
     */
    boolean sending = false;

    /**
     * Saved with the instance state; onRestoreInstanceState calls showSendResult when it is true,
     * which leaves the screen.
     */
    private boolean sendSucceeded = false;

    private MapController mapController;

    private LocationManager locationManager;

    private List<Overlay> overlays;

    /**
     * Defines whether to show (or don't show) the "location toast".
     */
    static boolean locationToastPending = true;

    private LocationListener networkListener;
    private LocationListener gpsListener;

    /**
     * The handler and listeners are built at construction, so removeLocationUpdates has listener
     * objects even if onStart never ran.
     */
    public DirectCheckinActivity() {
	uiHandler = new CheckinHandler(this);
	networkListener = new NetworkLocationListener(this);
	gpsListener = new GpsLocationListener(this);
    }

  /**
   * Static, so it is shared by every instance. showLocation sets it, and updateUiState clears it
   * whenever there is no location.
   */
  private static boolean hasFix = false;

    /**
     * Static and defaulting to 1 (happy), so the last choice survives re-creation even when
     * onCreate skips the default selection.
     */
    private static int emoticonIndex = 1;
    /**
     * While true, onMeasure will not switch to the compact layout. selectEmoticon sets it, and
     * onResume, a stable-height measure pass and MessageClickListener clear it.
     */
    boolean emoticonSelecting = false;

    Handler uiHandler;

    /**
     * Requires bindViews to have run; zoom controls are turned off so the map moves only from
     * code, and mapController is later used by showLocation.
     */
    private void initMap() {
	if (staticMapView != null) {
	    AppUtils.setupMapView(staticMapView, 2001);
	    staticMapView.displayZoomControls(false);
	    staticMapView.setBuiltInZoomControls(false);
	    mapController = staticMapView.getController();
	}
    }

    private void initOverlays() {
	// This is the map's own overlay list, so clearing it in showLocation removes every overlay
	// from the map.
	overlays = staticMapView.getOverlays();

	currentLocationIcon = getResources().getDrawable(R.drawable.ic_maps_indicator_current_position_anim);
	currentLocationOverlay = new CurrentLocationOverlay(
		currentLocationIcon);
    }

    /**
     * Make the request for location updates from our providers.
     */
    private void requestLocationUpdates() {
	// Only providers enabled right now get a listener. A minimum time and distance of 0 deliver
	// every update. A provider switched on later gets no listener until the next onStart.
	final boolean net = locationManager
		.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
	final boolean gps = locationManager
		.isProviderEnabled(LocationManager.GPS_PROVIDER);
	if (gps) {
	    locationManager.requestLocationUpdates(
		    LocationManager.GPS_PROVIDER, 0, 0, gpsListener);
	}
	if (net) {
	    locationManager.requestLocationUpdates(
		    LocationManager.NETWORK_PROVIDER, 0, 0, networkListener);
	}
    }

    /**
     * Stop requesting location updates from our providers.
     */
    private void removeLocationUpdates() {
	if (locationManager != null) {
	    try {
		// IllegalArgumentException from either call is swallowed.
		locationManager.removeUpdates(gpsListener);
		locationManager.removeUpdates(networkListener);
	    } catch (IllegalArgumentException e) {
		// ignored
	    }
	}
    }

    /**
     * Has user interface code that gets called on activity creation.
     */
    @Override
    protected void onCreate(final Bundle savedInstanceState) {
	super.onCreate(savedInstanceState);
	// Set before the content view so the window resizes with the keyboard, which
	// CheckinScreenLayout.onMeasure depends on.
	getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
	setContentView(new CheckinScreenLayout(this, null));
	// Non-null after a configuration change because onRetainNonConfigurationInstance always
	// returns a value, so the first-launch setup below is skipped then.
	retainedInstance = getLastNonConfigurationInstance();
	bindViews();

	DisplayMetrics metrics = new DisplayMetrics();
	getWindowManager().getDefaultDisplay().getMetrics(metrics);
	// Must be set before the first measure pass, which runs after onCreate returns.
	screenDensity = metrics.density;

	// Both need staticMapView, so they must run after bindViews.
	initMap();
	initOverlays();

	tracker = GoogleAnalyticsTracker.getInstance();
	tracker.start("UA-00000000-0", 10, DirectCheckinActivity.this);
	tracker.trackPageView("/signUpCheckIn");

	FlurryAgent.c();

	if (retainedInstance == null) {
	    // Only on a fresh launch: clear any location from an earlier instance, pick the default
	    // emoticon and fill the recipients field.
	    lastLocation = null;
	    selectEmoticon(R.id.imageView1);
	    loadRecipients();

	}

	// Keeps ADJUST_RESIZE while also keeping the keyboard closed when the screen opens.
	getWindow().setSoftInputMode(
		WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN
			| WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

	AppUtils.setCheckinFlag(this, true);
    }

    private Object retainedInstance;

    @Override
    protected void onResume() {
	super.onResume();
	// Reset on every resume so the first timer tick shows the location toast again.
	locationToastPending = true;
	emoticonSelecting = false;
	updateUiState();
	// The timer is static, and onPause nulls it, so each resume creates a fresh one: first tick
	// after 10 s, then every 30 s.
	if (refreshTimer == null) {
	    refreshTask = new RefreshTimerTask(this, new Handler());
	    refreshTimer = new Timer();
	    refreshTimer.scheduleAtFixedRate(refreshTask, 10000L, 30000L);
	}
    }

    /**
     * Shows the saved recipients as a comma list in the recipients field. With none saved, it
     * creates and saves a single recipient for the phone's own number. If the phone reports no
     * number, nothing is saved and the field is left as is.
     */
    private void loadRecipients() {
	ArrayList<Recipient> recipients = AppUtils
		.getRecipients(this);
	String myNumber = "";
	if (recipients != null) {
	    // Example: Ann and Bob give " Ann, Bob," and dropping the last character yields " Ann,
	    // Bob". An empty list leaves the buffer empty, and the field is cleared.
	    StringBuffer sb = new StringBuffer();
	    Iterator<Recipient> iterator = recipients.iterator();
	    while (iterator.hasNext()) {
		Recipient recipient = iterator.next();
		sb.append(" " + recipient.getName() + ",");
	    }
	    if (sb.length() > 1) {
		sb.deleteCharAt(sb.length() - 1);
	    }
	    TextPaint textPt = new TextPaint();
	    // Trims the list to 180 px as measured with a default TextPaint, ending it with an
	    // ellipsis when it is longer.
	    CharSequence displayName = TextUtils.ellipsize(sb, textPt, 180,
		    TextUtils.TruncateAt.END);
	    recipientsInput.setText(displayName);
	} else {
	    try {
		myNumber = AppUtils.getPhoneNumber(this);
		ArrayList<Recipient> newRecipients = new ArrayList<Recipient>();
		Recipient r = new Recipient();
		r.setName(getResources().getString(
			R.string.recipient_me));
		r.setNumber(AppUtils.formatPhoneNumber(myNumber));
		r.setSelf(true);
		newRecipients.add(r);
		recipientsInput.setText(r.getName());
		AppUtils.saveRecipients(this, newRecipients);
	    } catch (NoPhoneNumberException e) {

	    }
	}
    }

    private void setHiddenKeyboardMode() {
	getWindow().setSoftInputMode(
		WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
    }

    /**
     * Binds views and listeners. It must run before initMap and selectEmoticon, which use the
     * views bound here.
     */
    private void bindViews() {

	loadingView = findViewById(R.id.loading);
	progressText = (TextView) loadingView.findViewById(R.id.progress_text);
	progressText.setText(R.string.sending);
	turnOnGpsText = (TextView) findViewById(R.id.turn_on_gps);
	turnOnGpsParent = findViewById(R.id.turn_on_gps_parent);
	sendButton = findViewById(R.id.sendbutton);
	titleBarLogo = (ImageView) findViewById(R.id.title_bar_logo);
	messageInput = (EditText) findViewById(R.id.message);
	recipientsInput = (EditText) findViewById(R.id.edit_senderlist);



	staticMapView = (MapView) findViewById(R.id.static_map_view);
	heyTurnOnGpsText = (TextView) findViewById(R.id.hey_turnon_gps);
	locatingPhoneView = findViewById(R.id.locating_phone);
	imageProgressBar = findViewById(R.id.image_progress_bar);
	locatingTextView = findViewById(R.id.locating_text);
	emoticonView = findViewById(R.id.emoticon);
	happyButton = (ImageView) findViewById(R.id.imageView1);
	sadButton = (ImageView) findViewById(R.id.imageView2);
	winkButton = (ImageView) findViewById(R.id.imageView3);
	kissButton = (ImageView) findViewById(R.id.imageView4);
	angryButton = (ImageView) findViewById(R.id.imageView5);
	studiousButton = (ImageView) findViewById(R.id.imageView6);
	sendButton.setOnClickListener(this);
	recipientsInput.setOnClickListener(this);
	happyButton.setOnClickListener(this);
	sadButton.setOnClickListener(this);
	winkButton.setOnClickListener(this);
	kissButton.setOnClickListener(this);
	angryButton.setOnClickListener(this);
	studiousButton.setOnClickListener(this);
	// The span runs from where the underline string starts inside the full prompt string to that
	// index plus its length; for example, start 5 with length 11 covers 5 to 16. The underline
	// text must occur in the prompt and the view must hold that spannable text, otherwise the call
	// or the cast throws.
	Spannable textWithSpan = (Spannable) heyTurnOnGpsText.getText();
	textWithSpan.setSpan(gpsLinkSpan, getResources().getString(
		R.string.hey_turn_on_gps).indexOf(getResources().getString(
		R.string.hey_turn_on_gps_underline)), getResources().getString(
		R.string.hey_turn_on_gps).indexOf(
		getResources().getString(R.string.hey_turn_on_gps_underline))
		+ getResources().getString(R.string.hey_turn_on_gps_underline)
			.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
       // LinkMovementMethod is what makes the span respond to taps.
       heyTurnOnGpsText.setMovementMethod(LinkMovementMethod.getInstance());
	heyTurnOnGpsText.setText(textWithSpan);

	Spannable turnOnGpstextWithSpan = (Spannable) turnOnGpsText.getText();
	turnOnGpstextWithSpan.setSpan(gpsLinkSpan, getResources().getString(
		R.string.enable_gps)
		.indexOf(
			getResources().getString(R.string.enable_gps_underline)),
		getResources().getString(R.string.enable_gps).indexOf(
			getResources().getString(R.string.enable_gps_underline))
			+ getResources().getString(R.string.enable_gps_underline)
				.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

	turnOnGpsText.setMovementMethod(LinkMovementMethod.getInstance());
	turnOnGpsText.setText(turnOnGpstextWithSpan);

	// The message-field listener is added only in portrait, matching onMeasure, which resizes only
	// in portrait.
	if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
	    messageInput.setOnClickListener(new MessageClickListener(this));
	}
	locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);

	// Used only as a probe: a missing phone number switches the recipients hint to the
	// no-recipient text.
	try {
	    AppUtils.getPhoneNumber(this);
	} catch (NoPhoneNumberException e) {
	    recipientsInput.setHint(getResources().getString(
		    R.string.send_hint_no_recipient));
	}
    }

    /**
     * Required by MapActivity; this map never shows a route.
     */
    protected boolean isRouteDisplayed() {
	return false;
    }

    private GoogleAnalyticsTracker tracker;

    @Override
    protected void onDestroy() {
	if (tracker != null) {
	    tracker.stop();
	    tracker = null;
	}
	// Static, so it is cleared here to keep the next instance from showing this one's fix.
	lastLocation = null;
	stopRefreshTimer();
	clearViews();
	super.onDestroy();
    }

    /**
     * Drops view and helper references when the activity is destroyed. The static timer reference
     * is cleared too, because it would otherwise outlive this instance.
     */
    private void clearViews() {

	this.emoticonView = null;
	this.happyButton = null;
	this.sadButton = null;
	this.winkButton = null;
	this.kissButton = null;
	this.angryButton = null;
	this.angryButton = null;
	this.turnOnGpsText = null;
	this.uiHandler = null;
	this.heyTurnOnGpsText = null;
	this.locatingPhoneView = null;
	this.locatingTextView = null;
	this.refreshTask = null;
	this.staticMapView = null;
	this.messageInput = null;
	this.imageProgressBar = null;
	this.sendButton = null;
	this.gpsLinkSpan = null;
	refreshTimer = null;

    }

    @Override
    protected void onPause() {
	// Stopping here and nulling the timer makes onResume schedule a new one.
	stopRefreshTimer();

	super.onPause();

    }

    @Override
    protected void onStop() {
	// Location updates run only between onStart and onStop, while the screen is visible.
	removeLocationUpdates();
	FlurryAgent.onEndSession(this);
	super.onStop();
    }

    @Override
    protected void onStart() {
	super.onStart();
	requestLocationUpdates();
	FlurryAgent.onStartSession(this, "YOUR_FLURRY_API_KEY");
    }

    @Override
    public Object onRetainNonConfigurationInstance() {
	// Any non-null value works here; it only tells onCreate that this is a re-creation.
	return "";
    }

    @Override
    protected void onSaveInstanceState(final Bundle bundle) {
	// Coordinates are saved as integer microdegrees and only when a fix exists.
	if (lastLocation != null) {
	    bundle.putInt(BundleKeys.LATITUDE, lastLocation.getLatitudeE6());
	    bundle.putInt(BundleKeys.LONGITUDE, lastLocation.getLongitudeE6());
	}
	bundle.putInt(BundleKeys.EMOTICON_ID, selectedEmoticonId);
	bundle.putBoolean(BundleKeys.SENDING, sending);
	bundle.putBoolean(BundleKeys.SEND_SUCCEEDED, sendSucceeded);
	// In landscape the screen's own flag is saved; in portrait the input method's fullscreen state
	// is saved instead.
	if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
	    bundle.putBoolean(BundleKeys.FULLSCREEN_MODE, fullscreenMode);
	} else if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
	    InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
	    bundle.putBoolean(BundleKeys.FULLSCREEN_MODE, imm.isFullscreenMode());

	}
	super.onSaveInstanceState(bundle);
    }

    @Override
    protected void onRestoreInstanceState(final Bundle savedInstanceState) {
	final int emoticonId = savedInstanceState.getInt(BundleKeys.EMOTICON_ID);
	sending = savedInstanceState.getBoolean(BundleKeys.SENDING);
	sendSucceeded = savedInstanceState.getBoolean(BundleKeys.SEND_SUCCEEDED);
	// A send that finished before the restart is reported now, and showSendResult then leaves the
	// screen. An unfinished send shows the loading view again.
	if (sendSucceeded) {
	    showSendResult();
	    sendSucceeded = false;
	} else if (sending && loadingView != null) {
	    loadingView.setVisibility(View.VISIBLE);
	}

	selectEmoticon(emoticonId);

	final int lat = savedInstanceState.getInt(BundleKeys.LATITUDE, 0);
	final int lon = savedInstanceState.getInt(BundleKeys.LONGITUDE, 0);
	// Both coordinates must be non-zero to restore; for example, latitude 0 with longitude 5000000
	// is not restored.
	if (lat != 0 && lon != 0) {
	    final GeoPoint loc = new GeoPoint(lat, lon);
	    if (loc != null) {
		lastLocation = loc;
		showLocation(lastLocation);
	    }
	}
	if (savedInstanceState.getBoolean(BundleKeys.FULLSCREEN_MODE, false)) {
	    // Posts message code 2 to uiHandler after 1000 ms; CheckinHandler decides what that
	    // message does.
	    uiHandler.sendEmptyMessageDelayed(2, 1000);
	}

	super.onRestoreInstanceState(savedInstanceState);
    }
    /**
     * Given the current state, update the user interface so only the necessary
     * elements are visible.
     */
    final void updateUiState() {
	// Three states: no provider enabled, a provider with a known location, or a provider still
	// locating. A missing recipient list always disables the send button at the end.
	if (!isGpsEnabled() && !isNetworkEnabled()) {
	    locationToastPending = false;
	    hasFix = false;
	    // AppUtils.shouldReturnToMap decides whether, with both providers off, the screen returns
	    // to the main map instead of showing the disabled layout.
	    if (AppUtils.shouldReturnToMap(this)) {
		returnToMainMap();
		finish();
	    } else {

		if (locatingPhoneView != null) {

		    locatingPhoneView.setVisibility(View.VISIBLE);
		}
		if (imageProgressBar != null) {

		    imageProgressBar.setVisibility(View.GONE);
		}
		if (locatingTextView != null) {

		    locatingTextView.setVisibility(View.GONE);
		}
		if (emoticonView != null) {

		    emoticonView.setVisibility(View.VISIBLE);
		}

		if (heyTurnOnGpsText != null) {

		    heyTurnOnGpsText.setVisibility(View.VISIBLE);
		}
		if (turnOnGpsParent != null) {

		    turnOnGpsParent.setVisibility(View.GONE);
		}
		if (staticMapView != null) {

		    staticMapView.setVisibility(View.VISIBLE);
		}
		if (sendButton != null) {
		    sendButton.setEnabled(false);
		    sendButton.setBackgroundResource(R.drawable.send_disable);
		}
	    }
	} else {
	    if (lastLocation != null) {
		if (locatingPhoneView != null) {

		    locatingPhoneView.setVisibility(View.GONE);
		}

		if (turnOnGpsParent != null) {
		    // The turn-on-GPS bar is shown only when network location is on and GPS is off.
		    if (isGpsEnabled()) {

			turnOnGpsParent.setVisibility(View.GONE);
		    } else {
			turnOnGpsParent.setVisibility(View.VISIBLE);
		    }
		}

		if (staticMapView != null) {
		    staticMapView.setVisibility(View.VISIBLE);
		}

		if (sendButton != null) {
		    sendButton.setEnabled(true);
		    sendButton.setBackgroundResource(R.drawable.checkin_send);
		}

	    } else if (lastLocation == null) {

		if (locatingPhoneView != null) {

		    locatingPhoneView.setVisibility(View.VISIBLE);
		}

		if (imageProgressBar != null) {

		    imageProgressBar.setVisibility(View.VISIBLE);
		}

		if (locatingTextView != null) {

		    locatingTextView.setVisibility(View.VISIBLE);
		}

		// turnOnBar
		if (turnOnGpsParent != null) {
		    if (isGpsEnabled()) {
			turnOnGpsParent.setVisibility(View.GONE);
		    } else {
			turnOnGpsParent.setVisibility(View.VISIBLE);
		    }
		}

		// Just made visible above, so this holds whenever the view exists: the emoticons are
		// hidden and sending is blocked while locating.
		if (locatingPhoneView != null
			&& locatingPhoneView.getVisibility() == View.VISIBLE) {

		    if (emoticonView != null) {

			emoticonView.setVisibility(View.GONE);
		    }

		    if (heyTurnOnGpsText != null) {

			heyTurnOnGpsText.setVisibility(View.GONE);
		    }

		    if (sendButton != null) {
			sendButton.setEnabled(false);
			sendButton.setBackgroundResource(R.drawable.send_disable);
		    }
		}
		if (staticMapView != null) {

		    staticMapView.setVisibility(View.VISIBLE);
		}
		hasFix = false;
	    }
	    // With at least one provider enabled, the toast timer stops here, including when called
	    // from a timer tick through showLocationToast.
	    stopRefreshTimer();
	}

	// no listed recipients condition
	if (AppUtils.getRecipients(this) == null) {
	    // Runs last, so it overrides the enabled send button set in the branches above.
	    if (sendButton != null) {
		sendButton.setEnabled(false);
		sendButton.setBackgroundResource(R.drawable.send_disable);
	    }
	}

    }

    /**
     * Any exception from the location service counts as disabled rather than propagating.
     */
    final boolean isGpsEnabled() {
	boolean isGpsOn = false;
	final LocationManager localLocationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
	try {
	    isGpsOn = localLocationManager
		    .isProviderEnabled(LocationManager.GPS_PROVIDER);
	} catch (Exception localException) {
	    isGpsOn = false;
	}
	return isGpsOn;
    }

    final boolean isNetworkEnabled() {
	boolean isNetworkOn = false;
	final LocationManager localLocationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
	try {
	    isNetworkOn = localLocationManager
		    .isProviderEnabled(LocationManager.NETWORK_PROVIDER);
	} catch (Exception localException) {
	    isNetworkOn = false;
	}
	return isNetworkOn;
    }

    @Override
    public void onClick(final View view) {
	switch (view.getId()) {

	case R.id.imageView1:
	case R.id.imageView2:
	case R.id.imageView3:
	case R.id.imageView4:
	case R.id.imageView5:
	case R.id.imageView6:
	    selectEmoticon(view.getId());
	    break;

	case R.id.sendbutton:
	case R.id.hidden_sendbutton:
	    // The first send opens the terms screen (request 3); onActivityResult then records
	    // acceptance and starts the check-in.
	    if (AppStorage.getInstance().load("first_tos", this) == null) {
		startActivityForResult(new Intent(this, FirstTimeTermsOfServiceActivity.class), 3);
	    } else {
		startCheckIn();
	    }

	    break;

	case R.id.edit_senderlist:
	    // Request codes: 0 location settings, 1 recipients editor, 3 terms; onActivityResult
	    // handles each by code.
	    startActivityForResult(new Intent(this, EditRecipientsActivity.class), 1);
	    break;
	case R.id.turn_on_gps:
	    startActivityForResult(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS), 0);
	    break;

	default:
	    break;
	}

    }

    private void startCheckIn() {
	// A new task starts only when none is running, so only one task is tracked.
	if (checkInTask != null
		&& checkInTask.getStatus() == AsyncTask.Status.RUNNING) {
	    return;
	}
	checkInTask = new CheckInTask();
	checkInTask.execute();
    }

    @Override
    protected void onActivityResult(final int requestCode,
	    final int resultCode, final Intent data) {

	switch (requestCode) {
	case 0:
	    updateUiState();
	    break;

	case 3:
	    if (resultCode == RESULT_OK) {
		// Once "first_tos" is stored, later sends skip the terms screen.
		AppStorage.getInstance().save("first_tos", "true", this);
		startCheckIn();

	    }
	    break;

	case 1:

	    // The recipients editor returns 1 when the list changed; any other result leaves the field
	    // as it was.
	    if (1 == resultCode) {
		loadRecipients();
	    }
	    break;

	default:
	    break;
	}
	super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Hides the keyboard, resets all six icons to unselected, then highlights the chosen one and
     * sets emoticonIndex from 1 (imageView1) to 6 (imageView6). An unknown id leaves every icon
     * unselected and emoticonIndex unchanged.
     */
    private void selectEmoticon(final int emoticonId) {
	InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
	imm.hideSoftInputFromWindow(messageInput.getWindowToken(), 0);

	selectedEmoticonId = emoticonId;

	happyButton.setImageResource(R.drawable.happy);
	sadButton.setImageResource(R.drawable.sad);
	winkButton.setImageResource(R.drawable.wink);
	kissButton.setImageResource(R.drawable.kiss);
	angryButton.setImageResource(R.drawable.angry);
	studiousButton.setImageResource(R.drawable.studious);

	switch (emoticonId) {
	case R.id.imageView1:
	    happyButton.setImageResource(R.drawable.happy_s);
	    emoticonIndex = 1;
	    break;
	case R.id.imageView2:
	    sadButton.setImageResource(R.drawable.sad_s);
	    emoticonIndex = 2;
	    break;
	case R.id.imageView3:
	    winkButton.setImageResource(R.drawable.wink_s);
	    emoticonIndex = 3;
	    break;
	case R.id.imageView4:
	    kissButton.setImageResource(R.drawable.kiss_s);
	    emoticonIndex = 4;
	    break;
	case R.id.imageView5:
	    angryButton.setImageResource(R.drawable.angry_s);
	    emoticonIndex = 5;
	    break;
	case R.id.imageView6:
	    studiousButton.setImageResource(R.drawable.studious_s);
	    emoticonIndex = 6;
	    break;
	default:
	    break;
	}
	// Set after the keyboard is hidden, so the resize that follows does not switch onMeasure to
	// the compact layout.
	emoticonSelecting = true;
    }

    /**
     * Ends a send on the UI thread. Success shows a short toast, sets result 10 and returns to the
     * main map. Failure shows a long toast and stays so the user can retry.
     */
    private void showSendResult() {

	if (loadingView != null) {
	    loadingView.setVisibility(View.GONE);
	}

	sending = false;
	if (sendSucceeded) {
	    Toast.makeText(this,
		    getResources().getString(R.string.check_in_sent),
		    Toast.LENGTH_SHORT).show();
	    setResult(10, new Intent());
	    returnToMainMap();
	    finish();
	} else {
	    Toast
		    .makeText(
			    this,
			    getResources().getString(
				    R.string.check_in_sent_failed),
			    Toast.LENGTH_LONG).show();
	}
    }

    private void returnToMainMap() {
	// The check-in flag is set before MainMapActivity starts.
	AppUtils.setCheckinFlag(this, true);
	startActivity(new Intent(this, MainMapActivity.class));
    }

  

    /**
     * Static, so one timer reference is shared by every instance; any instance's stopRefreshTimer
     * cancels it.
     */
    private static Timer refreshTimer;

    @Override
    protected Dialog onCreateDialog(final int id) {
	return null;
    }

    private final int windowModeNone = 0;
    private final int windowModeAdjust = 3;

    private void startRefreshTimer() {
	refreshTask = new RefreshTimerTask(this, new Handler());
	refreshTimer = new Timer();
	refreshTimer.scheduleAtFixedRate(refreshTask, 10000L, 30000L);
    }

    /**
     * Show the location toast popup when appropriate.
     */
    final void showLocationToast() {
      // Once a location exists, each tick first refreshes the UI, and updateUiState stops this
      // timer.
      if (lastLocation != null) {
	updateUiState();
      }
      // && binds tighter than ||, so this reads (no location, or both providers off) and not
      // pending. Example: pending false with no location shows the toast, and pending true skips
      // this block so only the one below shows.
      if (((lastLocation == null)
		    || (!isGpsEnabled())
		    && (!isNetworkEnabled()))
		    && (!locationToastPending)) {
      Toast localToast = Toast.makeText(DirectCheckinActivity.this, getResources().getString(
		    R.string.location_toast), Toast.LENGTH_SHORT);
		localToast.setGravity(Gravity.CENTER, 0, 0);
		localToast.show();
      }
      if (locationToastPending) {
      Toast localToast = Toast.makeText(DirectCheckinActivity.this, getResources().getString(
		    R.string.location_toast), Toast.LENGTH_SHORT);
		localToast.setGravity(Gravity.CENTER, 0, 0);
		localToast.show();
      }
    }


    /**
     * Helper method for stopping the location toast update mechanism.
     */
    private void stopRefreshTimer() {
	// Both the task and the timer are cancelled; purge drops cancelled tasks, and nulling lets
	// onResume create a fresh timer.
	if (refreshTask != null) {
	    refreshTask.cancel();
	    refreshTask = null;
	}
	if (refreshTimer != null) {
	    refreshTimer.cancel();
	    refreshTimer.purge();
	    refreshTimer = null;
	}
    }

    private void bindMapView() {
	initMap();
    }

    /**
     * Shows the given location on the map, together with its accuracy circle.
     */
    final void showLocation(final GeoPoint point) {
	// Marks the fix and stops the toast timer before the UI refresh, so updateUiState sees hasFix
	// already set.
	hasFix = true;
	stopRefreshTimer();
	updateUiState();
	OverlayItem item = new OverlayItem(point, "", "");
	currentLocationOverlay.clear();
	currentLocationOverlay.addOverlay(item);
	// Leaves only the current-location marker; the accuracy overlay is added again below after the
	// map is adjusted.
	overlays.clear();
	overlays.add(currentLocationOverlay);
	mapController.animateTo(point);
	if (staticMapView != null) {
	    // mapZoom is truncated to an int, and the title bar's measured height is passed along with
	    // it.
	    AppUtils.adjustMapView(this, (int) mapZoom, staticMapView,
		    titleBarLogo.getMeasuredHeight(), false);
	    accuracyOverlay = new AccuracyOverlay();
	    staticMapView.getOverlays().add(accuracyOverlay);
	}
	// After a fix, timer ticks no longer show the pending toast.
	locationToastPending = false;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
	boolean result = false;
	// Only the first press of Back, not key repeats, goes to the main map and finishes; the event
	// is then consumed.
	if ((keyCode == KeyEvent.KEYCODE_BACK)
		&& (event.getRepeatCount() == 0)) {
	    returnToMainMap();
	    finish();
	    result = true;
	} else {
	    result = super.onKeyDown(keyCode, event);
	}

	return result;
    }

}
