/*
 * Asset event carrying one TContact. The full constructor passes the type and asset fields to the
 * asset event base and stores the contact reference as given. The no-argument constructor leaves
 * it null for the setter to fill.
 */
package com.cydalix.finder.core.dto.event.cni;

import com.cydalix.finder.core.dto.TContact;
import com.cydalix.finder.core.dto.TDeviceNumber;
import com.cydalix.finder.core.dto.event.TAssetEvent;
import com.cydalix.finder.core.dto.event.TEventType;

import java.util.Date;

public class TCNINewContactEvent extends TAssetEvent {

	public TContact contact;
	
	public TContact getContact() {
		return contact;
	}

	public void setContact(TContact contact) {
		this.contact = contact;
	}

	public TCNINewContactEvent(){
		
	}

	public TCNINewContactEvent(TEventType type, Date dateRecorded, Long assetId, String assetName, TDeviceNumber deviceNumber, TContact contact) {
		super(type, dateRecorded, assetId, assetName, deviceNumber);
		this.contact = contact;
	}
}
