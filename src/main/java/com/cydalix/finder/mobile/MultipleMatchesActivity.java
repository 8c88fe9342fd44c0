/*
 * Shows a list of geocode results passed in the intent extra "List_Places" and, when a row is
 * tapped, geocodes that place's address again in a PlaceSearchTask. The click listener stores the
 * row in selectedPlace, and the task reads it on the background thread. onPreExecute shows the
 * address_saving layout and disables the list and title bar. onPostExecute re-enables them and
 * then picks one outcome: network error, authorization failure, API error message, one match sent
 * to PlaceNameActivity, several matches sent to a new instance of this screen, or none reported as
 * an invalid address. onPause and onDestroy cancel a running task.
 */
package com.cydalix.finder.mobile;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.cydalix.finder.mobile.adapter.PlacesAdapter2;
import com.cydalix.finder.mobile.exception.FinderApiException;
import com.cydalix.finder.mobile.exception.FinderAuthorizationException;
import com.cydalix.finder.mobile.model.finderapimodel.Address;
import com.cydalix.finder.mobile.model.finderapimodel.GeocodeResult;
import com.cydalix.finder.mobile.ui.titlebar.TitleBar;
import com.cydalix.finder.mobile.util.AppUtils;
import com.cydalix.finder.mobile.util.BackgroundTask;
import com.cydalix.finder.mobile.util.FinderApi;
import com.cydalix.finder.mobile.util.logging.Logger;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class MultipleMatchesActivity extends Activity {

	private ListView listView;
	private RelativeLayout addressSavingLayout;
	/**
	 * The list behind the adapter, indexed by the clicked row position. It stays null when the
	 * intent carried no places, and onNewIntent replaces it.
	 */
	ArrayList<GeocodeResult> places;
	private PlacesAdapter2 adapter;
	private TitleBar titleBar;
	/**
	 * The lookup started by the latest tap. onPause and onDestroy cancel it and set it to null.
	 */
	PlaceSearchTask searchTask;

	private Logger logger = Logger.getLogger("com.cydalix.finder.mobile");
	private static final String logTag = MultipleMatchesActivity.class.getSimpleName();
	/**
	 * Key under which this screen reads its places. The same key is used when starting another
	 * instance of this screen with several matches, so the two sides must stay the same.
	 */
	private static String listPlacesKey = "List_Places";

	/** OnItemClickListener to handle item click events of places list */
	private AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View arg1, int position,
				long id) {
			// Stored before the task starts, because fetchPlaces reads selectedPlace on the
			// background thread. A second tap replaces both this field and the searchTask
			// reference.
			selectedPlace = places.get(position);
			searchTask = new PlaceSearchTask();

			searchTask.execute(new Void[0]);
		}
	};

	/**
	 * Null until a row is tapped. In that case fetchPlaces skips the geocode call and returns
	 * null, which onPostExecute reports as an invalid address.
	 */
	GeocodeResult selectedPlace = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.multiple_places_screen);

		Intent intent = getIntent();
		// When the extra is absent, places stays null and the list is never wired up, but the
		// title bar is still set below.
		Serializable data = intent.getSerializableExtra(listPlacesKey);

		if (data != null) {
			places = (ArrayList<GeocodeResult>) data;
		}
		if (places != null) {
			adapter = new PlacesAdapter2(this, places);
			ListView lv = (ListView) findViewById(R.id.list_matched_places);
			listView = lv;
			// An empty view is added as a list footer. addFooterView runs before setAdapter, an
			// order that older Android versions require.
			View view = new View(this);
			view.setLayoutParams(new AbsListView.LayoutParams(
					AbsListView.LayoutParams.FILL_PARENT, AbsListView.LayoutParams.WRAP_CONTENT));
			lv.addFooterView(view);
			lv.setOnItemClickListener(itemClickListener);
			lv.setAdapter(adapter);
		}

		titleBar = (TitleBar) findViewById(R.id.my_places_title_bar);
		titleBar.setTitle(getString(R.string.my_places));
	}

	/**
	 * Called when this activity is already running: the list of places is
	 * cleared and replaced with the new data.
	 */
	@Override
	protected void onNewIntent(Intent intent) {
		// New places replace the current list. Without the extra, the list already shown is kept.
		Serializable data = intent.getSerializableExtra(listPlacesKey);

		if (data != null) {
			places.clear();
			places = null;
			places = (ArrayList<GeocodeResult>) data;
		}

		if (places != null) {
			if (adapter != null) {
				// The existing adapter is given the new list, so the footer and listener set in
				// onCreate stay in place.
				adapter.setPlaces(places);
			} else {
				adapter = new PlacesAdapter2(this, places);
				// The listView field is also assigned here, for a screen whose onCreate found no
				// places, so setControlsEnabled toggles the list as well.
				listView = (ListView) findViewById(R.id.list_matched_places);
				listView.setOnItemClickListener(itemClickListener);
				listView.setAdapter(adapter);
			}
		}

		super.onNewIntent(intent);
	}

	/** Reads the places from the intent and sets up the list and the title bar */
	private void setupList() {
		Intent intent = getIntent();
		Serializable data = intent.getSerializableExtra(listPlacesKey);

		if (data != null) {
			places = (ArrayList<GeocodeResult>) data;
		}
		if (places != null) {
			adapter = new PlacesAdapter2(this, places);
			ListView lv = (ListView) findViewById(R.id.list_matched_places);
			View view = new View(this);
			view.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.FILL_PARENT,
					AbsListView.LayoutParams.WRAP_CONTENT));
			lv.addFooterView(view);
			lv.setOnItemClickListener(itemClickListener);
			lv.setAdapter(adapter);
		}

		titleBar = (TitleBar) findViewById(R.id.my_places_title_bar);
		titleBar.setTitle(getString(R.string.my_places));
	}

	@Override
	protected void onDestroy() {
		// The pending lookup is cancelled before the adapter is released and the list it shows is
		// cleared.
		if (searchTask != null) {
			searchTask.cancel(true);
			searchTask = null;
		}

		if (adapter != null) {
			adapter.release();
			this.adapter = null;
		}

		if (places != null) {
			places.clear();
			places = null;
		}

		itemClickListener = null;
		titleBar = null;
		listView = null;
		super.onDestroy();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		AppUtils.createOptionsMenu(this, menu, false);
		return true;
	}

	final class PlaceSearchTask extends BackgroundTask {
		/**
		 * Set by fetchPlaces when the API throws FinderAuthorizationException. onPostExecute
		 * checks it after the network flag.
		 */
		private boolean authFailed;
		private boolean networkAvailable;

		/** Contains the error message. If it is empty, no error occurred */
		private String errorMessage;

		/**
		 * The enclosing activity, used as the Context for network checks, API calls and error
		 * dialogs.
		 */
		private MultipleMatchesActivity owner;

		/**
		 * Shows the progress layout, disables the controls and resets
		 * networkAvailable, authFailed and errorMessage.
		 */
		@Override
		protected final void onPreExecute() {

			// The progress layout is looked up on each run and kept in the outer field so
			// onPostExecute and onPause can hide it. It is null-checked because findViewById
			// returns null when the layout lacks that view.
			addressSavingLayout = (RelativeLayout) findViewById(R.id.address_saving);
			if (addressSavingLayout != null) {
				addressSavingLayout.setVisibility(View.VISIBLE);
			}

			setControlsEnabled(false);

			networkAvailable = true;
			authFailed = false;
			// Starts empty rather than null because onPostExecute tests it with equals(""). A
			// non-empty value means the API reported an error.
			errorMessage = "";

			super.onPreExecute();
		}

		/** Looks up the selected place in the background */
		@Override
		protected final Object doInBackground(Object[] params) {
			// Runs off the UI thread. Only fields are set here, and the UI is updated later in
			// onPostExecute.
			return fetchPlaces();
		}

		@Override
		protected final void onPostExecute(Object result) {
			// Null when the network was unavailable, when no place was selected, or when the API
			// threw.
			List<GeocodeResult> results = (List<GeocodeResult>) result;
			setControlsEnabled(true);

			// The checks run in a fixed order, so the first failure wins. For example, with no
			// network, geocode is never called and the network error is shown rather than the
			// invalid-address message.
			if (!networkAvailable) {
				if (addressSavingLayout != null) {
					addressSavingLayout.setVisibility(View.INVISIBLE);
				}
				AppUtils.showNetworkError(owner);
			} else if (authFailed) {
				if (addressSavingLayout != null) {
					addressSavingLayout.setVisibility(View.INVISIBLE);
				}
				AppUtils.handleAuthorizationFailure(owner, null);
			} else if (!errorMessage.equals("")) {
				if (addressSavingLayout != null) {
					addressSavingLayout.setVisibility(View.INVISIBLE);
				}
				AppUtils.showErrorMessage(owner, errorMessage);
			} else {
				if (addressSavingLayout != null) {
					addressSavingLayout.setVisibility(View.INVISIBLE);
				}
				// For 1 result, PlaceNameActivity opens with it as "Geocode_Data". For 3 results,
				// a new list screen shows all three. For null or 0 results, an invalid-address
				// message is shown.
				if (results != null && results.size() != 0) {
					if (results != null && results.size() == 1) {
						Intent intent = new Intent(owner,
								PlaceNameActivity.class);
						intent.putExtra("Geocode_Data", results.get(0));
						PlaceNameActivity.RootActivityType type = (PlaceNameActivity.RootActivityType) getIntent()
								.getSerializableExtra(
										"root_activity");
						if (type != null) {
							intent.putExtra("root_activity",
									type);
						}
						startActivityForResult(intent, 0);
					} else {
						Intent intent = new Intent(owner,
								MultipleMatchesActivity.class);
						// The cast lets the list travel as a Serializable extra. It relies on
						// FinderApi.geocode returning an ArrayList.
						intent.putExtra(listPlacesKey,
								(ArrayList<GeocodeResult>) results);
						PlaceNameActivity.RootActivityType type = (PlaceNameActivity.RootActivityType) getIntent()
								.getSerializableExtra(
										"root_activity");
						if (type != null) {
							intent.putExtra("root_activity",
									type);
						}
						startActivityForResult(intent, 0);
					}
				} else {
					AppUtils.showErrorMessage(owner, getString(R.string.invalid_address));
				}
			}
		}

		/**
		 * Shows the result of the lookup: an error message, the single
		 * matching place or the list of matches.
		 */
		private void showResults(List<GeocodeResult> results) {
			setControlsEnabled(true);

			if (!networkAvailable) {
				if (addressSavingLayout != null) {
					addressSavingLayout.setVisibility(View.INVISIBLE);
				}
				AppUtils.showNetworkError(owner);
			} else if (authFailed) {
				if (addressSavingLayout != null) {
					addressSavingLayout.setVisibility(View.INVISIBLE);
				}
				AppUtils.handleAuthorizationFailure(owner, null);
			} else if (!errorMessage.equals("")) {
				if (addressSavingLayout != null) {
					addressSavingLayout.setVisibility(View.INVISIBLE);
				}
				AppUtils.showErrorMessage(owner, errorMessage);
			} else {
				if (addressSavingLayout != null) {
					addressSavingLayout.setVisibility(View.INVISIBLE);
				}
				if (results != null && results.size() != 0) {
					if (results != null && results.size() == 1) {
						Intent intent = new Intent(owner,
								PlaceNameActivity.class);
						intent.putExtra("Geocode_Data", results
								.get(0));
						PlaceNameActivity.RootActivityType type = (PlaceNameActivity.RootActivityType) getIntent()
								.getSerializableExtra(
										"root_activity");
						if (type != null) {
							intent.putExtra("root_activity",
									type);
						}
						startActivityForResult(intent, 0);
					} else {
						Intent intent = new Intent(owner,
								MultipleMatchesActivity.class);
						intent.putExtra(listPlacesKey,
								(ArrayList<GeocodeResult>) results);
						PlaceNameActivity.RootActivityType type = (PlaceNameActivity.RootActivityType) getIntent()
								.getSerializableExtra(
										"root_activity");
						if (type != null) {
							intent.putExtra("root_activity",
									type);
						}
						startActivityForResult(intent, 0);
					}
				} else {
					AppUtils.showErrorMessage(owner, getString(R.string.invalid_address));
				}
			}
		}

		/**
		 * Determines if connection to the back end can be established. Also
		 * geocodes the address of the selected place.
		 */
		private List<GeocodeResult> fetchPlaces() {
			// Runs on the background thread. The network check comes first, so no API call is made
			// offline.
			List<GeocodeResult> results = null;
			if (!AppUtils.isNetworkAvailable(owner)) {
				networkAvailable = false;
			} else {
				try {
					if (selectedPlace != null) {
						// A new Address is built from the selected place's address string, and the
						// geocoder may return one or more matches for it.
						results = FinderApi.geocode(owner, new Address(selectedPlace
								.getAddress()));
					}
				} catch (FinderApiException e) {
					logger.error(logTag, "validateAndMoveToRespectiveScreen", e.getMessage());
					// The exception message becomes the text shown by onPostExecute.
					errorMessage = e.getMessage();
					e.printStackTrace();
				} catch (FinderAuthorizationException e) {
					logger.error(logTag, "validateAndMoveToRespectiveScreen", e.getMessage());
					authFailed = true;
					e.printStackTrace();
				}
			}
			return results;
		}

		/** Constructor. Sets owner. */
		private PlaceSearchTask() {
			owner = MultipleMatchesActivity.this;
		}
	}

	@Override
	protected void onPause() {
		// Leaving the screen abandons the lookup. Controls are re-enabled and the progress layout
		// hidden so the screen is usable on return.
		if (searchTask != null) {
			searchTask.cancel(true);
			searchTask = null;
			setControlsEnabled(true);
			if (addressSavingLayout != null) {
				addressSavingLayout.setVisibility(View.GONE);
			}
		}
		super.onPause();
	}

	/** Enables or disables all buttons depending on boolean parameter */
	private void setControlsEnabled(boolean enabled) {
		// listView is null when the screen was created without places, so only the title bar is
		// toggled then.
		if (listView != null) {
			listView.setEnabled(enabled);
		}
		if (titleBar != null) {
			titleBar.setEnabled(enabled);
		}
	}

}
