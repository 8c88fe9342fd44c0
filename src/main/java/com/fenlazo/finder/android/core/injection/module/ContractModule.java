/*
 * Dagger module that exposes the ContractActivity passed to its constructor, bound under
 * ActivityScope.
 */
package com.fenlazo.finder.android.core.injection.module;

import com.fenlazo.finder.android.core.injection.ActivityScope;
import com.fenlazo.finder.android.core.signup.ContractActivity;

import dagger.Module;
import dagger.Provides;

@Module
public class ContractModule{

	/**
	 * Held unchanged and returned by provideActivity; null is not rejected in this class.
	 */
	public ContractActivity activity;

	public ContractModule(ContractActivity activity) {
		this.activity = activity;
	}

	@ActivityScope
	@Provides
	public ContractActivity provideActivity() {
		return this.activity;
	}
}
