package com.fenlazo.util.android;

import android.content.pm.PackageManager;
import android.os.Environment;

import com.fenlazo.util.debug.Log;

import java.io.File;

/**
 * Class to make it easier to write to a file on the SD card on Android.  The
 * {@link FenlaZoApplication} must be instantiated properly, preferably before
 * instantiating this class.  Additionally, the permissions must all be properly
 * set for writing to the SD card.
 * <p>
 * The intent is for this class to be used statically, simply by calling
 * the {@link #getSdAppPath} type method to obtain the root directory on the
 * SD card for a particular application, or for a particular file name with
 * that path.  If the directory path does not exist, it will be created as
 * needed.
 */
public class SdUtil {

    /**
     * Gets a file path on the SD card, appending the given filenames to the directory
     * for the currently running application.  This method will
     * return null if the SD card is not present or mounted, or if application
     * values (such as the name of the application) are not set.
     * <p>
     * E.g. if the application package name is "com.mycompany.myapp", and the file filename
     * is "greatstuff.data", the string returned by this method would look something like
     * "/sdcard/wm/com.mycompany.myapp/greatstuff.data".
     * @param fileName    The file name (and, if containing '/' characters, relative path)
     *                   of the file to return
     * @return Full path as a string, or null if the SD card does not exist or can't be read 
     */
    public static String getSdAppPathFilename(String fileName) {
        // A null appName selects the default application name.
        return getSdAppPathFilename(null, fileName);
    }

    /**
     * Gets a file path on the SD card, appending the given filenames to the directory
     * for the currently running application.  This method will
     * return null if the SD card is not present or mounted, or if application
     * values (such as the name of the application) are not set.
     * <p>
     * E.g. if the application package name is "com.mycompany.myapp", and the file filename
     * is "greatstuff.data", the string returned by this method would look something like
     * "/sdcard/wm/com.mycompany.myapp/greatstuff.data".
     * @param appName    Optional name to use for the root directory for the application.
     *                   If not specified, the default application name will be used
     * @param fileName    The file name (and, if containing '/' characters, relative path)
     *                   of the file to return
     * @return Full path as a string, or null if the SD card does not exist or can't be read 
     */    public static String getSdAppPathFilename(String appName, String fileName) {
        // Directories are created by default.
        return getSdAppPathFilename(appName, fileName, true);
    }

    /**
     * Gets a file path on the SD card, appending the given filenames to the directory
     * for the currently running application.  This method will
     * return null if the SD card is not present or mounted, or if application
     * values (such as the name of the application) are not set.
     * <p>
     * E.g. if the application package name is "com.mycompany.myapp", and the file filename
     * is "greatstuff.data", the string returned by this method would look something like
     * "/sdcard/wm/com.mycompany.myapp/greatstuff.data".
     * @param appName    Optional name to use for the root directory for the application.
     *                   If not specified, the default application name will be used
     * @param fileName    The file name (and, if containing '/' characters, relative path)
     *                   of the file to return
     * @param makePath   If true, make the entire path that points to the specified file,
     *                   if it doesn't already exist
     * @return Full path as a string, or null if the SD card does not exist or can't be read 
     */
    public static String getSdAppPathFilename(String appName, String fileName, boolean makePath) {
        // makePath only controls creation of the application root directory. Directories named
        // inside fileName are never created.
        String path = getSdAppPath(appName, makePath);
        if (path != null) {
            // Joined with '/'. For example, "/sdcard/wm/app" plus "logs/a.txt" gives
            // "/sdcard/wm/app/logs/a.txt".
            return path + '/' + fileName;
        }
        // A null path, such as an unmounted card or a missing permission, gives null rather than a
        // partial path.
        return null;
    }

    /**
     * Gets the default application root path for SD access, using the currently running application's
     * name for the root directory.  This method may be used to provide the root path, which can then
     * be used to get the full path for the file using {@link #getSdAppPathFilename(String)}.
     * @return SD card path as a string, thats to the root of this application, or
     *         null if it cannot be obtained or made
     */
    public static String getSdAppPath() {
        // Uses the default application name and creates the directory.
        return getSdAppPath(null);
    }

    /**
     * Gets the default application root path for SD access, using the currently running application's
     * name for the root directory.  This method may be used to provide the root path, which can then
     * be used to get the full path for the file using {@link #getSdAppPathFilename(String)}.
     * @param appName    Optional name to use for the root directory for the application.
     *                   If not specified, the default application name will be used
     * @return SD card path as a string, thats to the root of this application, or
     *         null if it cannot be obtained or made
     */
    public static String getSdAppPath(String appName) {
        return getSdAppPath(appName, true);
    }

    /**
     * Gets the default application root path for SD access, using the currently running application's
     * name for the root directory.  This method may be used to provide the root path, which can then
     * be used to get the full path for the file using {@link #getSdAppPathFilename(String)}.
     * @param appName    Optional name to use for the root directory for the application.
     *                   If not specified, the default application name will be used
     * @param createDirectories   if true, create all directories in the path if they do not exist.
     * @return SD card path as a string, thats to the root of this application, or
     *         null if it cannot be obtained
     */
    public static String getSdAppPath(String appName, boolean createDirectories) {

        File sdRoot = null;
        String parent = null;

        if (FenlaZoApplication.getAppContext() != null) {

            // Checking the permission first makes a missing grant give null instead of failing on
            // file access later.
            if (FenlaZoApplication.getAppContext().checkCallingOrSelfPermission("android.permission.WRITE_EXTERNAL_STORAGE") == PackageManager.PERMISSION_GRANTED) {

                String state = Environment.getExternalStorageState();
                // Logged at debug level because the state string explains why null is returned
                // below.
                Log.d("SD card state is "+state);

                if (Environment.MEDIA_MOUNTED.equals(state)) {

                    sdRoot = Environment.getExternalStorageDirectory();
                    if (sdRoot.exists()) {

                        // An empty appName is treated the same as null, so the default application
                        // name is used.
                        if ((appName != null) && !"".equals(appName)) {
                            Log.v("Overriding application name, pointing to other path or application: " + appName);
                            parent = sdRoot.getPath() + "/wm/" + appName;
                        } else {

                            // get the application name, which is used to create a path on the SD card
                            Log.v("Using default application name: " + FenlaZoApplication.getName());
                            parent = sdRoot.getPath() + "/wm/" + FenlaZoApplication.getName();
                        }
                        
                        if (createDirectories) {
                            Log.d("Making complete directory path for "+parent+" if it does not already exist");
                            // The mkdirs result is ignored. The path is returned even if the
                            // directories could not be made.
                            new File(parent).mkdirs();
                        }

                    } else {
                        Log.w("Directory for SD card does not exist, can not get path for application on SD card: " + sdRoot.getPath());
                    }

                } else {
                    Log.w("SD card must be present and mounted with read/write access, can not get path for application on SD card: " + state);
                }

            } else {
                Log.w("Do not have permission to write to the SD card, can not get path for application on SD card");
            }

        } else {
            Log.w("Application context not properly initialized, can not get path for application on SD card");
        }

        // This is null unless the context, permission, mounted state and root directory checks all
        // pass.
        return parent;
    }
}
