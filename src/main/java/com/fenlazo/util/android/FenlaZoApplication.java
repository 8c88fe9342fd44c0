/*
 * Keeps process-wide static state for the app (start time, context, version strings, one exception
 * reporter, popup builder and loaded properties) and sets it up in onCreate. onCreate records the
 * start time and stores the context. It starts a VersionLoader thread that fills the version
 * fields, picks a log tag and installs the uncaught exception handler. It then calls
 * loadConfiguration, which builds device suffixes, merges asset property files and an optional
 * override file into Conf, and applies the log level. Until the loader thread finishes,
 * versionString stays "" and versionCode stays 0.
 */
package com.fenlazo.util.android;

import android.app.Application;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.AssetManager;
import android.content.res.Resources;
import android.os.Build;
import android.os.SystemClock;

import com.fenlazo.util.debug.Log;
import com.fenlazo.util.debug.QATool;
import com.fenlazo.util.java.Conf;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Properties;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class FenlaZoApplication extends Application {
    /**
     * The Properties for this Application.
     */
    public static Properties properties;
    
    /**
     * The version string for this particular build, in the form
     * <pre>
     * versionCode/versionName buildVersion
     * </pre>
     * where buildVersion is the first line of VERSION.txt, or
     * <code>unknown</code> if it could not be read.
     */
    public static String versionString = "";

    /**
     * The version name of the installed package, set when the
     * version info is loaded.
     */
    public static String versionName;
    
    /**
     * The version code of the installed package, set when the
     * version info is loaded.
     */
    public static int versionCode;
    
    /**
     * The git revision found in the build version, if any.
     */
    public static String projectGitRev = "";

    /**
     * An {@link ExceptionReporter} reporter used to handle
     * uncaught exceptions.
     * 
     */
    public static ExceptionReporter exceptionReporter;
    
    /**
     * Read by getName, by the override file path in loadProperties and by the QA log line in
     * VersionLoader; getName returns "?" while this is null.
     */
    public static String packageName;
    
    /**
     * Set from onCreate through setAppContext; VersionLoader, getName and the crash handler all
     * read the context from here.
     */
    public static Context appContext;

    public static PopupBuilder popupBuilder;

    /**
     * Millis on the elapsedRealtime clock, set first thing in onCreate; it is 0 until then.
     */
    public static long startTime;

    public static long getStartTime() {
        return startTime;
    }

    public static long getUptime() {
        // Uptime since onCreate, e.g. onCreate at 5000 ms and now 12000 ms gives 7000; called
        // before onCreate it returns the whole elapsedRealtime.
        return SystemClock.elapsedRealtime() - startTime;
    }

    public static String getVersion() {
        return versionString;
    }

    public static String getVersionString() {
        return getVersion();
    }

    public static String setVersionString(String str) {
        // Returns the assigned value so the setter can be used inside an expression.
        return versionString = str;
    }

    public static String getProjectGitRev() {
        return projectGitRev;
    }

    public static String setProjectGitRev(String gitrev) {
        return projectGitRev = gitrev;
    }

    public static void addExceptionReporter(ExceptionReporter er) {
        // Only one non-null reporter may be held at a time: a second non-null one throws, while
        // passing null always succeeds and clears the slot, so add(A), add(null), add(B) is
        // allowed.
        if (er != null && exceptionReporter != null) {
            throw new UnsupportedOperationException(">1 ER");
        }
        exceptionReporter = er;
    }

    public static void reportException(final Throwable t, final String msg) {
        // With no reporter registered, the exception is dropped here without logging.
        if (exceptionReporter != null) {
            exceptionReporter.reportException(t, msg);
        }
    }

    public static void reportAssertionFailure(final String msg) {
        if (exceptionReporter != null) {
            exceptionReporter.reportAssertionFailure(msg);
        }
    }

    public static Context getAppContext() {
        return appContext;
    }

    public static void setAppContext(Context ctx) {
        appContext = ctx;
    }
    
    public static String getName() {
        // Returns the package's visible label, "??" if the package manager does not know the
        // package, or "?" when the context or packageName is not set yet; it never returns null,
        // which onCreate relies on for the log tag.
        if (appContext != null && packageName != null) {
            try {
                PackageManager pm = appContext.getPackageManager();
                ApplicationInfo ai = pm.getApplicationInfo(packageName, 0);
                // Concatenating with "" turns the CharSequence label into a String.
                return "" + pm.getApplicationLabel(ai);
            } catch (PackageManager.NameNotFoundException e) {
                Log.e("own package not found");
                return "??";
            }
        }
        return "?";
    }

    /**
     * Returns the PopupBuilder, a singleton instance.
     */
    public synchronized static PopupBuilder getPopupBuilder() {
        // Lazily creates a default PopupBuilder on first use; the method is synchronized so
        // callers racing on the first call share one instance.
        if (popupBuilder == null) {
            setPopupBuilder(new PopupBuilder());
        }

        return popupBuilder;
    }
    
    public static void setPopupBuilder(PopupBuilder pb) {
        // pb.getClass() means a null argument throws NullPointerException before the field is
        // changed.
        Log.d("Setting popup builder to " + pb.getClass().getName());
        popupBuilder = pb;
    }

    /**
     * Runnable run on its own thread from onCreate; it writes the static versionName, versionCode,
     * versionString and projectGitRev, and Log.extraInfo, from package info plus the first line of
     * VERSION.txt.
     */
    public static class VersionLoader
        implements Runnable 
    {
        public VersionLoader(Context context) {
            mContext = context;
        }

        @Override
        public void run() 
        {
            try {
                PackageInfo packageInfo = mContext.getPackageManager().getPackageInfo(mContext.getPackageName(), 0);
                versionName = packageInfo.versionName;
                versionCode = packageInfo.versionCode;
            } catch (PackageManager.NameNotFoundException e) {
                Log.dw("Warning: Could not get our own package info?", e);
                // Sentinel values that still appear in versionString, e.g.
                // "-99/NameNotFoundException unknown".
                versionCode = -99;
                versionName = "NameNotFoundException";
            }

            InputStream versionStream = null;
            // The class loader resource is tried first; the assets copy is only opened when that
            // lookup returns null.
            versionStream = mContext.getClassLoader().getResourceAsStream("VERSION.txt");
            if (versionStream == null) {
                try {
                    versionStream = mContext.getResources().getAssets().open("VERSION.txt");
                } catch (IOException e) {
                    Log.dw("Could not get VERSION.txt from assets");
                }
            }
            // Stays "unknown" when no stream was found, reading fails, or the file is empty
            // (readLine returns null).
            String buildVersion = "unknown";
            if (versionStream != null) {
                InputStreamReader streamReader = null;
                BufferedReader bufReader = null;
                try {
                    streamReader = new InputStreamReader(versionStream);
                    bufReader = new BufferedReader(streamReader);
                    String firstLine = bufReader.readLine();
                    if (firstLine != null) {
                        buildVersion = firstLine;
                    }
                } catch (IOException e) {
                    Log.dw("Could not get VERSION.txt read: " + e);
                } finally {
                    // Each close has its own try block, so a failure closing one reader still lets
                    // the other be closed.
                    if (bufReader != null) {
                        try {
                            bufReader.close();
                        } catch (IOException e) {
                            Log.dw("Could not close VERSION.txt stream: " + e);
                        }
                    }

                    if (streamReader != null) {
                        try {
                            streamReader.close();
                        } catch (IOException e) {
                            Log.dw("Could not close VERSION.txt stream: " + e);
                        }
                    }
                }
            }

            // Format is code/name build, e.g. versionCode 42, versionName "n" and first line "b"
            // give "42/n b".
            setVersionString(versionCode + "/" + versionName + " " + buildVersion);
            Log.d("sVersionString : " + getVersionString());

            // Matches exactly one letter or digit 1-9 in parentheses, and group() keeps the
            // parentheses: "b (a)" sets "(a)", while "(0)" or "(ab)" do not match and
            // projectGitRev stays "".
            Pattern pattern = Pattern.compile("\\(([a-zA-Z1-9])\\)");
            Matcher matcher = pattern.matcher(buildVersion);
            if (matcher.find()) {
                setProjectGitRev(matcher.group());
            }

            /**
             * If the QA tools package is installed, turn on the extra logging info.
             */
            if (!PackageUtils.isInstalled(mContext, "com.fenlazo.qatools")) {
                // Extra log info is on only when the QA tools package is installed on the device.
                Log.extraInfo = false;
                Log.i("onCreate() app Version: " + FenlaZoApplication.getVersionString());
            } else  {
                Log.extraInfo = true;
                Log.i(packageName+" onCreate() [DEBUG=true] app Version: " + FenlaZoApplication.getVersionString());
            }
        }
        public Context mContext;
    }
    
    public final void setDeviceSuffixes() {
        // Builds device keys from least to most specific, e.g. SDK 30 and manufacturer M give
        // "sdk30" and "manuM@sdk30" among the eight entries; loadConfiguration calls this before
        // any property file is read.
        ArrayList<String> platformSuffixes = new ArrayList<String>(7); 
            platformSuffixes.add("sdk" + Build.VERSION.SDK_INT);
            platformSuffixes.add("sdk" + Build.VERSION.SDK_INT + "@os" + Build.VERSION.RELEASE);
            platformSuffixes.add("manu" + Build.MANUFACTURER);
            platformSuffixes.add("manu" + Build.MANUFACTURER + "@sdk" + Build.VERSION.SDK_INT);
            platformSuffixes.add("manu" + Build.MANUFACTURER + "@model" + Build.MODEL);
            platformSuffixes.add("manu" + Build.MANUFACTURER + "@model" + Build.MODEL + "@sdk" + Build.VERSION.SDK_INT);
            platformSuffixes.add("manu" + Build.MANUFACTURER + "@model" + Build.MODEL + "@sdk" + Build.VERSION.SDK_INT + "@os" + Build.VERSION.RELEASE);
            platformSuffixes.add("manu" + Build.MANUFACTURER + "@model" + Build.MODEL + "@fingerprint" + Build.FINGERPRINT);
        Conf.setSpecificSuffixes(platformSuffixes);
    }
    
    /**
     * Get the logging tag for the android version. This comes from the value of the metadata
     * attribute <code>com.fenlazo.resource.LOGGING_NAME</code> in AndroidManifest.xml.
     * 
     * @return the logging tag, or null if the metadata is missing
     */
    public String getLoggingName() {
        // Any exception, including a missing metadata bundle, is logged and ends in null, so
        // onCreate falls back to getName.
        try {
            PackageManager manager = getPackageManager();
            ApplicationInfo appInfo = manager.getApplicationInfo(getPackageName(), PackageManager.GET_META_DATA);
            return appInfo.metaData.getString("com.fenlazo.resource.LOGGING_NAME");
        } catch (Exception e) {
            Log.dw("Ignore missing LOGGING_NAME_RESOURCE metadata");
        }
        return null;
    }
    /**
     * Records the start time, loads the version info in the background and sets up
     * logging, the uncaught exception handler and the configuration.
     */
    @Override
    public void onCreate() {
        // Taken before anything else so getUptime measures from the start of onCreate.
        startTime = SystemClock.elapsedRealtime();
        Log.i("FenlaZoApplication.onCreate() uptime: " + SystemClock.uptimeMillis() + " elapsedRealtime: " + startTime);
        setAppContext(this.getApplicationContext());
        /**
         * The version info is loaded on a background thread.
         */
        Thread versionThread = new Thread(new VersionLoader(appContext));
        // The thread is not joined, so onCreate and early logging or crash reports may still see
        // an empty versionString.
        versionThread.start();

        /**
         *  Use the LOGGING_NAME metadata as the log tag, or the application label
         *  if there is none.
         */
        if (Log.isDefaultTag()) {
            String tag = getLoggingName();
            if (tag == null) { tag = getName(); }
            // Spaces are stripped from the tag, so a label "My App" becomes "MyApp".
            Log.setTag(tag.replaceAll(" ", ""));
        }
        QATool.setup(this);
        Log.i("Setting default uncaught exception handler to " + LLUncaughtExceptionHandler.class.getName());
        // Installed before super.onCreate and loadConfiguration, so failures in those later steps
        // go through this handler.
        Thread.setDefaultUncaughtExceptionHandler(new LLUncaughtExceptionHandler());
        super.onCreate();
        // Conf is filled before the enableStrictMode hook and PRNGFixes run, so a subclass hook
        // can already read configuration.
        loadConfiguration();
        enableStrictMode();
        PRNGFixes.apply();
    }
    
    /**
     * Hook for subclasses that want to turn on StrictMode.
     */
    public void enableStrictMode() {
    }
    
    /**
     * Files are loaded last to first and Properties.load overwrites existing keys, so earlier
     * names win: for {"local", "app"}, app is read first and local overrides it. A missing asset
     * is skipped, other IOExceptions propagate, and this local variable hides the static field of
     * the same name.
     */
    public final Properties loadProperties(String[] proplists) throws IOException {
        Properties properties = new Properties();
        for (int i = proplists.length - 1; i >= 0; i--) {
            String proplist = proplists[i];
            try {
                AssetManager assetManager = getAssets();
                InputStream inputStream = assetManager.open(proplist);
                try {
                    properties.load(inputStream);
                } finally {
                    inputStream.close();
                }
            } catch (FileNotFoundException e) {
                /**
                 * Ignore the FileNotFoundException because this is often expected.
                 * 
                 */
                Log.d("Ignoring missing property file " + proplist);
            } 
        }

        // The override file is read only when the merged assets set allow_prop_override_file true;
        // it is loaded after all assets, so its keys override them.
        boolean overrideKey = Conf.parseBoolean(properties.getProperty("allow_prop_override_file"), false);
        if (overrideKey) {
            File debugFile = new File("/data/local/tmp/ll", FenlaZoApplication.packageName + ".properties");
            FileInputStream instream = null;
            try {
                instream = new FileInputStream(debugFile);
                properties.load(instream);
                Log.d("LOADED DEBUG PROPERTIES FILE FROM " + debugFile);
                // Read after the override file is loaded, so that file can itself turn the toast
                // off.
                boolean avoidToast = Conf.parseBoolean(properties.getProperty("avoid_toast"), false);
                if (!avoidToast) {
                    Toaster.makeText(this, "!!!!!!!!!!!!!!!!!!!!!!\n" +
                                           "!!!!!!!!!!!!!!!!!!!!!!\n" +
                                           "!!!!!!!!!!!!!!!!!!!!!!\n" +
                                           "!!!!!!!!!!!!!!!!!!!!!!\n" +
                                           "LOADED DEBUG PROPERTIES FROM\n" + debugFile + 
                                           "!!!!!!!!!!!!!!!!!!!!!!\n" +
                                           "!!!!!!!!!!!!!!!!!!!!!!\n" +
                                           "!!!!!!!!!!!!!!!!!!!!!!\n" +
                                           "!!!!!!!!!!!!!!!!!!!!!!\n");
                }
            } catch (FileNotFoundException e) {
                /**
                 * Ignore the FileNotFoundException because this is what usually happens when 
                 * there is no debug properties file.
                 * 
                 */
                Log.v("No local debug properties to load. tried: " + debugFile);
            } finally {
                // Close errors are only logged; the already loaded properties are still returned.
                if (instream != null) {
                    try {
                        instream.close();
                    } catch (IOException e) {
                        Log.de(e);
                    }
                }
            }
        }
        return properties;
    }
    
    public final void loadConfiguration() {
        // A missing metadata bundle or key makes the lookup below throw, and any exception there
        // leaves proplist null so the default list is used.
        String[] proplist = null;

        setDeviceSuffixes();
        
        try {
            PackageManager manager = getPackageManager();
            ApplicationInfo appInfo = manager.getApplicationInfo(getPackageName(), PackageManager.GET_META_DATA);
            int resid = appInfo.metaData.getInt("com.fenlazo.resource.PROPERTY_FILE_LIST");
            Resources resources = getResources();
            proplist = resources.getStringArray(resid);
        } catch (Exception e) {
            Log.dw("Ignore missing PROPERTY_FILE_LIST metadata");
        }

        if (proplist == null) {
            /**
             * This is the default list of property files if one is not provided
             * via the AndroidManifest.xml metadata
             * com.fenlazo.resource.PROPERTY_FILE_LIST.
             * The files are loaded last to first, so earlier entries override later ones.
             */
            proplist = new String[] { "local.properties", 
                                      "automation.properties",
                                      "subtype.properties",
                                      "prod.properties",
                                      "app.properties" };
        }
        Log.d("proplist = " + Arrays.toString(proplist));

        try {
            // If loading throws, the exception is logged, the static properties field keeps its
            // earlier value (null on the first run), and neither Conf nor the log level is
            // updated.
            properties = loadProperties(proplist);

            /**
             * Finally, push the loaded properties into the configuration singleton.
             */
            Conf.setLocalProperties(properties);
                    
            /**
             * Configure logging from the property file.
             * 
             */
            applyLogLevel();
                    
        } catch (IOException | RuntimeException e) {
            Log.e("Error creating application properties", e);
        }
    }
    
    public final void applyLogLevel() {
        // Reads through Conf, so it depends on setLocalProperties having run first in
        // loadConfiguration.
        int where_spacing = Conf.getInt("log.where.spacing", 0);

        /**
         * Look for negative logWhereSpacing. If found then just
         * flip the sign.
         * 
         */
        if (where_spacing < 0) {
            // The sign selects the padding direction and the magnitude the width: -12 gives
            // pad_invert -1 and spacing 12, while 0 or 12 give pad_invert +1.
            Log.pad_invert = -1;
            where_spacing = -where_spacing;
        } else {
            Log.pad_invert = +1;
        }

        Log.logWhereSpacing = where_spacing;
        /**
         * Log level from the properties, INFO by default.
         */
        Log.setLogLevel(Conf.getStr("log.level", "INFO"));
    }

}
