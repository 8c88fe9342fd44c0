/*
 * Links the app to a separate QA companion package, and only when that package is installed and
 * signed with the expected certificate. After that check, setup announces the app's log tag to the
 * companion, registers a permission-guarded receiver, and loads debug settings from a properties
 * file the companion writes. The receiver handles several kinds of broadcast: it reloads those
 * settings, deliberately exits, throws or hangs, dumps configuration, and lists or invokes
 * registered static methods (peeks and pokes). Replies go back through a PendingIntent supplied by
 * the sender. Peek and poke registration is ignored until setup has set inUse, so registration has
 * to happen after setup.
 */
package com.fenlazo.util.debug;

import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;

import androidx.annotation.RequiresPermission;


import com.fenlazo.util.android.FenlaZoApplication;
import com.fenlazo.util.java.Conf;
import com.fenlazo.util.java.LLProperties;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class QATool extends BroadcastReceiver implements Runnable
	{
	public static final String EXTRA_PIPELOG = "Plog";
	public static final String EXTRA_VERSION = "VER";
	public static final String EXTRA_RETURN_INTENT = "cb";
	public static final String EXTRA_REPLY = "re";
	public static final String EXTRA_REPLY_FOR_ACTION = "cb4";
	public static final String EXTRA_PROPERTY = "property";
	public static final String EXTRA_VALUE = "value";
	public static final String EXTRA_LS_POKES = "po";
	public static final String EXTRA_LS_POKE_ARGS = "poarg";
	public static final String EXTRA_LS_PEEKS = "pe";
	public static final String EXTRA_LS_PEEK_ARGS = "pearg";
	public static final String EXTRA_SLOT = "slot";
	public static final String EXTRA_ARGS = "args";
	public static final String EXTRA_TARGET_PKG = "TRGTPKG";

	/**
	 * File name inside the companion package's files directory that handleChange reads the
	 * settings from.
	 */
	public static final String DEBUG_SETTINGS_FILENAME = "QAP";

	public static final String ACTION_EXIT_NOW = "com.fenlazo.qrpc.XN";
	public static final String ACTION_EXIT_SOON = "com.fenlazo.qrpc.XS";
	public static final String ACTION_CHANGE = "com.fenlazo.qrpc.Ch";
	public static final String ACTION_THROW = "com.fenlazo.qrpc.Th";
	public static final String ACTION_THROW_PERIODICALLY = "com.fenlazo.qrpc.ThP";
	public static final String ACTION_ANR = "com.fenlazo.qrpc.ANR";
	public static final String ACTION_AVOUCH = "com.fenlazo.qrpc.Av";

	// Pokes
	public static final String ACTION_PROPERTIES = "com.fenlazo.qrpc.Pr";
	public static final String ACTION_LS = "com.fenlazo.qrpc.ls";
	public static final String ACTION_POKE = "com.fenlazo.qrpc.Po";
	public static final String ACTION_PEEK = "com.fenlazo.qrpc.Pe";

	/**
	 * Compared in setup against Signature.toCharsString() of each signature of the companion
	 * package.
	 */
	public static final String SIGNATURE ="30820332308202f002044add0598300b06072a8648ce3804030500307f310b3009060355040613025553310b3009060355040813024341311330110603550407130a456d65727976696c6c6531193017060355040a1310576176654d61726b65742c20496e632e31143012060355040b130b456e67696e656572696e67311d301b06035504031314576176654d61726b657420446576656c6f706572301e170d3039313032303030333433325a170d3337303330373030333433325a307f310b3009060355040613025553310b3009060355040813024341311330110603550407130a456d65727976696c6c6531193017060355040a1310576176654d61726b65742c20496e632e31143012060355040b130b456e67696e656572696e67311d301b06035504031314576176654d61726b657420446576656c6f706572308201b73082012c06072a8648ce3804013082011f02818100fd7f53811d75122952df4a9c2eece4e7f611b7523cef4400c31e3f80b6512669455d402251fb593d8d58fabfc5f5ba30f6cb9b556cd7813b801d346ff26660b76b9950a5a49f9fe8047b1022c24fbba9d7feb7c61bf83b57e7c6a8a6150f04fb83f6d3c51ec3023554135a169132f675f3ae2b61d72aeff22203199dd14801c70215009760508f15230bccb292b982a2eb840bf0581cf502818100f7e1a085d69b3ddecbbcab5c36b857b97994afbbfa3aea82f9574c0b3d0782675159578ebad4594fe67107108180b449167123e84c281613b7cf09328cc8a6e13c167a8b547c8d28e0a3ae1e2bb3a675916ea37f0bfa213562f1fb627a01243bcca4f1bea8519089a883dfe15ae59f06928b665e807b552564014c3bfecf492a0381840002818054f4a73789a90c58544631ce5222c695cad5985d7e5b47ed10854cc85e85e9c64804102f969af75d988c72b14afd0d1b0f5c9da2334f659dec13ae93c99bdabb5869cf7b0881e66d28435df864fb775642a334eabecedba69fec7442d25780f516be3fedb05cf626058f2d19d273324d00d3e6b7f72d40da17ce8c660e507b77300b06072a8648ce3804030500032f00302c02141ab9cee0428c6d7b15373e53d0e74782a02263d90214682731cca23b54ce282d19b3a9277e6be7a6b186";

	public static final String LOGGER_PKG = "com.fenlazo.qatools";
	/**
	 * Starts empty, so every getter returns its default until a load succeeds; handleChange
	 * replaces the whole object rather than merging into it.
	 */
	public static LLProperties debugSettings = new LLProperties();
	/**
	 * Both maps stay null until the first registration; invokeMethod and putMethodNames each
	 * handle the null case.
	 */
	public static HashMap<String, Method> peekMethods;
	public static HashMap<String, Method> pokeMethods;
	/**
	 * Stays empty until setup passes the signature check; it builds the "pkg.<name>.<key>" setting
	 * keys and is matched against EXTRA_TARGET_PKG.
	 */
	public static String packageName = "";

	public static final String ACTION_CHANGE_SETTING = "com.fenlazo.qatools.action.CHANGE_SETTING";

	public static final String EXTRA_PKG = "com.fenlazo.extra.PKG";
	public static final String EXTRA_TAG = "com.fenlazo.extra.TAG";

	public static final String ACTION_LL_INFO = "com.fenlazo.action.LL_INFO";

	/**
	 * Set only by setup after a signature match; registrations made before then are dropped, not
	 * queued.
	 */
	public static boolean inUse = false;

	/**
	 * Tag and version extras are added only when non-null; the package extra comes from the static
	 * packageName field, and EXTRA_PIPELOG is always the int 1.
	 */
	public static Intent getLogBroadcast(String tag, String pkg, String version)
		{
		Intent out = new Intent(ACTION_LL_INFO);

		if (tag != null)
		    out.putExtra(EXTRA_TAG, tag);

		if (packageName != null)
		    out.putExtra(EXTRA_PKG, packageName);

		if (version != null)
		    out.putExtra(EXTRA_VERSION, version);

		out.putExtra(EXTRA_PIPELOG, 1);

		return out;
		}

	/**
	 * getMethod finds only public methods, inherited ones included; an unknown name is logged
	 * rather than thrown.
	 */
	public static void registerPeek(Class clazz, String methodName, Class... parameterTypes)
		{
		if (!inUse)
			{
			return;
			}
		try
			{
			Method method = clazz.getMethod(methodName, parameterTypes);
			registerPeek(method);
			}
		catch (NoSuchMethodException e)
			{
			Log.de("Unknown method " + methodName + " in " + clazz);
			}
		}

	/**
	 * Creates the map lazily with double-checked locking on the class; putMethod then applies the
	 * inUse check.
	 */
	public static void registerPeek(Method method)
		{
		if (peekMethods == null)
		    {
		    synchronized(QATool.class)
			{
			if (peekMethods == null)
			    peekMethods = new HashMap<String, Method>();
			}
		    }
		putMethod(peekMethods, method);
		}

	public static void registerPoke(Class clazz, String methodName, Class... parameterTypes)
		{
		if (!inUse)
			{
			return;
			}
		try
			{
			Method method = clazz.getMethod(methodName, parameterTypes);
			registerPoke(method);
			}
		catch (NoSuchMethodException e)
			{
			Log.de("Unknown method " + methodName + " in " + clazz);
			}
		}

	/**
	 * Takes the class lock on every call, then hands off to putMethod, which drops the method when
	 * inUse is false.
	 */
	public static void registerPoke(Method method)
		{
		synchronized(QATool.class)
			{
			if (pokeMethods == null)
			    pokeMethods = new HashMap<String, Method>();
			}
		putMethod(pokeMethods, method);
		}

	/**
	 * The key is the declaring class's simple name plus the method name, so Foo.dump() gives
	 * "Foo.dump". The first registration wins: a different Method under the same key, such as an
	 * overload dump(int), logs "pe/po*2" and is ignored, while re-registering the same Method
	 * changes nothing. Instance methods are rejected because invokeMethod always invokes with a
	 * null receiver. Locking on the map keeps listing consistent with registration.
	 */
	public static void putMethod(HashMap<String, Method> methods, Method method)
		{
		if (!inUse)
			{
			return;
			}
		synchronized(methods)
			{
			String key = method.getDeclaringClass().getSimpleName() + "." + method.getName();
			Method existing = methods.get(key);
			if (existing == null)
				{
				if(Modifier.isStatic(method.getModifiers()))
					{
					methods.put(key, method);
					}
				else
					Log.w("pe/po!stat");

				}
			else if (!method.equals(existing))
				Log.w("pe/po*2");
			}
		}

	static public void handleChange(Context context)
		{
		FileInputStream fis = null;
		try
			{
			try
				{
				// Loads into a fresh object and swaps it in only after load succeeds, so a failed
				// read leaves the previous settings in place.
				LLProperties newSettings = new LLProperties();
				fis = new FileInputStream("/data/data/" + LOGGER_PKG + "/files/" + DEBUG_SETTINGS_FILENAME);

				newSettings.load(fis);
				fis.close();
				debugSettings = newSettings;
				// These must follow the swap, because getBoolSetting reads debugSettings.
				DebugTone.enabled = getBoolSetting("dbgton", false);
				Speech.enabled = getBoolSetting("dbgspk", false);
				}
			catch (Exception e)
				{
				// A missing file is expected when the companion has not written any settings yet,
				// so it is not logged.
				if (!(e instanceof FileNotFoundException))
				    Log.dw("QRPC handle change got exception " + e.getClass().getName() + ": " + e.getMessage());
				return;
				}
			}
		finally
			{
			if (fis != null)
				{
				try
					{
					fis.close();
					}
				catch (Exception ee)
					{}
				}
			}
		}

    /**
     * The order matters: signature check, then inUse, then packageName, then the broadcast, the
     * receiver and finally the settings load. The receiver's target check and the setting keys
     * both depend on packageName being set first.
     */
    static public void setup(Context context)
    {
        PackageManager pm = context.getPackageManager();
		PackageInfo info;
		boolean signatureMatch = false;

		// we don't bother registering or broadcasting if the Logger isn't installed, and if it is installed
		// then we'll do it if the signature matches the one we expect, not if it just has the same
		// package name, to make this harder to subvert.
		try
			{
			info = pm.getPackageInfo(LOGGER_PKG, PackageManager.GET_SIGNATURES);

			// One matching signature among the package's signatures is enough.
			for (Signature sig: info.signatures)
				{
				if (SIGNATURE.equals(sig.toCharsString()))
					{
					signatureMatch = true;
					break;
					}
				}
			if (!signatureMatch)
				{
				Log.d("QATools Signature doesn't match, not broadcasting tag or registering listener");
				return;
				}
			}
		catch (PackageManager.NameNotFoundException e)
			{
			Log.d("QATools NOT installed, not broadcasting tag or registering listener");
			return;
			}

        // peek/poke registration only takes effect once this is set
        inUse = true;

        Log.extraInfo = true;

        String tag = Log.getTag();
        Log.d("Logger is installed, broadcasting tag: " + tag);

        // Must be set before getLogBroadcast, which reads this field for the package extra.
        packageName = context.getPackageName();
        String version = FenlaZoApplication.getVersion();

        // Sent to the logger package whose signature was checked above.
        context.sendBroadcast(getLogBroadcast(tag, packageName, version).setPackage(LOGGER_PKG));

        Log.d("Logger is installed, registering QATool BroadcastReceiver");

        register(context);

        handleChange(context);
    }

	static public void register(Context context)
		{
		IntentFilter filter = new IntentFilter();
		filter.addAction(QATool.ACTION_CHANGE);
		filter.addAction(QATool.ACTION_EXIT_NOW);
		filter.addAction(QATool.ACTION_EXIT_SOON);
		filter.addAction(QATool.ACTION_THROW);
		filter.addAction(QATool.ACTION_THROW_PERIODICALLY);
		filter.addAction(QATool.ACTION_ANR);
		filter.addAction(QATool.ACTION_AVOUCH);
		filter.addAction(QATool.ACTION_PROPERTIES);
		filter.addAction(QATool.ACTION_LS);
		filter.addAction(QATool.ACTION_POKE);
		filter.addAction(QATool.ACTION_PEEK);
		// Only senders that hold the permission "com.fenlazo.qrpc.T2A" can deliver these
		// actions to this receiver.
		context.registerReceiver(new QATool(), filter, "com.fenlazo.qrpc.T2A", null);
		}

	/**
	 * For key "EBD" in package com.example.app the property sent is "pkg.com.example.app.EBD"; a
	 * null value omits EXTRA_VALUE from the intent.
	 */
	public static void sendDebugSettingUpdate(Context context, String key, String value)
		{
		String property = "pkg." + packageName + "." + key;
		Log.v("Sending " + ACTION_CHANGE_SETTING + " " + property + "->" + value);
		Intent out = new Intent(ACTION_CHANGE_SETTING);
		out.putExtra(EXTRA_PROPERTY, property);
		if (value != null)
			out.putExtra(EXTRA_VALUE, value);
		out.setPackage(LOGGER_PKG);
		context.sendBroadcast(out);
		}

	static public String getStringSetting(String key, String def)
		{
		return getStringSetting(packageName, key, def);
		}

	/**
	 * Whether the package-specific key exists decides which key is consulted. If
	 * "pkg.<name>.dbgton" is present it is used even when "def.dbgton" also exists.
	 */
	static public boolean getBoolSetting(String key, boolean def)
		{
		// For as long as we have some non-obvious fallback logic needed...
		// first we look for the pkg.<mypkgname>.<key>
		// then we look for def.<key>  e.g. def.EBD
		// then we use the def passed in
		boolean result;
		String pkgKey = "pkg." + packageName + "." + key;
		if (debugSettings.containsKey(pkgKey))
			result = debugSettings.getBool(pkgKey, def);
		else
			result = debugSettings.getBool("def." + key, def);
		return result;
		}

	static public void logQrpc(String s)
	    {
	    Log.w("QRPC " + s);
	    }

	/**
	 * Same fallback as getBoolSetting, but the package name is explicit, so another package's
	 * settings can be read.
	 */
	static public String getStringSetting(String pkgName, String keyIn, String defIn)
		{
		String result;
		String key = "pkg." + pkgName + "." + keyIn;
		if (debugSettings.containsKey(key))
			result = debugSettings.getProperty(key, defIn);
		else
			result = debugSettings.getProperty("def." + keyIn, defIn);
		return result;
		}

	/**
	 * Runs on the thread started for EXIT_SOON: it waits 3000 ms and then exits with -1. An
	 * interrupt only shortens the wait, and the exit still happens.
	 */
	@Override
	public void run()
		{
		try
			{
			Thread.sleep(3000);
			}
		catch (InterruptedException e)
			{
			Log.dw("EXIT_SOON sleep interrupted?");
			}
		Log.w("QRPC Exit Soon Now");
		System.exit(-1);
		}

	public final Intent peek(Intent in)
		{
		return invokeMethod(peekMethods, in);
		}


	public final Intent poke(Intent in)
		{
		return invokeMethod(pokeMethods, in);
		}

	/**
	 * The slot is echoed back under EXTRA_SLOT. The reply is "!m" when the map is null or has no
	 * such key, and a non-null return value is converted with string concatenation, so an Integer
	 * 42 becomes "42". A null return leaves the reply extra null.
	 */
	public final Intent invokeMethod(HashMap<String, Method> methodList, Intent in)
		{
		String methodKey = in.getStringExtra(EXTRA_SLOT);
		in.getStringArrayExtra(EXTRA_ARGS); // arguments are read but not passed to the method yet
		Method method = methodList == null ? null : methodList.get(methodKey);

		Intent out= new Intent();

		out.putExtra(EXTRA_SLOT, methodKey);

		String reply;
		if (method == null)
			{
			reply = "!m";
			}
		else
			{
			try
				{
                //calling a static method, so null is as good as any receiver
				// we can always make it take args later if we want to
				Object returnValue = method.invoke(null);
				if (returnValue != null)
					reply = "" + returnValue;
				else
					reply = null;
				}
			catch (InvocationTargetException e)
				{
				// Class concatenates through toString, giving text such as "!class
				// java.lang.IllegalStateException:msg".
				reply = "!" + e.getCause().getClass() + ":" + e.getCause().getMessage();
				Log.de("Exception calling " + methodKey, e.getCause());
				}
			catch (Throwable x)
				{
				// Covers failures of the reflective call itself, such as IllegalArgumentException
				// when the method expects parameters, since it is invoked with none.
				reply = "!c:" + (x.getClass() + ":" + x.getMessage());
				}
			}
		out.putExtra(EXTRA_REPLY, reply);
		return out;
		}

	public final void replyString(Context context, Intent in, String result)
		{
		Intent out = new Intent();
		out.putExtra(EXTRA_REPLY, result);
		replyIntent(context, in, out);
		}

	/**
	 * Broadcasts whose EXTRA_TARGET_PKG names another package are dropped before any action is
	 * handled.
	 */
	@Override
	@RequiresPermission("android.permission.GET_ACCOUNTS")
	public void onReceive(Context context, Intent in)
		{
		boolean expectedThrowable = false;
		try
			{
			String action = in.getAction();

			// we only handle the ones meant for this package
			if (!isTargetedPackage(in))
				{
				return;
				}

			if (ACTION_CHANGE.equals(action))
				{
				logQrpc("Chg!");
				handleChange(context);
				}
			else if (ACTION_EXIT_NOW.equals(action))
				{
				logQrpc("Exit!");
				System.exit(-1);
				}
			else if (ACTION_EXIT_SOON.equals(action))
				{
				logQrpc("Exit~");
				// Starts a thread running this receiver's run(), so the exit happens after
				// onReceive has returned.
				new Thread(this).start();
				}
			else if (ACTION_THROW.equals(action))
				{
				logQrpc("Throw");
				// Lets the catch below rethrow this exception so it escapes onReceive instead of
				// only being logged.
				expectedThrowable = true;
				throw new RuntimeException("QRPC Throw");
				}
			else if (ACTION_ANR.equals(action))
				{
				// Never returns, which blocks the thread delivering broadcasts; with
				// registerReceiver and a null handler that thread is the main thread.
				while(true)
					{
					try
						{
						Thread.sleep(5000);
						logQrpc("ANR");
						}
					catch (InterruptedException e)
						{
						Log.dw("ANR sleep interrupted?");
						}
					}
				}
			else if (ACTION_AVOUCH.equals(action))
				{
				logQrpc("Avouch");
				Test.fail("QRPC");
				}
			else if (ACTION_PROPERTIES.equals(action))
				{
				logQrpc("Pr");
				replyString(context, in, Conf.dumpToString());
				}
			else if (ACTION_LS.equals(action))
				{
				logQrpc("LS");
				replyIntent(context, in, listMethods());
				}
			else if (ACTION_POKE.equals(action))
				{
				logQrpc("POKE");
				replyIntent(context, in, poke(in));
				}
			else if (ACTION_PEEK.equals(action))
				{
				logQrpc("Peek");
				replyIntent(context, in, peek(in));
				}
			else
				{
				logQrpc("?? " + action);
				}
			}
		catch (Exception e)
			{
			// Only the deliberate THROW exception is rethrown; any other exception is logged.
			if (expectedThrowable && e instanceof RuntimeException)
				throw (RuntimeException) e;
			Log.de("QRPC listener got exception", e);
			}
		}

	/**
	 * The reply is delivered by sending the caller's PendingIntent with out as fill-in data,
	 * tagged with the original action under EXTRA_REPLY_FOR_ACTION. A missing or cancelled
	 * PendingIntent is logged and the reply is dropped.
	 */
	public final void replyIntent(Context context, Intent in, Intent out)
		{
		PendingIntent returnIntent = in.getParcelableExtra(QATool.EXTRA_RETURN_INTENT);
		if (returnIntent == null)
			{
			Log.dw("trying to send reply to " + in.getAction() + " but there was no return intent");
			return;
			}
		out.putExtra(QATool.EXTRA_REPLY_FOR_ACTION, in.getAction());
		try
			{
			returnIntent.send(context, 0, out);
			}
		catch (PendingIntent.CanceledException e)
			{
			Log.d("Reply intent for " + in.getAction() + " not valid");
			}
		}

	/**
	 * Peek names and parameters go under "pe"/"pearg", and poke names and parameters under
	 * "po"/"poarg".
	 */
	public final Intent listMethods()
		{
		Intent out = new Intent();

		putMethodNames(out, peekMethods, EXTRA_LS_PEEKS, EXTRA_LS_PEEK_ARGS);
		putMethodNames(out, pokeMethods, EXTRA_LS_POKES, EXTRA_LS_POKE_ARGS);

		return out;
		}

	public final void putMethodNames(Intent out, HashMap<String, Method> methods, String valExtra, String paramExtra)
		{
		// Lets a map that was never registered still produce both extras, as empty arrays.
		if (methods == null)
			methods = new HashMap<String, Method>(); // makes code below less messy

		synchronized(methods)
			{
			// The two lists are parallel: index i of args holds the parameters of the method named
			// at index i of names. Foo.set(int, String) gives "Foo.set" and
			// "int,java.lang.String", and a method with no parameters gives "".
			ArrayList<String> names = new ArrayList<String>(methods.size());
			ArrayList<String> args = new ArrayList<String>(methods.size());
			for (Map.Entry<String, Method> methodEntry : methods.entrySet())
				{
				String methodName = methodEntry.getKey();
				Method method = methodEntry.getValue();
				names.add(methodName);

				boolean hadOne = false;
				StringBuilder paramList = new StringBuilder();
				for (Class param : method.getParameterTypes())
					{
					if (hadOne)
						paramList.append(',');
					paramList.append(param.getName());
					hadOne = true;
					}
				args.add(paramList.toString());
				}
			out.putExtra(valExtra, names.toArray());
			out.putExtra(paramExtra, args.toArray());
			}
		}

	/**
	 * An intent without EXTRA_TARGET_PKG is accepted by every package; otherwise the value must
	 * equal packageName exactly.
	 */
	public boolean isTargetedPackage(Intent in)
		{
		boolean isTarget = false;

		String targetedPackage = in.getStringExtra(EXTRA_TARGET_PKG);

		// TODO: change implementation to receive even with no targeted pkg iff in debug mode
		if (targetedPackage == null || targetedPackage.equals(packageName))
			{
			isTarget = true;
			}

		return isTarget;
		}
	}
