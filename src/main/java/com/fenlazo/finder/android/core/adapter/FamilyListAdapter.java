/*
 * Supplies rows for family members, each with a name and a circular photo or default icon. When a
 * member cannot be located, the row also shows a message and a consent icon chosen from the
 * asset's reasons text. getView inflates a row and caches a MemberViewHolder in its tag the first
 * time, then rebinds that holder on each call. ItemType declares two view types, picked by whether
 * the position falls inside the assets list. setList replaces the list and redraws.
 */
package com.fenlazo.finder.android.core.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import androidx.core.graphics.drawable.RoundedBitmapDrawable;

import com.fenlazo.finder.android.core.R;
import com.fenlazo.finder.android.core.model.Asset;
import com.fenlazo.finder.android.core.ui.TrackedImageView;
import com.fenlazo.finder.android.core.ui.TrackedTextView;
import com.fenlazo.finder.android.core.util.FinderUtils;

import java.util.List;

/**
 * List Adapter for  ListView
 */
public class FamilyListAdapter extends BaseAdapter {

    public List<Asset> assets;
    /**
     * Used both to inflate rows and to resolve resources for the circular photo.
     */
    public final Context context;

    public FamilyListAdapter(Context context, List<Asset> assets) {
        this.context = context;
        this.assets = assets;
    }

    @Override
    public int getCount() {
        if (assets != null) {
            return assets.size();
        }
        return 0;
    }

    @Override
    public Object getItem(int i) {
        if (assets != null) {
            return assets.get(i);
        }
        return null;
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public int getItemViewType(int position) {
        // Positions inside the list map to ITEM_CHILD (0), and any position at or past its size
        // maps to ITEM_ADD_CHILD (1). With three assets, positions 0 to 2 are children and
        // position 3 would be the add row.
        if (assets != null && position < assets.size()) {
            return ItemType.ITEM_CHILD.getValue();
        } else {
            return ItemType.ITEM_ADD_CHILD.getValue();
        }
    }

    @Override
    public int getViewTypeCount() {
        // Equals the number of ItemType constants, two, so every value from getItemViewType stays
        // below the count the list view expects.
        return ItemType.values().length;
    }

    @Override
    public View getView(int pos, View inView, ViewGroup viewGroup) {
        MemberViewHolder holder;
        if (null == inView) {
            // inflate the layout from xml
            inView = LayoutInflater.from(context).inflate(R.layout.family_member_list_item, viewGroup, false);
            holder = new MemberViewHolder();
            inView.setTag(holder);

            holder.nameTextView = (TrackedTextView) inView.findViewById(R.id.member_name_text_view);
            holder.photoImageView = (TrackedImageView) inView.findViewById(R.id.member_photo_image_view);
            holder.consentImageView = (TrackedImageView) inView.findViewById(R.id.consent_pending_or_denied_view);
            holder.locationTextView = (TrackedTextView) inView.findViewById(R.id.member_location_text_view);
        } else {
            holder = (MemberViewHolder) inView.getTag();
        }

        Asset asset = assets.get(pos);

        if (asset != null) {
            holder.nameTextView.setText(asset.getConsistentName());
            if (asset.getPhoto() != null) {
                RoundedBitmapDrawable drawable = FinderUtils.getCircularDrawable(context.getResources(), asset.getPhoto());
                holder.photoImageView.setImageDrawable(drawable);
            } else {
                holder.photoImageView.setImageResource(R.drawable.default_icon);
            }

            // Both branches set the visibility of the message and the icon, so a recycled row
            // never carries over another member's consent state.
            if (!asset.isPermittedToLocate()) {
                holder.locationTextView.setText("Phone cannot be located");
                holder.locationTextView.setVisibility(View.VISIBLE);
                holder.consentImageView.setVisibility(View.VISIBLE);
                // Matched by substring, so one string may hold several reason tokens.
                String locateUnavailableReasons = asset.getLocateUnavailableReasons();
                // DENIED is checked before PENDING, so a string containing both shows the declined
                // icon. If neither token is present, the icon image is cleared.
                if (locateUnavailableReasons.contains("DEVICE_HOLDER_PERM_DENIED")) {
                    holder.consentImageView.setImageResource(R.drawable.declined);
                    holder.locationTextView.setVisibility(View.VISIBLE);
                } else if (locateUnavailableReasons.contains("DEVICE_HOLDER_PERM_PENDING")) {
                    holder.consentImageView.setImageResource(R.drawable.ic_needs_action);
                    holder.locationTextView.setVisibility(View.VISIBLE);
                } else {
                    holder.consentImageView.setImageDrawable(null);
                }
            } else {
                holder.consentImageView.setVisibility(View.GONE);
                holder.locationTextView.setVisibility(View.GONE);
                // Clears the message text as well as hiding it.
                holder.locationTextView.setText("");
            }
        }
        return inView;
    }

    public void setList(List<Asset> assets) {
        this.assets = assets;
        notifyDataSetChanged();
    }

    /**
     * Holds the four row views, looked up once when the row is inflated.
     */
    public static class MemberViewHolder {
        public TrackedTextView nameTextView;
        public TrackedTextView locationTextView;
        public TrackedImageView photoImageView;
        public TrackedImageView consentImageView;
    }

    /**
     * Each constant's int value is used as a view-type id, so the values must run from 0 to one
     * less than the number of constants.
     */
    public enum ItemType {
        ITEM_CHILD(0),
        ITEM_ADD_CHILD(1);

        public int value;

        private ItemType(int val) {
            value = val;
        }

        public int getValue() {
            return value;
        }
    }
}
