package com.fenlazo.finder.android.ui.learnmore;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.fenlazo.finder.android.core.ui.TrackedButton;
import com.cydalix.finder.mobile.R;

/**
 * A {@link Fragment} that displays a simple text page regarding upgrading.
 * Its upgrade button notifies the attached activity's upgrade button listener.
 */
public class LearnUpgradingFragment extends Fragment {

    public UpgradeButtonListener upgradeListener;

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        // The host activity must implement UpgradeButtonListener, and any other context throws
        // ClassCastException here.
        upgradeListener = (UpgradeButtonListener) context;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {

        // Inflate layout for the fragment
        View v =  inflater.inflate(R.layout.learn_upgrading, container,false);

        // The layout must contain this button, or setting the listener fails.
        TrackedButton btn = v.findViewById(R.id.upgrade_button_upgrading);
        btn.setOnClickListener((view) -> {
            if (null != upgradeListener) {
                upgradeListener.onUpgradeButtonClicked();
            }
        });

        return v;
    }
}
