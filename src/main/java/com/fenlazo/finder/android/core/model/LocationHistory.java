/*
 * Records one location result for one asset: its id and name, when it was recorded, the locate
 * data or error, a landmark name and a schedule check event. The constructors fill every field
 * except the landmark name, which only setLandmarkName sets. equals and hashCode cover the same
 * seven fields null-safely, so equal items hash alike. compareTo returns 0 for items whose fields
 * are all non-null and matching, and otherwise falls back to hash order. getType tags each item as
 * Type.HISTORY_ITEM.
 */
package com.fenlazo.finder.android.core.model;

import java.io.Serializable;
import java.util.Date;

/** A single LocationHistory item contains location information for one asset.
 * 
 * 
 */
public class LocationHistory implements Serializable, HistoryObjectTypeIdentifier <LocationHistory> {

    /**
     * Pins the Java serialization stream version; changing it makes previously serialized items
     * fail to deserialize with InvalidClassException. Serializing also needs each non-null object
     * field's type to be serializable.
     */
    public static final long serialVersionUID = -5629711099659554995L;

    public long mAssetId;
    public String mAssetName;
    public Date mDateRecorded;
    /**
     * Locate outcome; it is read and written through getLocateData and setLocateData rather than
     * under the field's own name.
     */
    public LocateData mResult;
    public LocateError mLocateError;
    public String mLandmarkName;
    public ScheduleCheckEvent mScheduleCheckEvent;
    
    public LocationHistory()
    {
        // Gives asset id 0 and all object fields null, for callers that fill the item through the
        // setters.
        this(0L, null, null, null, null);
    }

    public LocationHistory (long assetId, String assetName,
            Date dateRecorded, LocateData result, LocateError locateError) {
        // Leaves the schedule check event null.
        this(assetId, assetName, dateRecorded, result, locateError, null);
    }
    
    /**
     * Does not touch mLandmarkName, so it stays null until setLandmarkName is called.
     */
    public LocationHistory (long assetId, String assetName,
                                              Date dateRecorded, LocateData result, LocateError locateError, ScheduleCheckEvent scheduleCheckEvent) {
        this.mAssetId = assetId;
        this.mAssetName = assetName;
        this.mDateRecorded = dateRecorded;
        this.mResult = result;
        this.mLocateError = locateError;
        this.mScheduleCheckEvent = scheduleCheckEvent;
    }

    @Override
    public boolean equals(Object object) {
        if (this == object) return true;
        // instanceof also rejects null, so equals(null) is false rather than throwing.
        if (!(object instanceof LocationHistory)) return false;

        final LocationHistory castedObject = (LocationHistory) object;
        return
                this.mAssetId == castedObject.mAssetId &&
                (this.mAssetName != null ? this.mAssetName.equals(castedObject.mAssetName) : castedObject.mAssetName == null) &&
                (this.mDateRecorded != null ? this.mDateRecorded.equals(castedObject.mDateRecorded) : castedObject.mDateRecorded == null) &&
                (this.mResult != null ? this.mResult.equals(castedObject.mResult) : castedObject.mResult == null) &&
                (this.mLocateError != null ? this.mLocateError.equals(castedObject.mLocateError) : castedObject.mLocateError == null) &&
                (this.mLandmarkName != null ? this.mLandmarkName.equals(castedObject.mLandmarkName) : castedObject.mLandmarkName == null) &&
                (this.mScheduleCheckEvent != null ? this.mScheduleCheckEvent.equals(castedObject.mScheduleCheckEvent) : castedObject.mScheduleCheckEvent == null);
    }
    
    public long getAssetId() {
        return mAssetId;
    }

    public String getAssetName() {
        return mAssetName;
    }

    public String getLandmarkName() {
        return mLandmarkName;
    }

    public LocateData getLocateData() {
        return mResult;
    }

    public LocateError getLocateError() {
        return mLocateError;
    }

    public Date getRecordedDate() {
        return mDateRecorded;
    }

    public ScheduleCheckEvent getScheduleCheckEvent() {
        return mScheduleCheckEvent;
    }
    
    @Override
    public Type getType() {
        // Fixed for every item, whatever its field values.
        return Type.HISTORY_ITEM;
    }

    @Override
    public int hashCode() {
        // Mixes the same seven fields as equals, in the same order, so items equal under equals
        // get the same hash. The long id is folded into an int by XOR of its high and low halves:
        // asset id 4294967297 (high half 1, low half 1) folds to 0, the same as id 0.
        int result = 0;

        // field calculations
        result = 31 * result + (int)(mAssetId ^ (mAssetId >>> 32));
        result = 31 * result + (mAssetName != null ? mAssetName.hashCode() : 0);
        result = 31 * result + (mDateRecorded != null ? mDateRecorded.hashCode() : 0);
        result = 31 * result + (mResult != null ? mResult.hashCode() : 0);
        result = 31 * result + (mLocateError != null ? mLocateError.hashCode() : 0);
        result = 31 * result + (mLandmarkName != null ? mLandmarkName.hashCode() : 0);
        result = 31 * result + (mScheduleCheckEvent != null ? mScheduleCheckEvent.hashCode() : 0);

        return result;
    }
    
    public void setAssetId(long assetId) {
        mAssetId = assetId;
    }

    public void setAssetName(String name) {
        mAssetName = name;
    } 

    public void setLandmarkName(String name) {
        mLandmarkName = name;
    }

    public void setLocateData(LocateData result) {
        mResult = result;
    }

    public void setLocateError(LocateError locateError) {
        mLocateError = locateError;
    }

    public void setRecordedDate(Date dateRecorded) {
        mDateRecorded = dateRecorded;
    } 

    public void setScheduleCheckEvent(ScheduleCheckEvent scheduleCheckEvent) {
        mScheduleCheckEvent = scheduleCheckEvent;
    }

    @Override
    public String toString() {
        // Null fields print as the text null.
        return 
            "[LocationHistory=" +
                "mAssetId" + ": " + mAssetId + ", " +
                "mAssetName" + ": " + mAssetName + ", " +
                "mDateRecorded" + ": " + mDateRecorded + ", " +
                "mResult" + ": " + mResult + ", " +
                "mLocateError" + ": " + mLocateError + ", " +
                "mLandmarkName" + ": " + mLandmarkName + ", " +
                "mScheduleCheckEvent" + ": " + mScheduleCheckEvent +
            "]";
    }
    
    //implementation of comparison criterea
    @Override
    public int compareTo(LocationHistory rhs) {
        // The result is 0 when every field is non-null and equal to the other item's; otherwise
        // items are ordered by hashCode, which equal items share. A null rhs gives -1.
        if (rhs == null ||
            mResult == null ||
            mLocateError == null ||
            mDateRecorded == null ||
            mLandmarkName == null ||
            mScheduleCheckEvent == null ||

            rhs.mAssetId != this.mAssetId ||
            (this.mAssetName != null ? ! this.mAssetName.equals(rhs.mAssetName) : rhs.mAssetName != null) ||
            ! this.mDateRecorded.equals(rhs.mDateRecorded) ||
            ! this.mResult.equals(rhs.mResult) ||
            ! this.mLocateError.equals(rhs.mLocateError) ||
            ! this.mLandmarkName.equals(rhs.mLandmarkName) ||
            ! this.mScheduleCheckEvent.equals(rhs.mScheduleCheckEvent) ) {
            // Checked before rhs.hashCode() below, which would throw on a null rhs.
            if (rhs == null) {
                return -1;
            }
            final int lhsHash = hashCode();
            final int rhsHash = rhs.hashCode();
            // Compares instead of subtracting, since lhsHash - rhsHash can overflow:
            // Integer.MIN_VALUE minus 1 wraps to a positive value and would flip the order.
            return lhsHash < rhsHash ? -1 : (lhsHash == rhsHash ? 0 : 1);
        }
        return 0;
    }
}
