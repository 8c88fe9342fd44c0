/*
 * Handles taps on the check-in message field: in portrait it sets the activity's fullscreen flag
 * and clears emoticonSelecting, letting onMeasure switch to the compact layout.
 */
package com.cydalix.finder.mobile;

import android.content.res.Configuration;
import android.view.View;

final class MessageClickListener implements View.OnClickListener {
	
	private DirectCheckinActivity activity;

	MessageClickListener(DirectCheckinActivity checkinActivity) {
		activity = checkinActivity;
		
	}

	@Override
	public final void onClick(View v) {
		if (activity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
			activity.fullscreenMode = true;
			activity.emoticonSelecting = false;
		}
	}

}
