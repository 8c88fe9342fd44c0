/*
 * Activity-scoped Dagger subcomponent. Its only own module is FinderCommonApiModule, and
 * everything else ScheduleScreen needs comes from the parent.
 */
package com.fenlazo.finder.android.core.injection.component;

import com.fenlazo.finder.android.core.ScheduleScreen;
import com.fenlazo.finder.android.core.injection.ActivityScope;
import com.fenlazo.finder.android.core.injection.module.FinderCommonApiModule;

import dagger.Subcomponent;

/**
 * Child of ApplicationComponent for ScheduleScreen.
 */
@Subcomponent(modules = {FinderCommonApiModule.class})
@ActivityScope
public interface ScheduleScreenComponent {

    // Returns the instance it was passed.
    ScheduleScreen inject(ScheduleScreen scheduleScreen);
}
