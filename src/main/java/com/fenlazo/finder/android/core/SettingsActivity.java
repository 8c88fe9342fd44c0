/*
 * Settings screen variant that hides the password settings item and its divider in the
 * carrier-specific view hook; everything else comes from BaseSettingsActivity.
 */
package com.fenlazo.finder.android.core;

import android.os.Bundle;
import android.view.View;

import butterknife.BindView;

import com.fenlazo.finder.android.core.ui.TrackedImageView;

public class SettingsActivity extends BaseSettingsActivity {

    @BindView(R.id.password_settings_item_divider)
    public TrackedImageView divider;

    @Override
    public void initCarrierSpecificView() {
        // passwordSettingsItem is bound by the base class binding, while divider is bound by this
        // class's binding.
        passwordSettingsItem.setVisibility(View.GONE);
        divider.setVisibility(View.GONE);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
}
