/*
 * Runs the main check-in map screen, tracking the device location and adapting the layout to
 * orientation and GPS availability. Location permissions are checked on resume: without them a
 * permissions dialog appears, with them the last known location seeds the map and live updates
 * plus a location timer start. The gpsUnavailable flag, set by updateUserMessage and
 * updateLocationOnMap, decides both the check-in button image and whether tapping it does
 * anything. Orientation changes re-run the margin, button height and image setup, and the
 * permission result callback restarts updates or sends the user to the app's system settings page.
 */
package com.fenlazo.finder.android;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.core.app.ActivityCompat;
import androidx.fragment.app.DialogFragment;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.fenlazo.finder.android.common.BaseTMOMapActivity;
import com.fenlazo.finder.android.core.fragment.PermissionsRequestFragment;
import com.fenlazo.finder.android.core.model.Address;
import com.fenlazo.finder.android.core.routing.routers.CheckInMainMapRouter;
import com.fenlazo.finder.android.core.ui.TrackedImageView;
import com.fenlazo.finder.android.core.ui.TrackedTextView;
import com.fenlazo.finder.android.core.ui.WMMapView;
import com.fenlazo.finder.android.core.ui.WMTextView;
import com.fenlazo.finder.android.core.util.AddressUtils;
import com.fenlazo.finder.android.core.util.PermissionsAnalytics;
import com.fenlazo.finder.android.core.util.Utils;
import com.fenlazo.util.android.DeviceUtils;
import com.fenlazo.util.java.Conf;
import com.cydalix.finder.mobile.R;

public class MainMapActivity extends BaseTMOMapActivity implements ActivityCompat.OnRequestPermissionsResultCallback {

    /**
     * Static entry point so the alert dialog's listener can open settings on the activity instance
     * it captured.
     */
    public static void openAppSettingsFrom(MainMapActivity mainMapActivity) {
        mainMapActivity.openAppSettings();
    }

    /**
     * Both entries must be granted for hasPermissions to pass, so granting fine location alone
     * still counts as missing permissions in onResume and checkInOrRequestPermissions.
     */
    public static final String[] locationPermissions =
            new String[] {
                    Manifest.permission.ACCESS_FINE_LOCATION,
                    Manifest.permission.READ_CONTACTS};

    @BindView(com.cydalix.finder.mobile.R.id.find_my_family) public TrackedImageView findMyFamilyBtn;
    @BindView(com.cydalix.finder.mobile.R.id.locating_text_parent) public RelativeLayout locatingTextParent;
    @BindView(com.cydalix.finder.mobile.R.id.map_overlay) public FrameLayout mapOverlay;
    @BindView(com.cydalix.finder.mobile.R.id.you_arehere_parent) public LinearLayout youAreHereParent;
    @BindView(com.cydalix.finder.mobile.R.id.emoticon) public TrackedImageView emoticon;
    @BindView(com.cydalix.finder.mobile.R.id.hey_turnon_gps) public WMTextView heyTurnOnGpsText;
    @BindView(com.cydalix.finder.mobile.R.id.locating_phone) public RelativeLayout locatingPhoneParent;
    @BindView(com.cydalix.finder.mobile.R.id.checkin_button) public TrackedImageView checkInBtn;

    /**
     * True when no location fix or no location service is available; it blocks check-in and
     * selects the pressed-style button image.
     */
    public boolean gpsUnavailable = false;

    /**
     * A MATCH_PARENT height is turned into WRAP_CONTENT, so callers can pass MATCH_PARENT to mean
     * natural height while width always fills the parent.
     */
    public final RelativeLayout.LayoutParams createFullWidthParams(int height) {
        if (height == ViewGroup.LayoutParams.MATCH_PARENT) {
            height = ViewGroup.LayoutParams.WRAP_CONTENT;
        }
        return new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height);
    }

    public final void setCheckInButtonHeight(int height) {
        // The height is in dp and scaled by screenDensity; for example 109 dp at density 2.0 gives
        // 218 pixels, pinned to the bottom of the parent.
        RelativeLayout.LayoutParams p = createFullWidthParams((int) (height * screenDensity));
        p.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        checkInBtn.setLayoutParams(p);
    }

    @OnClick(com.cydalix.finder.mobile.R.id.checkin_button)
    public void requestCheckIn() {
        // The event value 0 separates this tap from the sign-up tap, which sends 1.
        getAnalytics().trackEvent(Conf.needStr("GA_CATEGORY_CLICKED"),
                Conf.needStr("GA_ACTION_BUTTON_CLICK"), Conf.needStr("GA_LABEL_SEND_CHECK_IN_BUTTON"), 0L);
        checkInOrRequestPermissions();
    }

    /**
     * Silently does nothing while gpsUnavailable is true; otherwise it either goes to check-in
     * with the current location or shows a non-cancelable permissions dialog tagged
     * "permissionsDialog".
     */
    public final void checkInOrRequestPermissions() {
        if (!gpsUnavailable) {
            if (DeviceUtils.hasPermissions(this, locationPermissions)) {
                CheckInMainMapRouter.getInstance().navigateToCheckInScreen(this, mLocation);
            } else {
                final DialogFragment dialogFragment = PermissionsRequestFragment.newInstance();
                dialogFragment.setCancelable(false);
                dialogFragment.show(getSupportFragmentManager(), "permissionsDialog");
            }
        }
    }

    @OnClick(com.cydalix.finder.mobile.R.id.find_my_family)
    public void requestSignUp() {
        // Conf.needStr is used for each analytics key, so all three must be configured.
        getAnalytics().trackEvent(Conf.needStr("GOOGLE_ANALYTICS_CATEGORY_CLICKED"),
                Conf.needStr("EVENT_FIND_MY_FAMILY_TAPPED"), Conf.needStr("GOOGLE_ANALYTICS_LABEL"), 1L);
        startSignInTask();
    }

    @OnClick(com.cydalix.finder.mobile.R.id.turn_on_gps)
    public void requestGps() {
        CheckInMainMapRouter.getInstance().navigateToGPSSystemSettings(this);
    }

    public final void startSignInTask() {
        startAsyncTaskForSignIn();
    }

    public final void openAppSettings() {
        Intent applicationDetailsSettingsIntent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        // Builds a URI of the form package:name so the settings screen opens on this app's own
        // details page.
        Uri uri = Uri.fromParts("package", getPackageName(), null);
        applicationDetailsSettingsIntent.setData(uri);
        applicationDetailsSettingsIntent.addCategory(Intent.CATEGORY_DEFAULT);

        // The settings screen runs in its own task, is kept out of history and recents, and is not
        // left on the back stack.
        applicationDetailsSettingsIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        applicationDetailsSettingsIntent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
        applicationDetailsSettingsIntent.addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);

        startActivity(applicationDetailsSettingsIntent);
    }

    public final void startLocationUpdates() {
        // Updates are requested on every call, but the timer starts only when mTimer is null, so
        // repeated calls from onResume and the permission callback do not start a second timer.
        Utils.requestLocationUpdates(mLocationListener);
        if (mTimer == null) {
            runLocationTimer();
        }
    }

    public final void updateCheckInButton() {
        int orientation = getResources().getConfiguration().orientation;
        final int checkInImage;
        // Four images in total: portrait or landscape, each in a normal or pressed style, with the
        // pressed style used while GPS is unavailable.
        if (Configuration.ORIENTATION_PORTRAIT == orientation) {
            checkInImage = gpsUnavailable ?
                    com.cydalix.finder.mobile.R.drawable.check_in_button_pressed : com.cydalix.finder.mobile.R.drawable.check_in;
        } else {
            checkInImage = (gpsUnavailable) ?
                    com.cydalix.finder.mobile.R.drawable.check_in_button_pressed_ls : com.cydalix.finder.mobile.R.drawable.check_in_ls;
        }
        checkInBtn.setBackgroundResource(checkInImage);
        // Disabling the button matches the guard in checkInOrRequestPermissions, so a tap cannot
        // start check-in without a location.
        checkInBtn.setEnabled(!gpsUnavailable);
    }

    public final void updateLayoutForOrientation() {
        int orientation = getResources().getConfiguration().orientation;
        // Portrait uses a 70 dp margin and 109 dp button and puts the locating text below the
        // find-my-family button; landscape uses 35 dp and 105 dp and drops that rule.
        if (Configuration.ORIENTATION_PORTRAIT == orientation) {
            setLocatingMargins(70);
            setCheckInButtonHeight(109);
            RelativeLayout.LayoutParams tmpPrms = createFullWidthParams(ViewGroup.LayoutParams.MATCH_PARENT);
            tmpPrms.addRule(RelativeLayout.BELOW, com.cydalix.finder.mobile.R.id.find_my_family);
            tmpPrms.addRule(RelativeLayout.CENTER_IN_PARENT);
            locatingTextParent.setLayoutParams(tmpPrms);
            findMyFamilyBtn.setBackgroundResource(com.cydalix.finder.mobile.R.drawable.locate);
        } else {
            setCheckInButtonHeight(105);
            setLocatingMargins(35);
            RelativeLayout.LayoutParams tmpPrms = createFullWidthParams(ViewGroup.LayoutParams.MATCH_PARENT);
            locatingTextParent.setLayoutParams(tmpPrms);
            findMyFamilyBtn.setBackgroundResource(com.cydalix.finder.mobile.R.drawable.locate_ls);
        }
        // Called last so the button image follows the new orientation, because
        // setCheckInButtonHeight replaces only the layout parameters.
        updateCheckInButton();
    }

    public final void init() {
        // These views are found by hand rather than through annotations; mapView must be set here
        // before onCreate calls mapView.onCreate.
        mapView = (WMMapView) findViewById(com.cydalix.finder.mobile.R.id.mapView);
        mTurnGpsOn = (TrackedTextView) findViewById(com.cydalix.finder.mobile.R.id.turn_on_gps);
        mTurnGpsOnParent = findViewById(com.cydalix.finder.mobile.R.id.turn_on_gps_parent);
        setGpsOnMessage(heyTurnOnGpsText);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // The activity handles orientation itself here, so layout changes come from this call
        // rather than from a recreated view.
        updateLayoutForOrientation();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addChildView(com.cydalix.finder.mobile.R.layout.main_map_screen);
        ButterKnife.bind(this);
        getFamilyBar().setScreenTitle(getString(com.cydalix.finder.mobile.R.string.family_bar_check_in_title));
        init();
        mapView.onCreate(savedInstanceState);

        final int orientation = getResources().getConfiguration().orientation;
        // Only landscape is adjusted at creation; portrait keeps the sizes from the layout file
        // until a configuration change.
        if (Configuration.ORIENTATION_LANDSCAPE == orientation) {
            updateLayoutForOrientation();
        }

        mUpdatingScreen = findViewById(com.cydalix.finder.mobile.R.id.updating_screen);
        if (getIntent().getBooleanExtra("MainMapActivity.FIRST_TIME_MAIN_MAP_LOADING", false)) {
            // On the first map load the check-in screen opens at once with no location, before any
            // fix has arrived.
            CheckInMainMapRouter.getInstance().navigateToCheckInScreen(this, null);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (KeyEvent.KEYCODE_BACK == keyCode) {
            // Back always finishes this screen and consumes the key, bypassing the default
            // handling.
            finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onPause() {
        cancelLocationTimer();
        super.onPause();
    }

    @Override
    public void onRequestPermissionsResult(final int requestCode, @NonNull final String[] permissions,
                                           @NonNull final int[] grantResults) {

        // Results for other request codes are ignored.
        if (requestCode == PermissionsRequestFragment.PERMISSION_REQUEST_ID) {
            PermissionsAnalytics.trackPermissionsResults(permissions, grantResults);
            // Fine location alone is enough to start updates, even if the other permission was
            // refused; in that case updates start and the settings dialog below still appears.
            if (DeviceUtils.hasPermission(this, Manifest.permission.ACCESS_FINE_LOCATION)) {
                startLocationUpdates();
            }
            if (!DeviceUtils.hasPermissions(this, locationPermissions)) {
                //show the link to permissions settings
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder.setTitle(com.cydalix.finder.mobile.R.string.dialog_m_permission_title).setMessage(com.cydalix.finder.mobile.R.string.dialog_m_permission_message)
                        .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int id) {
                                openAppSettingsFrom(MainMapActivity.this);
                            }
                        });
                AlertDialog dialog = builder.create();
                dialog.show();
            }
        }
    }

    @Override
    public void onResume() {
        // Without both permissions nothing location-related starts; the dialog appears only when
        // PermissionsRequestFragment.shouldShowPermissionsDialog allows it.
        if (!DeviceUtils.hasPermissions(this, locationPermissions)) {
            if (PermissionsRequestFragment.shouldShowPermissionsDialog(this)) {
                final DialogFragment dialogFragment = PermissionsRequestFragment.newInstance();
                dialogFragment.setCancelable(false);
                dialogFragment.show(getSupportFragmentManager(), "permissionsDialog");
            }
        } else {
            //if no location has been found yet, try the system's last known location
            if (!isLastKnownLocationFound) {
                // Only replaces mLocation while no location has been found yet, so a live fix is
                // not overwritten by an older system value.
                mLocation = Utils.getLastKnownLocation();
            }
            if (mLocation != null) {
                updateLocation(mLocation);
            }
            updateUserMessage();
            startLocationUpdates();
        }
        // The superclass onResume runs after the permission and location work instead of first.
        super.onResume();
    }

    @Override
    public void onStop() {
        super.onStop();
        // Updates stop on onStop after the superclass call, while the timer is cancelled earlier
        // in onPause.
        Utils.cancelLocationUpdates(mLocationListener);
    }

    @Override
    public void updateLocationOnMap() {
        mapView.setVisibility(View.VISIBLE);
        updateMapOverlay();
        // Relies on lastKnownPoint being set; the address text becomes the map overlay's content
        // description.
        final Address address = AddressUtils.getAddress(
                lastKnownPoint.latitude,
                lastKnownPoint.longitude,
                getApplication());

        mapOverlay.setContentDescription(address.getFullAddress());
        setTurnGpsOnParentVisibility();
        locatingPhoneParent.setVisibility(View.GONE);
        youAreHereParent.setVisibility(View.VISIBLE);
        // A shown location always clears the unavailable state before the button is refreshed.
        gpsUnavailable = false;
        updateCheckInButton();
    }

    @Override
    public void updateUserMessage() {
        // First derived from whether any location exists, then forced to true below if the
        // location service itself is off.
        gpsUnavailable = (mLocation == null);
        updateCheckInButton();
        if (!isLocationServiceAvailable()) {
            mapView.setVisibility(View.VISIBLE);
            locatingTextParent.setVisibility(View.GONE);
            youAreHereParent.setVisibility(View.GONE);

            emoticon.setVisibility(View.VISIBLE);
            heyTurnOnGpsText.setVisibility(View.VISIBLE);
            locatingPhoneParent.setVisibility(View.VISIBLE);
            gpsUnavailable = true;
            // Re-running the layout also refreshes the button, now with gpsUnavailable true, so
            // the disabled pressed image is shown.
            updateLayoutForOrientation();
        } else {
            if (lastKnownPoint == null) {
                youAreHereParent.setVisibility(View.GONE);
                mapView.setVisibility(View.VISIBLE);
                locatingTextParent.setVisibility(View.VISIBLE);

                emoticon.setVisibility(View.GONE);
                heyTurnOnGpsText.setVisibility(View.GONE);
            } else {
                youAreHereParent.setVisibility(View.VISIBLE);
                mapView.setVisibility(View.VISIBLE);
                // Skips drawing the map once the activity is finishing, while the visibility
                // changes still apply.
                if (!isFinishing()) {
                    updateLocationOnMap();
                }
                locatingTextParent.setVisibility(View.GONE);

                emoticon.setVisibility(View.GONE);
                heyTurnOnGpsText.setVisibility(View.GONE);
            }
            // Once the service is available, the timer is cancelled in both branches, whether or
            // not a point exists yet.
            cancelLocationTimer();
        }
        setTurnGpsOnParentVisibility();
    }

    public final void setLocatingMargins(int bottomDpMargin) {
        RelativeLayout.LayoutParams p = createFullWidthParams(ViewGroup.LayoutParams.MATCH_PARENT);
        // The margin is given in dp; 70 dp at density 3.0 becomes a 210 pixel bottom margin,
        // applied the same way to the map and to the locating-phone panel.
        p.setMargins(0, 0, 0, (int) (bottomDpMargin * screenDensity));
        p.addRule(RelativeLayout.BELOW, com.cydalix.finder.mobile.R.id.you_here_parent);
        mapView.setLayoutParams(p);

        p = createFullWidthParams(ViewGroup.LayoutParams.MATCH_PARENT);
        p.setMargins(0, 0, 0, (int) (bottomDpMargin * screenDensity));
        p.addRule(RelativeLayout.BELOW, com.cydalix.finder.mobile.R.id.find_my_family);
        locatingPhoneParent.setLayoutParams(p);
    }
}
