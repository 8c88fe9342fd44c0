/*
 * Reports that it supports no class; zzb throws IllegalStateException on any call, so callers must
 * check zza first.
 */
package unnamed;

/**
 * Factory that supports no classes.
 */
public final class NoOpMessageInfoFactory implements MessageInfoFactory {

    @Override
    public final MessageInfo zzb(Class<?> cls) {
        throw new IllegalStateException("This should never be called.");
    }

    @Override
    public final boolean zza(Class<?> cls) {
        return false;
    }
}
