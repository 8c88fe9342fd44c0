/*
 * Factory that serves the PaywallActivity held by a PaywallScreenModule: get() forwards to the
 * static provideView, which calls the module's provideActivity and turns a null result into an
 * exception.
 */
package com.fenlazo.finder.android.core.injection.module;

import com.fenlazo.finder.android.core.activities.PaywallActivity;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

@ScopeMetadata("com.fenlazo.finder.android.core.injection.ActivityScope")
@QualifierMetadata
@DaggerGenerated
@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class PaywallScreenModule_ProvideViewFactory implements Factory<PaywallActivity> {
  public final PaywallScreenModule module;

  public PaywallScreenModule_ProvideViewFactory(PaywallScreenModule module) {
    this.module = module;
  }

  @Override
  public PaywallActivity get() {
    // No instance is stored; each call asks the module again.
    return provideView(module);
  }

  public static PaywallScreenModule_ProvideViewFactory create(PaywallScreenModule module) {
    return new PaywallScreenModule_ProvideViewFactory(module);
  }

  public static PaywallActivity provideView(PaywallScreenModule instance) {
    // Throws NullPointerException when the module returns null, e.g. one built with a null
    // activity.
    return Preconditions.checkNotNullFromProvides(instance.provideActivity());
  }
}
