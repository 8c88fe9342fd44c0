/*
 * Wraps a Google MapView that, once the asynchronous map is ready, draws two kinds of overlays:
 * landmark overlays kept in a list, and per-asset location overlays kept in an insertion-ordered
 * map keyed by asset id. Public add, refresh and clear methods change those collections and draw
 * into the GoogleMap. Camera helpers either center on microdegree coordinates (divided by 1e6) or
 * fit a zoom level so that a location's accuracy radius fills a configured share of the view.
 * Marker, long-press and map clicks go to a WMMapListener, and a tap inside an asset's outer
 * circle also goes to a weakly held HaloClickCallback. Many drawing and camera calls check
 * isMapReady and skip their work until the map is assigned.
 */
package com.fenlazo.finder.android.core.ui;

import android.app.Activity;
import android.content.Context;
import android.location.Location;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;

import androidx.annotation.Nullable;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.MapsInitializer;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.Circle;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.Marker;
import com.fenlazo.finder.android.core.R;
import com.fenlazo.finder.android.core.interfaces.HaloClickCallback;
import com.fenlazo.finder.android.core.manager.AccountManager;
import com.fenlazo.finder.android.core.model.Asset;
import com.fenlazo.finder.android.core.model.Landmark;
import com.fenlazo.finder.android.core.model.LocateData;
import com.fenlazo.finder.android.core.model.LongLat;
import com.fenlazo.finder.android.core.util.DataStore;
import com.fenlazo.finder.android.core.util.ResourceUtil;
import com.fenlazo.util.debug.Log;
import com.fenlazo.util.java.Conf;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Custom map view to easily populate Halos, Places, and current location information.
 */

public class WMMapView extends MapView {

    /**
     * Null until getMapAsync delivers the map in initMap. isMapReady is the null check that other
     * methods use before touching it.
     */
    @Nullable
    public GoogleMap map;
    /**
     * Held weakly so the registered activity can still be collected. It is read on every map
     * click.
     */
    public WeakReference<HaloClickCallback> haloClickCallback;
    public static GestureDetector gestureDetector;
    public WMMapListener listener;
    /**
     * Landmark overlays currently drawn, including any create place marker, which is told apart by
     * the PLACE_MARKER_ID config value.
     */
    public List<LandmarkOverlay> landmarkOverlays = new ArrayList<>();
    /**
     * Location overlays keyed by asset id. The LinkedHashMap keeps insertion order, which sets
     * both the draw order in refreshOverlays and the hit-test order for map clicks.
     */
    public Map<Long, LocationOverlay> locationOverlays = new LinkedHashMap<>();
    //offsets for the create place marker
    public float placeOffsetX;
    public float placeOffsetY;
    public float placeOffsetBottom;
    //has the map been initialized
    public boolean mapInitialized = false;

    /**
     * Camera target saved by fitRadiusAt and read later by fitZoomToRadius, possibly from a
     * delayed retry, so a newer fitRadiusAt call replaces the target of a pending one.
     */
    public LatLng targetLatLng;
    /**
     * Set by onInterceptTouchEvent on each touch and read by addCreatePlacemarker to decide
     * whether to recenter.
     */
    public boolean touchOutside;

    public WMMapView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        // Edit mode (the layout preview) skips initMap, so no map is requested or configured
        // there.
        if (!isInEditMode()) {
            initMap(context);
        }
    }

    public WMMapView(Context context, AttributeSet attrs) {
        super(context, attrs);

        if (!isInEditMode()) {
            initMap(context);
        }
    }

    /**
     * Requests the map only while it is unassigned. The callback stores it, then installs
     * long-press and marker-click forwarding, the map click, camera and mode settings, and the
     * bottom padding. The Maps initializer status and the place marker offsets are computed on
     * every call, independently of the async callback.
     */
    public final void initMap(final Context context) {
        if (map == null) {
            getMapAsync(new OnMapReadyCallback() {
                @Override
                public void onMapReady(GoogleMap googleMap) {
                    map = googleMap;
                    // Guards against a null map being delivered; without this check the listener
                    // setup below would throw.
                    if (!isMapReady()) {
                        return;
                    }
                    map.setOnMapLongClickListener(new GoogleMap.OnMapLongClickListener() {
                        @Override
                        public void onMapLongClick(LatLng latLng) {
                            if (listener != null) {
                                listener.onLongPress(WMMapView.this, latLng);
                            }
                        }
                    });
                    map.setOnMarkerClickListener(new GoogleMap.OnMarkerClickListener() {

                        @Override
                        public boolean onMarkerClick(Marker marker) {
                            Log.d("Marker clicked");
                            LandmarkOverlay clickedOverlay = null;
                            //get clicked overlay: the place marker or the one matching the marker
                            for (LandmarkOverlay overlay : landmarkOverlays) {
                                // An overlay matching the clicked marker's id wins; otherwise the
                                // first overlay with the place marker id is used.
                                if (overlay.getLandmarkId().equals(marker.getId())) {
                                    clickedOverlay = overlay;
                                    break;
                                }
                                if (clickedOverlay == null && overlay.getLandmarkId().equals(Conf.getStr("PLACE_MARKER_ID"))) {
                                    clickedOverlay = overlay;
                                }
                            }
                            if (listener != null) {
                                listener.onMarkerClicked(marker, clickedOverlay);
                            }
                            // Returning true consumes the click, so the Maps SDK skips its default
                            // handling of centering on the marker and opening its info window.
                            return true;
                        }
                    });
                    setMapModeAndClickAndZoomListeners();
                    // set the bottom offset for buttons to leave center.
                    int padding = Math.round(getResources().getDimension(R.dimen.asset_action_item_size)) + 26;
                    map.setPadding(0, 0, 0, padding);
                }
            });
        }

        // mapInitialized only turns true on a SUCCESS status; it is never reset to false here.
        if (MapsInitializer.initialize(context) == ConnectionResult.SUCCESS) {
            mapInitialized = true;
        }

        // The offsets are converted from the pixel dimensions with ResourceUtil and later compared
        // against touch coordinates in onInterceptTouchEvent.
        placeOffsetX = ResourceUtil.convertPixelsToDp(context.getResources().getDimension(R.dimen.create_place_offset_x), context);
        placeOffsetY = ResourceUtil.convertPixelsToDp(context.getResources().getDimension(R.dimen.create_place_offset_y), context);
        placeOffsetBottom = ResourceUtil.convertPixelsToDp(context.getResources().getDimension(R.dimen.create_place_offset_bottom_y), context);
    }

    public final boolean isMapReady() {
        return map != null;
    }

    /**
     * Interface to WMMapView's events
     */
    public interface WMMapListener {

        void onLongPress(WMMapView mapView, LatLng location);

        void onMarkerClicked(Marker marker, LandmarkOverlay clickedOverlay);

        void onMapClicked(LatLng location);
    }

    /**
     * Returns the visible latitude height in microdegrees as an absolute value. For example,
     * southwest 40.0 and northeast 40.2 give -200000, which is returned as 200000. A return of 0
     * doubles as the not-ready signal that fitRadiusAt polls on.
     */
    private double getLatitudeSpan() {
        if (!isMapReady()) {
            Log.e("Map is not ready, cannot call getLatitudeSpan");
            return 0;
        }
        LatLngBounds visibleRegion = map.getProjection().getVisibleRegion().latLngBounds;
        double latSpan = (visibleRegion.southwest.latitude - visibleRegion.northeast.latitude) * 1e6;
        if (latSpan > 0) {
            return latSpan;
        } else {
            return latSpan * -1;
        }
    }

    /**
     * Works like getLatitudeSpan but for longitude: northeast minus southwest, times 1e6, with the
     * sign removed.
     */
    private double getLongitudeSpan() {
        if (!isMapReady()) {
            Log.e("Map is not ready, cannot call getLongitudeSpan");
            return 0;
        }
        LatLngBounds visibleRegion = map.getProjection().getVisibleRegion().latLngBounds;
        double longSpan = (visibleRegion.northeast.longitude - visibleRegion.southwest.longitude) * 1e6;
        if (longSpan > 0) {
            return longSpan;
        } else {
            return longSpan * -1;
        }
    }

    /**
     * Has no ready check, so callers must reach it only once the map is assigned.
     */
    private float getZoomLevel() {
        return map.getCameraPosition().zoom;
    }

    /**
     * Replaces any existing create place marker with the given overlay and draws it. The camera
     * moves to the marker, keeping the current zoom, only when the last touch fell outside the
     * marker area. A LongLat of 40500000, -3700000 becomes 40.5, -3.7.
     */
    public void addCreatePlacemarker(LandmarkOverlay overlay, LongLat longLat) {
        removePlaceMarker();
        landmarkOverlays.add(overlay);
        overlay.draw(map);
        if (touchOutside) {
            centerCamera(new LatLng(longLat.getLatitude()/1e6, longLat.getLongitude()/1e6), getZoomLevel());
        }
    }

    /**
     * Overlays offered before the map is ready are dropped, not queued.
     */
    public void addLandmarkOverlay(LandmarkOverlay overlay) {
        if (isMapReady()) {
            landmarkOverlays.add(overlay);
            overlay.draw(map);
        }
    }

    /**
     * Replaces rather than appends: all current landmarks are removed first. Iteration holds the
     * list's monitor, so other code that synchronizes on the same list cannot change it mid-loop.
     * A null list leaves the current landmarks in place.
     */
    public void addLandmarkOverlays(List<Landmark> landmarks) {
        if (landmarks == null) {
            return;
        }
        clearLandmarks();
        synchronized (landmarks) {
            for (Landmark lm: landmarks) {
                addLandmarkOverlay(new LandmarkOverlay(lm));
            }
        }
    }

    /**
     * Leaves exactly one location overlay: every existing one is cleared before centering on the
     * data and adding the new overlay. Null data changes nothing.
     */
    public void addLocationOverlay(LocateData locateData, long assetId) {
        if (locateData != null) {
            clearLocationOverlays();
            centerOnLocateData(locateData);
            putLocationOverlay(new LocationOverlay(getContext(), locateData, assetId, true));
        }
    }

    /**
     * Adds the overlay, then moves to it at the ZOOM_LEVEL_PLACES config zoom, whatever the
     * current zoom is.
     */
    public void addLandmarkOverlay(LandmarkOverlay overlay, LongLat longLat) {
        addLandmarkOverlay(overlay);
        centerCamera(new LatLng(longLat.getLatitude()/1e6, longLat.getLongitude()/1e6), Conf.getInt("ZOOM_LEVEL_PLACES"));
    }

    /**
     * Centers without changing zoom, converting microdegrees to degrees.
     */
    public void centerCamera(LongLat longLat) {
        centerOn(new LatLng(longLat.getLatitude()/1e6, longLat.getLongitude()/1e6));
    }

    /**
     *   Remove all the landmarks
     */
    public void clearLandmarks() {
        // Each overlay removes itself from the map before the list is emptied.
        for (LandmarkOverlay overlay: landmarkOverlays) {
            overlay.remove();
        }
        landmarkOverlays.clear();
    }

    public boolean isMapInitialized() {
        return mapInitialized;
    }

    /**
     * Records whether the touch fell outside the create place marker area.
     * The event is never consumed.
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // The inner area is the view inset by placeOffsetX on the left and right, placeOffsetY at
        // the top and placeOffsetBottom at the bottom. With width 1000 and placeOffsetX 50, x must
        // be within 50 to 950.
        float minX = placeOffsetX;
        float maxX = getWidth() - placeOffsetX;
        float minY = placeOffsetY;
        float maxY = getHeight() - placeOffsetBottom;

        float x = ev.getX();
        float y = ev.getY();
        if (minX <= x && x <= maxX && minY <= y && y <= maxY) {
            touchOutside = false;
        } else {
            touchOutside = true;
        }
        return false;
    }

    /**
     * Rebuilds all location overlays from the given assets. Assets without locate data are
     * skipped, and a null list leaves the map with no location overlays. Overlays are put straight
     * into the map and drawn only if the map is ready, and the camera centers only on the selected
     * asset's data.
     */
    public void refreshOverlays(List<Asset> selectedAssets, Long selectedAssetId) {
        //remove all overlays from map
        clearLocationOverlays();
        if (selectedAssets != null) {
            LocateData locateData = null;
            LocationOverlay selectedOverlay = null;
            for (Asset asset: selectedAssets) {
                LocateData personLocate = asset.getLocateData();
                if (personLocate == null) {
                    continue;
                }
                // A match with selectedAssetId is held back so that it is inserted last.
                if (asset.getId() == selectedAssetId) {
                    selectedOverlay = new LocationOverlay(getContext(), personLocate, asset.getId(), false);
                    locateData = personLocate;
                } else {
                    locationOverlays.put(asset.getId(), new LocationOverlay(getContext(), personLocate, asset.getId(), false));
                }
            }
            //the selected overlay is added last
            if (selectedOverlay != null) {
                locationOverlays.put(selectedOverlay.getAssetId(), selectedOverlay);
            }
            // Drawing follows LinkedHashMap order, so the selected overlay, put last, is drawn
            // over the others.
            if (isMapReady()) {
                for (LocationOverlay overlay: locationOverlays.values()) {
                    overlay.draw(map);
                }
            }
            if (locateData != null) {
                centerOnLocateData(locateData);
            }
        }
    }

    public void registerHaloClickCallback(Activity activity) {
        // The activity must implement HaloClickCallback, or the cast throws ClassCastException.
        haloClickCallback = new WeakReference<HaloClickCallback>((HaloClickCallback) activity);
    }


    public void removePlaceMarker() {
        // Calls remove on every overlay with the place marker id and drops it from the list.
        Iterator<LandmarkOverlay> iterator = landmarkOverlays.iterator();
        // The iterator's own remove is used so the list can change during the loop without a
        // ConcurrentModificationException.
        while (iterator.hasNext()) {
            LandmarkOverlay overlay = iterator.next();
            if (overlay.getLandmarkId().equals(Conf.getStr("PLACE_MARKER_ID"))) {
                Log.d("Create place marker removed");
                overlay.remove();
                iterator.remove();
            }
        }
    }

    /**
     * Adds or replaces the asset's overlay by id. When animate is true and the asset has no locate
     * data, centerOnLocateData falls back to the default area.
     */
    public void setLocationOverlay(Asset asset, boolean animate) {
        if (asset != null) {
            LocateData locateData = asset.getLocateData();
            if (locateData != null) {
                putLocationOverlay(new LocationOverlay(getContext(), locateData, asset.getId(), false));
            }
            if (animate) {
                centerOnLocateData(locateData);
            }
        }
    }

    /**
     * Sets the map mode (hybrid or normal, traffic) and listens for clicks and camera changes.
     */
    public void setMapModeAndClickAndZoomListeners() {
        if (!isMapReady()) {
            Log.e("Map is not ready, cannot call setMapModeAndClickAndZoomListeners");
            return;
        }
        map.setOnMapClickListener(new GoogleMap.OnMapClickListener() {

            @Override
            public void onMapClick(LatLng latLng) {
                Log.d("Map Click listener fired");
                //check if near Asset circle that will be selected
                boolean validClick = false;
                LocationOverlay overlay = null;
                // Takes the first overlay, in map order, whose outer circle contains the tap.
                // distanceBetween gives meters, matching the Circle radius in meters, so a tap 40
                // m from the center of a 50 m circle counts.
                for (LocationOverlay tmpOverlay : locationOverlays.values()) {
                    if (tmpOverlay == null) {
                        continue;
                    }
                    Circle circle = tmpOverlay.getOuterCircle();
                    if (circle == null) {
                        continue;
                    }
                    LatLng center = circle.getCenter();
                    double radius = circle.getRadius();
                    float[] results = new float[1];
                    Location.distanceBetween(latLng.latitude, latLng.longitude, center.latitude, center.longitude, results);
                    if (results[0] < radius) {
                        //valid circle click
                        overlay = tmpOverlay;
                        validClick = true;
                        Log.d("Valid click found");
                        break;
                    }
                }
                //invoke the halo callback for a valid click on another asset
                if (haloClickCallback != null && haloClickCallback.get() != null && validClick && overlay.getAssetId() != LocationOverlay.getCurrentAssetId()) {
                    //valid click, invoke assets click
                    Log.d("Current Asset id: %d", overlay.getAssetId());
                    // Fires only for a hit on an asset other than LocationOverlay's current one,
                    // and only while the callback's referent is still alive.
                    haloClickCallback.get().onHaloClickListener(overlay.getAssetId());
                }
                // The listener hears every map click, whether or not a halo was hit.
                if (listener != null) {
                    listener.onMapClicked(latLng);
                }
            }
        });

        map.setOnCameraChangeListener(new GoogleMap.OnCameraChangeListener() {
            @Override
            public void onCameraChange(CameraPosition cameraPosition) {
                //adjust the location markers to the new camera position
                for (LocationOverlay overlay : locationOverlays.values()) {
                    overlay.adjustMarker(map);
                }
            }
        });

        // Each mode index is compared with the MODE_SATELLITE and MODE_TRAFFIC config values;
        // other indexes are ignored.
        boolean[] modeValues = DataStore.getMapModes();
        for (int i = 0; i < modeValues.length; i++) {
            if (i == Conf.getInt("MODE_SATELLITE")) {
                if (modeValues[i]) {
                    map.setMapType(GoogleMap.MAP_TYPE_HYBRID);
                } else {
                    map.setMapType(GoogleMap.MAP_TYPE_NORMAL);
                }
                //call redraw on overlays
                if (isMapReady()) {
                    // Location overlays are redrawn after the map type is set.
                    for (LocationOverlay overlay : locationOverlays.values()) {
                        overlay.redraw(map);
                    }

                }
            } else if (i == Conf.getInt("MODE_TRAFFIC")) {
                map.setTrafficEnabled(modeValues[i]);
            }
        }
    }

    public void setWMMapListener(WMMapListener listener) {
        this.listener = listener;
    }

    /**
     * Only the first overlay whose landmark id matches is renamed, and its marker title and info
     * window are refreshed. An unknown id does nothing.
     */
    public void updateLandmarkTitle(long id, String title) {
        for (LandmarkOverlay overlay : landmarkOverlays) {
            if (overlay.getLandMark().getId() == id) {
                overlay.getLandMark().setName(title);
                overlay.setTitle();
                overlay.showInfoWindow();
                Log.d("Landmark title updated");
                break;
            }
        }
    }

    /**
     * Tries a combined center-and-zoom move. If building or applying it throws, it falls back to
     * centering and then zooming in a separate step, logging each failure.
     */
    public void centerCamera(LatLng latLng, float zoomLevel) {
        try {
            moveCamera(CameraUpdateFactory.newLatLngZoom(latLng, zoomLevel));
        } catch (Exception e) {
            Log.e(e, "Could not animate ");
            centerOn(latLng);
            try {
                moveCamera(CameraUpdateFactory.zoomTo(zoomLevel));
            } catch (Exception exception) {
                Log.e(exception, "Could not animate ");
            }
        }
    }

    /**
     * Silently skips the move when the map is unassigned or the update is null.
     */
    public final void moveCamera(CameraUpdate cameraUpdate) {
        if (isMapReady() && cameraUpdate != null) {
            map.moveCamera(cameraUpdate);
        }

    }

    public final void centerOn(LatLng latLng) {
        try {
            moveCamera(CameraUpdateFactory.newLatLng(latLng));
        } catch (Exception e) {
            Log.e(e, "Could not animate ");
        }
    }

    /**
     * With no data, zooms to CITYWIDE_ZOOM_LEVEL over the cached parent zipcode location, or, if
     * there is none, to the INITIAL_MAP_LAT/LON config point at zoom 3. With data, fits the
     * accuracy radius around its position, truncated to whole meters (37.8 becomes 37).
     */
    public final void centerOnLocateData(LocateData data) {
        float zoomLevel;
        double latitude;
        double longitude;
        if (data == null) {
            //no location: zoom to a default area
            zoomLevel = Conf.getInt("CITYWIDE_ZOOM_LEVEL");
            if (AccountManager.cachedParentZipcodeLocation() != null) {
                LongLat longLat = AccountManager.cachedParentZipcodeLocation();
                latitude = longLat.getLatitude()/1e6;
                longitude = longLat.getLongitude()/1e6;
            } else {
                latitude = Conf.getDouble("INITIAL_MAP_LAT");
                longitude = Conf.getDouble("INITIAL_MAP_LON");
                zoomLevel = 3.0F;
            }
            centerCamera(new LatLng(latitude, longitude), zoomLevel);
        } else {
            //fit halo on map
            LongLat longLat = data.getLongLat();
            fitRadiusAt((int) data.getAccuracy().getAccuracyRadiusInMeters(), new LatLng(longLat.getLatitude()/1e6, longLat.getLongitude()/1e6));
        }
    }

    /**
     * Calls both remove and removeMarker on each overlay before emptying the map.
     */
    public final void clearLocationOverlays() {
        for (LocationOverlay overlay : locationOverlays.values()) {
            overlay.remove();
            overlay.removeMarker();
        }
        locationOverlays.clear();
    }

    /**
     * Keeps one overlay per asset id. An existing one is removed from the map and replaced, which
     * also moves the asset to the end of the insertion order. Does nothing when the map is not
     * ready.
     */
    public final void putLocationOverlay(LocationOverlay newOverlay) {
        if (isMapReady()) {
            //remove older overlay with that id if any
            LocationOverlay locationOverlay = locationOverlays.remove(newOverlay.getAssetId());
            if (locationOverlay != null) {
                locationOverlay.remove();
            }
            locationOverlays.put(newOverlay.getAssetId(), newOverlay);
            newOverlay.draw(map);
        }
    }

    /**
     * A span of 0 means the map is not ready or has no visible region yet. In that case the fit is
     * retried every 100 ms, on a Handler bound to the calling thread's looper, until a span
     * appears.
     */
    public final void fitRadiusAt(final int radius, final LatLng position) {
        targetLatLng = position;
        //wait until the map has a visible region
        if (getLatitudeSpan() == 0) {
            final Handler handler = new Handler();
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    double latitudeSpan = getLatitudeSpan();
                    if (latitudeSpan == 0) {
                        handler.postDelayed(this, 100);
                    } else {
                        fitZoomToRadius(radius);
                    }
                }
            }, 100);
        } else {
            fitZoomToRadius(radius);
        }
    }

    /**
     * Steps one whole zoom level at a time, halving the spans on each zoom in and doubling them on
     * each zoom out. It stops when the halo diameter falls between the min and max percentages of
     * both spans, when zoom reaches 15 or 1, or after 100 steps. The camera then moves to
     * targetLatLng.
     */
    public final void fitZoomToRadius(int radius) {
        double latitudeSpan = getLatitudeSpan();
        double longitudeSpan = getLongitudeSpan();
        float zoomLevel = getZoomLevel();
        //meters to microdegrees, doubled for the diameter
        double degreeRadius = radius * 8.998308181762695;
        degreeRadius *= 2;
        //get max and min for halo radius percent
        float maxRadiusPercent = Conf.getFloat("MAX_HALO_RADIUS_PERCENTAGE")/100;
        float minRadiusPercent = Conf.getFloat("MIN_HALO_RADIUS_PERCENTAGE")/100;
        //try 100 times before giving up
        int count = 100;
        // Truncates the camera zoom, so a camera at 12.5 that already fits still differs from 12
        // below and moves to zoom 12.
        int newZoomLevel = (int) zoomLevel;
        while (count-- > 0) {
            int result = compareSpanToRadius(latitudeSpan, longitudeSpan, degreeRadius, maxRadiusPercent, minRadiusPercent);
            if (result == 0) {
                //all good
                break;
            } else if (result < 0) {
                //zoom in by a level
                //check if already at high zoom
                if (newZoomLevel == 15) {
                    break;
                }
                newZoomLevel += 1;
                latitudeSpan = latitudeSpan / 2;
                longitudeSpan = longitudeSpan / 2;

            } else {
                //zoom out by a level
                if (newZoomLevel == 1) {
                    break;
                }
                newZoomLevel -= 1;
                latitudeSpan = latitudeSpan * 2;
                longitudeSpan = longitudeSpan * 2;
            }
        }
        // The chosen level is stored in DataStore only when it differs from the camera zoom;
        // otherwise the camera just recenters.
        if (newZoomLevel != zoomLevel) {
            centerCamera(targetLatLng, newZoomLevel);
            DataStore.setLastLocationZoomLevel(newZoomLevel);
        } else {
            centerOn(targetLatLng);
        }
    }

    /**
     * Returns -1 when the halo is too small in either direction (zoom in), 1 when it is too large
     * in either direction (zoom out), and 0 otherwise. The too-small test wins if one ratio is
     * below the minimum and the other above the maximum. With a diameter of 1800 and spans of
     * 10000 the ratio is 0.18, which yields -1 against a 0.2 minimum; after halving the spans to
     * 5000 the ratio is 0.36.
     */
    public final int compareSpanToRadius(double latitudeSpan, double longitudeSpan, double degreeRadius, float maxRadiusPercent, float minRadiusPercent) {
        double radiusLongitudePercentage = degreeRadius/longitudeSpan;
        double radiusLatitudePercentage = degreeRadius/latitudeSpan;

        if (radiusLongitudePercentage < minRadiusPercent || radiusLatitudePercentage < minRadiusPercent) {
            return -1;
        } else if (radiusLongitudePercentage > maxRadiusPercent || radiusLatitudePercentage > maxRadiusPercent) {
            return 1;
        } else {
            return 0;
        }
    }
}
