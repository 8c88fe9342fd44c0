/*
 * Activity-scoped Dagger subcomponent. inject fills the fields of BaseCreateAccountActivity from
 * SignupCreateAccountModule, plus the parent's bindings.
 */
package com.fenlazo.finder.android.core.injection.component;

import com.fenlazo.finder.android.core.BaseCreateAccountActivity;
import com.fenlazo.finder.android.core.injection.ActivityScope;
import com.fenlazo.finder.android.core.injection.module.SignupCreateAccountModule;

import dagger.Subcomponent;

/**
 * Child of ApplicationComponent for BaseCreateAccountActivity.
 */
@Subcomponent(modules = {SignupCreateAccountModule.class})
@ActivityScope
public interface SignupCreateAccountComponent {

    // Returns the instance it was passed, so the call can be chained.
    BaseCreateAccountActivity inject(BaseCreateAccountActivity baseCreateAccountActivity);
}
