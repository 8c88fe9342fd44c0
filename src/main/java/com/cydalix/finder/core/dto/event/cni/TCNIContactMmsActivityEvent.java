/*
 * MMS activity event carrying the same unknown and contactEmergencyNumber flags as the call and
 * SMS variants. The full constructor hands the type, asset fields, number and direction to the MMS
 * event, then sets both flags. Unlike the call variant it takes no count. Both flags default to
 * false.
 */
package com.cydalix.finder.core.dto.event.cni;

import com.cydalix.finder.core.dto.TDeviceNumber;
import com.cydalix.finder.core.dto.event.TEventType;
import com.cydalix.finder.core.dto.event.TMmsActivityEvent;

import java.util.Date;

public class TCNIContactMmsActivityEvent extends TMmsActivityEvent {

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

	public TCNIContactMmsActivityEvent() {
	}

	public TCNIContactMmsActivityEvent(TEventType type, Date dateRecorded, Long assetId, String assetName, TDeviceNumber deviceNumber, 
			String number, String activityDirection, boolean unknown, boolean contactEmergencyNumber) {
		super(type, dateRecorded, assetId, assetName, deviceNumber, number, activityDirection);
		this.unknown = unknown;
		this.contactEmergencyNumber = contactEmergencyNumber;
	}
}
