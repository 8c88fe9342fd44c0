/*
 * Holds an interceptor for a client; when a() runs, it calls setEventInterceptor on the object
 * that zzag.c returns for that client.
 */
package unnamed;

import android.os.RemoteException;

import com.google.android.gms.internal.measurement.zzag;

public final class SetEventInterceptorTask extends zzag.b {
    public final zzag client;
    public final zzag.a_2 interceptor;

    public SetEventInterceptorTask(zzag client, zzag.a_2 interceptor) {
        // The superclass is an inner class of zzag, so client supplies the enclosing instance.
        client.super();
        this.client = client;
        this.interceptor = interceptor;
    }

    @Override
    public final void a() throws RemoteException {
        zzag.c(this.client).setEventInterceptor(this.interceptor);
    }
}
