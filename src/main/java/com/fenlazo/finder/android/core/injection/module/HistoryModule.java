/*
 * Dagger module that binds the HistoryScreen given to its constructor under ActivityScope.
 */
package com.fenlazo.finder.android.core.injection.module;

import com.fenlazo.finder.android.core.HistoryScreen;
import com.fenlazo.finder.android.core.injection.ActivityScope;

import dagger.Module;
import dagger.Provides;

@Module
public class HistoryModule {

	/**
	 * Returned unchanged by provideScreen; this class does not check it.
	 */
	public HistoryScreen view;

	public HistoryModule(HistoryScreen view) {
		this.view = view;
	}

	@ActivityScope
	@Provides
	public HistoryScreen provideScreen() {
		return this.view;
	}
}
