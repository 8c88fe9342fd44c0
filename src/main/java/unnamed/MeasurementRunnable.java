/*
 * Captures a zza instance and a time value, then passes both to a static zza method when run.
 */
package unnamed;

import com.google.android.gms.measurement.internal.zza;

public final class MeasurementRunnable implements Runnable {
    public final zza source;
    public final long time;

    public MeasurementRunnable(zza source, long time) {
        this.source = source;
        this.time = time;
    }

    @Override
    public final void run() {
        zza.a(this.source, this.time);
    }
}
