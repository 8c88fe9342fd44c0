/*
 * Shows a map popup for a located item as one ItemizedOverlay marker. A hidden inflated layout is
 * filled with name, time and accuracy text, and its drawing-cache bitmap becomes the marker,
 * anchored bottom-centre at the item's GeoPoint. setButtonRects lays out four button areas on that
 * bitmap as rectangles relative to the anchor. onTouchEvent, hitTest, draw and onTap share
 * mSelectedButtonId to track, highlight and then report the pressed button to a Handler, as a
 * message whose what is the button id. Callers add an item and then call show to populate it and
 * enable touch handling; removeAll hides it, and cleanUp releases views and bitmaps, after which
 * add re-inflates them.
 */
package com.cydalix.finder.mobile.ui;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Point;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.android.maps.GeoPoint;
import com.google.android.maps.ItemizedOverlay;
import com.google.android.maps.MapView;
import com.google.android.maps.OverlayItem;
import com.cydalix.finder.mobile.R;
import com.cydalix.finder.mobile.util.WrapperClass;
import com.cydalix.finder.mobile.util.SdkVersionCheck;

import java.util.ArrayList;
import java.util.List;

@SuppressWarnings("deprecation")
public class PopupOverlay extends ItemizedOverlay<OverlayItem> {

    /**
     * Marker items given to the base class through createItem and size; add appends without
     * clearing, so only removeAll or cleanUp empties it.
     */
    private List<OverlayItem> mPopupItems = new ArrayList<OverlayItem>();

    /**
     * Inflated popup layout, never shown directly; add snapshots its drawing cache into mDrawable.
     */
    private View mContainer;
    private TextView mAssetName;
    private TextView mAccuracyTextView, mTimeTextView;

    /**
     * Highlight images for the four buttons; the index is the button id minus one, as draw uses
     * them.
     */
    private Drawable[] mSelectedDrawables;

    /**
     * Button hit areas in pixels relative to the marker anchor (bottom-centre of the popup
     * bitmap), the frame hitTest receives coordinates in; built by setButtonRects.
     */
    private RectF mAddLandmarkButtonRect;
    private RectF mRelocateButtonRect;
    private RectF mCallButtonRect;
    private RectF mTextButtonRect;
    /**
     * Popup body inset by the shadow margins, used only to tell taps on the popup from taps
     * outside it.
     */
    private RectF mPopupRect;
    /**
     * These start as density-independent sizes; the constructor multiplies each by the density
     * factor once, so they hold pixels afterwards.
     */
    private float ITEM_WIDTH = 65;
    private float ITEM_HEIGHT = 41;
    private float LEFT_MARGIN = 24;
    private float BOTTOM_MARGIN = 47;
    private float SPACE_BETWEEN_ITEMS = 6;

    private float SHADOW_SPACE_BOTTOM = 32;
    private float SHADOW_SPACE_ON_EITHER_SIDE = 12;

    /**
     * Current marker image, wrapping the container's drawing-cache bitmap captured in add.
     */
    private BitmapDrawable mDrawable;

    /**
     * False until setButtonRects succeeds; while false, hitTest ignores the button areas and onTap
     * retries the layout.
     */
    private boolean isButtonRectSet = false;

    /**
     * Reused projection target; draw refreshes it only while a button is selected.
     */
    private final Point mScreenCoords = new Point();

    /**
     * Button ids, also used as the Message.what values sent from onTap and as the case keys in
     * draw.
     */
    public static final int ADD_LANDMARK_BUTTON = 1;
    public static final int RELOCATE_BUTTON = 2;
    public static final int CALL_BUTTON = 3;
    public static final int TEXT_BUTTON = 4;
    public static final int CROSS_BUTTON = 5;

    /**
     * -1 means no button pressed; set by hitTest, read by draw, cleared by onTap.
     */
    private int mSelectedButtonId = -1;

    /**
     * True between show and removeAll; gates touch tracking and button hit tests.
     */
    public boolean isPopupOn = false;

    private Context mContext;

    private ViewGroup mMainLayout;
    private Handler mButtonEventDelegator;
    /**
     * Static, so the static boundCenterBottom and every instance use the density of the most
     * recently constructed overlay.
     */
    private static float mDensityFactor;

    private GeoPoint mGeoPoint;
    /**
     * Set true whenever draw paints a highlighted button; nothing in this class clears it.
     */
    public static boolean mPopupButtonClicked = false;

    /**
     * Cleared once a press moves more than 12 pixels, so a map drag that starts on a button does
     * not select it.
     */
    private boolean mShowButtonSelection = false;

    /**
     * Position of the last ACTION_DOWN, used to measure drag distance.
     */
    private float x = 0, y = 0;
    private long mChildId = -1;
    /**
     * Whether the last hit test fell outside mPopupRect; read through isClickOutsidePopup.
     */
    private boolean isClickOutsidePopup = true;

    public PopupOverlay(Context context, Drawable drawable, ViewGroup layout,
            Handler buttonEventDelegator, float densityFactor) {
        super(drawable);
        // At density 1.5, for example, ITEM_WIDTH 65 becomes 97.5 and BOTTOM_MARGIN 47 becomes
        // 70.5.
        ITEM_WIDTH = ITEM_WIDTH * densityFactor;
        ITEM_HEIGHT = ITEM_HEIGHT * densityFactor;
        LEFT_MARGIN = LEFT_MARGIN * densityFactor;
        BOTTOM_MARGIN = BOTTOM_MARGIN * densityFactor;
        SPACE_BETWEEN_ITEMS = SPACE_BETWEEN_ITEMS * densityFactor;

        SHADOW_SPACE_BOTTOM = SHADOW_SPACE_BOTTOM * densityFactor;
        SHADOW_SPACE_ON_EITHER_SIDE = SHADOW_SPACE_ON_EITHER_SIDE
                * densityFactor;
        mDensityFactor = densityFactor;

        mContext = context;
        mMainLayout = layout;
        mButtonEventDelegator = buttonEventDelegator;
        // Must follow the assignments above: inflation reads mContext and mMainLayout, and
        // loadSelectedDrawables reads mDensityFactor.
        inflatePopUp();
        loadSelectedDrawables();
    }

    /**
     * Loads each highlight and shrinks its bounds by 2 density pixels in width and 3 in height,
     * truncated to int; at density 1.5 that is 3 and 4 pixels (4.5 truncated).
     */
    private void loadSelectedDrawables() {
        mSelectedDrawables = new Drawable[4];
        Resources res = mContext.getResources();

        mSelectedDrawables[0] = res.getDrawable(R.drawable.add_selected);
        int width = mSelectedDrawables[0].getIntrinsicWidth();
        int height = mSelectedDrawables[0].getIntrinsicHeight();
        mSelectedDrawables[0].setBounds(0, 0,
                width - (int) (2 * mDensityFactor),
                height - (int) (3 * mDensityFactor));

        mSelectedDrawables[1] = res.getDrawable(R.drawable.relocate_pressed);
        width = mSelectedDrawables[1].getIntrinsicWidth();
        height = mSelectedDrawables[1].getIntrinsicHeight();
        mSelectedDrawables[1].setBounds(0, 0,
                width - (int) (2 * mDensityFactor),
                height - (int) (3 * mDensityFactor));

        mSelectedDrawables[2] = res.getDrawable(R.drawable.call_pressed);
        width = mSelectedDrawables[2].getIntrinsicWidth();
        height = mSelectedDrawables[2].getIntrinsicHeight();
        mSelectedDrawables[2].setBounds(0, 0,
                width - (int) (2 * mDensityFactor),
                height - (int) (3 * mDensityFactor));

        mSelectedDrawables[3] = res.getDrawable(R.drawable.text_pressed);
        width = mSelectedDrawables[3].getIntrinsicWidth();
        height = mSelectedDrawables[3].getIntrinsicHeight();
        mSelectedDrawables[3].setBounds(0, 0,
                width - (int) (2 * mDensityFactor),
                height - (int) (3 * mDensityFactor));
    }

    @Override
    protected OverlayItem createItem(int i) {
        return mPopupItems.get(i);
    }

    @Override
    public int size() {
        // Null-tolerant because cleanUp nulls the list; the base class then sees no items.
        return (mPopupItems != null) ? mPopupItems.size() : 0;
    }

    public long getChildId() {
        return mChildId;
    }

    @Override
    public void draw(Canvas canvas, MapView mapView, boolean shadow) {
        super.draw(canvas, mapView, false);
        if (mSelectedButtonId != -1) {
            // The anchor is reprojected on each frame so the highlight follows the popup when the
            // map pans or zooms; with no selection mScreenCoords is not refreshed, but the switch
            // then draws nothing.
            mapView.getProjection().toPixels(mGeoPoint, mScreenCoords);
        }
        // Top of the button row; at density 1 with anchor y 400, it is 400 - 47 - 41 + 5 = 317.
        float topEdge = mScreenCoords.y - BOTTOM_MARGIN - ITEM_HEIGHT
                + (int) (5 * mDensityFactor);

        float leftEdge = 0;
        switch (mSelectedButtonId) {
        case ADD_LANDMARK_BUTTON:
            mPopupButtonClicked = true;
            // Buttons sit around the anchor x, two to the left and two to the right, with half a
            // gap either side of centre; at density 1, add starts at x - 130 - 6 - 3 = x - 139,
            // relocate at x - 68, call at x + 2 and text at x + 73, before the small per-image
            // nudges.
            leftEdge = mScreenCoords.x - ITEM_WIDTH * 2 - SPACE_BETWEEN_ITEMS
                    - (SPACE_BETWEEN_ITEMS / 2);
            drawSelectedButton(canvas, mSelectedDrawables[0], leftEdge
                    + (int) (2 * mDensityFactor), topEdge);
            break;

        case RELOCATE_BUTTON:
            mPopupButtonClicked = true;
            leftEdge = mScreenCoords.x - ITEM_WIDTH - (SPACE_BETWEEN_ITEMS / 2);
            drawSelectedButton(canvas, mSelectedDrawables[1], leftEdge
                    + (int) (1 * mDensityFactor), topEdge);
            break;

        case CALL_BUTTON:
            mPopupButtonClicked = true;
            leftEdge = mScreenCoords.x + (SPACE_BETWEEN_ITEMS / 2) - 1;
            drawSelectedButton(canvas, mSelectedDrawables[2], leftEdge,
                    topEdge);
            break;

        case TEXT_BUTTON:
            mPopupButtonClicked = true;
            leftEdge = mScreenCoords.x + ITEM_WIDTH + (SPACE_BETWEEN_ITEMS / 2)
                    + SPACE_BETWEEN_ITEMS - 1;
            drawSelectedButton(canvas, mSelectedDrawables[3], leftEdge
                    - (int) (1 * mDensityFactor), topEdge);
            break;

        default:
            break;
        }

    }

    /**
     * Translates the canvas because the highlight bounds start at 0,0; save and restore keep the
     * translation from reaching later overlay drawing.
     */
    private void drawSelectedButton(Canvas canvas, Drawable drawable,
            float leftEdge, float topEdge) {
        canvas.save();
        canvas.translate(leftEdge, topEdge);
        drawable.draw(canvas);

        canvas.restore();
    }

    /**
     * Fills the popup text, snapshots it into a new marker and appends an item at geoPoint; after
     * cleanUp it first re-inflates the layout and reloads the highlights. Nothing appears until
     * show calls populate.
     */
    public void add(GeoPoint geoPoint, String assetName, String time,
            String accuracy, long childId, float density) {
        if (mContainer == null) {
            if (mContext == null) {
                // cleanUp nulls mContext, so the main layout's own context is used to re-inflate.
                mContext = mMainLayout.getContext();
            }
            inflatePopUp();
            if (mSelectedDrawables == null) {
                loadSelectedDrawables();
            }
        }
        if (mPopupItems == null) {
            mPopupItems = new ArrayList<OverlayItem>();
        }

        mGeoPoint = geoPoint;
        mAssetName.setText(assetName);

        mAccuracyTextView.setText(accuracy);
        mTimeTextView.setText(time);
        mChildId = childId;

        // Detach the previous marker from any view before replacing it.
        if (mDrawable != null) {
            mDrawable.setCallback(null);
            mDrawable = null;
        }
        // The fixed 322 x 140 bounds are overwritten by boundCenterBottom below, which uses the
        // intrinsic size instead.
        mDrawable = new BitmapDrawable(this.mContainer.getDrawingCache());
        mDrawable.setBounds(0, 0, 322, 140);

        if (SdkVersionCheck.isSupported()) {
            // 160 times the density scale is the screen dpi for that scale, e.g. 240 at 1.5.
            WrapperClass.setTargetDensity(mDrawable, (int) (160 * density));
        }
        final OverlayItem overlayitem = new OverlayItem(geoPoint, "", "");
        overlayitem.setMarker(boundCenterBottom(mDrawable));
        mPopupItems.add(overlayitem);
        // Forces the button layout to be recomputed from the new bitmap size.
        isButtonRectSet = false;

        setButtonRects();
    }

    /**
     * Inflates the popup layout with no parent and adds it to the main layout at index 1, so the
     * layout must already hold a child; it stays invisible, and only its snapshot appears, as the
     * marker.
     */
    private void inflatePopUp() {
        mContainer = ((LayoutInflater) mContext
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(
                R.layout.located_popup, null);
        mContainer.setDrawingCacheEnabled(true);
        mAssetName = (TextView) mContainer.findViewById(R.id.location);
        mAccuracyTextView = (TextView) mContainer.findViewById(R.id.accuracy);
        mTimeTextView = (TextView) mContainer.findViewById(R.id.time);

        mMainLayout.addView(mContainer, 1);
        mContainer.setVisibility(View.INVISIBLE);
    }

    public void show() {
        // populate must run after add so the base class picks up the new item.
        populate();
        isPopupOn = true;
    }

    /**
     * Clears items and resets state; unlike cleanUp it keeps the inflated views and highlights, so
     * add can reuse them.
     */
    public void removeAll() {

        if (mPopupItems != null) {
            mPopupItems.clear();
            populate();
        }

        mChildId = -1;
        isPopupOn = false;

    }

    /**
     * Hides the base class's static helper of the same name: it centres the drawable horizontally
     * over the anchor with its bottom at the anchor, but trims 9 density pixels off the top, e.g.
     * top -131 for a 140-pixel-high bitmap at density 1.
     */
    protected static Drawable boundCenterBottom(Drawable aDrawable) {
        int width = aDrawable.getIntrinsicWidth();
        int halfWidth = width / 2;
        aDrawable.setBounds(-halfWidth, -aDrawable.getIntrinsicHeight()
                + (int) (9 * mDensityFactor), width - halfWidth, 0);

        return aDrawable;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event, final MapView mapView) {
        if (isPopupOn) {
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                mShowButtonSelection = true;
                x = event.getX();
                y = event.getY();
            } else if (MotionEvent.ACTION_MOVE == event.getAction()) {
                float deltaX = Math.abs(event.getX() - x);
                float deltaY = Math.abs(event.getY() - y);
                // A fixed 12 pixels on either axis, not scaled by density.
                if (deltaX > 12 || deltaY > 12) {
                    mShowButtonSelection = false;
                }
            }
        }
        return super.onTouchEvent(event, mapView);
    }

    @Override
    protected boolean hitTest(OverlayItem item, Drawable asset, int x, int y) {
        if (isPopupOn && isButtonRectSet && mButtonEventDelegator != null) {

            if (mAddLandmarkButtonRect.contains(x, y)) {
                isClickOutsidePopup = false;
                mSelectedButtonId = ADD_LANDMARK_BUTTON;

            } else if (mRelocateButtonRect.contains(x, y)) {
                isClickOutsidePopup = false;
                mSelectedButtonId = RELOCATE_BUTTON;
            } else if (mCallButtonRect.contains(x, y)) {
                isClickOutsidePopup = false;
                mSelectedButtonId = CALL_BUTTON;

            } else if (mTextButtonRect.contains(x, y)) {
                isClickOutsidePopup = false;
                mSelectedButtonId = TEXT_BUTTON;
            } else {
                mSelectedButtonId = -1;
                if (mPopupRect.contains(x, y)) {
                    isClickOutsidePopup = false;
                } else {
                    isClickOutsidePopup = true;
                }
            }
            // A drag cancels whatever button the point fell on.
            if (!mShowButtonSelection) {
                mSelectedButtonId = -1;
            }

        }
        return true;
    }

    @Override
    protected boolean onTap(int index) {
        // Retries the layout if add could not set it up.
        if (!isButtonRectSet) {
            setButtonRects();
        }
        // The message what is the button id; no message is sent for -1.
        if (isButtonRectSet && mButtonEventDelegator != null) {
            if (ADD_LANDMARK_BUTTON == mSelectedButtonId) {
                mButtonEventDelegator.sendEmptyMessage(ADD_LANDMARK_BUTTON);
            } else if (RELOCATE_BUTTON == mSelectedButtonId) {
                mButtonEventDelegator.sendEmptyMessage(RELOCATE_BUTTON);
            } else if (CALL_BUTTON == mSelectedButtonId) {
                mButtonEventDelegator.sendEmptyMessage(CALL_BUTTON);
            } else if (TEXT_BUTTON == mSelectedButtonId) {
                mButtonEventDelegator.sendEmptyMessage(TEXT_BUTTON);
            }
        }
        // Cleared after every tap so a later tap cannot reuse a stale button.
        mSelectedButtonId = -1;
        return true;
    }

    /**
     * This will set button rects based on the drawable
     * 
     */
    private void setButtonRects() {
        // A negative intrinsic width means there is no bitmap, and the flag stays false. For a 322
        // x 140 bitmap at density 1: left is -161 and buttonTop is -(140 + (-140 + 47 + 41)) =
        // -88, so the row spans y -88 to -47 and the buttons start at x -137, -66, 5 and 76, each
        // 65 wide.
        if (mDrawable.getIntrinsicWidth() >= 0) {
            int width = mDrawable.getIntrinsicWidth();
            int height = mDrawable.getIntrinsicHeight();

            int left = -(width / 2);
            int top = -height;

            float buttonLeft = left + LEFT_MARGIN;
            float buttonTop = -(height + (top + BOTTOM_MARGIN + ITEM_HEIGHT));

            mAddLandmarkButtonRect = new RectF(buttonLeft, buttonTop,
                    ITEM_WIDTH + buttonLeft, ITEM_HEIGHT + buttonTop);

            buttonLeft = buttonLeft + ITEM_WIDTH + SPACE_BETWEEN_ITEMS;
            mRelocateButtonRect = new RectF(buttonLeft, buttonTop,
                    ITEM_WIDTH + buttonLeft, ITEM_HEIGHT + buttonTop);

            buttonLeft = buttonLeft + ITEM_WIDTH + SPACE_BETWEEN_ITEMS;
            mCallButtonRect = new RectF(buttonLeft, buttonTop,
                    ITEM_WIDTH + buttonLeft, ITEM_HEIGHT + buttonTop);

            buttonLeft = buttonLeft + ITEM_WIDTH + SPACE_BETWEEN_ITEMS;
            mTextButtonRect = new RectF(buttonLeft, buttonTop,
                    ITEM_WIDTH + buttonLeft, ITEM_HEIGHT + buttonTop);

            // With shadows trimmed, at density 1 and 322 x 140 this spans x -149 to 149 and y -140
            // to -32.
            mPopupRect = new RectF(left + SHADOW_SPACE_ON_EITHER_SIDE, top,
                    (width / 2) - SHADOW_SPACE_ON_EITHER_SIDE,
                    -SHADOW_SPACE_BOTTOM);
            isButtonRectSet = true;
        }
    }

    /**
     * Recycles the snapshot bitmap, so mDrawable must not be drawn afterwards.
     */
    private void cleanBitmap() {
        if (mDrawable != null) {
            Bitmap bitmap = mDrawable.getBitmap();
            if (bitmap != null) {
                bitmap.recycle();
            }
            mDrawable.setCallback(null);
            mDrawable = null;
        }
    }

    /**
     * Releases views, bitmap, items and context; afterwards size reports 0, and add rebuilds the
     * views and highlights using the main layout's context.
     */
    public void cleanUp() {
        cleanBitmap();

        mPopupItems.clear();
        mPopupItems = null;
        
        mContainer = null;
        mAssetName = null;
        mAccuracyTextView = null;
        mTimeTextView = null;
        mRelocateButtonRect = null;
        mCallButtonRect = null;
        mTextButtonRect = null;

        if (null != mSelectedDrawables) {
            for (int index = 0; index < mSelectedDrawables.length; index++) {
                mSelectedDrawables[index].setCallback(null);
                mSelectedDrawables[index] = null;
            }
            mSelectedDrawables = null;
        }
        mContext = null;
    }

    public boolean isClickOutsidePopup() {
        return isClickOutsidePopup;
    }
}
