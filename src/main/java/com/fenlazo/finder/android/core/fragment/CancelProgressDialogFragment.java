/*
 * Shows a dialog whose only content is the progress_canceling layout. It has no message and no
 * buttons of its own, so it closes only when it is dismissed from code or cancelled by the user.
 */
package com.fenlazo.finder.android.core.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.appcompat.app.AppCompatDialog;
import androidx.fragment.app.DialogFragment;

import com.fenlazo.finder.android.core.R;
import com.fenlazo.finder.android.core.ui.CustomPopupBuilder;
import com.fenlazo.finder.android.core.util.FinderUtils;

public class CancelProgressDialogFragment extends DialogFragment {

    public static DialogFragment newInstance() {
        return new CancelProgressDialogFragment();
    }

    @Override
    public AppCompatDialog onCreateDialog(Bundle savedInstanceState) {
        CustomPopupBuilder builder = FinderUtils.getCustomPopupBuilder(getActivity());

        LayoutInflater inflater = (LayoutInflater) getActivity()
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflated with a null parent because the builder attaches the view itself. As a result,
        // layout parameters on the layout's root element are not applied.
        builder.setView(inflater.inflate(R.layout.progress_canceling, null));

        return builder.create();
    }
}
