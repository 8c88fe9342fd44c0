/*
 * Reads package facts for the running app or a named package (the app label, whether a permission
 * is granted, whether a package is installed) and switches app components on or off through
 * PackageManager. The enable and disable changes can run on the calling thread or be posted to one
 * background HandlerThread. That thread is shared through static fields and is created on first
 * use. The component change itself is serialized on the class lock.
 */
package com.fenlazo.util.android;

import android.content.ComponentName;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.pm.PackageManager.NameNotFoundException;
import android.os.Handler;
import android.os.HandlerThread;

import com.fenlazo.util.debug.Log;

public class PackageUtils {
	public static HandlerThread workerThread;
	public static Handler workerHandler;
	
	/**
	 * Creates the worker thread and its Handler on the first call and does nothing on later calls.
	 * Both async methods call it first, so workerHandler is non-null before they post.
	 */
	public static void ensureWorkerThread(){
		if(workerThread==null){
			Log.d("this should be called once");
			workerThread = new HandlerThread("package_util_worker_thread");
			workerThread.start();
			workerHandler = new Handler(workerThread.getLooper());
		}
	}
	
	/**
	 * Returns at once. The posted tasks run one at a time in posting order on the worker looper,
	 * so asyncDisable followed by asyncEnable for the same class leaves the component enabled.
	 */
	public static void asyncDisable(final Context context, final Class<?> packageClass) {
		ensureWorkerThread();
		workerHandler.post(new Runnable() {
			@Override
			public void run() {
				disable(context, packageClass);
			}
		});
	}
	
	/**
	 * Returns the label of the calling package, or null when getApplicationInfo throws
	 * NameNotFoundException.
	 */
	public static final String getApplicationName(Context context) {
		final PackageManager packageManager = context.getPackageManager();
		ApplicationInfo applicationInfo = null;
		String appName;
		try {
			applicationInfo = packageManager.getApplicationInfo(
					context.getPackageName(), 0);
		} catch (final NameNotFoundException nnfe) {
		}
		if (applicationInfo != null) {
			appName = (String) packageManager
					.getApplicationLabel(applicationInfo);
		} else {
			appName = null;
		}
		return appName;
	}
	
	public static void asyncEnable(final Context context, final Class<?> packageClass) {
		ensureWorkerThread();
		workerHandler.post(new Runnable() {
			@Override
			public void run() {
				enable(context, packageClass);
			}
		});
	}
	
	public static boolean currentPackageHasPermission(final Context context,
			String permission) {
		PackageManager pm = context.getPackageManager();
		return hasPermission(context, permission, context.getPackageName());
	}

	public static void disable(final Context context, final Class<?> packageClass) {
		setComponentEnabled(context, packageClass,
				PackageManager.COMPONENT_ENABLED_STATE_DISABLED);
	}

	public static void enable(final Context context, final Class<?> packageClass) {
		setComponentEnabled(context, packageClass,
				PackageManager.COMPONENT_ENABLED_STATE_ENABLED);
	}

	public static boolean hasPermission(final Context context,
			final String permission, final String packageName) {
		return context.getPackageManager().checkPermission(permission,
				packageName) == PackageManager.PERMISSION_GRANTED;
	}

	/**
	 * Returns true exactly when getPackageInfo finds the package; the NameNotFoundException it
	 * throws otherwise becomes false.
	 */
	public static boolean isInstalled(final Context context,
			final String packageName) {
		PackageManager pm = context.getPackageManager();
		try {
			pm.getPackageInfo(packageName, 0);
			return true;
		} catch (NameNotFoundException e) {
			return false;
		}
	}

	/**
	 * Holding the class lock keeps worker-thread and direct calls from running concurrently.
	 * DONT_KILL_APP asks the system not to stop the app's process when the component state
	 * changes.
	 */
	public static void setComponentEnabled(final Context context,
			final Class<?> packageClass, final int enabled) {
		synchronized (PackageUtils.class) {
			Log.d("enabling / disabling package " + packageClass);
			PackageManager pkgManager = context.getPackageManager();

			ComponentName component = new ComponentName(context, packageClass);
			pkgManager.setComponentEnabledSetting(component, enabled,
					PackageManager.DONT_KILL_APP);
		}
	}
}
