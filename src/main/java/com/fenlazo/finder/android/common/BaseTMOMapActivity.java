/*
 * Abstract map-screen base that tracks the device position, filters incoming fixes and prompts the
 * user to enable location. onCreate must run first: it reads screen density, obtains the
 * LocationManager, builds the slide menu for signed-out users and creates the overlay list. Fixes
 * reaching mLocationListener pass through isBetterLocation, and accepted ones become mLocation and
 * lastKnownPoint before the subclass redraws. A fixed-rate Timer posts showLocationToast to the
 * Handler's thread; that method lets the subclass refresh its message and shows a toast while
 * there is no point or no usable provider.
 */
package com.fenlazo.finder.android.common;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.text.Spannable;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.accessibility.AccessibilityManager;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;

import com.google.android.gms.maps.model.LatLng;
import com.fenlazo.finder.android.CheckInActivity;
import com.fenlazo.finder.android.LearnFlipper;
import com.fenlazo.finder.android.core.Constants;
import com.fenlazo.finder.android.core.SettingsAboutActivity;
import com.fenlazo.finder.android.core.common.base.BaseMapActivity;
import com.fenlazo.finder.android.core.common.view.slidemenu.SlideMenu;
import com.fenlazo.finder.android.core.common.view.slidemenu.SlideMenuItem;
import com.fenlazo.finder.android.core.ui.TrackedTextView;
import com.fenlazo.finder.android.core.util.DataStore;
import com.fenlazo.finder.android.core.util.FinderUtils;
import com.fenlazo.finder.android.core.util.Utils;
import com.fenlazo.finder.android.ui.MyPositionOverlay;
import com.fenlazo.finder.android.util.CCPAUtil;
import com.fenlazo.finder.android.util.MsisdnInserter;
import com.fenlazo.util.java.Conf;
import com.cydalix.finder.mobile.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

abstract public class BaseTMOMapActivity extends BaseMapActivity {
    /**
     * Created lazily on the first sign-in request and reused for later requests.
     */
    public MsisdnInserter msisdnInserter = null;
    public LocationManager mLocationManager;

    /**
     * Null until the first accepted fix; showLocationToast treats null as meaning there is no
     * position yet.
     */
    public LatLng lastKnownPoint;
    /**
     * Overlays currently drawn on the map. updateMapOverlay removes all of them before adding one,
     * so the list holds at most one.
     */
    public List<MyPositionOverlay> overlays;
    public TrackedTextView mTurnGpsOn;
    public View mTurnGpsOnParent;
    public View mUpdatingScreen;

    public float screenDensity;
    public Timer mTimer;
    public TimerTask locationTimerTask;

    public boolean isLastKnownLocationFound = false;
    public Location mLocation;
    public DisplayMetrics metrics;

    public LocationListener mLocationListener = new LocationListener() {

        @Override
        public void onLocationChanged(Location location) {
            // Compared against mLocation, the last accepted fix. While there is no fix yet, any
            // fix is accepted.
            if (isBetterLocation(mLocation, location)) {
                updateLocation(location);
            }
        }

        @Override
        public void onProviderDisabled(String provider) {
        }

        @Override
        public void onProviderEnabled(String provider) {
        }

        @Override
        public void onStatusChanged(String provider, int status, Bundle extras) {
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);
        screenDensity = metrics.density;

        mLocationManager = (LocationManager) getSystemService(LOCATION_SERVICE);

        // The slide menu is wired only for signed-out users.
        if (!DataStore.getLoggedIn()) {
            initSlideMenu();
        }

        // updateMapOverlay iterates this list, so onCreate must have run before it.
        overlays = new ArrayList<>();
    }

    @Override
    public void onStop () {
        super.onStop();
        // Stops delivery of fixes to mLocationListener once the activity is no longer visible.
        Utils.cancelLocationUpdates(mLocationListener);
    }

    public final void initSlideMenu() {
        getSlideMenu().setOnClickListener(new SlideMenu.SlideMenuClickListener() {

            @Override
            public void onSlideMenuVisibilityChanged(boolean visible) {
            }

            @Override
            public void onSlideMenuClicked(int id) {
                // Menu ids come from configuration, so the items built below must use the same
                // Conf keys. An id that matches none of them is ignored.
                if (id == Conf.getInt("MENU_CHECK_IN")) {
                    Intent intent = FinderUtils.mappedIntent(BaseTMOMapActivity.this, CheckInActivity.class);
                    // CLEAR_TOP brings an existing instance of the target back by finishing the
                    // activities above it, instead of stacking a duplicate.
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(intent);
                }
                else if (id == Conf.getInt("MENU_LOCATE_FAMILY")) {
                    startAsyncTaskForSignIn();
                }
                else if (id == Conf.getInt("MENU_LEARN_MORE")) {
                    Intent i = FinderUtils.mappedIntent(BaseTMOMapActivity.this, LearnFlipper.class);
                    i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    // Started for a result, so the learn pages report back under
                    // LEARN_PAGES_REQUEST_CODE.
                    startActivityForResult(i, Constants.LEARN_PAGES_REQUEST_CODE);
                }
                else if (id == Conf.getInt("MENU_ABOUT")) {
                    Intent i = FinderUtils.mappedIntent(BaseTMOMapActivity.this, SettingsAboutActivity.class);
                    i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(i);
                }
            }
        });

        List<SlideMenuItem> slideMenuItems = new ArrayList<>();
        slideMenuItems.add(new SlideMenuItem(Conf.getInt("MENU_CHECK_IN"),
                R.drawable.menu_checkin_icon, getResources().getString(R.string.menu_check_in)));
        slideMenuItems.add(new SlideMenuItem(Conf.getInt("MENU_LOCATE_FAMILY"),
                R.drawable.menu_locatefamily_icon, getResources().getString(R.string.menu_locate_family)));
        slideMenuItems.add(new SlideMenuItem(Conf.getInt("MENU_LEARN_MORE"),
                R.drawable.menu_learnmore_icon, getResources().getString(R.string.menu_learn_more)));

        //Set "Settings" menu item - menu_about only available if the config variable ENABLE_CCPA_MENU is true or CCPAUtil asks for the CCPA item.
        if (Conf.getBool("ENABLE_CCPA_MENU") || CCPAUtil.shouldShowCCPAItem()) {
            slideMenuItems.add(new SlideMenuItem(Conf.getInt("MENU_ABOUT"),
                    R.drawable.menu_settings_icon, getResources().getString(R.string.menu_about)));
        }
        // The menu content is replaced with three fixed items plus the optional settings item.
        getSlideMenu().setMenuItems(slideMenuItems);
    }

    // Start a timer that periodically runs 'showLocationToast' on the main thread
    public void runLocationTimer() {
        // The Handler binds to the calling thread's looper, so this must be called from a thread
        // that has one. From the main thread, the toast then runs on the UI thread.
        Handler handler = new Handler();
        locationTimerTask = new TimerTask() {
            public void run() {
                handler.post(new Runnable() {
                    public void run() {
                        showLocationToastOn(BaseTMOMapActivity.this);
                    }
                });
            }
        };

        // Each call creates a new Timer and overwrites mTimer and locationTimerTask, so
        // cancelLocationTimer reaches only the most recent pair.
        mTimer = new Timer();
        // the task to do, the initial time delay, time between intervals
        mTimer.scheduleAtFixedRate(locationTimerTask, Conf.getInt("GPS_CHECK_FIRST_INTERVAL"),
                Conf.getInt("GPS_CHECK_SECOND_INTERVAL"));
    }

    public void cancelLocationTimer() {
        if (locationTimerTask != null) {
            // The null checks allow calling this before runLocationTimer. Cancelling the timer
            // ends its thread, and purge removes cancelled tasks from its queue.
            locationTimerTask.cancel();
        }
        if (mTimer != null) {
            mTimer.cancel();
            mTimer.purge();
        }
    }
    public static void showLocationToastOn(final BaseTMOMapActivity activity) {
        activity.showLocationToast();
    }

    /** Open Toast to display Location information. **/
    public final void showLocationToast() {
        if (lastKnownPoint != null) {
            // With a known point, the subclass refreshes its message first; the toast below can
            // still appear if providers are off.
            updateUserMessage();
        }
        // For example, a known point with both GPS and network disabled still shows the toast, as
        // does any state before the first accepted fix.
        if (lastKnownPoint == null || !isLocationServiceAvailable()) {
            // SHOW NOTICE TO ENABLE LOCATION
            Toast t = Toast.makeText(this,
                    getResources().getString(R.string.location_toast), Toast.LENGTH_SHORT);
            t.setGravity(Gravity.CENTER, 0, 0);
            t.show();
        }
    }

    public boolean isBetterLocation(Location currentBest, Location location) {
        if (currentBest == null) {
            return true;
        }
        // For example, a current fix at 1000 ms and a new fix at 46000 ms give 45000, which is
        // accepted. A new fix at 21000 gives 20000, which goes on to the accuracy check.
        long timeDelta = location.getTime() - currentBest.getTime();
        final int THIRTY_SEC = 30000;
        // A fix more than 30 s older than the current best is rejected; for example, a delta of
        // -31000 fails here.
        if (timeDelta < -THIRTY_SEC) {
            return false;
        }
        boolean isSignificantlyNewer = timeDelta > THIRTY_SEC;
        boolean isSignificantlyOlder = timeDelta < -THIRTY_SEC;
        boolean isNewer = timeDelta > 0;
        if (isSignificantlyNewer) {
            return true;
        } else if (isSignificantlyOlder) {
            return false;
        }
        // Check whether the new location fix is more or less accurate
        float accuracyDelta = location.getAccuracy() - currentBest.getAccuracy();
        boolean isLessAccurate = accuracyDelta > 0;
        boolean isMoreAccurate = accuracyDelta < 0;
        boolean isSignificantlyLessAccurate = accuracyDelta > 200;
        boolean isSameProvider = isSameProvider(location.getProvider(), currentBest.getProvider());
        // Within 30 s: with the current fix at 20 m and a newer fix at 50 m from the same
        // provider, the delta is 30, and the third check passes because 30 ≤ 200. A newer fix at
        // 250 m gives 230 and is rejected. An older fix that is equally accurate is rejected
        // because isNewer is false.
        if (isMoreAccurate) {
            return true;
        } else if (isNewer && !isLessAccurate) {
            return true;
        } else if (isNewer && !isSignificantlyLessAccurate && isSameProvider) {
            return true;
        }
        return false;
    }
    /**
     * Null-safe comparison: two null providers count as the same.
     */
    public final boolean isSameProvider(String provider1, String provider2) {
        if (provider1 == null) {
            return provider2 == null;
        }
        return provider1.equals(provider2);
    }

    @SuppressWarnings("deprecation")
    public boolean isLocationServiceAvailable() {
        // Location is usable when GPS is enabled with fine location granted, or the network
        // provider is enabled with coarse location granted.
        return (Utils.isGPSProviderAvailable() && ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED)
                || (Utils.isNetworkProviderAvailable() && ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED);
    }

    /**
     * Updates the message shown to the user.
     */
    public abstract void updateUserMessage();

    public void updateLocation(Location location) {
        // Each accepted fix replaces the stored location and the derived LatLng before the
        // subclass redraws.
        mLocation = location;
        isLastKnownLocationFound = true;
        lastKnownPoint = new LatLng(location.getLatitude(), location.getLongitude());
        updateLocationOnMap();
    }

    public abstract void updateLocationOnMap();

    public void updateMapOverlay() {
        // The lambda runs once the map is ready and reads lastKnownPoint at that moment, not at
        // call time.
        mapView.getMapAsync(map -> {
            for (MyPositionOverlay overlay : overlays) {
                // Old markers are removed from the map before the list is cleared, so only the new
                // position overlay stays drawn.
                overlay.remove();
            }
            overlays.clear();

            MyPositionOverlay overlay = new MyPositionOverlay(BaseTMOMapActivity.this, lastKnownPoint);
            overlays.add(overlay);

            overlay.draw(map);

            mapView.centerCamera(lastKnownPoint, Conf.getInt("MAP_INITIAL_ZOOM_LEVEL"));
        });
    }

    /**
     * Attached to the underlined phrase in both GPS messages. Tapping it opens the system location
     * settings under SYSTEM_SETTING_ENABLE_GPS_REQUEST_CODE.
     */
    public ClickableSpan mSettingsListener = new ClickableSpan() {
        public void onClick(View view) {
            startActivityForResult(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS), Constants.SYSTEM_SETTING_ENABLE_GPS_REQUEST_CODE);
        }
    };

    public void setGpsOnMessage(TextView tv) {
        final AccessibilityManager am = (AccessibilityManager) getSystemService(Context.ACCESSIBILITY_SERVICE);

        // With accessibility enabled, the whole TextView opens the settings on click. Otherwise
        // any earlier click listener is removed.
        if (am != null && am.isEnabled())
            tv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    startActivityForResult(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS), Constants.SYSTEM_SETTING_ENABLE_GPS_REQUEST_CODE);
                }
            });
        else
            tv.setOnClickListener(null);

        // mTurnGpsOn must be non-null here and must already hold Spannable text for this cast.
        Spannable spannablecontent = (Spannable) mTurnGpsOn.getText();

        String gps_on_split = getString(R.string.enable_gps_underline);
        // The view must show enable_gps, and that string must contain enable_gps_underline. The
        // span runs from the phrase's first occurrence to its end.
        spannablecontent.setSpan(mSettingsListener,
                getString(R.string.enable_gps).indexOf(gps_on_split),
                getString(R.string.enable_gps).indexOf(gps_on_split)
                        + gps_on_split.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        // LinkMovementMethod is what makes clickable spans respond to touches.
        mTurnGpsOn.setMovementMethod(LinkMovementMethod.getInstance());
        mTurnGpsOn.setText(spannablecontent);


        // tv gets the same treatment, using hey_turn_on_gps and its underlined phrase; its text
        // must also be Spannable.
        spannablecontent = (Spannable) tv.getText();

        gps_on_split = getString(R.string.hey_turn_on_gps_underline);
        spannablecontent.setSpan(mSettingsListener,
                getString(R.string.hey_turn_on_gps).indexOf(gps_on_split),
                getString(R.string.hey_turn_on_gps).indexOf(gps_on_split)
                        + gps_on_split.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        tv.setMovementMethod(LinkMovementMethod.getInstance());
        tv.setText(spannablecontent);
    }

    public void setTurnGpsOnParentVisibility() {
        // Only GPS availability decides the banner; the network provider and permissions are not
        // checked here.
        if (Utils.isGPSProviderAvailable())
            mTurnGpsOnParent.setVisibility(View.GONE);
        else {
            mTurnGpsOnParent.setVisibility(View.VISIBLE);
        }
    }

    public void startAsyncTaskForSignIn() {
        // The inserter is kept across menu clicks and bound to this activity and to the
        // mUpdatingScreen value at first creation.
        if (msisdnInserter == null) {
            msisdnInserter = new MsisdnInserter(this, mUpdatingScreen);
        }
        msisdnInserter.insert();

        // The side navigation is closed right after the insertion starts.
        getSideNav().close();
    }

}
