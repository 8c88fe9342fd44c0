/*
 * Lets the user edit how one ScheduleCheck notifies people: mobile push or SMS, email to the user,
 * and an optional CC email address. onCreate reads the ScheduleCheck from the intent extra, binds
 * views, then setupViews fills them from that object and wires the listeners. The mobile dialog,
 * the CC dialog and the email checkbox all change the same shared scheduleCheck field in place.
 * Done returns it under the same extra key with RESULT_OK, and Cancel finishes with
 * RESULT_CANCELED and no data.
 */
package com.fenlazo.finder.android.core.activities;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.fenlazo.finder.android.core.R;
import com.fenlazo.finder.android.core.common.base.BaseActivity;
import com.fenlazo.finder.android.core.manager.AccountDataManager;
import com.fenlazo.finder.android.core.model.AccountData;
import com.fenlazo.finder.android.core.model.ScheduleCheck;
import com.fenlazo.finder.android.core.ui.CustomPopupBuilder;
import com.fenlazo.finder.android.core.ui.TrackedButton;
import com.fenlazo.finder.android.core.ui.TrackedEditText;
import com.fenlazo.finder.android.core.ui.TrackedTextView;
import com.fenlazo.finder.android.core.util.FinderUtils;
import com.fenlazo.util.android.Toaster;
import com.fenlazo.util.debug.Log;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class ScheduleCheckNotificationSettingsActivity extends BaseActivity {
	
	/**
	 * Display strings for the single-choice dialog, loaded from a string array resource in
	 * setupViews before any dialog can open.
	 */
	public List<String> mobileNotificationOptions;
	
	@BindView(R.id.mobile_notifications_parent)
  public View mobileNotificationParent;
	@BindView(R.id.tv_mobile_notifications)
  public TrackedTextView mobileNotificationText;
	@BindView(R.id.user_email_parent)
  public View userEmailParent;
	@BindView(R.id.user_email_field)
  public TrackedTextView userEmailField;
	@BindView(R.id.schedule_check_notification_email_checkbox)
  public CheckBox mEmailMeCheckBox;
	@BindView(R.id.schedule_email_bcc_parent)
  public View scheduleCCEmailParent;
	@BindView(R.id.schedule_email_bcc)
  public TrackedTextView scheduleCCEmailText;
	@BindView(R.id.notification_setting_done_button)
  public TrackedButton doneButton;
	@BindView(R.id.notification_setting_cancel_button)
  public TrackedButton cancelButton;
	
	/**
	 * Stays null until onCreate reads the extra, and every handler below reads or changes it.
	 */
	public ScheduleCheck scheduleCheck = null;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        addChildView(R.layout.activity_schedule_check_notification_settings);
        // Binding must follow addChildView, since the @BindView ids live in that layout.
        ButterKnife.bind(this);

        Intent intent = getIntent();
        if(intent != null){
            scheduleCheck = (ScheduleCheck) intent.getSerializableExtra("com.fenlazo.finder.android.core.SCHEDULE_CHECK");
        } else {
            Log.e("Schedule check is null this should not happen. Source activity should pass it in intent");
        }

		setupViews();
	}

	public final void updateMobileNotificationText() {
        mobileNotificationText.setText(getMobileNotificationSummary());
	}
	
	public final void showMobileNotificationDialog() {
        AlertDialog.Builder builder = FinderUtils.getCustomPopupBuilder(this);
        builder.setTitle(R.string.mobile_notifications);

        String currentOption = getMobileNotificationSummary();
        // If the summary matches no option, the dialog preselects the first entry; if it matches
        // the third option, index 2 is checked.
        int selectedOptionIndex = 0;
        for (int i = 0; i < mobileNotificationOptions.size(); i++) {
            String option = mobileNotificationOptions.get(i);
            if(option.equals(currentOption)){
                selectedOptionIndex = i;
                break;
            }
        }

        builder.setSingleChoiceItems(mobileNotificationOptions.toArray(new String[mobileNotificationOptions.size()]), selectedOptionIndex, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                String option = mobileNotificationOptions.get(which);
                // Both flags are cleared first so at most one stays set; picking any option other
                // than push or text, such as the none entry, leaves both false.
                scheduleCheck.setNotifyParentViaPush(false);
                scheduleCheck.setNotifyParentViaSMS(false);

                if (option.equals(getResources().getString(R.string.mobile_notification_push))) {
                    scheduleCheck.setNotifyParentViaPush(true);
                } else if (option.equals(getResources().getString(R.string.mobile_notification_text))) {
                    scheduleCheck.setNotifyParentViaSMS(true);
                }

                updateMobileNotificationText();

                dialog.cancel();
            }
        });
        builder.show();
	}
	
	/**
	 * Push is checked first, so if both flags are true the summary says push; with neither set it
	 * returns the none string.
	 */
	public final String getMobileNotificationSummary() {
		if(scheduleCheck.isNotifyParentViaPush()){
			return getString(R.string.mobile_notification_push);
		} else if(scheduleCheck.isNotifyParentViaSMS()){
			return getString(R.string.mobile_notification_text);
		} else {
			return getString(R.string.mobile_notification_none);
		}
	}
	
	/**
	 * The extra key matches the one read in onCreate, so the caller reads the result back the same
	 * way it passed the object in.
	 */
	public final void returnScheduleCheck() {
		Intent returnIntent = new Intent();
		returnIntent.putExtra("com.fenlazo.finder.android.core.SCHEDULE_CHECK", scheduleCheck);
		setResult(RESULT_OK, returnIntent);
		finish();
	}
	
	public void showEmailCCDialog() {
        CustomPopupBuilder builder = FinderUtils.getCustomPopupBuilder(this);
	    builder.setTitle(R.string.email_cc);
	    final TrackedEditText emailEditText = new TrackedEditText(this);

        // A literal "null" string is treated like a missing address, so the field starts empty
        // instead of showing that word.
        if (scheduleCheck.getThirdPartyEmail() != null && !scheduleCheck.getThirdPartyEmail().isEmpty()
                && !"null".equals(scheduleCheck.getThirdPartyEmail())) {
            emailEditText.setText(scheduleCheck.getThirdPartyEmail());
        } else {
            emailEditText.setText("");
        }
        emailEditText.setInputType(android.text.InputType.TYPE_CLASS_TEXT | android.text.InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
        // move cursor at end of the text.
        emailEditText.setSelection(emailEditText.getText().length());
        emailEditText.setSingleLine(true);
	    FrameLayout container = new FrameLayout(this);
	    FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
	            ViewGroup.LayoutParams.MATCH_PARENT,
	            ViewGroup.LayoutParams.WRAP_CONTENT);

	    // Only the horizontal margins are set, inset by 20dp converted to pixels for the current
	    // screen.
	    params.leftMargin = params.rightMargin = (int) FinderUtils.convertDpToPixel(20f, this);
	    emailEditText.setLayoutParams(params);

	    container.addView(emailEditText);
	    builder.setView(container);

	    builder.setPositiveButton(R.string.ok_button, new DialogInterface.OnClickListener() {
	    	@Override
	        public void onClick(DialogInterface dialog, int which) {
	    		String email = emailEditText.getEditableText().toString();
                // A valid address turns CC on and stores it.
                if (!email.isEmpty() && FinderUtils.validateEmailAddress(email)) {
                    scheduleCheck.setNotifyThirdPartyViaEmail(true);
	    			scheduleCheck.setThirdPartyEmail(email);
	    			scheduleCCEmailText.setText(email);
                } else if (email.trim().isEmpty()) {
	    			scheduleCCEmailText.setText(R.string.none);
                    scheduleCheck.setNotifyThirdPartyViaEmail(false);
	    			scheduleCheck.setThirdPartyEmail(null);
	    		} else {
                    // In this case scheduleCheck and the label are left unchanged.
                    Toaster.makeText(getApplicationContext(), "Invalid email", Toast.LENGTH_SHORT);
                    scheduleCCEmailText.requestFocus();
                }
	    	}
	    });

	    builder.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
	    	@Override
	        public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
	    	}
	    });

	    Dialog dialog = builder.create();
	    dialog.setCanceledOnTouchOutside(true);
	    // Passes null, so cancelling the dialog changes nothing.
	    dialog.setOnCancelListener(null);

	    dialog.show();
	}

	/**
	 * Runs once from onCreate after binding; the options must be loaded before
	 * updateMobileNotificationText and the dialogs use them.
	 */
	public final void setupViews() {
        getFamilyBar().setScreenTitle(getString(R.string.schedule_notification));
		
		loadMobileNotificationOptions();
		updateMobileNotificationText();
		
		AccountData accountData = AccountDataManager.cachedAccountData();
		// The checkbox only reflects the saved flag when an account email exists, skipping null,
		// empty and the literal "null"; otherwise it keeps its layout state.
		if (accountData != null && accountData.getEmail() != null && !accountData.getEmail().isEmpty() && !"null".equals(accountData.getEmail())) {
            userEmailField.setText(accountData.getEmail());
            mEmailMeCheckBox.setChecked(scheduleCheck.isNotifyParentViaEmail());
		}

        // The listener is attached after the checkbox is set from the model, so that setup call
        // does not write back through the listener.
        mEmailMeCheckBox.setOnCheckedChangeListener(new EmailCheckedListener());

        // The label follows the CC flag rather than the address, so a stored address with the flag
        // off still shows none.
        if (scheduleCheck.isNotifyThirdPartyViaEmail()) {
            scheduleCCEmailText.setText(scheduleCheck.getThirdPartyEmail());
        } else {
            scheduleCCEmailText.setText(R.string.none);
		}

        NavigationClickListener navigationListener = new NavigationClickListener();

        scheduleCCEmailParent.setOnClickListener(navigationListener);
        mobileNotificationParent.setOnClickListener(navigationListener);
        doneButton.setOnClickListener(navigationListener);
        cancelButton.setOnClickListener(navigationListener);
	}
	
	public final void loadMobileNotificationOptions() {
        mobileNotificationOptions = new ArrayList<>(Arrays.asList(getResources().getStringArray(R.array.mobile_notification_options)));
	}

    /**
     * Writes the checkbox state straight into scheduleCheck; only the email checkbox id is
     * handled, and any other id is ignored.
     */
    public class EmailCheckedListener implements CompoundButton.OnCheckedChangeListener {
        @Override
    	public void onCheckedChanged(final CompoundButton buttonView, final boolean isChecked) {
    		switch (buttonView.getId()) {
    		case R.id.schedule_check_notification_email_checkbox:
    			scheduleCheck.setNotifyParentViaEmail(isChecked);
    			break;
			}
		}
	};
	
	/**
	 * One instance serves all four clickable views, and it routes by view id.
	 */
	public class NavigationClickListener implements View.OnClickListener {
		@Override
		public void onClick(View view) {
			switch(view.getId()){
			case R.id.mobile_notifications_parent:
				showMobileNotificationDialog();
				break;
			case R.id.notification_setting_done_button:
				returnScheduleCheck();
				break;
			case R.id.notification_setting_cancel_button:
				// No result intent is attached, so the caller gets no ScheduleCheck back.
				setResult(RESULT_CANCELED);
				finish();
				break;
			case R.id.schedule_email_bcc_parent:
				showEmailCCDialog();
				break;
			// Reached only if this listener is attached to a view whose id is not handled above;
			// the click is logged and nothing else happens.
			default:
				Log.e("Wrong view id : %d, view: %s", view.getId(), view.toString());
				break;
			}
		}
	}
}
