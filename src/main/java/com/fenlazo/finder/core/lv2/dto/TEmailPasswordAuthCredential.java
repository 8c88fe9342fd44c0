package com.fenlazo.finder.core.lv2.dto;

/**
 * Holds a descriptor and a password as plain public fields; nothing here checks the descriptor's
 * type or the password content.
 */
public class TEmailPasswordAuthCredential {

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
