/*
 * Map overlay that draws one marker per OverlayItem held in its own list; ItemizedOverlay reads
 * that list back through size and createItem, and the marker is centred on each point by
 * boundCenter.
 */
package com.cydalix.finder.mobile.ui;

import android.graphics.drawable.Drawable;

import com.google.android.maps.ItemizedOverlay;
import com.google.android.maps.OverlayItem;

import java.util.ArrayList;

public class CurrentLocationOverlay extends ItemizedOverlay<OverlayItem> {
    private ArrayList<OverlayItem> m_cOverlays = new ArrayList<OverlayItem>();

    public CurrentLocationOverlay(Drawable cDefaultMarker) {
        super(boundCenter(cDefaultMarker));
    }

    public void addOverlay(OverlayItem cOverlay) {
        m_cOverlays.add(cOverlay);
        // populate has to follow every change so ItemizedOverlay rebuilds its items from the list.
        populate();
    }

    public void clear() {
        m_cOverlays.clear();
        populate();
    }

    @Override
    protected OverlayItem createItem(int miIndex) {
        return m_cOverlays.get(miIndex);
    }

    @Override
    public int size() {
        return m_cOverlays.size();
    }

    @Override
    protected boolean onTap(int miIndex) {
        return super.onTap(miIndex);
    }
}
