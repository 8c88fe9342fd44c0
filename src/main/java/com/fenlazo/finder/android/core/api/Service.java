/*
 * Names the remote services of the API, each constant holding the service string that toString
 * returns.
 */
package com.fenlazo.finder.android.core.api;

/**
 * Represents the services available in the API.
 * 
 *
 */
public enum Service {
	
	account("account"),
	adminTool("adminTool"),
	alert("alert"),
	auth("auth"),
	geo("geo"),
	history("history"),
	image("image"),
	landmark("landmark"),
	location("location"),
	permissions("permissions"),
	meta("meta"),
	/**
	 * This is the only constant whose string differs from its identifier: signup gives "signUp",
	 * so name() and toString() disagree here.
	 */
	signup("signUp"),
	survey("survey"),
	stats("stats"),
	payment("payment"),
	contTracking("contTracking"),
	iPhone("iPhone");


	public final String serviceName;

	private Service(String value) {
		serviceName = value;
	}

	@Override
	public String toString() {
		return serviceName;
	}
}
