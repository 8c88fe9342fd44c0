/*
 * Broadcast receiver that, on any intent, reads three meta-data values from its own manifest
 * entry, disables itself, and launches the described component once. The action and class are
 * required; the first letter of the type picks activity, broadcast or service, with service as the
 * default. Launches go through AndroidUtil, so they are limited to this app's package. The static
 * enable, disable and isEnabled methods let code turn the receiver back on or check its state.
 */
package com.fenlazo.util.android;

import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;

import com.fenlazo.util.debug.Log;

import java.util.Locale;

/**
 *
 * This receiver inspects its meta-data for:
 * <ul>
 *   <li>com.fenlazo.metadata.ACTION : the type of intent to fire
 *   <li>com.fenlazo.metadata.CLASS : the class of the component
 *   <li>com.fenlazo.metadata.TYPE : the type of the component
 *     (s=service, b=broadcast, a=activity)
 * </ul>
 * The ACTION+CLASS+TYPE are used to fire an Intent.  The receiver
 * disables itself after each run.
 *
 *
 */
public class Autostart extends BroadcastReceiver {
    public static final String CLASS_METADATA = "com.fenlazo.metadata.CLASS";
    public static final String ACTION_METADATA = "com.fenlazo.metadata.ACTION";
    public static final String TYPE_METADATA = "com.fenlazo.metadata.TYPE";

    public static void  setComponentState(final Context context, final int state) {
        PackageManager mgr = context.getPackageManager();
        ComponentName cn = new ComponentName(context, Autostart.class);
        // DONT_KILL_APP keeps the app process running while the setting changes.
        mgr.setComponentEnabledSetting(cn, state,
                PackageManager.DONT_KILL_APP);
    }
    
    /**
     * Disable Autostart.
     * 
     * @param context
     */
    public static void disable(final Context context) {
        Log.i("Disabling Autostart");
        setComponentState(context, PackageManager.COMPONENT_ENABLED_STATE_DISABLED);
    }
    
    /**
     * Enable Autostart.
     */
    public static void enable(final Context context) {
        Log.i("Enabling Autostart");
        setComponentState(context, PackageManager.COMPONENT_ENABLED_STATE_ENABLED);
    }

    /**
     * @return true if Autostart is enabled
     */
    public static boolean isEnabled(final Context context) {
        PackageManager mgr = context.getPackageManager();
        ComponentName cn = new ComponentName(context, Autostart.class);

        int state = mgr.getComponentEnabledSetting(cn);

        if (state == PackageManager.COMPONENT_ENABLED_STATE_ENABLED) {
            // DEFAULT, the manifest's own value, also counts as enabled; any other state gives
            // false.
            return true;
        } else if (state == PackageManager.COMPONENT_ENABLED_STATE_DEFAULT) {
            return true;
        }

        return false;
    }

    /* (non-Javadoc)
     * @see android.content.BroadcastReceiver#onReceive(android.content.Context, android.content.Intent)
     */
    @Override
    public void onReceive(final Context context, final Intent intentIgnored) {
        // The incoming intent is only logged; its content plays no part in what gets launched.
        Log.i("Autostart started by " + intentIgnored);

        ComponentName cn = new ComponentName(context, Autostart.class);

        String clazz = null;
        String action = null;
        String type = null;

        try {
            // GET_DISABLED_COMPONENTS lets this lookup succeed even if the receiver is already
            // disabled, and GET_META_DATA fills metaData.
            PackageManager pkgmgr = context.getPackageManager();

            // Meta-data is needed, and the receiver may already be disabled
            ActivityInfo ai = pkgmgr.getReceiverInfo(cn,
                    PackageManager.GET_META_DATA | PackageManager.GET_DISABLED_COMPONENTS);

            // Missing meta-data leaves all three values null, which ends the run below.
            if (null != ai.metaData) {
                action = ai.metaData.getString(ACTION_METADATA);
                clazz = ai.metaData.getString(CLASS_METADATA);
                type = ai.metaData.getString(TYPE_METADATA);
            }
        } catch (final PackageManager.NameNotFoundException nnfe) {
            Log.w("Component not found: " + cn, nnfe);
            return;
        } finally {
            // Runs on every path, including the not-found return and the missing meta-data return,
            // so each receipt disables the receiver.
            disable(context);
        }


        if (null == action || null == clazz) {
            Log.d("Cannot find action / class, does Autostarter have meta-data?");
            return;
        }

        if (null == type) {
            type = "s";
            Log.v(TYPE_METADATA + " not specified, assuming Service");
        } else {
            // Lower-casing with a fixed locale lets "S", "Service" or "a" all match; for example,
            // "Activity" becomes "activity" and starts an activity.
            type = type.toLowerCase(Locale.ENGLISH);
        }

        Intent launchIntent = new Intent(action);

        // The class name is resolved inside this app's package through the context.
        launchIntent.setComponent(new ComponentName(context, clazz));

        // Only the first character matters; any letter other than a, b or s launches nothing.
        switch (type.charAt(0)) {
        case 'a':
            AndroidUtil.startActivityLocal(context, launchIntent);
            break;
        case 'b':
            AndroidUtil.sendBroadcastLocal(context, launchIntent);
            break;
        case 's':
            AndroidUtil.startServiceLocal(context, launchIntent);
            break;
        }
    }
}
