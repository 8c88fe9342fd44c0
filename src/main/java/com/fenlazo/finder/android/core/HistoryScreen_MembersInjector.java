/*
 * Dagger members injector that fills HistoryScreen's injected FinderCommonApis field.
 * injectMembers asks the provider for a value on each call and writes it straight into the field,
 * which is why that field is not private. HistoryScreen.onCreate triggers this through the
 * component's inject call.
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
@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class HistoryScreen_MembersInjector implements MembersInjector<HistoryScreen> {
  private final Provider<FinderCommonApis> finderCommonApisProvider;

  public HistoryScreen_MembersInjector(Provider<FinderCommonApis> finderCommonApisProvider) {
    this.finderCommonApisProvider = finderCommonApisProvider;
  }

  public static MembersInjector<HistoryScreen> create(
      Provider<FinderCommonApis> finderCommonApisProvider) {
    return new HistoryScreen_MembersInjector(finderCommonApisProvider);
  }

  @Override
  public void injectMembers(HistoryScreen instance) {
    injectFinderCommonApis(instance, finderCommonApisProvider.get());
  }

  @InjectedFieldSignature("com.fenlazo.finder.android.core.HistoryScreen.finderCommonApis")
  public static void injectFinderCommonApis(HistoryScreen instance, FinderCommonApis finderCommonApis) {
    // Direct field assignment; the value is available only after inject has run in onCreate.
    instance.finderCommonApis = finderCommonApis;
  }
}
