/*
 * Account holding an id, admin and password fixed at construction, with flags set for a plain
 * signed-up account: signed up is true, and corporate liable, prepaid and suspended are false.
 */
package com.fenlazo.finder.android.core.model.mock;

public class RealAccount implements Account {

    public boolean isSignedUp;
	public boolean isCorpLiable;
	public boolean prepaid;
	public boolean isSuspended;

	public RealAccount(Long id, String admin, String password) {
		this.isCorpLiable = false;
		this.isSignedUp = true;
		this.prepaid = false;
		this.isSuspended = false;
		this.id = id;
		this.admin = admin;
		this.password = password;

	}

	public Long id;

	@Override
	public String getAdmin() {
		return admin;
	}

	public Long getId() {
		return id;
	}

	@Override
	public String getPassword() {
		return password;
	}
	
	/**
	 * Assigned only by the constructor here, though as public fields they can also be changed
	 * directly.
	 */
	public String admin;
	public String password;

	@Override
	public boolean isCorpLiable() {
		return isCorpLiable;
	}
	
	@Override
	public boolean isPrepaid() {
		return prepaid;
	}

	@Override
	public boolean isSignedUp() {
		return isSignedUp;
	}

	@Override
	public boolean isSuspended() {
		return isSuspended;
	}

}
