/*
 * Builds the process-wide FinderApi once and hands the same instance to every task. The
 * Dagger-created implementation is wrapped layer by layer: logging innermost, then retrying, then
 * an optional exception-throwing layer, then synchronization outermost. A call therefore passes
 * through synchronization first and logging last before reaching the implementation.
 */
package com.fenlazo.finder.android.core.task;

import com.fenlazo.finder.android.core.api.DaggerFinderApiComponent;
import com.fenlazo.finder.android.core.api.ExceptionThrower;
import com.fenlazo.finder.android.core.api.FinderApi;
import com.fenlazo.finder.android.core.api.RetryingFinderApi;
import com.fenlazo.finder.android.core.manager.CrashManager;
import com.fenlazo.util.debug.Log;
import com.fenlazo.util.java.TypeReference;
import com.fenlazo.util.proxy.LoggingProxy;
import com.fenlazo.util.proxy.SynchronizingProxy;
import com.fenlazo.util.proxy.TransparentProxy;

import java.lang.reflect.InvocationTargetException;

/**
 * The finder api factory. Wraps the implementation of the finder api interface in logging, retrying and synchronizing proxies.
 *
 */
public class FinderApiFactory {
    public static FinderApi api = null;
    /**
     * Read only while the api is being built, so changing it after a successful build has no
     * effect on the cached instance.
     */
    public static boolean throwExceptions;

    /**
     * Returns the finder api wrapped in proxies, creating it on first use.
     *
     * @return the proxied finder api, or null if it could not be created.
     */
    public static synchronized FinderApi getApi() {

       // The method is synchronized, so concurrent first calls build the chain only once. If
       // building fails, api stays null, null is returned, and the next call tries again.
       if (api == null) {
          try {
                 FinderApi proxy = TransparentProxy.add(DaggerFinderApiComponent.create()
                         .get(), FinderApi.class, new TypeReference<LoggingProxy<FinderApi>>() {});
                 proxy = TransparentProxy.add(proxy, FinderApi.class, new TypeReference<RetryingFinderApi>() {});

                 if (throwExceptions) {
                     proxy = TransparentProxy.add(proxy, FinderApi.class, new ExceptionThrower(0.1f));
                 }

                 // Assigned only after every layer has been created, so an exception partway
                 // through leaves no half-built chain cached.
                 api = TransparentProxy.add(proxy, FinderApi.class, new TypeReference<SynchronizingProxy<FinderApi>>() {});

          } catch (NoSuchMethodException e) {
             Log.e(e, "Could not create finder api factory: %s", e.getMessage());
             CrashManager.caught(e);
          } catch (InvocationTargetException e) {
             Log.e(e, "Could not create finder api factory: %s", e.getMessage());
             CrashManager.caught(e);
          } catch (IllegalAccessException e) {
             Log.e(e, "Could not create finder api factory: %s", e.getMessage());
             CrashManager.caught(e);
          } catch (ClassNotFoundException e) {
             Log.e(e, "Could not create finder api factory: %s", e.getMessage());
             CrashManager.caught(e);
          } catch (InstantiationException e) {
              Log.e(e, "Could not create finder api factory: %s", e.getMessage());
              CrashManager.caught(e);
          }
       }

       return api;
    }
}
