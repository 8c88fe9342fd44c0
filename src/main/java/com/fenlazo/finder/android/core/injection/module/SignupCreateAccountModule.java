package com.fenlazo.finder.android.core.injection.module;

import com.fenlazo.finder.android.core.BaseCreateAccountActivity;
import com.fenlazo.finder.android.core.injection.ActivityScope;

import dagger.Provides;

/**
 * Dagger module that hands the activity given at construction to the activity-scoped graph. The
 * field is public and mutable, so whatever it holds when first requested is provided.
 */
@dagger.Module
public class SignupCreateAccountModule {

    /**
     * A reference to the view so that the
     * dependencies can be provided to the view.
     */
    public BaseCreateAccountActivity view;

    /**
     * Creates a new module for this view.
     *
     * @param view
     *            The view.
     */
    public SignupCreateAccountModule(BaseCreateAccountActivity view) {
        this.view = view;
    }

    /**
     * Provides this view.
     *
     * @return Returns the view.
     */
    @Provides
    @ActivityScope
    public BaseCreateAccountActivity provideView() {
        // Returning null here makes the generated factory throw at injection time.
        return this.view;
    }

}
