/*
 * Dagger members injector for CreateScheduleScreen. It holds a provider of FinderCommonApis, and
 * injectMembers asks that provider for an instance and writes it into the screen's
 * finderCommonApis field. create is a static factory for the injector. injectFinderCommonApis does
 * the field write alone, so it can take an instance obtained elsewhere.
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
public final class CreateScheduleScreen_MembersInjector implements MembersInjector<CreateScheduleScreen> {
  public final Provider<FinderCommonApis> finderCommonApisProvider;

  public CreateScheduleScreen_MembersInjector(Provider<FinderCommonApis> finderCommonApisProvider) {
    this.finderCommonApisProvider = finderCommonApisProvider;
  }

  public static MembersInjector<CreateScheduleScreen> create(
      Provider<FinderCommonApis> finderCommonApisProvider) {
    return new CreateScheduleScreen_MembersInjector(finderCommonApisProvider);
  }

  @Override
  public void injectMembers(CreateScheduleScreen instance) {
    // get() is called again for each injection; whether it returns a shared instance depends on
    // how the provider is bound.
    injectFinderCommonApis(instance, finderCommonApisProvider.get());
  }

  @InjectedFieldSignature("com.fenlazo.finder.android.core.CreateScheduleScreen.finderCommonApis")
  public static void injectFinderCommonApis(CreateScheduleScreen instance,
      FinderCommonApis finderCommonApis) {
    instance.finderCommonApis = finderCommonApis;
  }
}
