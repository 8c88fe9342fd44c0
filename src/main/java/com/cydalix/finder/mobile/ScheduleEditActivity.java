/*
 * Shows the options for one schedule check passed in through the intent: a title built from its
 * fire time and landmark name, an edit button that opens ScheduleCheckActivity with the same
 * schedule and open mode, and a remove button that reveals a confirmation overlay. Confirming
 * starts a RemoveScheduleTask, which disables both buttons, shows a progress layout and asks
 * ScheduleCheckLoader to delete the check. It then shows a connection, authorization or API error,
 * or returns to ScheduleActivity. The activity and its task share the schedule, the button fields
 * and removeTask, and onPause cancels a running task.
 */
package com.cydalix.finder.mobile;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.TextPaint;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cydalix.finder.mobile.exception.FinderApiException;
import com.cydalix.finder.mobile.exception.FinderAuthorizationException;
import com.cydalix.finder.mobile.model.Asset;
import com.cydalix.finder.mobile.model.finderapimodel.Landmark;
import com.cydalix.finder.mobile.model.finderapimodel.Schedule;
import com.cydalix.finder.mobile.ui.titlebar.TitleBar;
import com.cydalix.finder.mobile.util.AppUtils;
import com.cydalix.finder.mobile.util.AssetLookup;
import com.cydalix.finder.mobile.util.BackgroundTask;
import com.cydalix.finder.mobile.util.LandmarkLookup;
import com.cydalix.finder.mobile.util.ScheduleCheckLoader;
import com.cydalix.finder.mobile.util.TimeFormatter;
import com.cydalix.finder.mobile.util.logging.Logger;

public class ScheduleEditActivity extends Activity {
	static final String TAG = ScheduleEditActivity.class.getSimpleName();
	final Logger logger = Logger.getLogger("com.cydalix.finder.mobile");
	private TitleBar titleBar;
	private TextPaint titlePaint;

	View removeMemberScreen;
	TextView removeTitleText;
	Button removeButton;
	Button editButton;
	Button yesRemoveButton;
	private Button cancelRemoveButton;
	/**
	 * Read from the "schedule_check" extra in onCreate; when null, the title stays empty and a
	 * confirmed removal contacts nothing.
	 */
	Schedule schedule = null;
	/**
	 * Confirmation text shown on the overlay, with "%%a" replaced by the asset name, or by an
	 * empty string when the asset is not found.
	 */
	String deleteScheduleMessage = "";
	/**
	 * Not used here beyond being forwarded unchanged to ScheduleCheckActivity by the edit
	 * listener.
	 */
	ScheduleActivity.OpenMode openMode;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.schedule_edit_screen);

		schedule = (Schedule) getIntent().getSerializableExtra("schedule_check");
		openMode = (ScheduleActivity.OpenMode) getIntent()
				.getSerializableExtra("open_mode");

		if (schedule != null) {
			Asset foundAsset = AssetLookup.findAsset(schedule.getAssetId(),
					this);
			String assetName = "";
			if (foundAsset != null) {
				assetName = foundAsset.getName();
			}
			// Built once here, so removeClickListener only has to copy it into the overlay title.
			deleteScheduleMessage = getString(R.string.delete_schedule).replace("%%a", assetName);
		}

		editButton = (Button) this.findViewById(R.id.schedule_edit_button);
		editButton.setOnClickListener(editClickListener);

		removeButton = (Button) this.findViewById(R.id.schedule_remove_button);
		removeButton.setOnClickListener(removeClickListener);

		// Used only to measure the title so fitTextToWidth can shorten it to the
		// schedule_title_width dimension.
		titlePaint = new TextPaint();
		titlePaint.setColor(Color.WHITE);
		titlePaint.setTextSize(18);
		titlePaint.setTypeface(Typeface.DEFAULT_BOLD);
		titlePaint.setShadowLayer(1, -1, -1, Color.DKGRAY);
		titlePaint.setAntiAlias(true);

		titleBar = (TitleBar) this.findViewById(R.id.schedule_edit_title_bar);
		titleBar.setTitle(AppUtils.fitTextToWidth(buildTitle(), getResources()
				.getDimensionPixelSize(R.dimen.schedule_title_width), titlePaint));

		// The overlay starts out from the layout; removeClickListener shows it and
		// confirmRemoveListener hides it again.
		removeMemberScreen = findViewById(R.id.remove_member_screen);
		removeTitleText = (TextView) findViewById(R.id.title_text_remove);
		yesRemoveButton = (Button) findViewById(R.id.yes_remove_button);
		cancelRemoveButton = (Button) findViewById(R.id.remove_cancel_button);
		// Both overlay buttons share one listener, which tells them apart by comparing the clicked
		// view with each field.
		yesRemoveButton.setOnClickListener(confirmRemoveListener);
		cancelRemoveButton.setOnClickListener(confirmRemoveListener);
	}

	private void initViews() {
		schedule = (Schedule) getIntent().getSerializableExtra("schedule_check");
		openMode = (ScheduleActivity.OpenMode) getIntent()
				.getSerializableExtra("open_mode");

		if (schedule != null) {
			Asset foundAsset = AssetLookup.findAsset(schedule.getAssetId(),
					this);
			String assetName = "";
			if (foundAsset != null) {
				assetName = foundAsset.getName();
			}
			deleteScheduleMessage = getString(R.string.delete_schedule).replace("%%a", assetName);
		}

		editButton = (Button) this.findViewById(R.id.schedule_edit_button);
		editButton.setOnClickListener(editClickListener);

		removeButton = (Button) this.findViewById(R.id.schedule_remove_button);
		removeButton.setOnClickListener(removeClickListener);

		titlePaint = new TextPaint();
		titlePaint.setColor(Color.WHITE);
		titlePaint.setTextSize(18);
		titlePaint.setTypeface(Typeface.DEFAULT_BOLD);
		titlePaint.setShadowLayer(1, -1, -1, Color.DKGRAY);
		titlePaint.setAntiAlias(true);

		titleBar = (TitleBar) this.findViewById(R.id.schedule_edit_title_bar);
		titleBar.setTitle(AppUtils.fitTextToWidth(buildTitle(), getResources()
				.getDimensionPixelSize(R.dimen.schedule_title_width), titlePaint));

		initRemoveViews();
	}

	private void initRemoveViews() {
		removeMemberScreen = findViewById(R.id.remove_member_screen);
		removeTitleText = (TextView) findViewById(R.id.title_text_remove);
		yesRemoveButton = (Button) findViewById(R.id.yes_remove_button);
		cancelRemoveButton = (Button) findViewById(R.id.remove_cancel_button);
		yesRemoveButton.setOnClickListener(confirmRemoveListener);
		cancelRemoveButton.setOnClickListener(confirmRemoveListener);
	}

	/**
	 * Opens the check editor in edit mode, passing along the same schedule and open mode this
	 * screen received.
	 */
	private View.OnClickListener editClickListener = new View.OnClickListener() {
		public void onClick(View v) {

			final Intent intent = new Intent(ScheduleEditActivity.this, ScheduleCheckActivity.class);
			intent.putExtra("edit_mode", true);
			intent.putExtra("schedule_check", schedule);
			intent.putExtra("open_mode", openMode);
			ScheduleEditActivity.this.startActivity(intent);
		}
	};

	private View.OnClickListener removeClickListener = new View.OnClickListener() {
		public void onClick(View v) {
			// Guards against a click after onDestroy has cleared the overlay reference.
			if (removeMemberScreen == null) {
				return;
			}
			removeTitleText.setText(deleteScheduleMessage);
			removeMemberScreen.setVisibility(View.VISIBLE);
		}
	};

	private View.OnClickListener confirmRemoveListener = new View.OnClickListener() {
		public void onClick(View v) {
			if (v == cancelRemoveButton) {
				removeMemberScreen.setVisibility(View.GONE);
			} else if (v == yesRemoveButton) {
				// The overlay is hidden before the task starts so its progress layout, not the
				// confirmation, is what the user sees.
				removeMemberScreen.setVisibility(View.GONE);
				// removes the schedule in the background
				removeTask = new RemoveScheduleTask();
				removeTask.start();
			}
		}
	};

	/**
	 * Returns an empty string when there is no schedule; otherwise fills "%%t" with the fire time
	 * and "%%p" with the landmark name, which is empty when no landmark matches.
	 */
	private String buildTitle() {
		String title = "";
		if (schedule != null) {
			String time = "";
			// The fire time is unboxed to a long and then narrowed to an int, keeping only its low
			// 32 bits, before formatting.
			time = TimeFormatter.formatTime((int) (long) schedule.getTimeToFire());
			Landmark landmark = LandmarkLookup.findLandmark(this, schedule.getLandmarkId());
			String placeName = "";
			if (landmark != null) {
				placeName = landmark.getName();
			}

			// if the hour is 00, show it as 12
			int hours = Integer.parseInt(time.substring(0, 2)); // gets first two chars as hours #.
			if (hours == 0) { // if hours are [00:mm]
				time = "12:" + time.substring(3); //formats [00:mm] into 12:mm
			}

			title = getString(R.string.edit_title_string);
			title = title.replace("%%t", time);
			title = title.replace("%%p", placeName);
		}
		return title;
	}

	@Override
	protected void onDestroy() {
		// Clearing these references is why setButtonsEnabled and removeClickListener check for
		// null before use.
		editButton = null;
		removeButton = null;
		editClickListener = null;
		removeClickListener = null;
		titleBar = null;
		titlePaint = null;
		removeMemberScreen = null;
		removeTitleText = null;
		yesRemoveButton = null;
		cancelRemoveButton = null;
		super.onDestroy();
	}

    // enables or disables the buttons while the background task runs
	private void setButtonsEnabled(boolean status) {
		if (editButton != null) {
			editButton.setEnabled(status);
		}
		if (removeButton != null) {
			removeButton.setEnabled(status);
		}
	}

	/**
	 * Set when removal is confirmed and cleared in onPause.
	 */
	RemoveScheduleTask removeTask;

	@Override
	protected void onPause() {
		// A running removal is cancelled when the screen leaves the foreground, and the changes
		// made by onPreExecute are undone here by hand: the buttons are re-enabled and the
		// progress layout is hidden.
		if (removeTask != null) {
			removeTask.cancel(true);
			removeTask = null;
			setButtonsEnabled(true);
			View removing = findViewById(R.id.schedule_remove);
			if (removing != null) {
				removing.setVisibility(View.INVISIBLE);
			}
		}
		super.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		AppUtils.createOptionsMenu(this, menu, false);
		return true;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean handled = false;
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// Back first dismisses an open confirmation as if cancel were pressed; only otherwise
			// does it reach the default handling. Other keys return false without being passed to
			// super.
			if (removeMemberScreen.isShown()) {
				cancelRemoveButton.performClick();
			} else {
				super.onKeyDown(keyCode, event);
			}
			handled = true;
		}

		return handled;
	}

    // removes the schedule in the background
	final class RemoveScheduleTask extends BackgroundTask {
		/**
		 * Starts true and becomes false only when there is no network connection, which takes
		 * priority over every other outcome in onPostExecute.
		 */
		private boolean succeeded;
		private boolean authFailed;
		private String errorMessage;
		private RelativeLayout scheduleLayout = null;
		private ScheduleEditActivity owner;

		private RemoveScheduleTask() {
			owner = ScheduleEditActivity.this;
		}

		@Override
		protected final void onPreExecute() {

			// Shows the progress layout; every branch of onPostExecute hides it again.
			scheduleLayout = (RelativeLayout) owner.findViewById(R.id.schedule_remove);
			if (scheduleLayout != null) {
				scheduleLayout.setVisibility(View.VISIBLE);
			}

			setButtonsEnabled(false);

			// Resets the result flags before each run so onPostExecute reads only this run's
			// outcome.
			succeeded = true;
			errorMessage = "";
			authFailed = false;
		}

		private Void removeSchedule() {

			// Without a connection nothing is sent and the task reports a connection error.
			if (!AppUtils.isConnected(owner)) {
				succeeded = false;
				return null;
			}

			try {
				if (schedule != null) {
					ScheduleCheckLoader.removeScheduleCheck(owner, schedule.getId());
				}
			} catch (final FinderApiException e) {
				errorMessage = e.getMessage();
				logger.d(TAG, "doInBackground() of RemoveScheduleAsynchTask", e.getMessage());
			} catch (final FinderAuthorizationException e) {
				logger.d(TAG, "doInBackground() of RemoveScheduleAsynchTask", e.getMessage());
				errorMessage = e.getMessage();
				authFailed = true;
			}
			return null;
		}

		@Override
		protected final void onPostExecute(final Object result) {

			setButtonsEnabled(true);

			// Outcomes are checked in order: no connection, then authorization failure, then any
			// non-empty error message, and only then success.
			if (!succeeded) {
				if (scheduleLayout != null) {
					scheduleLayout.setVisibility(View.INVISIBLE);
				}

				AppUtils.showConnectionError(owner);

			} else if (authFailed) {
				if (scheduleLayout != null) {
					scheduleLayout.setVisibility(View.INVISIBLE);
				}

				AppUtils.showAuthorizationError(owner, errorMessage);

			} else if (!errorMessage.equals("")) {
				if (scheduleLayout != null) {
					scheduleLayout.setVisibility(View.INVISIBLE);
				}
				AppUtils.showApiError(owner, errorMessage);
			} else {
			    // returns to ScheduleActivity, clearing the activities above it
				if (scheduleLayout != null) {
					scheduleLayout.setVisibility(View.INVISIBLE);
				}
				// On success the user returns to the schedule list; FLAG_ACTIVITY_CLEAR_TOP
				// finishes this activity and any others above an existing ScheduleActivity.
				Intent intent = new Intent(owner, ScheduleActivity.class);
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				owner.startActivity(intent);
			}
		}

		/**
		 * Delegates the removal work to removeSchedule, whose null result onPostExecute ignores in
		 * favour of the fields it set.
		 */
		@Override
		protected final Object doInBackground(final Object[] params) {
			return removeSchedule();
		}
	}
}
