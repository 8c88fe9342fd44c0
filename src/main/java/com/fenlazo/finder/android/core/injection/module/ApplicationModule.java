/*
 * Dagger module binding the Android Application it was built with as a singleton, so any class in
 * the graph can ask for it.
 */
package com.fenlazo.finder.android.core.injection.module;

import android.app.Application;

import dagger.Module;
import dagger.Provides;

import javax.inject.Singleton;

@Module
public class ApplicationModule {
    /**
     * Returned unchanged; this class does not check it for null.
     */
    public Application application;

    public ApplicationModule(Application application) {
        this.application = application;
    }

    @Provides
    @Singleton
    public Application provideApplication() { return this.application; }
}
