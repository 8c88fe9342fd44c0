/*
 * Builds and shows the app's standard dialogs for a given activity. Error dialogs are created by
 * id in onCreateDialog; the activity must forward its own onCreateDialog here, as DialogActivity
 * does, for showDialog with these ids to work. Info dialogs are built and shown immediately
 * instead. Every builder comes from the app's custom popup builder with an OK button, and
 * onDestroy clears the activity, after which any method that uses it throws NullPointerException.
 */
package com.fenlazo.finder.android.core.common.base;

import android.app.Activity;
import android.content.DialogInterface;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatDialog;

import com.fenlazo.finder.android.core.R;
import com.fenlazo.finder.android.core.ui.CustomPopupBuilder;
import com.fenlazo.finder.android.core.util.FinderUtils;
import com.fenlazo.finder.android.core.util.Utils;

/**
 * Provides dialog handling for an activity.
 *
 *
 */
public class DialogActivityDelegate {

  // ***********************************************************************************************
  // == Members =======================================================================
  // ***********************************************************************************************

  public Activity activity;

  public DialogActivityDelegate(@NonNull Activity activity) {
    this.activity = activity;
  }

  public AppCompatDialog getErrorDialog(int textStringId) {
    // The null literal selects the listener overload, not the title and text overload, so OK only
    // dismisses.
    return getErrorDialog(textStringId,null);

  }

  /**
   * Finishes the activity when OK is pressed or the dialog is cancelled, so the user cannot stay
   * on a screen that needs the network.
   */
  public AppCompatDialog getErrorDialogWithActivityFinish(int textStringId) {
    CustomPopupBuilder builder = FinderUtils.getCustomPopupBuilder(activity);
    builder.setMessage(textStringId);
    builder.setNeutralButton(R.string.ok, new DialogInterface.OnClickListener() {

      @Override
      public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        activity.finish();
      }
    });
    builder.setOnCancelListener(new DialogInterface.OnCancelListener() {
      @Override
      public void onCancel(DialogInterface dialog) {
        activity.finish();
      }
    });
    return FinderUtils.getDialog(builder);
  }

  public AppCompatDialog onCreateDialog(int id) {
    AppCompatDialog dialog = null;
    // Unknown ids fall through and return null, which Activity treats as no dialog.
    switch (id) {
      case 5050:
        dialog = getErrorDialog(R.string.network_error_details);
        break;
      case 5051:
        // The only case with a title; it uses the overload that takes a title and a message.
        dialog = getErrorDialog(R.string.generic_error_title, R.string.generic_error);
        break;
      case 5052:
        dialog = getErrorDialog(R.string.exception_service_not_available);
        break;
      case 5057:
        dialog = getErrorDialog(R.string.exception_authorization_invalid_token);
        break;
      case 5059:
        dialog = getErrorDialog(R.string.exception_finder_url_expired);
        break;
      case 5058:
        dialog = getErrorDialogWithActivityFinish(R.string.network_error_details);
        break;
    }
    return dialog;
  }

  public void onDestroy() {
    activity = null;
  }

  public boolean showDialogForNoNetwork() {
    // Shows the network error dialog and returns false when offline, otherwise true.
    if (!Utils.isInternetConnected()) {
      activity.showDialog(5050);
      return false;
    }
    return true;
  }

  public void showInfoDialog(String text) {
    AlertDialog.Builder builder = createBaseBuilder();
    builder.setMessage(text);
    FinderUtils.getDialog(builder).show();
  }

  public void showNoNetwork() {
    // Skipped while finishing so no dialog is attached to a window that is going away.
    if (!activity.isFinishing()) {
      activity.showDialog(5050);
    }
  }

  public void showNoNetworkFinishActivity() {
    if (!activity.isFinishing()) {
      activity.showDialog(5058);
    }
  }

  public final AlertDialog.Builder createBaseBuilder() {
    AlertDialog.Builder builder = FinderUtils.getCustomPopupBuilder(activity);
    // A null listener makes OK just dismiss the dialog.
    builder.setNeutralButton(R.string.ok, null);
    return builder;
  }

  public AppCompatDialog getErrorDialog(int textStringId, DialogInterface.OnClickListener listener) {
    CustomPopupBuilder builder = FinderUtils.getCustomPopupBuilder(activity);
    builder.setMessage(textStringId);
    builder.setNeutralButton(R.string.ok, listener);
    return FinderUtils.getDialog(builder);
  }

  public AppCompatDialog getErrorDialog(int titleStringId, int textStringId) {
    CustomPopupBuilder builder = FinderUtils.getCustomPopupBuilder(activity);
    builder.setTitle(titleStringId);
    builder.setNeutralButton(R.string.ok, null);
    builder.setMessage(textStringId);
    return FinderUtils.getDialog(builder);
  }

  public void showInfoDialog(String title,String text) {
    AlertDialog.Builder builder = createBaseBuilder();
    builder.setTitle(title);
    builder.setMessage(text);
    FinderUtils.getDialog(builder).show();
  }

  public void showInfoDialog(String title,String text,int icon) {
    AlertDialog.Builder builder = createBaseBuilder();
    builder.setTitle(title);
    builder.setMessage(text);
    builder.setIcon(icon);
    FinderUtils.getDialog(builder).show();
  }
}
