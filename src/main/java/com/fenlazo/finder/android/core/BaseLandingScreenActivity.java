/*
 * Abstract landing screen that offers sign-up through the Get Started button and sign-in through a
 * tappable span in the sign_in text. onCreate injects dependencies, binds the layout and shows a
 * non-cancelable permissions dialog when PermissionsRequestFragment says it should. It then sends
 * a landing-view event whose preload value depends on whether the app package was preinstalled or
 * updated from a preinstall. Both navigation paths send analytics first and then hand off to
 * BaseLandingScreenRouter. A finish result code from a later screen closes this screen and is
 * passed on to its caller.
 */
package com.fenlazo.finder.android.core;

import android.content.Intent;
import android.os.Bundle;
import android.text.style.ClickableSpan;
import android.view.KeyEvent;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.DialogFragment;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Optional;

import com.fenlazo.finder.android.core.analytics.AmplitudeTrackerFactory;
import com.fenlazo.finder.android.core.common.base.BaseLocatorActivity;
import com.fenlazo.finder.android.core.fragment.PermissionsRequestFragment;
import com.fenlazo.finder.android.core.injection.module.LandingScreenModule;
import com.fenlazo.finder.android.core.routing.routers.BaseLandingScreenRouter;
import com.fenlazo.finder.android.core.ui.TrackedTextView;
import com.fenlazo.finder.android.core.util.FinderUtils;
import com.fenlazo.finder.android.core.util.OptimizelyWrapper;
import com.fenlazo.finder.android.core.util.PermissionsAnalytics;
import com.fenlazo.finder.android.core.util.URLSpanNoUnderline;
import com.fenlazo.util.android.MiscUtil;
import com.fenlazo.util.java.Conf;

/**
 * LandingScreenActivity screen.
 */
public abstract class BaseLandingScreenActivity extends BaseLocatorActivity implements ActivityCompat.OnRequestPermissionsResultCallback {

    /**
     * Optional in the binding, but updateSignInSpan uses it on every resume, so layouts used here
     * must contain R.id.sign_in.
     */
    @BindView(R.id.sign_in)
    @Nullable
    public TrackedTextView signIn;

    /**
     * Set by BaseLandingScreenActivity_MembersInjector.
     */
    public OptimizelyWrapper optimizelyWrapper;

    /**
     * Static entry point for the span's click handler, which passes in the enclosing activity.
     */
    public static void onSignInSpanClick(BaseLandingScreenActivity activity) {
        activity.navigateToSignIn();
    }

    @OnClick(R.id.get_started)
    @Optional
    public void onGetStartedClick() {
        // The screen orientation constant is sent as the event value.
        getAnalytics().trackEvent(Conf.needStr("PAGEVIEW_LANDING"),
                Conf.needStr("GA_ACTION_BUTTON_CLICK"), Conf.needStr("EVENT_SIGN_UP_BUTTON"), (long)getResources().getConfiguration().orientation);
        AmplitudeTrackerFactory.getInstance().getLandingCarouselExitTrackerBuilder().send();
        navigateToSignUp();
    }

    public final void navigateToSignIn() {
        getAnalytics().trackEvent(Conf.needStr("PAGEVIEW_LANDING"),
                Conf.needStr("GA_ACTION_BUTTON_CLICK"), Conf.needStr("EVENT_SIGN_IN_BUTTON"), (long)getResources().getConfiguration().orientation);
        AmplitudeTrackerFactory.getInstance().getLandingCarouselExitTrackerBuilder().send();
        AmplitudeTrackerFactory.getInstance()
                .getSignInTrackerBuilder()
                .source("landingScreen");
        BaseLandingScreenRouter.getInstance().navigateToSignInScreen(this);
    }

    public final void navigateToSignUp() {
        AmplitudeTrackerFactory.getInstance().getSignUpLandingStartFunnelTrackerBuilder().send();
        AmplitudeTrackerFactory.getInstance().getSignUpLandingCallToActionTrackerBuilder().send();
        BaseLandingScreenRouter.getInstance().navigateToSignUpScreen(this);
    }

    /**
     * Rebuilt on each resume. The text is emptied first, then the already-account string is
     * applied with a clickable span in the link colour, and a tap on it calls navigateToSignIn.
     */
    public final void updateSignInSpan() {
        ClickableSpan[] clickableSpans = {
                new ClickableSpan() {
                    @Override
                    public void onClick(View widget) {
                        onSignInSpanClick(BaseLandingScreenActivity.this);
                    }
                }
        };
        signIn.setText("");
        URLSpanNoUnderline.spanText(
                signIn,
                getResources().getString(R.string.already_account),
                null,
                this,
                ContextCompat.getColor(this, R.color.link_color),
                clickableSpans
        );
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Passes a finish result on to this activity's caller and closes the screen; super still
        // receives every result.
        if(Constants.RESULT_FINISH_RESULT_CODE == resultCode) {
            setResult(Constants.RESULT_FINISH_RESULT_CODE);
            finish();
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AndroidLocatorApplication.get()
                .getApplicationComponent()
                .plus(new LandingScreenModule(this))
                .inject(this);
        setContentView(R.layout.landing_screen);
        ButterKnife.bind(this);

        // Check that Google Play services is available
        FinderUtils.hasPlayServices(this);


        if (PermissionsRequestFragment.shouldShowPermissionsDialog(this)) {
            requestPermissionsDialog();
        }

        // Preload is "none" only when the package is neither preinstalled nor an update of a
        // preinstall; either of those cases sends "vpl".
        if(!MiscUtil.isOwnPackagePreinstalled(this) && !MiscUtil.isOwnPackageUpdatedPreinstall(this)){
            AmplitudeTrackerFactory.getInstance()
                    .getLandingViewTrackerBuilder()
                    .preload("none")
                    .source("direct")
                    .send();
        }else {
            AmplitudeTrackerFactory.getInstance()
                    .getLandingViewTrackerBuilder()
                    .preload("vpl")
                    .source("direct")
                    .send();
        }
    }

    public final void requestPermissionsDialog() {
        DialogFragment permissionsRequestFragment = PermissionsRequestFragment.newInstance();
        // Non-cancelable, so Back or a tap outside does not dismiss the dialog.
        permissionsRequestFragment.setCancelable(false);
        permissionsRequestFragment.show(getSupportFragmentManager(), "permissionsDialog");
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The first Back press closes the screen, and repeats from holding the key are not handled
        // here; the event still goes on to super.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && event.getRepeatCount() == 0) {
            finish();
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Only requests started by the permissions dialog are tracked, and nothing else happens on
        // the result.
        if (requestCode == PermissionsRequestFragment.PERMISSION_REQUEST_ID) {
            PermissionsAnalytics.trackPermissionsResults(permissions, grantResults);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        updateSignInSpan();
    }
}
