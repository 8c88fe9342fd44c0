/*
 * Builds executors whose settings callers cannot change: a plain executor service and a scheduled
 * one, each limited to a single thread.
 */
package unnamed;

import com.google.android.gms.internal.cloudmessaging.zzb;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * Executor factory for cloud messaging.
 */
public final class CloudMessagingExecutorFactory implements zzb {

    @Override
    public final ExecutorService zza(ThreadFactory thread, int n) {
        // One core and one maximum thread with an unbounded FIFO queue, so tasks run one at a time
        // in submission order; the int argument is ignored.
        ThreadPoolExecutor threadPoolExecutor = new ThreadPoolExecutor(1, 1,
                60L, TimeUnit.SECONDS,
                new LinkedBlockingQueue(), thread);
        // Lets the idle thread end after 60 seconds; the next task starts a new thread from the
        // given factory.
        threadPoolExecutor.allowCoreThreadTimeOut(true);
        return Executors.unconfigurableExecutorService(threadPoolExecutor);
    }

    @Override
    public final ScheduledExecutorService zza(int n, ThreadFactory thread, int i) {
        // Both int arguments are ignored; the pool always has exactly one core thread.
        return Executors.unconfigurableScheduledExecutorService(Executors.newScheduledThreadPool(1, thread));
    }
}
