/*
 * Landing screen for first-time users, with a check-in link and a sign-up button. Sign-up first
 * shows the non-cancelable permissions dialog when PermissionsRequestFragment asks for it. Once
 * the permission request returns, whatever its results, the msisdn insert starts with the updating
 * screen. Check-in goes to the main map check-in screen. Analytics events are sent on start, on
 * sign-up start and on check-in selection.
 */
package com.fenlazo.finder.android;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.fenlazo.finder.android.core.Constants;
import com.fenlazo.finder.android.core.analytics.AmplitudeTrackerFactory;
import com.fenlazo.finder.android.core.common.base.BaseLocatorActivity;
import com.fenlazo.finder.android.core.fragment.PermissionsRequestFragment;
import com.fenlazo.finder.android.core.routing.routers.FirstTimeMainMenuScreenRouter;
import com.fenlazo.finder.android.core.ui.TrackedTextView;
import com.fenlazo.finder.android.util.MsisdnInserter;
import com.fenlazo.util.java.Conf;
import com.cydalix.finder.mobile.R;

public class FirstTimeMainMenuActivity extends BaseLocatorActivity {

	@BindView(R.id.first_time_updating_screen)
    public View updatingScreen;
	@BindView(R.id.first_time_first_cta) @Nullable
    public TrackedTextView firstCta;
  @BindView(R.id.first_time_second_cta) @Nullable
    public TrackedTextView secondCta;
  @BindView(R.id.first_time_third_cta) @Nullable
    public TrackedTextView thirdCta;

  /**
   * Created on the first sign-up attempt and reused for later ones.
   */
  public MsisdnInserter msisdnInserter = null;

	public FirstTimeMainMenuActivity() {}

  public final void startMsisdnInsert() {
    // Amplitude for started sign up
    AmplitudeTrackerFactory.getInstance().getSignUpLandingStartFunnelTrackerBuilder()
        .send();

    if (null == msisdnInserter) {
      msisdnInserter = new MsisdnInserter(this, updatingScreen);
    }
    msisdnInserter.insert();
  }

  /**
   * The three CTAs are bound as optional, so a layout without one leaves that field null; each
   * gets the bold condensed font from assets only when present.
   */
  public final void applyCtaTypeface() {
    Typeface typeface = Typeface.createFromAsset(getAssets(), "fonts/RobotoCondensed-Bold.ttf");
    TextView firstCta = this.firstCta;
    if (firstCta != null) {
      firstCta.setTypeface(typeface);
    }
    TextView secondCta = this.secondCta;
    if (secondCta != null) {
      secondCta.setTypeface(typeface);
    }
    TextView thirdCta = this.thirdCta;
    if (thirdCta != null) {
      thirdCta.setTypeface(typeface);
    }
  }

  @OnClick(R.id.first_time_check_in_link_text)
  public void handleCheckInClick(View view) {
    AmplitudeTrackerFactory.getInstance().getChildModeSelectTrackerBuilder()
        .source("signup")
        .send();
    FirstTimeMainMenuScreenRouter.getInstance().navigateToMainMapCheckinScreen(this, true);
  }

  /**
   * When the dialog is shown this returns at once; the insert then starts from
   * onRequestPermissionsResult after the permission request comes back.
   */
  @OnClick(R.id.first_time_sign_up_button)
  public void handleLocateClick() {
    if (PermissionsRequestFragment.shouldShowPermissionsDialog(this)) {
      DialogFragment dialog = PermissionsRequestFragment.newInstance();
      dialog.setCancelable(false);
      dialog.show(getSupportFragmentManager(), "permissionsDialog");

      return;
    }
    startMsisdnInsert();
  }

	/**
	 * Finishes this screen when a learn pages or check-in-sent request returns the result code
	 * Conf gives for RETURN_INTENT_RESULT_CODE_OK. Any other result leaves it open.
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {

		if (requestCode == Constants.LEARN_PAGES_REQUEST_CODE) {
			if (Conf.getInt("RETURN_INTENT_RESULT_CODE_OK") == resultCode) {
				finish();
			}
		} else if(requestCode == Conf.getInt("CHECK_IN_SENT_REQUEST_CODE")) {
			if(Conf.getInt("RETURN_INTENT_RESULT_CODE_OK") == resultCode) {
				finish();
			}
		}

	}

	@Override
	public void onCreate(Bundle icicle) {
    super.onCreate(icicle);
    setContentView(R.layout.first_time_main_menu_three_icon);
    ButterKnife.bind(this);
    applyCtaTypeface();
		// The updating screen starts hidden; MsisdnInserter is given this view once sign-up
		// starts.
		updatingScreen.setVisibility(View.GONE);
  }

	@Override
	public void onStart() {
		super.onStart();

		// Track Amplitude Landing View
        AmplitudeTrackerFactory.getInstance().getLandingViewTrackerBuilder()
                .source("direct")
                .send();
	}

	/**
	 * Back closes this screen directly and reports the key as handled; other keys go to the
	 * superclass.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if(KeyEvent.KEYCODE_BACK == keyCode) {
			finish();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void onRequestPermissionsResult(int requestCode,
			@NonNull String[] permissions, @NonNull int[]grantResults) {
		// Starts the insert for this request id without checking grantResults, so a denied
		// permission still proceeds.
		if (requestCode == PermissionsRequestFragment.PERMISSION_REQUEST_ID) {
      startMsisdnInsert();
		}
	}
}
