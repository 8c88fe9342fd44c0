package com.fenlazo.finder.android.core.util;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.fenlazo.util.debug.Log;

/**
 * Implements finer-grained control of activity resolution, allowing for overriding functionality
 * with the {@code com.fenlazo.activity.override} meta-data tag.
 */
public class ActivityResolver {
    /**
     * Resolves activity aliases.
     *
     * An activity declared in the manifest under the name of the given class is used as is.
     * Otherwise the last activity whose {@code com.fenlazo.activity.override} meta-data
     * names the given class is used instead. If neither is found, or the target class cannot
     * be loaded, the given class is returned.
     *
     * @param context
     *      The context used to resolve aliases.
     * @param fromActivity
     *      The from activity used to resolve aliases.
     * @return The real activity to call.
     */
    public static Class<? extends Activity> map(Context context,
                                                final Class<? extends Activity> fromActivity) {
        // The match is by fully qualified class name, which is what ActivityInfo.name holds for
        // each declared activity.
        String coreActName = fromActivity.getName();

        String coreAlisePkg = null;
        String alisePkg = null;

        try {
            // GET_META_DATA is needed as well as GET_ACTIVITIES; without it ai.metaData stays null
            // and no override is ever seen.
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(),
                                                                                 PackageManager.GET_ACTIVITIES
                                                                                 | PackageManager.GET_META_DATA);
            ActivityInfo[] activities = packageInfo.activities;
            // A later override replaces an earlier one, so the last one wins. An exact name match
            // ends the loop, and overrides after it are never read.
            for (ActivityInfo ai : activities) {
                if (ai.name != null) {
                    if (ai.name.equals(coreActName)) {
                        coreAlisePkg = ai.name;
                        break;
                    }
                }

                if (ai.metaData != null) {
                    String meta = ai.metaData.getString("com.fenlazo.activity.override");
                    boolean equalsFrom = meta != null && meta.equals(coreActName);

                    if (equalsFrom) {
                        alisePkg = ai.name;
                    }

                }
            }
        } catch (PackageManager.NameNotFoundException e) {
            // On lookup failure neither name is set, so fromActivity is returned.
            Log.e(e, "Error :: %s", e.getMessage());
        }

        String targetClass = null;
        // An activity declared under the exact name takes precedence over any override.
        if (coreAlisePkg != null) {
            targetClass = coreAlisePkg;
        } else if (alisePkg != null) {
            targetClass = alisePkg;
        }
        if (targetClass != null) {
            try {
                Class clz = Class.forName(targetClass);
                return clz;
            } catch (ClassNotFoundException e) {
                Log.e(e, "could not find target class %s using from class ", fromActivity);
            }
        }

        // If none, just return pass through.
        return fromActivity;
    }

}
