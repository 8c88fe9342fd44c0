/*
 * Base for asset events about phone activity. It holds the other party's number, the direction as
 * a free string and an optional list of contacts. Asset fields go to the asset event base through
 * its five-argument constructor, and the seven-argument constructor leaves contacts null.
 */
package com.cydalix.finder.core.dto.event;

import com.cydalix.finder.core.dto.TContact;
import com.cydalix.finder.core.dto.TDeviceNumber;

import java.util.Date;
import java.util.List;

public class TPhoneActivityEvent extends TAssetEvent {
	
	public String number;
	public String activityDirection;
	/**
	 * Kept as the caller's list reference by both the setter and the eight-argument constructor,
	 * so later changes to that list show here.
	 */
	public List<TContact> contacts;

	
	public String getActivityDirection() {
		return activityDirection;
	}
	
	public List<TContact> getContacts() {
		return contacts;
	}

	public String getNumber() {
		return number;
	}

	public void setActivityDirection(String activityDirection) {
		this.activityDirection = activityDirection;
	}

	public void setContacts(List<TContact> contacts) {
		this.contacts = contacts;
	}
	
	public void setNumber(String number) {
		this.number = number;
	}

	public TPhoneActivityEvent(){
		
	}
	
	public TPhoneActivityEvent(TEventType type, Date dateRecorded, Long assetId, String assetName, TDeviceNumber deviceNumber, String number, String activityDirection) {
		super(type, dateRecorded, assetId, assetName, deviceNumber);
		this.number = number;
		this.activityDirection = activityDirection;
	}
	
	public TPhoneActivityEvent(TEventType type, Date dateRecorded, Long assetId, String assetName, TDeviceNumber deviceNumber, String number, String activityDirection, List<TContact> contacts) {
		super(type, dateRecorded, assetId, assetName, deviceNumber);
		this.number = number;
		this.activityDirection = activityDirection;
		this.contacts = contacts;
	}
}
