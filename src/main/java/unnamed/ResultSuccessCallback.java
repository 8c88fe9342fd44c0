/*
 * After the base callback handles the Bundle, passes null to the stored task's zze method.
 */
package unnamed;

import android.os.Bundle;
import android.os.RemoteException;

import com.google.android.play.core.tasks.zzi;

public final class ResultSuccessCallback extends TaskCallback {
    public ResultSuccessCallback(RequestManager requestManager, zzi task) {
        super(requestManager, task);
    }

    @Override
    public final void zzd(Bundle bundle) throws RemoteException {
        // The base handling runs first, before the task is touched.
        super.zzd(bundle);
        this.task.zze(null);
    }
}
