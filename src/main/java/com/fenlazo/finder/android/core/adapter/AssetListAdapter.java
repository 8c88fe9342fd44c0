/*
 * Supplies checkable rows for Asset entries, each with a round photo or a default icon, the
 * asset's name and a check box. getView inflates a row only when none is recycled, stores a
 * ViewHolder in the row's tag and then fills it. The check box is ticked when selectedAssets
 * contains the asset, so selection follows that list's equality checks. setList replaces both
 * lists together and triggers a redraw; selectedAssets is first assigned there, so getView expects
 * setList to have been called.
 */
package com.fenlazo.finder.android.core.adapter;

import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;

import androidx.core.graphics.drawable.RoundedBitmapDrawable;

import com.fenlazo.finder.android.core.R;
import com.fenlazo.finder.android.core.model.Asset;
import com.fenlazo.finder.android.core.ui.TrackedImageView;
import com.fenlazo.finder.android.core.ui.TrackedTextView;
import com.fenlazo.finder.android.core.util.FinderUtils;
import com.fenlazo.util.android.FenlaZoApplication;

import java.util.List;

/**
 *  Adapter that display list of assets
 */
public class AssetListAdapter extends ArrayAdapter<Asset> {

    /**
     * Held apart from the list given to the ArrayAdapter superclass. getCount, getItem and getView
     * read only this field, so setList changes what is shown without touching the superclass list.
     */
    public List<Asset> assets;
    public List<Asset> selectedAssets;

    /**
     * Caches the three child views of a row so that rebinding skips findViewById. The static
     * accessors only read or write the matching field, and each setter returns the value it
     * stored.
     */
    public static class ViewHolder {
        public TrackedImageView photoView;
        public TrackedTextView nameView;
        public CheckBox checkBox;

        public static TrackedImageView getPhotoView(ViewHolder viewHolder) {
            return viewHolder.photoView;
        }

        public static TrackedTextView getNameView(ViewHolder viewHolder) {
            return viewHolder.nameView;
        }

        public static CheckBox getCheckBox(ViewHolder viewHolder) {
            return viewHolder.checkBox;
        }

        public static TrackedImageView setPhotoView(ViewHolder viewHolder, TrackedImageView photoView) {
            viewHolder.photoView = photoView;
            return photoView;
        }

        public static TrackedTextView setNameView(ViewHolder viewHolder, TrackedTextView nameView) {
            viewHolder.nameView = nameView;
            return nameView;
        }

        public static CheckBox setCheckBox(ViewHolder viewHolder, CheckBox checkBox) {
            viewHolder.checkBox = checkBox;
            return checkBox;
        }
    }

    public AssetListAdapter(List<Asset> assets) {
        super(FenlaZoApplication.getAppContext(), R.layout.my_family_list_item, assets);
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
    public long getItemId(int i) {
        // Every row reports id 0.
        return 0;
    }

    @Override
    public Asset getItem(int i) {
        // A position at or past the end of the list gives null instead of throwing.
        if (assets != null && assets.size() > i) {
            return assets.get(i);
        }
        return null;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        Asset asset = assets.get(position);
        if (asset != null) {
            ViewHolder viewHolder;

            if (view == null) {
                view = LayoutInflater.from(getContext()).inflate(R.layout.my_family_list_item, parent, false);
                viewHolder = new ViewHolder();
                ViewHolder.setPhotoView(viewHolder, (TrackedImageView) view.findViewById(R.id.signup_photo));
                ViewHolder.setNameView(viewHolder, (TrackedTextView) view.findViewById(R.id.name_or_number));
                ViewHolder.setCheckBox(viewHolder, (CheckBox) view.findViewById(R.id.signup_check));
                view.setTag(viewHolder);
            }

            // Read back from the tag on every call, so the new-row and recycled-row paths carry on
            // with the same holder.
            viewHolder = (ViewHolder) view.getTag();

            if (asset.getPhoto() != null) {
                Bitmap photo = asset.getPhoto();
                // The corner radius is half the shorter side, which gives a circle for a square
                // photo and a pill shape otherwise. For a 200 by 120 bitmap the radius is 60.
                RoundedBitmapDrawable conPic = FinderUtils.getRoundedCornerDrawable(getContext().getResources(), photo, Math.min(photo.getWidth(), photo.getHeight()) / 2.0F);
                ViewHolder.getPhotoView(viewHolder).setImageDrawable(conPic);
            } else {
                ViewHolder.getPhotoView(viewHolder).setImageResource(R.drawable.default_icon);
            }

            ViewHolder.getNameView(viewHolder).setText(asset.getName());
            // The checked state is set on every bind, so a recycled row never keeps the tick from
            // its previous asset.
            ViewHolder.getCheckBox(viewHolder).setChecked(selectedAssets.contains(asset));
        } else {
            // A null entry yields no row view at all.
            view = null;
        }
        return view;
    }

    public void setList(List<Asset> assets, List<Asset> selectedAssets) {
        this.assets = assets;
        this.selectedAssets = selectedAssets;
        notifyDataSetChanged();
    }
}
