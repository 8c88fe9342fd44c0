/*
 * Sets the optimizelyWrapper field of a BaseLandingScreenActivity from a stored Provider.
 * injectMembers throws NullPointerException for a null activity and otherwise calls get() on the
 * provider each time. The static injectOptimizelyWrapper makes the same assignment for one
 * instance without that check.
 */
package com.fenlazo.finder.android.core;

import com.fenlazo.finder.android.core.util.OptimizelyWrapper;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class BaseLandingScreenActivity_MembersInjector implements MembersInjector<BaseLandingScreenActivity> {
  private final Provider<OptimizelyWrapper> optimizelyWrapperProvider;

  public BaseLandingScreenActivity_MembersInjector(Provider<OptimizelyWrapper> optimizelyWrapperProvider) {  
    assert optimizelyWrapperProvider != null;
    this.optimizelyWrapperProvider = optimizelyWrapperProvider;
  }

  public static MembersInjector<BaseLandingScreenActivity> create(Provider<OptimizelyWrapper> optimizelyWrapperProvider) {  
    return new BaseLandingScreenActivity_MembersInjector(optimizelyWrapperProvider);
  }

  @Override
  public void injectMembers(BaseLandingScreenActivity instance) {  
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // The field must be non-private and in this package for this direct assignment to compile.
    instance.optimizelyWrapper = optimizelyWrapperProvider.get();
  }

  public static void injectOptimizelyWrapper(
      BaseLandingScreenActivity instance, Provider<OptimizelyWrapper> optimizelyWrapperProvider) {
    instance.optimizelyWrapper = optimizelyWrapperProvider.get();
  }
}
