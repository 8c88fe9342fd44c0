package com.fenlazo.finder.android.core.common.base;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;

import com.fenlazo.finder.android.core.AssetController;
import com.fenlazo.finder.android.core.common.view.slidemenu.SlideMenu;
import com.fenlazo.finder.android.core.model.AccountData;
import com.fenlazo.finder.android.core.model.Asset;
import com.fenlazo.finder.android.core.model.Landmark;
import com.fenlazo.finder.android.core.model.ScheduleCheck;
import com.fenlazo.finder.android.core.ui.FamilyBar;
import com.fenlazo.widget.RootLayout;

import java.util.List;

/**
 * Screen with the side menu: R.layout.base_layout holds the menu, the header with the family bar
 * and the child view that takes the screen's own layout (addChildView). The menu, the header and
 * the data receivers live in BaseActivityDelegate; this class hands the lifecycle on to it.
 * While started, the screen is the listener of AssetController.
 */
public abstract class BaseActivity extends DialogActivity implements SlideMenu.SlideMenuClickListener,
        DataChangeListener, AssetController.AssetUpdateListener {

    public BaseActivityDelegate delegate;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        delegate = new BaseActivityDelegate(this);
        delegate.onCreate(savedInstanceState);
    }

    @Override
    public void onStart() {
        super.onStart();
        delegate.onStart();
        AssetController.setAssetUpdateListener(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        delegate.onResume();
    }

    @Override
    public void onPause() {
        delegate.onPause();
        super.onPause();
    }

    @Override
    public void onStop() {
        delegate.onStop();
        super.onStop();
    }

    @Override
    public void onDestroy() {
        delegate.onDestroy();
        super.onDestroy();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        delegate.onConfigurationChanged();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        delegate.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Menu and Back toggle the side menu (Back only while it is open); the key is then used up.
     */
    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        if (!delegate.onKeyUp(keyCode, event)) {
            return true;
        }
        return super.onKeyUp(keyCode, event);
    }

    public void addChildView(int layoutId) {
        delegate.addChildView(layoutId);
    }

    public void addChildView(View child) {
        delegate.addChildView(child);
    }

    public FamilyBar getFamilyBar() {
        return delegate.getFamilyBar();
    }

    public SlideMenu getSlideMenu() {
        return delegate.getSlideMenu();
    }

    public RootLayout getSideNav() {
        return delegate.getSideNav();
    }

    public void setFooterVisibility(int visibility) {
        delegate.setFooterVisibility(visibility);
    }

    public void logout() {
        delegate.logout();
    }

    /**
     * Called by the delegate when the side menu has closed.
     */
    public void menuClosed() {
    }

    /**
     * Called by the side menu's onboarding bar once every task is done: the menu badge goes.
     */
    public void onOnboardingCompleted() {
        delegate.hidePickle();
    }

    @Override
    public void onSlideMenuClicked(int itemId) {
        delegate.onSlideMenuClicked(itemId);
    }

    @Override
    public void onSlideMenuVisibilityChanged(boolean visible) {
        delegate.onSlideMenuVisibilityChanged(visible);
    }

    @Override
    public void onLandmarksUpdated(List<Landmark> landmarks) {
    }

    @Override
    public void onScheduleChecksUpdated(List<ScheduleCheck> scheduleChecks) {
    }

    @Override
    public void onHistoryUpdated() {
    }

    @Override
    public void onAccountDataUpdated(AccountData accountData) {
    }

    /**
     * New assets are shown in the family bar.
     */
    @Override
    public void onAssetsUpdated(List<Asset> assets) {
        delegate.getFamilyBar();
    }

    @Override
    public void onAssetUpdateFailure(Exception exception) {
    }
}
