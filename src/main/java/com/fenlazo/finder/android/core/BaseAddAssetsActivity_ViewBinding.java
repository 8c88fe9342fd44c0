/*
 * Binds views from the asset-adding screen's layout into BaseAddAssetsActivity's fields, and sends
 * taps on the locate button to locateButtonOnClicked. The constructors look up each view by id as
 * required and cast it, so a layout without one of these ids fails while binding. unbind clears
 * those fields and detaches the click listener, and it may run only once per binding.
 */
package com.fenlazo.finder.android.core;

import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.fenlazo.finder.android.core.ui.TrackedButton;

/**
 * BaseAddAssetsActivity bindings
 */
public class BaseAddAssetsActivity_ViewBinding implements Unbinder {
    
    /**
     * Set to null by unbind, which is how a second unbind call is detected.
     */
    public BaseAddAssetsActivity activity;
    /**
     * Kept apart from the activity's locateButton field because unbind clears that field but still
     * needs the view to remove its listener.
     */
    public View locateButtonView;

    @UiThread
    public BaseAddAssetsActivity_ViewBinding(BaseAddAssetsActivity activity) {
        // Uses the window's decor view as the root, so ids are searched across the whole activity
        // layout.
        this(activity, activity.getWindow().getDecorView());
    }

    @UiThread
    public BaseAddAssetsActivity_ViewBinding(BaseAddAssetsActivity activity, View view) {
        this.activity = activity;
        activity.assetListView = Utils.findRequiredViewAsType(view, R.id.list_assets, "field 'assetListView'", ListView.class);
        activity.mProgressView = Utils.findRequiredViewAsType(view, R.id.sending_request, "field 'mProgressView'", RelativeLayout.class);
        activity.mDoneParentShadow = Utils.findRequiredView(view, R.id.done_button_parent_shadow, "field 'mDoneParentShadow'");
        View locateButton = Utils.findRequiredView(view, R.id.locate_button, "field 'locateButton' and method 'locateButtonOnClicked'");
        activity.locateButton = Utils.castView(locateButton, R.id.locate_button, "field 'locateButton'", TrackedButton.class);
        locateButtonView = locateButton;
        // The debouncing listener ignores a repeat click that arrives right after one it has just
        // handled, so quick double taps start one locate action.
        locateButton.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                activity.locateButtonOnClicked();
            }
        });
    }

    @CallSuper
    @Override
    public void unbind() {
        BaseAddAssetsActivity boundActivity = this.activity;
        if (boundActivity == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // Cleared before the fields, so any repeat call throws instead of touching released views.
        this.activity = null;

        boundActivity.assetListView = null;
        boundActivity.mProgressView = null;
        boundActivity.mDoneParentShadow = null;
        boundActivity.locateButton = null;

        locateButtonView.setOnClickListener(null);
        locateButtonView = null;
    }
}
