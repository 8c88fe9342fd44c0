/*
 * Factory that serves the BaseSignupWelcomeActivity stored in a BaseSignupWelcomeModule: get() and
 * the static provideView both end in the module's provideActivity, whose result is checked for
 * null before it is returned.
 */
package com.fenlazo.finder.android.core.injection.module;

import com.fenlazo.finder.android.core.BaseSignupWelcomeActivity;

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
public final class BaseSignupWelcomeModule_ProvideViewFactory implements Factory<BaseSignupWelcomeActivity> {
  public final BaseSignupWelcomeModule module;

  public BaseSignupWelcomeModule_ProvideViewFactory(BaseSignupWelcomeModule module) {
    this.module = module;
  }

  @Override
  public BaseSignupWelcomeActivity get() {
    // No instance is kept; every call reaches the module afresh.
    return provideView(module);
  }

  public static BaseSignupWelcomeModule_ProvideViewFactory create(BaseSignupWelcomeModule module) {
    return new BaseSignupWelcomeModule_ProvideViewFactory(module);
  }

  public static BaseSignupWelcomeActivity provideView(BaseSignupWelcomeModule instance) {
    // A module holding null makes this throw NullPointerException instead of injecting null into
    // the screen.
    return Preconditions.checkNotNullFromProvides(instance.provideActivity());
  }
}
