/*
 * Feeds a horizontal RecyclerView bar of family members, each with a circular photo, a name and a
 * colour bar that marks the selected member. The selected index lives in position and is set from
 * outside through setPosition. bind compares each row with it to choose the bold font, the member
 * colour and an accessibility description. When DataStore enables badge loading, bind also drives
 * a per-asset badge: a spinner while locating, then a coloured dot once located or failed, cleared
 * once the member has been selected. Clicks are reported through MemberClickListener with the row
 * position, and refresh reloads the list from AssetController.
 */
package com.fenlazo.finder.android.core.adapter;

import android.graphics.drawable.GradientDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.core.graphics.drawable.RoundedBitmapDrawable;
import androidx.recyclerview.widget.RecyclerView;

import com.fenlazo.finder.android.core.AssetController;
import com.fenlazo.finder.android.core.R;
import com.fenlazo.finder.android.core.model.Asset;
import com.fenlazo.finder.android.core.model.AssetStatus;
import com.fenlazo.finder.android.core.ui.TrackedImageView;
import com.fenlazo.finder.android.core.ui.WMTextView;
import com.fenlazo.finder.android.core.util.DataStore;
import com.fenlazo.finder.android.core.util.FinderUtils;
import com.fenlazo.finder.android.core.util.ResourceUtil;
import com.fenlazo.util.android.FenlaZoApplication;

import java.util.Collections;
import java.util.List;

/**
 * Adapter for showing family member.
 */
public class MemberAdapter extends RecyclerView.Adapter<MemberAdapter.ViewHolder> {

    /**
     * Index of the selected member; -1 means none is selected, and getCurrentItem then returns
     * null.
     */
    public int position = -1;

    public final MemberClickListener clickListener;
    public List<Asset> assets;
    /**
     * Built once and shared by every row, both as the placeholder on a new row and for members
     * without a photo.
     */
    public final RoundedBitmapDrawable defaultPhoto;

    public MemberAdapter(MemberClickListener clickListener) {
        this.clickListener = clickListener;
        // Ids are not stable, so RecyclerView matches items by position only.
        setHasStableIds(false);
        defaultPhoto = FinderUtils.getCircularDrawable(FenlaZoApplication.getAppContext().getResources(), R.drawable.default_icon);
        // Called from the constructor, so assets is loaded before the first layout pass.
        refresh();
    }

    public List<Asset> getAssets() {
        return assets;
    }

    public Asset getCurrentItem() {
        if (assets != null && position >= 0 && assets.size() > position) {
            return assets.get(position);
        }
        return null;
    }

    public Asset getItem(int pos) {
        if (assets != null && assets.size() > pos) {
            return assets.get(pos);
        }
        return null;
    }

    @Override
    public int getItemCount() {
        return assets == null ? 0 : assets.size();
    }

    public int getPosition() {
        return position;
    }

    /**
     * Reloads the assets from the controller and drops null entries
     */
    public void refresh() {
        assets = AssetController.getAssets();
        if (assets != null) {
            // Removes every null entry from the returned list, so bind never receives a null asset
            // for an in-range position.
            assets.removeAll(Collections.singleton(null));
        }

        notifyDataSetChanged();
    }

    public void setPosition(int position) {
        // Only stores the index; the caller must trigger a rebind for the selected styling to move
        // to the new row.
        this.position = position;
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder viewHolder, final int position) {
        // The listener is replaced on every bind, so a recycled row reports the position it was
        // last bound to.
        viewHolder.itemView.setOnClickListener((v) -> clickListener.onMemberClicked(position));
        viewHolder.bind(getItem(position), position);
    }

    @NonNull
    @Override
    public MemberAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.family_bar_horizontal_list_item, parent, false);
        return new ViewHolder(v);
    }

    public interface MemberClickListener {
        void onMemberClicked(int position);
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        // View holder pattern
        public final TrackedImageView photoView;
        public final WMTextView nameView;
        public final View colorBar;
        public final LinearLayout progressContainer;
        public final ProgressBar progressBar;
        public final View innerView;

        public ViewHolder(@NonNull View view) {
            super(view);
            photoView = (TrackedImageView) view.findViewById(R.id.iv_family_member);
            // A new row shows the default icon until bind sets the member's photo.
            photoView.setImageDrawable(defaultPhoto);
            nameView = (WMTextView) view.findViewById(R.id.tv_name);
            colorBar = view.findViewById(R.id.child_color_bar);
            progressContainer = (LinearLayout) view.findViewById(R.id.locate_progress_bar_view);
            innerView = view.findViewById(R.id.inner_view);
            progressBar = (ProgressBar) view.findViewById(R.id.locate_progress_bar);
        }

        public void bind(Asset asset, int position) {
            if (asset.getPhoto() != null) {
                RoundedBitmapDrawable drawable = FinderUtils.getCircularDrawable(itemView.getResources(), asset.getPhoto());
                photoView.setImageDrawable(drawable);
            } else {
                photoView.setImageDrawable(defaultPhoto);
            }

            GradientDrawable backgroundCircle = (GradientDrawable) innerView.getBackground();
            AssetStatus assetStatus = asset.getStatus();
            if (DataStore.isBadgeLoadingEnabled()) {
                // While the member is locating, the badge-loaded flag is reset. The next located
                // or failed result then shows its badge again until the member is selected.
                if (assetStatus == AssetStatus.LOCATING || assetStatus == AssetStatus.RELOCATING) {
                    asset.setBadgeLoaded(false);
                    progressContainer.setVisibility(View.VISIBLE);
                    innerView.setVisibility(View.GONE);
                    progressBar.setVisibility(View.VISIBLE);
                } else {
                    if (assetStatus == AssetStatus.LOCATED) {
                        // A located member shows no badge if it is selected or its badge was
                        // already cleared. Being selected marks the badge as loaded, so it stays
                        // cleared after the selection moves away. For example, a member at index 2
                        // is located while index 0 is selected, so it shows a dot in its colour.
                        // After setPosition(2) and a rebind the dot is gone, and it stays gone
                        // when the selection returns to 0.
                        if (MemberAdapter.this.position == position || asset.isBadgeLoaded()) {
                            if (MemberAdapter.this.position == position) {
                                asset.setBadgeLoaded(true);
                            }
                            progressContainer.setVisibility(View.GONE);
                        } else {
                            progressContainer.setVisibility(View.VISIBLE);
                            progressBar.setVisibility(View.GONE);
                            innerView.setVisibility(View.VISIBLE);
                            // Mutated before recolouring, so the colour change applies to this
                            // row's circle only and not to every view sharing that drawable.
                            backgroundCircle = (GradientDrawable) backgroundCircle.mutate();
                            backgroundCircle.setColor(ResourceUtil.getAssetResource(asset.getId()).getAssetColor());
                        }
                    } else if (assetStatus == AssetStatus.LOCATING_FAILED) {
                        if (MemberAdapter.this.position == position || asset.isBadgeLoaded()) {
                            if (MemberAdapter.this.position == position) {
                                asset.setBadgeLoaded(true);
                            }
                            progressContainer.setVisibility(View.GONE);
                        } else {
                            progressContainer.setVisibility(View.VISIBLE);
                            progressBar.setVisibility(View.GONE);
                            innerView.setVisibility(View.VISIBLE);
                            // A failed locate uses the fixed failure colour instead of the
                            // member's own colour.
                            int color = ContextCompat.getColor(itemView.getContext(), R.color.badge_failed_locate_color);
                            backgroundCircle = (GradientDrawable) backgroundCircle.mutate();
                            backgroundCircle.setColor(color);
                        }
                    } else {
                        // in any other state just hide the progress view
                        progressContainer.setVisibility(View.GONE);
                    }
                }
            }
            // Selection comes from comparing the adapter's index with the bound position,
            // independent of the badge logic above.
            boolean isSelected = MemberAdapter.this.position == position;

            nameView.setText(asset.getConsistentName());
            if (isSelected) {
                // For the selected member, the name is wrapped in the active-member string so
                // screen readers announce which member is active.
                nameView.setContentDescription(itemView.getResources().getString(R.string.dashboard_active_cont_desc, asset.getConsistentName()));
            } else {
                nameView.setContentDescription(asset.getConsistentName());
            }

            if (isSelected) {
                colorBar.setBackgroundColor(ResourceUtil.getAssetResource(asset.getId()).getAssetColor());
                nameView.setFont(R.string.font_name_bold);
            } else {
                // Unselected rows get a transparent bar and the default font, which resets any
                // styling left over from a recycled selected row.
                colorBar.setBackgroundColor(android.graphics.Color.TRANSPARENT);
                nameView.setFont(R.string.font_name_default);
            }
        }
    }
}
