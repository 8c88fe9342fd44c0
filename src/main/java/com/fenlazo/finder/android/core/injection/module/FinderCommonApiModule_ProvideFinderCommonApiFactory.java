/*
 * Factory that supplies FinderCommonApis from a FinderCommonApiModule: get() calls the static
 * provideFinderCommonApi, which runs the module's provideFinderCommonApis and checks the result
 * for null.
 */
package com.fenlazo.finder.android.core.injection.module;

import com.fenlazo.finder.android.finderapi.common.api.FinderCommonApis;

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
public final class FinderCommonApiModule_ProvideFinderCommonApiFactory implements Factory<FinderCommonApis> {
  public final FinderCommonApiModule module;

  public FinderCommonApiModule_ProvideFinderCommonApiFactory(FinderCommonApiModule module) {
    this.module = module;
  }

  @Override
  public FinderCommonApis get() {
    // Each call goes through the module, so the URL refresh step in provideFinderCommonApis runs
    // again every time.
    return provideFinderCommonApi(module);
  }

  public static FinderCommonApiModule_ProvideFinderCommonApiFactory create(
      FinderCommonApiModule module) {
    return new FinderCommonApiModule_ProvideFinderCommonApiFactory(module);
  }

  public static FinderCommonApis provideFinderCommonApi(FinderCommonApiModule instance) {
    // Throws NullPointerException if the module ever returns null instead of letting null reach an
    // injected field.
    return Preconditions.checkNotNullFromProvides(instance.provideFinderCommonApis());
  }
}
