/*
 * Call activity event carrying two flags, unknown and contactEmergencyNumber, beside the call
 * fields. The full constructor passes the type, asset fields, number, direction and a count to the
 * call activity base, then sets both flags. The no-argument constructor leaves both false, so a
 * flag that was never set reads the same as one set to false.
 */
package com.cydalix.finder.core.dto.event.cni;

import com.cydalix.finder.core.dto.TDeviceNumber;
import com.cydalix.finder.core.dto.event.TCallActivityEvent;
import com.cydalix.finder.core.dto.event.TEventType;

import java.util.Date;

public class TCNIContactCallActivityEvent extends TCallActivityEvent {

	public boolean unknown;
	public boolean contactEmergencyNumber;
	
	public boolean isContactEmergencyNumber() {
		return contactEmergencyNumber;
	}
	
	public boolean isUnknown() {
		return unknown;
	}
	
	public void setContactEmergencyNumber(boolean contactEmergencyNumber) {
		this.contactEmergencyNumber = contactEmergencyNumber;
	}
	
	public void setUnknown(boolean unknown) {
		this.unknown = unknown;
	}

	public TCNIContactCallActivityEvent() {
	}

	public TCNIContactCallActivityEvent(TEventType type, Date dateRecorded, 
			Long assetId, String assetName, TDeviceNumber deviceNumber, String number,
			String activityDirection, long count, boolean unknown, 
			boolean contactEmergencyNumber) {
		super(type, dateRecorded, assetId, assetName, deviceNumber, number, activityDirection, count);
		this.unknown = unknown;
		this.contactEmergencyNumber = contactEmergencyNumber;
	}
}
