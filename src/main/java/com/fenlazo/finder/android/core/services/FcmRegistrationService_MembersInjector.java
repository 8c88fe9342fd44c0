/*
 * Assigns FcmRegistrationService's finderCommonApis field from a Provider, acting as a Dagger
 * MembersInjector. injectMembers asks the provider for a value on each call and hands it to the
 * static injectFinderCommonApis, which writes the public field directly.
 */
package com.fenlazo.finder.android.core.services;

import com.fenlazo.finder.android.finderapi.common.api.FinderCommonApis;

import dagger.MembersInjector;
import dagger.internal.DaggerGenerated;
import dagger.internal.InjectedFieldSignature;
import dagger.internal.QualifierMetadata;

import javax.inject.Provider;

@QualifierMetadata
@DaggerGenerated
public final class FcmRegistrationService_MembersInjector implements MembersInjector<FcmRegistrationService> {
  public final Provider<FinderCommonApis> finderCommonApisProvider;

  public FcmRegistrationService_MembersInjector(Provider<FinderCommonApis> finderCommonApisProvider) {
    this.finderCommonApisProvider = finderCommonApisProvider;
  }

  public static MembersInjector<FcmRegistrationService> create(
      Provider<FinderCommonApis> finderCommonApisProvider) {
    return new FcmRegistrationService_MembersInjector(finderCommonApisProvider);
  }

  @Override
  public void injectMembers(FcmRegistrationService instance) {
    // Calls provider.get() once per injection; whether that returns a shared instance depends on
    // the provider's binding.
    injectFinderCommonApis(instance, finderCommonApisProvider.get());
  }

  @InjectedFieldSignature("com.fenlazo.finder.android.core.services.FcmRegistrationService.finderCommonApis")
  public static void injectFinderCommonApis(FcmRegistrationService instance,
      FinderCommonApis finderCommonApis) {
    // Writes the field directly, which requires finderCommonApis to stay non-private.
    instance.finderCommonApis = finderCommonApis;
  }
}
