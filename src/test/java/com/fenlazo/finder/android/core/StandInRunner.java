package com.fenlazo.finder.android.core;

import org.junit.runners.model.FrameworkMethod;
import org.junit.runners.model.InitializationError;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.internal.bytecode.InstrumentationConfiguration;

/**
 * Robolectric runner for tests that reach the stand-in server. Hessian, the server and the contract
 * classes they share (com.cydalix.finder.*, plain Java) load outside the sandbox's class loader:
 * a second copy of Hessian inside it fails Hessian's own serializer lookup, and the server and the
 * app must hand each other the same contract classes, as they do on a device.
 */
public class StandInRunner extends RobolectricTestRunner {

    public StandInRunner(Class<?> testClass) throws InitializationError {
        super(testClass);
    }

    @Override
    protected InstrumentationConfiguration createClassLoaderConfig(FrameworkMethod method) {
        return new InstrumentationConfiguration.Builder(super.createClassLoaderConfig(method))
                .doNotAcquirePackage("com.caucho.")
                .doNotAcquirePackage("com.cydalix.finder.")
                .build();
    }
}
