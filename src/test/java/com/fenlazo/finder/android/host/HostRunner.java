package com.fenlazo.finder.android.host;

import org.junit.runners.model.FrameworkMethod;
import org.junit.runners.model.InitializationError;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.internal.bytecode.InstrumentationConfiguration;

/**
 * Robolectric runner for runs that reach the stand-in server (the tests and the start command). Hessian, the server and the contract
 * classes they share (com.cydalix.finder.*, plain Java) load outside the sandbox's class loader:
 * a second copy of Hessian inside it fails Hessian's own serializer lookup, and the server and the
 * app must hand each other the same contract classes, as they do on a device.
 */
public class HostRunner extends RobolectricTestRunner {

    public HostRunner(Class<?> testClass) throws InitializationError {
        super(testClass);
    }

    @Override
    protected InstrumentationConfiguration createClassLoaderConfig(FrameworkMethod method) {
        return new InstrumentationConfiguration.Builder(super.createClassLoaderConfig(method))
                .doNotAcquirePackage("com.caucho.")
                .doNotAcquirePackage("com.cydalix.finder.")
                // Robolectric shares a sandbox between configurations that its equals() finds
                // alike, which ignores the packages above but not the classes: this one makes the
                // configuration differ from the default runner's.
                .doNotAcquireClass("com.caucho.hessian.io.SerializerFactory")
                .build();
    }
}
