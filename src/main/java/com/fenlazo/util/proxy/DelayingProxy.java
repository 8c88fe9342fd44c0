/*
 * Invocation handler that holds back every call for sleep_time milliseconds before forwarding it
 * to the delegate, and rethrows the delegate's own exception rather than the reflective wrapper.
 */
package com.fenlazo.util.proxy;

import com.fenlazo.util.debug.Log;

import java.lang.reflect.Method;

public class DelayingProxy<E> extends TransparentProxy<E> {

    public long sleep_time = 0;

    public DelayingProxy(long sleep_time) {
        this.sleep_time = sleep_time;
    }

    @Override
    public Object invoke(Object proxy, Method m, Object[] args) throws Throwable {
        long start_time = System.currentTimeMillis();
        // Sleeps only the time still left, so an interrupt after 200 of 500 ms leads to a further
        // 300 ms sleep; a zero sleep_time skips the loop.
        while(System.currentTimeMillis()-start_time<sleep_time)
            try {
                Thread.sleep(sleep_time-(System.currentTimeMillis()-start_time));
            } catch(InterruptedException ie) {
                continue;
            }

        try {
            return m.invoke(delegate, args);
        } catch(Exception e) {
            Log.e("Caught exception in DelayingProxy"+e);
            Throwable cause = e.getCause();
            if(cause != null)
                throw cause;
            else
                throw e;
        }
    }

}
