/*
 * Shows one day's location history, chosen as an offset from today (0 is today, 6 is the oldest
 * day reachable), in a list under a title bar whose left and right arrows step that offset.
 * initScreen reads the offset from the intent, wires the adapter, list and title bar, opens the
 * HistoryDataHandler and starts a LoadHistoryTask. The task's onPreExecute calls
 * updateScreenBeforeLoading to set dayStart, dayEnd and dateLabel, its background step calls
 * loadDataForTheDay, and its onPostExecute stores the list in historyItems and calls
 * updateScreenAfterLoading. Today's history is fetched from the server on every load and cached;
 * earlier days come from the cache and hit the server only on a miss.
 */
package com.cydalix.finder.mobile;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.Menu;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.flurry.android.FlurryAgent;
import com.google.android.apps.analytics.GoogleAnalyticsTracker;
import com.cydalix.finder.mobile.adapter.HistoryAdapter;
import com.cydalix.finder.mobile.exception.FinderApiException;
import com.cydalix.finder.mobile.exception.FinderAuthorizationException;
import com.cydalix.finder.mobile.model.Asset;
import com.cydalix.finder.mobile.model.MemberLocation;
import com.cydalix.finder.mobile.ui.titlebar.TitleBar;
import com.cydalix.finder.mobile.ui.titlebar.TitleBarListener;
import com.cydalix.finder.mobile.util.AppStorage;
import com.cydalix.finder.mobile.util.AppUtils;
import com.cydalix.finder.mobile.util.AssetLookup;
import com.cydalix.finder.mobile.util.BackgroundTask;
import com.cydalix.finder.mobile.util.FinderApi;
import com.cydalix.finder.mobile.util.HistoryDataHandler;
import com.cydalix.finder.mobile.util.TimeFormatter;
import com.cydalix.finder.mobile.util.logging.Logger;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

/**
 * dayOffset, dayStartMillis, dayStart, dayEnd and dateLabel are written by
 * updateScreenBeforeLoading on the UI thread and then read by loadDataForTheDay on the task's
 * background thread, so a load must be preceded by that update.
 */
public class HistoryActivity extends Activity {
	/** Debug logging tag */
	static final String TAG = HistoryActivity.class.getSimpleName();

	/** Logger */
	Logger logger = Logger.getLogger("com.cydalix.finder.mobile");

	/**
	 * Adapter for listing the history items
	 */
	HistoryAdapter adapter;

	/**
	 * List of history items
	 */
	ArrayList<MemberLocation> historyItems;

	/**
	 * Number of days offset from next to current day offset
	 */
	private final int baseOffset = 0;

	/**
	 * Handler that posts the after task completion
	 * runnable object to the message queue.
	 */
	private Handler handler;

	/** Stores the retrieved history */
	private HistoryDataHandler dataHandler;

	/**
	 * Start date for the day
	 */
	private Date dayStart;

	/**
	 * end date for the day
	 */
	private Date dayEnd;

	/**
	 * Date label to be shown on UI
	 */
	private String dateLabel;

	/** Initializes the history screen and starts loading the selected day */
	private void initScreen() {

		logger.debug(TAG, "initHistoryScreen", "Initializing");
		// -1 marks a missing extra and falls back to today; openDetails passes the same
		// "history_date" extra on to the details screen.
		int selectedDay = getIntent().getIntExtra("history_date", -1);

		if (selectedDay != -1) {
			dayOffset = selectedDay;
		} else {
			dayOffset = 0; // default is today.
		}
		// Created before the task is started, because loadDataForTheDay reads dataHandler.
		dataHandler = new HistoryDataHandler();

		historyItems = new ArrayList<MemberLocation>();

		// titleBar must be set before setLeftArrow and setRightArrow run, since both silently do
		// nothing while it is null.
		titleBar = (TitleBar) findViewById(R.id.history_title_bar);
		titleBar.addListener(titleBarListener);

		// The adapter starts on the same list instance as historyItems; later loads replace
		// historyItems and hand the new list over through adapter.setItems.
		adapter = new HistoryAdapter(HistoryActivity.this,
				R.layout.history_item, historyItems);

		ListView lst = (ListView) findViewById(R.id.hstry_list);
		lst.setAdapter(adapter);

		lst.setOnItemClickListener(itemClickListener);

		// LEFT_ARROW- if dayOffset is 6 then disable the backward scroll i.e
		// left arrow is disabled
		if (dayOffset != 6) {
			// Offset 6 is the oldest day, so only there the left arrow is off; e.g. a start at
			// offset 3 enables both arrows.
			setLeftArrow(true);
		} else {
			setLeftArrow(false);
		}

		// RIGHT_ARROW- if dayOffset is 0 then disable the forward scroll i.e
		// right arrow is disabled
		if (dayOffset == 0) {
			setRightArrow(false);
		} else {
			setRightArrow(true);
		}

		try {
			// A failed open is only logged and the load still starts.
			dataHandler.open(this);
		} catch (IOException e) {
			e.printStackTrace();
			logger.error(TAG, "initHistoryScreen", "Loading the data from data handler");
		}

		// This overlay is separate from loading_layout: openDetails shows it and onResume hides it
		// again.
		loadingDetails = findViewById(R.id.loading_details);
		TextView progressText = (TextView) loadingDetails
				.findViewById(R.id.progress_text);
		progressText.setText(R.string.loading_screen);

		// No explicit updateScreenBeforeLoading call is needed here, because the task's
		// onPreExecute makes it.
		loadTask = new LoadHistoryTask();
		loadTask.execute();

	}

	private TitleBarListener titleBarListener = new TitleBarListener() {
		@Override
		public void left() {

			// STOP the loading or updating of the list of days if dayOffset is
			// 6 i.e 7 days
			if (dayOffset == 6) {
				return;
			}

			// The running load is cancelled before the offset changes.
			if (loadTask != null) {
				loadTask.cancel(true);
			}
			dayOffset++;
			// Called at once so the title shows the new day; the new task's onPreExecute calls it
			// again.
			updateScreenBeforeLoading();
			if (dayOffset != 6) {
				setLeftArrow(true);
			} else {
				setLeftArrow(false);
			}

			setRightArrow(true);

			loadTask = null;
			loadTask = new LoadHistoryTask();
			loadTask.execute();
		}

		@Override
		public void right() {

			// STOP the loading or updating of the list of days if dayOffset is
			// 0 i.e 1 day
			if (dayOffset == 0) {
				return;
			}

			if (loadTask != null) {
				loadTask.cancel(true);
			}
			// Moving right steps one day toward today; reaching 0 disables the right arrow again.
			dayOffset--;
			updateScreenBeforeLoading();
			if (dayOffset != 0) {
				setRightArrow(true);
			} else {
				setRightArrow(false);
			}
			setLeftArrow(true);

			loadTask = null;
			loadTask = new LoadHistoryTask();
			loadTask.execute();

		}

		@Override
		public void title() {
		}

		@Override
		public void map() {
		}
	};

	/**
	 * Runnable posted to the handler to update the screen once cached
	 * history is available
	 */
	private Runnable updateRunnable = new Runnable() {
		// Posted from the background thread so the list update runs on the thread that created
		// handler in onCreate; the isFinishing check skips screens that are being closed.
		public void run() {
			// update the screen
			if (isFinishing()) {
				return;
			}
			updateScreenAfterLoading();
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);

		setContentView(R.layout.history_screen);
		// handler must exist before initScreen starts the task, since loadDataForTheDay posts to
		// it.
		handler = new Handler();
		initScreen();
		analyticsTracker = GoogleAnalyticsTracker.getInstance();
		analyticsTracker.start("UA-00000000-0", 10, this);
		analyticsTracker.trackPageView("/history");
		FlurryAgent.c();

	}

	/**
	 * Loads the history list for the date selected
	 */
	private List<MemberLocation> loadDataForTheDay() throws FinderApiException,
			FinderAuthorizationException {
		logger.debug(TAG, "loadDataForTheDay", "Loading data for the day");
		try {
			List<MemberLocation> memberlocations = null;
			// The cache key is the day name, a space and the long date; for earlier days dateLabel
			// is built the same way from dayStartMillis, but for today dateLabel starts with the
			// "today" string, so today's cache lives under key.
			Date todays_date = new Date(dayStartMillis);
			String key = TimeFormatter.getDayName(todays_date) + " " + TimeFormatter.format(todays_date, "MMMMM dd, yyyy");
			if (dayOffset == 0) {

				ArrayList<MemberLocation> _locations = dataHandler.getHistory(key);

				// A cached copy of today is shown right away through updateRunnable while the
				// fresh list is fetched from the server.
				if (_locations != null) {
					// update the history items
					historyItems = _locations;
					handler.post(updateRunnable);
				}

				// check for network before making call to server.
				if (!AppUtils.isNetworkAvailable(this)) {
					logger.error(TAG, "loadDataForTheDay", "Network Not available. ::");
					throw new FinderApiException(null, getResources().getString(R.string.network_error));
				}

				memberlocations = FinderApi.getLocationHistory(this,
						dayStart, dayEnd, -1);

				// The fresh list replaces the cached one for today's key.
				dataHandler.saveHistory(dayOffset, key,
						(ArrayList<MemberLocation>) memberlocations);
			} else if (dataHandler != null) {
				memberlocations = dataHandler.getHistory(dateLabel);
				if (memberlocations == null) {

					// check for network before making call to server.
					if (!AppUtils.isNetworkAvailable(this)) {
						logger.error(TAG, "loadDataForTheDay", "Network Not available. ::");
						throw new FinderApiException(null, getResources().getString(R.string.network_error));
					}

					memberlocations = FinderApi
							.getLocationHistory(this, dayStart, dayEnd, -1);
					// key and dateLabel match here unless dayStartMillis changed in between, so a
					// fetched earlier day is normally cached under its label.
					if (key.equalsIgnoreCase(dateLabel)) {
						dataHandler.saveHistory(dayOffset, dateLabel,
								(ArrayList<MemberLocation>) memberlocations);
					}
				} else {
					// get history from the database
					memberlocations = dataHandler.getHistory(dateLabel);
				}

			}
			return memberlocations;
		} catch (FinderApiException e) {
			logger.error(TAG, "loadDataForTheDay", e.getMessage());
			throw e;
		} catch (FinderAuthorizationException au) {
			// Auth exception - so log in again - so pass on authorization exception to calling task
			throw au;
		} catch (Exception ex) {
			logger.error(TAG, "loadDataForTheDay", ex.getMessage());
			throw new FinderApiException(ex, ex.getMessage());
		}
	}

	@Override
	protected void onPause() {
		// Nulling loadTask tells onResume that the load was interrupted.
		if (loadTask != null) {
			loadTask.cancel(true);
			loadTask = null;
		}
		super.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();

		// Hides the overlay that openDetails showed before leaving for the details screen.
		if (loadingDetails != null) {
			loadingDetails.setVisibility(View.GONE);
		}

		// Restarts a load that onPause stopped before it finished.
		if (loadTask == null && findViewById(R.id.loading_layout).getVisibility() == View.VISIBLE) {
			loadTask = new LoadHistoryTask();
			loadTask.execute();
		}
	}

	@Override
	protected void onDestroy() {
		titleBar.cleanup();
		titleBar = null;

		// The task is cancelled before the data handler is closed and released, because the task
		// reads dataHandler.
		if (loadTask != null) {
			loadTask.cancel(true);
			loadTask = null;
		}
		if (dataHandler != null) {
			dataHandler.close(this);
			dataHandler.release();
			dataHandler = null;
		}

		if (dayEnd != null) {
			dayEnd = null;
		}

		if (dayStart != null) {
			dayStart = null;
		}

		if (dateLabel != null) {
			dateLabel = null;
		}

		if (historyItems != null) {
			historyItems = null;
		}
		if (adapter != null) {
			adapter.cleanup();
			adapter = null;
		}
		if (itemClickListener != null) {
			itemClickListener = null;
		}

		super.onDestroy();
	}

	private AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
		public void onItemClick(AdapterView<?> parent, View view,
				int position, long id) {
			// position indexes historyItems, which updateScreenAfterLoading also hands to the
			// adapter, so list rows and this list stay in step.
			openDetails(historyItems.get(position));
		}
	};

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		logger.debug(TAG, "onCreateOptionsMenu", "Creating options menu");
		AppUtils.createOptionsMenu(this, menu, false);
		return true;
	}

	private void updateScreenBeforeLoading() {
		logger.debug(TAG, "screenUpdateBforLoading", "Screen displaying wrk done before list loading");
		// Day bounds are computed in the time zone stored under "parentTimeZone", or in US/Pacific
		// when none is stored.
		String timeZone = (String) AppStorage.getInstance().get(
				"parentTimeZone", this);
		if (timeZone == null) {
			timeZone = "US/Pacific";
		}

		((TextView) findViewById(R.id.txt_no_data)).setVisibility(View.GONE);
		((ListView) findViewById(R.id.hstry_list))
				.setVisibility(View.GONE);
		((LinearLayout) findViewById(R.id.loading_layout))
				.setVisibility(View.VISIBLE);
		// Subtracts whole 24-hour periods from now, e.g. offset 2 gives now minus 172,800,000 ms;
		// for offsets 0 to 6 the int product stays below 518,400,001 and does not overflow.
		dayStartMillis = System.currentTimeMillis() - dayOffset * 24
				* 60 * 60 * 1000;
		dayStart = TimeFormatter.getStartOfDay(
				new Date(dayStartMillis), timeZone);
		dayEnd = TimeFormatter.getEndOfDay(new Date(dayStartMillis),
				timeZone);

		// date-string label to be shown on header of the screen
		dateLabel = TimeFormatter.format(new Date(dayStartMillis),
				"MMMMM dd, yyyy");
		// Today reads as the "today" string plus the date; other days read as the day name plus
		// the date, which is also their cache key.
		if (dayOffset == 0) {
			String todayString = getResources().getString(R.string.date_today)
			 + " ";
			dateLabel = todayString + dateLabel;
		} else {
			dateLabel = TimeFormatter.getDayName(new Date(dayStartMillis))
					+ " " + dateLabel;
		}

		if (titleBar != null) {
			titleBar.setTitle(dateLabel);
			titleBar.getTitleTextView().setTextSize(18);
		}
	}

	private void updateScreenAfterLoading() {
		logger.debug(TAG, "screenUpdateAfterLoading", "Screen displaying wrk done after list loading");
		((LinearLayout) findViewById(R.id.loading_layout))
				.setVisibility(View.GONE);
		TextView txtNoData = (TextView) findViewById(R.id.txt_no_data);
		ListView lst = (ListView) findViewById(R.id.hstry_list);

		// A null or empty list shows the no-data message instead of the list.
		if ((historyItems == null) || (historyItems.size() <= 0)) {
			txtNoData.setText(R.string.no_data_today);
			lst.setVisibility(View.GONE);
			txtNoData.setVisibility(View.VISIBLE);
		} else {
			if (adapter != null) {
				adapter.setItems(historyItems);
			}

			txtNoData.setVisibility(View.GONE);
			lst.setVisibility(View.VISIBLE);
		}

		// Each screen update is reported to both analytics services with the current time.
		HashMap<String, String> eventParameters = new HashMap<String, String>();
		eventParameters.put("History Viewed ::", new Date().toString());

		analyticsTracker.trackEvent("Clicked Events", "History Event", "History Viewed ::" + new Date().toString(), 1);
		FlurryAgent.onEvent("History Event", eventParameters);
	}

	/**
	 * Takes the details of the selected asset in history list
	 *
	 * @param memberLoc Member location
	 */
	private void openDetails(MemberLocation memberLoc) {

		Intent intent = new Intent(HistoryActivity.this,
				HistoryDetailsActivity.class);
		// Photo and original name are stored in asset- get the stored asset
		Bundle locationData = new Bundle();
		// The stored asset supplies the photo and display name; without it the name comes from the
		// location record.
		Asset asset = AssetLookup.findAsset(memberLoc.getAssetId(),
				this);

		// The details screen receives the day offset so it knows which day it belongs to.
		intent.putExtra("history_date", dayOffset);

		locationData.putSerializable("MEMBER_LOCATION_DATA",
				memberLoc);
		if (asset != null) {
			locationData.putParcelable("asset_PHOTO",
					asset.getPhoto());

			intent.putExtra("ASSET_NAME", asset
					.getName());

		} else {
			intent.putExtra("ASSET_NAME", memberLoc
					.getName());
		}
		intent.putExtra("LOCATION_DATA",
				locationData);

		intent.putExtra("map_mode", AppUtils
				.getMapMode(this));

		// Only today's entries get the "Today, " prefix extra.
		if (dayOffset == 0) {
			intent.putExtra("today", "Today, ");
		}

		startActivity(intent);

		// The overlay stays up until onResume hides it on return.
		if (loadingDetails != null) {
			loadingDetails.setVisibility(View.VISIBLE);
		}
	}

	// Enables or disables the left arrow (backward scroll)
	private void setLeftArrow(boolean enabled) {
		if (titleBar != null) {
			ImageView img = (ImageView) titleBar.getLeftButtonContainer().getButton();
			// The image is swapped along with the enabled state so the arrow looks inactive when
			// disabled.
			if (enabled) {
				// enable the left arrow
				img.setEnabled(true);
				img.setImageResource(R.drawable.history_left_arrow);
			} else {
				// disable the left arrow
				img.setImageResource(R.drawable.left_arrow_disable);
				img.setEnabled(false);
			}
		}
	}

	// Enables or disables the right arrow (forward scroll)
	final void setRightArrow(boolean enabled) {
		if (titleBar != null) {
			ImageView img = (ImageView) titleBar.getRightButtonContainer()
					.getButton();

			// Same image and enabled handling as setLeftArrow, for the forward direction.
			if (enabled) {
				// enable the right arrow
				img.setEnabled(true);
				img.setImageResource(R.drawable.history_right_arrow);
			} else {
				// disable the right arrow
				img.setImageResource(R.drawable.right_arrow_disable);
				img.setEnabled(false);
			}

		}
	}

	@Override
	protected void onStart() {
		super.onStart();
		// Starts the Flurry session, which onStop ends.
		FlurryAgent.onStartSession(this, "YOUR_FLURRY_API_KEY");
	}

	@Override
	protected void onStop() {
		super.onStop();
		FlurryAgent.onEndSession(this);
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);

		// Reload when the error message is currently shown
		TextView errMsg = (TextView) findViewById(R.id.txt_no_data);
		// Reloads only when txt_no_data is showing exactly the history_error text, i.e. after a
		// failed load, not when a day simply had no data.
		String DEFAULT_ERROR_MSG = getResources().getString(R.string.history_error);
		if (errMsg != null) {
			if ((errMsg.getVisibility() == View.VISIBLE)
					&& (errMsg.getText().toString().equals(DEFAULT_ERROR_MSG))) {
				loadTask = null;
				loadTask = new LoadHistoryTask();
				loadTask.execute();
			}
		}
	}

	GoogleAnalyticsTracker analyticsTracker;
	private long dayStartMillis;
	int dayOffset = 0;
	View loadingDetails;
	LoadHistoryTask loadTask;
	TitleBar titleBar;

	/**
	 * A new instance is made for every load, so its error flags start fresh each time.
	 */
	final class LoadHistoryTask extends BackgroundTask {
		private HistoryActivity activity;
		private boolean hasError = false;
		private boolean networkAvailable;
		private boolean authError = false;

		LoadHistoryTask() {
			super();
			activity = HistoryActivity.this;
		}

		@Override
		protected final Object doInBackground(Object[] params) {
			return loadInBackground();
		}

		@SuppressWarnings("unchecked")
		@Override
		protected final void onPostExecute(Object result) {
			List<MemberLocation> list = (List<MemberLocation>) result;
			super.onPostExecute(list);

			// An authorization error takes precedence and sends the user to log in; no list or
			// error text is shown then.
			if (authError) {
				AppUtils.showLogin(activity, null);
			} else {

				// The network error is shown alongside either outcome, e.g. an earlier day still
				// loads from the cache while offline.
				if (networkAvailable == false) {
					AppUtils.showNetworkError(activity);
				}

				if (hasError) {

					LinearLayout layout = (LinearLayout) activity.findViewById(R.id.loading_layout);
					layout.setVisibility(View.GONE);
					TextView txt = (TextView) activity.findViewById(R.id.txt_no_data);
					txt.setText(R.string.history_error);
					txt.setVisibility(View.VISIBLE);
					// Toast to display when data update fails
					if (dayOffset == 0) {
						// Do not display no data message field if data upadte fails
						if ((activity.historyItems != null) && (activity.historyItems.size() > 0)) {
							txt.setVisibility(View.GONE);
						}
						Toast.makeText(activity, R.string.today_data_update_failed, 1500).show();
					}
					activity.analyticsTracker.trackEvent("Error Events", "History Error", "Failed to load history.", 1);
					FlurryAgent.onError("History Error", "Failed to load history.", TAG);
				} else {
					// Show Toast for a successfully update
					if (dayOffset == 0) {
						Toast.makeText(activity, R.string.today_data_updated, 1500).show();
					}
					// The loaded list becomes the activity's list before the screen update reads
					// it.
					activity.historyItems = (ArrayList<MemberLocation>) list;
					activity.updateScreenAfterLoading();
				}
			}
		}

		@Override
		protected final void onPreExecute() {
			// Flags are reset and networkAvailable is reset to true before the connectivity check.
			hasError = false;
			networkAvailable = true;
			super.onPreExecute();
			// Runs on the UI thread before the background step, so the day range and label are
			// ready when loadDataForTheDay reads them.
			activity.updateScreenBeforeLoading();
			if (!AppUtils.isNetworkAvailable(activity)) {
				networkAvailable = false;
			} else {
				// Toast for message in a long last operation
				if (activity.dayOffset == 0) {
					Toast.makeText(activity, R.string.updating_today_history, 1500).show();
				}
			}

		}

		private List<MemberLocation> loadInBackground() {

			List<MemberLocation> history = null;

			// This check only sets the flag; loadDataForTheDay raises its own error when it needs
			// the server while offline.
			if (!AppUtils.isNetworkAvailable(activity)) {
				networkAvailable = false;
			}

			try {
				// A FinderApiException sets hasError and an authorization error sets authError,
				// leaving history null for onPostExecute.
				history = activity.loadDataForTheDay();
			} catch (FinderApiException e) {
				logger.error(TAG, "doInBackground",  "History error:" + e.getMessage());
				hasError = true;
			} catch (FinderAuthorizationException au) {
				logger.error(TAG, "doInBackground", "FinderAuthorizationException error:" + au.getMessage());
				authError = true;
			}

			return history;
		}

		private void showLoadResult(List<MemberLocation> result) {
			// Repeats the onPostExecute handling for a list that is already typed.
			super.onPostExecute(result);

			if (authError) {
				AppUtils.showLogin(activity, null);
			} else {

				if (networkAvailable == false) {
					AppUtils.showNetworkError(activity);
				}

				if (hasError) {

					LinearLayout layout = (LinearLayout) activity.findViewById(R.id.loading_layout);
					layout.setVisibility(View.GONE);
					TextView txt = (TextView) activity.findViewById(R.id.txt_no_data);
					txt.setText(R.string.history_error);
					txt.setVisibility(View.VISIBLE);
					// Toast to display when data update fails
					if (dayOffset == 0) {
						// Do not display no data message field if data upadte fails
						if ((activity.historyItems != null) && (activity.historyItems.size() > 0)) {
							txt.setVisibility(View.GONE);
						}
						Toast.makeText(activity, R.string.today_data_update_failed, 1500).show();
					}
					activity.analyticsTracker.trackEvent("Error Events", "History Error", "Failed to load history.", 1);
					FlurryAgent.onError("History Error", "Failed to load history.", TAG);
				} else {
					// Show Toast for a successfully update
					if (dayOffset == 0) {
						Toast.makeText(activity, R.string.today_data_updated, 1500).show();
					}
					activity.historyItems = (ArrayList<MemberLocation>) result;
					activity.updateScreenAfterLoading();
				}
			}
		}

	}

}
