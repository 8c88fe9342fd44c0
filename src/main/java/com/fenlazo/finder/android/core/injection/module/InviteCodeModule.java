/*
 * Dagger module that exposes the InviteCodeActivity passed to its constructor, bound under
 * ActivityScope.
 */
package com.fenlazo.finder.android.core.injection.module;

import com.fenlazo.finder.android.core.InviteCodeActivity;
import com.fenlazo.finder.android.core.injection.ActivityScope;

import dagger.Module;
import dagger.Provides;

@Module
public class InviteCodeModule {

	/**
	 * Held unchanged and returned by provideActivity; null is not rejected here.
	 */
	public InviteCodeActivity activity;

	public InviteCodeModule(InviteCodeActivity activity) {
		this.activity = activity;
	}

	@ActivityScope
	@Provides
	public InviteCodeActivity provideActivity() {
		return this.activity;
	}
}
