package com.fenlazo.util.proxy;

import com.fenlazo.util.debug.Log;

import java.lang.reflect.Method;

public abstract class RetryingProxy<E> extends TransparentProxy<E> {

	/**
	 * How many times the same call should be attempted before giving up
	 */
	static public int MAX_AUTO_RETRY = 3;

	/**
	 * Base back-off between attempts, doubled on each retry (in milliseconds)
	 */
	static public int AUTO_RETRY_BACKOFF_MILLIS = 250;

	@Override
	public Object invoke(Object proxy, Method m, Object[] args) throws Throwable {

		int attempts = 1;
		
		// With MAX_AUTO_RETRY at 3, attempts 1 and 2 run here and attempt 3 runs below, so the
		// call runs at most 3 times, sleeping 250 ms and then 500 ms between attempts.
		while(attempts<MAX_AUTO_RETRY) {
			try {
				return m.invoke(delegate, args);
			} catch(Exception ie) {
				Throwable throwable = ie.getCause();
				if(!shouldRetryThrowable(throwable))
					throw throwable;
				
				// Unwrapping only changes the logged type name; shouldRetryThrowable has already
				// seen the direct cause.
				if(throwable.getCause() != null)
					throwable = throwable.getCause();
				
				sleep(attempts-1);
				
				Log.dw("RETRY #"+attempts+" "+m.getName()+" due to "+throwable.getClass().getSimpleName());
				attempts++;
			}
		}
		
		// final attempt; any failure is rethrown without retrying
		try {
			Log.dw("RETRY #"+attempts+" "+m.getName());
			return m.invoke(delegate, args);
		} catch(Exception ie) {
			throw ie.getCause();
		}
	}
	
	public void sleep(int n) {
		// Back-off doubles with n: 0 gives 250 ms, 1 gives 500 ms, 2 gives 1000 ms. An interrupt
		// cuts the wait short.
		long millis = AUTO_RETRY_BACKOFF_MILLIS * (1<<n);
		
		try {
			Thread.sleep(millis);
		} catch(InterruptedException ie) {
			// ignore
		}
	}
	
	/**
	 * Decides which delegate exceptions are retried; any other exception is rethrown at once.
	 */
	abstract public boolean shouldRetryThrowable(Throwable t);
}
