package com.fenlazo.finder.android.core.model.mock;

/**
 * Told when a provider has rebuilt its accounts.
 */
public interface AccountProviderListener {

	public void providerWasReset();
}
