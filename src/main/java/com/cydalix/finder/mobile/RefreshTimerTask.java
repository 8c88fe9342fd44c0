/*
 * Runs on the Timer's background thread and posts showLocationToast to the given handler, so each
 * tick's toast and UI updates happen on the handler's thread.
 */
package com.cydalix.finder.mobile;

import android.os.Handler;

import java.util.TimerTask;

final class RefreshTimerTask
  extends TimerTask
{
	private Handler handler;
	final DirectCheckinActivity activity;

  RefreshTimerTask(DirectCheckinActivity checkinActivity, Handler handler) {
	  activity = checkinActivity;
	  this.handler = handler;
  }

  @Override
  public final void run()
  {
	  handler.post(new Runnable() {
		@Override
		public final void run() {
		  activity.showLocationToast();
		}
	  });
  }
	
}
