/*
 * Shows a support-call prompt through the shared popup builder. Confirming hands a phone URI to
 * the system dialer, and cancelling only closes the dialog.
 */
package com.fenlazo.finder.android.core.fragment;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatDialog;
import androidx.fragment.app.DialogFragment;

import com.fenlazo.finder.android.core.R;
import com.fenlazo.finder.android.core.ui.CustomPopupBuilder;
import com.fenlazo.finder.android.core.util.FinderUtils;

public class CallSupportDialogFragment extends DialogFragment {

    /**
     * Takes no arguments, so every instance shows the same message and the same number.
     */
    public static DialogFragment newInstance() {
        return new CallSupportDialogFragment();
    }

    @Override
    public AppCompatDialog onCreateDialog(Bundle savedInstanceState) {

        CustomPopupBuilder builder = FinderUtils.getCustomPopupBuilder(getActivity());
        builder.setMessage(R.string.cancel_service_support_phone_info)
                .setPositiveButton(R.string.call, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The URI is the call-scheme string resource followed directly by the
                        // support number resource, so any separator between scheme and number has
                        // to be part of the first resource.
                        Uri uri = Uri.parse(
                                getResources().getString(R.string.uri_call) + getResources().getString(R.string.cancel_service_support_phone));
                        // ACTION_DIAL only opens the dialer with the number filled in. The user
                        // still places the call, so no call permission is involved.
                        Intent intent = new Intent(Intent.ACTION_DIAL, uri);
                        getActivity().startActivity(intent);
                    }
                })
                .setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                    // Left empty because the button only offers a way out; there is nothing to
                    // undo.
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                    }
                });

        return builder.create();
    }
}
