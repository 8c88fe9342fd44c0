/*
 * Factory that serves the ImproveLocationActivity held by an ImproveLocationModule: get() routes
 * through the static provideView, which calls provideActivity on the module and turns a null
 * result into an exception.
 */
package com.fenlazo.finder.android.core.injection.module;

import com.fenlazo.finder.android.core.ImproveLocationActivity;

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
public final class ImproveLocationModule_ProvideViewFactory implements Factory<ImproveLocationActivity> {
  public final ImproveLocationModule module;

  public ImproveLocationModule_ProvideViewFactory(ImproveLocationModule module) {
    this.module = module;
  }

  @Override
  public ImproveLocationActivity get() {
    // No instance is kept; each call goes back to the module.
    return provideView(module);
  }

  public static ImproveLocationModule_ProvideViewFactory create(ImproveLocationModule module) {
    return new ImproveLocationModule_ProvideViewFactory(module);
  }

  public static ImproveLocationActivity provideView(ImproveLocationModule instance) {
    // A module built with a null activity makes this throw NullPointerException instead of passing
    // null to the injected screen.
    return Preconditions.checkNotNullFromProvides(instance.provideActivity());
  }
}
