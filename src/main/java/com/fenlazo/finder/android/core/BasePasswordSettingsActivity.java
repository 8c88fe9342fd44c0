/*
 * Shows the password-prompt setting as text and lets the user change it through a single-choice
 * dialog. onCreate adds the settings layout, binds the views, leaves the change-password row to a
 * subclass and wires the prompt row to showDialog(0), which onCreateDialog turns into the choice
 * dialog. Picking a row logs it to two analytics trackers, stores the index through DataStore and
 * re-renders the label, which onResume also refreshes each time the screen returns.
 */
package com.fenlazo.finder.android.core;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatDialog;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.fenlazo.finder.android.core.analytics.AmplitudeTrackerFactory;
import com.fenlazo.finder.android.core.common.base.BaseActivity;
import com.fenlazo.finder.android.core.ui.CustomPopupBuilder;
import com.fenlazo.finder.android.core.ui.TrackedTextView;
import com.fenlazo.finder.android.core.util.DataStore;
import com.fenlazo.finder.android.core.util.FinderUtils;
import com.fenlazo.util.debug.Log;
import com.fenlazo.util.java.Conf;

public abstract class BasePasswordSettingsActivity extends BaseActivity {

    @BindView(R.id.change_password_item)
    public View mChangePasswordItem;

    @BindView(R.id.prompt_password_item)
    public View mChangePasswordPromptItem;

    @BindView(R.id.prompt_password_text_view)
    public TrackedTextView mPromptPasswordTextView;

    /**
     * Static hop used from the dialog's anonymous listener; it only forwards to
     * updatePromptPasswordText on the given activity.
     */
    public static void refreshPromptPasswordText(BasePasswordSettingsActivity settingsActivity) {
        settingsActivity.updatePromptPasswordText();
    }

    /**
     * Maps the stored option to a label by comparing it with the three option numbers read from
     * Conf; a stored value matching none of them leaves passwordText null, and that null is what
     * is set on the view.
     */
    public final void updatePromptPasswordText() {
        String passwordText = null;

        int passwordPromptOption = DataStore.getPasswordPromptOption();

        if (passwordPromptOption == Conf.getInt("OPTION_EVERY_SIGN_IN")) {
            passwordText = getString(R.string.option_every_sign_in);
        } else if (passwordPromptOption == Conf.getInt("OPTION_ONCE_PER_DAY")) {
            passwordText = getString(R.string.option_once_per_day);
        } else if (passwordPromptOption == Conf.getInt("OPTION_NEVER")) {
            passwordText = getString(R.string.option_never);
        }

        mPromptPasswordTextView.setText(passwordText);
    }

    /**
     * Uses dialog id 0, the same id onCreateDialog maps to the prompt dialog, so the two must
     * change together.
     */
    public View.OnClickListener promptPasswordClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View clickedView) {
            showDialog(0);
        }
    };

    /**
     * The stored option is used directly as the checked row index, so the option values and the
     * order of prompt_password_array must line up; a stored 1 pre-checks the second row.
     */
    public AppCompatDialog getPromptPasswordDialog() {
        int defaultChoice = DataStore.getPasswordPromptOption();

        String[] values = getResources().getStringArray(R.array.prompt_password_array);

        CustomPopupBuilder builder = FinderUtils.getCustomPopupBuilder(this);
        builder.setTitle(getString(R.string.prompt_password));
        builder.setSingleChoiceItems(values, defaultChoice, new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                // The chosen row index doubles as the event value, so picking the second row logs
                // 1.
                getAnalytics().trackEvent(
                        Conf.needStr("GA_CATEGORY_CLICKED"),
                        Conf.needStr("GA_ACTION_BUTTON_CLICK"),
                        Conf.needStr("EVENT_PASSWORD_PROMPT_SELECTION"), (long) which);
                trackPasswordPrompt(which);
                // Stored before the refresh below so updatePromptPasswordText reads the new choice
                // rather than the old one.
                DataStore.putPasswordPromptOption(which);
                BasePasswordSettingsActivity.refreshPromptPasswordText(BasePasswordSettingsActivity.this);
                dialog.dismiss();
            }
        });
        return builder.create();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be added before ButterKnife.bind, because binding looks up the row views
        // inside it and the following lines use them.
        addChildView(R.layout.password_settings);
        ButterKnife.bind(this);
        getFamilyBar().setScreenTitle(getString(R.string.password_settings));
        // Subclass hook; it runs after binding so it can use mChangePasswordItem.
        initChangePasswordListener();
        mChangePasswordPromptItem.setOnClickListener(promptPasswordClickListener);
    }

    public abstract void initChangePasswordListener();

    @Override
    public void onResume() {
        super.onResume();
        // Re-read on every resume so a value stored while the screen was away shows when the user
        // comes back.
        updatePromptPasswordText();
    }

    /**
     * Turns a row index into the tracker's type: 0 is "always", 1 "daily", 2 "never"; any other
     * index is logged as a warning and nothing is sent. For example 1 sends type "daily" with
     * source "settings".
     */
    public void trackPasswordPrompt(int passwordPromptType) {
        String passwordPromptTypeString;
        switch (passwordPromptType) {
            case 0:
                passwordPromptTypeString = "always";
                break;
            case 1:
                passwordPromptTypeString = "daily";
                break;
            case 2:
                passwordPromptTypeString = "never";
                break;
            default:
                Log.dw("Wrong item: %d", passwordPromptType);
                return;
        }
        AmplitudeTrackerFactory.getInstance().getPasswordPromptTrackerBuilder()
                .source("settings")
                .type(passwordPromptTypeString)
                .send();
    }

    @Override
    public AppCompatDialog onCreateDialog(int id) {
        switch (id) {
            case 0:
                return getPromptPasswordDialog();
            default:
                return super.onCreateDialog(id);
        }
    }
}
