/*
 * Injects two fields of a BaseCreateAccountActivity, adConversionManager and optimizelyWrapper,
 * each from its own Provider. Both providers are stored once through create or the constructor.
 * injectMembers rejects a null instance and then asks each provider for a value, the manager first
 * and the wrapper second. Each static method sets one field for a caller that injects a single
 * dependency, with no null check on the instance.
 */
package com.fenlazo.finder.android.core;

import com.fenlazo.finder.android.core.util.AdConversionManager;
import com.fenlazo.finder.android.core.util.OptimizelyWrapper;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class BaseCreateAccountActivity_MembersInjector implements MembersInjector<BaseCreateAccountActivity> {
  private final Provider<AdConversionManager> adConversionManagerProvider;
  private final Provider<OptimizelyWrapper> optimizelyWrapperProvider;

  public BaseCreateAccountActivity_MembersInjector(Provider<AdConversionManager> adConversionManagerProvider, Provider<OptimizelyWrapper> optimizelyWrapperProvider) {  
    // These asserts run only when assertions are enabled, so without that they do not stop a null
    // provider.
    assert adConversionManagerProvider != null;
    this.adConversionManagerProvider = adConversionManagerProvider;
    assert optimizelyWrapperProvider != null;
    this.optimizelyWrapperProvider = optimizelyWrapperProvider;
  }

  public static MembersInjector<BaseCreateAccountActivity> create(Provider<AdConversionManager> adConversionManagerProvider, Provider<OptimizelyWrapper> optimizelyWrapperProvider) {  
    return new BaseCreateAccountActivity_MembersInjector(adConversionManagerProvider, optimizelyWrapperProvider);
  }

  @Override
  public void injectMembers(BaseCreateAccountActivity instance) {  
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Each call fetches new values from the providers, so whether two activities share one manager
    // depends on how the provider is scoped.
    instance.adConversionManager = adConversionManagerProvider.get();
    instance.optimizelyWrapper = optimizelyWrapperProvider.get();
  }

  public static void injectAdConversionManager(
      BaseCreateAccountActivity instance, Provider<AdConversionManager> adConversionManagerProvider) {
    instance.adConversionManager = adConversionManagerProvider.get();
  }

  public static void injectOptimizelyWrapper(
      BaseCreateAccountActivity instance, Provider<OptimizelyWrapper> optimizelyWrapperProvider) {
    instance.optimizelyWrapper = optimizelyWrapperProvider.get();
  }
}
