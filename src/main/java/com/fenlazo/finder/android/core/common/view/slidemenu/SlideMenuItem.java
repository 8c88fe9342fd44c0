package com.fenlazo.finder.android.core.common.view.slidemenu;

/**
 * One row of the side menu: the id reported when it is clicked, its icon and its title.
 */
public class SlideMenuItem {
    public int itemId;
    public int iconResId;
    public String title;

    public SlideMenuItem(int itemId, int iconResId, String title) {
        this.itemId = itemId;
        this.iconResId = iconResId;
        this.title = title;
    }
}
