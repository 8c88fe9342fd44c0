/*
 * Wraps a FinderApiModule so the dependency graph can ask it for a FinderApi through get; a null
 * result from the module's provider method is rejected with a NullPointerException.
 */
package com.fenlazo.finder.android.core.api;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class FinderApiModule_ProvideFinderApiFactory implements Factory<FinderApi> {
  public final FinderApiModule module;

  public FinderApiModule_ProvideFinderApiFactory(FinderApiModule module) {
    this.module = module;
  }

  public static Factory<FinderApi> create(FinderApiModule module) {
    return new FinderApiModule_ProvideFinderApiFactory(module);
  }

  @Override
  public FinderApi get() {
    // Each call goes back to provideFinderApi, so with the module shown each get yields a new
    // FinderApiV1HessianImpl.
    return Preconditions.checkNotNull(module.provideFinderApi(),
                                      "Cannot return null from a non-@Nullable @Provides method");
  }
}
