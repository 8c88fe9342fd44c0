/*
 * Sets the adConversionManager field of a BaseSignupWelcomeActivity from a Provider held since
 * construction. injectMembers refuses a null activity and assigns provider.get() on every call.
 * The static injectAdConversionManager makes the same assignment for a given instance and
 * provider, skipping the null check.
 */
package com.fenlazo.finder.android.core;

import com.fenlazo.finder.android.core.util.AdConversionManager;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class BaseSignupWelcomeActivity_MembersInjector implements MembersInjector<BaseSignupWelcomeActivity> {
  private final Provider<AdConversionManager> adConversionManagerProvider;

  public BaseSignupWelcomeActivity_MembersInjector(Provider<AdConversionManager> adConversionManagerProvider) {  
    assert adConversionManagerProvider != null;
    this.adConversionManagerProvider = adConversionManagerProvider;
  }

  public static MembersInjector<BaseSignupWelcomeActivity> create(Provider<AdConversionManager> adConversionManagerProvider) {  
    return new BaseSignupWelcomeActivity_MembersInjector(adConversionManagerProvider);
  }

  @Override
  public void injectMembers(BaseSignupWelcomeActivity instance) {  
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.adConversionManager = adConversionManagerProvider.get();
  }

  public static void injectAdConversionManager(
      BaseSignupWelcomeActivity instance, Provider<AdConversionManager> adConversionManagerProvider) {
    // With a null instance the NullPointerException comes from the assignment itself, after the
    // provider has already been asked for a value.
    instance.adConversionManager = adConversionManagerProvider.get();
  }
}
