/*
 * Decides whether to ask for permissions and shows a non-cancelable explanation before asking. The
 * static checks compare the required list with what the device already grants, combined with the
 * system rationale flag and a first-request flag stored in DataStore. The dialog's only button
 * requests every still-missing permission from the desired list and then clears the first-request
 * flag.
 */
package com.fenlazo.finder.android.core.fragment;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatDialog;
import androidx.core.app.ActivityCompat;
import androidx.core.text.HtmlCompat;
import androidx.fragment.app.DialogFragment;

import com.fenlazo.finder.android.core.R;
import com.fenlazo.finder.android.core.ui.CustomPopupBuilder;
import com.fenlazo.finder.android.core.util.DataStore;
import com.fenlazo.finder.android.core.util.FinderUtils;
import com.fenlazo.util.android.DeviceUtils;
import com.fenlazo.util.android.FenlaZoApplication;

import java.util.ArrayList;
import java.util.List;

public class PermissionsRequestFragment extends DialogFragment {

    /**
     * Request code passed to requestPermissions; the activity's onRequestPermissionsResult
     * receives the same value with the outcome, so a handler should match on it.
     */
    public static final int PERMISSION_REQUEST_ID = 1002;

    public static final String[] requiredPermissions = {
            "android.permission.READ_PHONE_STATE",
            "android.permission.ACCESS_FINE_LOCATION"
    };

    /**
     * The required set plus READ_CONTACTS. The dialog requests from this list, so contacts is
     * asked for too but plays no part in deciding whether the dialog appears.
     */
    public static final String[] desiredPermissions = {
            "android.permission.READ_PHONE_STATE",
            "android.permission.ACCESS_FINE_LOCATION",
            "android.permission.READ_CONTACTS"
    };

    public static DialogFragment newInstance() {
        return new PermissionsRequestFragment();
    }

    /**
     * Passes only the ungranted required permissions to DeviceUtils.hasPermissions, negates the
     * result, and then also requires shouldShowPermissionRationale to be true.
     */
    public static boolean shouldShowPermissionsDialog(Activity activity){
        return !DeviceUtils.hasPermissions(FenlaZoApplication.getAppContext(), getUngrantedRequiredPermissions())
                && shouldShowPermissionRationale(activity);
    }

    /**
     * True on the first request, before the button has cleared the stored flag, or when the system
     * reports a rationale for any ungranted required permission. For example, with the flag false,
     * READ_PHONE_STATE granted and a rationale reported for ACCESS_FINE_LOCATION, the result is
     * true.
     */
    public static boolean shouldShowPermissionRationale(Activity activity){
        String [] requiredPerms = getUngrantedRequiredPermissions();

        boolean hasPermissionRationale = false;
        for(String perm : requiredPerms){
            if(ActivityCompat.shouldShowRequestPermissionRationale(activity, perm)) {
                hasPermissionRationale = true;
                break;
            }
        }
        return  DataStore.getFirstTimePermissionRequest() || hasPermissionRationale;
    }

    @Override
    public AppCompatDialog onCreateDialog(Bundle savedInstanceState) {
        CustomPopupBuilder builder = FinderUtils.getCustomPopupBuilder(getActivity());
        builder
                .setMessage(HtmlCompat.fromHtml(getResources().getText(R.string.dialog_m_permission_generic_body).toString(), HtmlCompat.FROM_HTML_MODE_LEGACY))
                .setCancelable(false)
                .setPositiveButton(R.string.dialog_m_permission_positive_button, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        String [] ungrantedPerms = getUngrantedDesiredPermissions();
                        // Skips the system request when everything desired is already granted; the
                        // first-request flag is cleared either way.
                        if(ungrantedPerms.length > 0) {
                            ActivityCompat.requestPermissions(getActivity(), ungrantedPerms, PERMISSION_REQUEST_ID);
                        }
                        DataStore.setFirstTimePermissionRequest(false);
                    }
                });

        // Also set on the fragment, because DialogFragment applies its own cancelable setting to
        // the dialog it shows. This leaves the button as the only way out.
        setCancelable(false);
        return builder.create();
    }

    /**
     * Keeps the order of desiredPermissions and returns an empty array when all of them are
     * granted.
     */
    public static String [] getUngrantedDesiredPermissions(){
        List<String> ungrantedPermissions = new ArrayList<>();
        for(String perm :  desiredPermissions){
            if(!DeviceUtils.hasPermission(FenlaZoApplication.getAppContext(), perm)){
                ungrantedPermissions.add(perm);
            }
        }
        return ungrantedPermissions.toArray(new String[ungrantedPermissions.size()]);
    }

    public static String [] getUngrantedRequiredPermissions(){
        List<String> ungrantedPermissions = new ArrayList<>();
        for(String perm :  requiredPermissions){
            if(!DeviceUtils.hasPermission(FenlaZoApplication.getAppContext(), perm)){
                ungrantedPermissions.add(perm);
            }
        }
        return ungrantedPermissions.toArray(new String[ungrantedPermissions.size()]);
    }
}
