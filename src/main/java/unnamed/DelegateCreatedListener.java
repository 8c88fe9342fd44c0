/*
 * Runs once a lifecycle delegate exists: hands it to the helper, applies each
 * PendingLifecycleAction in the list the helper returns from b, then clears that list and passes a
 * null Bundle back to the helper.
 */
package unnamed;

import android.os.Bundle;

import com.google.android.gms.dynamic.DeferredLifecycleHelper;
import com.google.android.gms.dynamic.LifecycleDelegate;
import com.google.android.gms.dynamic.OnDelegateCreatedListener;

import java.util.Iterator;

/**
 * Plays back the stored Deferred lifecycle methods
 */
public final class DelegateCreatedListener implements OnDelegateCreatedListener {

    public final DeferredLifecycleHelper helper;

    public DelegateCreatedListener(DeferredLifecycleHelper deferredLifecycleHelper) {
        this.helper = deferredLifecycleHelper;
    }

    @Override
    public final void onDelegateCreated(LifecycleDelegate lifecycleDelegate) {
        // The delegate reaches the helper before any pending action is applied.
        DeferredLifecycleHelper.a(helper, lifecycleDelegate);
        Iterator it = DeferredLifecycleHelper.b(helper).iterator();
        while (it.hasNext()) {
            ((PendingLifecycleAction) it.next()).apply(DeferredLifecycleHelper.a(helper));
        }
        // Clearing the list keeps the same actions from being applied again on a later callback.
        DeferredLifecycleHelper.b(helper).clear();
        DeferredLifecycleHelper.a(helper, (Bundle) null);
    }
}
