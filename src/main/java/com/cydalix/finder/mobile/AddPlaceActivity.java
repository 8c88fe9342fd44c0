/*
 * Lets the user start adding a place either by typing an address or from the current location. The
 * address button opens EnterAddressActivity. The location button runs LocationLookupTask, which
 * takes the last GPS fix or stored coordinates and reverse-geocodes them to an address. It then
 * geocodes that address and opens PlaceNameActivity with the first result. Both paths forward any
 * root_activity extra this activity received. onPause and onDestroy cancel a running lookup.
 */
package com.cydalix.finder.mobile;

import android.app.Activity;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.view.Menu;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;

import com.cydalix.finder.mobile.exception.FinderApiException;
import com.cydalix.finder.mobile.exception.FinderAuthorizationException;
import com.cydalix.finder.mobile.model.finderapimodel.Address;
import com.cydalix.finder.mobile.model.finderapimodel.GeoCoordinates;
import com.cydalix.finder.mobile.model.finderapimodel.GeocodeResult;
import com.cydalix.finder.mobile.ui.titlebar.TitleBar;
import com.cydalix.finder.mobile.util.AppStorage;
import com.cydalix.finder.mobile.util.AppUtils;
import com.cydalix.finder.mobile.util.BackgroundTask;
import com.cydalix.finder.mobile.util.FinderApi;
import com.cydalix.finder.mobile.util.logging.Logger;

import java.util.List;

public class AddPlaceActivity extends Activity
{
	static final String TAG = AddPlaceActivity.class.getSimpleName();

	Logger logger = Logger.getLogger("com.cydalix.finder.mobile");

	private Button enterAddressButton;

	private Button currentLocationButton;

	private TitleBar titleBar;

	/**
	 * The running current-location lookup; cancelled in onPause and onDestroy.
	 */
	LocationLookupTask locationTask;

	public AddPlaceActivity()
	{
		super();
	}

	/**
	 * Initialize the AddPlace
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.add_place);

		titleBar = (TitleBar) findViewById(R.id.add_place_title_bar);
		titleBar.setTitle(getString(R.string.add_a_place));

		initListeners();
	}

	@Override
	protected void onDestroy()
	{
		logger.info(TAG, "onDestroy", "Destroying Listeners");

		// Cancels a pending lookup, then releases the listeners and views.
		if (locationTask != null)
		{
			locationTask.cancel(true);
			locationTask = null;
		}

		enterAddressListener = null;
		currentLocationListener = null;
		titleBar = null;
		enterAddressButton = null;
		currentLocationButton = null;

		super.onDestroy();
	}

	/**
	 * Each view is checked for null because onDestroy clears these fields.
	 */
	private void setButtonsEnabled(boolean enabled)
	{
		if (null != enterAddressButton)
		{
			enterAddressButton.setEnabled(enabled);
		}
		if (null != currentLocationButton)
		{
			currentLocationButton.setEnabled(enabled);
		}
		if (null != titleBar)
		{
			titleBar.setEnabled(enabled);
		}

	}

	@Override
	protected void onPause()
	{
		// Leaving the screen cancels the lookup, re-enables the buttons and hides the progress
		// layout, so the screen is idle on return.
		if (locationTask != null)
		{
			locationTask.cancel(true);
			locationTask = null;
			setButtonsEnabled(true);
			View progressLayout = findViewById(R.id.getting_address);
			if (progressLayout != null)
			{
				progressLayout.setVisibility(View.INVISIBLE);
			}
		}
		super.onPause();
	}

	/**
	 * Finds the user's position and its geocode results off the UI thread, then opens
	 * PlaceNameActivity with the first result.
	 */
	final class LocationLookupTask extends BackgroundTask
	{
		private boolean authFailed;

		private String errorMessage;

		private boolean connected;

		private AddPlaceActivity activity;

		private RelativeLayout progressLayout = null;

		LocationLookupTask()
		{
			activity = AddPlaceActivity.this;
		}

		@Override
		protected Object doInBackground(Object[] params)
		{
			return lookupLocation();
		}

		@Override
		protected void onPreExecute()
		{
			// make the progressLayout view visible
			progressLayout = (RelativeLayout) findViewById(R.id.getting_address);
			if (progressLayout != null)
			{
				progressLayout.setVisibility(View.VISIBLE);
			}

			// Buttons and title bar are disabled while the lookup runs, so it cannot be started
			// twice. The flags are reset because showLocationResult reads them.
			setButtonsEnabled(false);
			connected = true;
			authFailed = false;
			// Set to empty rather than null because showLocationResult calls equals on it.
			// lookupLocation never changes it, so an API error reaches the not-found message
			// through a null result.
			errorMessage = "";
			super.onPreExecute();
		}

		@Override
		protected void onPostExecute(Object result)
		{
			showLocationResult((List<GeocodeResult>)result);
		}

		/**
		 * Checks, in order: no network, authorization failure, a non-empty error, then the result
		 * list. Buttons are re-enabled first, and every branch hides the progress layout.
		 */
		private void showLocationResult(List<GeocodeResult> geocodeResult)
		{
			setButtonsEnabled(true);

			if (!connected)
			{
				if (progressLayout != null)
				{
					progressLayout.setVisibility(View.INVISIBLE);
				}
				AppUtils.showNoNetworkMessage(activity);
			}
			else if (authFailed)
			{
				if (progressLayout != null)
				{
					progressLayout.setVisibility(View.INVISIBLE);
				}
				AppUtils.handleAuthorizationFailure(activity, (String)null);
			}
			else if (!errorMessage.equals(""))
			{
				if (progressLayout != null)
				{
					progressLayout.setVisibility(View.INVISIBLE);
				}
				AppUtils.showMessage(activity,
						errorMessage);
			}
			else
			{
				if (geocodeResult != null && geocodeResult.size() > 0)
				{
					Intent intent = new Intent(activity, PlaceNameActivity.class);
					// Only the first geocode result is passed on.
					intent.putExtra("Geocode_Data", geocodeResult.get(0));
					
					/*
					 * retrieve the root_activity extra
					 * from AddPlaceActivity intent
					 */
					Intent addPlaceActivityIntent = activity.getIntent();
					// PlaceNameActivity receives the same root_activity extra this activity was
					// started with; the extra is omitted when absent.
					PlaceNameActivity.RootActivityType rootActivity =
						(PlaceNameActivity.RootActivityType) addPlaceActivityIntent.getSerializableExtra("root_activity");
					
					/*
					 * put the root_activity extra
					 * into the PlaceNameActivity intent
					 */
					if(null != rootActivity)
					{
						intent.putExtra("root_activity", rootActivity);
					}
							
					activity.startActivityForResult(intent, 0);
					if (progressLayout != null)
					{
						progressLayout.setVisibility(View.INVISIBLE);
					}
				}
				else
				{
					if (progressLayout != null)
					{
						progressLayout.setVisibility(View.INVISIBLE);
					}
					AppUtils.showMessage(activity,
							activity.getString(R.string.exception_location_not_found));
				}
			}
		}

		private List<GeocodeResult> lookupLocation()
		{
			List<GeocodeResult> result = null;

			// Network is checked again here, since it may have dropped after the click.
			if (!AppUtils.isNetworkAvailable(activity))
			{
				connected = false;
			}
			else
			{
				LocationManager locationManager = null;
				locationManager = (LocationManager) activity.getSystemService(android.content.Context.LOCATION_SERVICE);
				Location location = null;
				GeoCoordinates coordinates = null;
				if (locationManager != null)
				{
					// Only the last cached GPS fix is read and no new fix is requested, so a
					// device without one falls back to stored coordinates.
					location = locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
					if (location != null)
					{
						// Degrees are scaled by 1E6 and truncated to long, longitude first; for
						// example, longitude -122.25 becomes -122250000 and latitude 37.5 becomes
						// 37500000.
						coordinates = new GeoCoordinates(
								(long) (location.getLongitude() * 1E6),
								(long) (location.getLatitude() * 1E6));
					}
				}

				if (null == coordinates)
				{
					AppStorage storage = AppStorage.getInstance();
					// The fallback is whatever GeoCoordinates is stored under the zip_code key,
					// and it may be null too.
					coordinates = (GeoCoordinates) storage.get("zip_code", activity);
				}
				// Two server calls: reverse-geocode the coordinates to an Address, then geocode
				// that address into detailed results.
				try
				{
					// fetch the address using the geo coordinates.
					Address serverAddress =
							FinderApi.reverseGeocode(activity, coordinates);

					// get the details for the address
					result = FinderApi.geocode(activity,serverAddress);

				}
				catch (FinderApiException e)
				{
					// Only logged; result stays null, which produces the location-not-found
					// message.
					logger.warn(TAG, "currentLocationListener::onClick", e.getMessage());

				}
				catch (FinderAuthorizationException e)
				{
					logger.warn(TAG, "currentLocationListener::onClick", e.getMessage());
					// Makes showLocationResult call the authorization handler instead of showing a
					// result.
					authFailed = true;
				}
			}
			return result;
		}
	}

	/**
	 * open the EnterAddressActivity
	 * when the "Enter an address" button is touched
	 */
	private View.OnClickListener enterAddressListener = new View.OnClickListener()
	{
		public void onClick(View v)
		{
			Intent intentEnterAddress = new Intent(AddPlaceActivity.this,
					EnterAddressActivity.class);

			/**
			 * retrieve the root_activity extra
			 * from AddPlaceActivity intent
			 */
			Intent addPlaceActivityIntent = getIntent();
			PlaceNameActivity.RootActivityType rootActivity =
				(PlaceNameActivity.RootActivityType) addPlaceActivityIntent.getSerializableExtra("root_activity");

			/**
			 * put the root_activity extra
			 * into the EnterAddressActivity intent
			 */
			if(null != rootActivity)
			{
				intentEnterAddress.putExtra("root_activity", rootActivity);
			}

			// Uses request code 0, the same one used for PlaceNameActivity.
			startActivityForResult(intentEnterAddress, 0);
		}
	};

	/**
	 * Check for internet availability and
	 * then get the current location
	 */
	private View.OnClickListener currentLocationListener = new View.OnClickListener()
	{
		// Starts the lookup only when a network is available; lookupLocation checks again in the
		// background.
		public void onClick(View v)
		{
			// check for the availability of internet
			if (AppUtils.isNetworkAvailable(AddPlaceActivity.this))
			{
				locationTask = new LocationLookupTask();
				locationTask.execute();
			}
			else
			{
				AppUtils.showNoNetworkMessage(AddPlaceActivity.this);
			}

		}
	};

	/**
	 * Initializing the Listeners to the buttons
	 */
	private void initListeners()
	{

		logger.info(TAG,
				"initListener",
				"Initializing the Listeners");
		// initialize the button and register to the listener
		enterAddressButton = (Button) findViewById(R.id.place_enter_address);
		enterAddressButton.setOnClickListener(enterAddressListener);
		currentLocationButton = (Button) findViewById(R.id.place_current_location);
		currentLocationButton.setOnClickListener(currentLocationListener);
	}

	/**
	 * create the options menu on menu key press
	 */
	@Override
	public boolean onCreateOptionsMenu(Menu menu)
	{
		// Returning true lets the menu built by AppUtils be shown.
		AppUtils.createOptionsMenu(this, menu, false);
		return true;
	}

}
