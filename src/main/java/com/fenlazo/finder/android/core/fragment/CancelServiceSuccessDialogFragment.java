/*
 * Confirms a finished service cancellation, choosing its message from a free_trial argument. Its
 * single button marks the app as launched before, clears the DataStore and restarts the app at the
 * landing screen in a fresh task.
 */
package com.fenlazo.finder.android.core.fragment;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatDialog;
import androidx.fragment.app.DialogFragment;

import com.fenlazo.finder.android.core.LandingScreenActivity;
import com.fenlazo.finder.android.core.R;
import com.fenlazo.finder.android.core.ui.CustomPopupBuilder;
import com.fenlazo.finder.android.core.util.DataStore;
import com.fenlazo.finder.android.core.util.FinderUtils;

public class CancelServiceSuccessDialogFragment extends DialogFragment {

    public static DialogFragment newInstance() {
        return new CancelServiceSuccessDialogFragment();
    }

    @Override
    public AppCompatDialog onCreateDialog(Bundle savedInstanceState) {

        CustomPopupBuilder builder = FinderUtils.getCustomPopupBuilder(getActivity());
        Bundle args = getArguments();
        // getArguments() must return a Bundle here, so callers set arguments before showing the
        // dialog. A bundle without the "free_trial" key reads as false and selects the standard
        // message.
        boolean freeTrial = args.getBoolean("free_trial");
        builder.setMessage(freeTrial ?
                R.string.cancel_service_canceled_success_info_free_trial : R.string.cancel_service_canceled_success_info)
                .setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // cleanup and go back to the landing screen
                        DataStore.setFirstApplicationLaunch(false);
                        // Clears the DataStore contents before the landing screen starts.
                        DataStore.clear();

                        final Intent loginIntent = FinderUtils.mappedIntent(LandingScreenActivity.class);
                        // NEW_TASK together with CLEAR_TASK finishes every activity in the current
                        // task, so Back from the landing screen cannot return to the screens that
                        // led to the cancellation.
                        loginIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        startActivity(loginIntent);
                    }
                });

        return builder.create();
    }
}
