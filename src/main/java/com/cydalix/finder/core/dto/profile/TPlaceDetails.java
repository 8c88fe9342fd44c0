/*
 * Serializable holder for a place linked to an asset: street, city, state, a location name, a
 * phone number and timestamps. getAddress joins the non-blank parts of street, city and state into
 * one line; locationName and phoneNumber are left out of it. Every other method only reads or
 * writes one field.
 */
package com.cydalix.finder.core.dto.profile;

import java.io.Serializable;
import java.util.Date;

public class TPlaceDetails implements Serializable {
    public long id;
    public long assetId;
    /**
     * Text fields start as empty strings, but setters and the full constructor accept null, so
     * getAddress treats null and whitespace-only values alike as blank.
     */
    public String street = "";
    public String city = "";
    public String state = "";
    public String locationName = "";
    public String phoneNumber = "";
    public Date dateCreated;
    public Date dateModified;

    public TPlaceDetails() {
    }

    /**
     * Builds "street, city, state" left to right, appending each part untrimmed and skipping blank
     * ones; trimming is used only in the checks. Example: street "1 Main St", city blank, state
     * "CA" gives "1 Main St, CA", and all three blank gives an empty string.
     */
    public String getAddress() {
        StringBuffer address = new StringBuffer();
        if ((getStreet() != null) && !getStreet().trim().equals("")) {
            address.append(getStreet());
            // No separator is added when the street already ends with a comma or the city starts
            // with one, or when neither city nor state is non-blank.
            if ((!isBlank(getCity()) || !isBlank(getState()))
                    && ! (getStreet().trim().endsWith(",") || (getCity() != null && getCity().trim().startsWith(",")))) {
                address.append(", ");
            }
        }
        // The separator test below calls isBlank(getState()) before getState().trim(), so a null
        // state stops at the first test instead of reaching trim().
        if ((getCity() != null) && !getCity().trim().equals("")) {
            address.append(getCity());
            // Same rule between city and state. No separator is added when state is blank.
            if (!isBlank(getState()) && ! (getCity().trim().endsWith(",") || getState().trim().startsWith(","))) {
                address.append(", ");
            }
        }
        if ((getState() != null) && !getState().trim().equals("")) {
            address.append(getState());
        }
        return address.toString();
    }

    /**
     * Null-safe blank test: null, "" and whitespace-only strings all count as blank.
     */
    private static boolean isBlank(String s) {
        return s == null || s.trim().equals("");
    }

    public long getAssetId() {
        return assetId;
    }

    public String getCity() {
        return city;
    }

    public Date getDateCreated() {
        return dateCreated;
    }

    public Date getDateModified() {
        return dateModified;
    }

    public long getId() {
        return id;
    }

    public String getLocationName() {
        return locationName;
    }

    public String getPhoneNumber() {
        return phoneNumber;
    }

    public String getState() {
        return state;
    }

    public String getStreet() {
        return street;
    }

    public void setAssetId(long assetId) {
		this.assetId = assetId;
	}

    public void setCity(String city) {
        this.city = city;
    }

    public void setDateCreated(Date dateCreated) {
        this.dateCreated = dateCreated;
    }

    public void setDateModified(Date dateModified) {
        this.dateModified = dateModified;
    }

    public void setId(long id) {
        this.id = id;
    }

    public void setLocationName(String locationName) {
        this.locationName = locationName;
    }

    public void setPhoneNumber(String phoneNumber) {
        this.phoneNumber = phoneNumber;
    }

    public void setState(String state) {
        this.state = state;
    }

    public void setStreet(String street) {
        this.street = street;
    }

	/**
	 * Assigns every argument as given, including nulls, which replace the empty-string defaults.
	 */
	public TPlaceDetails(long id, long assetId, String street, String city,
			String state, String locationName, String phoneNumber,
			Date dateCreated, Date dateModified) {

		this.id =id;
		this.assetId =assetId;
		this.street =street;
		this.city =city;
		this.state =state;
		this.locationName =locationName;
		this.phoneNumber =phoneNumber;
		this.dateCreated =dateCreated;
		this.dateModified =dateModified;
	}

}
