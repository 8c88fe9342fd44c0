/*
 * Converts between org.json objects and the app's model beans in both directions, with subclasses
 * supplying the target package name, date handling and the AccountData and LocationHistory
 * readers. The readers pull fields by key and build on each other, so getLocateData calls
 * getLongLat, getAccuracy and getAddress. The getJSONObject writers mirror the readers' field
 * names and tag each object with a "class" string made from getTargetPackage() plus a fixed DTO
 * suffix. Most methods catch JSONException themselves, log it, report it to CrashManager and
 * return null, so callers see null for a malformed object instead of an exception.
 */
package com.fenlazo.finder.android.core.model.json;

import com.fenlazo.finder.android.core.manager.CrashManager;
import com.fenlazo.finder.android.core.model.AccountData;
import com.fenlazo.finder.android.core.model.Accuracy;
import com.fenlazo.finder.android.core.model.Address;
import com.fenlazo.finder.android.core.model.AlertDirection;
import com.fenlazo.finder.android.core.model.GeocodeMatch;
import com.fenlazo.finder.android.core.model.Landmark;
import com.fenlazo.finder.android.core.model.LocateData;
import com.fenlazo.finder.android.core.model.LocateError;
import com.fenlazo.finder.android.core.model.LocationHistory;
import com.fenlazo.finder.android.core.model.LongLat;
import com.fenlazo.finder.android.core.model.ScheduleCheck;
import com.fenlazo.finder.android.core.model.SignupPhoneDetails;
import com.fenlazo.finder.android.core.util.WeekdaysUtil;
import com.fenlazo.util.debug.Log;

import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Abstract class for translating JSON models (where each object has a class
 * field defining what type of java bean they should be converted into).
 */
public abstract class JsonModelTranslator {

    /**
     * @return String of the target models package name.
     */
    public abstract String getTargetPackage();

    /**
     * Receives the whole object rather than a date field, so the subclass decides which key holds
     * the date; getLocateData relies on it for the observation time.
     */
    public abstract Date getDateFromJson(JSONObject data);

    public abstract String getJsonFromDate(Date date);

    /**
     * Create AccountData from the given JSONObject.
     * 
     * @param data
     * @return AccountData.
     */
    public abstract AccountData getAccountData(JSONObject data);

    public abstract LocationHistory getLocationHistory(JSONObject data);

    /**
     * All four keys are required; the radii are read as ints and confidence and angle as doubles,
     * and a missing or non-numeric key yields null after logging and reporting.
     */
    public Accuracy getAccuracy(JSONObject data) {
        try {
            int majorRadius = data.getInt("majorRadius");
            int minorRadius = data.getInt("minorRadius");
            double confidence = data.getDouble("confidence");
            double angle = data.getDouble("angle");
            return new Accuracy(majorRadius, minorRadius, confidence, angle);
        } catch (JSONException e) {
            Log.e(e, "caught json exception: %s", e.getMessage());
            CrashManager.caught(e);
        }
        return null;
    }

    /**
     * A null object gives null without logging, which lets getLocateData pass an absent
     * "reverseGeocodedAddress" straight through.
     */
    public Address getAddress(JSONObject data) {
        if (data == null) {
            return null;
        } else {
            try {
                // Street, city and state may be missing or JSON null and then become null, but
                // zipcode and country are read with getString, so a missing one throws and the
                // whole address becomes null.
                String streetaddr = getJsonString(data, "streetaddr");
                String city = getJsonString(data, "city");
                String state = getJsonString(data, "state");
                String zipcode = data.getString("zipcode");
                String country = data.getString("country");
                return new Address(streetaddr, city, state, zipcode, country);
            } catch (JSONException e) {
                Log.e(e, "caught json exception: %s", e.getMessage());
                CrashManager.caught(e);
            }
            return null;
        }
    }

    /**
     * Both "coord" and "address" must be present as objects, or the exception is caught here and
     * null returned; a failure inside getLongLat or getAddress instead gives a match holding a
     * null part.
     */
    public GeocodeMatch getGeocodeMatch(JSONObject data) {
        try {
            LongLat coord = getLongLat(data.getJSONObject("coord"));
            Address address = getAddress(data.getJSONObject("address"));
            return new GeocodeMatch(address, coord);
        } catch (JSONException e) {
            Log.e(e, "caught json exception: %s", e.getMessage());
            CrashManager.caught(e);
        }
        return null;
    }

    /**
     * Read a string property from a JSONObject.
     * 
     * @param data
     *            the JSONObject holding the property
     * @param propertyName
     *            the name of the property that acts as a key for the
     *            corresponding String value
     * @return the string, or null if the property is missing or null
     * @throws JSONException
     */
    public String getJsonString(JSONObject data, String propertyName) throws JSONException {
        // isNull is true both for an absent key and for an explicit JSON null, so the two cases
        // read the same.
        if (data.isNull(propertyName)) {
            return null;
        } else {
            return data.getString(propertyName);
        }
    }

    /**
     * For a target package p the tag is "p.dto.location.TAccuracy"; the field names match those
     * getAccuracy reads back.
     */
    public JSONObject getJSONObject(Accuracy accuracy) {
        try {
            JSONObject data = new JSONObject();
            data.put("class", getTargetPackage() + ".dto.location.TAccuracy");
            data.put("angle", accuracy.getAngle());
            data.put("confidence", accuracy.getConfidence());
            data.put("majorRadius", accuracy.getMajorRadius());
            data.put("minorRadius", accuracy.getMinorRadius());
            return data;
        } catch (JSONException e) {
            Log.e(e, "caught json exception: %s", e.getMessage());
            CrashManager.caught(e);
        }
        return null;
    }

    /**
     * The id and name are required, but a missing location or address just leaves that field unset
     * on the landmark.
     */
    public Landmark getLandmark(JSONObject data) {
        try {
            Landmark landmark = new Landmark();
            JSONObject latLong = data.optJSONObject("location");
            if (latLong != null) {
                landmark.setLocation(getLongLat(latLong));
            }
            JSONObject address = data.optJSONObject("address");
            if (address != null) {
                landmark.setAddress(getAddress(address));
            }
            landmark.setId(data.getLong("id"));
            landmark.setName(data.getString("name"));
            return landmark;
        } catch (JSONException e) {
            Log.e(e, "caught json exception: %s", e.getMessage());
            CrashManager.caught(e);
        }
        return null;
    }

    public LocateData getLocateData(JSONObject data) {
        try {
            JSONObject accuracyObject = data.getJSONObject("accuracy");
            JSONObject longLatObject = data.getJSONObject("longLat");
            // optJSONObject gives null when the key is absent or not an object, and getAddress
            // turns that null into a null address rather than failing.
            JSONObject addressObject = data.optJSONObject("reverseGeocodedAddress");
            Date locationDate = getDateFromJson(data);
            return new LocateData(locationDate, getLongLat(longLatObject),
                    getAccuracy(accuracyObject), getAddress(addressObject));
        } catch (JSONException e) {
            Log.e(e, "caught json exception: %s", e.getMessage());
            CrashManager.caught(e);
        }
        return null;
    }

    public LocateError getLocateError(JSONObject data) {
        try {
            String locationErrorCode = data.getString("locationErrorCode");
            return new LocateError(locationErrorCode);
        } catch (JSONException e) {
            Log.e(e, "caught json exception: %s", e.getMessage());
            CrashManager.caught(e);
        }
        return null;
    }

    /**
     * Both coordinates are read as long integers, so a fractional value keeps only its whole part;
     * the LongLat constructor takes longitude first, the reverse of the read order.
     */
    public LongLat getLongLat(JSONObject data) {
        try {
            long latitude = data.getLong("latitude");
            long longitude = data.getLong("longitude");
            return new LongLat(longitude, latitude);
        } catch (JSONException e) {
            Log.e(e, "caught json exception: %s", e.getMessage());
            CrashManager.caught(e);
        }
        return null;
    }

    /**
     * Construct a new ScheduleCheck object from the specified JSON object.
     * 
     * @param data
     *            the JSON object providing details of the schedule check
     * @return a new ScheduleCheck
     */
    public ScheduleCheck getScheduleCheck(JSONObject data) {
        // Notification flags default to false and thirdPartyEmail to null when absent, while id,
        // assetId, landmarkId, daysToFire, timeToFire, timezone and direction are required;
        // AlertDirection.valueOf throws IllegalArgumentException for an unknown name, which this
        // catch does not handle.
        try {
            return new ScheduleCheck(
                    data.getLong("id"),
                    data.getLong("assetId"),
                    data.getLong("landmarkId"),
                    WeekdaysUtil.getSetOfWeekdays(data.getJSONArray("daysToFire")),
                    data.getInt("timeToFire"),
                    data.optBoolean("notifyParentViaEmail", false),
                    data.optBoolean("notifyParentViaSMS", false),
                    data.optBoolean("notifyParentViaPush", false),
                    data.optBoolean("notifyThirdPartyViaEmail", false),
                    data.optString("thirdPartyEmail", null),
                    data.getString("timezone"),
                    AlertDirection.valueOf(data.getString("direction")));
        } catch (JSONException e) {
            Log.e(e, "caught json exception: %s", e.getMessage());
            CrashManager.caught(e);
        }
        return null;
    }

    public SignupPhoneDetails getSignupPhoneDetails(JSONObject data) {
        try {
            // "available" must name a ServiceAvailable constant exactly and "mdn" is required; the
            // three quality and billing flags default to false.
            return new SignupPhoneDetails(
                    data.optBoolean("alreadyBilled", false),
                    SignupPhoneDetails.ServiceAvailable.valueOf(data.getString("available")),
                    data.optBoolean("highQualityLocatable", false),
                    data.optBoolean("lowQualityLocatable", false),
                    data.getString("mdn"));
        } catch (JSONException e) {
            Log.e(e, "caught json exception: %s", e.getMessage());
            CrashManager.caught(e);
        }
        return null;
    }

    /**
     * Each nested part goes through its own writer, so accuracy and longLat carry their own class
     * tags and a null address is written as JSON null.
     */
    public JSONObject getJSONObject(LocateData LocateData) {
        try {
            JSONObject data = new JSONObject();
            data.put("class", getTargetPackage() + ".dto.location.TLocateData");
            data.put("accuracy", getJSONObject(LocateData.getAccuracy()));
            data.put("longLat", getJSONObject(LocateData.getLongLat()));
            data.put("reverseGeocodedAddress", getJSONObject(LocateData.getReverseGeocodedAddress()));
            // observedTime is stored as the getter returns it, not through getJsonFromDate.
            data.put("observedTime", LocateData.getObservedTime());
            return data;
        } catch (JSONException e) {
            Log.e(e, "caught json exception: %s", e.getMessage());
            CrashManager.caught(e);
        }
        return null;
    }

    public JSONObject getJSONObject(Landmark landmark) {
        try {
            JSONObject data = new JSONObject();
            data.put("class", getTargetPackage() + ".dto.TLandmark");
            // The location and address keys are left out when null, which getLandmark reads back
            // as unset fields.
            if (landmark.getLocation() != null) {
                data.put("location", getJSONObject(landmark.getLocation()));
            }
            if (landmark.getAddress() != null) {
                data.put("address", getJSONObject(landmark.getAddress()));
            }
            data.put("id", landmark.getId());
            data.put("name", landmark.getName());
            return data;
        } catch (JSONException e) {
            Log.e(e, "caught json exception: %s", e.getMessage());
            CrashManager.caught(e);
        }
        return null;
    }

    /**
     * Returns Object so a null address becomes JSONObject.NULL; putting a plain Java null into a
     * JSONObject would remove the key instead of storing an explicit null.
     */
    public Object getJSONObject(Address address) {
        try {
            if (address != null) {
                JSONObject data = new JSONObject();
                data.put("class", getTargetPackage() + ".dto.TAddress");
                data.put("streetaddr", address.getStreetaddr());
                data.put("city", address.getCity());
                data.put("state", address.getState());
                data.put("zipcode", address.getZipcode());
                data.put("country", address.getCountry());
                return data;
            }
        } catch (JSONException e) {
            Log.e(e, "caught json exception: %s", e.getMessage());
            CrashManager.caught(e);
        }
        return JSONObject.NULL;
    }

    /**
     * Field names mirror getLongLat, so a value written here reads back into the same coordinates.
     */
    public JSONObject getJSONObject(LongLat longLat) {
        try {
            JSONObject data = new JSONObject();
            data.put("class", getTargetPackage() + ".dto.TLongLat");
            data.put("latitude", longLat.getLatitude());
            data.put("longitude", longLat.getLongitude());
            return data;
        } catch (JSONException e) {
            Log.e(e, "caught json exception: %s", e.getMessage());
            CrashManager.caught(e);
        }
        return null;
    }

    /**
     * Convert a ScheduleCheck into a JSONObject.
     * 
     * @param scheduleCheck
     *            the alert to jsonify
     * @return a JSONObject representing this alert
     */
    public JSONObject getJSONObject(ScheduleCheck scheduleCheck) {
        // The object is created before the try, so on a JSONException the fields written so far
        // are returned instead of null.
        JSONObject data = new JSONObject();
        try {
            data.put("class", getTargetPackage() + ".dto.alert.TScheduleCheck");
            data.put("id", scheduleCheck.getId());
            data.put("assetId", scheduleCheck.getAssetId());
            data.put("landmarkId", scheduleCheck.getLandmarkId());
            data.put("notifyParentViaEmail", scheduleCheck.isNotifyParentViaEmail());
            data.put("notifyParentViaSMS", scheduleCheck.isNotifyParentViaSMS());
            data.put("notifyThirdPartyViaEmail", scheduleCheck.isNotifyThirdPartyViaEmail());
            data.put("thirdPartyEmail", scheduleCheck.getThirdPartyEmail());
            // Time and days are taken in the finder's timezone, and that timezone string is
            // written next to them.
            data.put("timeToFire", scheduleCheck.getTimeToFireInFinderTimezone());
            data.put("timezone", scheduleCheck.getFinderTimezoneString());
            data.put("direction", scheduleCheck.getAlertDirection().toString());
            data.put("daysToFire", WeekdaysUtil.getJsonWeekdays(scheduleCheck.getWeekdaysToFireInFinderTimezone()));
        } catch (JSONException e) {
            Log.e(e, "caught json exception: %s", e.getMessage());
            CrashManager.caught(e);
        }
        return data;
    }
}
