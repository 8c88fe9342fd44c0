/*
 * Factory that serves the CreatePlaceActivity held by a CreatePlaceModule: get() routes through
 * the static provideView, which calls provideActivity on the module and turns a null result into
 * an exception.
 */
package com.fenlazo.finder.android.core.injection.module;

import com.fenlazo.finder.android.core.CreatePlaceActivity;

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
public final class CreatePlaceModule_ProvideViewFactory implements Factory<CreatePlaceActivity> {
  public final CreatePlaceModule module;

  public CreatePlaceModule_ProvideViewFactory(CreatePlaceModule module) {
    this.module = module;
  }

  @Override
  public CreatePlaceActivity get() {
    // Nothing is stored; every call goes back to the module.
    return provideView(module);
  }

  public static CreatePlaceModule_ProvideViewFactory create(CreatePlaceModule module) {
    return new CreatePlaceModule_ProvideViewFactory(module);
  }

  public static CreatePlaceActivity provideView(CreatePlaceModule instance) {
    // A module built with a null activity makes this throw NullPointerException rather than pass
    // null on.
    return Preconditions.checkNotNullFromProvides(instance.provideActivity());
  }
}
