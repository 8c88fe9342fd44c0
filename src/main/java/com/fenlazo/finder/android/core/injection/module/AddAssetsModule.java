/*
 * Dagger module that hands the graph one BaseAddAssetsActivity, supplied when the module is built,
 * under ActivityScope.
 */
package com.fenlazo.finder.android.core.injection.module;

import com.fenlazo.finder.android.core.BaseAddAssetsActivity;
import com.fenlazo.finder.android.core.injection.ActivityScope;

import dagger.Module;
import dagger.Provides;

@Module
public class AddAssetsModule {
    /**
     * Set once by the constructor and returned unchanged; no null check happens in this class.
     */
    public BaseAddAssetsActivity activity;

    public AddAssetsModule(BaseAddAssetsActivity activity) {
        this.activity = activity;
    }

    @ActivityScope
    @Provides
    public BaseAddAssetsActivity provideActivity() {
        return activity;
    }
}
