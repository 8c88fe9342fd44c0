/*
 * Dagger module that binds the CreateScheduleScreen given to its constructor under ActivityScope.
 */
package com.fenlazo.finder.android.core.injection.module;

import com.fenlazo.finder.android.core.CreateScheduleScreen;
import com.fenlazo.finder.android.core.injection.ActivityScope;

import dagger.Module;
import dagger.Provides;

@Module
public class CreateScheduleModule {

	/**
	 * Returned as-is by provideScreen; this class never checks it for null.
	 */
	public CreateScheduleScreen view;

	public CreateScheduleModule(CreateScheduleScreen view) {
		this.view = view;
	}

	@ActivityScope
	@Provides
	public CreateScheduleScreen provideScreen() {
		return this.view;
	}
}
