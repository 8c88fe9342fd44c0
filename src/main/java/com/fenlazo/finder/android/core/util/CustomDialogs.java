package com.fenlazo.finder.android.core.util;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.StringRes;
import androidx.appcompat.app.AppCompatDialog;

import com.fenlazo.finder.android.core.R;
import com.fenlazo.finder.android.core.ui.CustomPopupBuilder;

/**
 * Helpers for showing error dialogs built with {@link CustomPopupBuilder}.
 */

public class CustomDialogs {

    /**
     * Checks if the internet is available and shows a network error dialog if it is not.
     *
     * @param context the context displaying the dialog.
     * @return true if network is connected, false otherwise.
     */
    public static boolean checkAndShowDialogForNoNetwork(@NonNull Context context) {
        // Returns false only after the dialog has been shown, so callers just abort their action
        // and need not show anything themselves.
        if (!Utils.isInternetConnected()) {
            // Context is the static type here, so the Context overload runs (a plain generic
            // dialog) even when an Activity is passed in.
            showNetworkErrorDialog(context);
            return false;
        }
        return true;
    }


    /**
     * get dialog from host activity and message.
     *
     * @param hostActivity dialog assigned to activity.
     * @param message dialog text message.
     * @param finishOnDismiss whether the activity is finished when the dialog is dismissed.
     * @return dialog object
     */
    public static AppCompatDialog getDialog(@NonNull final Activity hostActivity, @NonNull String message, final boolean finishOnDismiss) {
        CustomPopupBuilder builder = FinderUtils.getCustomPopupBuilder(hostActivity);
        builder.setMessage(message);
        // Cancel (back press or touch outside) does the same as OK, so finishOnDismiss applies
        // however the user leaves the dialog.
        builder.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                dialog.dismiss();
                if (finishOnDismiss && hostActivity != null) {
                    hostActivity.finish();
                }
            }
        });
        // Mirrors the cancel listener so both exits behave identically.
        builder.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                if (finishOnDismiss && hostActivity != null) {
                    hostActivity.finish();
                }
            }
        });
        // Only builds the dialog; the caller must call show().
        return builder.create();

    }

    /**
     * Error dialog to be shown if account is suspended
     * @param context the context displaying the dialog
     */
    public static void showAccountSuspendedErrorDialog(@NonNull Context context) {
       showGenericErrorDialog(context, R.string.exception_authentication_account_suspended);
    }

    /**
     * Error dialog to be shown if finder account url is inactive
     * @param context the context displaying the dialog
     */
    public static void showFinderApiInactiveErrorDialog(@NonNull Context context) {
       showGenericErrorDialog(context, R.string.exception_finder_url_expired);
    }

    /**
     * Generic error dialog to be shown for errors other than auth errors
     * @param context the context displaying the dialog
     */
    public static void showGenericErrorDialog(@NonNull Context context, @StringRes int resourceId) {
        // A null listener means OK does nothing beyond the builder's own behaviour.
        showGenericErrorDialog(context, context.getString(resourceId), null);
    }

    /**
     * Generic error dialog to be shown for errors other than auth errors that finishes the passed in activity
     * once the user acknowledges
     * @param activity the activity displaying the dialog & finishing
     */
    public static void showGenericErrorDialogAndFinishActivity(@NonNull Activity activity, @StringRes int resourceId) {
        showGenericErrorDialogAndFinishActivity(activity,activity.getString(resourceId));
    }

    /**
     * Error dialog to be shown if password is changed(old one is no longer valid)
     * @param context the context displaying the dialog
     */
    public static void showInvalidPasswordErrorDialog(@NonNull Context context) {
       showGenericErrorDialog(context, R.string.exception_authorization_invalid_token);
    }

    /**
     * Error dialog to be shown if join code is expired
     * @param context the context displaying the dialog
     */
    public static void showInvalidTempCodeErrorDialog(@NonNull Context context) {
        showGenericErrorDialog(context, R.string.invite_code_expired_text);
    }

    /**
     * shows network error dialog
     *
     * @param activity the activity displaying the dialog
     */
    public static void showNetworkErrorDialog(@NonNull Activity activity) {
        // Passing false keeps the host activity open after the dialog closes.
        AppCompatDialog textDialog = getDialog(activity, activity.getString(R.string.network_error_details), false);
        textDialog.show();
    }

    /**
     * shows generic error dialog
     *
     * @param context         the context displaying the dialog
     * @param message         error message
     */
    public static void showGenericErrorDialog(@NonNull Context context, @NonNull String message) {
        showGenericErrorDialog(context, message, null);
    }

    /**
     * shows generic error dialog and finishes the activity on button click
     *
     * @param activity         the activity displaying the dialog & finishing
     * @param message         error message
     */
    public static void showGenericErrorDialogAndFinishActivity(@NonNull final Activity activity, @NonNull String message) {
        // OnClickListeners for the positive(ok) and cancel(back button pressed) buttons
        DialogInterface.OnClickListener onClick = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Both OK and cancel finish the activity, so the user cannot return to it with the
                // back key.
                activity.finish();
            }
        };

        DialogInterface.OnCancelListener onCancel = new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                activity.finish();
            }
        };

        CustomPopupBuilder builder = FinderUtils.getCustomPopupBuilder(activity);
        builder.setMessage(message);
        builder.setPositiveButton(R.string.ok, onClick);
        // Registered as well as the button so a back press also finishes the activity.
        builder.setOnCancelListener(onCancel);
        FinderUtils.getDialog(builder).show();
    }

    /**
     * shows network error dialog
     *
     * @param context the context displaying the dialog
     */
    public static void showNetworkErrorDialog(@NonNull Context context) {
        // Callers whose argument has static type Activity get the other overload, which goes
        // through getDialog instead.
        showGenericErrorDialog(context, R.string.network_error_details);
    }

    /**
     * shows generic error dialog
     *
     * @param context         the context displaying the dialog
     * @param message         error message
     * @param onClickListener onclick listener for the ok button
     */
    public static void showGenericErrorDialog(@NonNull Context context, @NonNull final String message, @Nullable DialogInterface.OnClickListener onClickListener) {
        CustomPopupBuilder builder = FinderUtils.getCustomPopupBuilder(context);
        // Show a dialog with the error text
        builder.setMessage(message);
        // The listener may be null, giving an OK button with no extra action.
        builder.setPositiveButton(R.string.ok, onClickListener);
        FinderUtils.getDialog(builder).show();
    }

}
