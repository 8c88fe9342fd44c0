/*
 * Factory that supplies the BaseAddAssetsActivity held by an AddAssetsModule: get() forwards to
 * the static provideView, which calls the module's provideActivity and rejects a null result.
 */
package com.fenlazo.finder.android.core.injection.module;

import com.fenlazo.finder.android.core.BaseAddAssetsActivity;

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
public final class AddAssetsModule_ProvideViewFactory implements Factory<BaseAddAssetsActivity> {
  public final AddAssetsModule module;

  public AddAssetsModule_ProvideViewFactory(AddAssetsModule module) {
    this.module = module;
  }

  @Override
  public BaseAddAssetsActivity get() {
    // Nothing is cached here; each call asks the module again.
    return provideView(module);
  }

  public static AddAssetsModule_ProvideViewFactory create(AddAssetsModule module) {
    return new AddAssetsModule_ProvideViewFactory(module);
  }

  public static BaseAddAssetsActivity provideView(AddAssetsModule instance) {
    // Throws NullPointerException when the module returns null, for example one built with a null
    // activity, so null never reaches an injected field.
    return Preconditions.checkNotNullFromProvides(instance.provideActivity());
  }
}
