package com.fenlazo.finder.android.core.model;

import android.graphics.Bitmap;

import androidx.annotation.NonNull;

import com.fenlazo.finder.android.core.util.Utils;
import com.fenlazo.util.android.FormatUtil;
import com.fenlazo.util.java.Conf;

import java.io.Serializable;
import java.util.Date;
import java.util.List;
import java.util.Objects;

/**
 * Class that represents the data of an asset.
 */
public class Asset implements ObjectTypeIdentifier<Asset>, Serializable {

    public static final long serialVersionUID = 6495852838318561248L;
    public String mName;
    public transient Bitmap mPhoto; // Bitmap is not Serializable.
    /**
     * The id is -1 until setId is called, and mPhoneNumber starts as an empty string rather than
     * null.
     */
    public long mChildId = -1;
    public String mPhoneNumber = "";
    public LocateData mLocateData;
    public AssetStatus mStatus;
    public AssetStatus mLastStatus;
    public List<Long> mScheduleCheckIds;
    public Date mLastLocatedTime;
    public Date mLastLocationRequestTime;
    public Date mLastStatusUpdatedDate; // Date when the status was last updated.
    public Date lastSendInviteDate; // Last date when an invitation was sent.
    public boolean isBadgeLoaded; // Used to check if the badge is loaded yet.
    public boolean isPermittedToLocate = true; // To check whether the current asset is restricted by
    // policy or not
    public String locateUnavailableReasons = ""; // keeps track of the Locate Unavailability
    // reasons for the current asset

    /**
     * Gets name of the asset.
     *
     * @return the name of the asset.
     */
    public String getName() {
        // A name that is null or only whitespace falls back to the phone number, or to an empty
        // string if that is null, so this never returns null.
        if (mName == null || mName.trim().length() == 0) {
            return mPhoneNumber == null ? "" : mPhoneNumber;
        } else {
            // Truncating the name to the configured maximum length
            int childNameMaxLength = Conf.getInt("CHILD_NAME_MAX_LENGTH", 14);
            // This shortens the stored name itself, not just the returned value, and runs before
            // trimming, so leading spaces count toward the limit. With the default of 14, a
            // 20-character name is cut to its first 14 characters and stays that way.
            if(this.mName.length()>childNameMaxLength)
                this.mName = this.mName.substring(0,childNameMaxLength);
            return mName.trim();
        }
    }

    /**
     * Gets name of the asset in a consistent format.
     *
     * @return the name of the asset in a consistent format
     */
    public String getConsistentName() {
        // Keeps digits only; for example "(555) 123-4567" becomes "5551234567", which matches a
        // phone number stored in that form, so the name is shown as a formatted number instead.
        String consistentName = this.getName().replaceAll("[^0-9]", "");
        if (consistentName.equals(this.mPhoneNumber)) {
            return Utils.formatNumberWithoutStateCode(consistentName);
        } else {
            return this.getName();
        }
    }

    /**
     * Sets name of the asset.
     *
     * @param name the new name of the asset.
     */
    public void setName(String name) {
        this.mName = name;
    }

    /**
     * Indicates whether the asset has a name.
     *
     * @return true indicates that the name of the asset exists, and false indicates that it does
     * not exist.
     */
    public boolean nameExists() {
        return !(mName == null || mName.trim().length() == 0);
    }

    /**
     * Gets photo of the asset.
     *
     * @return the photo of the asset.
     */
    public Bitmap getPhoto() {
        // A recycled bitmap is reported as null, so callers of this getter never receive one.
        return (mPhoto != null && !mPhoto.isRecycled()) ? mPhoto : null;
    }

    /**
     * Sets photo of the asset.
     *
     * @param photo the new photo of the asset.
     */
    public void setPhoto(Bitmap photo) {
        this.mPhoto = photo;
    }

    /**
     * Gets the id of child on server side that this asset is associated with.
     *
     * @return the id of child.
     */
    public long getId() {
        return mChildId;
    }

    /**
     * Sets the id of the asset.
     *
     * @param id the id of the asset.
     */
    public void setId(long id) {
        this.mChildId = id;
    }

    /**
     * Gets the phone number associated with the asset.
     *
     * @return the phone number associated with the asset.
     */
    public String getPhoneNumber() {
        return mPhoneNumber;
    }

    /**
     * Sets the phone number of the asset
     *
     * @param phoneNumber the phone number of the asset.
     */
    public void setPhoneNumber(String phoneNumber) {
        this.mPhoneNumber = phoneNumber;
    }

    /**
     * Gets the badge status of the asset.
     *
     * @return the badge status of the asset.
     */
    public boolean isBadgeLoaded() {
        return isBadgeLoaded;
    }

    /**
     * Sets the badge loading status
     *
     * @param badgeLoaded boolean indicating whether the badge is loaded or not.
     */
    public void setBadgeLoaded(boolean badgeLoaded) {
        this.isBadgeLoaded = badgeLoaded;
    }

    /**
     * Gets the locate data of the asset.
     *
     * @return the locate data of the asset.
     */
    public LocateData getLocateData() {
        return mLocateData;
    }

    /**
     * Sets the locate data of asset.
     *
     * @param locateData the new locate data of the asset.
     */
    public void setLocateData(LocateData locateData) {
        this.mLocateData = locateData;
    }

    /**
     * Gets the current status of the asset.
     *
     * @return the current status of the asset.
     */
    public AssetStatus getStatus() {
        if (this.mStatus == null) {
            return AssetStatus.NOT_LOCATED;
        } else {
            return this.mStatus;
        }
    }

    /**
     * Sets the status of the asset.
     *
     * @param status the new status of the asset.
     * @return whether status of asset has changed
     */
    public boolean setStatus(AssetStatus status) {
        // Compares the raw field, not getStatus, so setting NOT_LOCATED when no status was set
        // still reports a change. Identity comparison is enough for enum values.
        boolean statusChanged = this.mStatus != status;

        this.mStatus = status;
        return statusChanged;
    }

    /**
     * Gets the last know status of the asset.
     *
     * @return the last known status of the asset.
     */
    public AssetStatus getLastStatus() {
        return mLastStatus;
    }

    /**
     * Sets the last known status of the asset.
     *
     * @param lastStatus the last known status of the asset.
     */
    public void setLastStatus(AssetStatus lastStatus) {
        this.mLastStatus = lastStatus;
    }

    /**
     * Sets the schedule check ids associated with the asset.
     *
     * @param ids the schedule check ids associated with the asset.
     */
    public void setScheduleCheckIds(List<Long> ids) {
        this.mScheduleCheckIds = ids;
    }

    /**
     * Gets the schedule check ids associated with the asset.
     */
    public List<Long> getScheduleCheckIds() {
        return this.mScheduleCheckIds;
    }
    
    /**
     * Sets the last time the asset was located.
     * 
     * @param lastLocatedTime the last time the asset was located.
     */
    public void setLastLocatedTime(Date lastLocatedTime) {
        this.mLastLocatedTime = lastLocatedTime;
    }

    /**
     * Gets the last time the asset was located.
     * 
     * @return the last time the asset was located.
     */
    public Date getLastLocatedTime() {
        return mLastLocatedTime;
    }

    /**
     * Sets the last location request time.
     */
    public void setLastLocationRequestTime(Date lastLocationRequestTime) {
        this.mLastLocationRequestTime = lastLocationRequestTime;
    }

    /**
     * Gets the last location request time.
     */
    public Date getLastLocationRequestTime() {
        return mLastLocationRequestTime;
    }
    
    /**
     * Sets the last time the asset status was updated.
     * 
     * @param statusChangedTime the time when the asset's status was changed last.
     */
    public void setLastStatusUpdatedDate(Date statusChangedTime) {
        this.mLastStatusUpdatedDate = statusChangedTime;
    }

    /**
     * Gets the last time the asset status was updated.
     * 
     * @return the last time the asset status was changed.
     */
    public Date getLastStatusUpdatedDate() {
        return mLastStatusUpdatedDate;
    }

    /**
     * Returns the last invited date.
     * 
     * @return the last sent invite date
     */
    public Date getLastResendRequestDate() {
        return this.lastSendInviteDate;
    }

    /**
     * Sets the last resend request date
     * 
     * @param lastSendInviteDate the last send invite date
     */
    public void setLastResendRequestDate(Date lastSendInviteDate) {
        this.lastSendInviteDate = lastSendInviteDate;
    }

    /**
     * Indicates whether the asset is permitted to be located.
     */
    public boolean isPermittedToLocate() {
        return isPermittedToLocate;
    }

    /**
     * Sets whether the asset is permitted to be located.
     */
    public void setPermittedToLocate(boolean value) {
        isPermittedToLocate = value;
    }

    /**
     * Gets the reasons for Asset's Locate unavailability.
     */
    public String getLocateUnavailableReasons() {
        return locateUnavailableReasons;
    }

    /**
     * Sets the locate unavailability reasons.
     */
    public void setLocateUnavaialbleReasons(String reasons) {
        locateUnavailableReasons = reasons;
    }

    /*
     * (non-Javadoc)
     * @see java.lang.Object#toString()
     */
    public String toString() {
        StringBuilder result = new StringBuilder();

        result.append("Asset{");
        result.append("mName='").append(mName);
        result.append("', mPhoto=").append(mPhoto);
        result.append(", mChildId=").append(mChildId);
        result.append(", mPhoneNumber='").append(mPhoneNumber);
        result.append("', mLocateData=").append(mLocateData);
        result.append(", mStatus=").append(mStatus);
        result.append(", mLastStatus=").append(mLastStatus);
        result.append(", mScheduleCheckIds=").append(mScheduleCheckIds);
        result.append(", mLastLocatedTime=").append(mLastLocatedTime);
        result.append(", mLastLocationRequestTime=").append(mLastLocationRequestTime);
        result.append(", mLastStatusUpdatedDate=").append(mLastStatusUpdatedDate);
        result.append(", lastSendInviteDate=").append(lastSendInviteDate);
        result.append(", isBadgeLoaded=").append(isBadgeLoaded);
        result.append(",isPermittedToLocate=").append(isPermittedToLocate);
        result.append("}");

        return result.toString();
    }

    /**
     * Gets the age of the asset's location data in milliseconds. The age is the difference between
     * the recorded time and the current system time.
     *
     * @return the age of the location data
     */
    public long getLocationAgeInMillis() {
        // Long.MAX_VALUE stands for no known location and is older than any real age; an observed
        // time in the future gives a negative age.
        return (getLocateData() == null || getLocateData().getObservedTime() == null) ? Long.MAX_VALUE
                : System.currentTimeMillis() - getLocateData().getObservedTime().getTime();
    }

    /*
     * (non-Javadoc)
     * @see java.lang.Comparable#compareTo(java.lang.Object)
     */
    @Override
    public int compareTo(@NonNull Asset another) {

        String name1 = this.getName();
        String name2 = another.getName();

        if (name1 == null && name2 == null) {
            return 0;
        }

        if (name1 == null) {
            return -1;
        }

        if (name2 == null) {
            return 1;
        }

        // Names that validate as phone numbers sort after all other names, and two such names
        // compare by their validated form.
        boolean isName1PhoneNumber = FormatUtil.isValidPhoneNumber(name1);
        boolean isName2PhoneNumber = FormatUtil.isValidPhoneNumber(name2);

        if (isName1PhoneNumber && isName2PhoneNumber) {
            return FormatUtil.getValidatedNumber(name1).compareTo(
                    FormatUtil.getValidatedNumber(name2));
        } else if (isName1PhoneNumber) {
            return 1;
        } else if (isName2PhoneNumber) {
            return -1;
        } else {
            // At the first position where one name has a letter and the other does not, the one
            // with the letter sorts later, so "1abc" comes before "abc". Otherwise
            // String.compareTo decides, which is case-sensitive.
            for (int i = 0; i < Math.min(name1.length(), name2.length()); i++) {
                char char1 = name1.charAt(i);
                char char2 = name2.charAt(i);
                if (Character.isLetter(char1) && !Character.isLetter(char2)) {
                    return 1;
                } else if (!Character.isLetter(char1) && Character.isLetter(char2)) {
                    return -1;
                }
            }
            return name1.compareTo(name2);
        }
    }

    /**
     * Checks for equality between the current asset and the given asset.
     * 
     * @param otherAsset the asset to compare against.
     * @return true if the assets are equal, returns false otherwise.
     */
    public boolean checkAssetsEqulity(Object otherAsset) {
        if (otherAsset instanceof Asset) {
            Asset anotherAsset = (Asset) otherAsset;
            // getName may shorten the stored names of both assets as a side effect, and a missing
            // status on either side is read as NOT_LOCATED.
            return (Objects.equals(this.getLastResendRequestDate(), anotherAsset.getLastResendRequestDate())
                    && this.getId() == anotherAsset.getId())
                    && (this.getName().equals(anotherAsset.getName()))
                    && (this.getStatus().equals(anotherAsset.getStatus()) && isPermittedToLocate == anotherAsset.isPermittedToLocate);
        }

        return false;
    }

    /**
     * Function to check the equality of two Asset objects based on Id & Phone Number of the assets.
     */
    @Override
    public boolean equals(Object obj) {

        // Return if null
        if (obj == null) {
            return false;
        }

        // return if class type is different
        if (!(obj instanceof Asset)) {
            return false;
        }

        // check for i'd
        Asset otherAsset = (Asset) obj;
        // Only id and phone number decide equality; names, status and dates are ignored.
        if (otherAsset.getId() != this.mChildId) {
            return false;
        }

        // check for phone number
        if (!(otherAsset.getPhoneNumber().equals(this.mPhoneNumber))) {
            return false;
        }

        // Return true if everything matches
        return true;
    }

    /*
     * (non-Javadoc)
     * @see java.lang.Object#hashCode()
     */
    @Override
    public int hashCode() {
        // Built from id and phone number alone, the fields that equals compares.
        int result = (int) (mChildId ^ (mChildId >>> 32));
        result = 31 * result + (mPhoneNumber != null ? mPhoneNumber.hashCode() : 0);
        return result;
    }

    @Override
    public ObjectTypeIdentifier.Type getType() {
        // Fixed type tag for every Asset.
        return ObjectTypeIdentifier.Type.ASSET;
    }

    @Override
    public Asset copy() {
        // Only name, id, photo, phone number, status, badge flag, locate permission and
        // unavailability reasons are copied; locate data, last status, schedule ids and all dates
        // stay null. The bitmap is shared, not duplicated.
        Asset newAsset = new Asset();
        // getName returns the phone number when no name is set, so the copy may hold the phone
        // number as its name and report nameExists as true.
        newAsset.setName(getName());
        newAsset.setId(getId());
        newAsset.setPhoto(getPhoto());
        newAsset.setPhoneNumber(getPhoneNumber());
        // getStatus turns a missing status into NOT_LOCATED, so the copy never has a null status.
        newAsset.setStatus(getStatus());
        newAsset.setBadgeLoaded(isBadgeLoaded());
        newAsset.setPermittedToLocate(isPermittedToLocate);
        newAsset.setLocateUnavaialbleReasons(locateUnavailableReasons);
        return newAsset;
    }
}
