/*
 * Carries the result of an on-demand locate of an asset, adding the time the locate was requested
 * to the location event fields. Both argument constructors fix the event type to
 * LOCATION_ON_DEMAND. The five-argument form chains to the full one, filling in the missing
 * arguments, so there is a single path to the location event base.
 */
package com.cydalix.finder.core.dto.event;

import com.cydalix.finder.core.dto.TDeviceNumber;
import com.cydalix.finder.core.dto.location.TLocateData;
import com.cydalix.finder.core.dto.location.TLocateError;

import java.util.Date;

public class TOnDemandLocateEvent extends TLocationEvent {
  
  public Date requestedTime;
  

  public Date getRequestedTime() {
    return requestedTime;
  }


  public void setRequestedTime(Date requestedTime) {
    this.requestedTime = requestedTime;
  }


  @Override
  public String toString() {
    // Prints the request time first, then the inherited location and asset fields.
    return "TOnDemandLocateEvent [requestedTime=" + requestedTime
        + ", locateData=" + locateData + ", locateError=" + locateError
        + ", assetId=" + assetId + ", assetName=" + assetName
        + ", deviceNumber=" + deviceNumber + ", type=" + type
        + ", dateRecorded=" + dateRecorded + "]";
  }


  public TOnDemandLocateEvent() {
  }

  /**
   * A successful locate of the asset: the fix was observed at observedTime, which becomes the
   * recorded date, after a request sent at requestedTime.
   */
  public TOnDemandLocateEvent(Long assetId, String assetName, TLocateData locateData, Date observedTime,
      Date requestedTime) {
    // Passes null for deviceNumber and locateError, so events built this way carry neither.
    this(observedTime, assetId, assetName, null, locateData, null, requestedTime);
  }

  public TOnDemandLocateEvent(
      Date dateRecorded, 
      Long assetId,
      String assetName, 
      TDeviceNumber deviceNumber, 
      TLocateData locateData,
      TLocateError locateError,
      Date requestedTime) {
    super(TEventType.LOCATION_ON_DEMAND, 
          dateRecorded, 
          assetId, 
          assetName, 
          deviceNumber, 
          locateData,
          locateError); 
    // requestedTime is not checked against dateRecorded, so either may be null or later than the
    // other.
    this.requestedTime = requestedTime;
  }
}
