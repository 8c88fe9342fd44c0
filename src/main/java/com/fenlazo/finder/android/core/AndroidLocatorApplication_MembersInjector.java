/*
 * Fills the adConversionManager field of an AndroidLocatorApplication from a Provider. The
 * provider is stored once through create or the constructor. injectMembers rejects a null target
 * and then calls get() on the provider on every call. The static injectAdConversionManager sets
 * the same field on a given instance without that null check.
 */
package com.fenlazo.finder.android.core;

import com.fenlazo.finder.android.core.util.AdConversionManager;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class AndroidLocatorApplication_MembersInjector implements MembersInjector<AndroidLocatorApplication> {
  private final Provider<AdConversionManager> adConversionManagerProvider;

  public AndroidLocatorApplication_MembersInjector(Provider<AdConversionManager> adConversionManagerProvider) {  
    // The assert fires only when Java assertions are enabled; otherwise a null provider shows up
    // at the first get().
    assert adConversionManagerProvider != null;
    this.adConversionManagerProvider = adConversionManagerProvider;
  }

  public static MembersInjector<AndroidLocatorApplication> create(Provider<AdConversionManager> adConversionManagerProvider) {  
    return new AndroidLocatorApplication_MembersInjector(adConversionManagerProvider);
  }

  @Override
  public void injectMembers(AndroidLocatorApplication instance) {  
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.adConversionManager = adConversionManagerProvider.get();
  }

  public static void injectAdConversionManager(
      AndroidLocatorApplication instance, Provider<AdConversionManager> adConversionManagerProvider) {
    instance.adConversionManager = adConversionManagerProvider.get();
  }
}
