/*
 * Dagger module that exposes the FinderMapActivity supplied at construction, bound under
 * ActivityScope.
 */
package com.fenlazo.finder.android.core.injection.module;

import com.fenlazo.finder.android.core.FinderMapActivity;
import com.fenlazo.finder.android.core.injection.ActivityScope;

import dagger.Module;
import dagger.Provides;

@Module
public class FinderMapModule {
    /**
     * Set by the constructor and returned unchanged; no null check happens in this class.
     */
    public FinderMapActivity activity;

    public FinderMapModule(FinderMapActivity activity) {
        this.activity = activity;
    }

    @ActivityScope
    @Provides
    public FinderMapActivity provideActivity() {
        return activity;
    }
}
