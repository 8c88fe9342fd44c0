package com.fenlazo.finder.android;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;

import com.cydalix.finder.mobile.R;
import com.fenlazo.finder.android.core.ui.TrackedActivity;
import com.fenlazo.util.java.Conf;

/**
 * The app's terms of use, asked for after sign-in while the account's consent is not valid
 * (SignInRouter, request 2013). Accept finishes with RESULT_OK, and the caller records the
 * consent; cancel finishes without a result, and the caller closes. The full terms open in the
 * browser at TERMS_OF_SERVICE_URL.
 */
public class ApplicationTermsOfServiceActivity extends TrackedActivity implements View.OnClickListener {

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.application_terms_of_service);
    findViewById(R.id.terms_link).setOnClickListener(this);
    findViewById(R.id.accept_button).setOnClickListener(this);
    findViewById(R.id.cancel_button).setOnClickListener(this);
  }

  @Override
  public void onClick(View view) {
    switch (view.getId()) {
    case R.id.terms_link:
      startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(Conf.needStr("TERMS_OF_SERVICE_URL"))));
      break;
    case R.id.accept_button:
      setResult(RESULT_OK);
      finish();
      break;
    case R.id.cancel_button:
      finish();
      break;
    default: break;
    }
  }
}
