package com.cydalix.finder.mobile.ui.titlebar;

import com.cydalix.finder.mobile.util.logging.Logger;

import java.lang.reflect.Constructor;

/**
 * The Class ReflectionUtils.
 */
public class ReflectionUtils {
	
	/** The Constant TAG. */
	private static final String TAG = ReflectionUtils.class.getSimpleName();
	
	/** The Constant logger. */
	private static final Logger logger = Logger.getLogger("com.cydalix.finder.mobile");
	
	/**
	 * Instantiate.
	 * 
	 * @param className
	 *            the class name
	 * 
	 * @return the object
	 */
	public static Object instantiate(String className) {
		// Null parameters and arguments select the public no-argument constructor.
		return instantiate(className, null, null);
	}
	
	/**
	 * Instantiate.
	 * 
	 * @param className
	 *            the class name
	 * @param parameters
	 *            the parameters
	 * @param arguments
	 *            the arguments
	 * 
	 * @return the object
	 */
	public static Object instantiate(String className, Class[] parameters, Object[] arguments) {
		// Returns null instead of throwing on any failure: a missing class, no public constructor
		// matching the parameters, or a constructor that throws. Callers must check the result.
		Class<?> c = null;
		try {
			c = Class.forName(className);
		} catch (ClassNotFoundException e) {
			logger.d(TAG, "instantiate()", e.getMessage());
			return null;
		}

		Constructor<?> constructor = null;
		Object ret = null;
		try {
			constructor = c.getConstructor(parameters);
			ret = constructor.newInstance(arguments);
		} catch (Exception e) {
			logger.d(TAG, "Failed to obtain class constructor. Error message()", e.getMessage());
			ret = null;
		}

		return ret;
	}
	
	/**
	 * Instantiates a new reflection utils.
	 */
	private ReflectionUtils() {
	}
}
