/*
 * Shows a settings screen with the account's member names, email and time zone, and keeps them
 * current by loading them in the background. A fresh MemberLoadTask runs on every onResume and
 * whenever a "timezone_updated" broadcast arrives; any earlier task is cancelled first. Its
 * onPostExecute writes the results into views that onDestroy nulls out, so each write checks for
 * null first. TrialInfoTask fetches trial info between show and hide progress messages sent to the
 * handler. It then reveals the first dialog screen and disables the rows; while that screen is
 * shown, the back key clicks its yes button. In both tasks an authorization failure goes to
 * AppUtils.handleAuthorizationFailure and finishes the activity.
 */
package com.cydalix.finder.mobile;

import android.app.Activity;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import java.util.Collections;
import java.util.List;

import com.cydalix.finder.mobile.exception.FinderApiException;
import com.cydalix.finder.mobile.exception.FinderAuthorizationException;
import com.cydalix.finder.mobile.model.Asset;
import com.cydalix.finder.mobile.model.finderapimodel.AccountSettings;
import com.cydalix.finder.mobile.util.AppUtils;
import com.cydalix.finder.mobile.util.AssetLookup;
import com.cydalix.finder.mobile.util.BackgroundTask;
import com.cydalix.finder.mobile.util.FinderApi;
import com.cydalix.finder.mobile.util.SdkVersionCheck;
import com.cydalix.finder.mobile.util.logging.Logger;

/**
 * Settings activity that implements the Settings screen categories.
 */
public class SettingsActivity extends Activity {

	// codes specific to this activity.
	private static final int MSG_SHOW_PROGRESS = 1;
	/**
	 * Message codes sent to the handler: TrialInfoTask sends the show code before its fetch and
	 * the hide code once the fetch ends in an error or a result.
	 */
	private static final int MSG_HIDE_PROGRESS = 2;
	private static final int REQUEST_CODE_3001 = 3001;
	private static final int REQUEST_CODE_3003 = 3003;
	private static final int REQUEST_CODE_3004 = 3004;
	private static final int REQUEST_CODE_3005 = 3005;
	private static final int REQUEST_CODE_3006 = 3006;

	private static final String logTag = SettingsActivity.class
			.getSimpleName();
	private final Logger logger = Logger.getLogger("com.cydalix.finder.mobile");

	/**
	 * Holds the most recent load only; every start cancels and drops the previous task before
	 * creating a new one, and onDestroy cancels whatever is left.
	 */
	private MemberLoadTask memberTask;
	/**
	 * Registered in onCreate and unregistered in onDestroy, which also nulls it so it is
	 * unregistered at most once.
	 */
	private BroadcastReceiver timezoneReceiver;

	/** Members account settings */
	AccountSettings accountSettings;

	private android.view.View.OnClickListener yesClickListener = new SettingsYesClickListener(this);

	private android.view.View.OnClickListener feedbackClickListener = new SettingsFeedbackClickListener(
			this);
	private android.view.View.OnClickListener itemClickListener = new SettingsItemClickListener(this);
	private Button yesButton;
	/**
	 * Its visibility decides what the back key does in onKeyDown.
	 */
	View firstDialogScreen;
	private TextView titleTextInfo;

	/*
	 * (non-Javadoc)
	 * 
	 * @see android.app.Activity#onCreate(android.os.Bundle)
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {

		logger.debug(logTag, "onCreate", "Inside");
		super.onCreate(savedInstanceState);

		setContentView(R.layout.setting_screen);

		// initialize the settings activity screen.
		initViews();

		// register the receiver for timezone change.
		final SettingsActivity settingsActivity = this;
		// The time zone text comes from the account settings, so a time zone update reloads the
		// whole task rather than a single view.
		timezoneReceiver = new BroadcastReceiver() {
			public final void onReceive(Context context, Intent intent) {
				// members screen is currently loading
				if (settingsActivity.memberTask != null) {
					// The running load is cancelled before it is replaced, so memberTask always
					// refers to the newest load.
					settingsActivity.memberTask.cancel(true);
					settingsActivity.memberTask = null;
				}
				// get the member's name details in the background.
				settingsActivity.memberTask = settingsActivity.new MemberLoadTask();
				settingsActivity.memberTask.execute(new Void[0]);
			}
		};
		// Matches only intents whose action is exactly "timezone_updated", not the platform's own
		// time zone change action.
		registerReceiver(timezoneReceiver, new IntentFilter("timezone_updated"));
	}

	/**
	 * initialize the settings activity screen by setting it up with the
	 * clickListeners of the buttons etc.
	 */

	private void initViews() {
		logger.debug(logTag, "init", "Inside");
		myFamilyItem = findViewById(R.id.my_family_item);
		emailSettingsItem = findViewById(R.id.email_settings_item);
		timeZoneItem = findViewById(R.id.time_zone_item);
		trialInfoItem = findViewById(R.id.trial_info_item);
		termsOfServiceItem = findViewById(R.id.terms_of_service_item);
		feedbackItem = findViewById(R.id.feedback_item);
		// When the SDK check fails, the feedback row and the divider after it are hidden, though
		// the row still gets its listener below.
		if (!SdkVersionCheck.isSupported()) {
			feedbackItem.setVisibility(View.GONE);
			findViewById(R.id.last_line).setVisibility(View.GONE);
		}
		membersTextView = (TextView) findViewById(R.id.members_text_view);
		emailTextView = (TextView) findViewById(R.id.email_text_view);
		timeZoneTextView = (TextView) findViewById(R.id.time_zone_text_view);
		// Each row and its value text view share one listener, so a tap on either part of a row is
		// handled the same way.
		myFamilyItem.setOnClickListener(itemClickListener);
		membersTextView.setOnClickListener(itemClickListener);
		emailSettingsItem.setOnClickListener(itemClickListener);
		emailTextView.setOnClickListener(itemClickListener);
		timeZoneItem.setOnClickListener(itemClickListener);
		trialInfoItem.setOnClickListener(itemClickListener);
		termsOfServiceItem.setOnClickListener(itemClickListener);
		timeZoneTextView.setOnClickListener(itemClickListener);
		feedbackItem.setOnClickListener(feedbackClickListener);
		firstDialogScreen = findViewById(R.id.first_dialog_screen);
		yesButton = (Button) findViewById(R.id.yes_button);
		titleTextInfo = (TextView) findViewById(R.id.title_text_info);
		yesButton.setOnClickListener(yesClickListener);

	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see android.app.Activity#onResume()
	 */
	@Override
	protected void onResume() {
		logger.debug(logTag, "onResume", "Inside");
		super.onResume();
		// onResume also runs right after onCreate, so the first load of the screen starts here and
		// each return to the foreground loads again.
		if (memberTask != null) {
			memberTask.cancel(true);
			memberTask = null;
		}
		memberTask = new MemberLoadTask();
		memberTask.execute(new Void[0]);
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see android.app.Activity#onDestroy()
	 */
	@Override
	protected void onDestroy() {
		logger.debug(logTag, "onDestroy", "Inside");
		// MemberLoadTask.onPostExecute checks these fields for null, so a load that finishes after
		// destruction touches no views.
		myFamilyItem = null;
		emailSettingsItem = null;
		timeZoneItem = null;
		termsOfServiceItem = null;
		membersTextView = null;
		emailTextView = null;
		timeZoneTextView = null;
		feedbackItem = null;
		if (timezoneReceiver != null) {
			unregisterReceiver(timezoneReceiver);
			timezoneReceiver = null;
		}
		if (memberTask != null) {
			memberTask.cancel(true);
			memberTask = null;
		}
		accountSettings = null;
		super.onDestroy();
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see android.app.Activity#onCreateOptionsMenu(android.view.Menu)
	 */
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {

		AppUtils.createOptionsMenu(this, menu, false);

		return true;
	}

	/**
	 * This method enables or disables clicking of settings activity items.
	 * 
	 * @param bEnable
	 *            true to enable the items, false to disable them
	 */
	private void setItemsEnabled(final boolean bEnable) {

		// There are no null checks here; TrialInfoTask calls this only after checking that
		// myFamilyItem is still set.
		myFamilyItem.setEnabled(bEnable);
		membersTextView.setEnabled(bEnable);
		emailSettingsItem.setEnabled(bEnable);
		emailTextView.setEnabled(bEnable);
		timeZoneItem.setEnabled(bEnable);
		trialInfoItem.setEnabled(bEnable);
		termsOfServiceItem.setEnabled(bEnable);
		timeZoneTextView.setEnabled(bEnable);
		feedbackItem.setEnabled(bEnable);
		// Focus is removed as well as clicks, so keyboard or trackball navigation cannot reach a
		// disabled row.
		myFamilyItem.setFocusable(bEnable);
		membersTextView.setFocusable(bEnable);
		emailSettingsItem.setFocusable(bEnable);
		emailTextView.setFocusable(bEnable);
		timeZoneItem.setFocusable(bEnable);
		trialInfoItem.setFocusable(bEnable);
		termsOfServiceItem.setFocusable(bEnable);
		timeZoneTextView.setFocusable(bEnable);
		feedbackItem.setFocusable(bEnable);
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see android.app.Activity#onKeyDown(int, android.view.KeyEvent)
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean eaten = false;

		// Back is always consumed. With the dialog screen shown it clicks yes instead of leaving;
		// otherwise default back handling runs. Other keys return false without reaching super.
		if (keyCode == KeyEvent.KEYCODE_BACK) {

			if (firstDialogScreen.isShown()) {
				yesButton.performClick();
			} else {
				super.onKeyDown(keyCode, event);
			}

			eaten = true;
		}
		return eaten;
	}

	/*
	 * ------------------------------------------------------------_> private
	 * member variables <_-----------------------------------------------------
	 * --------------------------------------------------------
	 */

	/** Settings activity items. */
	View myFamilyItem;
	View emailSettingsItem;
	View timeZoneItem;
	View trialInfoItem;
	View termsOfServiceItem;
	View feedbackItem;

	/** Settings activity views. */
	TextView membersTextView;
	TextView emailTextView;
	TextView timeZoneTextView;

	/** Dialog to hold the status of the progress. */
	Dialog progressDialog;

	/*
	 * ------------------------------------------------------------_> inner
	 * classes <_-----------------------------------------------------
	 * --------------------------------------------------------
	 */

	/**
	 * Loads the members' names and the account settings in the background and
	 * shows them on the settings screen.
	 */
	private final class MemberLoadTask extends BackgroundTask {

		private SettingsActivity owner;
		/**
		 * Starts empty because names are appended; with three sorted assets A, B and C the loop
		 * builds "A, B, C".
		 */
		private String memberNames = "";
		private boolean authFailed;
		private String errorMessage = null;

		MemberLoadTask() {
			owner = SettingsActivity.this;
		}

		@Override
		protected final Object doInBackground(Object[] objects) {

			try {

				// get the list of all members associated with this account and
				// display their names in the settings activity.
				List memberList = AssetLookup.fetchAssets(owner);
				int listSize = memberList.size();

				if (listSize == 0) {
					memberNames = owner.getString(R.string.no_member_added);
				} else {
					// The raw list is sorted by the natural ordering of its elements, which must
					// be mutually comparable.
					Collections.sort(memberList);
					for (int index = 0; index < listSize; index++) {
						memberNames += ((Asset) memberList.get(index)).getName();
						// No separator follows the last name: with listSize 3, ", " is added after
						// index 0 and 1 only.
						if (index != listSize - 1) {
							memberNames += ", ";
						}
					}
				}

				// get the account settings
				accountSettings = FinderApi.getAccountSettings(owner);
			} catch (FinderApiException finderAPIException) {
				// API errors are logged and shown. The names and settings already on screen are
				// kept.
				memberNames = null;
				errorMessage = finderAPIException.getMessage();
				logger
						.error(
								logTag,
								"onResume",
								"FinderAPI while fetching account settings.",
								finderAPIException);
			} catch (FinderAuthorizationException e) {
				logger.error(logTag, "onResume",
						"FinderAuthorizationException while fetching account settings.",
						e);
				// Makes onPostExecute skip every view update and end the activity.
				authFailed = true;
			}
			return null;
		}

		@Override
		protected final void onPostExecute(Object object) {
			
			// Authorization failure is checked before anything else, since the activity is
			// finished and nothing should be shown.
			if (authFailed) {
				AppUtils.handleAuthorizationFailure(owner, null);
				owner.finish();
			} else {
				// The error is shown only while the views still exist, which means before
				// onDestroy.
				if (errorMessage != null && owner.membersTextView != null) {
					AppUtils.showError(owner, errorMessage);
				}
				if (owner.membersTextView != null && memberNames != null) {
					owner.membersTextView.setText(memberNames);
				}
				// set the email and timezone details on the settings activity
				if ((owner.accountSettings != null)
						&& (owner.emailTextView != null)
						&& (owner.timeZoneTextView != null)) {
					// accountSettings here is the same outer field that owner.accountSettings
					// refers to.
					owner.emailTextView.setText(accountSettings.getEmail());
					owner.timeZoneTextView.setText(accountSettings.getTimeZone());
				}
			}
		}
	}

	/**
	 * Handler that shows or hides the progress indicator.
	 */

	private final Handler handler = new SettingsHandler(this);

	/**
	 * Inner class TrialInfoTask extends BackgroundTask.
	 * 
	 * 
	 */
	final class TrialInfoTask extends BackgroundTask {

		private SettingsActivity owner;

		/**
		 * Holds the result of getTrialInfo; true selects the trail_yes text, false the trail_no
		 * text.
		 */
		private boolean cancelled;
		private boolean trialActive;
		private String errorMessage = null;

		TrialInfoTask() {
			owner = SettingsActivity.this;
		}

		@Override
		protected final Object doInBackground(Object[] params) {
			Void result = null;

			try {
				cancelled = FinderApi.getTrialInfo(owner);
			} catch (FinderApiException e) {
				logger.error(logTag, "onClick",
						"FinderAPIUtill while fetching Trail info details.", e);
				errorMessage = e.getMessage();
			} catch (FinderAuthorizationException e) {
				logger.error(logTag, "Cancel account",
						"FinderAuthorizationException while fetching cancel account settings.",
						e);
				// Set on an authorization failure, which onPostExecute handles like authFailed in
				// MemberLoadTask.
				trialActive = true;
			}

			return result;
		}

		@Override
		protected final void onPreExecute() {
			// Reset before each run so a previous result cannot leak into this one, and progress
			// appears before the background work starts.
			cancelled = false;
			handler.sendEmptyMessage(MSG_SHOW_PROGRESS);
			super.onPreExecute();
		}

		@Override
		protected final void onPostExecute(Object result) {
			// the user is no longer authorized
			if (trialActive) {
				AppUtils.handleAuthorizationFailure(owner, null);
				owner.finish();
			}

			else if (errorMessage != null) {
				// Progress is hidden before the error appears, and the dialog screen stays hidden.
				handler.sendEmptyMessage(MSG_HIDE_PROGRESS);
				AppUtils.showError(owner, errorMessage);
			}

			else {
				handler.sendEmptyMessage(MSG_HIDE_PROGRESS);
				if (cancelled) {
					// The string resources are passed through Html.fromHtml so any markup in them
					// renders as styled text.
					titleTextInfo.setText(Html.fromHtml(getString(R.string.trail_yes)));
				} else {
					titleTextInfo.setText(Html.fromHtml(getString(R.string.trail_no)));
				}
				// Showing this screen makes the back key click yes, and the rows behind it are
				// disabled so they cannot be tapped.
				firstDialogScreen.setVisibility(View.VISIBLE);
				// setItemsEnabled dereferences the rows without checks, and onDestroy nulls them,
				// so this guards against a result arriving after destruction.
				if (owner.myFamilyItem != null) {
					setItemsEnabled(false);
				}
			}
			super.onPostExecute(result);
		}
	}
}
