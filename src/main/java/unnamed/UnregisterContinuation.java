/*
 * Turns a Boolean task result into success or failure: true yields a null result, and false throws
 * ApiException with status code 13.
 */
package unnamed;

import androidx.annotation.NonNull;

import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.tasks.Continuation;
import com.google.android.gms.tasks.Task;

/**
 * Fails with an ApiException when the listener was already unregistered.
 */
public final class UnregisterContinuation implements Continuation {
    @Override
    public final Object then(@NonNull Task task) throws Exception {
        // Unboxing throws NullPointerException if the task result is null, and getResult rethrows
        // if the task did not succeed.
        if (((Boolean) task.getResult()).booleanValue()) {
            return null;
        }
        throw new ApiException(new Status(13, "listener already unregistered"));
    }
}
