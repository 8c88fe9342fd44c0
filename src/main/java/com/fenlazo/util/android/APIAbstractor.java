package com.fenlazo.util.android;

import android.os.Build;

import com.fenlazo.util.debug.Log;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;

/**
 * Get a proxy for an API class that will reflectively load and wrap an
 * implementation chosen by API level.<br>
 * <br>
 * For example, with the following: <br>
 * <code>
 *     interface Foo {
 *         void doSomething();
 *     }
 *     class FooImplAPI8 implements Foo {
 *         void doSomething() { Log.d("doing sth!"); }
 *     }
 * </code>
 *
 *
 */
public class APIAbstractor<T> implements InvocationHandler {
    
    /**
     * Implementations are named interface simple name + "Impl" + "API" + level, e.g. Foo in
     * com.example gives com.example.FooImplAPI21.
     */
    public static final String API_PREFIX = "API";
    public static final String IMPL_SUFFIX = "Impl";
    
    public T impl = null;
    public Class<T> apiClass;
    public String implPackage;
    
    /**
     * Get an instance of an API, using the package of the class itself as
     * the location to look for implementations.<br>
     * <br>
     * (If your specified class was com.example.examplepkg.ExampleClass,
     * would look for implementation classes named
     * com.example.examplepkg.ExampleClassImplAPINNN, where NNN is a number
     * indicating API level, e.g. ExampleClassImplAPI10.)  
     * 
     * @param iface
     *            The interface to implement.
     * @return An instance of the interface.
     */
    public static <T> T getInstance(final Class<T> iface) {
        String implPkg = iface.getPackage().getName();
        
        Log.d("got IMPL_PACKAGE " + implPkg);
        
        return getInstance(iface, implPkg);
    }
    
    /**
     * Get an instance of an API, and specify the package to look in for
     * implementations.  Implementations must be named "{IFACE}ImplAPI{NN}"
     * where {IFACE} is the name of the interface (class name, no package)
     * and NN is the API level.
     * 
     * @param iface
     *            The interface to implement.
     * @param pkg
     *            The package name to look for {IFACE}ImplAPI{NN}. 
     * @return An instance of the interface.
     */   
    public static <T> T getInstance(final Class<T> iface, final String pkg) {
        APIAbstractor<T> absr = new APIAbstractor<T>(iface, pkg);
        Class<?>[] interfaces = {iface};
        
        // The proxy implements only iface, so every call on it is routed to invoke below.
        return (T) Proxy.newProxyInstance(iface.getClassLoader(),
                interfaces, absr);
    }
    
    /**
     * No class lookup happens here, so a missing implementation shows up only on the first call.
     */
    public APIAbstractor(final Class<T> iface, final String implPkg) {
        apiClass = iface;
        implPackage = implPkg;
        
        // don't load the class yet; it is loaded on first invocation
    }
    
    /**
     * Tries levels from SDK_INT down to 1 and stops at the first class that loads. For example, on
     * level 23 with only ...API21 and ...API8 present, 23 and 22 fail and 21 is used. If none
     * loads, impl stays null.
     */
    public final void findImpl() {
        String implName = implPackage + "." +
        apiClass.getSimpleName() + IMPL_SUFFIX + API_PREFIX;
        
        // Start with this API level and try to find an impl; decrement down
        // until you find one.
        for (int apiLevel = android.os.Build.VERSION.SDK_INT;
                apiLevel > 0 && impl == null; apiLevel--) {
            try {
                loadImpl(implName, apiLevel);
                Log.i("found impl for " + implName + apiLevel);
            } catch (Throwable tw) {
                Log.w("impl for " + implName + apiLevel + " not found " + tw);
            }
        }
    }
    
    public final void loadImpl(final String implName, final int apiLevel)
        throws Exception {  
        
        String impl_base = implName;
        Log.d("loadImpl: impl_base is " + impl_base);
        // The class needs a public no-arg constructor; the cast to T is unchecked here.
        impl =(T) Class.forName(impl_base + apiLevel).newInstance();
    }

    
    @Override
    public Object invoke(final Object proxy, final Method method,
            final Object[] args) {
        
        if (null == impl) {
            // The search runs lazily on first use and runs again on every call for as long as no
            // implementation has been found.
            findImpl();
        }
        
        Object val = null;
        
        if (null != impl) {
            try {
                val = method.invoke(impl, args);
                return val;
            } catch (IllegalAccessException e) {
                // Failures, including exceptions thrown by the implementation, are logged and not
                // rethrown; the caller gets the default value below.
                Log.e("Exception invoking method " + method + ": ", e);
            } catch (IllegalArgumentException e) {
                Log.e("Exception invoking method " + method + ": ", e);
            } catch (InvocationTargetException e) {
                Log.e("Exception invoking method " + method + ": ", e);
            }
        } else {
            Log.w("Could not load impl, dropping invocation");
        }

        Class<?> clazz = method.getReturnType();
        
        // A proxy may not return null for a primitive return type, so a zero or false is boxed
        // instead. void also counts as primitive here; it matches no name and returns null, which
        // is allowed for void.
        if (clazz.isPrimitive()) {
            String ctn = clazz.getCanonicalName();
            
            if (ctn.equals("byte")) {
                val = new Byte((byte) 0);
            } else if (ctn.equals("short")) {
                val = new Short((short) 0);                
            } else if (ctn.equals("int")) {
                val = new Integer(0);
            } else if (ctn.equals("long")) {
                val = new Long(0);                
            } else if (ctn.equals("float")) {
                val = new Float(0);
            } else if (ctn.equals("double")) {
                val = new Double(0);
            } else if (ctn.equals("char")) {
                val = new Character('\0');
            } else if (ctn.equals("boolean")) {
                val = new Boolean(false);
            }
        }
        
        return val;
    }

}
