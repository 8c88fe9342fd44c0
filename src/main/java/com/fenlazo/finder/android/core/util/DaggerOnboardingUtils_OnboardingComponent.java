/*
 * Builds an OnboardingComponent from a FinderCommonApiModule and serves FinderCommonApis through
 * it. The builder insists on the module before building. The constructor wraps the module's
 * factory so that the first getFinderCommonApis call creates the instance and later calls on the
 * same component reuse it.
 */
package com.fenlazo.finder.android.core.util;

import com.fenlazo.finder.android.core.injection.module.FinderCommonApiModule;
import com.fenlazo.finder.android.core.injection.module.FinderCommonApiModule_ProvideFinderCommonApiFactory;
import com.fenlazo.finder.android.finderapi.common.api.FinderCommonApis;

import dagger.internal.DaggerGenerated;
import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;

import javax.inject.Provider;

/**
 * Component for OnboardingUtils.OnboardingComponent: hands out the FinderCommonApis of the
 * module it is built with, made once per component (activity scope).
 */
@DaggerGenerated
@SuppressWarnings({"unchecked","rawtypes"})
public final class DaggerOnboardingUtils_OnboardingComponent implements OnboardingUtils.OnboardingComponent {
  public Provider<FinderCommonApis> provideFinderCommonApisProvider;

  public DaggerOnboardingUtils_OnboardingComponent(FinderCommonApiModule finderCommonApiModule) {
    // DoubleCheck memoizes with locking, so concurrent first calls still end up with a single
    // instance.
    this.provideFinderCommonApisProvider = DoubleCheck.provider(FinderCommonApiModule_ProvideFinderCommonApiFactory.create(finderCommonApiModule));
  }

  public static Builder builder() {
    return new Builder();
  }

  @Override
  public FinderCommonApis getFinderCommonApis() {
    // Each component has its own provider, so two components built from the builder give two
    // separate FinderCommonApis.
    return provideFinderCommonApisProvider.get();
  }

  public static final class Builder {
    public FinderCommonApiModule finderCommonApiModule;

    public Builder() {
    }

    public Builder finderCommonApiModule(FinderCommonApiModule finderCommonApiModule) {
      // A null module fails here with NullPointerException, not later at build time.
      this.finderCommonApiModule = Preconditions.checkNotNull(finderCommonApiModule);
      return this;
    }

    // The module has no default constructor, so it must have been set.
    public OnboardingUtils.OnboardingComponent build() {
      // Throws IllegalStateException naming FinderCommonApiModule when the setter was never
      // called.
      Preconditions.checkBuilderRequirement(finderCommonApiModule, FinderCommonApiModule.class);
      return new DaggerOnboardingUtils_OnboardingComponent(finderCommonApiModule);
    }
  }
}
