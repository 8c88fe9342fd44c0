/*
 * Dagger subcomponent with activity scope. inject fills the injected members of
 * BaseAddAssetsActivity from AddAssetsModule, FinderCommonApiModule and the parent's bindings.
 */
package com.fenlazo.finder.android.core.injection.component;

import com.fenlazo.finder.android.core.BaseAddAssetsActivity;
import com.fenlazo.finder.android.core.injection.ActivityScope;
import com.fenlazo.finder.android.core.injection.module.AddAssetsModule;
import com.fenlazo.finder.android.core.injection.module.FinderCommonApiModule;

import dagger.Subcomponent;

/**
 * Child of ApplicationComponent for BaseAddAssetsActivity.
 */
@Subcomponent(modules = {AddAssetsModule.class, FinderCommonApiModule.class})
@ActivityScope
public interface AddAssetsComponent {

    // Returns the same activity it was given, so the call can be chained.
    BaseAddAssetsActivity inject(BaseAddAssetsActivity baseAddAssetsActivity);
}
