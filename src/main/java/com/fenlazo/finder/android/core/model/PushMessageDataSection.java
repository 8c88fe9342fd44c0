package com.fenlazo.finder.android.core.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Object to represent the section of a push message labeled data. Here is an example of a message
 * { "aps" : { "alert":"receivedalertforEnortion.", "sound" :"default", "badge":1 "data": {...} } } The "data" section is represented by this object.
 */
public class PushMessageDataSection implements Parcelable {

    @Expose
    @SerializedName(value = "type")
    public String type;

    /**
     * The Boolean and Integer fields are boxed so that a key missing from the payload stays null
     * rather than becoming false or 0.
     */
    @Expose
    @SerializedName(value = "locate_successful")
    public Boolean locateSuccessful;

    @Expose
    @SerializedName(value = "landmarkless")
    public Boolean landmarkless;

    @Expose
    @SerializedName(value = "near_landmark")
    public Boolean nearLandmark;

    @Expose
    @SerializedName(value = "asset_id")
    public Integer assetId;

    @Expose
    @SerializedName(value = "survey_title")
    public String surveyTitle;

    @Expose
    @SerializedName(value = "survey_hash")
    public String surveyHash;

    @Expose
    @SerializedName(value = "carrot")
    public String carrot;
    
    @Expose
    @SerializedName(value = "usertype")
    public String usertype;
    
    @Expose
    @SerializedName(value = "cta")
    public String cta;

    // constructor
    public PushMessageDataSection(Integer assetId) {
        // type defaults to "SIMPLE_LOCATE"; every other field except assetId starts null.
        super();
        this.assetId = assetId;
        this.type = "SIMPLE_LOCATE";
    }
    
    
    /**
     * Get asset id.
     * @return asset id.
     */
    public Integer getAssetId() {
        return assetId;
    }

    /**
     * Get carrot
     * 
     * @return carrot
     */
    public String getCarrot() {
        return carrot;
    }


    
    /**
     * @return the cta
     */
     public String getCta() {
         return cta;
     }

    /**
     * Get landmarkless
     * @return landmarkless
     */
    public Boolean getLandmarkless() {
        return landmarkless;
    }

    /**
     * Get locate result
     * @return locate result
     */
    public Boolean getLocateSuccessful() {
        return locateSuccessful;
    }

/**
     * Get near landmark
     * @return near 
     */
    public Boolean getNearLandmark() {
        return nearLandmark;
    }

    /**
     * Get survey hash
     * @return survey hash
     */
    public String getSurveyHash() {
        return surveyHash;
    }

/**
     * Get title
     * @return title
     */
    public String getSurveyTitle() {
        return surveyTitle;
    }

    /**
     * Get type
     * @return type
     */
    public String getType() {
        return type;
    }

    /**
     * @return the usertype
     */
    public String getUsertype() {
        return usertype;
    }

    /**
     * Set asset id.
     * @param assetId asset id.
     */
    public void setAssetId(Integer assetId) {
        this.assetId = assetId;
    }

    /**
     * Set carrot
     * 
     * @param carrot
     */
    public void setCarrot(String carrot) {
        this.carrot = carrot;
    }

    /**
     * @param cta the cta to set
     */
    public void setCta(String cta) {
        this.cta = cta;
    }

    /**
     * Set landmark less
     * @param landmarkless landmark less
     */
    public void setLandmarkless(Boolean landmarkless) {
        this.landmarkless = landmarkless;
    }

    /**
     * Set locate result
     * @param locateSuccessful locate result
     */
    public void setLocateSuccessful(Boolean locateSuccessful) {
        this.locateSuccessful = locateSuccessful;
    }

/**
     * Set near landmark
     * @param nearLandmark near
     */
    public void setNearLandmark(Boolean nearLandmark) {
        this.nearLandmark = nearLandmark;
    }

/**
     * Set survey hash
     * @param surveyHash survey hash
     */
    public void setSurveyHash(String surveyHash) {
        this.surveyHash = surveyHash;
    }

    /**
     * Set survey title.
     * @param surveyTitle survey title
     */
    public void setSurveyTitle(String surveyTitle) {
        this.surveyTitle = surveyTitle;
    }

/**
     * Set type
     * @param type
     */
    public void setType(String type) {
        this.type = type;
    }

    /**
     * @param usertype the usertype to set
     */
    public void setUsertype(String usertype) {
        this.usertype = usertype;
    }

    
    /**
     * Returns 0 because no file descriptors are written into the parcel.
     */
    @Override
    public int describeContents() {
        return 0;
    }


    /**
     * (non-Javadoc)
     * @see android.os.Parcelable#writeToParcel(android.os.Parcel, int)
     */
    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        // The write order must match the read order in the Parcel constructor exactly. A new field
        // has to go into the same position in both places, or later fields will be read into the
        // wrong slots.
        parcel.writeString(this.type);
        // writeValue is used for the boxed fields so that null is preserved across the parcel.
        parcel.writeValue(this.locateSuccessful);
        parcel.writeValue(this.landmarkless);
        parcel.writeValue(this.nearLandmark);
        parcel.writeValue(this.assetId);
        parcel.writeString(this.surveyTitle);
        parcel.writeString(this.surveyHash);
        parcel.writeString(this.carrot);
        parcel.writeString(this.usertype);
        parcel.writeString(this.cta);
        
    }

    /** Recreates the object from a parcel written by writeToParcel.
     * @param parcel
     */
    public PushMessageDataSection(Parcel parcel){
        // This reads the fields back in the same order that writeToParcel wrote them.
        this.type = parcel.readString();
        // readValue returns Object, so the cast must match the type passed to writeValue for this
        // slot.
        this.locateSuccessful = (Boolean) parcel.readValue(Boolean.class.getClassLoader());
        this.landmarkless = (Boolean) parcel.readValue(Boolean.class.getClassLoader());
        this.nearLandmark = (Boolean) parcel.readValue(Boolean.class.getClassLoader());
        this.assetId = (Integer) parcel.readValue(Integer.class.getClassLoader()) ;
        this.surveyTitle = parcel.readString();
        this.surveyHash = parcel.readString();
        this.carrot = parcel.readString();
        this.usertype = parcel.readString();
        this.cta = parcel.readString();
    }

    // This is used to regenerate your object. All Parcelables must have a CREATOR that implements these two methods
    public static final Parcelable.Creator<PushMessageDataSection> CREATOR = new Parcelable.Creator<PushMessageDataSection>() {
        // Android looks up this public static field by the name CREATOR when it unparcels the
        // object.
        @Override
        public PushMessageDataSection createFromParcel(Parcel in) {
            return new PushMessageDataSection(in);
        }

        @Override
        public PushMessageDataSection[] newArray(int size) {
            // The returned array holds only nulls.
            return new PushMessageDataSection[size];
        }
    };
}
