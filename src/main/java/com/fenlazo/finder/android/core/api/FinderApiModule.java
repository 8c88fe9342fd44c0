package com.fenlazo.finder.android.core.api;

import dagger.Module;
import dagger.Provides;

@Module
public class FinderApiModule {

	/**
	 * Provides the default {@link FinderApi} to the dependency graph.
	 *
	 * @return A new default implementation of the {@link FinderApi}.
	 */
	@Provides
	public FinderApi provideFinderApi() {
		// No scope annotation, so each request for FinderApi builds a new FinderApiV1HessianImpl.
		return new FinderApiV1HessianImpl();
	}
}
