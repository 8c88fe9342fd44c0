package com.fenlazo.util.android.api;

import java.io.Serializable;

/**
 * A record together with the time it was stored.
 *
 * No, I won't be worrying about synchronicity.
 *
 * @param <E>
 */
public class Cached<E extends Object> implements Serializable {
	public static final long serialVersionUID = 42L;
	public E record;
	public long timestamp = 0;

	public long age() {
		// Negative when the timestamp lies in the future.
		return System.currentTimeMillis() - timestamp;
	}
	public long ageInSeconds() {
		// Truncates: 1999 ms gives 1.
		return age() / 1000; // NOT ROUNDED!!
	}

	/*
 	 * Assume the incoming object is currently good, unless you overwrite this object.
	 */
	public Cached(E rec) {
		record = rec;
		timestamp = System.currentTimeMillis();
	}
	public Cached(E rec,long ts) {
		timestamp = ts;
		record = rec;
	}

	public String toString() {
		return "Cached: ts " + timestamp + " record " + record; 
	}

	public void touch() {
		timestamp = System.currentTimeMillis();
	}
}
