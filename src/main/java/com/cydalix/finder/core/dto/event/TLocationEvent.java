/*
 * Extends an asset event with a location outcome, which is either located data or a locate error;
 * getResult folds the two into one TLocateResult.
 */
package com.cydalix.finder.core.dto.event;

import com.cydalix.finder.core.dto.TDeviceNumber;
import com.cydalix.finder.core.dto.location.TLocateData;
import com.cydalix.finder.core.dto.location.TLocateError;
import com.cydalix.finder.core.dto.location.TLocateResult;

import java.util.Date;

@SuppressWarnings("serial")
public class TLocationEvent extends TAssetEvent {
    
    public TLocateData locateData;
    public TLocateError locateError;
    
    public TLocationEvent() {
        super();
    }
    
    public TLocationEvent(TEventType type, Date date, Long assetId,
        String assetName, TDeviceNumber deviceNumber, TLocateData locateData,
        TLocateError locateError) {
        
        // The tag and asset details go to TAssetEvent. Both locate values are stored as given, and
        // nothing prevents both or neither from being set.
        super(type, date, assetId, assetName, deviceNumber);
        
        this.locateData = locateData;
        this.locateError = locateError;
    }
    
    public TLocateData getLocateData() {
        return locateData;
    }
    
    public TLocateError getLocateError() {
        return locateError;
    }

    /**
     * The outcome as one value: the locate data when set, else the locate error, else null.
     */
    public TLocateResult getResult() {
        // This compiles only because both classes are subtypes of TLocateResult. When both fields
        // are set, the error is hidden here but still returned by getLocateError.
        return locateData != null ? locateData : locateError;
    }
    
    public void setLocateData(TLocateData locateData) {
        this.locateData = locateData;
    }
    
    public void setLocateError(TLocateError locateError) {
        this.locateError = locateError;
    }
    
    @Override
    public String toString() {
        // Only the two locate fields appear, without the inherited asset fields.
        return "TLocationEvent [locateData=" + locateData + ", locateError="
            + locateError + "]";
    }
}
