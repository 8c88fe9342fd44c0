/*
 * Factory that supplies the CreateScheduleScreen held by a CreateScheduleModule: get() forwards to
 * the static provideView, which reads the module's provideScreen and rejects null.
 */
package com.fenlazo.finder.android.core.injection.module;

import com.fenlazo.finder.android.core.CreateScheduleScreen;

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
public final class CreateScheduleModule_ProvideViewFactory implements Factory<CreateScheduleScreen> {
  public final CreateScheduleModule module;

  public CreateScheduleModule_ProvideViewFactory(CreateScheduleModule module) {
    this.module = module;
  }

  @Override
  public CreateScheduleScreen get() {
    // No instance is cached; each call reaches the module again.
    return provideView(module);
  }

  public static CreateScheduleModule_ProvideViewFactory create(CreateScheduleModule module) {
    return new CreateScheduleModule_ProvideViewFactory(module);
  }

  public static CreateScheduleScreen provideView(CreateScheduleModule instance) {
    // Throws NullPointerException if the module returns null, e.g. one created with a null screen,
    // so injection fails here instead of later.
    return Preconditions.checkNotNullFromProvides(instance.provideScreen());
  }
}
