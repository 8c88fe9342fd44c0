/*
 * Call activity event tied to a TActivityWindow. The full constructor passes the type, asset
 * fields, number, direction and count to the call activity base, then stores the window reference
 * as given. The event type comes from the caller, not fixed as in the location events.
 */
package com.cydalix.finder.core.dto.event.cni;

import com.cydalix.finder.core.dto.TActivityWindow;
import com.cydalix.finder.core.dto.TDeviceNumber;
import com.cydalix.finder.core.dto.event.TCallActivityEvent;
import com.cydalix.finder.core.dto.event.TEventType;

import java.util.Date;

public class TCNIWindowCallActivityEvent extends TCallActivityEvent {

	public TActivityWindow activityWindow;
	
	public TActivityWindow getActivityWindow() {
		return activityWindow;
	}
	
	public void setActivityWindow(TActivityWindow activityWindow) {
		this.activityWindow = activityWindow;
	}

	public TCNIWindowCallActivityEvent() {
	}

	public TCNIWindowCallActivityEvent(TEventType type, Date dateRecorded, 
			Long assetId, String assetName, TDeviceNumber deviceNumber, String number, 
			String activityDirection, long count, TActivityWindow activityWindow) {
		super(type, dateRecorded, assetId, assetName, deviceNumber, number, activityDirection, count);
		this.activityWindow = activityWindow;
	}

}
