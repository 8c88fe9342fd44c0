/*
 * Wraps a supplier so its value is computed at most once using double-checked locking; later calls
 * return the cached value and the wrapped supplier is released.
 */
package unnamed;

import com.google.android.gms.internal.measurement.zzeb;
import com.google.android.gms.internal.measurement.zzec;

import org.checkerframework.checker.nullness.compatqual.NullableDecl;

public final class MemoizingSupplier<T> implements zzec<T> {
    public volatile zzec<T> delegate;
    @NullableDecl
    public T value;
    /**
     * The volatile write after value is set makes value visible to threads that read initialized
     * as true without taking the lock.
     */
    public volatile boolean initialized;

    public MemoizingSupplier(zzec<T> delegate) {
        this.delegate = (zzec) zzeb.zza(delegate);
    }

    public String toString() {
        Object obj = this.delegate;
        StringBuilder stringBuilder = new StringBuilder();
        if (obj == null) {
            String valueOf = String.valueOf(this.value);
            stringBuilder.append("<supplier that returned ");
            stringBuilder.append(valueOf);
            stringBuilder.append(">");
            obj = stringBuilder.toString();
        }
        String valueOf = String.valueOf(obj);
        StringBuilder stringBuilder2 = new StringBuilder();
        stringBuilder2.append("Suppliers.memoize(");
        stringBuilder2.append(valueOf);
        stringBuilder2.append(")");
        return stringBuilder2.toString();
    }

    @Override
    public final T zza() {
        if (!this.initialized) {
            synchronized (this) {
                // Checked again under the lock so two threads that both passed the first check do
                // not both call the delegate.
                if (!this.initialized) {
                    T computed = this.delegate.zza();
                    this.value = computed;
                    this.initialized = true;
                    // Dropping the delegate lets it be collected; toString then shows the cached
                    // value instead.
                    this.delegate = null;
                    return computed;
                }
            }
        }
        return this.value;
    }
}
