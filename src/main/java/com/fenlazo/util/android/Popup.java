package com.fenlazo.util.android;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.fenlazo.util.debug.Log;

/**
 * Popup - provide basic, plain Android AlertDialog (a single button, no custom listeners)
 */
public class Popup extends Activity {

	/**
	 * Make a dialog with just a title, a message, and an "OK" button.
	 */
	public static void make(final String title, final String message) {
		make(title, message, null);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		Log.v("Popup.onCreate()");
		super.onCreate(savedInstanceState);
		
		final Intent intent = getIntent();
		final String title = intent.getStringExtra("title");
		final String message = intent.getStringExtra("message");
		final String button = intent.getStringExtra("button");
		FenlaZoApplication.getPopupBuilder().createAndShowDialog(title, message, button, this, this);
	}
	
	@Override
	public void onDestroy() {
		Log.v("Popup.onDestroy()");
		super.onDestroy();
	}

	/**
	 * Make a dialog with just a title, a message, and an "OK" button.
	 */
	public static void make(Object context, final String title, final String message) {
		make(context, title, message, null);
	}

	/**
	 * Make a dialog with a title, a message, and a button label ("OK" if null).
	 */
	public static void make(String title, String message, String button) {
		make(null, title, message, button);
	}

	/**
	 * Make a dialog with a title, a message, and a button label ("OK" if null).
	 */
	public static void make(Object context, final String title, final String message, String button) {
		if (button == null)
			button = "OK";

		/* if the context passed in is an Activity, show the popup in it */
		if (context != null && context instanceof Activity) {
			Log.v("making Popup in existing Activity");
			FenlaZoApplication.getPopupBuilder().createAndShowDialog(title, message, button, (Activity) context, null);
		} else {
			// no Activity was passed in, so the popup
			// is made in its own activity
			Log.v("starting new Activity for Popup");
			Context appContext = FenlaZoApplication.getAppContext();
			final Intent intent = new Intent(appContext, Popup.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			intent.putExtra("title", title);
			intent.putExtra("message", message);
			intent.putExtra("button", button);
			AndroidUtil.startActivityLocal(appContext, intent);
		}
	}
}
