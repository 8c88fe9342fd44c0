/*
 * Groups one child profile's basic, contact and medical records with lists of photo and place
 * details into a single serializable object. The constructor and setters keep the exact references
 * passed in, lists included, so changes made through a returned list alter this profile. Any part
 * may be null when the object is built with the empty constructor.
 */
package com.cydalix.finder.core.dto.profile;

import java.io.Serializable;
import java.util.List;

public class TChildProfile implements Serializable {

    public TBasicInfo basicInfo;
    public TContactInfo contactInfo;
    public TMedicalInfo medicalInfo;
    /**
     * May be null or empty, since nothing here creates a default list.
     */
    public List<TPhotoDetails> photoDetails;
    public List<TPlaceDetails> placeDetails;

    public TChildProfile() {
    }

    /**
     * Stores all five parts as given, with no null checks.
     */
    public TChildProfile(
            TBasicInfo basicInfo,
            TContactInfo contactInfo,
            TMedicalInfo medicalInfo,
            List<TPhotoDetails> photoDetails,
            List<TPlaceDetails> placeDetails
    ) {
        this.basicInfo = basicInfo;
        this.contactInfo = contactInfo;
        this.medicalInfo = medicalInfo;
        this.photoDetails = photoDetails;
        this.placeDetails = placeDetails;
    }

    public TBasicInfo getBasicInfo() {
        return basicInfo;
    }

    public TContactInfo getContactInfo() {
        return contactInfo;
    }

    public TMedicalInfo getMedicalInfo() {
        return medicalInfo;
    }

    public List<TPhotoDetails> getPhotoDetails() {
        return photoDetails;
    }

    public List<TPlaceDetails> getPlaceDetails() {
        return placeDetails;
    }

    public void setBasicInfo(TBasicInfo basicInfo) {
        this.basicInfo = basicInfo;
    }

    public void setContactInfo(TContactInfo contactInfo) {
        this.contactInfo = contactInfo;
    }

    public void setMedicalInfo(TMedicalInfo medicalInfo) {
        this.medicalInfo = medicalInfo;
    }

    public void setPhotoDetails(List<TPhotoDetails> photoDetails) {
        this.photoDetails = photoDetails;
    }

    public void setPlaceDetails(List<TPlaceDetails> placeDetails) {
        this.placeDetails = placeDetails;
    }
}
