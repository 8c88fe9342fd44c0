/*
 * Base for the invocation handlers in this package: a subclass supplies invoke and forwards calls
 * to the delegate field. The add methods wrap an object in a java.lang.reflect.Proxy that
 * implements only the given interface. Each overload sets the handler's delegate to the original
 * object and returns the new proxy, so the caller must use the returned value in place of the
 * original. The result is itself an instance of the interface, so it can be passed to add again to
 * stack handlers.
 */
package com.fenlazo.util.proxy;

import com.fenlazo.util.java.TypeReference;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;

public abstract class TransparentProxy<E> implements InvocationHandler {

    public E delegate;

    public void setDelegate(E delegate) {
        this.delegate = delegate;
    }

    @Override
    public abstract Object invoke(Object proxy, Method m, Object[] args)
        throws Throwable;

    public static <T> T add(T rc, Class<T> iface,
        Class<? extends TransparentProxy<T>> proxyClass)
        throws ClassNotFoundException, LinkageError,
        ExceptionInInitializerError, IllegalAccessException,
        InstantiationException {
        // Class.newInstance needs an accessible no-argument constructor. This overload therefore
        // fits LoggingProxy but not DelayingProxy, whose only constructor takes the delay.
        TransparentProxy<T> ti = proxyClass.newInstance();
        ti.setDelegate(rc);

        rc = (T) Proxy.newProxyInstance(iface.getClassLoader(),
            (new Class[] { iface }), ti);
        return rc;
    }

    @SuppressWarnings("unchecked")
    public static <T> T add(T rc, Class<T> iface,
        TypeReference<? extends TransparentProxy<T>> proxyClass)
        throws ClassNotFoundException, LinkageError,
        ExceptionInInitializerError, IllegalAccessException,
        InstantiationException, NoSuchMethodException,
        InvocationTargetException {
        TransparentProxy<T> ti = proxyClass.newInstance();
        ti.setDelegate(rc);

        rc = (T) Proxy.newProxyInstance(iface.getClassLoader(),
            (new Class[] { iface }), ti);
        return rc;
    }
    
    public static <T> T add(T rc, Class<T> iface,
            TransparentProxy<T> ti)
            throws ClassNotFoundException, LinkageError,
            ExceptionInInitializerError, IllegalAccessException,
            InstantiationException {
        ti.setDelegate(rc);

        rc = (T) Proxy.newProxyInstance(iface.getClassLoader(),
            (new Class[] { iface }), ti);
        return rc;
    }
}
