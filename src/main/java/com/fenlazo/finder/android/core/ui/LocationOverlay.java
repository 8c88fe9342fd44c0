/*
 * Draws one asset's location on a Google map, either as accuracy circles or, when the map is
 * zoomed out so far that the halo would be tiny, as a single colored dot marker. The constructor
 * and updateLocation fill position and accuracy from a LocateData. draw adds the circles and
 * records them in circles. adjustMarker compares the halo's diameter to the visible span and swaps
 * between the two forms, using markerShown to track which one is on the map. A static current
 * asset id, shared by every overlay, makes the matching overlay use the selected colors.
 */
package com.fenlazo.finder.android.core.ui;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.OvalShape;

import androidx.core.content.ContextCompat;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.Circle;
import com.google.android.gms.maps.model.CircleOptions;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.fenlazo.finder.android.core.R;
import com.fenlazo.finder.android.core.model.Accuracy;
import com.fenlazo.finder.android.core.model.AssetResource;
import com.fenlazo.finder.android.core.model.LocateData;
import com.fenlazo.finder.android.core.model.LongLat;
import com.fenlazo.finder.android.core.util.DataStore;
import com.fenlazo.finder.android.core.util.ResourceUtil;
import com.fenlazo.util.java.Conf;

import java.util.ArrayList;
import java.util.List;

public class LocationOverlay implements Overlay
{
	/**
	 * Shared by every instance and -1 until set; draw treats the overlay whose assetId matches it
	 * as selected.
	 */
	public static long currentAssetId = -1;

	public final int assetColor;
	public final int haloColor;
	public final int selectedHaloColor;
	public LatLng position;
	public final long assetId;
	public final Context context;

	public Marker marker;
    public final float circleWidth;
    public final float selectedCircleWidth;
    public final float outerCircleWidth;
	public Bitmap pinBitmap;
	public boolean selected = false;
	public boolean markerShown;
	public Accuracy accuracy;
	/**
	 * draw adds circles in this order: inner, then outer (only for a selected or current asset
	 * with the border on), then pin. remove takes them off the map without emptying the list.
	 */
	public List<Circle> circles;

	public static long getCurrentAssetId()
    {
        return currentAssetId;
    }

	public LocationOverlay(final Context context, final LocateData locateData, final long assetId, final boolean selected)
	{
		super();
		this.assetId = assetId;
		this.selected = selected;
		this.context = context;

		updateLocation(locateData);

        this.haloColor = ContextCompat.getColor(context, R.color.location_halo_default);
        this.selectedHaloColor = ContextCompat.getColor(context, R.color.location_halo_selected_asset);
        final AssetResource assetResource = ResourceUtil.getAssetResource(assetId);
        // Without an AssetResource the color is 0, which Android treats as fully transparent, so
        // the dot and the strokes drawn in this color are invisible.
        this.assetColor = assetResource != null ? assetResource.getAssetColor() : 0 ;
        final Resources res = context.getResources();
        this.circleWidth =  res.getDimension(R.dimen.location_circle_width);;
        this.selectedCircleWidth = res.getDimension(R.dimen.location_circle_selected_asset_width);;
        this.outerCircleWidth = res.getDimension(R.dimen.location_outer_circle_width);
		this.circles = new ArrayList<>();
	}

    /**
     * setter for Location
     * @param locateData the location to update
     * @return true if update was successful and false otherwise
     */
    public final boolean updateLocation(final LocateData locateData)
    {
    	if (locateData == null){
    		return false;
    	}
        // Accuracy is stored before the coordinate check, so a false return can still change the
        // halo size while position keeps its old value.
        this.accuracy = locateData.getAccuracy();
        final LongLat longLat = locateData.getLongLat();
        if (longLat == null){
        	return false;
        }
        // Coordinates arrive as integer microdegrees; for example, 52520000 becomes 52.52 degrees.
        this.position = new LatLng(longLat.getLatitude() / 1000000.0D, longLat.getLongitude() / 1000000.0D);
        return true;
    }

    public void addMarker(final GoogleMap map)
	{
		// The dot is drawn once and reused by later calls. It is a square bitmap whose side is the
		// pin_radius_drawable size in pixels, holding an oval in assetColor and centered on
		// position by the 0.5 anchor.
		if (pinBitmap == null)
		{
            int radius = context.getResources().getDimensionPixelSize(R.dimen.pin_radius_drawable);
            pinBitmap = Bitmap.createBitmap (radius, radius, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(pinBitmap);

            ShapeDrawable pinDrawable = new ShapeDrawable (new OvalShape());
            pinDrawable.getPaint().setColor(assetColor);
            pinDrawable.setBounds(0, 0, pinBitmap.getWidth(), pinBitmap.getHeight());
            pinDrawable.draw(canvas);
		}

		marker = map.addMarker(new MarkerOptions()
		.position(position)
		.icon(BitmapDescriptorFactory.fromBitmap(pinBitmap))
		.anchor(0.5f, 0.5f));
	}

	public void adjustMarker(final GoogleMap map)
	{

		// Both spans are in microdegrees, and the halo diameter is converted to the same unit, so
		// the ratios have no unit. Example: 100 m accuracy gives about 900, doubled to about 1800.
		// Against a 50000 span (0.05 degrees) the ratio is 0.036, so a configured threshold of 5
		// (0.05) switches to the dot.
		double longitudeSpan = getLongitudeSpan(map);
		double latitudeSpan = getLatitudeSpan(map);
		double radius = accuracy.getAccuracyRadiusInMeters();
		final double microdegreesPerMeter = 8.998308181762695D;
		radius *= microdegreesPerMeter;
		radius *= 2.0D; // as we use the radius we have to multiply by 2 to get the diameter.
		float visibilityThreshold = Conf.getFloat("HALO_VISIBILITY_THRESHOLD_PERCENTAGE");
		visibilityThreshold = visibilityThreshold / 100.0F; //convert from % to a multiplier.
		// A small ratio against either span is enough to pick the dot. A zero span, as for a null
		// map, gives an infinite or undefined ratio, so that case never picks the dot.
		if ((radius / longitudeSpan < visibilityThreshold) || (radius / latitudeSpan < visibilityThreshold))
		{
			// Switching to the dot takes the circles off the map but keeps the list; a dot that is
			// already shown is left alone.
			if (!this.markerShown)
			{
				addMarker(map);
				this.markerShown = true;
				remove();
			}
		}
		else if (this.markerShown)
		{
			removeMarker();
			this.markerShown = false;
			circles.clear();
			draw(map);
		}
	}

	/**
	 * Returns the absolute width of the visible region in microdegrees, or 0 for a null map;
	 * getLatitudeSpan does the same for the height.
	 */
	public final double getLongitudeSpan(final GoogleMap map){
		if (map == null){
			return 0;
		}

		final LatLngBounds bounds = map.getProjection().getVisibleRegion().latLngBounds;
		double longitudeSpan = (bounds.southwest.longitude - bounds.northeast.longitude) * 1000000;
		if (longitudeSpan > 0)
		{
			return longitudeSpan;
		}
		else
		{
			return -1 * longitudeSpan;
		}
	}

	public final double getLatitudeSpan(final GoogleMap map){
		if (map == null){
			return 0;
		}
		final LatLngBounds bounds = map.getProjection().getVisibleRegion().latLngBounds;
		double latitudeSpan = (bounds.southwest.latitude - bounds.northeast.latitude) * 1000000;
		if (latitudeSpan > 0)
		{
			return latitudeSpan;
		}
		else
		{
			return -1 * latitudeSpan;
		}
	}


	@Override
	public void draw(final GoogleMap map)
	{
		double radius = accuracy.getAccuracyRadiusInMeters();

		// Ensure minimum radius is 4 meters for tiny radii
		if (radius < 4)
		{
			radius = 4;
		}
		final int fillColor;
		if (selected || assetId == currentAssetId){
			fillColor = selectedHaloColor;
		} else {
			fillColor  = haloColor;
		}

		// Always added first, so it is circles[0], and always stroked with the selected width
		// whatever the selection state.
		final Circle innerCircle = map.addCircle(new CircleOptions()
                .center(position)
                .radius(radius)
                .zIndex(1)
                .strokeColor(assetColor)
                .strokeWidth(selectedCircleWidth)
                .fillColor(fillColor));
		circles.add(innerCircle);
		float width = selectedCircleWidth;
		if (Conf.getBool("LOCATION_OVERLAY_DRAW_BORDER"))
		{
			if (selected || assetId == currentAssetId)
			{
				// Map modes are a boolean array; the MODE_SATELLITE config value is the index of
				// the satellite flag, which picks the outer stroke color.
				final boolean useSatelliteMap = DataStore.getMapModes()[Conf.getInt("MODE_SATELLITE")];
				int color;

				if (useSatelliteMap)
				{
					color = ContextCompat.getColor(context, R.color.location_outer_stroke_satellite_view);
				} else {
					color = ContextCompat.getColor(context, R.color.location_outer_stroke_regular_view);
				}
				final Circle outerCircle = map.addCircle(new CircleOptions()
                        .center(position)
                        .radius(radius)
                        .zIndex(1)
                        .strokeColor(color)
						.strokeWidth(outerCircleWidth + selectedCircleWidth));
				circles.add(outerCircle);
			} else {
				width = circleWidth;
			}
			final Circle pinCircle = map.addCircle(new CircleOptions()
.center(position)
.radius(radius)
	.zIndex(1)
	.strokeColor(assetColor)
	.strokeWidth(width));
			circles.add(pinCircle);
		}
	}

	public long getAssetId() {
		return assetId;
	}

	/**
	 * Index 1 is the outer circle only when the last draw ran with the border on for a selected or
	 * current overlay; with the border on for other overlays it is the pin circle.
	 */
	public Circle getOuterCircle() {
		return circles.get(1);
	}


	public void redraw(GoogleMap map)
	{
		remove();
		circles.clear();
		draw(map);
	}

	@Override
	public void remove()
	{
		// Takes each circle off the map. The list is kept, since WMMapView's map click reads
		// getOuterCircle while the pin is shown; redraw and adjustMarker clear it before drawing.
		for (Circle circle: circles){
			circle.remove();
		}
	}

	public void removeMarker()
	{
		// Guarded so that a marker never added is not touched; the flag itself is left for the
		// caller to reset, as adjustMarker does.
		if (markerShown)
		{
			marker.remove();
		}
	}

	public static void setCurrentAssetId(final long currentAssetId)
	{
		LocationOverlay.currentAssetId = currentAssetId;
	}
}
