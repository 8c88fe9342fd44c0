package com.fenlazo.finder.core.lv2.dto;

/**
 * Same shape as TEmailPasswordAuthCredential: a descriptor plus a string kept in a field named
 * password. No field is validated.
 */
public class TIdentityTokenCredential {

	public TDescriptor descriptor;
	public String password;

	/**
	 * @return the descriptor
	 */
	public TDescriptor getDescriptor() {
		return descriptor;
	}

	/**
	 * @return the password
	 */
	public String getPassword() {
		return password;
	}

	/**
	 * @param descriptor the descriptor to set
	 */
	public void setDescriptor(TDescriptor descriptor) {
		this.descriptor = descriptor;
	}

	/**
	 * @param password the password to set
	 */
	public void setPassword(String password) {
		this.password = password;
	}

}
