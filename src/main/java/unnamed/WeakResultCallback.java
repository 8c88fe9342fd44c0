package unnamed;

import androidx.annotation.BinderThread;

import com.google.android.gms.common.api.internal.zaaw;
import com.google.android.gms.signin.internal.zac;
import com.google.android.gms.signin.internal.zak;

import java.lang.ref.WeakReference;

/**
 * Holds the client weakly and hands the sign-in response to it while it is still alive.
 */
public final class WeakResultCallback extends zac {
    /**
     * Weak so that this callback, which may outlive the client, does not keep the client
     * reachable.
     */
    public final WeakReference<zaaw> callbackRef;

    public WeakResultCallback(zaaw callback) {
        this.callbackRef = new WeakReference(callback);
    }

    @Override
    @BinderThread
    public final void zab(zak signInResponse) {
        zaaw callback = this.callbackRef.get();

        // Once the client is collected, the response is dropped without notice.
        if (callback != null) {
            zaaw.c(callback).a(new SignInResponseTask(this, callback, callback, signInResponse));
        }
    }
}
