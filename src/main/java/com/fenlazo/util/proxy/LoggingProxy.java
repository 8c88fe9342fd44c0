/*
 * Invocation handler that logs each call's name and arguments before forwarding it to the
 * delegate, and logs the return value afterwards. On failure it logs the cause's message and then
 * rethrows the cause.
 */
package com.fenlazo.util.proxy;

import com.fenlazo.util.debug.Log;

import java.lang.reflect.Method;

public class LoggingProxy<E> extends TransparentProxy<E> {

	/**
	 * Joins argument strings with ", " and writes null elements as empty text, so [1, null, "a"]
	 * gives "1, , a"; a null array gives "".
	 */
	public static String formatArgs(Object[] args) {
		if (args == null)
			return "";

		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < args.length - 1; i++) {
			sb.append(args[i] != null ? args[i].toString() : "");
			sb.append(", ");
		}
		if (args.length > 0) {
			Object o = args[args.length - 1];
			sb.append(o != null ? o.toString() : "");
		}
		return sb.toString();
	}

	@Override
	public Object invoke(Object proxy, Method m, Object[] args)
			throws Throwable {
		Object rc = null; // Return value
		try {
			Log.d("About to invoke " + m.getName() + "(" + formatArgs(args) + ")");
			rc = m.invoke(delegate, args);
			Log.d("Invocation of " + m.getName() + "(" + formatArgs(args) + ") "
					+ "returned " + rc);
			return rc;
		} catch (Exception e) {
			Throwable cause = e.getCause();
			String desc = "null";
			if (cause != null)
				desc = cause.getMessage();
			Log.w("Caught exception in LoggingProxy: " + (desc != null ? desc : cause));
			if (cause != null)
				throw cause;
			else
				throw e;
		}
	}

}
