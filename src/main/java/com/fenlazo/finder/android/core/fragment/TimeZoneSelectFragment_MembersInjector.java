/*
 * Sets the finderCommonApis field of a TimeZoneSelectFragment, either through injectMembers with
 * the stored Provider or through the static injectFinderCommonApis with a ready value;
 * TimeZoneFragmentComponentImpl uses the static form directly.
 */
package com.fenlazo.finder.android.core.fragment;

import com.fenlazo.finder.android.finderapi.common.api.FinderCommonApis;

import dagger.MembersInjector;
import dagger.internal.DaggerGenerated;
import dagger.internal.InjectedFieldSignature;
import dagger.internal.QualifierMetadata;

import javax.inject.Provider;

@DaggerGenerated
@QualifierMetadata
public final class TimeZoneSelectFragment_MembersInjector implements MembersInjector<TimeZoneSelectFragment> {
  public final Provider<FinderCommonApis> finderCommonApisProvider;

  public TimeZoneSelectFragment_MembersInjector(Provider<FinderCommonApis> finderCommonApisProvider) {
    this.finderCommonApisProvider = finderCommonApisProvider;
  }

  public static MembersInjector<TimeZoneSelectFragment> create(
      Provider<FinderCommonApis> finderCommonApisProvider) {
    return new TimeZoneSelectFragment_MembersInjector(finderCommonApisProvider);
  }

  @Override
  public void injectMembers(TimeZoneSelectFragment instance) {
    // Asks the provider on every call, so whether two fragments share one instance depends on the
    // provider's own caching.
    injectFinderCommonApis(instance, finderCommonApisProvider.get());
  }

  @InjectedFieldSignature("com.fenlazo.finder.android.core.fragment.TimeZoneSelectFragment.finderCommonApis")
  public static void injectFinderCommonApis(TimeZoneSelectFragment instance,
      FinderCommonApis finderCommonApis) {
    // Overwrites any earlier value without checks, and a null argument is stored as it is.
    instance.finderCommonApis = finderCommonApis;
  }
}
