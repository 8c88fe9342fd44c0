/*
 * Asset event carrying one TAndroidApp. The full constructor passes the type and asset fields to
 * the asset event base, then stores the app through setApp rather than by direct assignment, so
 * any change to setApp also applies during construction.
 */
package com.cydalix.finder.core.dto.event.cni;

import com.cydalix.finder.core.dto.TAndroidApp;
import com.cydalix.finder.core.dto.TDeviceNumber;
import com.cydalix.finder.core.dto.event.TAssetEvent;
import com.cydalix.finder.core.dto.event.TEventType;

import java.util.Date;

public class TCNINewAppEvent extends TAssetEvent {

	public TAndroidApp app;
	
	public TAndroidApp getApp() {
		return app;
	}

	public void setApp(TAndroidApp app) {
		this.app = app;
	}

	public TCNINewAppEvent(){}

	public TCNINewAppEvent(TEventType type, Date dateRecorded, Long assetId, String assetName, TDeviceNumber deviceNumber, TAndroidApp app) {
		super(type, dateRecorded, assetId, assetName, deviceNumber);
		setApp(app);
	}
}
