/*
 * Captures an uploader, a transport context and an attempt number so a SynchronizationGuard can
 * run the upload step as its critical section. execute passes all three to a static Uploader
 * method and returns its result unchanged.
 */
package unnamed;

import com.google.android.datatransport.runtime.TransportContext;
import com.google.android.datatransport.runtime.scheduling.jobscheduling.Uploader;
import com.google.android.datatransport.runtime.synchronization.SynchronizationGuard;

/**
 * Critical section that runs the uploader for a transport context.
 */
public final class UploadCriticalSection implements SynchronizationGuard.CriticalSection {

    public final Uploader uploader;
    public final TransportContext transportContext;
    /**
     * Passed through unchanged to the uploader call on each execute.
     */
    public final int attemptNumber;

    public UploadCriticalSection(Uploader uploader, TransportContext transportContext,
                          int attemptNumber) {
        this.uploader = uploader;
        this.transportContext = transportContext;
        this.attemptNumber = attemptNumber;
    }

    /**
     * Each call builds a new instance with its own captured values, so sections for different
     * contexts or attempts never share state.
     */
    public static SynchronizationGuard.CriticalSection create(
            Uploader uploader, TransportContext transportContext, int attemptNumber) {
        return new UploadCriticalSection(uploader, transportContext, attemptNumber);
    }

    @Override
    public Object execute() {
        return Uploader.a(uploader, transportContext, attemptNumber);
    }
}
