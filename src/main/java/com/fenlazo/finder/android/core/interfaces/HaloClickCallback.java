package com.fenlazo.finder.android.core.interfaces;

/**
 * Told by WMMapView when the user taps the halo (accuracy circle) of an asset other than the
 * current one.
 */
public interface HaloClickCallback {

    void onHaloClickListener(long assetId);
}
