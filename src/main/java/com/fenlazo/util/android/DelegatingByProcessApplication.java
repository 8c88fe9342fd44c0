package com.fenlazo.util.android;

import android.app.Application;
import android.content.Context;
import android.content.res.Configuration;

import com.fenlazo.util.debug.Log;

import java.io.FileInputStream;
import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Map;

/**
 * Application that chooses one delegate Application class per process and forwards its lifecycle
 * calls to that delegate. The process name is read from /proc, and the part after ':' is the key
 * into the delegates map.
 */
public class DelegatingByProcessApplication extends Application {
    public static final String DEFAULT_KEY = "DEFAULT";

    public Map<String, Class<? extends Application>> delegates;
    public Application delegate;

    /**
     * The delegate is built here, before the system calls attachBaseContext, so it exists by the
     * time it must be attached. If neither the process key nor DEFAULT_KEY maps to a class, this
     * throws and the process cannot start. Each class needs an accessible no-arg constructor.
     */
    public DelegatingByProcessApplication(Map<String, Class<? extends Application>> delegates) {
        String processName = _getProcessName();
        String key;
        if (processName == null) {
            key = DEFAULT_KEY;
        } else {
            // Only the first ':' splits, so "app:sync:x" gives the key "sync:x".
            int index = processName.indexOf(':');
            if (index == -1) {
                // The main process has no ':' suffix, so its entry must be stored under the empty
                // key. An empty cmdline read also ends up here.
                key = "";
            } else {
                key = processName.substring(index + 1);
            }
        }
        Class<? extends Application> clazz = delegates.get(key);
        if (clazz == null) {
            clazz = delegates.get(DEFAULT_KEY);
        }

        Log.i("Process: " + processName + " Key: " + key + " Class: " + clazz);
        if (clazz == null) {
            Log.e("Could not find application class for " + processName);
            throw new RuntimeException("Could not find subapplication for " + processName);
        } else {
            try {
                delegate = clazz.newInstance();
            } catch (InstantiationException e) {
                throw new RuntimeException("subApplication not created", e);
            } catch (IllegalAccessException e) {
                throw new RuntimeException("subApplication not created", e);
            }
        }
    }

    /**
     * Application.attach is not public, so it is called reflectively to give the delegate its base
     * context. Every reflective failure is logged and then rethrown as a single RuntimeException
     * with no cause attached, so the details appear only in the log.
     */
    public static void initializeApplication(Context context, Application delegate) {
        boolean attached = false;
        try {
            Method attachMethod = Application.class.getDeclaredMethod("attach", Context.class);
            attachMethod.setAccessible(true);
            attachMethod.invoke(delegate, context);
            attached = true;
        } catch (NoSuchMethodException e) {
            Log.e("Error attaching subApplication", e);
        } catch (SecurityException e) {
            Log.e("Error attaching subApplication", e);
        } catch (IllegalAccessException e) {
            Log.e("Error attaching subApplication", e);
        } catch (IllegalArgumentException e) {
            Log.e("Error attaching subApplication", e);
        } catch (InvocationTargetException e) {
            Log.e("Error attaching subApplication", e);
        }
        if (!attached) throw new RuntimeException("Error attaching subApplication");
    }

    /**
     * Returns the first NUL-terminated field of /proc/self/cmdline, read with a single read of at
     * most 256 bytes. A longer name is cut at 256 bytes. An empty read gives "". Only a failure to
     * open or read gives null.
     */
    public String _getProcessName() {
        FileInputStream in = null;
        String temp = null;
        try {
            in = new FileInputStream("/proc/self/cmdline");
            try {
                byte[] buffer = new byte[256];
                int len = in.read(buffer);
                if (len == 256) {
                    Log.w("LONG PROCESS NAME", new Exception("/proc/self/cmdline"));
                } else if (len <= 0) {
                    Log.w("SHORT PROCESS NAME", new Exception("/proc/self/cmdline"));
                }
                // The loop stops at the first NUL. If there is none, i equals len and the whole
                // read is used.
                int i;
                for (i = 0; i < len; i++) {
                    if (buffer[i] != 0) {
                        continue;
                    }
                    break;
                }
                temp = new String(buffer, 0, i, "UTF-8");
            } catch (IOException e) {
                Log.e("/proc/self/cmdline", e);
            }
        } catch (IOException e) {
            Log.e("/proc/self/cmdline", e);
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                    Log.w("/proc/self/cmdline", e);
                }
            }
        }
        return temp;
    }

    /**
     * Sets the base context and attaches the delegate application to it. {@inheritDoc}
     */
    @Override
    public void attachBaseContext(Context base) {
        Log.d("attachBaseContext(" + base + ")");
        super.attachBaseContext(base);
        // super runs first so this application's own base context is set before the delegate
        // receives the same context.
        initializeApplication(base, delegate);
    }

    /**
     * Called by the system when the device configuration changes while your component is running. {@inheritDoc}
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        delegate.onConfigurationChanged(newConfig);
    }

    /**
     * Called when the application is starting, before any activity, service, or receiver objects
     * (excluding content providers) have been created. Implementations should be as quick as
     * possible (for example using lazy initialization of state) since the time spent in this
     * function directly impacts the performance of starting the first activity, service, or
     * receiver in a process. If overridden, this method must call through to the superclass
     * implementation.
     */
    @Override
    public void onCreate() {
        super.onCreate();
        // Every forwarded callback runs this application's own handling first and then the
        // delegate's.
        delegate.onCreate();
    }

    /**
     * This is a notification that the system is running low on memory and the active process should
     * trim the memory it is using. {@inheritDoc}
     */
    @Override
    public void onLowMemory() {
        super.onLowMemory();
        delegate.onLowMemory();
    }

    /**
     * Forwards application termination to the delegate.
     */
    @Override
    public void onTerminate() {
        super.onTerminate();
        delegate.onTerminate();
    }


}
