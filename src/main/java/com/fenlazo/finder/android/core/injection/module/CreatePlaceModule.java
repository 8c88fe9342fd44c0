/*
 * Dagger module that supplies the graph with the CreatePlaceActivity it was built around, bound
 * under ActivityScope.
 */
package com.fenlazo.finder.android.core.injection.module;

import com.fenlazo.finder.android.core.CreatePlaceActivity;
import com.fenlazo.finder.android.core.injection.ActivityScope;

import dagger.Module;
import dagger.Provides;

@Module
public class CreatePlaceModule {

	/**
	 * Set only by the constructor and returned unchanged; no null check is made here.
	 */
	public CreatePlaceActivity activity;

	public CreatePlaceModule(CreatePlaceActivity activity) {
		this.activity = activity;
	}

	@ActivityScope
	@Provides
	public CreatePlaceActivity provideActivity() {
		return this.activity;
	}
}
