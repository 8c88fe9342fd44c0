package com.fenlazo.util.android.api;

import java.util.ArrayList;
import java.util.List;

/**
 * Collects the results of a number of tasks and calls allSucceeded
 * once every one of them has succeeded.
 *
 * Failures do nothing by default.
 */
public abstract class ManyToOneCallback<R extends Object> extends Callback<R> {
	public int totalDelegates;
	public List<R> results = new ArrayList<R>();
	public int successCount = 0;

	public abstract void allSucceeded(List<R> result);
	public ManyToOneCallback() { }
	public ManyToOneCallback(int cnt) {
		init(cnt);
	}
	public void init(int cnt) {
		this.totalDelegates = cnt;
		this.successCount = 0;

		results.clear();
	}
	public void failure(Exception ex) {}
	@Override
	public void success(R result) {
		results.add(result);
		// Fires only when the count is exactly reached: after init(3), the third success fires it.
		// Failures are not counted, so a single failure means it never fires.
		if (++successCount == totalDelegates) {
			allSucceeded(results);
		}
	}
}
