package com.fenlazo.util.android;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.PackageManager.NameNotFoundException;
import android.content.pm.ResolveInfo;
import android.os.Environment;
import android.telephony.PhoneNumberUtils;

import com.fenlazo.util.debug.Log;
import com.fenlazo.util.java.Serializer;
import com.fenlazo.util.java.StrUtil;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Serializable;
import java.util.List;

/**
 * Various quick/easy utilities without a proper home.
 */
public class MiscUtil {
	final static public String FAKE_911_NUMBER = "5555550100";

	/**
	 * Return the Serializable object from the Intent's extra, somewhat
	 * encapsulating the ClassNotFoundException handling.
	 *
	 * @param intent The intent
	 * @param name The name of the key to get
	 * @param type Helper for the return type
	 *
	 * @return The object
	 */
	public static <T> T getFromExtra(final Intent intent, final String name,
	                                 final Class<T> type) {
		final byte[] extra = intent.getByteArrayExtra(name);
		if (extra == null)
			return null;

		try {
			return Serializer.readObject(extra, type);
		}
		catch (final ClassNotFoundException cnfe) {
			Log.dw("class not found exception unserializing " + name + " from " + intent + ": " + cnfe);
		}
		catch (final IOException ioe) {
			Log.dw("ioexception unserializing " + name + " from " + intent + ": " + ioe);
		}

		return null;
	}

	public static List<ResolveInfo> getHomeActivities(final Context context) {
		final Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_HOME);
		final PackageManager pm = context.getPackageManager();
		return pm.queryIntentActivities(intent, 0);
	}

	public static int getVersionCode(final Context context) {
		final String packageName = context.getPackageName();
		try {
			final PackageInfo info = context.getPackageManager().getPackageInfo(packageName, 0);
			return info.versionCode;
		}
		catch (final NameNotFoundException nnfe) {
			Log.dw("Warning: Could not get our own package info?", nnfe);
			return -1;
		}
	}

	public static String getVersionName(final Context context) {
		final String packageName = context.getPackageName();
		try {
			final PackageInfo info = context.getPackageManager().getPackageInfo(packageName, 0);
			return info.versionName;
		}
		catch (final NameNotFoundException nnfe) {
			Log.dw("Warning: Could not get our own package info?", nnfe);
			return "NameNotFoundException";
		}
	}

	public static boolean isEmergencyNumber(final String phoneNumber) {
		if (phoneNumber == null) {
			return false;
		}

		return PhoneNumberUtils.isEmergencyNumber(phoneNumber);
	}

	/**
	 * Determines if the currently running package is a system app that has
	 * not been updated.
	 * @param context the context whose package is checked
	 * @return true if our own package is flagged as a system app and not as an
	 * updated system app, otherwise false.
	 */
	public static boolean isOwnPackagePreinstalled(Context context) {
		final String packageName = context.getPackageName();
		return isPackagePreinstalled(context, packageName);
	}
	
	public static boolean isOwnPackageUpdatedPreinstall(Context context) {
		final String packageName = context.getPackageName();
		return isPackageUpdatedPreinstall(context, packageName);
	}
	
	public static boolean isPackagePreinstalled(final Context context, String ourPackageName) {
		try {
			final PackageManager manager = context.getPackageManager();
			ApplicationInfo appInfo = manager.getApplicationInfo(ourPackageName, 0);
			return (appInfo.flags & ApplicationInfo.FLAG_SYSTEM) == ApplicationInfo.FLAG_SYSTEM
					&& (appInfo.flags & ApplicationInfo.FLAG_UPDATED_SYSTEM_APP) != ApplicationInfo.FLAG_UPDATED_SYSTEM_APP;
		}
		catch (NameNotFoundException nnfe) {
			Log.dw("Warning: Could not get our own package info?", nnfe);
			return false;
		}
	} 
	
	public static boolean isPackageUpdatedPreinstall(final Context context, String ourPackageName) {
		try {
			final PackageManager manager = context.getPackageManager();
			ApplicationInfo appInfo = manager.getApplicationInfo(ourPackageName, 0);
			return (appInfo.flags & ApplicationInfo.FLAG_UPDATED_SYSTEM_APP) == ApplicationInfo.FLAG_UPDATED_SYSTEM_APP;
		}
		catch (NameNotFoundException nnfe) {
			Log.dw("Warning: Could not get our own package info?", nnfe);
			return false;
		}
	}

	public static void putToExtra(final Intent intent, final String name,
	                              final Serializable value) {
		final byte[] data = Serializer.writeObject(value);
		intent.putExtra(name, data);
	}
	
	public static String readSingleLineFile(final File path) {
		String content = null;
		FileInputStream stream = null;
		try {
			stream = new FileInputStream(path);
			
			final BufferedReader br = new BufferedReader(new InputStreamReader(stream));

			content = br.readLine();
			Log.d("Read file " + path + " and got value " + content);
		} catch (IOException e) {
			Log.d("IOException " + e + " reading " + path);
		}
		
		// ensure the stream gets closed
		if (stream != null) {
			try {
				stream.close();
			} catch (IOException e) {
			}
		}
		
		return content;
	}

	public static String readSingleLineSdFile(final String filename) {
		final File sd = Environment.getExternalStorageDirectory();
		if (sd.exists()) {
			final File logFile = new File(sd.getPath() + "/" + filename);

			return MiscUtil.readSingleLineFile(logFile);
		} else {
			Log.d("Sdcard Not Present!");
			return null;
		}
	}
		
	/**
	 * Determines if the currently running package is flagged as a system app,
	 * whether or not it has been updated since.
	 * @param context the context whose package is checked
	 * @return true if our own package is flagged as a system app, otherwise false.
	 */
	public static boolean wasOwnPackageOriginallyPreinstalled(Context context) {
		final String packageName = context.getPackageName();
		try {
			final PackageManager manager = context.getPackageManager();
			ApplicationInfo appInfo = manager.getApplicationInfo(packageName, 0);
			return (appInfo.flags & ApplicationInfo.FLAG_SYSTEM) == ApplicationInfo.FLAG_SYSTEM;
		}
		catch (NameNotFoundException nnfe) {
			Log.dw("Warning: Could not get our own package info?", nnfe);
			return false;
		}
	} 
	
	public static boolean writeSingleLineFile(Context context, final String filename, final String content) {
		FileOutputStream fos = null;
		boolean closedCleanly = true;
		try {
			// Create file
			fos = context.openFileOutput(filename, Context.MODE_PRIVATE);

			if (content != null) {
				// Write the string to the file
				fos.write(StrUtil.getBytes(content));
			}
			
		} catch (IOException e) {
			return false;
		} finally {
			// ensure the streams get closed!
			if (fos != null) {
				try {
					fos.close();
				}
				catch (IOException ioe) {
					Log.dw("IOException closing output stream");
					closedCleanly = false;
				}
			}
		}
		
		// a failure to close the stream counts as a failed write
		return closedCleanly;
	}

	public static String readSingleLineFile(Context context, final String filename) {
		String content = null;
		FileInputStream stream = null;
		try {
			stream = context.openFileInput(filename);
			
			final BufferedReader br = new BufferedReader(new InputStreamReader(stream));

			content = br.readLine();
			Log.v("Read file " + filename + " and got value " + content);
		} catch (IOException e) {
			Log.d("IOException " + e + " reading " + filename);
		}
		
		// ensure the file stream gets closed
		if (stream != null) {
			try {
				stream.close();
			} catch (IOException e) {
			}
		}
		return content;
	}
}
