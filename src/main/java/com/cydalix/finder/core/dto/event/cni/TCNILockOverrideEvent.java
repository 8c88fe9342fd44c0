/*
 * Asset event naming a lock by its id. The six-argument constructor passes the type and asset
 * fields to the asset event base, then stores lockId, which is 0 when the event is built without
 * arguments.
 */
package com.cydalix.finder.core.dto.event.cni;

import com.cydalix.finder.core.dto.TDeviceNumber;
import com.cydalix.finder.core.dto.event.TAssetEvent;
import com.cydalix.finder.core.dto.event.TEventType;

import java.util.Date;

public class TCNILockOverrideEvent extends TAssetEvent {
	
	public long lockId;
	
	public long getLockId() {
		return lockId;
	}
	
	public void setLockId(long lockId) {
		this.lockId = lockId;
	}

	public TCNILockOverrideEvent(){
		
	}

	public TCNILockOverrideEvent(TEventType type, Date dateRecorded, Long assetId, String assetName, TDeviceNumber deviceNumber, long lockId) {
		super(type, dateRecorded, assetId, assetName, deviceNumber);
		this.lockId = lockId;
	}
}
