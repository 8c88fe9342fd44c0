/*
 * Supplies list rows for Asset entries, each showing a name with a formatted phone number below
 * it, or the formatted number alone. getView inflates a new row through createItemView only when
 * the list view passes no row to recycle. bindView then fills the row from the holder stored in
 * its tag, so every row given to bindView must have been built by createItemView. setList swaps
 * the backing list and asks the list view to redraw.
 */
package com.fenlazo.finder.android.core.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.fenlazo.finder.android.core.R;
import com.fenlazo.finder.android.core.model.Asset;
import com.fenlazo.finder.android.core.ui.TrackedTextView;
import com.fenlazo.finder.android.core.util.AddFamilyMemberViewHolder;
import com.fenlazo.finder.android.core.util.Utils;
import com.fenlazo.util.android.FenlaZoApplication;

import java.util.List;

public class AddFamilyMemberListAdapter extends BaseAdapter {

    /**
     * May be null; getCount then reports zero rows and getItem returns null, so the list draws
     * nothing.
     */
    public List<Asset> assets;

    public AddFamilyMemberListAdapter(List<Asset> assets) {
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
        // The row id is simply the position.
        return i;
    }

    @Override
    public Object getItem(int i) {
        if (assets != null) {
            return assets.get(i);
        }
        return null;
    }

    @Override
    public View getView(int i, View inView, ViewGroup viewGroup) {
        View view = inView;
        if (view == null) {
            view = createItemView();
        }
        // Binding runs for new and recycled rows alike, so each branch in bindView sets every view
        // it touches, including visibility. Otherwise a recycled row would keep the previous
        // asset's state.
        bindView(view, i);
        return view;
    }

    public void setList(List<Asset> assets) {
        this.assets = assets;
        notifyDataSetChanged();
    }

    public final void bindView(View view, int pos) {
        final AddFamilyMemberViewHolder viewholder = (AddFamilyMemberViewHolder) view.getTag();
        final Asset asset = assets.get(pos);

        // If the name is blank or matches the phone number, show only the formatted number
        // and hide the separate phone number view so the number is not shown twice.
        String name = asset.getName();
        if (name != null && name.trim().length() > 0 && Utils.nameAndNumberDifferent(asset)) {
            viewholder.nameTextView.setText(name);
            viewholder.phoneTextView.setText(Utils.getFormattedPhoneNumber(asset.getPhoneNumber()));
            viewholder.phoneTextView.setVisibility(View.VISIBLE);
        } else {
            viewholder.nameTextView.setText(Utils.getFormattedPhoneNumber(asset.getPhoneNumber()));
            viewholder.phoneTextView.setVisibility(View.GONE);
        }
        // The row view takes the position as its id, so the id changes whenever the row is
        // recycled for another position.
        view.setId(pos);
    }

    /**
     * Creates the list item view and attaches its view holder
     *
     * @return newly created view
     */
    public final View createItemView() {
        // Inflated with the application context and no parent, so layout params from the XML root
        // are not applied to the row.
        View itemView = LayoutInflater.from(FenlaZoApplication.getAppContext()).inflate(R.layout.add_member_list_item, null);
        final AddFamilyMemberViewHolder viewHolder = new AddFamilyMemberViewHolder();
        viewHolder.nameTextView = (TrackedTextView) itemView.findViewById(R.id.name_text_view);
        viewHolder.phoneTextView = (TrackedTextView) itemView.findViewById(R.id.phone_number);
        itemView.setTag(viewHolder);
        return itemView;
    }

}
