/*
 * Shows a popup that asks the user to grant the write-settings permission, and its positive button
 * opens that permission's screen for this package. It cannot be cancelled. shouldShowDialog gives
 * the condition for showing it: an active Wi-Fi connection and, on API 23 and up, no grant yet.
 */
package com.fenlazo.finder.android;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;

import androidx.appcompat.app.AppCompatDialog;
import androidx.fragment.app.DialogFragment;

import com.fenlazo.finder.android.core.ui.CustomPopupBuilder;
import com.fenlazo.finder.android.core.util.FinderUtils;
import com.fenlazo.util.debug.Log;
import com.cydalix.finder.mobile.R;

public class SystemPermissionRequestDialog extends DialogFragment {
    /**
     * Request code for the settings screen. The result goes to the host activity, not this
     * fragment, because startActivityForResult is called on getActivity().
     */
    public static final int SETTINGS_RESULT_CODE = 1043;

    public static SystemPermissionRequestDialog newInstance() {
        return new SystemPermissionRequestDialog();
    }

    /**
     * Returns true if the device is connected to WIFI and the WRITE_SETTINGS permission has not been granted.
     */
    public static boolean shouldShowDialog(Activity activity) {
        ConnectivityManager connectivityManager = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        // If there is no active network, getActiveNetworkInfo returns null and this evaluates to
        // false.
        boolean connectedWithWifi = connectivityManager.getActiveNetworkInfo() != null && connectivityManager.getActiveNetworkInfo().getType() == ConnectivityManager.TYPE_WIFI;
        // Below API 23 the check is skipped and this is false, so older devices never qualify.
        boolean needWrtSettingPermission = Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && !Settings.System.canWrite(activity);
        return needWrtSettingPermission && connectedWithWifi;
    }

    @Override
    public AppCompatDialog onCreateDialog(Bundle savedInstanceState) {
        final CustomPopupBuilder builder = FinderUtils.getCustomPopupBuilder(getActivity());
        builder
                .setTitle(R.string.dialog_system_permissions_title)
                .setMessage(R.string.dialog_system_permissions_body)
                .setPositiveButton(R.string.dialog_system_permissions_button, new DialogInterface.OnClickListener() {
                    @TargetApi(23)
                    public void onClick(DialogInterface dialog, int id) {
                        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M){
                            // The package: URI scopes the settings screen to this app.
                            Intent intent = new Intent(Settings.ACTION_MANAGE_WRITE_SETTINGS, Uri.parse(String.format("package:%s",getActivity().getPackageName())));
                            try {
                                // Any exception from the launch, such as no activity handling the
                                // action, is logged and dropped.
                                getActivity().startActivityForResult(intent, SETTINGS_RESULT_CODE);
                            }catch (Exception e){
                                Log.e(e, "Error while launching ACTION_MANAGE_WRITE_SETTINGS intent");
                            }
                        }
                    }
                });
        // Back presses and outside touches do not dismiss the dialog.
        setCancelable(false);
        return builder.create();
    }
}
