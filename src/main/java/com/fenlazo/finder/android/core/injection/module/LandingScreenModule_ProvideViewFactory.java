/*
 * Factory that supplies the BaseLandingScreenActivity held by a LandingScreenModule: get() calls
 * the static provideView, which reads the module's provideActivity and rejects a null result.
 */
package com.fenlazo.finder.android.core.injection.module;

import com.fenlazo.finder.android.core.BaseLandingScreenActivity;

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
public final class LandingScreenModule_ProvideViewFactory implements Factory<BaseLandingScreenActivity> {
  public final LandingScreenModule module;

  public LandingScreenModule_ProvideViewFactory(LandingScreenModule module) {
    this.module = module;
  }

  @Override
  public BaseLandingScreenActivity get() {
    // Nothing is cached; each call reaches the module afresh.
    return provideView(module);
  }

  public static LandingScreenModule_ProvideViewFactory create(LandingScreenModule module) {
    return new LandingScreenModule_ProvideViewFactory(module);
  }

  public static BaseLandingScreenActivity provideView(LandingScreenModule instance) {
    // A module built with a null activity makes this throw NullPointerException, so injection
    // stops here rather than later on a null field.
    return Preconditions.checkNotNullFromProvides(instance.provideActivity());
  }
}
