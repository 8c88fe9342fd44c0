/*
 * Relays activation and deactivation from the maps service to a LocationSource, wrapping the given
 * callback in a new LocationChangedForwarder on each activate.
 */
package unnamed;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.LocationSource;
import com.google.android.gms.maps.internal.zzaj;
import com.google.android.gms.maps.internal.zzj;

/**
 * Stub that forwards activation and deactivation to a LocationSource.
 */
public final class LocationSourceStub extends zzj {

    public final LocationSource source;

    /**
     * The map argument is not kept; only the source is stored.
     */
    public LocationSourceStub(final GoogleMap map, final LocationSource source) {
        this.source = source;
    }

    @Override
    public final void activate(final zzaj loc) {
        final LocationChangedForwarder listener = new LocationChangedForwarder(this, loc);
        source.activate(listener);
    }

    @Override
    public final void deactivate() {
        source.deactivate();
    }

}
