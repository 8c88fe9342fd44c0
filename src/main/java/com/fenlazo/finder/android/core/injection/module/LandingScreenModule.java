/*
 * Dagger module that binds the BaseLandingScreenActivity supplied at construction under
 * ActivityScope, so it can be injected as the landing screen.
 */
package com.fenlazo.finder.android.core.injection.module;

import com.fenlazo.finder.android.core.BaseLandingScreenActivity;
import com.fenlazo.finder.android.core.injection.ActivityScope;

import dagger.Module;
import dagger.Provides;

@Module
public class LandingScreenModule {

    /**
     * Set by the constructor and returned unchanged by provideActivity; this class makes no null
     * check on it.
     */
    public BaseLandingScreenActivity activity;

    public LandingScreenModule(BaseLandingScreenActivity activity) {
        this.activity = activity;
    }

    @ActivityScope
    @Provides
    public BaseLandingScreenActivity provideActivity() {
        return this.activity;
    }

}
