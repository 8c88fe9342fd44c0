package com.cydalix.finder.mobile;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Menu;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.maps.GeoPoint;
import com.google.android.maps.MapActivity;
import com.google.android.maps.MapController;
import com.google.android.maps.MapView;
import com.cydalix.finder.mobile.model.finderapimodel.GeoCoordinates;
import com.cydalix.finder.mobile.model.finderapimodel.Landmark;
import com.cydalix.finder.mobile.ui.LandmarkOverlays;
import com.cydalix.finder.mobile.ui.ShowPlacesPopup;
import com.cydalix.finder.mobile.ui.titlebar.TitleBar;
import com.cydalix.finder.mobile.util.AppUtils;
import com.cydalix.finder.mobile.util.logging.Logger;

/**
 * This class implements Show Places Activity feature to display places info
 * on the top of the map.
 */
public class ShowPlacesActivity extends MapActivity implements
		LandmarkOverlays.OnPlacesTapListener {

	ShowPlacesPopup placesPopup;

	/**
	 * Density is static, so every instance shares it. It is written in onCreate before
	 * adjustPlacesText reads it.
	 */
	private static float density;

	MapView mapView;
	private ViewGroup placesContainer;

	/** Logger to log all the relevant errors across the application */
	private final Logger logger = Logger.getLogger("com.cydalix.finder.mobile");

	private static final String logTag = ShowPlacesActivity.class
			.getSimpleName();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.show_places);

		// fetch the density of the device
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		density = dm.density;

		// display the map and enable zooming.
		mapView = (MapView) findViewById(R.id.placesMapView);
		mapView.setBuiltInZoomControls(true);
		placesContainer = (ViewGroup) findViewById(R.id.places_container);

		if (getIntent() != null) {

			// display the places on the map received with the intent
			showPlacesFromIntent(getIntent());
		}

	}

	@Override
	protected boolean isRouteDisplayed() {
		return false;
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

	/*
	 * (non-Javadoc)
	 * 
	 * @see android.app.Activity#dispatchTouchEvent(android.view.MotionEvent)
	 */
	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// Any failure during dispatch is logged and dispatch is tried once more. A second failure
		// propagates.
		try {
			return super.dispatchTouchEvent(ev);
		} catch (Throwable e) {
			logger.debug(logTag, "dispatchTouchEvent", "Error :: " + e);
			return super.dispatchTouchEvent(ev);
		}
	}

	/**
	 * This method displays the places around the points of interest on the map.
	 * 
	 * @param intent
	 *            intent carrying the place to display and the map mode.
	 */
	private void showPlacesFromIntent(Intent intent) {
		// With no bundle under this key, the map opens with no overlay and no centering.
		Bundle viewPlacesBundle = intent.getBundleExtra("VIEW_PLACES_DATA_KEY");
		if (viewPlacesBundle != null) {
			// A missing map_mode arrives as -1 and is passed to AppUtils.setMapMode unchanged.
			int mapMode = intent.getIntExtra("map_mode", -1);

			// display the map
			AppUtils.setMapMode(mapView, mapMode);

			Landmark place = (Landmark) viewPlacesBundle.getSerializable("VIEW_PLACES");
			Drawable placesPoint = getResources().getDrawable(
					R.drawable.place_icon);
			// Bounds are set to the drawable's intrinsic size. Without bounds, a drawable has an
			// empty rectangle to draw into.
			placesPoint.setBounds(0, 0, placesPoint.getIntrinsicWidth(),
					placesPoint.getIntrinsicHeight());
			LandmarkOverlays placesOverlays = new LandmarkOverlays(this,
					placesPoint, place);
			placesOverlays.registerTapListener(this);
			mapView.getOverlays().add(placesOverlays);

			GeoCoordinates location = place.getLocation();
			// GeoPoint takes microdegrees as ints. The cast only drops fractions and does no
			// scaling, so the coordinates are used as microdegrees, e.g. 37774900 for 37.7749
			// degrees.
			GeoPoint geoPoint = new GeoPoint(
					(int) (location.getLatitude()),
					(int) (location.getLongitude()));

			// The popup is built once. Only this path adjusts the text size.
			if (placesPopup == null) {
				placesPopup = new ShowPlacesPopup(this, null, placesContainer,
						handler);
				adjustPlacesText();
			}

			// Any earlier popup overlay is taken off the map. This path does not add it back;
			// onPlaceTap does.
			if (mapView.getOverlays().contains(placesPopup)) {
				mapView.getOverlays().remove(placesPopup);
			}

			placesPopup.add(geoPoint, place.getName());

			// Centering the places location point.
			MapController controller = mapView.getController();
			controller.setCenter(geoPoint);
			// The view is centered on the place at zoom level 17.
			controller.setZoom(17);
		}
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @com.cydalix.finder.mobile.ui.LandmarkOverlays.OnPlacesTapListener#
	 * onPlaceTap
	 * (com.cydalix.finder.mobile.model.finderapimodel.Landmark)
	 */
	public void onPlaceTap(Landmark landmark) {

		if (placesPopup == null) {
			placesPopup = new ShowPlacesPopup(this, null, placesContainer,
					handler);
		}

		// Removing before adding keeps the popup in the overlay list at most once.
		if (mapView.getOverlays().contains(placesPopup)) {
			mapView.getOverlays().remove(placesPopup);
		}
		GeoCoordinates coordinates = landmark.getLocation();
		GeoPoint geoPoint = new GeoPoint((int) (coordinates.getLatitude()),
				(int) (coordinates.getLongitude()));
		placesPopup.add(geoPoint, landmark.getName());

		mapView.getOverlays().add(placesPopup);
	}

	/**
	 * Cleanup when the activity is destroyed.
	 */
	@Override
	protected void onDestroy() {
		// cleans up the title bar buttons.
		((TitleBar) findViewById(R.id.places_title_bar)).cleanup();
		mapView = null;
		placesPopup = null;
		placesContainer = null;
		super.onDestroy();
	}

	/**
	 * This method handles the text size depending on the screen size.
	 */
	private void adjustPlacesText() {
		TextView textView = (TextView) findViewById(R.id.places_text);

		// Screens of density 1.0 or less keep the layout's own size.
		if (density <= 1.0) {
			return;
		}
		LinearLayout.LayoutParams textParams = (LinearLayout.LayoutParams) textView
				.getLayoutParams();

		// Sizes are scaled from dp to pixels, e.g. density 1.5 gives 300 x 45 px.
		textParams.width = (int) (200 * density);
		textParams.height = (int) (30 * density);
		textView.setLayoutParams(textParams);

		// setting text size
		textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textView.getTextSize() + 2);
	}

	/**
	 * Handler passed to the places popup.
	 */
	private final Handler handler = new ShowPlacesHandler(this);
}
