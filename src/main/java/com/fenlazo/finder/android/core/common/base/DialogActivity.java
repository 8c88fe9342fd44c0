package com.fenlazo.finder.android.core.common.base;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatDialog;

/**
 * This class should not be used. The <code>DialogActivityDelegate</code> should be preffered.
 *
 *
 * Base activity for any activity that contains dialogs.
 *
 *
 */
@Deprecated
public abstract class DialogActivity extends BaseLocatorActivity {

  /**
   * Every dialog call below forwards to this delegate, which holds this activity until onDestroy.
   */
  public DialogActivityDelegate delegate2 = new DialogActivityDelegate(this);

  public AppCompatDialog getErrorDialog(int titleStringId) {
      return delegate2.getErrorDialog(titleStringId);
  }

  @Override
  public AppCompatDialog onCreateDialog(int id) {
      return delegate2.onCreateDialog(id);
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
  }

  @Override
  public void onDestroy() {
      // The delegate drops its activity reference first. No dialog call may run after this point.
      delegate2.onDestroy();
      super.onDestroy();
  }

  @Override
  public void onResume() {
      super.onResume();
  }

  public boolean showDialogForNoNetwork() {
      return delegate2.showDialogForNoNetwork();
  }

  public void showInfoDialog(String message) {
      delegate2.showInfoDialog(message);
  }

  public void showInfoDialog(String title, String message, int icon) {
      delegate2.showInfoDialog(title, message, icon);
  }

  public void showNoNetwork() {
      delegate2.showNoNetwork();
  }

  public void showNoNetworkFinishActivity() {
      delegate2.showNoNetworkFinishActivity();
  }
}
