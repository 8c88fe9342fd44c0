/*
 * Activity-scoped Dagger subcomponent. inject fills the fields of CreatePlaceActivity from
 * CreatePlaceModule plus the parent's bindings.
 */
package com.fenlazo.finder.android.core.injection.component;

import com.fenlazo.finder.android.core.CreatePlaceActivity;
import com.fenlazo.finder.android.core.injection.ActivityScope;
import com.fenlazo.finder.android.core.injection.module.CreatePlaceModule;

import dagger.Subcomponent;

/**
 * Child of ApplicationComponent for CreatePlaceActivity.
 */
@Subcomponent(modules = {CreatePlaceModule.class})
@ActivityScope
public interface CreatePlaceComponent {

    // Returns the instance it was passed.
    CreatePlaceActivity inject(CreatePlaceActivity createPlaceActivity);
}
