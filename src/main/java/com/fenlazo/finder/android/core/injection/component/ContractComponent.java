/*
 * Activity-scoped Dagger subcomponent. inject fills the fields of ContractActivity from
 * ContractModule plus the parent's bindings.
 */
package com.fenlazo.finder.android.core.injection.component;

import com.fenlazo.finder.android.core.signup.ContractActivity;
import com.fenlazo.finder.android.core.injection.ActivityScope;
import com.fenlazo.finder.android.core.injection.module.ContractModule;

import dagger.Subcomponent;

/**
 * Child of ApplicationComponent for ContractActivity.
 */
@Subcomponent(modules = {ContractModule.class})
@ActivityScope
public interface ContractComponent {

    // Returns the instance it was passed.
    ContractActivity inject(ContractActivity contractActivity);
}
