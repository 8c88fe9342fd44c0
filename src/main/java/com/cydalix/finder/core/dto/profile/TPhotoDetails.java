/*
 * Serializable holder for one photo's metadata: numeric ids, the age shown in the photo and its
 * unit, pixel dimensions and format kept as strings, creation and modification dates, and a
 * TPhotoData reference. Every field is public and also has a plain getter and setter. The object
 * can be filled field by field after the no-arg constructor, or all at once through the full
 * constructor. No method checks or converts a value.
 */
package com.cydalix.finder.core.dto.profile;

import java.io.Serializable;
import java.util.Date;

public class TPhotoDetails implements Serializable {
    public String height;
    public String width;
    public String photoFormat;
    public long id;
    public TPhotoData photoData;
    public Date dateCreated;
    public Date dateModified;
    public long photoId;
    public long assetId;
    public String ageInPhoto;
    public String ageUnit;

    public TPhotoDetails() {
    }

    /**
     * Only this getter maps null to an empty string; the public field itself keeps null, so code
     * reading ageInPhoto directly must still handle null.
     */
    public String getAgeInPhoto() {
        if (ageInPhoto == null) {
            return "";
        }
        return ageInPhoto;
    }

    public String getAgeUnit() {
        return ageUnit;
    }

    public long getAssetId() {
        return assetId;
    }

    public Date getDateCreated() {
        return dateCreated;
    }

    public Date getDateModified() {
        return dateModified;
    }

    public String getHeight() {
        return height;
    }


    public long getId() {
        return id;
    }

    public TPhotoData getPhotoData() {
        return photoData;
    }

    public String getPhotoFormat() {
		return photoFormat;
	}
    public long getPhotoId() {
		return photoId;
	}
    public String getWidth() {
        return width;
    }



    public void setAgeInPhoto(String ageInPhoto) {
        this.ageInPhoto = ageInPhoto;
    }

    public void setAgeUnit(String ageUnit) {
        this.ageUnit = ageUnit;
    }
    public void setAssetId(long assetId) {
        this.assetId = assetId;
    }

    /**
     * Stores the caller's Date reference as is, so later mutation of that Date object also changes
     * what this object reports.
     */
    public void setDateCreated(Date dateCreated) {
        this.dateCreated = dateCreated;
    }
    public void setDateModified(Date dateModified) {
        this.dateModified = dateModified;
    }
    public void setHeight(String height) {
        this.height = height;
    }



    public void setId(long id) {
        this.id = id;
    }
    public void setPhotoData(TPhotoData photoData) {
        this.photoData = photoData;
    }

    public void setPhotoFormat(String photoFormat) {
		this.photoFormat = photoFormat;
	}

    public void setPhotoId(long photoId) {
		this.photoId = photoId;
	}
    public void setWidth(String width) {
        this.width = width;
    }

	/**
	 * Parameters come in a different order from the field declarations (photoId right after
	 * assetId, height before width), with three longs and six Strings side by side, so swapped
	 * positional arguments compile without error.
	 */
	public TPhotoDetails(long id, long assetId, long photoId, String ageInPhoto,
			String ageUnit, String height, String width,
			String photoFormat, Date dateCreated, Date dateModified,
			TPhotoData photoData) {

		this.id =id;
		this.assetId = assetId;
		this.photoId =photoId;
		this.ageInPhoto =ageInPhoto;
		this.ageUnit =ageUnit;
		this.height =height;
		this.width =width;
		this.photoFormat =photoFormat;
		this.dateCreated =dateCreated;
		this.dateModified =dateModified;
		this.photoData =photoData;
	}

}
