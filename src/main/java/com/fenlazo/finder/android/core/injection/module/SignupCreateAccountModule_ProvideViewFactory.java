/*
 * Exposes the activity held by a SignupCreateAccountModule as a Dagger Factory. get() forwards to
 * the static provideView, which calls the module's provideView and passes the result through
 * checkNotNullFromProvides. The factory stores no view of its own, so each get() reads the
 * module's public view field anew.
 */
package com.fenlazo.finder.android.core.injection.module;

import com.fenlazo.finder.android.core.BaseCreateAccountActivity;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

@ScopeMetadata("com.fenlazo.finder.android.core.injection.ActivityScope")
@QualifierMetadata
@DaggerGenerated
public final class SignupCreateAccountModule_ProvideViewFactory implements Factory<BaseCreateAccountActivity> {
  public final SignupCreateAccountModule module;

  public SignupCreateAccountModule_ProvideViewFactory(SignupCreateAccountModule module) {
    this.module = module;
  }

  @Override
  public BaseCreateAccountActivity get() {
    return provideView(module);
  }

  public static SignupCreateAccountModule_ProvideViewFactory create(SignupCreateAccountModule module) {
    return new SignupCreateAccountModule_ProvideViewFactory(module);
  }

  /**
   * A null view fails here rather than reaching the class that receives it.
   */
  public static BaseCreateAccountActivity provideView(SignupCreateAccountModule instance) {
    return Preconditions.checkNotNullFromProvides(instance.provideView());
  }
}
