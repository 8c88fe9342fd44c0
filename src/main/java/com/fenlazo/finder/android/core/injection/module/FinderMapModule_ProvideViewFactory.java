/*
 * Factory that serves the FinderMapActivity held by a FinderMapModule: get() forwards to the
 * static provideView, which calls the module's provideActivity and refuses a null result.
 */
package com.fenlazo.finder.android.core.injection.module;

import com.fenlazo.finder.android.core.FinderMapActivity;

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
public final class FinderMapModule_ProvideViewFactory implements Factory<FinderMapActivity> {
  public final FinderMapModule module;

  public FinderMapModule_ProvideViewFactory(FinderMapModule module) {
    this.module = module;
  }

  @Override
  public FinderMapActivity get() {
    // No caching here; each call asks the module again.
    return provideView(module);
  }

  public static FinderMapModule_ProvideViewFactory create(FinderMapModule module) {
    return new FinderMapModule_ProvideViewFactory(module);
  }

  public static FinderMapActivity provideView(FinderMapModule instance) {
    // A module built with a null activity makes this throw NullPointerException rather than inject
    // null.
    return Preconditions.checkNotNullFromProvides(instance.provideActivity());
  }
}
