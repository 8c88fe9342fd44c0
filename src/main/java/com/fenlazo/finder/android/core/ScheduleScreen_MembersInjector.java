/*
 * Gives ScheduleScreen its FinderCommonApis by writing the package-visible field directly.
 * injectMembers takes one instance from the provider on each call and passes it to
 * injectFinderCommonApis, which can also be used alone with an instance already at hand.
 */
package com.fenlazo.finder.android.core;

import com.fenlazo.finder.android.finderapi.common.api.FinderCommonApis;

import dagger.MembersInjector;
import dagger.internal.DaggerGenerated;
import dagger.internal.InjectedFieldSignature;
import dagger.internal.QualifierMetadata;

import javax.inject.Provider;

@QualifierMetadata
@DaggerGenerated
public final class ScheduleScreen_MembersInjector implements MembersInjector<ScheduleScreen> {
  private final Provider<FinderCommonApis> finderCommonApisProvider;

  public ScheduleScreen_MembersInjector(Provider<FinderCommonApis> finderCommonApisProvider) {
    this.finderCommonApisProvider = finderCommonApisProvider;
  }

  public static MembersInjector<ScheduleScreen> create(
      Provider<FinderCommonApis> finderCommonApisProvider) {
    return new ScheduleScreen_MembersInjector(finderCommonApisProvider);
  }

  @Override
  public void injectMembers(ScheduleScreen instance) {
    // A new get call is made on every injection, so the provider decides whether instances are
    // shared.
    injectFinderCommonApis(instance, finderCommonApisProvider.get());
  }

  @InjectedFieldSignature("com.fenlazo.finder.android.core.ScheduleScreen.finderCommonApis")
  public static void injectFinderCommonApis(ScheduleScreen instance,
      FinderCommonApis finderCommonApis) {
    instance.finderCommonApis = finderCommonApis;
  }
}
