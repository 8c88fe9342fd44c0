/*
 * Activity-scoped Dagger subcomponent. inject fills the fields of FinderMapActivity from
 * FinderMapModule plus the parent's bindings.
 */
package com.fenlazo.finder.android.core.injection.component;

import com.fenlazo.finder.android.core.FinderMapActivity;
import com.fenlazo.finder.android.core.injection.ActivityScope;
import com.fenlazo.finder.android.core.injection.module.FinderMapModule;

import dagger.Subcomponent;

/**
 * Child of ApplicationComponent for FinderMapActivity.
 */
@Subcomponent(modules = {FinderMapModule.class})
@ActivityScope
public interface FinderMapComponent {

    // Returns the instance it was passed.
    FinderMapActivity inject(FinderMapActivity finderMapActivity);
}
