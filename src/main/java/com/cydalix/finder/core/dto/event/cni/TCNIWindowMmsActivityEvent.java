/*
 * MMS activity event tied to a TActivityWindow. The full constructor passes the type, asset
 * fields, number and direction through the MMS event to the phone activity base, then stores the
 * window. Unlike the call window variant it takes no count. Built with no arguments, the window
 * stays null until setActivityWindow is called.
 */
package com.cydalix.finder.core.dto.event.cni;

import com.cydalix.finder.core.dto.TActivityWindow;
import com.cydalix.finder.core.dto.TDeviceNumber;
import com.cydalix.finder.core.dto.event.TEventType;
import com.cydalix.finder.core.dto.event.TMmsActivityEvent;

import java.util.Date;

public class TCNIWindowMmsActivityEvent extends TMmsActivityEvent {

	public TActivityWindow activityWindow;
	
	public TActivityWindow getActivityWindow() {
		return activityWindow;
	}
	
	public void setActivityWindow(TActivityWindow activityWindow) {
		this.activityWindow = activityWindow;
	}

	public TCNIWindowMmsActivityEvent() {
	}

	public TCNIWindowMmsActivityEvent(TEventType type, Date dateRecorded, Long assetId, String assetName, TDeviceNumber deviceNumber, String number, String activityDirection, TActivityWindow activityWindow) {
		super(type, dateRecorded, assetId, assetName, deviceNumber, number, activityDirection);
		this.activityWindow = activityWindow;
	}
}
