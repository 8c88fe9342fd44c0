package com.fenlazo.util.android;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;

import com.fenlazo.util.debug.Log;

/**
 * PopupBuilder - override methods for custom popup support for app.
 */
public class PopupBuilder {

	/**
	 * Create popup Dialog and if not null, finish the calling Activity when done.
	 * @param title
	 * @param message
	 * @param buttonText
	 * @param context
	 * @param finishCallingActivity -- can be null
	 * @return Dialog - popup (already show() was called on it)
	 */
	public Dialog createAndShowDialog(String title, String message, String buttonText, Context context, final Activity finishCallingActivity) {
		Log.v("Creating and showing standard popup based on AlertDialog.Builder");
		final AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setTitle(title);
		builder.setMessage(message);
		DialogInterface.OnClickListener listener = null;
		if (finishCallingActivity != null) listener = new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				finishCallingActivity.finish();
			} 	
		};
		builder.setPositiveButton(buttonText, listener);
		return builder.show();
	}
}
