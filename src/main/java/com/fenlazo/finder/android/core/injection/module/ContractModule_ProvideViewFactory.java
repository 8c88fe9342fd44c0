/*
 * Factory that supplies the ContractActivity kept by a ContractModule: get() calls the static
 * provideView, which asks the module's provideActivity and refuses a null result.
 */
package com.fenlazo.finder.android.core.injection.module;

import com.fenlazo.finder.android.core.signup.ContractActivity;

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
public final class ContractModule_ProvideViewFactory implements Factory<ContractActivity> {
  public final ContractModule module;

  public ContractModule_ProvideViewFactory(ContractModule module) {
    this.module = module;
  }

  @Override
  public ContractActivity get() {
    // No caching happens here; each call asks the module again.
    return provideView(module);
  }

  public static ContractModule_ProvideViewFactory create(ContractModule module) {
    return new ContractModule_ProvideViewFactory(module);
  }

  public static ContractActivity provideView(ContractModule instance) {
    // Throws NullPointerException when the module returns null, for example after being built with
    // a null activity.
    return Preconditions.checkNotNullFromProvides(instance.provideActivity());
  }
}
