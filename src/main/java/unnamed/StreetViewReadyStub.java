package unnamed;

import android.os.RemoteException;

import com.google.android.gms.maps.OnStreetViewPanoramaReadyCallback;
import com.google.android.gms.maps.StreetViewPanorama;
import com.google.android.gms.maps.internal.IStreetViewPanoramaDelegate;
import com.google.android.gms.maps.internal.zzbq;

/**
 * Wraps the received panorama delegate and passes it to the ready callback.
 */

public final class StreetViewReadyStub extends zzbq {

    public final OnStreetViewPanoramaReadyCallback callback;

    public StreetViewReadyStub(StreetViewOwner owner, OnStreetViewPanoramaReadyCallback callback) {
        // Hold the callback
        this.callback = callback;
    }

    /**
     * Each call wraps the delegate in a new StreetViewPanorama before passing it on, so two calls
     * give the callback two distinct objects.
     */
    @Override
    public final void zzb(IStreetViewPanoramaDelegate delegate) throws RemoteException {
        // notify the user of delegate
        this.callback.onStreetViewPanoramaReady(new StreetViewPanorama(delegate));
    }
}
