/*
 * Dagger module that gives the graph the BaseSignupWelcomeActivity it was built with, bound under
 * ActivityScope.
 */
package com.fenlazo.finder.android.core.injection.module;

import com.fenlazo.finder.android.core.BaseSignupWelcomeActivity;
import com.fenlazo.finder.android.core.injection.ActivityScope;

import dagger.Module;
import dagger.Provides;

@Module
public class BaseSignupWelcomeModule {

	/**
	 * Filled by the constructor; provideActivity returns it without any check, so a null here
	 * surfaces later.
	 */
	public BaseSignupWelcomeActivity activity;

	public BaseSignupWelcomeModule(BaseSignupWelcomeActivity activity) {
		this.activity = activity;
	}

	@ActivityScope
	@Provides
	public BaseSignupWelcomeActivity provideActivity() {
		return this.activity;
	}
}
