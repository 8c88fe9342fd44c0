/*
 * Starts activities, services and broadcasts limited to the app's own package, wipes the app's
 * stored files, preferences and databases, and passes text to speech. Each of the three local
 * launch methods runs checkIntent first, which changes the intent before handing it to the
 * Context.
 */
package com.fenlazo.util.android;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

import com.fenlazo.util.debug.Log;
import com.fenlazo.util.debug.Speech;
import com.fenlazo.util.java.FileUtil;

import java.io.File;

public class AndroidUtil {

    /**
     * Limit the intent to this package and warn about actions or classes
     * outside com.fenlazo.
     */
    public static void checkIntent(final Context context, Intent intent, String name) {
        final String myPkg = context.getPackageName();
        
        // Limit the intent to this package
        intent.setPackage(myPkg);
        
        String action = intent.getAction();
        
        ComponentName cn = intent.getComponent();
        String className = null;
        String longNameForLogMessage = null;
        // Without an explicit component, the log text reads "component null" and only the action
        // is checked.
        if (cn != null) {
            className = cn.getClassName();
            longNameForLogMessage = "class name " + className;
        } else {
            longNameForLogMessage = "component " + cn;
        }
        
        Log.v(name + " for intent with action " + action + " and " + longNameForLogMessage + " limited to package " + myPkg);
        
        // Warns, without blocking, when a non-null action or a non-null class name lacks the
        // com.fenlazo prefix; the intent is still sent.
        if (action != null && !action.startsWith("com.fenlazo")
                || className != null && !className.startsWith("com.fenlazo")) {
            Log.xw("Non-fenlazo action or class name found when " +
                    name + " for intent with action " + action + " and " +
                    longNameForLogMessage + " limited to package " + myPkg);
        }
    }
    
    /**
     * Broadcast to locally.
     * 
     * @param context
     * @param intent
     */
    public static void sendBroadcastLocal(final Context context, final Intent intent) {
        // checkIntent sets the package on the caller's own intent object, so that change stays on
        // the intent afterwards.
        checkIntent(context, intent, "sending broadcast");
        context.sendBroadcast(intent);
    }

    public static void startActivityLocal(final Context context, final Intent intent) {
        checkIntent(context, intent, "starting activity");
        context.startActivity(intent);
    }

    public static ComponentName startServiceLocal(final Context context, final Intent service) {
        checkIntent(context, service, "starting service");
        // Returns whatever Context.startService returns for the limited intent.
        return context.startService(service);
    }
    
    
    /**
     * Remove all app-specific data stored on internal memory.
     * 
     * @param context
     */
    public static void nukeStoredData(final Context context) {
        File f = context.getFilesDir();
        if (f != null) {
            FileUtil.nukeDir(f);
    
            // shared_prefs is a sibling of the files directory
            String path = "" + f;
    
            // Takes the parent of the files directory by cutting at the last slash, so /a/b/files
            // becomes /a/b, then appends /shared_prefs; with no slash, the suffix is added to the
            // whole path.
            int lastSlash = path.lastIndexOf("/");
    
            if (lastSlash != -1) {
                path = path.substring(0, lastSlash);
            }
    
            path += "/shared_prefs";
    
            File sharedf = new File(path);
    
            FileUtil.nukeDir(sharedf);
        }
        
        // Databases are removed even when getFilesDir returned null.
        nukeAllDatabases(context);
    }
    
    /**
     * Remove all Databases.
     * 
     * @param context
     */
    public static void nukeAllDatabases(final Context context) {
        String[] dbs = context.databaseList();
        
        if (dbs != null) {
            for (String db : dbs) {
                // A failed deletion is only logged, and the loop goes on with the rest.
                if (!context.deleteDatabase(db)) {
                    Log.w(db + " not deleted");
                } else {
                    Log.v(db + " deleted");
                }
            }
        }
    }
   
    /**
     * Use TTS to say whatever text is passed
     * @param text
     */
    public static void speak(String text) {
    	Speech.speakNonDebugFunctionCallThisThroughAndroidUtilInstead(text);
    }

}
