/*
 * A side menu view that inflates menu_view into itself, binds its list and title image with
 * ButterKnife, and passes list clicks on to a SlideMenuClickListener. setMenuItems installs a new
 * MenuAdapter together with the shared item click listener. A click reports the menuIndex held in
 * the clicked row's holder tag, not the row's position. Every constructor inflates the layout
 * except in edit mode, so in the layout editor the bound fields stay null.
 */
package com.fenlazo.finder.android.core.common.view.slidemenu;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.accessibility.AccessibilityEvent;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.fenlazo.finder.android.core.R;
import com.fenlazo.finder.android.core.ui.TrackedImageView;
import com.fenlazo.util.android.FenlaZoApplication;

import java.util.List;

public class SlideMenu extends RelativeLayout {
    @BindView(R.id.menu) public ListView mMenuListView;
    @BindView(R.id.side_menu_title) public TrackedImageView menuTitle;
    
    /**
     * Null until setOnClickListener is called; clicks arriving before then are dropped.
     */
    public SlideMenuClickListener clickListener;

    public interface SlideMenuClickListener {
        public void onSlideMenuVisibilityChanged(boolean visible);
        public void onSlideMenuClicked(int itemId);
    }
    
    /**
     * The no-argument and AttributeSet-only constructors fall back to the application context.
     */
    public SlideMenu() {
        super(FenlaZoApplication.getAppContext());
        if (!isInEditMode())
            inflateLayout();
    }

    public SlideMenu(Context context) {
        super(context);
        if (!isInEditMode())
            inflateLayout();
    }

    public SlideMenu(AttributeSet attrs) {
        super(FenlaZoApplication.getAppContext(), attrs);
        if (!isInEditMode())
            inflateLayout();
    }

    public SlideMenu(Context context, AttributeSet attrs) {
        super(context, attrs);
        if (!isInEditMode())
            inflateLayout();
    }
    
    /**
     * Moves accessibility focus to the title image, not to a list row.
     */
    public void focusFirstItem() {
        menuTitle.sendAccessibilityEvent(AccessibilityEvent.TYPE_VIEW_FOCUSED);
    }
    
    public void setMenuItems(List<SlideMenuItem> items) {
        MenuAdapter adapter = new MenuAdapter(items);
        mMenuListView.setAdapter(adapter);
        mMenuListView.setOnItemClickListener(itemClickListener);
    }
    
    /**
     * Takes the menu's own listener type, so it overloads View.setOnClickListener rather than
     * replacing it.
     */
    public void setOnClickListener(SlideMenuClickListener listener) {
        this.clickListener = listener;
    }
    
    /**
     * Attaches menu_view under this view and binds the annotated fields. setMenuItems and
     * focusFirstItem use those fields, so this must have run first.
     */
    public final void inflateLayout() {
        final LayoutInflater inflater = LayoutInflater.from(getContext());
        final View v = inflater.inflate(R.layout.menu_view, this, true);
        ButterKnife.bind(this, v);
    }

    public AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {

        @Override
        public void onItemClick(AdapterView<?> parent,
                                View view,
                                int position,
                                long id) {
            // Rows without a holder tag are ignored; MenuAdapter sets that tag on each row it
            // builds.
            if (clickListener != null && view.getTag() != null) {
                clickListener.onSlideMenuClicked(((MenuAdapter.MenuItemViewHolder) view.getTag()).menuIndex);
            }
        }
    };

}
