/*
 * Marks a phone activity as an SMS. It adds no fields, and its seven-argument constructor hands
 * all of its arguments unchanged to the phone activity base.
 */
package com.cydalix.finder.core.dto.event;

import com.cydalix.finder.core.dto.TDeviceNumber;

import java.util.Date;

public class TSmsActivityEvent extends TPhoneActivityEvent{

	public TSmsActivityEvent() {
	}

	public TSmsActivityEvent(TEventType type, Date dateRecorded, Long assetId, String assetName, TDeviceNumber deviceNumber, String number, String activityDirection) {
		super(type, dateRecorded, assetId, assetName, deviceNumber, number, activityDirection);
	}

}
