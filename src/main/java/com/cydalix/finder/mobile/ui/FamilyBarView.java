/*
 * Shows up to ten family members (assets) as photo, name and location status in a scrolling bar,
 * horizontal in portrait and vertical in landscape. The constructors pick the layout by the
 * current orientation and init inflates it, caches the ten asset slots, and wires photo clicks,
 * arrow clicks and drag tracking. setAssetlist and datasetChanged sort the list and bind each
 * asset to the slot with the same index, hiding unused slots. showHideArrow keeps the two arrows
 * enabled, visible and positioned to match the scroll position and list size, and cleanup drops
 * drawables, lists and listeners at the end.
 */
package com.cydalix.finder.mobile.ui;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.cydalix.finder.mobile.FinderMapActivity;
import com.cydalix.finder.mobile.R;
import com.cydalix.finder.mobile.model.Asset;
import com.cydalix.finder.mobile.util.AppUtils;
import com.cydalix.finder.mobile.util.logging.Logger;

import java.util.Collections;
import java.util.List;

public class FamilyBarView extends RelativeLayout {

    /**
     * Number of slot ids listed in init; datasetChanged fills slots by index, so the asset list
     * must not hold more entries than this.
     */
    private static final int MAX_NUMBER_OF_ASSETS = 10;
    private ImageView mLeftArrow;
    private ImageView mRightArrow;
    private AssetClickListener mAssetClickListener;
    private LinearLayout mChildrenLayout;
    /**
     * Layout params of the children container, kept so showHideArrow can change its gravity.
     */
    private FrameLayout.LayoutParams params;
    /**
     * Only one of the two scroll views is set, chosen by orientation when init runs; the other
     * stays null.
     */
    private ScrollView mScrollViewLand;
    private HorizontalScrollView mScrollView;
    private ViewGroup[] mAssetViewGroupList;
    private static final String TAG = FamilyBarView.class.getSimpleName();
    /**
     * Static and overwritten by init with density-scaled values, so all instances share whatever
     * the last init computed; SCROLL_WIDTH stands for the visible length of the scroll view.
     */
    private static int SCROLL_WIDTH =256;
    private static int SCROLL_AMOUNT = 64;
    

    public FamilyBarView(Context context) {
        /*
         * Use this constructor if the view were from the code
         */
        super(context);
        // Landscape uses a separate layout whose scroll view and asset slot ids differ from the
        // portrait one.
        if(getResources().getConfiguration().orientation ==Configuration.ORIENTATION_LANDSCAPE){
        init(R.layout.family_bar_view_land);
        }else{
            init(R.layout.family_bar_view);
        }
    }

    public FamilyBarView(Context context, AttributeSet attributes) {
        /*
         * Use this constructor if the view is in XML.
         */
        super(context, attributes);

        if(getResources().getConfiguration().orientation ==Configuration.ORIENTATION_LANDSCAPE){
            init(R.layout.family_bar_view_land);
            }else{
                init(R.layout.family_bar_view);
            }
    }

    /*
     * Inflates the given family bar layout and caches the asset views.
     */
    public void init(int familyBarLayout) {
        Context context = getContext();
        Log.i("calcu", "density factor in family"+FinderMapActivity.density);
        // With a density of 1.5 this gives 384 px for the visible length and 96 px per arrow step.
        SCROLL_WIDTH =(int)(256*FinderMapActivity.density);
        SCROLL_AMOUNT = (int)(64*FinderMapActivity.density);
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        View family_bar_view = inflater
                .inflate(familyBarLayout, this, true);
        mChildrenLayout = (LinearLayout) this
                        .findViewById(R.id.family_bar_view_layout);
        params = (FrameLayout.LayoutParams) mChildrenLayout
                .getLayoutParams();

       
        // Both layouts use the same scroll view id but a different scroll view class, so the cast
        // depends on the orientation.
        if (getResources().getConfiguration().orientation==Configuration.ORIENTATION_PORTRAIT) {
            mScrollView =
                (HorizontalScrollView)this.findViewById(R.id.member_scroll_vew);

        }else{
                // In landscape the children fill the height of the vertical scroll view.
                params.gravity= Gravity.FILL_VERTICAL;
                mChildrenLayout.setLayoutParams(params);
                mScrollViewLand =
                    (ScrollView)this.findViewById(R.id.member_scroll_vew);
            
        }

        mLeftArrow = (ImageView)this.findViewById(R.id.left_arrow);
        mRightArrow = (ImageView)this.findViewById(R.id.right_arrow);
        // Starts disabled because a fresh scroll view sits at position 0.
        mLeftArrow.setEnabled(false);
        mAssetViewGroupList = new ViewGroup[MAX_NUMBER_OF_ASSETS];
        if (getResources().getConfiguration().orientation ==
                Configuration.ORIENTATION_PORTRAIT) {
            

            // Anyone who changes the id list in the family_bar_view layout must
            // have made
            // a
            // conscious decision to correct this code as well.
            int[] assetViewIdList = { R.id.asset1, R.id.asset2, R.id.asset3,
                    R.id.asset4,
                    R.id.asset5, R.id.asset6, R.id.asset7, R.id.asset8,
                    R.id.asset9,
                    R.id.asset10 };

            // Cache the asset view groups and hook up their photo clicks.
            for (int i = 0; i < MAX_NUMBER_OF_ASSETS; i++) {
                // Each slot's ViewGroup and photo must exist in the layout, otherwise the lookup
                // fails here.
                mAssetViewGroupList[i] = ((ViewGroup)family_bar_view
                        .findViewById(assetViewIdList[i]));
                ((ImageView)mAssetViewGroupList[i].findViewById(R.id.photo))
                        .setOnClickListener(mAssetPhotoClickListener);
            }
        } else {
            // Anyone who changes the id list in the family_bar_view layout must
            // have made
            // a
            // conscious decision to correct this code as well.

            int[] assetViewIdList = { R.id.assetLand1, R.id.assetLand2,
                    R.id.assetLand3, R.id.assetLand4,
                    R.id.assetLand5, R.id.assetLand6, R.id.assetLand7,
                    R.id.assetLand8,
                    R.id.assetLand9,
                    R.id.assetLand10 };

            // Cache the asset view groups and hook up their photo clicks.
            for (int i = 0; i < MAX_NUMBER_OF_ASSETS; i++) {
                mAssetViewGroupList[i] = ((ViewGroup)family_bar_view
                        .findViewById(assetViewIdList[i]));
                ((ImageView)mAssetViewGroupList[i].findViewById(R.id.photo))
                        .setOnClickListener(mAssetPhotoClickListener);
            }

        }
      

        if (getResources().getConfiguration().orientation ==
                Configuration.ORIENTATION_PORTRAIT) {
        	//to capture the drag events on the scroll view
            mScrollView.setOnTouchListener(new OnTouchListener() {
                public boolean onTouch(View v, MotionEvent event) {
                    if (event.getAction() == MotionEvent.ACTION_MOVE) {
                        showHideArrow();
                    }
                    return false;
                }
            });
        } else {
            mScrollViewLand.setOnTouchListener(new OnTouchListener() {
                public boolean onTouch(View v, MotionEvent event) {
                    if (event.getAction() == MotionEvent.ACTION_MOVE) {
                        showHideArrow();
                    }
                    return false;
                }
            });

        }
        
        mLeftArrow.setOnClickListener(mArrowListener);
        mRightArrow.setOnClickListener(mArrowListener);

    }
  

    /*
     * Update arrow state.
     */
    private void showHideArrow() {
        // Orientation is read again on each call rather than from init, so it should not change
        // while the view lives.
        if (getResources().getConfiguration().orientation ==
                Configuration.ORIENTATION_PORTRAIT) {
          if(mScrollView!=null){
              Log.i("calcu", "scroll x pos"+mScrollView.getScrollX() );
              Log.i("calcu", "SCROLL_WIDTH"+SCROLL_WIDTH);
          Log.i("calcu", "child width"+mScrollView.getChildAt(0).getWidth());
          if (mScrollView.getScrollX() == 0) {
              mLeftArrow.setEnabled(false);          
          } else {
              mLeftArrow.setEnabled(true);
          }
          // Right arrow is disabled only when the visible end exactly meets the content end:
          // content 640 wide with SCROLL_WIDTH 256 disables it at scrollX 384.
          if (mScrollView.getScrollX() + SCROLL_WIDTH == mScrollView.getChildAt(0).getWidth()) {
              mRightArrow.setEnabled(false);
              Log.i("calcu", "disabling righ arrow");
          } else {
              mRightArrow.setEnabled(true);
          }

          if (mAssetList != null) {
              // Portrait shows arrows only when more than four assets fit in the bar; otherwise
              // the row is centred.
              if (mAssetList.size() > 4) {
                  mLeftArrow.setVisibility(View.VISIBLE);
                  mRightArrow.setVisibility(View.VISIBLE);
                  params.gravity= Gravity.LEFT;
              } else {
                  mLeftArrow.setVisibility(View.INVISIBLE);
                  mRightArrow.setVisibility(View.INVISIBLE);
                  params.gravity= Gravity.CENTER;
              }
          }
        }
        } else if(mScrollViewLand!=null){

            // In landscape the left and right arrows act as up and down, using vertical scroll
            // position and the child height.
            if (mScrollViewLand.getScrollY() == 0) {
                mLeftArrow.setEnabled(false);
            } else {
                mLeftArrow.setEnabled(true);
            }
            if (mScrollViewLand.getScrollY() + SCROLL_WIDTH == mScrollViewLand
                    .getChildAt(0).getHeight()) {
                mRightArrow.setEnabled(false);
            } else {
                mRightArrow.setEnabled(true);
            }

            if (mAssetList != null) {
                // Landscape uses a lower threshold of more than three assets for showing the
                // arrows.
                if (mAssetList.size() > 3) {
                    mLeftArrow.setVisibility(View.VISIBLE);
                    mRightArrow.setVisibility(View.VISIBLE);
                    params.gravity = Gravity.CLIP_VERTICAL;
                } else {
                    mLeftArrow.setVisibility(View.INVISIBLE);
                    mRightArrow.setVisibility(View.INVISIBLE);
                    params.gravity = Gravity.CENTER;
                }
            }
        }

    }

    private OnClickListener mArrowListener = new OnClickListener() {
        public void onClick(View v) {
            if (getResources().getConfiguration().orientation ==
                    Configuration.ORIENTATION_PORTRAIT) {
                // Left arrow scrolls back by SCROLL_AMOUNT, any other view forward; both then
                // refresh the arrow state.
                if (v.getId() == R.id.left_arrow) {
                    mScrollView.scrollBy(-SCROLL_AMOUNT, 0);
                } else {
                    mScrollView.scrollBy(SCROLL_AMOUNT, 0);
                }
            } else {

                if (v.getId() == R.id.left_arrow) {

                    mScrollViewLand.scrollBy(0, -SCROLL_AMOUNT);

                } else {
                    mScrollViewLand.scrollBy(0, SCROLL_AMOUNT);
                }

            }
            showHideArrow();
        }
    };

    private OnClickListener mAssetPhotoClickListener = new OnClickListener() {
        public void onClick(View v) {
            // The photo's tag is set in datasetChanged and setPhoto, so a click reports the asset
            // currently bound to that slot.
            Asset asset = (Asset)v.getTag();
            if (mAssetClickListener != null) {
                mAssetClickListener.onAssetPhotoClicked(asset);
            }
        }
    };

    public void registerAssetClickListener(AssetClickListener listener) {
        mAssetClickListener = listener;
    }

    /**
     * Caches the views of one asset slot so findViewById runs only the first time a slot is bound.
     */
    private class FamilyItemViewHolder {
        public ImageView photo;
        public TextView assetName;
        public ImageView statusIcon;
        public ProgressBar progressBar;
    }

    private List<Asset> mAssetList;

    /**
     * A null list keeps the previous one but still refreshes the bar.
     */
    public void setAssetlist(List<Asset> assetList) {
        if (assetList != null) {
            mAssetList = assetList;
        }
        datasetChanged();
    }

    public void datasetChanged() {

        if (mAssetList != null) {
            // Sorts the caller's list in place using Asset's natural order, so slot order follows
            // that order.
            Collections.sort(mAssetList);

            int index = 0;
            for (Asset asset : mAssetList) {
                // Get cached view
                ViewGroup viewGroup = mAssetViewGroupList[index];

                // Get holder object
                FamilyItemViewHolder holder =
                        (FamilyItemViewHolder)viewGroup.getTag();

                // If the holder is null, create a new one and tag it.
                if (holder == null) {
                    // First binding of this slot: looks up its child views once and stores the
                    // holder in the slot's tag.
                    holder = new FamilyItemViewHolder();
                    holder.photo = (ImageView)viewGroup.findViewById(R.id.photo);
                    holder.assetName =
                            (TextView)viewGroup.findViewById(R.id.name);
                    holder.progressBar =
                            (ProgressBar)viewGroup
                                    .findViewById(R.id.locating_progress);
                    holder.statusIcon =
                            (ImageView)viewGroup.findViewById(R.id.status_icon);
                    viewGroup.setTag(holder);
                    holder.photo.setTag(asset);
                }

               
                // Runs on every refresh, so a slot reused for a different asset gets its photo
                // tag, name and status rewritten.
                setPhoto(holder, asset);
                setName(holder, asset);
                setStatusIcon(holder, asset);

                if (viewGroup.getVisibility() != View.VISIBLE) {
                    viewGroup.setVisibility(View.VISIBLE);
                }
                index++;
            }
            // Ensure unused asset views are hidden.
            for (; index < MAX_NUMBER_OF_ASSETS; index++) {
            	ViewGroup assetView = mAssetViewGroupList[index];
                if (assetView.getVisibility() == View.VISIBLE) {
                	assetView.setVisibility(View.GONE);
                }
            }
            // Portrait threshold; in landscape showHideArrow right after reapplies its own
            // threshold of more than three.
            if (mAssetList.size() > 4) {
                mLeftArrow.setVisibility(View.VISIBLE);
                mRightArrow.setVisibility(View.VISIBLE);
            } else {
                mLeftArrow.setVisibility(View.INVISIBLE);
                mRightArrow.setVisibility(View.INVISIBLE);

            }

            showHideArrow();
        }

    }

    private void setPhoto(FamilyItemViewHolder holder, Asset asset) {
        Bitmap assetPhoto = asset.getPhoto();
        
        // A null photo leaves whatever bitmap the slot already showed.
        if (assetPhoto != null) {
                holder.photo.setImageBitmap(assetPhoto);
        }
        holder.photo.setTag(asset);
    }

    private void setName(FamilyItemViewHolder holder, Asset asset) {
        String name = asset.getName();
        if (name != null) {
            // Runs only for a non-null name, so a null name keeps the previous text.
            AppUtils.prepareTextView(holder.assetName, name);
            holder.assetName.setText(name);
        }
    }

    private void setStatusIcon(FamilyItemViewHolder holder, Asset asset) {
        // While locating, the progress bar replaces the status icon and the name takes the colour
        // from welcome_text_color, parsed from its string value.
        if (Asset.LocationStatus.LOCATING == asset.getLocationStatus()) {
            // Show the progressbar and hide the status icon
            holder.progressBar.setVisibility(VISIBLE);
            holder.assetName.setTextColor(Color.parseColor(getResources()
                    .getString(R.color.welcome_text_color)));
            holder.statusIcon.setVisibility(GONE);
        } else {
            setStatusImage(holder.statusIcon, asset.getLocationStatus(), asset);
            holder.assetName.setTextColor(Color.BLACK);
            holder.progressBar.setVisibility(GONE);
        }

    }

    private void setStatusImage(ImageView statusImage,
            Asset.LocationStatus loactionStatus, Asset asset) {
        if (statusImage != null) {
            if (Asset.LocationStatus.LOCATED == loactionStatus) {
                statusImage.setImageResource(R.drawable.locate_successful);
            } else if (Asset.LocationStatus.LOCATING_FAILED == loactionStatus) {
                // set locating failed icon
                statusImage.setImageResource(R.drawable.locate_failed);
            } else if (Asset.LocationStatus.NOT_LOCATED == loactionStatus) {
                // set not locating status icon
                statusImage.setImageDrawable(null);
            } else {
                // default if location status is not real
                asset.setLocationStatus(Asset.LocationStatus.NOT_LOCATED);
                statusImage.setImageDrawable(null);
            }
            // Reached for every non-null icon, so an icon hidden while locating is shown again
            // once locating ends.
            statusImage.setVisibility(VISIBLE);
        }
    }
    
    // Releases the photo drawables and the asset list.
    public void cleanup() {
        // After this the slot array and list are null, so setAssetlist must not be called again on
        // this instance.
        if ( mAssetViewGroupList != null ) {
            for (ViewGroup vg : mAssetViewGroupList) {
                ImageView photo = (ImageView)vg.findViewById(R.id.photo);
                vg.findViewById(R.id.photo).getTag();
                Drawable assetImage = photo.getDrawable();
                if (assetImage != null) {
                    // Detaches each photo drawable from its ImageView so it no longer references
                    // the view.
                    assetImage.setCallback(null);
                }
                vg.getTag();
            }
            mAssetViewGroupList = null;
        }
        if (mAssetList != null) {
            mAssetList.clear();
            mAssetList = null;
        }
        // Clearing both listeners stops any late photo click from reaching the caller.
        mAssetPhotoClickListener = null;
        mAssetClickListener = null;
    }
    
    public interface AssetClickListener {
        public void onAssetPhotoClicked(Asset asset);
    }

    private final Logger logger = Logger.getLogger("com.cydalix.finder.mobile");

}
