/*
 * Shows one saved place, found by the "landmark_id" extra, with buttons to rename it, show it on
 * the map, or remove it after a confirmation overlay. onResume looks the place up again each time
 * it runs, so a name changed in AddRenamePlaceActivity appears on return. Confirming removal runs
 * RemovePlaceTask. It deletes the place on the backend, drops it from the cached place registry,
 * saves that registry, and returns to PlacesActivity. Buttons are disabled while the overlay or a
 * task is active and re-enabled when either ends. Margins are scaled by screen density per
 * orientation and recomputed on configuration changes.
 */
package com.cydalix.finder.mobile;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cydalix.finder.mobile.exception.FinderApiException;
import com.cydalix.finder.mobile.exception.FinderAuthorizationException;
import com.cydalix.finder.mobile.model.finderapimodel.Landmark;
import com.cydalix.finder.mobile.ui.titlebar.TitleBar;
import com.cydalix.finder.mobile.util.AppStorage;
import com.cydalix.finder.mobile.util.AppUtils;
import com.cydalix.finder.mobile.util.BackgroundTask;
import com.cydalix.finder.mobile.util.FinderApi;
import com.cydalix.finder.mobile.util.LandmarkLookup;
import com.cydalix.finder.mobile.util.logging.Logger;

import java.util.HashMap;

public class ViewPlaceActivity extends Activity {
	static final String TAG = ViewPlaceActivity.class.getSimpleName();

	/**
	 * Filled in onCreate before layoutButtons runs; its density turns the dp margins below into
	 * pixels.
	 */
	private DisplayMetrics metrics;

	final Logger log = Logger.getLogger("com.cydalix.finder.mobile");

	private TextView nameText;

	// buttons
	private Button editNameButton;
	private Button showOnMapButton;
	private Button removeButton;

	// layout
	private RelativeLayout placeLoading = null;
	private TitleBar titleBar;
	View loadingScreen;
	Landmark place;

	// remove member components
	View removeMemberScreen;
	private LinearLayout removeMemberLayout;
	private View removeMemberInside;
	TextView titleTextRemove;
	Button yesButton;
	private Button cancelButton;

	// asynch task to execute backend calls
	RemovePlaceTask removeTask;

	// listeners
	private View.OnClickListener showOnMapListener = new View.OnClickListener() {
		// Buttons are disabled around the map call and re-enabled right after, because showOnMap
		// is called synchronously here.
		@Override
		public void onClick(View buttonview) {
			if (place == null) {
				return;
			}
			setButtonsEnabled(false);
			// show the location of the place on the map
			final double destLat = (double) place.getLatitude();
			final double destLon = (double) place.getLongitude();

			// The user's position comes from the location cache, not a fresh fix, and is passed
			// with the place's position as the route start.
			final double myLat = LocationCache.getInstance().getLatitude(ViewPlaceActivity.this);
			final double myLon = LocationCache.getInstance().getLongitude(ViewPlaceActivity.this);

			AppUtils.showOnMap(ViewPlaceActivity.this, destLat, destLon, myLat, myLon);
			setButtonsEnabled(true);
		}
	};

	private View.OnClickListener editNameListener = new View.OnClickListener() {
		@Override
		public void onClick(View buttonview) {
			// Buttons stay disabled when leaving; onResume re-enables them on return unless the
			// confirmation overlay is visible.
			if (place != null) {
				setButtonsEnabled(false);
				// open the AddRenamePlaceActivity in edit mode
				Intent intent = new Intent(ViewPlaceActivity.this,
						AddRenamePlaceActivity.class);
				intent.putExtra("landmark_id", place.getId());
				intent.putExtra("previous_screen",
						AppConstants.ACTIVITY_ID_VIEW_PLACE);
				startActivity(intent);
			}
		}
	};

	private View.OnClickListener removeListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// The overlay is shown before layoutButtons, because layoutButtons only lays out the
			// remove screen when isShown is true.
			setButtonsEnabled(false);
			removeMemberScreen.setVisibility(View.VISIBLE);
			titleTextRemove.setText(R.string.common_remove_key);
			layoutButtons();
		}
	};

	private View.OnClickListener confirmRemoveListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// Yes starts a new removal after cancelling any earlier one; both buttons hide the
			// overlay. Only Cancel re-enables buttons here, because after Yes the task's
			// onPreExecute and onRemoved manage them.
			if (v == yesButton) {
				if (removeTask != null) {
					removeTask.cancel(true);
					removeTask = null;
				}
				removeTask = new RemovePlaceTask();
				removeTask.execute(new Void[0]);
			}
			removeMemberScreen.setVisibility(View.GONE);
			if (v != yesButton) {
				setButtonsEnabled(true);
			}
		}
	};

	@Override
	protected void onCreate(Bundle icicle) {
		super.onCreate(icicle);

		// set content view
		metrics = new DisplayMetrics();
		// Metrics must be read before layoutButtons, which multiplies every margin by
		// metrics.density.
		getWindowManager().getDefaultDisplay().getMetrics(metrics);
		setContentView(R.layout.place_view_details);

		// bind view references
		nameText = (TextView) findViewById(R.id.place_details_name);

		editNameButton = (Button) findViewById(R.id.place_edit_name_button);
		editNameButton.setOnClickListener(editNameListener);

		showOnMapButton = (Button) findViewById(R.id.place_show_on_map_button);
		showOnMapButton.setOnClickListener(showOnMapListener);

		removeButton = (Button) findViewById(R.id.place_remove_button);
		removeButton.setOnClickListener(removeListener);

		titleBar = (TitleBar) findViewById(R.id.view_place_title_bar);
		titleBar.setTitle(getString(R.string.details));

		loadingScreen = findViewById(R.id.loading_places);
		TextView progressText = (TextView) loadingScreen
				.findViewById(R.id.progress_text);
		progressText.setText(R.string.loading_screen);

		removeMemberScreen = findViewById(R.id.remove_member_screen);
		removeMemberInside = findViewById(R.id.remove_member_screen_inside);

		removeMemberLayout = (LinearLayout) findViewById(R.id.inside_remove_member_screen);
		titleTextRemove = (TextView) findViewById(R.id.title_text_remove);

		yesButton = (Button) findViewById(R.id.yes_remove_button);
		cancelButton = (Button) findViewById(R.id.remove_cancel_button);
		yesButton.setOnClickListener(confirmRemoveListener);
		cancelButton.setOnClickListener(confirmRemoveListener);

		// Must run after all the views are bound, because layoutButtons dereferences
		// showOnMapButton, removeButton and removeMemberScreen.
		layoutButtons();
	}

	/**
	 * Binds references to UI elements.
	 */
	private void bindViews() {
		nameText = (TextView) findViewById(R.id.place_details_name);

		editNameButton = (Button) findViewById(R.id.place_edit_name_button);
		editNameButton.setOnClickListener(editNameListener);

		showOnMapButton = (Button) findViewById(R.id.place_show_on_map_button);
		showOnMapButton.setOnClickListener(showOnMapListener);

		removeButton = (Button) findViewById(R.id.place_remove_button);
		removeButton.setOnClickListener(removeListener);

		titleBar = (TitleBar) findViewById(R.id.view_place_title_bar);
		titleBar.setTitle(getString(R.string.details));

		loadingScreen = findViewById(R.id.loading_places);
		TextView progressText = (TextView) loadingScreen
				.findViewById(R.id.progress_text);
		progressText.setText(R.string.loading_screen);

		removeMemberScreen = findViewById(R.id.remove_member_screen);
		removeMemberInside = findViewById(R.id.remove_member_screen_inside);

		removeMemberLayout = (LinearLayout) findViewById(R.id.inside_remove_member_screen);
		titleTextRemove = (TextView) findViewById(R.id.title_text_remove);

		yesButton = (Button) findViewById(R.id.yes_remove_button);
		cancelButton = (Button) findViewById(R.id.remove_cancel_button);
		yesButton.setOnClickListener(confirmRemoveListener);
		cancelButton.setOnClickListener(confirmRemoveListener);
	}

	/**
	 * Binds references to UI elements related to removing the place.
	 */
	private void bindRemoveViews() {
		removeMemberScreen = findViewById(R.id.remove_member_screen);
		removeMemberInside = findViewById(R.id.remove_member_screen_inside);

		removeMemberLayout = (LinearLayout) findViewById(R.id.inside_remove_member_screen);
		titleTextRemove = (TextView) findViewById(R.id.title_text_remove);

		yesButton = (Button) findViewById(R.id.yes_remove_button);
		cancelButton = (Button) findViewById(R.id.remove_cancel_button);
		yesButton.setOnClickListener(confirmRemoveListener);
		cancelButton.setOnClickListener(confirmRemoveListener);
	}

	/**
	 * Cleans up resources and references.
	 */
	@Override
	protected void onDestroy() {
		if (removeTask != null) {
			removeTask.cancel(true);
			removeTask = null;
		}
		// set references to null
		editNameButton = null;
		showOnMapButton = null;
		removeButton = null;

		showOnMapListener = null;
		editNameListener = null;
		removeListener = null;

		nameText = null;

		titleBar.cleanup();
		titleBar = null;

		// remove member screen
		removeMemberScreen = null;
		removeMemberInside = null;
		titleTextRemove = null;
		yesButton = null;
		cancelButton = null;
		removeMemberLayout = null;
		// destroy
		super.onDestroy();
	}

	/**
	 * Enables or disables all buttons on the activity.
	 * 
	 * @param enabled
	 *            if true, enables the buttons; otherwise disables them.
	 */
	final void setButtonsEnabled(final boolean enabled) {
		if (editNameButton != null)
			editNameButton.setEnabled(enabled);
		if (showOnMapButton != null)
			showOnMapButton.setEnabled(enabled);
		if (removeButton != null)
			removeButton.setEnabled(enabled);
	}

	/**
	 * Cancels any ongoing tasks.
	 */
	@Override
	protected void onPause() {
		// Leaving the screen abandons a running removal; the loading view is hidden and the
		// buttons are re-enabled only if that view had been found.
		if (removeTask != null) {
			removeTask.cancel(true);
			removeTask = null;

			if (placeLoading != null) {
				placeLoading.setVisibility(View.GONE);
				setButtonsEnabled(true);
			}
		}
		super.onPause();
	}

	/**
	 * Sets the content of the UI elements with the latest data.
	 */
	@Override
	protected void onResume() {
		super.onResume();

		// Initialize the returning place
		long placeId = getIntent().getLongExtra("landmark_id", -1);
		place = LandmarkLookup.getLandmark(this, placeId);
		if (place != null) {
			nameText.setText(place.getName());
		}
		if (loadingScreen != null) {
			loadingScreen.setVisibility(View.GONE);
		}
		// Buttons stay disabled while the confirmation overlay is open, matching the state
		// removeListener set.
		if (removeMemberScreen.getVisibility() != View.VISIBLE) {
			setButtonsEnabled(true);
		}
	}

	/**
	 * Called when the device configuration changes.
	 */
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		layoutButtons();
	}

	/**
	 * Places the remove button below the map button with margins that depend on orientation.
	 * Example at density 2.0: landscape gives 20px sides and a 60px top, portrait gives 20px sides
	 * and a 140px top.
	 */
	private void layoutButtons() {
		// remove place button
		RelativeLayout.LayoutParams removeParam = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.FILL_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		// if displayed in landscape mode
		if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
			removeParam.addRule(RelativeLayout.BELOW, showOnMapButton.getId());
			removeParam.setMargins((int) (10 * metrics.density), (int) (30 * metrics.density), (int) (10 * metrics.density), 0);
			removeButton.setLayoutParams(removeParam);

			// The overlay is laid out again only while it is showing, so rotating with it open
			// keeps it sized for the new orientation.
			if (removeMemberScreen.isShown()) {
				layoutRemoveScreen();
			}
		} else {// portrait
			removeParam.addRule(RelativeLayout.BELOW, showOnMapButton.getId());
			removeParam.setMargins((int) (10 * metrics.density), (int) (70 * metrics.density), (int) (10 * metrics.density), 0);
			removeButton.setLayoutParams(removeParam);

			if (removeMemberScreen.isShown()) {
				layoutRemoveScreen();
			}
		}
	}

	/**
	 * Landscape uses 90dp side margins and a 20dp gap below the title; portrait uses 30dp sides
	 * and a 5dp gap. Both use a 70dp top margin, and the inner layout is centred horizontally
	 * below the title.
	 */
	final void layoutRemoveScreen() {
		if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
			RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
					RelativeLayout.LayoutParams.FILL_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
			params.setMargins((int) (90 * metrics.density),
					(int) (70 * metrics.density),
					(int) (90 * metrics.density), 0);
			removeMemberInside.setLayoutParams(params);

			// now add the inside screen of the remove member
			// screen
			RelativeLayout.LayoutParams paramsInside = new RelativeLayout.LayoutParams(
					RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
			paramsInside.addRule(RelativeLayout.BELOW, titleTextRemove.getId());
			paramsInside.addRule(RelativeLayout.CENTER_HORIZONTAL);
			paramsInside.setMargins(0, (int) (20 * metrics.density), 0, 0);

			removeMemberLayout.setLayoutParams(paramsInside);

		} else {// portrait mode
			RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
					RelativeLayout.LayoutParams.FILL_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
			params.setMargins((int) (30 * metrics.density),
					(int) (70 * metrics.density),
					(int) (30 * metrics.density), 0);
			removeMemberInside.setLayoutParams(params);

			// now add the inside screen of the remove member
			// screen
			RelativeLayout.LayoutParams paramsInside = new RelativeLayout.LayoutParams(
					RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
			paramsInside.addRule(RelativeLayout.BELOW, titleTextRemove.getId());
			paramsInside.addRule(RelativeLayout.CENTER_HORIZONTAL);
			paramsInside.setMargins(0, (int) (5 * metrics.density), 0, 0);

			removeMemberLayout.setLayoutParams(paramsInside);
		}
	}

	/**
	 * Initializes the options menu.
	 * 
	 * @param menu
	 *            the options menu.
	 */
	@Override
	public boolean onCreateOptionsMenu(final Menu menu) {
		AppUtils.createOptionsMenu(this, menu, false);
		return true;
	}

	/**
	 * Intercepts key events to the activity.
	 * 
	 * @param keyCode
	 *            the code of the pressed key.
	 * @param event
	 *            the key event.
	 * 
	 * @return true if the key event was handled; false otherwise.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back while the overlay is showing closes only the overlay and consumes the key;
		// otherwise the default handling runs.
		final boolean handled;
		if ((keyCode == KeyEvent.KEYCODE_BACK)
				&& (event.getAction() == KeyEvent.ACTION_DOWN)
				&& removeMemberScreen.isShown()) {
			// Hide the remove member screen
			setButtonsEnabled(true);
			removeMemberScreen.setVisibility(View.GONE);
			handled = true;
		}

		else {
			handled = super.onKeyDown(keyCode, event);
		}

		return handled;
	}

	/**
	 * An asynchronous task to remove a place.
	 */
	final class RemovePlaceTask extends BackgroundTask {
		/** The activity using this task. */
		private ViewPlaceActivity activity = ViewPlaceActivity.this;

		private boolean success;

		private boolean authorizationFailed;

		private String errorMessage;

		@Override
		protected final Object doInBackground(final Object[] params) {
			return doRemove();
		}

		@Override
		protected final void onPostExecute(final Object result) {
			onRemoved((Void) result);
		}

		/**
		 * Resets the flags before each run: success starts true and only a missing network clears
		 * it, while errorMessage starts empty so onRemoved can test it with equals.
		 */
		@Override
		protected final void onPreExecute() {
			// Show the place loading screen
			activity.placeLoading = (RelativeLayout) activity
					.findViewById(R.id.place_loading);
			if (activity.placeLoading != null) {
				activity.placeLoading.setVisibility(View.VISIBLE);

			}
			// Disable activity buttons
			activity.setButtonsEnabled(false);
			// Initialize fields
			success = true;
			authorizationFailed = false;
			errorMessage = "";
			super.onPreExecute();
		}

		/**
		 * Removes the place shown by the activity.
		 * 
		 * @return null.
		 */
		private Void doRemove() {
			// Outcomes: no network sets success to false. A null place does nothing and leaves
			// success true with an empty message, so onRemoved navigates back. An API error sets
			// errorMessage, and an authorization error sets authorizationFailed.
			try {
				if (!AppUtils.isNetworkAvailable(activity)) {
					success = false;
				} else {
					Landmark landmark = this.activity.place;
					if (landmark != null) {
						final ViewPlaceActivity activity = this.activity;
						final long id = this.activity.place.getId();

						// Delete the object from the backend
						FinderApi.removeLandmark(activity, id);

						// Remove it from the cached places and store them
						final HashMap<Long, Landmark> placeRegistry = LandmarkLookup
								.getLandmarks(activity, true);
						if (placeRegistry != null) {
							placeRegistry.remove(id);
							AppStorage
									.getInstance()
									.save(
											AppStorage.KEY_PLACES,
											placeRegistry, activity);
						}

						// Runs even when the registry is null, after the backend deletion has
						// succeeded.
						AppUtils.onPlacesChanged(this.activity);
					}
				}
			} catch (final FinderApiException ex) {
				errorMessage = ex.getMessage();
				this.activity.log.error(TAG,
						"doInBackground() of RemovePlaceAsynchTask", ex
								.getMessage());
			} catch (FinderAuthorizationException ex) {
				this.activity.log.error(TAG,
						"doInBackground() of RemovePlaceAsynchTask", ex
								.getMessage());
				authorizationFailed = true;
			}
			return null;
		}

		/**
		 * Handles the result of the remove action.
		 * 
		 * @param result
		 *            null.
		 */
		private void onRemoved(Void result) {
			// Enable the buttons on the screen
			activity.setButtonsEnabled(true);

			// Checks run in a fixed order: network, then authorization, then the error message.
			// Navigation happens only when all three pass, and buttons are re-enabled first in
			// every case.
			if (!success) {
				if (activity.placeLoading != null) {
					activity.placeLoading.setVisibility(View.INVISIBLE);
				}
				AppUtils.showNetworkError(activity);
			} else if (authorizationFailed) {
				// Authorization failed
				if (activity.placeLoading != null) {
					activity.placeLoading.setVisibility(View.INVISIBLE);
				}
				AppUtils.handleAuthorizationError(activity, null);
			} else if (!errorMessage.equals("")) {
				// Show an error if the remove operation fails
				if (activity.placeLoading != null) {
					activity.placeLoading.setVisibility(View.INVISIBLE);
				}
				AppUtils.showErrorMessage(activity, errorMessage);
			} else {
				// Hide the loading place indicator
				if (activity.placeLoading != null) {
					activity.placeLoading.setVisibility(View.INVISIBLE);
				}
				// return to the places list
				Intent activityIntent = new Intent(activity,
						PlacesActivity.class);
				activityIntent
						.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				activity.startActivity(activityIntent);
				super.onPostExecute(result);
			}// end else
		}
	}
}
