/*
 * Supplies a scheduled executor backed by one core thread, wrapped so callers cannot reconfigure
 * it.
 */
package unnamed;

import com.google.android.gms.common.providers.PooledExecutorsProvider;
import com.google.android.gms.internal.common.zzh;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;

/**
 * SCH THREAD POOL executor with a single thread
 */
public final class SingleThreadScheduledExecutorFactory implements PooledExecutorsProvider.PooledExecutorFactory {

    @Override
    public final ScheduledExecutorService newSingleThreadScheduledExecutor() {
        // Runs before the pool is created; its return value, if any, is discarded.
        zzh.zza();
        return Executors.unconfigurableScheduledExecutorService(Executors.newScheduledThreadPool(1));
    }
}
