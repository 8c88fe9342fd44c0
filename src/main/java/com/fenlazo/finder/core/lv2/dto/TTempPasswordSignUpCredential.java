/*
 * Bundles a descriptor with a password string in a mutable holder; both fields are public,
 * unchecked and null until set.
 */
package com.fenlazo.finder.core.lv2.dto;

public class TTempPasswordSignUpCredential {

	public TDescriptor descriptor;

	public String password;

	public TDescriptor getDescriptor() {
		return descriptor;
	}

	public String getPassword() {
		return password;
	}

	public void setDescriptor(TDescriptor descriptor) {
		this.descriptor = descriptor;
	}

	public void setPassword(String password) {
		this.password = password;
	}
}
