/*
 * Lets the user choose how a schedule's alerts are delivered and saves that choice to the server.
 * The choices are SMS, email to the parent, email to a third-party address, and whether to also
 * alert when near. onCreate reads the Schedule and the open mode from the launching Intent, fills
 * the checkboxes from the schedule in edit mode, and labels the near and not-near options with the
 * asset and landmark names. Tapping the title bar's right button runs saveSchedule, which copies
 * the checkbox states into that same Schedule object and, once any third-party address passes
 * validation, starts AddUpdateScheduleTask. The task adds or updates the schedule off the UI
 * thread, then reports a network, authorization or API error, or returns to ScheduleActivity.
 */
package com.cydalix.finder.mobile;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Html;
import android.text.TextPaint;
import android.view.Menu;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.cydalix.finder.mobile.exception.FinderApiException;
import com.cydalix.finder.mobile.exception.FinderAuthorizationException;
import com.cydalix.finder.mobile.model.Asset;
import com.cydalix.finder.mobile.model.finderapimodel.Landmark;
import com.cydalix.finder.mobile.model.finderapimodel.NotifyZone;
import com.cydalix.finder.mobile.model.finderapimodel.Schedule;
import com.cydalix.finder.mobile.ui.titlebar.TitleBar;
import com.cydalix.finder.mobile.ui.titlebar.TitleBarListener;
import com.cydalix.finder.mobile.util.AppUtils;
import com.cydalix.finder.mobile.util.AssetLookup;
import com.cydalix.finder.mobile.util.BackgroundTask;
import com.cydalix.finder.mobile.util.LandmarkLookup;
import com.cydalix.finder.mobile.util.ScheduleCheckLoader;
import com.cydalix.finder.mobile.util.TimeUtils;
import com.cydalix.finder.mobile.util.logging.Logger;

public class ScheduleNotificationSettingsActivity extends Activity {
	private static final String TAG = ScheduleNotificationSettingsActivity.class
			.getSimpleName();
	private Logger logger = Logger
			.getLogger("com.cydalix.finder.mobile");
	/**
	 * The Schedule from the "schedule_check" extra. saveSchedule changes it in place and the save
	 * task sends this same object, so when the extra is absent nothing is saved.
	 */
	private Schedule schedule = null;
	CheckBox smsCheckBox;
	CheckBox parentEmailCheckBox;
	CheckBox thirdPartyEmailCheckBox;
	CheckBox whenNearCheckBox;
	EditText alternateMailField;
	private View savingView;
	private TextPaint titlePaint;
	/**
	 * EDIT_MODE makes onCreate prefill the title and checkboxes and makes persistSchedule update
	 * rather than add. Any other value, including a missing extra, is handled as adding a new
	 * schedule.
	 */
	private ScheduleActivity.OpenMode openMode;
	private TitleBar titleBar;
	ImageView doneButton;
	/**
	 * Holds the most recently started save; onPause and onDestroy cancel it so a result does not
	 * arrive after the screen has gone.
	 */
	AddUpdateScheduleTask saveTask;
	
	/**
	 * Attached only to the third-party email checkbox. Checking it enables the when-near option if
	 * SMS, parent email or when-near is already checked. Unchecking it disables when-near once SMS
	 * and parent email are also unchecked; at that moment the third-party box itself reads
	 * unchecked.
	 */
	private CompoundButton.OnCheckedChangeListener checkedChangeListener = new CompoundButton.OnCheckedChangeListener() {

		public void onCheckedChanged(CompoundButton buttonView,
				boolean isChecked) {
			if(isChecked) {
				if(smsCheckBox.isChecked() || parentEmailCheckBox.isChecked() || whenNearCheckBox.isChecked()) { 
					whenNearCheckBox.setEnabled(true); 
				}
			}else {
				if(!(smsCheckBox.isChecked() || parentEmailCheckBox.isChecked() || thirdPartyEmailCheckBox.isChecked())) {
					whenNearCheckBox.setEnabled(false);
				}
			}
		}
	};

	
	/**
	 * Only the right container, which holds the done image, starts a save; other title bar clicks
	 * are ignored.
	 */
	private TitleBarListener titleBarListener = new TitleBarListener() {

		public void onViewClick(View view) {
			int id = view.getId();			
			if (id == R.id.title_bar_right_cont) {
				saveSchedule();
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.schedule_notification_settings_screen);

		titlePaint = new TextPaint();
		titlePaint.setColor(Color.WHITE);
		titlePaint.setTextSize(18);
		titlePaint.setTypeface(Typeface.DEFAULT_BOLD);
		titlePaint.setShadowLayer(1, -1, -1, Color.DKGRAY);
		titlePaint.setAntiAlias(true);
		// Both extras are cast directly, so the launching Intent must put an OpenMode under
		// "open_mode" and a Schedule under "schedule_check" or leave them out, giving null.
		openMode = (ScheduleActivity.OpenMode) getIntent()
				.getSerializableExtra("open_mode");
		schedule = (Schedule) getIntent().getSerializableExtra(
				"schedule_check");
		smsCheckBox = (CheckBox) findViewById(R.id.opTMsg);
		parentEmailCheckBox = (CheckBox) findViewById(R.id.opMail);
		thirdPartyEmailCheckBox = (CheckBox) findViewById(R.id.opAMail);
		thirdPartyEmailCheckBox.setOnCheckedChangeListener(checkedChangeListener);
		whenNearCheckBox = (CheckBox) findViewById(R.id.opWhenNear);
		alternateMailField = (EditText) findViewById(R.id.alternateMailAddress);

		savingView = findViewById(R.id.schedule_saving);
		((TextView) savingView.findViewById(R.id.progress_text))
				.setText(getString(R.string.saving));

		titleBar = (TitleBar) findViewById(R.id.schedule_notification_settings_title_bar);
		titleBar.addListener(titleBarListener);

		// The right button container's image is replaced with the done icon; its click reaches
		// titleBarListener through the container id.
		doneButton = (ImageView) titleBar.getRightButtonContainer().getButton();
		doneButton.setImageResource(R.drawable.done);

		// if we are in edit mode, we need to show the edit title which changes
		// based on schedule's landmark name and time-to-fire
		if (openMode == ScheduleActivity.OpenMode.EDIT_MODE) {
			titleBar.setTitle(AppUtils.fitTextToWidth(buildTitle(),
					getResources().getDimensionPixelSize(
							R.dimen.schedule_title_width), titlePaint));
		}

		// Without a schedule the option labels keep their layout text and every checkbox keeps its
		// layout default.
		if (schedule != null) {
			TextView whenNotNear = (TextView) this
					.findViewById(R.id.txt_when_not_near);
			Landmark landmark = LandmarkLookup.getLandmark(this,
					schedule.getLandmarkId());
			Asset asset = AssetLookup.getAsset(schedule.getAssetId(), this);
			// A failed lookup gives an empty name rather than null, so the replace calls below
			// always get a string.
			String assetName = (asset != null) ? asset.getName() : "";
			String landmarkName = (landmark != null) ? landmark.getName() : "";

			if (whenNotNear != null) {
				// %%a is replaced by the asset name and %%p by the landmark name; Html.fromHtml
				// then renders any markup in the resource string.
				whenNotNear.setText(Html.fromHtml(getString(R.string.not_near)
						.replace("%%a", assetName).replace("%%p", landmarkName)));
			}
			TextView whenNear = (TextView) this
					.findViewById(R.id.txt_when_near);

			if (whenNotNear != null) {
				whenNear.setText(Html.fromHtml(getString(R.string.near)
						.replace("%%a", assetName).replace("%%p", landmarkName)));
			}

			if (openMode == ScheduleActivity.OpenMode.EDIT_MODE) {
				smsCheckBox.setChecked(schedule.isNotifyParentViaSMS());
				parentEmailCheckBox.setChecked(schedule.isNotifyParentViaEmail());
				thirdPartyEmailCheckBox.setChecked(schedule
						.isNotifyThirdPartyViaEmail());
				if (schedule.isNotifyThirdPartyViaEmail()) {
					alternateMailField.setText(schedule
							.getThirdPartyEmail());
				}
				// Only INSIDE_OUTSIDE checks when-near; OUTSIDE or a null zone leaves the box as
				// the layout defines it.
				if (schedule.getNotifyZone() != null
						&& schedule.getNotifyZone() == NotifyZone.INSIDE_OUTSIDE) {
					whenNearCheckBox.setChecked(true);
				}
			} else {
				// A new schedule starts with parent email as the only selected channel.
				parentEmailCheckBox.setChecked(true);
			}
		}		
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onPause() {
		// The task's onPostExecute normally re-enables the controls and hides the progress view,
		// so cancelling here must do both itself.
		if (saveTask != null) {
			saveTask.cancel(true);
			saveTask = null;
			setControlsEnabled(true);
			if (savingView != null) {
				savingView.setVisibility(View.INVISIBLE);
			}
		}
		super.onPause();
	}

	@Override
	protected void onDestroy() {
		// Drops view and listener references as the activity ends; setControlsEnabled null-checks
		// each one for that reason.
		smsCheckBox = null;
		parentEmailCheckBox = null;
		thirdPartyEmailCheckBox = null;
		whenNearCheckBox = null;
		alternateMailField = null;
		checkedChangeListener = null;
		schedule = null;
		titlePaint = null;
		titleBar = null;
		doneButton = null;
		if (saveTask != null) {
			saveTask.cancel(true);
			saveTask = null;
		}
		super.onDestroy();
	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		AppUtils.createOptionsMenu(this, menu, false);
		return true;
	}

	/**
	 * initialize view elements
	 */
	private void initViews() {
		titlePaint = new TextPaint();
		titlePaint.setColor(Color.WHITE);
		titlePaint.setTextSize(18);
		titlePaint.setTypeface(Typeface.DEFAULT_BOLD);
		titlePaint.setShadowLayer(1, -1, -1, Color.DKGRAY);
		titlePaint.setAntiAlias(true);
		openMode = (ScheduleActivity.OpenMode) getIntent()
				.getSerializableExtra("open_mode");
		schedule = (Schedule) getIntent().getSerializableExtra(
				"schedule_check");
		smsCheckBox = (CheckBox) findViewById(R.id.opTMsg);
		parentEmailCheckBox = (CheckBox) findViewById(R.id.opMail);
		thirdPartyEmailCheckBox = (CheckBox) findViewById(R.id.opAMail);
		thirdPartyEmailCheckBox.setOnCheckedChangeListener(checkedChangeListener);
		whenNearCheckBox = (CheckBox) findViewById(R.id.opWhenNear);
		alternateMailField = (EditText) findViewById(R.id.alternateMailAddress);

		savingView = findViewById(R.id.schedule_saving);
		((TextView) savingView.findViewById(R.id.progress_text))
				.setText(getString(R.string.saving));

		titleBar = (TitleBar) findViewById(R.id.schedule_notification_settings_title_bar);
		titleBar.addListener(titleBarListener);

		doneButton = (ImageView) titleBar.getRightButtonContainer().getButton();
		doneButton.setImageResource(R.drawable.done);

		// if we are in edit mode, we need to show the edit title which changes
		// based on schedule's landmark name and time-to-fire
		if (openMode == ScheduleActivity.OpenMode.EDIT_MODE) {
			titleBar.setTitle(AppUtils.fitTextToWidth(buildTitle(),
					getResources().getDimensionPixelSize(
							R.dimen.schedule_title_width), titlePaint));
		}

		if (schedule != null) {
			TextView whenNotNear = (TextView) this
					.findViewById(R.id.txt_when_not_near);
			Landmark landmark = LandmarkLookup.getLandmark(this,
					schedule.getLandmarkId());
			Asset asset = AssetLookup.getAsset(schedule.getAssetId(), this);
			String assetName = (asset != null) ? asset.getName() : "";
			String landmarkName = (landmark != null) ? landmark.getName() : "";

			if (whenNotNear != null) {
				whenNotNear.setText(Html.fromHtml(getString(R.string.not_near)
						.replace("%%a", assetName).replace("%%p", landmarkName)));
			}
			TextView whenNear = (TextView) this
					.findViewById(R.id.txt_when_near);

			if (whenNotNear != null) {
				whenNear.setText(Html.fromHtml(getString(R.string.near)
						.replace("%%a", assetName).replace("%%p", landmarkName)));
			}

			if (openMode == ScheduleActivity.OpenMode.EDIT_MODE) {
				smsCheckBox.setChecked(schedule.isNotifyParentViaSMS());
				parentEmailCheckBox.setChecked(schedule.isNotifyParentViaEmail());
				thirdPartyEmailCheckBox.setChecked(schedule
						.isNotifyThirdPartyViaEmail());
				if (schedule.isNotifyThirdPartyViaEmail()) {
					alternateMailField.setText(schedule
							.getThirdPartyEmail());
				}
				if (schedule.getNotifyZone() != null
						&& schedule.getNotifyZone() == NotifyZone.INSIDE_OUTSIDE) {
					whenNearCheckBox.setChecked(true);
				}
			} else {
				parentEmailCheckBox.setChecked(true);
			}
		}		
	}
	
	private void saveSchedule() {
		if (schedule != null) {
			schedule.setNotifyParentViaEmail(parentEmailCheckBox
					.isChecked());
			schedule.setNotifyParentViaSMS(smsCheckBox.isChecked());
			// Unchecked when-near gives OUTSIDE. When it is checked, the second test includes
			// when-near itself and so holds, giving INSIDE_OUTSIDE.
			if (!whenNearCheckBox.isChecked()) {
				schedule.setNotifyZone(NotifyZone.OUTSIDE);
			} else if (whenNearCheckBox.isChecked()
					&& (whenNearCheckBox.isChecked()
							|| parentEmailCheckBox.isChecked()
							|| smsCheckBox.isChecked() || thirdPartyEmailCheckBox
							.isChecked())) {
				schedule.setNotifyZone(NotifyZone.INSIDE_OUTSIDE);
			} else {
				schedule.setNotifyZone(NotifyZone.OUTSIDE);
			}
			schedule.setNotifyThirdPartyViaEmail(thirdPartyEmailCheckBox
					.isChecked());
			// The field text is read even when third-party email is off, but it is validated and
			// stored only when that box is checked.
			String mailId = "";
			if (alternateMailField != null) {
				mailId = alternateMailField.getText().toString();
			}
			// With third-party email off the save starts at once. With it on, an empty field asks
			// for an address and an invalid one shows an error. In both error cases focus moves to
			// the field and no task starts.
			if (!thirdPartyEmailCheckBox.isChecked()) {
				saveTask = new AddUpdateScheduleTask();
				saveTask.execute(new Void[] {});
			} else if (!mailId.equals("")) {
				if (AppUtils.isValidEmail(mailId)) {
					schedule.setThirdPartyEmail(mailId);
					saveTask = new AddUpdateScheduleTask();
					saveTask.execute(new Void[] {});
				} else {
					AppUtils.showMessage(this,
							getString(R.string.invalid_mail_id));
					alternateMailField.requestFocus();
				}
			} else {
				 AppUtils.showMessage(this,
						getString(R.string.enter_email_address));
				alternateMailField.requestFocus();
			}
		}
	}
	
	/**
	 * Builds the edit title from edit_title_string, with %%t replaced by the formatted fire time
	 * and %%p by the landmark name. It returns an empty string when there is no schedule.
	 */
	private String buildTitle() {
		String title = "";
		if (schedule != null) {
			// getTimeToFire is unboxed to long and narrowed to int before formatting.
			String tempTime = TimeUtils.formatTime((int) (long) schedule
					.getTimeToFire());
			Landmark landmark = LandmarkLookup.getLandmark(this,
					schedule.getLandmarkId());
			String landmarkName = "";
			if (landmark != null) {
				landmarkName = landmark.getName();
			}
			// The first two characters must parse as an integer, or parseInt throws. A leading
			// hour of 00 becomes 12, for example "00:45" becomes "12:45"; any other time is kept
			// as formatted.
			String schTime = (Integer
					.parseInt(tempTime.substring(0, 2)) == 0) ? "12:"
					+ tempTime.substring(3) : tempTime;

			title = getString(R.string.edit_title_string).replace("%%t",
					schTime);
			title = title.replace("%%p", landmarkName);
		}
		return title;

	}
	
	/**
	 * Each reference may already have been cleared by onDestroy, hence the separate null checks.
	 */
	private void setControlsEnabled(boolean enabled) {
		if(smsCheckBox != null) {
			smsCheckBox.setEnabled(enabled);
		}
		if(parentEmailCheckBox != null) {
			parentEmailCheckBox.setEnabled(enabled);
		}
		if(thirdPartyEmailCheckBox != null) {
			thirdPartyEmailCheckBox.setEnabled(enabled);
		}
		if(whenNearCheckBox != null) {
			whenNearCheckBox.setEnabled(enabled);
		}
		if(alternateMailField != null) {
			alternateMailField.setEnabled(enabled);
		}
		if(titleBar != null) {
			titleBar.setEnabled(enabled);
		}
	}

	/**
	 * Runs the add or update request through BackgroundTask. It records the outcome in three
	 * fields written by persistSchedule and read by onPostExecute.
	 */
	private final class AddUpdateScheduleTask extends BackgroundTask {
		private ScheduleNotificationSettingsActivity activity;
		/**
		 * succeeded is false only when there was no network. authFailed marks an authorization
		 * exception. A non-empty errorMessage carries an API exception's message.
		 */
		private boolean succeeded = true;
		private boolean authFailed = false;
		private String errorMessage = "";

		AddUpdateScheduleTask() {
			activity = ScheduleNotificationSettingsActivity.this;
		}

		@Override
		protected final Object doInBackground(Object[] arg0) {
			return persistSchedule();
		}

		@Override
		protected final void onPostExecute(Object result) {
			// The outcomes are checked in a fixed order: no network, then authorization failure,
			// then API error message, then success. Every branch hides the progress view.
			activity.setControlsEnabled(true);
			if (!succeeded) {
				if (activity.savingView != null) {
					activity.savingView.setVisibility(View.INVISIBLE);
				}
				AppUtils.showNoNetworkMessage(activity);
			} else if (authFailed) {
				if (activity.savingView != null) {
					activity.savingView.setVisibility(View.INVISIBLE);
				}
				AppUtils.handleAuthorizationError(activity, null);
			} else if (!errorMessage.equals("")) {
				if (activity.savingView != null) {
					activity.savingView.setVisibility(View.INVISIBLE);
				}
				AppUtils.showMessage(activity, errorMessage);
			} else {
				// FLAG_ACTIVITY_CLEAR_TOP returns to an existing ScheduleActivity in the task by
				// finishing the activities above it, this one included, instead of stacking a new
				// copy.
				Intent intent = new Intent(activity, ScheduleActivity.class);
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				activity.startActivity(intent);
				if (activity.savingView != null) {
					activity.savingView.setVisibility(View.INVISIBLE);
				}
			}
		}

		@Override
		protected final void onPreExecute() {
			if (activity.savingView != null) {
				activity.savingView.setVisibility(View.VISIBLE);
			}			
			activity.setControlsEnabled(false);
			succeeded = true;
			authFailed = false;
			errorMessage = "";
		}

		/**
		 * adding or updating schedule.
		 */
		private Void persistSchedule() {
			// The network check comes first; without a connection no request is attempted and only
			// succeeded is cleared.
			if (AppUtils.isNetworkAvailable(activity)) {
				try {
					// A null schedule sends nothing and raises no exception, so onPostExecute
					// treats it as success and navigates back.
					if (activity.schedule != null) {
						if (activity.openMode == ScheduleActivity.OpenMode.EDIT_MODE) {
							ScheduleCheckLoader.updateSchedule(activity,
									activity.schedule);
						} else {
							ScheduleCheckLoader.addSchedule(activity,
									activity.schedule);
						}
					}

				} catch (FinderApiException fae) {
					// An API failure keeps its message for display. An authorization failure only
					// sets authFailed, and AppUtils.handleAuthorizationError deals with it.
					errorMessage = fae.getMessage();
					activity.logger
							.debug(TAG,
									"doInBackground() of AddingUpdatingScheduleTask",
									fae.getMessage());
				} catch (FinderAuthorizationException fue) {
					authFailed = true;
					activity.logger
							.debug(TAG,
									"doInBackground() of AddingUpdatingScheduleTask",
									fue.getMessage());
				}
			} else {
				succeeded = false;
			}
			return null;
		}

		/**
		 * shows the result passed by doInBackground method.
		 */
		private void showResult() {
			activity.setControlsEnabled(true);
			if (!succeeded) {
				if (activity.savingView != null) {
					activity.savingView.setVisibility(View.INVISIBLE);
				}
				AppUtils.showNoNetworkMessage(activity);
			} else if (authFailed) {
				if (activity.savingView != null) {
					activity.savingView.setVisibility(View.INVISIBLE);
				}
				AppUtils.handleAuthorizationError(activity, null);
			} else if (!errorMessage.equals("")) {
				if (activity.savingView != null) {
					activity.savingView.setVisibility(View.INVISIBLE);
				}
				AppUtils.showMessage(activity, errorMessage);
			} else {
				Intent intent = new Intent(activity, ScheduleActivity.class);
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				activity.startActivity(intent);
				if (activity.savingView != null) {
					activity.savingView.setVisibility(View.INVISIBLE);
				}
			}
		}
	}
}
