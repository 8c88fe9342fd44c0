package com.fenlazo.util.proxy;

import java.lang.reflect.Method;

/**
 * Handler that lets one call at a time through to the delegate: calls from other threads wait
 * until the running one has returned.
 */
public class SynchronizingProxy<E> extends TransparentProxy<E> {

    @Override
    public Object invoke(Object proxy, Method m, Object[] args) throws Throwable {
        synchronized (this) {
            try {
                return m.invoke(delegate, args);
            } catch (Exception e) {
                // Rethrows the delegate's own exception rather than the reflection wrapper.
                Throwable cause = e.getCause();
                if (cause != null)
                    throw cause;
                else
                    throw e;
            }
        }
    }
}
