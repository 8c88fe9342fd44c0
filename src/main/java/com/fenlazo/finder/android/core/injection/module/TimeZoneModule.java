package com.fenlazo.finder.android.core.injection.module;

import com.fenlazo.finder.android.core.fragment.TimeZoneSelectFragment;
import com.fenlazo.finder.android.core.injection.ActivityScope;

import dagger.Provides;

/**
 * Dagger module that supplies the fragment given at construction under the activity scope, even
 * though the provided object is a fragment.
 */
@dagger.Module
public class TimeZoneModule {

    /**
     * A reference to the view so that the
     * dependencies can be provided to the view.
     */
    public TimeZoneSelectFragment fragment;

    /**
     * Creates a new module for this view.
     *
     * @param fragment
     *            The view.
     */
    public TimeZoneModule(TimeZoneSelectFragment fragment) {
        this.fragment = fragment;
    }

    /**
     * Provides this view.
     *
     * @return Returns the view.
     */
    @Provides
    @ActivityScope
    public TimeZoneSelectFragment provideView() {
        // Returns the field as it stands now; a null here is rejected by the generated factory.
        return this.fragment;
    }

}
