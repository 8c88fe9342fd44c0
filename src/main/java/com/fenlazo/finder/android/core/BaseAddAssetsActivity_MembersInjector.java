/*
 * Fills BaseAddAssetsActivity's finderCommonApis field from a Provider. create wraps the Provider,
 * and injectMembers calls get once per injection and passes the result to the static
 * injectFinderCommonApis, which does the assignment and can also be called directly.
 */
package com.fenlazo.finder.android.core;

import com.fenlazo.finder.android.finderapi.common.api.FinderCommonApis;

import dagger.MembersInjector;
import dagger.internal.DaggerGenerated;
import dagger.internal.InjectedFieldSignature;
import dagger.internal.QualifierMetadata;

import javax.inject.Provider;

@DaggerGenerated
@QualifierMetadata
public final class BaseAddAssetsActivity_MembersInjector implements MembersInjector<BaseAddAssetsActivity> {
  public final Provider<FinderCommonApis> finderCommonApisProvider;

  public BaseAddAssetsActivity_MembersInjector(Provider<FinderCommonApis> finderCommonApisProvider) {
    this.finderCommonApisProvider = finderCommonApisProvider;
  }

  public static MembersInjector<BaseAddAssetsActivity> create(
      Provider<FinderCommonApis> finderCommonApisProvider) {
    return new BaseAddAssetsActivity_MembersInjector(finderCommonApisProvider);
  }

  @Override
  public void injectMembers(BaseAddAssetsActivity instance) {
    injectFinderCommonApis(instance, finderCommonApisProvider.get());
  }

  @InjectedFieldSignature("com.fenlazo.finder.android.core.BaseAddAssetsActivity.finderCommonApis")
  public static void injectFinderCommonApis(BaseAddAssetsActivity instance,
      FinderCommonApis finderCommonApis) {
    // Assigns the public field directly, with no checks, overwriting any earlier value.
    instance.finderCommonApis = finderCommonApis;
  }
}
