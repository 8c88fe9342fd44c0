/*
 * Lists the user's saved landmarks, sorted, with an empty-state text when there are none. onResume
 * first fills the list synchronously from LandmarkLookup.getLandmarks(this, false), then starts a
 * FetchPlacesTask that calls getLandmarks(context, true) off the UI thread into placesById and
 * rebuilds the list in onPostExecute. The fetch is also restarted when a started activity returns
 * RESULT_OK, and cancelled in onPause and onDestroy. A sign-in error redirects, an API error shows
 * a toast, reports it to analytics and finishes the activity, and having no network shows a
 * message. Analytics page views and sessions follow onCreate, onStart and onStop.
 */
package com.cydalix.finder.mobile;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.Menu;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.flurry.android.FlurryAgent;
import com.google.android.apps.analytics.GoogleAnalyticsTracker;
import com.cydalix.finder.mobile.adapter.PlacesAdapter;
import com.cydalix.finder.mobile.model.finderapimodel.Landmark;
import com.cydalix.finder.mobile.exception.FinderApiException;
import com.cydalix.finder.mobile.exception.FinderAuthorizationException;
import com.cydalix.finder.mobile.ui.titlebar.TitleBar;
import com.cydalix.finder.mobile.ui.titlebar.TitleBarListener;
import com.cydalix.finder.mobile.util.AppUtils;
import com.cydalix.finder.mobile.util.BackgroundTask;
import com.cydalix.finder.mobile.util.LandmarkLookup;
import com.cydalix.finder.mobile.util.logging.Logger;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

public class PlacesActivity extends Activity {

    /**
     * Outcome is passed through fields; doInBackground always returns null.
     */
    private final class FetchPlacesTask extends BackgroundTask {

	/**
	 * Set for both exception types, but needsLogin is checked first, so an authorization failure
	 * never reaches the error toast.
	 */
	private Exception error;
	/**
	 * True unless doInBackground found no network; onPreExecute resets it on every run.
	 */
	private boolean loaded;
	private boolean needsLogin = false;

	@Override
	protected final void onPreExecute() {
	    PlacesActivity context = PlacesActivity.this;
	    super.onPreExecute();
	    loaded = true;

	    // The controls are only locked when the loading overlay exists, and only unlocked under
	    // the same condition in onPostExecute.
	    if (context.loadingView != null) {
		context.loadingView.setVisibility(View.VISIBLE);
		context.setControlsEnabled(false);
	    }
	}

	@Override
	protected final void onPostExecute(Object result) {
	    PlacesActivity context = PlacesActivity.this;
	    super.onPostExecute(result);

	    if (context.loadingView != null) {
		context.loadingView.setVisibility(View.INVISIBLE);
		context.setControlsEnabled(true);
	    }

	    if (needsLogin) {
		AppUtils.redirectToSignIn((Context) context, (String) null);
	    } else {
		// An API error ends this screen after the toast and analytics report.
		if (error != null) {
		    Toast
			    .makeText(
				    context,
				    context
					    .getResources()
					    .getString(
						    R.string.exception_default),
				    2000).show();
		    context.tracker.trackEvent("Error Events", "Schedule Error",
			    "Getting Landmarks failed.", 1);
		    FlurryAgent
			    .onError("Schedule Error",
				    "Getting Landmarks failed.",
				    PlacesActivity.placesLogTag);
		    // Landmark fetching failed
		    context.finish();
		} else if (this.loaded) {
		    // populate view with landmarks
		    if (context.placesAdapter != null) {

			// A null placesById leaves landmarks null, which the adapter receives and which shows
			// the empty text.
			ArrayList<Landmark> landmarks = null;
			if (context.placesById != null) {

			    landmarks = new ArrayList<Landmark>(
				    context.placesById.values());
			    // Order comes from Landmark's own compareTo.
			    Collections.sort(landmarks);
			}
			context.placesAdapter.setPlaces(landmarks);

			TextView textView = (TextView) context
				.findViewById(R.id.txt_no_data);

			if (textView != null) {
			    if (landmarks == null || landmarks.size() == 0) {
				context.placesList
					.setVisibility(View.GONE);
				textView.setVisibility(View.VISIBLE);
			    } else {
				textView.setVisibility(View.GONE);
				context.placesList
					.setVisibility(View.VISIBLE);
			    }
			}
		    }
		}

		// Offline runs have no error and loaded false, so the list keeps whatever onResume showed
		// and only this message appears.
		if (!this.loaded) {
		    AppUtils.showNoNetworkMessage(context);
		}

		// The view event is recorded on every result except the sign-in redirect, including errors
		// and offline runs.
		Map<String, String> parameters = new HashMap<String, String>();
		parameters.put("Schedules Viewed ::", new Date().toString());

		context.tracker.trackEvent("Clicked Events", "Places Event",
			"Schedules Viewed ::" + (new Date()).toString(),
			1);

		FlurryAgent.onEvent("Places Event", parameters);

	    }
	}

	@Override
	protected final Object doInBackground(Object[] params) {
	    PlacesActivity context = PlacesActivity.this;
	    if (!AppUtils.isNetworkAvailable(context)) {
		this.loaded = false;
	    } else {
		try {
		    // Written on the background thread and read in onPostExecute on the UI thread; on an
		    // exception the previous map is kept.
		    context.placesById = LandmarkLookup.getLandmarks(context, true);
		} catch (FinderApiException e) {
		    error = e;
		    context.logger
			    .error(placesLogTag,
				    "FetchPlaces:doInBackground",
				    e.getMessage());
		} catch (FinderAuthorizationException e) {
		    this.needsLogin = true;
		    this.error = e;
		    context.logger
			    .error(placesLogTag,
				    "FetchPlaces:doInBackground",
				    e.getMessage());
		}
	    }
	    return null;
	}
    }

    /**
     * Package-visible so the task and other classes can log with the same tag.
     */
    static final String placesLogTag = PlacesActivity.class.getSimpleName();
    private final int placeCount = 0;
    /**
     * Landmarks keyed by Long; only the values are shown, after sorting.
     */
    HashMap<Long, Landmark> placesById;

    private ListView placesList;
    private TitleBar titleBar;
    private View loadingView;
    private PlacesAdapter placesAdapter;
    private FetchPlacesTask fetchTask;
    Logger logger = Logger.getLogger("com.cydalix.finder.mobile");

    private TitleBarListener titleBarListener = new PlacesTitleBarListener(this);
    ImageView addButton;
    private GoogleAnalyticsTracker tracker;

    private AdapterView.OnItemClickListener itemClickListener = new PlaceClickListener(this);

    @Override
    protected void onCreate(Bundle icicle) {
	super.onCreate(icicle);

	setContentView(R.layout.places_screen);

	// Starts with no list; onResume supplies the first one.
	placesAdapter = new PlacesAdapter(this, null);
	this.placesList = (ListView) findViewById(R.id.list_places);
	this.placesList.setAdapter(this.placesAdapter);

	this.titleBar = (TitleBar) findViewById(R.id.places_title_bar);
	this.titleBar.addListener(this.titleBarListener);
	this.titleBar.setTitle(this.getString(R.string.places));
	// The title bar's right button serves as the add button; onResume resets its image each time
	// the screen returns.
	this.addButton = (ImageView) this.titleBar.getRightButtonContainer()
		.getButton();

	// The overlay's progress text is set here once; the task only toggles its visibility.
	this.loadingView = findViewById(R.id.places_loading);
	((TextView) this.loadingView.findViewById(R.id.progress_text))
		.setText(this.getString(R.string.loading_data));

	this.placesList.setOnItemClickListener(this.itemClickListener);

	// Analytics
	tracker = GoogleAnalyticsTracker.getInstance();
	tracker.start("UA-XXXXXXX-X", 10, this);
	tracker.trackPageView("/places");

	FlurryAgent.onPageView();

    }

    @Override
    protected void onPause() {
	// onResume always starts a fresh fetch, so the running one is not kept across a pause.
	if (this.fetchTask != null) {
	    this.fetchTask.cancel(true);
	    this.fetchTask = null;
	}
	super.onPause();
    }

    @Override
    protected void onResume() {
	super.onResume();

	if (this.addButton != null) {
	    Bitmap bitmap = BitmapFactory.decodeResource(this.getResources(),
		    R.drawable.add_enable);
	    this.addButton.setImageBitmap(bitmap);
	}

	// Exceptions are only logged here, leaving newPlaces null so the empty text shows until the
	// background fetch finishes.
	HashMap<Long, Landmark> newPlaces = null;
	try {
	    newPlaces = LandmarkLookup.getLandmarks(this, false);
	} catch (FinderApiException e) {
	    logger.error(placesLogTag, "onResume()", e.getMessage());
	} catch (FinderAuthorizationException e) {
	    logger.error(placesLogTag, "onResume()", e.getMessage());
	}

	ArrayList<Landmark> landmarks = null;
	if (newPlaces != null) {

	    landmarks = new ArrayList<Landmark>(newPlaces.values());
	    Collections.sort(landmarks);
	}
	placesAdapter.setPlaces(landmarks);

	// show the empty text if there are no places
	TextView textView = (TextView) this.findViewById(R.id.txt_no_data);
	if (textView != null) {

	    if (landmarks == null || landmarks.size() == 0) {
		this.placesList.setVisibility(View.GONE);
		textView.setVisibility(View.VISIBLE);

	    } else {
		textView.setVisibility(View.GONE);
		this.placesList.setVisibility(View.VISIBLE);

	    }
	}

	// Guards against two fetches writing placesById at once if a task is still referenced.
	if (this.fetchTask != null) {
	    this.fetchTask.cancel(true);
	}
	this.fetchTask = new FetchPlacesTask();
	this.fetchTask.execute(new Void[0]);
    }

    @Override
    protected void onDestroy() {
	if (this.fetchTask != null) {
	    this.fetchTask.cancel(true);
	    this.fetchTask = null;
	}

	// Clears the map before dropping it; a task cancelled above could otherwise still assign it.
	if (placesById != null) {
	    placesById.clear();
	    placesById = null;
	}

	if (placesAdapter != null) {

	    placesAdapter.release();
	    placesAdapter = null;
	}

	itemClickListener = null;
	loadingView = null;
	titleBar = null;
	titleBarListener = null;

	if (tracker != null) {
	    tracker.stop();
	    tracker = null;
	}

	super.onDestroy();

    }

    private void setControlsEnabled(boolean enabled) {

	if (this.placesList != null) {
	    this.placesList.setEnabled(enabled);
	}

	if (this.titleBar != null) {
	    this.titleBar.setEnabled(enabled);
	}
    }

    /*
     * Called to populate options menu.
     */

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
	AppUtils.createOptionsMenu(this, menu, false);
	return true;
    }

    /*
     * Reloads the places when a started activity returns RESULT_OK.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

	// The request code is ignored; any started activity returning RESULT_OK triggers a reload.
	if (resultCode == RESULT_OK) {
	    if (this.fetchTask != null) {
		this.fetchTask.cancel(true);
		this.fetchTask = null;
	    }

	    this.fetchTask = new FetchPlacesTask();
	    this.fetchTask.execute(new Void[0]);
	}

    }

    @Override
    protected void onStart() {

	super.onStart();
	// Session start and end are paired with onStart and onStop.
	FlurryAgent.onStartSession(this, "YOUR_FLURRY_API_KEY");

    }

    @Override
    protected void onStop() {

	super.onStop();
	FlurryAgent.onEndSession(this);

    }
}
