/*
 * Shows the device's location on a Google map, reacts to whether the GPS and network location
 * providers are on, and leads the user to check-in or to a sign-in flow. onResume resets the
 * static isLocating flag, calls updateLocationState to pick which prompts are visible, registers
 * listeners for each enabled provider and starts a timer whose ticks call showLocationToast on the
 * main thread. When the static userPoint is set, showUserLocation redraws a marker overlay and a
 * HaloOverlay around that point and ends the locating state. SignInTask computes a set of outcome
 * flags in signIn and onPostExecute turns them into the next screen. onPause stops only the timer;
 * location updates are removed in onDestroy.
 */
package com.cydalix.finder.mobile;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.drawable.Drawable;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.text.Spannable;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.maps.GeoPoint;
import com.google.android.maps.MapActivity;
import com.google.android.maps.MapController;
import com.google.android.maps.MapView;
import com.google.android.maps.Overlay;
import com.google.android.maps.OverlayItem;
import com.google.android.maps.Projection;
import com.cydalix.finder.mobile.exception.FinderApiException;
import com.cydalix.finder.mobile.exception.MsisdnBlockedException;
import com.cydalix.finder.mobile.exception.MsisdnInvalidException;
import com.cydalix.finder.mobile.exception.NetworkException;
import com.cydalix.finder.mobile.exception.NoPhoneNumberException;
import com.cydalix.finder.mobile.model.SignUpInfo;
import com.cydalix.finder.mobile.msisdn.MSISDNErrorActivity;
import com.cydalix.finder.mobile.msisdn.SignUpMsisdnActivity;
import com.cydalix.finder.mobile.ui.CurrentLocationOverlay;
import com.cydalix.finder.mobile.util.AppUtils;
import com.cydalix.finder.mobile.util.AssetLookup;
import com.cydalix.finder.mobile.util.BackgroundTask;
import com.cydalix.finder.mobile.util.FinderApi;
import com.cydalix.finder.mobile.util.logging.Logger;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

public class MainMapActivity extends MapActivity implements View.OnClickListener {
    /**
     * Static display density, set in onCreate before any layout call; applyOrientationLayout
     * multiplies its fixed sizes by it, e.g. density 1.5 turns the portrait title height 50 into
     * 75 pixels.
     */
    private static float density;
    /**
     * Assigned in the static initializer; saveMapScreenshot deletes any file of this name and
     * writes the new JPEG under getFilesDir() with it.
     */
    private static String screenshotFileName;
    private static final String TAG = MainMapActivity.class.getSimpleName();
    private Drawable blueDotDrawable;
    private ImageView checkInButton;
    private CurrentLocationOverlay currentLocationOverlay;
    private TextView heyTurnOnGpsText;
    private HaloOverlay haloOverlay;
    View locatingPhoneView;
    private View locatingTextParent;
    private MapController mapController;
    MapView mapView;
    private List<Overlay> overlays;
    private TextView turnOnGpsText;
    private final Logger logger = Logger.getLogger("com.cydalix.finder.mobile");
    private ImageView findMyFamilyButton;
    private View turnOnGpsParent;
    private ImageView titleBarLogo;
    private View emoticonView;
    /**
     * Cast to int and passed to AppUtils.rotateMap each time showUserLocation runs.
     */
    float bearing;
    View youAreHereParent;
    /**
     * Reused by HaloOverlay.draw as the target of projection.toPixels, so no Point is allocated
     * per frame.
     */
    private final Point userPointPixel = new Point();
    private float haloRadius = 80.0F;
    private Paint haloPaint = new Paint();
    /**
     * Pixel position of the halo's edge point, filled by projection.toPixels in HaloOverlay.draw
     * and compared with userPointPixel to get the radius.
     */
    private final Point haloPixel = new Point();
    /**
     * Read from the "paid_app_checkin_clicked" intent extra in onCreate; it decides which options
     * menu onCreateOptionsMenu builds.
     */
    private boolean isPaidCheckin = false;
    /**
     * Set true by updateLocationState when no provider is enabled and reset to false by
     * showUserLocation; while true, check-in taps are ignored and applyOrientationLayout shows the
     * pressed drawable.
     */
    private boolean checkinDisabled = false;
    /**
     * Sent with check-in and with broadcastLocationUpdate under "Checkin location"; when it is
     * null, the check-in intent carries "User Located" false instead.
     */
    Location lastLocation;
    private boolean unusedFlag = false;
    private LocationManager locationManager;
    private com.google.android.apps.analytics.GoogleAnalyticsTracker analytics;

    /**
     * A null refreshTimer tells onResume to schedule a new timer; stopRefreshTimer cancels and
     * nulls both fields so the next resume starts a fresh one.
     */
    private TimerTask refreshTask;
    private Timer refreshTimer;

    /**
     * Shown by SignInTask.onPreExecute and hidden again only when sign-in fails.
     */
    private View updatingView;

    private MenuItem.OnMenuItemClickListener learnMoreListener;

    private MenuItem.OnMenuItemClickListener locateListener;
    private MenuItem.OnMenuItemClickListener aboutListener;

    private ClickableSpan gpsLinkSpan;
    private LocationListener gpsListener;

    private LocationListener networkListener;

    private final int NO_MESSAGE = 0;
    /**
     * What-code posted to handler one second after showUserLocation runs; teardown removes any
     * pending copy so none is delivered after the activity is torn down.
     */
    private final int MSG_LOCATION_TIMEOUT = 1;

    SignInTask signInTask;

    private View overlayView;

    /**
     * Static, so it is shared by every instance and outlives a recreated activity until onDestroy
     * or releaseResources clears it; null means no location has been shown yet.
     */
    static GeoPoint userPoint;
    /**
     * Static and true at start; onResume sets it true, while showUserLocation and the no-provider
     * branch of updateLocationState set it false, and showLocationToast reads it.
     */
    static boolean isLocating = true;
    private boolean paidMode = false;

    Handler handler = new MainMapHandler(this);

    /**
     * Listener objects are built once per activity so the same instances registered with
     * requestLocationUpdates in onResume can later be handed to removeUpdates, which matches
     * listeners by instance.
     */
    public MainMapActivity() {
        learnMoreListener = new LearnMoreMenuListener(this);
        locateListener = new LocateMenuListener(this);
        aboutListener = new AboutMenuListener(this);
        gpsLinkSpan = new GpsLinkSpan(this);
        gpsListener = new GpsLocationListener(this);
        networkListener = new NetworkLocationListener(this);
    }

    static {
        screenshotFileName = "location_screenshot.jpeg";
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Content must be set before any findViewById below, otherwise each lookup returns null.
        setContentView(R.layout.main_map_screen);
        mapView = (MapView) findViewById(R.id.main_map_view);
        titleBarLogo = (ImageView) findViewById(R.id.title_bar_logo);

        // application specific init views etc.
        turnOnGpsText = (TextView) findViewById(R.id.turn_on_gps);
        turnOnGpsParent = findViewById(R.id.turn_on_gps_parent);
        locatingTextParent = findViewById(R.id.locating_text_parent);
        youAreHereParent = findViewById(R.id.you_arehere_parent);
        emoticonView = findViewById(R.id.emoticon);
        heyTurnOnGpsText = (TextView) findViewById(R.id.hey_turnon_gps);
        locatingPhoneView = findViewById(R.id.locating_phone);
        checkInButton = (ImageView) findViewById(R.id.checkin_button);
        findMyFamilyButton = (ImageView) findViewById(R.id.find_my_family);
        checkInButton.setOnClickListener(this);
        findMyFamilyButton.setOnClickListener(this);

        // application specific init.
        locationManager = (LocationManager) getSystemService(LOCATION_SERVICE);
        // The span offsets are computed on the resource strings, not on the view's text, so the
        // layout must put exactly R.string.enable_gps in this view; e.g. for a text "Tap here to
        // enable" with underline "here", the span covers 4 to 8.
        Spannable spannable = (Spannable) turnOnGpsText.getText();
        spannable.setSpan(gpsLinkSpan, this.getResources().getString(R.string.enable_gps)
                .indexOf(this.getResources().getString(R.string.enable_gps_underline)), this.getResources()
                .getString(R.string.enable_gps).indexOf(this.getResources().getString(R.string.enable_gps_underline))
                + this.getResources().getString(R.string.enable_gps_underline).length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        // LinkMovementMethod is what delivers taps on the text to gpsLinkSpan; without it the
        // ClickableSpan never fires.
        turnOnGpsText.setMovementMethod(LinkMovementMethod.getInstance());
        turnOnGpsText.setText(spannable);

        // Same span setup for the larger no-provider prompt, sharing the one gpsLinkSpan instance
        // with the first text.
        Spannable spannable2 = (Spannable) heyTurnOnGpsText.getText();
        spannable2.setSpan(gpsLinkSpan, this.getResources().getString(R.string.hey_turn_on_gps)
                .indexOf(this.getResources().getString(R.string.hey_turn_on_gps_underline)), this.getResources()
                .getString(R.string.hey_turn_on_gps).indexOf(this.getResources().getString(R.string.hey_turn_on_gps_underline))
                + this.getResources().getString(R.string.hey_turn_on_gps_underline).length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        heyTurnOnGpsText.setMovementMethod(LinkMovementMethod.getInstance());
        heyTurnOnGpsText.setText(spannable2);
        
        // setupMap caches mapController for showUserLocation, and setupOverlays captures the map's
        // overlay list; both need mapView bound above.
        setupMap();
        setupOverlays();

        DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);
        // Density must be stored before applyOrientationLayout runs, since every size it sets is
        // scaled by it.
        density = metrics.density;

        // Landscape sizes are applied at creation; in portrait the XML layout is kept unless paid
        // mode below relayouts it.
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE)
            applyOrientationLayout();

        updatingView = findViewById(R.id.updating_screen);
        
        // create the tracker
        analytics = com.google.android.apps.analytics.n.a();
        analytics.a("UA-XXXXXXX-X", 10, this);
        
        // Only intents that carry the extra choose a mode; without it neither paid nor sign-up
        // tracking runs and isPaidCheckin stays false.
        if(getIntent().hasExtra("paid_app_checkin_clicked")) // paid mode
        {
            isPaidCheckin = getIntent().getBooleanExtra("paid_app_checkin_clicked", false);
            Map<String,String> flurryParams = new HashMap<String,String>();
            flurryParams.put("Main Map Event", new Date().toString());
            
            if(isPaidCheckin)
            {
                paidMode = true;
                // Paid mode relayouts in either orientation, not only in landscape as above.
                applyOrientationLayout();
                // send screen view
                analytics.a("/paidMainMap");
                // add flurry event
                com.flurry.android.ai.a("Paid Main Map Event", flurryParams);
            }
            else
            {
                analytics.a("/signUpMainMap");
                // add flurry event
                com.flurry.android.ai.a("Sign up Main Map Event", flurryParams);
            }
        }
    }

    // Menu Options.
    // -------------------

    @Override
    public boolean onCreateOptionsMenu(Menu options) {
        // Paid users get the shared menu from AppUtils; everyone else gets three items, each wired
        // to its own listener built in the constructor.
        if (isPaidCheckin)
            AppUtils.addOptionsMenu(this, options, false);
        else {
            MenuItem learnMore = options.add(R.string.learn_more_menu);
            learnMore.setOnMenuItemClickListener(learnMoreListener);
            learnMore.setIcon(R.drawable.menu_learn);

            MenuItem locate = options.add(R.string.locate_menu);
            locate.setOnMenuItemClickListener(locateListener);
            locate.setIcon(R.drawable.menu_locate);

            MenuItem about = options.add(R.string.about_menu);
            about.setOnMenuItemClickListener(aboutListener);
            about.setIcon(R.drawable.menu_about);
        }

        return super.onCreateOptionsMenu(options);
    }

    // -------------------

    void startSignInTask() {
        // A task still reporting RUNNING is cancelled and dropped first; a new SignInTask instance
        // is then created and executed on every call.
        if ((signInTask != null) && (signInTask.getStatus() == BackgroundTask.TaskStatus.RUNNING)) {
            signInTask.cancel(true);
            signInTask = null;
        }
        signInTask = new SignInTask();
        signInTask.execute(new Void[0]);
    }

    @Override
    protected void onResume() {
        // Locating starts true on each resume so showLocationToast treats the screen as still
        // waiting until showUserLocation or the no-provider branch ends it.
        isLocating = true;
        updateLocationState();

        boolean gpsProvider = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
        boolean networkProvider = locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);

        // Minimum time 0 and distance 0 ask each enabled provider for every update it produces; a
        // disabled provider gets no listener.
        if(gpsProvider)
            locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, (long) 0, (float) 0, gpsListener);

        if(networkProvider)
            locationManager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, (long) 0, (float) 0, networkListener);

        // onPause nulls the timer through stopRefreshTimer, so this guard schedules exactly one
        // timer per resume instead of stacking them.
        if (refreshTimer == null) {
            // This Handler is created on the main thread, so work the Timer thread posts to it
            // runs on the main thread.
            Handler handler = new Handler();
            refreshTask = new MainMapRefreshTimerTask(this, handler);
            refreshTimer = new Timer();
            // First tick after 10 seconds, then every 30 seconds at a fixed rate until
            // stopRefreshTimer cancels it.
            refreshTimer.scheduleAtFixedRate(refreshTask, 10000L, 30000L);
        }

        super.onResume();
    }
    
    /**
     * Same teardown as onDestroy without the super call: removes updates, drops the pending
     * timeout message, cancels sign-in and clears view, map and location references, including the
     * static userPoint.
     */
    private void releaseResources() {
        if(locationManager != null) {
            // An IllegalArgumentException from removeUpdates is ignored so the rest of the
            // teardown still runs.
            try {
                locationManager.removeUpdates(gpsListener);
                locationManager.removeUpdates(networkListener);
            } catch (IllegalArgumentException ex) { }
        }

        handler.removeMessages(MSG_LOCATION_TIMEOUT);

        if (signInTask != null) {
            signInTask.cancel(true);
            signInTask = null;
        }

        mapView = null;

        gpsListener = null;
        networkListener = null;
        haloPaint = null;
        blueDotDrawable = null;
        emoticonView = null;
        heyTurnOnGpsText = null;
        currentLocationOverlay = null;
        // Clearing the static point makes the next instance start in the locating state rather
        // than drawing an old position.
        userPoint = null;
        locatingPhoneView = null;
        locatingTextParent = null;
        locationManager = null;
        mapController = null;
        overlays = null;
        haloOverlay = null;
        gpsLinkSpan = null;
        turnOnGpsText = null;
        overlayView = null;
        youAreHereParent = null;
        lastLocation = null;
        
        if (analytics != null) {
            analytics.d();
            analytics = null;
        }
    }

    @Override
    protected void onPause() {
        // Only the refresh timer stops here; the location listeners stay registered while paused
        // and are removed in onDestroy.
        stopRefreshTimer();
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        
        // Listeners are removed before the fields holding them are nulled below, because
        // removeUpdates needs the registered instances.
        if(locationManager != null) {
            try {
                locationManager.removeUpdates(gpsListener);
                locationManager.removeUpdates(networkListener);
            } catch (IllegalArgumentException ex) { }
        }

        // Drops the pending location-timeout message so handler does not act on a destroyed
        // activity.
        handler.removeMessages(MSG_LOCATION_TIMEOUT);

        if (signInTask != null) {
            signInTask.cancel(true);
            signInTask = null;
        }

        mapView = null;

        gpsListener = null;
        networkListener = null;
        haloPaint = null;
        blueDotDrawable = null;
        emoticonView = null;
        heyTurnOnGpsText = null;
        currentLocationOverlay = null;
        userPoint = null;
        locatingPhoneView = null;
        locatingTextParent = null;
        locationManager = null;
        mapController = null;
        overlays = null;
        haloOverlay = null;
        gpsLinkSpan = null;
        turnOnGpsText = null;
        overlayView = null;
        youAreHereParent = null;
        lastLocation = null;
        
        if (analytics != null) {
            analytics.d();
            analytics = null;
        }
        
        // super.onDestroy runs last, after all of this class's own state is released.
        super.onDestroy();
    }
    
    /**
     * Repeats onCreate's view lookups, click wiring and GPS-link spans, but does not touch the
     * map, overlays or density.
     */
    private void bindViews() {
        mapView = (MapView) findViewById(R.id.main_map_view);
        titleBarLogo = (ImageView) findViewById(R.id.title_bar_logo);

        // application specific init views etc.
        turnOnGpsText = (TextView) findViewById(R.id.turn_on_gps);
        turnOnGpsParent = findViewById(R.id.turn_on_gps_parent);
        locatingTextParent = findViewById(R.id.locating_text_parent);
        youAreHereParent = findViewById(R.id.you_arehere_parent);
        emoticonView = findViewById(R.id.emoticon);
        heyTurnOnGpsText = (TextView) findViewById(R.id.hey_turnon_gps);
        locatingPhoneView = findViewById(R.id.locating_phone);
        checkInButton = (ImageView) findViewById(R.id.checkin_button);
        findMyFamilyButton = (ImageView) findViewById(R.id.find_my_family);
        checkInButton.setOnClickListener(this);
        findMyFamilyButton.setOnClickListener(this);

        // application specific init.
        locationManager = (LocationManager) getSystemService(LOCATION_SERVICE);
        Spannable spannable = (Spannable) turnOnGpsText.getText();
        spannable.setSpan(gpsLinkSpan, this.getResources()
                .getString(R.string.enable_gps)
                .indexOf(this.getResources().getString(R.string.enable_gps_underline)),
                this.getResources().getString(R.string.enable_gps)
                        .indexOf(this.getResources().getString(R.string.enable_gps_underline))
                        + this.getResources().getString(R.string.enable_gps_underline).length(),
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        turnOnGpsText.setMovementMethod(LinkMovementMethod.getInstance());
        turnOnGpsText.setText(spannable);

        Spannable spannable2 = (Spannable) heyTurnOnGpsText.getText();
        spannable2.setSpan(gpsLinkSpan, this.getResources().getString(R.string.hey_turn_on_gps)
                .indexOf(this.getResources().getString(R.string.hey_turn_on_gps_underline)),
                this.getResources().getString(R.string.hey_turn_on_gps)
                        .indexOf(this.getResources().getString(R.string.hey_turn_on_gps_underline))
                        + this.getResources().getString(R.string.hey_turn_on_gps_underline).length(),
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        heyTurnOnGpsText.setMovementMethod(LinkMovementMethod.getInstance());
        heyTurnOnGpsText.setText(spannable2);
    }

    private void setupMap() {
        AppUtils.setupMapView(mapView, 2001);
        // Both zoom-control calls are turned off, so the map shows no zoom buttons.
        mapView.displayZoomControls(false);
        mapView.setBuiltInZoomControls(false);
        // Cached so showUserLocation can animate the map to each new point.
        mapController = mapView.getController();
    }

    private void setupOverlays() {
        // This is the list the map draws from, so showUserLocation clears and refills it directly.
        overlays = mapView.getOverlays();
        blueDotDrawable = getResources().getDrawable(R.drawable.blue_dot);
        // One marker overlay is created here and reused; showUserLocation empties it before adding
        // each new point.
        currentLocationOverlay = new CurrentLocationOverlay(blueDotDrawable);
    }

    /**
     * Ends each call with exactly two overlays, the marker then a new halo, because the list is
     * cleared before both are added; overlays are drawn in list order, so the halo paints over the
     * marker.
     */
    final void showUserLocation(GeoPoint userPoint) {
        OverlayItem overlayitem = new OverlayItem(userPoint, "", "");
        currentLocationOverlay.clear();
        mapView.setVisibility(View.VISIBLE);

        currentLocationOverlay.addOverlay(overlayitem);
        overlays.clear();
        overlays.add(currentLocationOverlay);
        // Pans smoothly to the point instead of jumping, using the controller cached in setupMap.
        mapController.animateTo(userPoint);

        if (mapView != null)
            AppUtils.rotateMap(this, (int) bearing, mapView, titleBarLogo.getMeasuredHeight(), false);

        haloOverlay = new HaloOverlay();
        mapView.getOverlays().add(haloOverlay);
        // With GPS off the point came from the network provider, so the turn-on-GPS prompt is
        // shown.
        if (!locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
            turnOnGpsParent.setVisibility(View.VISIBLE);
        }
        
        // Queues the location-timeout message one second after the point is drawn.
        handler.sendEmptyMessageDelayed(MSG_LOCATION_TIMEOUT, 1000);

        // adjust the checkin if needed
        checkinDisabled = false;
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE)
            checkInButton.setBackgroundResource(R.drawable.check_in_ls);
        else
            checkInButton.setBackgroundResource(R.drawable.check_in);

        // Clearing the flag here is what lets showLocationToast and the refresh timer stop once a
        // point is on the map.
        isLocating = false;
    }

    // updates the location state based on all flags
    final void updateLocationState() {
        boolean gpsProvider = false;
        boolean networkProvider = false;

        // Any exception from the provider queries is swallowed and leaves both flags false, which
        // selects the no-provider screen.
        try {
            gpsProvider = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
            networkProvider = locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
        } catch (Exception ex) {
        }

        if (gpsProvider || networkProvider) {
            // check if the location was received

            if (userPoint == null) {
                // locating phone (still waiting)
                youAreHereParent.setVisibility(View.GONE);
                mapView.setVisibility(View.VISIBLE);
                turnOnGpsParent.setVisibility(View.GONE);
                locatingTextParent.setVisibility(View.VISIBLE);
                emoticonView.setVisibility(View.GONE);
                heyTurnOnGpsText.setVisibility(View.GONE);
            } else if (userPoint != null) {
                youAreHereParent.setVisibility(View.VISIBLE);
                mapView.setVisibility(View.VISIBLE);

                if (gpsProvider)
                    turnOnGpsParent.setVisibility(View.GONE);
                else
                    turnOnGpsParent.setVisibility(View.VISIBLE);

                // Skips redrawing the map and overlays when the activity is already finishing.
                if (!this.isFinishing())
                    showUserLocation(userPoint);

                locatingTextParent.setVisibility(View.GONE);
                emoticonView.setVisibility(View.GONE);
                heyTurnOnGpsText.setVisibility(View.GONE);
            }

            // Runs for both provider-on branches; at onResume no timer exists yet, so the timer
            // created afterwards keeps ticking until a later call from showLocationToast, which
            // only happens once userPoint is set.
            stopRefreshTimer();
        } else {
            // no location provider is enabled
            isLocating = false;
            mapView.setVisibility(View.VISIBLE);
            turnOnGpsParent.setVisibility(View.GONE);
            locatingTextParent.setVisibility(View.GONE);
            youAreHereParent.setVisibility(View.GONE);
            emoticonView.setVisibility(View.VISIBLE);
            heyTurnOnGpsText.setVisibility(View.VISIBLE);
            checkinDisabled = true;
            // Relayouts so the check-in button switches to its disabled drawable for the current
            // orientation.
            applyOrientationLayout();
        }
    }

    @Override
    protected boolean isRouteDisplayed() {
        // MapActivity requires this answer; the screen never shows a route.
        return false;
    }

    /**
     * Same registration as onResume: each enabled provider gets its listener with zero minimum
     * time and distance.
     */
    private void registerLocationListeners() {
        boolean gpsProvider = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
        boolean networkProvider = locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);

        if(gpsProvider)
            locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, (long) 0, (float) 0, gpsListener);

        if(networkProvider)
            locationManager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, (long) 0, (float) 0, networkListener);
    }
    
    /**
     * Same removal as in teardown, ignoring IllegalArgumentException from removeUpdates.
     */
    private void unregisterLocationListeners() {
        if(locationManager != null) {
            try {
                locationManager.removeUpdates(gpsListener);
                locationManager.removeUpdates(networkListener);
            } catch (IllegalArgumentException ex) { }
        }
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
        // Tapping Find My Family records the tap and then restarts sign-in, cancelling a task that
        // is still running.
        case R.id.find_my_family:

            analytics.a("Clicked Events", "Find My Family Tapped", "Clicked", 1);

            // flurry event
            Map<String, String> flurryParams = new HashMap<String, String>();
            flurryParams.put("Find My Family Tapped", new Date().toString());
            com.flurry.android.ai.a("Find My Family Tapped", flurryParams);

            if ((signInTask != null) && (signInTask.getStatus() == BackgroundTask.TaskStatus.RUNNING)) {
                signInTask.cancel(true);
                signInTask = null;
            }
            signInTask = new SignInTask();
            signInTask.execute(new Void[0]);
            break;
        case R.id.checkin_button:
            // Check-in opens only while enabled; the intent says whether a location is attached
            // and, if so, carries lastLocation.
            if (checkinDisabled == false) {
                Intent checkIn = new Intent(this, CheckInActivity.class);
                if (lastLocation != null) {
                    checkIn.putExtra("User Located", true);
                    checkIn.putExtra("Checkin location", lastLocation);
                } else
                    checkIn.putExtra("User Located", false);
                startActivity(checkIn);
            }
            break;
        case R.id.turn_on_gps:
            // Opens the system location-source settings screen with request code 0.
            Intent intent = new Intent("android.settings.LOCATION_SOURCE_SETTINGS");
            startActivityForResult(intent, 0);
            break;
        default:
            break;
        }
    }

    /**
     * Same cancel-then-start sequence as startSignInTask.
     */
    private void restartSignInTask() {
        if ((signInTask != null) && (signInTask.getStatus() == BackgroundTask.TaskStatus.RUNNING)) {
            signInTask.cancel(true);
            signInTask = null;
        }
        signInTask = new SignInTask();
        signInTask.execute(new Void[0]);
    }

    /**
     * Same check-in launch as the check-in branch of onClick.
     */
    private void startCheckIn() {
        if (checkinDisabled == false) {
            Intent checkIn = new Intent(this, CheckInActivity.class);
            if (lastLocation != null) {
                checkIn.putExtra("User Located", true);
                checkIn.putExtra("Checkin location", lastLocation);
            } else
                checkIn.putExtra("User Located", false);
            startActivity(checkIn);
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Re-applies the sizes and drawables for the orientation now in effect.
        applyOrientationLayout();
    }

    /**
     * Sets fixed sizes scaled by density for each orientation; with density 2.0, portrait gives a
     * 100 px title, a 218 px check-in button and 140 px bottom margins, and landscape gives 80 px,
     * 210 px and 70 px. Any other orientation value leaves the layout untouched.
     */
    private void applyOrientationLayout() {
        RelativeLayout.LayoutParams rparams;
        LinearLayout.LayoutParams lparams;

        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            // set attributes on title bar.
            lparams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT,
                    (int) (50 * density));
            titleBarLogo.setLayoutParams(lparams);
            titleBarLogo.setAdjustViewBounds(true);
            titleBarLogo.setBackgroundResource(R.drawable.map_top);

            // set attributes on map view
            rparams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.FILL_PARENT,
                    RelativeLayout.LayoutParams.WRAP_CONTENT);
            rparams.setMargins(0, 0, 0, (int) (70 * density));
            rparams.addRule(RelativeLayout.BELOW, R.id.you_here_parent);
            mapView.setLayoutParams(rparams);

            // set attributes on check in button
            rparams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.FILL_PARENT,
                    (int) (109 * density));
            rparams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            checkInButton.setLayoutParams(rparams);

            // The pressed drawable stands for the disabled state set when no provider is on.
            if (checkinDisabled)
                checkInButton.setBackgroundResource(R.drawable.check_in_button_pressed);
            else
                checkInButton.setBackgroundResource(R.drawable.check_in);

            // set attributes on locating phone.
            rparams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.FILL_PARENT,
                    RelativeLayout.LayoutParams.FILL_PARENT);
            rparams.setMargins(0, 0, 0, (int) (70 * density));
            rparams.addRule(RelativeLayout.BELOW, R.id.find_my_family);
            locatingPhoneView.setLayoutParams(rparams);

            // set attributes on locating text parent.
            rparams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.FILL_PARENT,
                    RelativeLayout.LayoutParams.WRAP_CONTENT);
            rparams.addRule(RelativeLayout.BELOW, R.id.find_my_family);
            rparams.addRule(RelativeLayout.CENTER_IN_PARENT);
            locatingTextParent.setLayoutParams(rparams);

            // the find my family button background
            findMyFamilyButton.setBackgroundResource(R.drawable.locate);
        } else if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            // set attributes on title bar.
            lparams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT,
                    (int) (40 * density));
            titleBarLogo.setLayoutParams(lparams);
            titleBarLogo.setAdjustViewBounds(true);

            // Landscape uses the logo drawable for the title bar instead of map_top.
            titleBarLogo.setBackgroundResource(R.drawable.logo);

            rparams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.FILL_PARENT,
                    (int) (105 * density));
            rparams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);

            checkInButton.setLayoutParams(rparams);
            if (checkinDisabled)
                checkInButton.setBackgroundResource(R.drawable.check_in_button_pressed_ls);
            else
                checkInButton.setBackgroundResource(R.drawable.check_in_ls);

            // map view
            rparams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.FILL_PARENT,
                    RelativeLayout.LayoutParams.WRAP_CONTENT);
            rparams.setMargins(0, 0, 0, (int) (35 * density));
            rparams.addRule(RelativeLayout.BELOW, R.id.you_here_parent);

            mapView.setLayoutParams(rparams);

            // set attributes on locating phone.
            rparams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.FILL_PARENT,
                    RelativeLayout.LayoutParams.FILL_PARENT);
            rparams.setMargins(0, 0, 0, (int) (35 * density));
            rparams.addRule(RelativeLayout.BELOW, R.id.find_my_family);
            locatingPhoneView.setLayoutParams(rparams);

            // set attributes on locating text parent.
            RelativeLayout.LayoutParams textParams = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.FILL_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            rparams.setMargins(0, 0, 0, (int) (35 * density));
            locatingTextParent.setLayoutParams(textParams);

            // the find my family button background
            findMyFamilyButton.setBackgroundResource(R.drawable.locate_ls);
        }
    }
    
    /**
     * Carries one sign-in attempt: signIn fills the outcome flags and the error message, and
     * onPostExecute turns them into either an error shown on this screen or the next activity.
     */
    private final class SignInTask extends BackgroundTask<Void, Void, Void> {
        /**
         * Stays empty when AppUtils.getMsisdn throws NoPhoneNumberException, and the empty value
         * is still sent to FinderApi.needsSignUp.
         */
        private String msisdn = "";
        private boolean openFinderMap = false;
        private boolean invalidMsisdn = false;
        private boolean msisdnBlocked = false;
        private boolean networkFailed = false;
        private boolean failed = false;
        private String errorMessage;
        private MainMapActivity activity;

        @Override
        protected final Void doInBackground(Void... params) {
            // All of the network work happens in signIn; this returns its null result.
            return signIn();
        }

        @Override
        protected final void onPostExecute(Void result) {
            super.onPostExecute(result);
            // A failure keeps this activity open, hides the updating view and shows the message;
            // every other outcome opens exactly one next screen and then finishes.
            if (failed) {
                if (activity.updatingView != null)
                    activity.updatingView.setVisibility(View.GONE);
                AppUtils.showError(activity, errorMessage);
            } else {
                // Checked in this order: invalid, network failure, blocked, open map, then sign-up
                // as the fallback.
                if (invalidMsisdn) {
                    Intent intent = new Intent(activity, MSISDNErrorActivity.class);
                    // screen_type 1, 2 and 3 tell MSISDNErrorActivity which error it is showing:
                    // invalid number, network failure or blocked number.
                    intent.putExtra("screen_type", 1);
                    activity.startActivity(intent);
                } else if (networkFailed) {
                    Intent intent = new Intent(activity, MSISDNErrorActivity.class);
                    intent.putExtra("screen_type", 2);
                    activity.startActivity(intent);
                } else if (msisdnBlocked) {
                    Intent intent = new Intent(activity, MSISDNErrorActivity.class);
                    intent.putExtra("screen_type", 3);
                    activity.startActivity(intent);
                } else if (openFinderMap) {
                    Intent mapIntent = new Intent(activity, FinderMapActivity.class);
                    activity.startActivity(mapIntent);
                } else {
                    // The country code comes from the fixed Locale.ENGLISH constant, not from the
                    // device locale.
                    String countryIso = Locale.ENGLISH.getCountry();
                    SignUpInfo info = new SignUpInfo(msisdn, countryIso);
                    Intent intent = new Intent(activity, SignUpMsisdnActivity.class);
                    intent.putExtra("sign_up", info);
                    activity.startActivity(intent);
                }
                // Finishing removes the map screen, so Back from the next screen does not return
                // here.
                activity.finish();
            }
        }

        @Override
        protected final void onPreExecute() {
            super.onPreExecute();
            // The updating view is shown before the background work begins and stays up for every
            // non-failure outcome.
            activity.updatingView.setVisibility(View.VISIBLE);
        }

        /**
         * Without a network it fails at once with the network error text; otherwise it looks up
         * the number, asks FinderApi whether sign-up is needed, and maps each checked exception to
         * one flag, with the generic catch last.
         */
        private Void signIn() {
            if (AppUtils.isNetworkAvailable(activity)) {
                try {
                    msisdn = AppUtils.getMsisdn(activity);

                } catch (NoPhoneNumberException e) {
                }
                try {
                    // When no sign-up is needed, assets are loaded before openFinderMap is set; if
                    // load throws, the flag stays false and the exception is routed to a catch
                    // below.
                    if (!FinderApi.needsSignUp(activity, msisdn)) {
                        AssetLookup.load();
                        openFinderMap = true;
                    }
                } catch (FinderApiException e) {
                    failed = true;
                    errorMessage = e.getMessage();
                    activity.logger.logError(TAG, "signIn()", e.getMessage());
                } catch (MsisdnInvalidException e) {
                    invalidMsisdn = true;
                    activity.logger.logError(TAG, "signIn()", e.getMessage());
                } catch (MsisdnBlockedException e) {
                    msisdnBlocked = true;
                    activity.logger.logError(TAG, "signIn()", e.getMessage());
                } catch (NetworkException e) {
                    networkFailed = true;
                    activity.logger.logError(TAG, "signIn()", e.getMessage());
                } catch (Exception e) {
                    failed = true;
                    errorMessage = activity.getResources().getString(R.string.exception_default);
                }
            } else {
                failed = true;
                errorMessage = activity.getResources().getString(R.string.network_error_details);
            }

            return null;
        }
        
        /**
         * Same routing as onPostExecute, including the super call, so results can be applied from
         * outside the task callback.
         */
        private void showResult(Void result) {
            super.onPostExecute(result);

            if (failed) {
                if (activity.updatingView != null)
                    activity.updatingView.setVisibility(View.GONE);
                AppUtils.showError(activity, errorMessage);
            } else {
                if (invalidMsisdn) {
                    Intent intent = new Intent(activity, MSISDNErrorActivity.class);
                    intent.putExtra("screen_type", 1);
                    activity.startActivity(intent);
                } else if (networkFailed) {
                    Intent intent = new Intent(activity, MSISDNErrorActivity.class);
                    intent.putExtra("screen_type", 2);
                    activity.startActivity(intent);
                } else if (msisdnBlocked) {
                    Intent intent = new Intent(activity, MSISDNErrorActivity.class);
                    intent.putExtra("screen_type", 3);
                    activity.startActivity(intent);
                } else if (openFinderMap) {
                    Intent mapIntent = new Intent(activity, FinderMapActivity.class);
                    activity.startActivity(mapIntent);
                } else {
                    String countryIso = Locale.ENGLISH.getCountry();
                    SignUpInfo info = new SignUpInfo(msisdn, countryIso);
                    Intent intent = new Intent(activity, SignUpMsisdnActivity.class);
                    intent.putExtra("sign_up", info);
                    activity.startActivity(intent);
                }
                activity.finish();
            }
        }
        
        // ------------------------------------------------------------
        // Default constructor.
        // ------------------------------------------------------------
        SignInTask() {
            // Binds the task to the enclosing activity, whose views, logger and resources it uses.
            this.activity = MainMapActivity.this;
        }
    }

    /**
     * Renders the map to a JPEG in app-private storage: the map is temporarily measured and laid
     * out, its drawing cache is copied, the old file is replaced, and the original bounds are
     * restored at the end.
     */
    void saveMapScreenshot() {
        String path = getFilesDir() + "/" + MainMapActivity.screenshotFileName;

        int mWidth;
        int mHeight;

        if(mapView.getRight() > mapView.getBottom()) {
            // landscape mode
            mWidth = mapView.getRight();
            mHeight = mapView.getRight();
        } else if(mapView.getRight() < mapView.getBottom()) {
            // portrait mode
            mWidth = mapView.getBottom();
            mHeight = mapView.getBottom();
        } else {
            mWidth = mapView.getRight();
            mHeight = mapView.getBottom();
        }

        // The current bounds are saved so the layout at the end can undo the temporary relayout
        // below.
        int left = mapView.getLeft(); 
        int top = mapView.getTop(); 
        int right = mapView.getRight(); 
        int bottom = mapView.getBottom(); 


        // UNSPECIFIED lets the map report its natural size with no limit.
        int widthSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        int heightSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        mapView.measure(widthSpec, heightSpec);
        mapView.layout(mapView.getLeft(), mapView.getTop(), mapView.getMeasuredWidth(), mapView.getMeasuredHeight());

        mapView.setDrawingCacheEnabled(true); 
        mapView.buildDrawingCache();
        // The drawing cache bitmap may be null, in which case no file is written.
        Bitmap originalBitmap = mapView.getDrawingCache();

        if (originalBitmap != null) { 
            // Copied before the cache is disabled on the next line, since disabling the drawing
            // cache releases the cache bitmap.
            Bitmap bitmap = Bitmap.createBitmap(originalBitmap); 
            mapView.setDrawingCacheEnabled(false); 


            // get the screenshot - overwrite the saved screenshot each time
            deleteFile(MainMapActivity.screenshotFileName);
            File screenShotFile = new File(path);

            try {
                OutputStream screenShotOs = new FileOutputStream(screenShotFile);

                // Quality 90 on the 0 to 100 JPEG scale.
                bitmap.compress(Bitmap.CompressFormat.JPEG, 90, screenShotOs);

                screenShotOs.flush();
                screenShotOs.close();

            } catch (FileNotFoundException e) {
                // Write errors are only printed; the caller gets no result to check.
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            } 

        } 

        // Bounds are restored whether or not a bitmap was captured.
        mapView.layout(left, top, right, bottom); 
    }
    
    /**
     * Same 10-second delay and 30-second period as onResume, but it schedules a new timer without
     * checking for an existing one.
     */
    private void startRefreshTimer() {
        Handler handler = new Handler();

        refreshTask = new MainMapRefreshTimerTask(this, handler);
        refreshTimer = new Timer();
        refreshTimer.scheduleAtFixedRate(refreshTask, 10000L, 30000L);
    }

    /**
     * Runs on the main thread from MainMapRefreshTimerTask. The two toast conditions need opposite
     * isLocating values, so at most one toast shows per call. No toast shows only when there is a
     * fix, a provider is on, and locating has ended.
     */
    final void showLocationToast() {
        // Refreshing first can end locating: with a point and GPS on, updateLocationState calls
        // showUserLocation, which sets isLocating false and stops the timer, so neither check
        // below shows a toast.
        if(userPoint != null)
            updateLocationState();

        // Example: both providers off gives isLocating false from the no-provider branch, so this
        // toast shows on each tick.
        if((userPoint == null || (!isGpsEnabled() && !isNetworkEnabled())) && !isLocating) {
            Toast toast = Toast.makeText(this, getResources().getString(R.string.location_toast), Toast.LENGTH_SHORT);
            toast.setGravity(Gravity.CENTER, 0, 0);
            toast.show();
        }

        if(isLocating) {
            Toast toast = Toast.makeText(this, getResources().getString(R.string.location_toast), Toast.LENGTH_SHORT);
            toast.setGravity(Gravity.CENTER, 0, 0);
            toast.show();
        }
    }

    /**
     * Each step checks for null, so calling this with nothing scheduled does nothing; nulling both
     * fields is what lets onResume reschedule.
     */
    final void stopRefreshTimer() {
        if (refreshTask != null) {
            refreshTask.cancel();
            refreshTask = null;
        }

        if (refreshTimer != null) {
            refreshTimer.cancel();
            // purge removes cancelled tasks from the timer's queue.
            refreshTimer.purge();
            refreshTimer = null;
        }
    }

    @Override
    public boolean onKeyDown(int keycode, KeyEvent event) {
        boolean result = true;
        // Back cancels any sign-in, finishes, and consumes the key.
        switch (keycode) {
            case KeyEvent.KEYCODE_BACK:
                if (signInTask != null) {
                    signInTask.cancel(true);
                    signInTask = null;
                }

                finish();
                break;
            default:
                result = super.onKeyDown(keycode, event);
                break;
        }

        return result;
    }

    final boolean isGpsEnabled() {
        // Takes a LocationManager from getSystemService rather than the field, which teardown sets
        // to null; any exception yields false.
        LocationManager locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
        boolean gpsProvider = false;

        try {
            gpsProvider = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
        } catch (Exception ex) { }

        return gpsProvider;
    }

    final boolean isNetworkEnabled() {
        // Same approach as isGpsEnabled, for the network provider.
        LocationManager locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
        boolean networkProvider = false;

        try {
            networkProvider = locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
        } catch (Exception ex) { }

        return networkProvider;
    }

    void broadcastLocationUpdate() {
        Intent intent = new Intent();
        // Receivers must match the action string "User location updated" exactly and read the
        // location from the "Checkin location" extra, which is null before any location is stored.
        intent.setAction("User location updated");
        intent.putExtra("Checkin location", lastLocation);
        sendBroadcast(intent);
    }

    @Override
    protected void onStart() {
        super.onStart();

        com.flurry.android.ai.b(this, "YOUR_FLURRY_API_KEY");
    }

    @Override
    protected void onStop() {
        super.onStop();

        com.flurry.android.ai.a(this);
    }
    
    /**
     * Draws a translucent filled circle with an opaque outline centred on the static userPoint
     * whenever the map redraws.
     */
    final class HaloOverlay extends Overlay {
        private MainMapActivity activity;

        HaloOverlay() {
            this.activity = MainMapActivity.this;
        }

        @Override
        public final void draw(final Canvas canvas, final MapView mapView, final boolean shadow) {
            final Projection projection = mapView.getProjection();
            // Nothing is drawn before the first point is known.
            if (userPoint != null) {
                if (userPointPixel != null) {
                    projection.toPixels(userPoint, userPointPixel);
                    // A projected position of exactly (0, 0) is treated as not yet projected and
                    // skipped.
                    if (userPointPixel.x != 0 || userPointPixel.y != 0) {
                        // The edge point lies 300 latitude units north, which in E6 units is
                        // 0.0003 degrees, roughly 33 metres, so the circle keeps that ground
                        // radius at every zoom level.
                        final GeoPoint haloEdgePoint = new GeoPoint(userPoint
                                .getLatitudeE6() + 300, userPoint.getLongitudeE6());
                        projection.toPixels(haloEdgePoint, haloPixel);

                        // North lies at a smaller pixel y, so the absolute difference is the
                        // radius; e.g. centre y 400 and edge y 360 give 40 pixels.
                        final float mapRadius = Math.abs(haloPixel.y - userPointPixel.y);

                        haloPaint.setColor(activity.getResources()
                                .getColor(R.color.check_in_color_halo));
                        haloPaint.setStyle(Paint.Style.FILL);
                        // Alpha is set after setColor because setColor also replaces the alpha; 30
                        // of 255 makes the fill about 12 percent opaque.
                        haloPaint.setAlpha(30);
                        canvas.drawCircle(userPointPixel.x, userPointPixel.y, mapRadius, haloPaint);

                        haloPaint.setColor(activity.getResources()
                                .getColor(R.color.check_in_border_color_halo));
                        haloPaint.setStyle(Paint.Style.STROKE);
                        // The outline is drawn at full opacity with the same radius over the fill.
                        haloPaint.setAlpha(255);
                        canvas.drawCircle(userPointPixel.x, userPointPixel.y, mapRadius, haloPaint);
                    }
                }
            }
        }
    }
}
