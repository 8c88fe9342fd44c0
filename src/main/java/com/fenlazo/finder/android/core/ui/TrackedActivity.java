/*
 * Base activity that creates its Analytics lazily, turns off transition animations on create and
 * pause, and logs its class name to the crash logger on each resume.
 */
package com.fenlazo.finder.android.core.ui;

import android.app.Activity;
import android.os.Bundle;

import com.fenlazo.finder.android.core.util.CrashlyticsLoggingWrapper;
import com.fenlazo.gavfour.android.analytics.Analytics;
import com.fenlazo.gavfour.android.analytics.TrackedAppCompatActivity;

import java.lang.reflect.Method;

public abstract class TrackedActivity extends TrackedAppCompatActivity {
	public Analytics analytics;

    public final static int NO_ANIMATION = 0;

	/**
	 * Looked up once at class load; it is null when Activity has no such method, which makes
	 * overridePendingTransition do nothing.
	 */
	public static Method overrideTransitionMethod;
    static {
		try {
			overrideTransitionMethod = Activity.class.getMethod("overridePendingTransition", Integer.TYPE, Integer.TYPE);
		} catch (NoSuchMethodException e) {
			overrideTransitionMethod =null;
		}
    }

    public static void overridePendingTransition(final Activity activity, final int inAnimation, final int outAnimation){
        // Invoked reflectively so a missing method is tolerated
        if (overrideTransitionMethod != null)
        {
            try {
                // Any failure of the invoke is printed and swallowed, so a transition problem
                // never aborts the lifecycle call.
                overrideTransitionMethod.invoke(activity, inAnimation, outAnimation);
            } catch (Exception e) {
                System.out.println("No method found with this name...");
            }
        }
    }

	@Override
	public Analytics getAnalytics()
	{
		if (analytics == null)
		{
			analytics = new Analytics(this);
		}
		return analytics;
	}

    @Override
    public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Zero for both resource ids means no animation; the call is repeated after super.onPause
		// for the transition that follows pausing.
		overridePendingTransition(this, NO_ANIMATION, NO_ANIMATION);
    }

    @Override
    public void onPause() {
        super.onPause();
        overridePendingTransition(this, NO_ANIMATION, NO_ANIMATION);
    }

    @Override
    public void onResume() {
        super.onResume();
        CrashlyticsLoggingWrapper.logActivity(this.getClass().getSimpleName());
    }
    
}
