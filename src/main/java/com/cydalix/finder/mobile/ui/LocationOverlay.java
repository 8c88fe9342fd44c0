/*
 * Draws one tracked location on a map: a translucent accuracy halo sized from the location's
 * accuracy radius, a circular photo icon, and a frame drawable that switches to a highlight while
 * pressed. The shorter constructors all end in the seven-argument one, which scales the shared
 * icon size by screen density, stores the location through setLocation and loads the frame
 * drawables. setOverlayImage turns a resource, drawable or bitmap into the clipped icon bitmap.
 * Each draw projects the point to screen pixels and records the icon rectangle and halo radius.
 * onTouchEvent hit-tests against these when the finger lifts, then calls the tap listener. After
 * cleanup nothing is drawn.
 */
package com.cydalix.finder.mobile.ui;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.view.MotionEvent;

import com.google.android.maps.GeoPoint;
import com.google.android.maps.MapView;
import com.google.android.maps.Overlay;
import com.google.android.maps.Projection;
import com.cydalix.finder.mobile.R;
import com.cydalix.finder.mobile.model.finderapimodel.Accuracy;
import com.cydalix.finder.mobile.model.finderapimodel.GeoCoordinates;
import com.cydalix.finder.mobile.model.finderapimodel.LocationInfo;
import com.cydalix.finder.mobile.util.AppUtils;
import com.cydalix.finder.mobile.util.logging.Logger;

/**
 * Location Overlay represents each Geo location point on the map. Creates,
 * initialize and arrange overlays.
 */
public class LocationOverlay extends Overlay {

    /** Interface for tap listener. */
    public interface OnOverlayTapListener {
        void onTap(LocationInfo locationInfo, String userName, long pid, boolean isAssetIcon,
			boolean isAccuracyHalo, MotionEvent event);
    }

    private final Logger logger = Logger
	    .getLogger("com.cydalix.finder.mobile.ui");
    private static final String TAG = LocationOverlay.class.getSimpleName();
    /**
     * Static, so all instances share it: each full constructor resets it to 45 times density, and
     * setIconWidthHeight changes it for every overlay.
     */
    private static int mIconWidth = 45;
    private static int mIconHeight = 45;

    /**
     * Halo radius in pixels from the last draw; onTouchEvent compares the finger's distance
     * against it.
     */
    private float mRadius;
    private Accuracy mAccuracy;
    private GeoCoordinates mLongLat;

    private Bitmap mPhoto;
    private GeoPoint mGeoPoint;
    private Paint mCirclePaint;
    private int mHaloColor;
    private int mHaloBorderColor;
    private long mChildId;
    /**
     * Screen position from the last draw, reused in place and read by onTouchEvent.
     */
    private final Point mScreenCoords = new Point();
    private Context mContext;
    private LocationInfo mLocateData;
    private OnOverlayTapListener mOnOverlayTapListener;
    private String mUserName;
    /**
     * Icon hit area, null until the first draw that paints the photo, so icon presses go
     * undetected before then.
     */
    private Rect mOverlayRect;
    private boolean isAssetIconSelected = false;
    private boolean isAccuracyHaloTap = false;
    /**
     * Hides only the photo and frame; the halo is still drawn.
     */
    private boolean isRemoveUserIcon;
    private Drawable mSelectedTrueDrawable;
    private Drawable mSelectedFalseDrawable;
    private float mDensityFactor;


    /**
     * Delegates with no drawable; the chain then supplies a null listener, a null user name and
     * child id -1.
     */
    public LocationOverlay(Context context, MapView mapView, LocationInfo locateData) {
    	this(context, mapView, locateData, null);
    	isRemoveUserIcon = false;
    	mDensityFactor = AppUtils.getDensity(context);
		logger.debug(TAG, "LocationOverlay", "Inside");
    }

    public LocationOverlay(Context context, MapView mapView, LocationInfo locateData, Drawable drawable) {
    	this(context, mapView, locateData, drawable, null, null, -1);
    	isRemoveUserIcon = false;
    	mDensityFactor = AppUtils.getDensity(context);
		logger.debug(TAG, "LocationOverlay", "Inside");
    }

    public LocationOverlay(Context context, MapView mapView, LocationInfo locateData, Drawable drawable, OnOverlayTapListener listener,
		    String userName) {
    	this(context, mapView, locateData, drawable, listener, userName, -1);
    	isRemoveUserIcon = false;
    	mDensityFactor = AppUtils.getDensity(context);
    }

    public LocationOverlay(Context context, MapView mapView, LocationInfo locateData, Drawable drawable,
		    OnOverlayTapListener listener, String userName, long childId) {
    	logger
		.debug(TAG, "LocationOverlay",
				"Inside");
		this.mDensityFactor = AppUtils.getDensity(context);
		// Example: density 1.5 gives 45 × 1.5 = 67.5, truncated to 67 pixels for both sides.
		mIconWidth = (int) (45 * mDensityFactor);
		mIconHeight = (int) (45 * mDensityFactor);
		isRemoveUserIcon = false;
		this.mContext = context;
		mLocateData = locateData;
		this.mChildId = childId;
		// mContext is set above because setLocation creates the paint and loads the frame
		// drawables only when a context is present.
		if (setLocation(locateData)) {
		    mCirclePaint = new Paint();
		    mCirclePaint.setAntiAlias(true);
		    loadResources();
		}
		mOnOverlayTapListener = listener;
		mUserName = userName;
		// The icon is rendered at the size just computed; with no drawable, mPhoto stays null and
		// only the halo is drawn.
		if (drawable != null) {
		    setOverlayImage(drawable, false);
		}
		Resources resources = context.getResources();
		mHaloColor = resources.getColor(R.color.semi_transparent_color_halo);
		mHaloBorderColor = resources.getColor(R.color.border_color_halo);
    }

    @Override
    public String toString() {
    	// Prints only the child id followed by a space.
    	return this.mChildId + " ";
    }
    
    public long getChildId() {
		return mChildId;
    }

    public void setChildId(long childId) {
		mChildId = childId;
    }

    /** loading all required resources. */
    private void loadResources() {
		// The bounds trim 1 density unit from the width and 2 from the height; at density 2, a
		// 60×60 drawable gets 58×56.
		mSelectedFalseDrawable = mContext.getResources().getDrawable(R.drawable.asset_normal);
		if (mSelectedFalseDrawable != null) {
		    mSelectedFalseDrawable.setBounds(0, 0, mSelectedFalseDrawable.getIntrinsicWidth() - (int) (1*mDensityFactor),
			    mSelectedFalseDrawable.getIntrinsicHeight() - (int) (2*mDensityFactor));
		}
		mSelectedTrueDrawable = mContext.getResources().getDrawable(R.drawable.asset_map_icon_highlight);
		if (mSelectedTrueDrawable != null) {
		    mSelectedTrueDrawable.setBounds(0, 0, mSelectedTrueDrawable.getIntrinsicWidth() - (int) (1*mDensityFactor),
			    mSelectedTrueDrawable.getIntrinsicHeight() - (int) (2*mDensityFactor));
		}
    }

    /**
     * @param locateData
     * @return true when the location has coordinates
     */
    public boolean setLocation(LocationInfo locateData) {
		// Returns true only when both the location and its coordinates are present. A location
		// without coordinates still replaces mLocateData and mAccuracy, but keeps the previous
		// mGeoPoint.
		boolean isLocationLoaded = false;
		mLocateData = locateData;
		if (null != locateData) {
			mAccuracy = locateData.getAccuracy();
			mLongLat = locateData.getLongLat();
			if (null != mLongLat) {
			    mGeoPoint = new GeoPoint((int) mLongLat.getLatitude(), (int) mLongLat.getLongitude());
			    // Lets an overlay that was built without a context-ready paint get its paint and
			    // frame drawables once a location with coordinates arrives.
			    if (mCirclePaint == null && mContext != null) {
				mCirclePaint = new Paint();
				mCirclePaint.setAntiAlias(true);
				loadResources();
			    }
			    isLocationLoaded = true;
			}
		}
		return isLocationLoaded;
    }

    /**
     * @param width
     * @param height
     */
    public void setIconWidthHeight(int width, int height) {
		logger
			.debug(TAG, "setIconWidthHeight",
				"setting width and height of the icon.");
		// Applies to every overlay. Photos built earlier keep their size, but draw uses the new
		// values at once for the halo threshold and the hit area.
		mIconWidth = width;
		mIconHeight = height;
    }

    /**
     * @param resourceId
     * @param isSetGrayScale
     */
    public void setOverlayImage(int resourceId, boolean isSetGrayScale) {
		logger.debug(TAG, "setOverlayImage(int resId)",
			"Inside setOverlayImage(resId)");
		Drawable drawable = mContext.getResources().getDrawable(resourceId);
		if (drawable != null) {
		    setOverlayImage(drawable, isSetGrayScale);
		}
    }

    /**
     * @param drawable
     * @param isSetGrayScale
     */
    public void setOverlayImage(Drawable drawable, boolean isSetGrayScale) {
		logger.debug(TAG, "setOverlayImage(Drawable drawable)",
			"Inside setOverlayImage(drawable)");
		if (drawable != null) {
		    // Rasterizes at intrinsic size into a temporary bitmap, which is recycled after the
		    // bitmap overload has copied it into mPhoto. A drawable reporting no intrinsic size
		    // (-1) makes createBitmap throw.
		    drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
		    Bitmap bitmap = Bitmap.createBitmap(drawable.getIntrinsicWidth(), drawable
			    .getIntrinsicHeight(), Bitmap.Config.ARGB_8888);
		    Canvas canvas = new Canvas(bitmap);
		    drawable.draw(canvas);
		    setOverlayImage(bitmap, isSetGrayScale);
		    if (bitmap != null) {
			bitmap.recycle();
		    }
		}
    }

    /**
     * @param bitmap
     * @param isSetGrayScale
     */
    public void setOverlayImage(Bitmap bitmap, boolean isSetGrayScale) {
		logger.debug(TAG, "setOverlayImage(Bitmap bitmap)",
			"Inside setOverlayImage(Bitmap bitmap)");
		if (bitmap != null) {
		    // Uses the current shared icon size, and the whole source bitmap is scaled into it
		    // below.
		    mPhoto = Bitmap.createBitmap(mIconWidth, mIconHeight, Bitmap.Config.ARGB_8888);
		    Canvas canvas = new Canvas(mPhoto);
		    Path circlePath = new Path();
		    // Example: with a width of 67, the circle has center (33, 33) and radius 33, so
		    // anything drawn outside it is clipped and the icon corners stay transparent.
		    int radius = (mIconWidth - 1) / 2;
		    circlePath.addCircle(radius, radius, mIconWidth / 2, Path.Direction.CCW);
		    canvas.clipPath(circlePath);

		    Paint paint = null;
			if (isSetGrayScale) {
			    paint = new Paint();
			    ColorMatrix matrix = new ColorMatrix();
			    // Saturation 0 maps every color to gray; without grayscale the paint stays null
			    // and colors are drawn unchanged.
			    matrix.setSaturation(0);
			    ColorMatrixColorFilter colorFilter = new ColorMatrixColorFilter(matrix);
			    paint.setColorFilter(colorFilter);
			}
			Rect bitmapRect = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
			Rect iconRect = new Rect(0, 0, LocationOverlay.mIconWidth, LocationOverlay.mIconHeight);
			canvas.drawBitmap(bitmap, bitmapRect, iconRect, paint);
		}
    }

    public void setHaloColor(int color) {
		this.mHaloColor = color;
    }

    public void setBorderColor(int color) {
    	this.mHaloBorderColor = color;
    }

    public void registerTapListener(OnOverlayTapListener tapListener) {
		mOnOverlayTapListener = tapListener;
    }

    @Override
    public void draw(Canvas canvas, MapView mapView, boolean shadow) {
		if (null != mGeoPoint) {
			Projection projection = mapView.getProjection();
			projection.toPixels(mGeoPoint, mScreenCoords);

			// A projection of exactly (0, 0) is treated as off-map, and nothing is drawn.
			if (mScreenCoords.x == 0 && mScreenCoords.y == 0) {
			    return;
			}

			// Converts the accuracy radius from meters to pixels at the current zoom, using the
			// equator scale.
			float radius = projection.metersToEquatorPixels((float) mAccuracy.getRadius());
			mRadius = radius;

			// The halo appears only when it reaches past the icon: with a 67-pixel icon, a radius
			// of 33 pixels or less is skipped.
			if (radius > mIconWidth/2) {
				mCirclePaint.setColor(mHaloColor);
				mCirclePaint.setStyle(Paint.Style.FILL);
				// setColor also sets alpha, so the alpha is applied after it: a faint fill first,
				// then an opaque border.
				mCirclePaint.setAlpha(30);
				canvas.drawCircle(mScreenCoords.x, mScreenCoords.y, radius, mCirclePaint);

				mCirclePaint.setColor(mHaloBorderColor);
				mCirclePaint.setStyle(Paint.Style.STROKE);
				mCirclePaint.setAlpha(255);
				canvas.drawCircle(mScreenCoords.x, mScreenCoords.y, radius, mCirclePaint);
			}
			if (null != mPhoto && !isRemoveUserIcon) {
				int nX = mScreenCoords.x - (mPhoto.getWidth() / 2);
				int nY = mScreenCoords.y - (mPhoto.getHeight() / 2);
				mCirclePaint.setAlpha(255);
				// Centers the photo on the point, shifted one pixel up; the frame is drawn two
				// pixels up and left of the photo's corner.
				canvas.drawBitmap(mPhoto, nX, nY - 1, mCirclePaint);
				
				canvas.save();
				canvas.translate(nX - 2, nY - 2);
				// isAssetIconSelected is true between a press on the icon and the lift, so the
				// highlight frame shows while pressed.
				if (isAssetIconSelected) {
					mSelectedTrueDrawable.draw(canvas);
				}
				else {
					mSelectedFalseDrawable.draw(canvas);
				}
				canvas.restore();
				if (mOverlayRect == null) {
					mOverlayRect = new Rect(0, 0, mIconWidth, mIconHeight);
				}
				// The hit area is the icon size centered on the point, refreshed on each draw as
				// the map moves.
				int left = mScreenCoords.x - mIconWidth / 2;
				int top = mScreenCoords.y - mIconHeight / 2;
				mOverlayRect.left = left;
				mOverlayRect.top = top;
				mOverlayRect.right = left + mIconWidth;
				mOverlayRect.bottom = top + mIconHeight;
			}
		}
    }
    

    /**
     * Sets whether the user icon is hidden on the map.
     * @param removeFromMap true to hide the user icon.
     */
    public void setRemoveAllOverlay(boolean removeFromMap) {
    	isRemoveUserIcon = removeFromMap;
    }

    public boolean getRemoveAllOverlay() {
    	return isRemoveUserIcon;
    }

    @Override
    public boolean onTouchEvent(MotionEvent e, MapView mapView) {
		if (e.getAction() == MotionEvent.ACTION_DOWN) {
			// A press only marks the icon selected; the listener is called on lift.
			if (mOverlayRect != null && mOverlayRect.contains((int) e.getX(), (int) e.getY())) {
			    isAssetIconSelected = true;
			}
		} else if (MotionEvent.ACTION_UP == e.getAction()) {
			// Straight-line distance from the last drawn point. Example: with the point at (100,
			// 100), a lift at (103, 104) gives 5, which is a halo tap if mRadius exceeds 5.
			double distanceSqrt = Math.sqrt((mScreenCoords.x - e.getX()) * (mScreenCoords.x - e.getX()) + (mScreenCoords.y - e.getY())
				    * (mScreenCoords.y - e.getY()));
			
			if (distanceSqrt < mRadius) {
				isAccuracyHaloTap = true;
			}
			else {
			    isAccuracyHaloTap = false;
			}
			
			// The icon flag is recomputed from the lift position, so a press that slides off the
			// icon before lifting reports false.
			if (mOverlayRect != null && mOverlayRect.contains((int) e.getX(), (int) e.getY())) {
				isAssetIconSelected = true;
			}
			else {
				isAssetIconSelected = false;
			}
			// Both flags can be true together, since the icon sits inside the halo.
			if (mOnOverlayTapListener != null) {
				mOnOverlayTapListener.onTap(mLocateData, mUserName, mChildId, isAssetIconSelected, isAccuracyHaloTap, e);
			}
			// The flags are reset so the next gesture starts unselected.
			isAssetIconSelected = false;
			isAccuracyHaloTap = false;
		}
		// Returning false leaves the event to the map and the other overlays.
		return false;
    }
    
    /**
     * Do clean up of unwanted objects stored in memory.
     */
	public void cleanup() {
		// After this, draw returns at once because mGeoPoint is null; clearing the callbacks
		// detaches the frame drawables.
		if (mPhoto != null) {
			mPhoto.recycle();
			mPhoto = null;
		}
		mAccuracy = null;
		mLongLat = null;
		mGeoPoint = null;
		mCirclePaint = null;
		mLocateData = null;
		mContext = null;
		mOverlayRect = null;
		mOnOverlayTapListener = null;
		if (mSelectedFalseDrawable != null) {
			mSelectedFalseDrawable.setCallback(null);
			mSelectedFalseDrawable = null;
		}
		if (mSelectedTrueDrawable != null) {
			mSelectedTrueDrawable.setCallback(null);
			mSelectedTrueDrawable = null;
		}
	}
    
}
