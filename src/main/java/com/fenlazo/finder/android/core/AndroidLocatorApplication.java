package com.fenlazo.finder.android.core;

import com.fenlazo.finder.android.core.injection.component.ApplicationComponent;
import com.fenlazo.finder.android.core.injection.component.DaggerApplicationComponent;
import com.fenlazo.finder.android.core.injection.module.ApplicationModule;
import com.fenlazo.finder.android.core.manager.CrashManager;
import com.fenlazo.finder.android.core.util.AdConversionManager;
import com.fenlazo.finder.android.core.util.DataStore;
import com.fenlazo.finder.android.core.util.Environments;
import com.fenlazo.finder.android.core.util.OptimizelyWrapper;
import com.fenlazo.util.android.ExceptionReporter;
import com.fenlazo.util.android.FenlaZoApplication;
import com.fenlazo.util.android.LogHandler;
import com.fenlazo.util.debug.Log;

import java.util.logging.Level;

/**
 * The app's Application (it stays in this package: M loads this package's R$string). After
 * FenlaZoApplication has loaded the settings it applies the chosen server environment, starts the
 * A/B experiments, builds the Dagger root component that the screens take their components from,
 * and has crashes kept and sent.
 */
public class AndroidLocatorApplication extends FenlaZoApplication {

    /**
     * Logger of the Hessian client that the finder API uses.
     */
    public static final String HESSIAN_LOGGER = "com.caucho.hessian";

    public static AndroidLocatorApplication instance;

    public ApplicationComponent applicationComponent;

    public AdConversionManager adConversionManager;

    public boolean hessianLoggerSet = false;

    /**
     * Keeps the crash that ends the process (LLUncaughtExceptionHandler hands it on before it
     * exits) with the caught ones that CrashManager records, to be sent at a later start.
     */
    public static final ExceptionReporter crashReporter = new ExceptionReporter() {
        @Override
        public void reportException(Throwable t, String msg) {
            CrashManager.uncaught(t);
        }

        @Override
        public void reportAssertionFailure(String msg) {
            CrashManager.caught(new AssertionError(msg));
        }
    };

    public static AndroidLocatorApplication get() {
        return instance;
    }

    public ApplicationComponent getApplicationComponent() {
        return applicationComponent;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        // The environment keys of the settings (and the debug screen's URL overrides) win over
        // the plain keys.
        Environments.applyEnv(Environments.getLastEnv());
        new OptimizelyWrapper().initializeOptimizely(this);
        applicationComponent = DaggerApplicationComponent.builder()
                .applicationModule(new ApplicationModule(this))
                .build();
        applicationComponent.inject(this);
        // One reporter for the process.
        if (exceptionReporter == null) {
            addExceptionReporter(crashReporter);
        }
        // The crashes of earlier runs go to the server (logCrash) when there is an account to
        // send them with.
        if (DataStore.getLoggedIn()) {
            CrashManager.submitCrashes();
        }
    }

    /**
     * Sends the Hessian client's log records (INFO to SEVERE) to the Android log, once. Returns
     * whether that is done; callers retry while it is not.
     */
    public boolean checkSetHessianLogger() {
        if (!hessianLoggerSet) {
            try {
                LogHandler.createLogHandler(HESSIAN_LOGGER, Level.INFO, Level.SEVERE);
                hessianLoggerSet = true;
            } catch (RuntimeException e) {
                Log.e(e, "Could not set the Hessian logger");
            }
        }
        return hessianLoggerSet;
    }
}
