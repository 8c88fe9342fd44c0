/*
 * Activity-scoped Dagger subcomponent. inject fills the fields of PaywallActivity from
 * PaywallScreenModule plus the parent's bindings.
 */
package com.fenlazo.finder.android.core.injection.component;

import com.fenlazo.finder.android.core.activities.PaywallActivity;
import com.fenlazo.finder.android.core.injection.ActivityScope;
import com.fenlazo.finder.android.core.injection.module.PaywallScreenModule;

import dagger.Subcomponent;

/**
 * Child of ApplicationComponent for PaywallActivity.
 */
@Subcomponent(modules = {PaywallScreenModule.class})
@ActivityScope
public interface PaywallScreenComponent {

    // Returns the instance it was passed.
    PaywallActivity inject(PaywallActivity paywallActivity);
}
