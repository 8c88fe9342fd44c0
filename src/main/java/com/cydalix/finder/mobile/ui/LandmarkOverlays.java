/*
 * Turns landmarks into map markers and routes taps on them. Each constructor builds one
 * OverlayItem per landmark into mLocations, using the landmark name as both title and snippet,
 * then calls populate so ItemizedOverlay reads the items back through size and createItem. A tap
 * on item i hands landmark i from mLandmarkList to the registered listener, so the two lists must
 * keep the same order. Without a listener or a landmark list, the item's title is shown as a toast
 * instead. cleanup drops every reference, after which size reports zero.
 */
package com.cydalix.finder.mobile.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.widget.Toast;

import com.google.android.maps.GeoPoint;
import com.google.android.maps.ItemizedOverlay;
import com.google.android.maps.MapView;
import com.google.android.maps.OverlayItem;
import com.cydalix.finder.mobile.model.finderapimodel.GeoCoordinates;
import com.cydalix.finder.mobile.model.finderapimodel.Landmark;
import com.cydalix.finder.mobile.util.logging.Logger;

import java.util.ArrayList;
import java.util.List;

/** Landmark Overlay represents each Geo location point on the map. Creates,initialize and arrange overlays. */
public class LandmarkOverlays extends ItemizedOverlay<OverlayItem> {

	private final Logger logger = Logger.getLogger("com.cydalix.finder.mobile.ui");
	/**
	 * Item store read by size and createItem; populate has to run after each change so
	 * ItemizedOverlay picks the items up.
	 */
	private List<OverlayItem> mLocations = new ArrayList<OverlayItem>();
	private Context mContext;
	private static final String TAG = LandmarkOverlays.class.getSimpleName();
	private List<Landmark> mLandmarkList;
	private OnPlacesTapListener mTapListener;
	
	/**
	 * Leaves mLandmarkList null, so taps fall back to the toast; items arrive only through
	 * setLocations.
	 */
	public LandmarkOverlays(Context context, Drawable defaultMarker) {
		super(defaultMarker);
		this.mContext = context;
		logger.debug(TAG, "LandmarkOverlays", "Inside");
	}
	
	public LandmarkOverlays(Context context, Drawable marker, Landmark landmark) {
		// boundCenter anchors the marker image at its center over the point.
		super(ItemizedOverlay.boundCenter(marker));
		this.mContext = context;
		mLandmarkList = new ArrayList<Landmark>();
		logger.debug(TAG, "LandmarkOverlays", "Inside");
		extractLocationFromLandmark(landmark);
	}

	/**
	 * The passed list replaces the empty one only after the items are built, so item i and
	 * landmark i match. The final populate also covers a null list, which leaves zero items and a
	 * null landmark list.
	 */
	public LandmarkOverlays(Context context, Drawable marker, List<Landmark> mLandmarkList) {
		super(boundCenter(marker));
		this.mContext = context;
		logger.debug(TAG, "LandmarkOverlays", "Inside");
		this.mLandmarkList = new ArrayList<Landmark>();
		extractLocationFromLandmarksList(mLandmarkList);
		this.mLandmarkList = mLandmarkList;
		populate();
	}

	private void extractLocationFromLandmarksList(List<Landmark> landmarks) {
		logger.debug(TAG, "extractLocationFromLandmarksList", "Inside");
		OverlayItem overlayItem;
		if (landmarks != null) {
			for (Landmark landmark : landmarks) {
				GeoCoordinates coordinate = landmark.getLocation();
				// Latitude and longitude are cast to int for GeoPoint, which drops any fractional
				// part.
				GeoPoint point = new GeoPoint((int) coordinate.getLatitude(), (int) coordinate.getLongitude());
				String global_nick_name = landmark.getName();
				overlayItem = new OverlayItem(point, global_nick_name, global_nick_name);
				mLocations.add(overlayItem);
			}
			populate();
		}
	}

	private void extractLocationFromLandmark(Landmark landmark) {
		logger.debug(TAG, "extractLocationFromLandmark", "Inside");
		OverlayItem overlayItem;
		if (landmark != null) {
			// Adding the landmark here keeps it at the same index as its item, which onTap relies
			// on.
			mLandmarkList.add(landmark);
			GeoCoordinates coordinate = landmark.getLocation();
			GeoPoint point = new GeoPoint((int) coordinate.getLatitude(), (int) coordinate.getLongitude());
			String global_nick_name = landmark.getName();
			overlayItem = new OverlayItem(point, global_nick_name, global_nick_name);
			mLocations.add(overlayItem);
			populate();
		}
	}

	public void setLocations(List<OverlayItem> locations) {
		logger.debug(TAG, "setLocations", "Inside");
		// mLandmarkList is left untouched, so onTap still looks up landmarks by the positions of
		// the new items.
		this.mLocations = locations;
		populate();
	}

	public void registerTapListener(OnPlacesTapListener tapListener) {
		this.mTapListener = tapListener;
	}

	@Override
	public void draw(Canvas canvas, MapView mapView, boolean shadow) {
		// Every pass, shadow or not, is forwarded with shadow false, so markers are drawn without
		// a shadow.
		super.draw(canvas, mapView, false);
	}

	@Override
	protected OverlayItem createItem(int i) {
		logger.debug(TAG, "createItem", "Inside for position :: " + i);
		return mLocations.get(i);
	}

	@Override
	public int size() {
		logger.debug(TAG, "size", "");
		// Zero after cleanup has set mLocations to null.
		return (mLocations != null) ? mLocations.size() : 0;
	}

	@Override
	protected boolean onTap(int index) {
		// Example: with the list constructor given three landmarks and a registered listener,
		// tapping item 2 passes the third landmark to onPlaceTap.
		if (mTapListener == null || mLandmarkList == null) {
			showToast(index);
		} else {
			mTapListener.onPlaceTap(mLandmarkList.get(index));
		}
		// Returning false leaves the tap for the map to handle further.
		return false;
	}

	void showToast(int index) {
		OverlayItem item = mLocations.get(index);
		Toast.makeText(mContext, item.getTitle(), 1000).show();
	}

	/** Listener for taps on a landmark. */
	public interface OnPlacesTapListener {
		void onPlaceTap(Landmark landmark);
	}
	
	/**
	 * Do cleanup of unwanted objects stored in memory.
	 */
	public void cleanup() {
		if (mLocations != null) {
			mLocations.clear();
		}
		mLocations = null;
		if (mLocations != null) {
			mLocations.clear();
		}
		mLandmarkList = null;
		mContext = null;
		mTapListener = null;
	}

}
