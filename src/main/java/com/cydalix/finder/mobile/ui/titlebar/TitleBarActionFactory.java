package com.cydalix.finder.mobile.ui.titlebar;

import android.content.Context;
import android.util.Log;

import java.util.ArrayList;

/**
 * A factory for creating TitleBarAction objects.
 */
public class TitleBarActionFactory {
	
	/** The Constant TAG. */
	private static final String TAG = TitleBarActionFactory.class.getSimpleName();
	
	/** The package arr. */
	private static final ArrayList<String> packageArr = new ArrayList<String>();
	
	static {
		// The action's own package is searched first, ahead of any package added later.
		addPackageToPath(TitleBarAction.class.getPackage().getName());
	}
	
	
	/**
	 * Creates a new TitleBarAction object by class name.
	 * 
	 * @param context
	 *            the context
	 * @param className
	 *            the class name
	 * 
	 * @return the title bar action
	 */
	public static final TitleBarAction create(Context context, String className) {
		if (context == null) {
			throw new RuntimeException("Null context");
		}

		TitleBarAction ret = null;
		// Packages are tried in the order they were added, and the first that instantiates wins.
		// For example, "HistoryTitleBarAction" becomes
		// "com.cydalix.finder.mobile.ui.titlebar.HistoryTitleBarAction". The class needs a
		// public constructor taking a Context.
		for (String pkg : packageArr) {
			String fullClassName = pkg + "." + className;
			Class[] typeArr = { Context.class };
			Object[] argArr = { context };
			ret = (TitleBarAction) ReflectionUtils.instantiate(fullClassName,
					typeArr, argArr);
			if (ret != null) {
				return ret;
			}
		}

		// Throws rather than returning null, so callers never receive null.
		String error = "Failed to instantiate action " + className;
		Log.e(TAG, error);
		throw new RuntimeException(error);
	}

	/**
	 * Adds the package to path.
	 * 
	 * @param pkg
	 *            the pkg
	 */
	public static final void addPackageToPath(String pkg) {
		// A package that is already listed is ignored, so adding one twice does not change the
		// search order.
		for (String tmp : packageArr) {
			if (tmp.equals(pkg)) {
				return;
			}
		}

		packageArr.add(pkg);
	}

	/**
	 * Instantiates a new title bar action factory.
	 */
	private TitleBarActionFactory() {
	}
}
