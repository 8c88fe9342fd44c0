/*
 * Ignores both throwables, so nothing is ever recorded as suppressed.
 */
package unnamed;

public final class NoOpThrowableHandler extends ThrowableSuppressor {
    @Override
    public final void suppress(Throwable throwable, Throwable suppressed) {
    }
}
