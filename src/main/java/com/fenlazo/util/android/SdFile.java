package com.fenlazo.util.android;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.os.Environment;

import com.fenlazo.util.debug.Log;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;

/**
 * Class to make it easier to write to a file on the SD card on Android.  The
 * {@link FenlaZoApplication} must be instantiated properly, preferably before
 * instantiating this class.  Additionally, the permissions must all be properly
 * set for writing to the SD card.
 * <p>
 * New files will be created as needed.  If a file exists already, it will be
 * appended if that option is used.
 * <p>
 * <b>NOTE:</b>  when the SD card is removed, {@link #shutdown()} should be called (unless
 * this instance will no longer be in use or one will re-initialize when the card is
 * re-mounted by calling {@link #reinit(SdFile)}).
 */
public class SdFile {

    /**
     * Optional SD card root  name.
     */
    public String appName = null;

    /**
     * The file name to write to, relative to the application directory.
     */
    public String fileName = null;

    /**
     * The file to write to.
     */
    public File file = null;

    /**
     * Object to write to the file.
     */
    public BufferedWriter writer = null;

    /**
     * If true, new data will be appended to an existing file.  If false, a new
     * file will be created.
     */
    public boolean append;

    /**
     * Number of data writes before forcing a write to disk.  Data can always be
     * forced to disk by calling {@link #flush()}.
     */
    public int flushAfterWrites_ = 128;

    /**
     * Number of writes since the last flush of data to disk.
     */
    public int writesSinceFlush = 0;

    /**
     * True if we are used for writing (default), false otherwise.
     * If true, methods to write (in this and subclasses) are invoked as
     * normal.  False values will cause writing methods to throw an
     * exception.
     */
    public boolean writable;

    /**
     * Object encapsulating the SD card broadcast receiver for media-related
     * intents.
     */
    public MediaReceiver mediaReceiver = null;

    /**
     * Receiver for SD card-related broadcast intents
     */
    public class MediaReceiver extends BroadcastReceiver {

        /*
         * (non-JavaDoc)
         * 
         * @see android.content.BroadcastReceiver#onReceive(android.content.Context, android.content.Intent)
         */
        public void onReceive(Context context, Intent intent) {
            // Catching Throwable keeps any failure while handling a media broadcast inside this
            // receiver; it is logged and the broadcast is otherwise ignored.
            try {
                if (Intent.ACTION_MEDIA_EJECT.equals(intent.getAction())
                    || Intent.ACTION_MEDIA_UNMOUNTED.equals(intent.getAction())) {
                    Log.i("SD card ejected or unmounted, will stop logging");
                    // Only the writer is closed here. The receiver stays registered, so a later
                    // MOUNTED broadcast can reopen the same file.
                    close();
                } else if (Intent.ACTION_MEDIA_MOUNTED.equals(intent.getAction())) {
                    Log.i("SD card mounted, will start logging");
                    // Reopens with the name, app name, append and writable settings kept from
                    // construction.
                    reinit(SdFile.this);
                } else {
                    Log.w("Received unexpected (allegedy) SD card related broadcast intent: " + intent.getAction());
                }
            } catch (Throwable t) {
                Log.e("Caught exception in SD card receiver", t);
            }
        }
    }

    /**
     * Allocates a SdFile instance for reading the specified file.  The int
     * argument is not used.
     * @param name       The name of the file, relative to the application directory on the SD card
     */
    public SdFile(String name, int ignored) {
        // This resolves to the (String, boolean, boolean) constructor, giving append false and
        // writable false. No writer is opened, and the file is kept only if it already exists.
        this(name, false, false);
    }

    /**
     * Allocates a SdFile instance with the specified filename, using the default
     * application name as the containing directory.  If the file already exists,
     * it will be appended.
     * 
     * @param name       The name of the file, relative to the application directory on the SD card
     */
    public SdFile(String name) {
        // A null appName selects the default application name as the directory under the SD card
        // root.
        this(name, null, true);
    }

    /**
     * Allocates a SdFile instance with the specified filename.  If the file already exists,
     * it will be appended.
     * @param name       The name of the file, relative to the application directory on the SD card
     * @param appName    Optional name to use for the root directory for the application.
     *                   If not specified, the default application name will be used
     */
    public SdFile(String name, String appName) {
        this(name, appName, true);
    }

    /**
     * Allocates a SdFile instance with the specified filename, and whether or not to
     * append to an existing file, if it exists.  If false, it will be rewritten.
     * 
     * @param name       The name of the file, relative to the application directory on the SD card
     * @param append     Whether or not to append to an existing file, if it exists
     */
    public SdFile(String name, boolean append) {
        // Same as the four-argument form with the default application directory and writable true.
        this(name, null, append, true);
    }

    /**
     * Allocates a SdFile instance with the specified filename, and whether or not to
     * append to an existing file, if it exists.  If false, it will be rewritten.
     * 
     * It is important to note that the application name may actually be used
     * to specify an optional path with which to write the given file, if you
     * need to override the default.
     * 
     * @param name       The name of the file, relative to the application directory on the SD card
     * @param appName    Optional name to use for the root directory for the application.
     *                   If not specified, the default application name will be used
     * @param append     Whether or not to append to an existing file, if it exists
     */
    public SdFile(String name, String appName, boolean append) {
        this(name, appName, append, true);
    }

    /**
     * Allocates a file writer instance with the specified filename, and whether or not to
     * append to an existing file, if it exists.  If false, it will be rewritten.
     * @param name       The name of the file, relative to the application directory on the SD card
     * @param append     Whether or not to append to an existing file, if it exists
     * @param wr         True if we are writing (default) to our output file, false
     *                   if we are reading.
     */
    public SdFile(String name, boolean append, boolean wr) {
        this(name, null, append, wr);
    }

    /**
     * Allocates a file writer instance with the specified filename, and whether or not to
     * append to an existing file, if it exists.  If false, it will be rewritten.
     * @param name       The name of the file, relative to the application directory on the SD card
     * @param appName    Optional name to use for the root directory for the application.
     *                   If not specified, the default application name will be used
     * @param append     Whether or not to append to an existing file, if it exists
     * @param wr         True if we are writing (default) to our output file, false
     *                   if we are reading.
     */
    public SdFile(String name, String appName, boolean append, boolean wr) {

        this.appName = appName;
        this.fileName = name;
        this.append = append;
        this.writable = wr;

        // Without an application context no receiver is registered and mediaReceiver stays null.
        // Eject and mount events are then not tracked.
        if (FenlaZoApplication.getAppContext() != null) {
            // register for SD card related mount information
            Log.i("Enabling receiving of SD card related intents");
            mediaReceiver = new MediaReceiver();
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction(Intent.ACTION_MEDIA_EJECT);
            intentFilter.addAction(Intent.ACTION_MEDIA_UNMOUNTED);
            intentFilter.addAction(Intent.ACTION_MEDIA_MOUNTED);
            // Media broadcasts carry a file: URI. A filter without this data scheme would not
            // match them.
            intentFilter.addDataScheme("file");
            FenlaZoApplication.getAppContext().registerReceiver(mediaReceiver, intentFilter);
        } else {
            Log.w("Application context not properly initialized, will not enable receiving of SD card related intents");
        }

        // This runs after the receiver is registered. Failures are only logged, never thrown, so
        // callers should check initialized() or open().
        init();
    }

    /**
     * Resolves the application directory, creates it and opens the writer. Any failure leaves
     * writer null, and file null in most cases. The method is final so constructors can call it
     * safely.
     */
    public final void init() {
        Log.v("init()");
        try {

            // create the file path and file
            File path = getSdAppFile(appName);

            if (path != null) {

                // The result is not checked. If the directory cannot be made, createNewFile or
                // FileWriter below throws an IOException, which is caught and logged.
                path.mkdirs();

                file = new File(path, fileName);

                if (writable) {

                    // appendExisting is passed to FileWriter as its append flag: true keeps existing
                    // content, false truncates it.
                    boolean appendExisting;

                    if (file.exists()) {
                        if (append) {
                            Log.i("File already exists, will append: " + file.getPath());
                            appendExisting = true;
                        } else {
                            Log.i("File already exists, will overwrite: " + file.getPath());
                            appendExisting = false;
                        }
                    } else {
                        // A freshly created file is empty, so appending or truncating gives the
                        // same result.
                        appendExisting = false;
                        // createNewFile returns false if the file already exists, for example if
                        // it appeared since the exists() check.
                        if (!file.createNewFile()) {
                            Log.w("Unable to create file: " + file.getPath());
                            file = null;
                        }
                    }

                    if (file != null) {

                        writer = new BufferedWriter(new FileWriter(file, appendExisting));
                        if (writer == null) {
                            Log.w("Unable to open writer to file: " + file.getPath());
                            file = null;
                        } else {
                            // A fresh writer starts a new flush count.
                            writesSinceFlush = 0;
                        }

                    }

                } else if (!file.exists()) {
                    Log.w("cannot open file "+file.getPath()+" for reading: it does not exist.");
                    file = null;
                }

            } else {
                Log.w("Unable to initialize file " + fileName);
            }

        } catch (IOException ioe) {
            // On this path file may still be set while writer stays null.
            Log.w("Unable to initialize file " + fileName, ioe);
        }
    }

    /**
     * Closes this instance, frees resources, and unregisters from media intents.
     */
    public void shutdown() {
        // The writer is closed before unregistering, so buffered lines reach disk. After this, a
        // remount no longer reopens the file.
        close();
        // unregister receiving of SD card-related intents
        if (FenlaZoApplication.getAppContext() != null) {
            Log.i("Disabling receiving of SD card related intents");
            FenlaZoApplication.getAppContext().unregisterReceiver(mediaReceiver);
        }
    }

    /**
     * Closes our file's BufferedWriter, for example, when the SD card is ejected
     * or unmounted.  Makes this file safe to reopen again should the
     * SD card come back later.
     *
     */
    public void close() {
        if (writer != null) {

            // Flushing first resets writesSinceFlush and logs flush errors separately from close
            // errors.
            flush();

            try {
                writer.close();
            } catch (IOException ioe) {
                Log.w("Exception caught closing file writer", ioe);
            }
            // Clearing the writer makes writeln throw until the file is reopened. It also makes
            // repeated close() calls no-ops.
            writer = null;
        }
    }

    /**
     * Initializes this instance with the current filename, custom root directory (instead of
     * the currently running application's name), and the behavior for rewriting or appending
     * to the existing file, if it exists.
     */
    public static void reinit(SdFile sdFile) {
        // Any open writer is closed first so its buffered lines reach disk before reopening.
        sdFile.close();
        // This re-resolves the SD path, so a card mounted at a different root is picked up.
        sdFile.init();
    }

    /**
     * Gets the default application root path for SD access, using the currently running application's
     * name for the root directory.
     * @return SD card path as a string, thats to the root of this application, or
     *         null if it cannot be obtained
     */
    public static String getSdAppPath() {
        return getSdAppPath(null);
    }

    /**
     * Gets the application root path for SD access, using the given name or, if none is given,
     * the currently running application's name for the root directory.
     * @param appName    Optional name to use for the root directory for the application.
     *                   If not specified, the default application name will be used
     * @return SD card path as a string, thats to the root of this application, or
     *         null if it cannot be obtained
     */
    public static String getSdAppPath(String appName) {
        // The path is not created here. Directories are made in init, not by this lookup.
        File path = getSdAppFile(appName);
        if (path != null) {
            return path.getPath();
        }
        return null;
    }

    /**
     * Gets the application root path for SD access, using the given name or, if none is given,
     * the currently running application's name for the root directory.
     * @param appName    Optional name to use for the root directory for the application.
     *                   If not specified, the default application name will be used
     * @return SD card path as a File, thats to the root of this application, or
     *         null if it cannot be obtained
     */
    public static File getSdAppFile(String appName) {

        File sdRoot = null;
        File parent = null;

        if (FenlaZoApplication.getAppContext() != null) {

            // Checking the permission before touching external storage makes a missing grant give
            // null rather than an exception later.
            if (FenlaZoApplication.getAppContext().checkCallingOrSelfPermission("android.permission.WRITE_EXTERNAL_STORAGE") == PackageManager.PERMISSION_GRANTED) {

                String state = Environment.getExternalStorageState();

                if (Environment.MEDIA_MOUNTED.equals(state)) {

                    sdRoot = Environment.getExternalStorageDirectory();
                    if (sdRoot.exists()) {

                        // An empty appName is treated the same as null. For example, root
                        // "/sdcard" with appName "logs" gives "/sdcard/wm/logs".
                        if ((appName != null) && !"".equals(appName)) {
                            Log.v("Overriding application name, pointing to other path or application: " + appName);
                            parent = new File(sdRoot.getPath() + "/wm/" + appName);
                        } else {

                            // get the application name, which is used to create a path on the SD card
                            Log.v("Using default application name: " + FenlaZoApplication.getName());
                            parent = new File(sdRoot.getPath() + "/wm/" + FenlaZoApplication.getName());
                        }

                    } else {
                        Log.w("Directory for SD card does not exist, can not get file path for application on SD card: " + sdRoot.getPath());
                    }

                } else {
                    Log.w("SD card must be present and mounted with read/write access, can not get file path for application on SD card: " + state);
                }

            } else {
                Log.w("Do not have permission to write to the SD card, can not get file path for application on SD card");
            }

        } else {
            Log.w("Application context not properly initialized, can not get file path for application on SD card");
        }

        // This is null unless the context, permission, mounted state and root directory checks all
        // pass.
        return parent;
    }

    /**
     * Gets the path of this instance's file on the SD card.
     * @return Path as a string, or null if our file has not been initialized.
     */
    public String getFullPath() {
        if (file != null) {
            return file.getPath();
        }
        return null;
    }

    /**
     * Gets the absolute path of this instance's file on the SD card.
     * @return Absolute path as a string, or null if our file has not been initialized.
     */
    public String getAbsolutePath() {
        if (file != null) {
            return file.getAbsolutePath();
        }
        return null;
    }

    /**
     * Returns true if this instance's file was initialized.
     */
    public boolean initialized() {
        // Read-only instances never open a writer, so this is false for them. open() shows whether
        // such a file was found.
        return (writer != null);
    }
    
    /**
     * Returns this instance's File, or null if it could not be initialized.
     * The file is not opened by this method.
     */
    public File open() {
    	return file;
    }

    /**
     * Writes a string to the current output file.
     * Files are flushed to disk periodically (see {@link #flush()}).
     * @param s  String to be written
     * @throws IOException if no file, file not opened, or an I/O error occurred.
     */
    public void writeln(String s) throws IOException {
        if (writer == null) {
            throw new IOException("Attempt to write to uninitialized SdFile");
        } else {
            writer.write(s);
            // A newline is added only when missing: "a" and "a\n" both write one line, and ""
            // writes just "\n".
            if (!s.endsWith("\n")) {
                writer.write("\n");
            }
            // Each call counts once, whatever the string length. With the default of 128, every
            // 128th line forces a flush.
            writesSinceFlush++;
            if (writesSinceFlush >= flushAfterWrites_) {
                flush();
            }
        }
    }

    /**
     * Flushes any BufferedWriter we have open.
     */
    public void flush() {
        try {
            if (writer!=null) {
                writer.flush();
                // The counter resets only after a successful flush. After a failure, the next
                // writeln tries to flush again because the count is still at or above the limit.
                writesSinceFlush = 0;
            }
        } catch (IOException ioe) {
            Log.w("Exception caught flushing file writer",ioe);
        }
    }

}
