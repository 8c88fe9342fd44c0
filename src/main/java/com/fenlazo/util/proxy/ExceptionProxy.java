/*
 * Invocation handler that injects failures. On each call it draws a random number, and when that
 * falls below errorRate it throws a fresh instance of one of the called method's declared
 * exception types instead of calling the delegate. Methods that declare no exceptions always reach
 * the delegate. Any exception the delegate throws is rethrown unwrapped.
 */
package com.fenlazo.util.proxy;

import android.widget.Toast;

import com.fenlazo.util.android.FenlaZoApplication;
import com.fenlazo.util.android.Toaster;
import com.fenlazo.util.debug.Log;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Random;

public class ExceptionProxy<E> extends TransparentProxy<E> {

    public Random random = new Random();
    public float errorRate = 0.00f;

    public ExceptionProxy(float errorRate) {
        this.errorRate = errorRate;
    }

    public void getAndThrowException(Method m) throws Throwable {
        Throwable t = null;

        Class<?> exTypes[] = m.getExceptionTypes();

        if (exTypes == null || exTypes.length == 0) {
            return;
        }

        // Each declared type has an equal chance, and the instance is made through its no-argument
        // constructor.
        int exTypeIndex = random.nextInt(exTypes.length);

        t = (Throwable) exTypes[exTypeIndex].newInstance();

        Log.dw("CAUSING EXCEPTION " + t.getClass().getName() + ": "
                + t.getMessage());
        Toaster.makeText(
                FenlaZoApplication.getAppContext(),
                "throwing exception: " + t.getClass().getName() + ": "
                        + t.getMessage(), Toast.LENGTH_LONG);

        if (t != null)
            throw t;
    }

    @Override
    public Object invoke(Object proxy, Method m, Object[] args)
            throws Throwable {

        if (shouldThrowException(m, args)) {
            Class<?>[] exTypes = m.getExceptionTypes();
            if (exTypes != null && exTypes.length != 0) {
                // Ok, method can throw exception
                getAndThrowException(m);
            }

        }
        try {
            return m.invoke(delegate, args);
        } catch (InvocationTargetException e) {
            throw e.getCause();
        }
    }

    /**
     * nextFloat returns a value in [0, 1), so an errorRate of 0 never triggers and 1 always does;
     * args is not used here.
     */
    public boolean shouldThrowException(Method m, Object[] args) {
        return random.nextFloat() < errorRate;
    }
}
