/*
 * Callback the upgrading page invokes when its upgrade button is tapped.
 */
package com.fenlazo.finder.android.ui.learnmore;

public interface UpgradeButtonListener {
    void onUpgradeButtonClicked();
}
