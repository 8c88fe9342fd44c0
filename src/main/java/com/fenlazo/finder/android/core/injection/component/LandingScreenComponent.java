/*
 * Activity-scoped Dagger subcomponent. inject fills the fields of the landing screen from
 * LandingScreenModule, plus whatever the parent component binds.
 */
package com.fenlazo.finder.android.core.injection.component;

import com.fenlazo.finder.android.core.BaseLandingScreenActivity;
import com.fenlazo.finder.android.core.injection.ActivityScope;
import com.fenlazo.finder.android.core.injection.module.LandingScreenModule;

import dagger.Subcomponent;

/**
 * Child of ApplicationComponent for BaseLandingScreenActivity.
 */
@Subcomponent(modules = {LandingScreenModule.class})
@ActivityScope
public interface LandingScreenComponent {

    // Returns the instance it was passed, so the call can be chained.
    BaseLandingScreenActivity inject(BaseLandingScreenActivity baseLandingScreenActivity);
}
