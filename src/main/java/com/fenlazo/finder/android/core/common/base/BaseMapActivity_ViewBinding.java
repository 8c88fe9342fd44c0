/*
 * Copies the map view from a source view into a BaseMapActivity field and clears it again on
 * unbind. The lookup requires the view, so a layout without it fails at bind time, and a second
 * unbind throws.
 */
package com.fenlazo.finder.android.core.common.base;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.fenlazo.finder.android.core.R;
import com.fenlazo.finder.android.core.ui.WMMapView;

public class BaseMapActivity_ViewBinding implements Unbinder {
    public BaseMapActivity target;

    @UiThread
    public BaseMapActivity_ViewBinding(BaseMapActivity target) {
        // Uses the window's decor view as the root, so the lookup searches the whole window.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public BaseMapActivity_ViewBinding(BaseMapActivity target, View source) {
        this.target = target;

        target.mapView = Utils.findRequiredViewAsType(source, R.id.mapView, "field 'mapView'", WMMapView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        BaseMapActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mapView = null;
    }
}
