/*
 * Turns a list of SlideMenuItem into menu rows. getView inflates menu_list_item only when no
 * recycled row is given. It caches the row's icon and title views in a MenuItemViewHolder stored
 * as the row's tag, then fills them from the item at that position. The holder also keeps the
 * item's itemId, which SlideMenu's click listener reads back from the tag.
 */
package com.fenlazo.finder.android.core.common.view.slidemenu;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenlazo.finder.android.core.R;
import com.fenlazo.finder.android.core.ui.TrackedImageView;
import com.fenlazo.finder.android.core.ui.TrackedTextView;
import com.fenlazo.util.android.FenlaZoApplication;

import java.util.List;

/**
 * The adapter of the Menu
 */
public class MenuAdapter extends BaseAdapter {
    /**
     * Built from the application context rather than the parent's context, so inflation does not
     * depend on the hosting screen.
     */
    public final LayoutInflater inflater 
        = LayoutInflater.from(FenlaZoApplication.getAppContext());
    public List<SlideMenuItem> items = null;

    public MenuAdapter(List<SlideMenuItem> items) {
        this.items = items;
    }

    @Override
    public int getCount() {
        // A null list is treated as empty, giving zero rows.
        return items == null ? 0 : items.size();
    }

    @Override
    public Object getItem(int position) {
        // Positions are not mapped to items here; row data is reached through the view's holder
        // tag instead.
        return null;
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0, so the id handed to item-click listeners carries no information.
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View vi = convertView;
        SlideMenuItem item = items.get(position);
        MenuItemViewHolder holder;
        
        // Only freshly inflated rows get a new holder; recycled rows reuse the holder already
        // stored in their tag.
        if (convertView == null) {
            vi = inflater.inflate(R.layout.menu_list_item, parent, false);
            
            holder = new MenuItemViewHolder();
            holder.iconView = (TrackedImageView) vi.findViewById(R.id.imgIcon);
            holder.titleView = (TrackedTextView) vi.findViewById(R.id.txtTitle);
            vi.setTag(holder);
        } else {
            holder = (MenuItemViewHolder) vi.getTag();
        }
        
        holder.iconView.setImageResource(item.iconResId);
        // Stored so that a click on this row maps back to the menu item's id rather than to its
        // list position.
        holder.menuIndex = item.itemId;
        holder.titleView.setText(item.title);
        // The description uses a 1-based position: the third of five rows is described with its
        // title, 3 and 5.
        String messageContentDescription = holder.iconView.getContext().getString(R.string.navigation_item_cont_desc,
               item.title, position+1, getCount());
        holder.titleView.setContentDescription(messageContentDescription);
        return vi;
    }
    
    public static class MenuItemViewHolder {
        public int menuIndex;
        public TextView titleView;
        public ImageView iconView;
    }
}
