/*
 * Hands the TimeZoneSelectFragment held by a TimeZoneModule to Dagger through get(), which
 * forwards to the static provideView. The fragment is read from the module's public field on every
 * call, not copied into the factory.
 */
package com.fenlazo.finder.android.core.injection.module;

import com.fenlazo.finder.android.core.fragment.TimeZoneSelectFragment;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

@ScopeMetadata("com.fenlazo.finder.android.core.injection.ActivityScope")
@QualifierMetadata
@DaggerGenerated
public final class TimeZoneModule_ProvideViewFactory implements Factory<TimeZoneSelectFragment> {
  public final TimeZoneModule module;

  public TimeZoneModule_ProvideViewFactory(TimeZoneModule module) {
    this.module = module;
  }

  @Override
  public TimeZoneSelectFragment get() {
    return provideView(module);
  }

  public static TimeZoneModule_ProvideViewFactory create(TimeZoneModule module) {
    return new TimeZoneModule_ProvideViewFactory(module);
  }

  /**
   * checkNotNullFromProvides rejects a null fragment instead of returning it.
   */
  public static TimeZoneSelectFragment provideView(TimeZoneModule instance) {
    return Preconditions.checkNotNullFromProvides(instance.provideView());
  }
}
