package com.fenlazo.finder.android.core.common.base;

import android.os.Bundle;

import com.fenlazo.finder.android.core.ui.WMMapView;

/**
 * Base of the screens that show a map. BaseMapActivity_ViewBinding binds mapView; each screen
 * creates it (mapView.onCreate) once its layout is in place, and this class hands the rest of the
 * activity's life on to it, as a map view needs.
 */
public abstract class BaseMapActivity extends BaseActivity {

    public WMMapView mapView;

    @Override
    public void onStart() {
        super.onStart();
        if (mapView != null) {
            mapView.onStart();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (mapView != null) {
            mapView.onResume();
        }
    }

    @Override
    public void onPause() {
        if (mapView != null) {
            mapView.onPause();
        }
        super.onPause();
    }

    @Override
    public void onStop() {
        if (mapView != null) {
            mapView.onStop();
        }
        super.onStop();
    }

    @Override
    public void onDestroy() {
        // Before super, which takes the view tree apart.
        if (mapView != null) {
            mapView.onDestroy();
        }
        super.onDestroy();
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        if (mapView != null) {
            mapView.onLowMemory();
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (mapView != null) {
            mapView.onSaveInstanceState(outState);
        }
    }
}
