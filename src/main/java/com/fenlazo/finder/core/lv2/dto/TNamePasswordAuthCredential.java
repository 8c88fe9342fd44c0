/*
 * Carries a descriptor and a password as public fields; the getters and setters read and replace
 * them directly without checking either value.
 */
package com.fenlazo.finder.core.lv2.dto;

public class TNamePasswordAuthCredential {
		
	public String password;
	public TDescriptor descriptor;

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
