/*
 * Activity-scoped Dagger subcomponent. Each instance builds its @ActivityScope bindings from
 * ImproveLocationModule once, and takes everything else from the parent.
 */
package com.fenlazo.finder.android.core.injection.component;

import com.fenlazo.finder.android.core.ImproveLocationActivity;
import com.fenlazo.finder.android.core.injection.ActivityScope;
import com.fenlazo.finder.android.core.injection.module.ImproveLocationModule;

import dagger.Subcomponent;

/**
 * Child of ApplicationComponent for ImproveLocationActivity.
 */
@Subcomponent(modules = {ImproveLocationModule.class})
@ActivityScope
public interface ImproveLocationComponent {

    // Returns the instance it was passed.
    ImproveLocationActivity inject(ImproveLocationActivity improveLocationActivity);
}
