/*
 * Activity-scoped Dagger subcomponent. inject fills the fields of CreateScheduleScreen from
 * CreateScheduleModule and FinderCommonApiModule, falling back on the parent's bindings for
 * everything else.
 */
package com.fenlazo.finder.android.core.injection.component;

import com.fenlazo.finder.android.core.CreateScheduleScreen;
import com.fenlazo.finder.android.core.injection.ActivityScope;
import com.fenlazo.finder.android.core.injection.module.CreateScheduleModule;
import com.fenlazo.finder.android.core.injection.module.FinderCommonApiModule;

import dagger.Subcomponent;

/**
 * Child of ApplicationComponent for CreateScheduleScreen.
 */
@Subcomponent(modules = {CreateScheduleModule.class, FinderCommonApiModule.class})
@ActivityScope
public interface CreateScheduleComponent {

    // Returns the instance it was passed, so the call can be chained.
    CreateScheduleScreen inject(CreateScheduleScreen createScheduleScreen);
}
