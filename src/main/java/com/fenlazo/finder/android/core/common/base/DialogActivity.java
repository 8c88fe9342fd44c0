/*
 * Activity base that adds dialog handling on top of BaseLocatorActivity by forwarding each dialog
 * call to a DialogActivityDelegate bound to this activity. The forwarded onCreateDialog is what
 * makes the delegate's showDialog ids produce dialogs, and onDestroy detaches the delegate before
 * the base teardown runs.
 */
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
   * Created during construction with this activity, so the delegate is usable from onCreate
   * onward.
   */
  public DialogActivityDelegate dialogDelegate = new DialogActivityDelegate(this);

  public AppCompatDialog getErrorDialog(int textStringId) {
      return dialogDelegate.getErrorDialog(textStringId);
  }

  @Override
  public AppCompatDialog onCreateDialog(int id) {
      // The managed-dialog hook behind showDialog; ids the delegate does not know yield null.
      return dialogDelegate.onCreateDialog(id);
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
  }

  @Override
  public void onDestroy() {
      // After this the delegate no longer holds the activity, so any later dialog call through it
      // throws NullPointerException.
      dialogDelegate.onDestroy();
      super.onDestroy();
  }

  @Override
  public void onResume() {
      super.onResume();
  }

  public boolean showDialogForNoNetwork() {
      // Returns false and shows the network error dialog when offline, true when connected, so
      // callers can skip network work.
      return dialogDelegate.showDialogForNoNetwork();
  }

  public void showInfoDialog(String message) {
      dialogDelegate.showInfoDialog(message);
  }

  public void showInfoDialog(String title, String message, int icon) {
      dialogDelegate.showInfoDialog(title, message, icon);
  }

  public void showNoNetwork() {
      dialogDelegate.showNoNetwork();
  }

  public void showNoNetworkFinishActivity() {
      dialogDelegate.showNoNetworkFinishActivity();
  }
}
