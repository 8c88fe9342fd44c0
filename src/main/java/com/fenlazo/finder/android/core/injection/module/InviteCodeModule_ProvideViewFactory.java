/*
 * Factory that supplies the InviteCodeActivity held by an InviteCodeModule: get() forwards to the
 * static provideView, which calls the module's provideActivity and refuses null.
 */
package com.fenlazo.finder.android.core.injection.module;

import com.fenlazo.finder.android.core.InviteCodeActivity;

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
public final class InviteCodeModule_ProvideViewFactory implements Factory<InviteCodeActivity> {
  public final InviteCodeModule module;

  public InviteCodeModule_ProvideViewFactory(InviteCodeModule module) {
    this.module = module;
  }

  @Override
  public InviteCodeActivity get() {
    // No caching happens here; every call asks the module again.
    return provideView(module);
  }

  public static InviteCodeModule_ProvideViewFactory create(InviteCodeModule module) {
    return new InviteCodeModule_ProvideViewFactory(module);
  }

  public static InviteCodeActivity provideView(InviteCodeModule instance) {
    // Throws NullPointerException if the module returns null, for example after construction with
    // a null activity.
    return Preconditions.checkNotNullFromProvides(instance.provideActivity());
  }
}
