/*
 * Factory that supplies the HistoryScreen held by a HistoryModule: get() calls the static
 * provideView, which asks the module's provideScreen and rejects null.
 */
package com.fenlazo.finder.android.core.injection.module;

import com.fenlazo.finder.android.core.HistoryScreen;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

@ScopeMetadata("com.fenlazo.finder.android.core.injection.ActivityScope")
@QualifierMetadata
@DaggerGenerated
@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class HistoryModule_ProvideViewFactory implements Factory<HistoryScreen> {
  public final HistoryModule module;

  public HistoryModule_ProvideViewFactory(HistoryModule module) {
    this.module = module;
  }

  @Override
  public HistoryScreen get() {
    // Nothing is stored; every call reaches the module.
    return provideView(module);
  }

  public static HistoryModule_ProvideViewFactory create(HistoryModule module) {
    return new HistoryModule_ProvideViewFactory(module);
  }

  public static HistoryScreen provideView(HistoryModule instance) {
    // Throws NullPointerException when the module returns null, e.g. one built with a null screen.
    return Preconditions.checkNotNullFromProvides(instance.provideScreen());
  }
}
