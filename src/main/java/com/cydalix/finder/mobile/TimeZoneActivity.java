/*
 * Shows a list of time zones fetched from the backend, highlights the one passed in the
 * "time_zone" intent extra, and sends the tapped zone back to the backend. onCreate binds the
 * views and starts LoadTimeZonesTask, which stores the fetched list in timeZones and hands the
 * list plus the matching index to the adapter. A tap cancels any earlier SetTimeZoneTask, shows
 * the updating screen and starts a new task. That task's outcome decides the next step: an
 * authorization failure is handled and the activity closes, success closes it, and any other
 * failure shows an error. onDestroy cancels both tasks and drops the view references.
 */
package com.cydalix.finder.mobile;

import android.app.Activity;
import android.os.Bundle;
import android.view.Menu;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.cydalix.finder.mobile.adapter.TimeZoneAdapter;
import com.cydalix.finder.mobile.exception.FinderApiException;
import com.cydalix.finder.mobile.exception.FinderAuthorizationException;
import com.cydalix.finder.mobile.util.AppUtils;
import com.cydalix.finder.mobile.util.BackgroundTask;
import com.cydalix.finder.mobile.util.FinderApi;
import com.cydalix.finder.mobile.util.logging.Logger;

import java.util.List;

public class TimeZoneActivity extends Activity {
	private static final String TAG = TimeZoneActivity.class.getSimpleName();
	private Logger log = Logger.getLogger("com.cydalix.finder.mobile");
	// UI components
	private ListView timeZonesListView;
	TextView progressText;

	// others
	private List<String> timeZones;
	/**
	 * Read from the "time_zone" extra and compared case-insensitively with each loaded name to
	 * pick the highlighted row.
	 */
	private String selectedTimeZone;
	// Data Manipulation
	TimeZoneAdapter adapter;
	View updatingScreen;

	// asynch task to execute backend calls
	private LoadTimeZonesTask loadTask;
	SetTimeZoneTask setTask;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		log.debug(TAG, "onCreate", "Inside");
		super.onCreate(savedInstanceState);
		setContentView(R.layout.time_zone);
		initViews();
		selectedTimeZone = getIntent().getStringExtra("time_zone");
	}

	/**
	 * Nulling adapter and updatingScreen here makes a late refreshList skip its UI work, because
	 * it null-checks both.
	 */
	@Override
	protected void onDestroy() {
		log.debug(TAG, "onDestroy", "Inside");
		if (loadTask != null) {
			loadTask.cancel(true);
			loadTask = null;
		}

		if (setTask != null) {
			setTask.cancel(true);
			setTask = null;
		}

		if (timeZones != null) {
			timeZones.clear();
			timeZones = null;
		}

		progressText = null;
		adapter = null;
		updatingScreen = null;
		timeZonesListView = null;
		super.onDestroy();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		AppUtils.createOptionsMenu(this, menu, false);
		return true;
	}

	private void initViews() {
		log.debug(TAG, "init", "Inside");
		updatingScreen = findViewById(R.id.updating_screen);
		progressText = (TextView) updatingScreen
				.findViewById(R.id.progress_text);
		timeZonesListView = (ListView) findViewById(R.id.time_zones_list_view);
		// The adapter starts with no data; refreshList fills it once the backend list arrives.
		adapter = new TimeZoneAdapter(this, null);
		timeZonesListView.setAdapter(adapter);
		// Stays visible until loading ends; the touch listener below returns true, so taps never
		// reach the list underneath while it shows.
		updatingScreen.setVisibility(View.VISIBLE);
		timeZonesListView.setItemsCanFocus(false);
		timeZonesListView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
		timeZonesListView.setOnItemClickListener(itemClickListener);
		// consume touches while the updating screen is shown
		updatingScreen.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				return true;
			}
		});
		loadTask = new LoadTimeZonesTask();
		loadTask.execute(new Void[0]);
	}

	// This task is used to get the time zone list from the backend
	private final class LoadTimeZonesTask extends BackgroundTask {
		private TimeZoneActivity activity = TimeZoneActivity.this;

		@Override
		protected final Object doInBackground(Object[] params) {
			return loadTimeZones();
		}

		@Override
		protected final void onPostExecute(Object result) {
			refreshList();
		}

		/**
		 * Writes the activity's timeZones field, which refreshList and onDestroy read later.
		 */
		private Void loadTimeZones() {
			timeZones = FinderApi.getTimeZones();
			return null;
		}

		private void refreshList() {
			if (activity.updatingScreen != null) {
				activity.updatingScreen.setVisibility(View.GONE);
			}
			if (adapter != null) {
				// Linear case-insensitive search: for [A, B, C] with selected "b", the loop stops
				// at 1. If nothing matches, or selectedTimeZone is null (equalsIgnoreCase is false
				// for null), currIndex ends equal to the size, 3 here, and that value is passed
				// on.
				int currIndex = 0;
				while (currIndex < activity.timeZones.size()) {
					if (activity.timeZones.get(currIndex).equalsIgnoreCase(
							activity.selectedTimeZone)) {
						break;
					}
					++currIndex;
				}
				adapter.setTimeZones(activity.timeZones, currIndex);
			}
		}
	}

	// This task is used to set the current time zone

	final class SetTimeZoneTask extends BackgroundTask {
		private TimeZoneActivity activity = TimeZoneActivity.this;
		/**
		 * Result flags written in the background call and read by onFinished; at most one of
		 * authorizationFailed and success ends up true.
		 */
		private boolean authorizationFailed;
		private String errorMessage;
		private boolean success;

		@Override
		protected final Object doInBackground(Object[] params) {
			String[] arguments = (String[]) params;
			return setTimeZone(arguments[0]);
		}

		@Override
		protected final void onPostExecute(Object result) {
			onFinished();
		}

		/**
		 * On FinderApiException both flags stay false and only errorMessage is set, which sends
		 * onFinished to its error branch.
		 */
		private Void setTimeZone(String selectedTimeZone) {
			try {
				FinderApi.setTimeZone(this.activity, selectedTimeZone);
				success = true;
			} catch (FinderApiException e) {
				activity.log.error(TAG, "doInBackground", "FinderAPIException : "
						+ e);
				errorMessage = e.getMessage();
			} catch (FinderAuthorizationException e) {
				authorizationFailed = true;
				activity.log.error(TAG, "doInBackground",
						"FinderAuthorizationException : " + e);
				errorMessage = e.getMessage();
			}
			return null;
		}

		private void onFinished() {
			// Authorization failure is checked first and closes the screen without hiding the
			// updating screen.
			if (authorizationFailed) {
				AppUtils.handleAuthorizationError(activity, errorMessage);
				activity.finish();
			} else {
				if (activity.updatingScreen != null) {
					activity.updatingScreen.setVisibility(View.GONE);
				}
				if (success) {
					activity.finish();
				} else {
					// The error is shown only while this window has focus, so nothing is shown if
					// the user has already left.
					if (activity.hasWindowFocus()) {
						AppUtils.showErrorMessage(activity, errorMessage);
					}
				}
			}
		}
	}

	private void selectCurrentTimeZone() {
		int position = 0;
		// find the index of the user's timezone
		while (position < timeZones.size()
				&& !timeZones.get(position).equalsIgnoreCase(selectedTimeZone)) {
			position++;
		}
		// simulate a click on that timezone
		if (position >= 0 && position < timeZones.size()) {
			View view = adapter.getView(position, null, null);
			timeZonesListView.performItemClick(view, position, 0);
		}
	}

	private AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View v, int position,
				long id) {
			// Cancelling the earlier task means only the most recent tap's result drives the UI.
			if (setTask != null) {
				setTask.cancel(true);
				setTask = null;
			}
			setTask = new SetTimeZoneTask();
			// The adapter's items are the time zone strings, so the cast yields the zone name sent
			// to the backend.
			String timezone = (String) parent.getAdapter()
					.getItem(position);
			updatingScreen.setVisibility(View.VISIBLE);
			setTask.execute(new String[] { timezone });
		}
	};

}
