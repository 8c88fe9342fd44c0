/*
 * Shows one place-name popup on the map as an ItemizedOverlay marker, made from the drawing-cache
 * snapshot of a hidden inflated layout and anchored bottom-centre at a GeoPoint. Each add replaces
 * the previous item, populates at once and recomputes a close-button rectangle in the top-right
 * corner of the snapshot, relative to the anchor. hitTest records a press inside that rectangle,
 * and the next onTap sends CLOSE_PLACES to the Handler. remove hides the popup, and cleanup
 * releases the bitmap and views.
 */
package com.cydalix.finder.mobile.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.android.maps.GeoPoint;
import com.google.android.maps.ItemizedOverlay;
import com.google.android.maps.MapView;
import com.google.android.maps.OverlayItem;
import com.cydalix.finder.mobile.R;

import java.util.ArrayList;
import java.util.List;

public class ShowPlacesPopup extends ItemizedOverlay<OverlayItem> {

    private List<OverlayItem> mPopupItems = new ArrayList<OverlayItem>();
    private View mContainer;
    private TextView mPlaceText;

    private BitmapDrawable mDrawable;

    /**
     * Close-button hit area in anchor-relative pixels, built by setButtonRects.
     */
    private Rect mCrosButtonRect;

    /**
     * Size of the close-button area, in pixels of the snapshot.
     */
    private static final int CROSS_BUTTON_HEIGHT = 25;
    private static final int CROSS_BUTTON_WIDTH = 25;

    private boolean isButtonRectSet = false;

    /**
     * Set by hitTest, then consumed and cleared by onTap.
     */
    private boolean mCrossButtonSelected = false;

    private Context mContext;

    /**
     * Message.what sent when the close button is tapped.
     */
    public static final int CLOSE_PLACES = 100;

    private Handler mButtonEventDelegator;

    private ViewGroup mMainLayout;

    public ShowPlacesPopup(Context context, Drawable drawable,
            ViewGroup layout, Handler buttonEventDelegator) {
        super(drawable);
        mContext = context;
        mMainLayout = layout;
        mButtonEventDelegator = buttonEventDelegator;
        
        inflatePopUp();
    }

    /**
     * Appends the popup layout to the main layout and keeps it invisible; only its drawing-cache
     * snapshot is shown, as the marker.
     */
    private void inflatePopUp() {
        mContainer = ((LayoutInflater) mContext
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(
                R.layout.places_popup, null);
        mContainer.setDrawingCacheEnabled(true);
        mPlaceText = (TextView) mContainer.findViewById(R.id.places_text);

        mMainLayout.addView(mContainer);
        mContainer.setVisibility(View.INVISIBLE);
    }

    /**
     * Replaces any shown place: it sets the text, snapshots the layout and populates at once, so
     * no separate show step is needed.
     */
    public void add(GeoPoint geoPoint, String placeName) {
        mPlaceText.setText(placeName);

        if (mDrawable != null) {
            mDrawable.setCallback(null);
            mDrawable = null;
        }

        mDrawable = new BitmapDrawable(this.mContainer.getDrawingCache());
        // Square width-by-width bounds; boundCenterBottom then resets them from the intrinsic
        // size.
        mDrawable.setBounds(0, 0, mDrawable.getIntrinsicWidth(),
                mDrawable.getIntrinsicWidth());

        final OverlayItem overlayItems = new OverlayItem(geoPoint, "", "");
        overlayItems.setMarker(boundCenterBottom(mDrawable));

        mPopupItems.clear();
        mPopupItems.add(overlayItems);

        populate();
        
        isButtonRectSet = false;
        // The layout is recomputed for the new snapshot size, and any pending close press is
        // dropped.
        setButtonRects();
        mCrossButtonSelected = false;
    }

    public void remove() {
        if (mPopupItems != null) {
            mPopupItems.clear();
            populate();
        }
    }

    @Override
    protected OverlayItem createItem(int i) {
        return mPopupItems.get(i);
    }

    @Override
    public int size() {
        return mPopupItems.size();
    }

    @Override
    public void draw(Canvas canvas, MapView mapView, boolean shadow) {
        super.draw(canvas, mapView, false);
    }

    @Override
    protected boolean hitTest(OverlayItem item, Drawable aBaloon, int x, int y) {
        if (isButtonRectSet && mButtonEventDelegator != null
                && mCrosButtonRect.contains(x, y)) {
            mCrossButtonSelected = true;
        }
        return super.hitTest(item, aBaloon, x, y);
    }

    @Override
    public boolean onTap(GeoPoint geoPoint, MapView mapView) {
        if (!isButtonRectSet) {
            setButtonRects();
        }
        if (isButtonRectSet && mButtonEventDelegator != null) {
            if (mCrossButtonSelected) {
                mButtonEventDelegator.sendEmptyMessage(CLOSE_PLACES);
            }
            mCrossButtonSelected = false;
        }
        return false;
    }

    /**
     * This will set button rects based on the drawable
     * 
     */
    private void setButtonRects() {
        // For a 200 x 120 snapshot, right is 100 and top is -120, so the close area spans x 75 to
        // 100 and y -120 to -95.
        if (mDrawable.getIntrinsicWidth() >= 0) {
            int width = mDrawable.getIntrinsicWidth();
            int height = mDrawable.getIntrinsicHeight();

            int right = width / 2, top = -height;
            isButtonRectSet = true;

            // cross button sits in the top right corner of the popup
            mCrosButtonRect = new Rect(right - CROSS_BUTTON_WIDTH,
                    top, right, top + CROSS_BUTTON_HEIGHT);
        }
    }

    /**
     * Recycles the snapshot bitmap and drops the item list and the view references.
     */
    public void cleanup() {
        if (mDrawable != null) {
            Bitmap bitmap = mDrawable.getBitmap();
            if (bitmap != null) {
                bitmap.recycle();
            }
            mDrawable.setCallback(null);
            mDrawable = null;
        }

        if (mPopupItems != null) {
            mPopupItems.clear();
            mPopupItems = null;
        }

        mContainer = null;
        mPlaceText = null;
        mCrosButtonRect = null;
    }
}
