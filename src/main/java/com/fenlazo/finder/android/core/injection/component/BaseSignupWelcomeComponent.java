/*
 * Activity-scoped Dagger subcomponent. Each instance builds its @ActivityScope bindings from
 * BaseSignupWelcomeModule once, and takes everything else from the parent.
 */
package com.fenlazo.finder.android.core.injection.component;

import com.fenlazo.finder.android.core.BaseSignupWelcomeActivity;
import com.fenlazo.finder.android.core.injection.ActivityScope;
import com.fenlazo.finder.android.core.injection.module.BaseSignupWelcomeModule;

import dagger.Subcomponent;

/**
 * Child of ApplicationComponent for BaseSignupWelcomeActivity.
 */
@Subcomponent(modules = {BaseSignupWelcomeModule.class})
@ActivityScope
public interface BaseSignupWelcomeComponent {

    // Fills the injected fields of the welcome screen and returns that same screen.
    BaseSignupWelcomeActivity inject(BaseSignupWelcomeActivity baseSignupWelcomeActivity);
}
