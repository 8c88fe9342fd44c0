package com.cydalix.finder.core.dto.event;

import com.cydalix.finder.core.dto.TDeviceNumber;

import java.util.Date;

/**
 * Calls between the asset and one number, with how many there were.
 */
public class TCallActivityEvent extends TPhoneActivityEvent {
	public long count;

	public TCallActivityEvent() {
	}

	public TCallActivityEvent(TEventType type, Date dateRecorded, Long assetId, String assetName, TDeviceNumber deviceNumber, String number, String activityDirection, long count) {
		super(type, dateRecorded, assetId, assetName, deviceNumber, number, activityDirection);
		this.count = count;
	}
}
