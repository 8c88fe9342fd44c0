/*
 * Records a location event raised by a region change alert, adding a landmark, the alert id, a
 * radius and a crossing direction to the location fields. The full constructor fixes the type to
 * LOCATION_REGION_CHANGE_ALERT and passes the location and asset fields to the location event base
 * before setting its own.
 */
package com.cydalix.finder.core.dto.event;

import com.cydalix.finder.core.dto.TAlertDirection;
import com.cydalix.finder.core.dto.TDeviceNumber;
import com.cydalix.finder.core.dto.location.TLocateData;
import com.cydalix.finder.core.dto.location.TLocateError;

import java.util.Date;

public class TRegionChangeAlertEvent extends TLocationEvent {

	/**
	 * Primitive, so an event built with the no-argument constructor has landmarkId,
	 * regionChangeAlertId and radius all 0 rather than null, and a 0 id reads the same as an unset
	 * one.
	 */
	public long landmarkId;
	public String landmarkName;
	public long regionChangeAlertId;
	public int radius;
	/**
	 * Null until set by the setter or the full constructor.
	 */
	public TAlertDirection direction;
	

	public TAlertDirection getDirection() {
		return direction;
	}
	
	public long getLandmarkId() {
		return landmarkId;
	}

	public String getLandmarkName() {
		return landmarkName;
	}
	
	public int getRadius() {
		return radius;
	}

	public long getRegionChangeAlertId() {
		return regionChangeAlertId;
	}
	
	public void setLandmarkId(long landmarkId) {
		this.landmarkId = landmarkId;
	}
	public void setLandmarkName(String landmarkName) {
		this.landmarkName = landmarkName;
	}

	public void setRadius(int radius) {
		this.radius = radius;
	}
	
	public void setRegionChangeAlertId(long regionChangeAlertId) {
		this.regionChangeAlertId = regionChangeAlertId;
	}
	
	public void setDirection(TAlertDirection direction) {
		this.direction = direction;
	}

	public TRegionChangeAlertEvent(){
		
	}
	public TRegionChangeAlertEvent(
			Date dateRecorded,
			Long assetId,
			String assetName, 
			TDeviceNumber deviceNumber,
			TLocateData locateData,
			TLocateError locateError,
			long landmarkId,
			String landmarkName,
			long regionChangeAlertId,
			int radius,
			TAlertDirection direction) {
		super(TEventType.LOCATION_REGION_CHANGE_ALERT, 
				  dateRecorded, 
				  assetId,
				  assetName, 
				  deviceNumber,
				  locateData,
				  locateError);
		
		this.landmarkId = landmarkId;
		this.landmarkName = landmarkName;
		this.regionChangeAlertId = regionChangeAlertId;
		this.radius =radius;
		this.direction = direction;
		
	}
}
