/*
 * Records a location event raised by a schedule check, adding a landmark, the check id and whether
 * the asset was near the landmark. The full constructor fixes the type to LOCATION_SCHEDULE_CHECK
 * and passes location and asset fields to the location event base. Unlike the region change event,
 * the landmark id and the near flag are boxed, so both can be null.
 */
package com.cydalix.finder.core.dto.event;

import com.cydalix.finder.core.dto.TDeviceNumber;
import com.cydalix.finder.core.dto.location.TLocateData;
import com.cydalix.finder.core.dto.location.TLocateError;

import java.util.Date;

public class TScheduleCheckEvent extends TLocationEvent  {

	public Long landmarkId;
	public String landmarkName;
	public long scheduleCheckId;
	/**
	 * Three-state: getNearLandmark returns it raw, so callers that need a plain boolean use
	 * isNearLandmark.
	 */
	public Boolean nearLandmark;
	

	public Long getLandmarkId() {
		return landmarkId;
	}
	
	public String getLandmarkName() {
		return landmarkName;
	}
	
	public Boolean getNearLandmark() {
		return nearLandmark;
	}

	/**
	 * Null counts as not near.
	 */
	public boolean isNearLandmark() {
		// Calling equals on the constant avoids unboxing the field, which would throw a
		// NullPointerException when it is null.
		return Boolean.TRUE.equals(nearLandmark);
	}
	
	public long getScheduleCheckId() {
		return scheduleCheckId;
	}
	
	public void setLandmarkId(Long landmarkId) {
		this.landmarkId = landmarkId;
	}
	public void setLandmarkName(String landmarkName) {
		this.landmarkName = landmarkName;
	}
	
	public void setNearLandmark(Boolean nearLandmark) {
		this.nearLandmark = nearLandmark;
	}

	public void setScheduleCheckId(long scheduleCheckId) {
		this.scheduleCheckId = scheduleCheckId;
	}
	
	

	@Override
  public String toString() {
    // Prints the schedule fields before the inherited location and asset fields.
    return "TScheduleCheckEvent [landmarkId=" + landmarkId + ", landmarkName="
        + landmarkName + ", scheduleCheckId=" + scheduleCheckId
        + ", nearLandmark=" + nearLandmark + ", locateData=" + locateData
        + ", locateError=" + locateError + ", assetId=" + assetId
        + ", assetName=" + assetName + ", deviceNumber=" + deviceNumber
        + ", type=" + type + ", dateRecorded=" + dateRecorded + "]";
  }



  public TScheduleCheckEvent(){
		
	}

	public TScheduleCheckEvent(
			Date dateRecorded,
			Long assetId,
			String assetName, 
			TDeviceNumber deviceNumber,
			TLocateData locateData,
			TLocateError locateError,
			Long landmarkId,
			String landmarkName,
			long scheduleCheckId,
			Boolean nearLandmark) {
		super(TEventType.LOCATION_SCHEDULE_CHECK, 
					dateRecorded, 
					assetId, 
					assetName,
					deviceNumber,
					locateData,
					locateError);
		
		this.landmarkId = landmarkId;
		this.landmarkName = landmarkName;
		this.scheduleCheckId = scheduleCheckId;
		this.nearLandmark = nearLandmark;
	}
}
