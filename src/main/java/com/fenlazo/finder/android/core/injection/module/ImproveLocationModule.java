/*
 * Dagger module that gives the graph the ImproveLocationActivity it was built with, bound under
 * ActivityScope.
 */
package com.fenlazo.finder.android.core.injection.module;

import com.fenlazo.finder.android.core.ImproveLocationActivity;
import com.fenlazo.finder.android.core.injection.ActivityScope;

import dagger.Module;
import dagger.Provides;

@Module
public class ImproveLocationModule {

	/**
	 * Filled only by the constructor and returned as-is; a null here is not caught in this class.
	 */
	public ImproveLocationActivity activity;

	public ImproveLocationModule(ImproveLocationActivity activity) {
		this.activity = activity;
	}

	@ActivityScope
	@Provides
	public ImproveLocationActivity provideActivity() {
		return this.activity;
	}
}
