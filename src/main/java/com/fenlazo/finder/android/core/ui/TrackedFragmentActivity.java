/*
 * Gives the analytics library's fragment-activity base the same lazy Analytics and reflective
 * animation suppression as TrackedActivity; onResume adds no logging.
 */
package com.fenlazo.finder.android.core.ui;

import android.app.Activity;
import android.os.Bundle;

import com.fenlazo.gavfour.android.analytics.Analytics;

import java.lang.reflect.Method;

public abstract class TrackedFragmentActivity extends com.fenlazo.gavfour.android.analytics.TrackedFragmentActivity {
	public Analytics analytics;

    public final static int NO_ANIMATION = 0;

	/**
	 * Resolved once when the class loads; if Activity lacks the method, the static call below does
	 * nothing.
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
			// Created on first request and reused for the rest of this activity's lifetime.
			analytics = new Analytics(this);
		}
		return analytics;
	}

    @Override
    public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Zero resource ids mean no animation; the call is repeated after super.onPause.
		overridePendingTransition(this, NO_ANIMATION, NO_ANIMATION);
    }

    @Override
    public void onPause() {
        super.onPause();
        overridePendingTransition(this, NO_ANIMATION, NO_ANIMATION);
    }

    @Override
    public void onResume() {
        // Only delegates; unlike TrackedActivity, nothing is logged here.
        super.onResume();
    }
    
}
