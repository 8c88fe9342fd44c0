/*
 * Asks the user for location consent with accept and cancel buttons and reports the choice to the
 * caller through the activity result. Accept returns RESULT_OK and closes; cancel closes without
 * setting a result.
 */
package com.fenlazo.finder.android;

import android.os.Bundle;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.fenlazo.finder.android.core.ui.TrackedActivity;
import com.fenlazo.finder.android.core.ui.TrackedButton;
import com.cydalix.finder.mobile.R;

public class LocationConsentActivity extends TrackedActivity {

  @BindView(R.id.accept_button) public TrackedButton acceptButton;
  @BindView(R.id.cancel_button) public TrackedButton cancelButton;

  /**
   * Turns both buttons on whatever their state in the layout.
   */
  public final void enableButtons() {
    acceptButton.setEnabled(true);
    cancelButton.setEnabled(true);
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(com.cydalix.finder.mobile.R.layout.location_consent);
    // Binding must follow setContentView so the button ids can be found, and must come before
    // enableButtons touches the fields.
    ButterKnife.bind(this);
    enableButtons();
  }

  @OnClick({com.cydalix.finder.mobile.R.id.accept_button, com.cydalix.finder.mobile.R.id.cancel_button})
  public void onClick(View view) {
    switch (view.getId()) {
    case com.cydalix.finder.mobile.R.id.accept_button:
      setResult(RESULT_OK);
      finish();
      break;
    case com.cydalix.finder.mobile.R.id.cancel_button:
      // No setResult here, so the caller receives the platform default RESULT_CANCELED.
      finish();
      break;
    default: break;
    }
  }
}
