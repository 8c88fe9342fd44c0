package com.fenlazo.finder.android.core.model.mock;

/**
 * An account that an AccountProvider hands out for sign-in.
 */
public interface Account {

	public String getAdmin();

	public String getPassword();

	public boolean isCorpLiable();

	public boolean isPrepaid();

	public boolean isSignedUp();

	public boolean isSuspended();
}
