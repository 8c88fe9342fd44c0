/*
 * Turns a place-autocomplete JSON response into a list of GoogleLandmark objects, each holding an
 * Address split out of the prediction's "terms" array. parse walks every element of "predictions"
 * and picks a term parser from the prediction's "types" entries. It then stamps the result with
 * the prediction's "description" as its name and its "reference" as the place detail reference.
 * Each type-specific parser accepts only the term counts it knows and returns null otherwise, and
 * parse logs and skips predictions that end up with no landmark. A missing key or wrongly shaped
 * value surfaces to the caller as a JSONException.
 */
package com.fenlazo.finder.android.core.model.json;

import com.fenlazo.finder.android.core.model.Address;
import com.fenlazo.finder.android.core.model.GoogleLandmark;
import com.fenlazo.util.debug.Log;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GooglePlacesApiParser {

    /**
     * Values matched against the entries of a prediction's "types" array to choose which term
     * parser reads its "terms".
     */
    public static final String TYPE_LOCALITY        = "locality";
    public static final String TYPE_STREET_ADDRESS  = "street_address";
    public static final String TYPE_ROUTE           = "route";
    public static final String TYPE_POSTAL_CODE     = "postal_code";
    public static final String TYPE_ESTABLISHMENT   = "establishment";

    /**
     * Returns the predictions in response order, leaving out those that produced no landmark; an
     * empty "predictions" array yields an empty list, while a missing "predictions" key throws.
     */
    public static ArrayList<GoogleLandmark> parse(String json) throws JSONException {
 
        ArrayList<GoogleLandmark> locations = new ArrayList<GoogleLandmark>();
        JSONObject rootObj = new JSONObject(json);

        JSONArray predictions = rootObj.getJSONArray("predictions");
        for (int j = 0; j < predictions.length(); j++) {
			JSONArray types = predictions.getJSONObject(j).getJSONArray("types");
			GoogleLandmark landmark = null;
			// Every type entry is checked and each match reassigns landmark, so the last matching
			// type in the array decides; for types ["establishment", "route"] with 4 terms the
			// route parser's result is kept, and a later match whose parser returns null replaces
			// an earlier landmark with null.
			for (int i = 0; i < types.length(); i++) {
				if (types.get(i).equals(TYPE_STREET_ADDRESS)) {
					landmark = parseStreetAddress(predictions.getJSONObject(j).getJSONArray("terms"));
				} else if (types.get(i).equals(TYPE_ROUTE)) {
					landmark = parseRouteAddress(predictions.getJSONObject(j).getJSONArray("terms"));
				} else if (types.get(i).equals(TYPE_LOCALITY)) {
					landmark = parseLocality(predictions.getJSONObject(j).getJSONArray("terms"));
				} else if (types.get(i).equals(TYPE_ESTABLISHMENT)) {
					landmark = parseEstablishment(predictions.getJSONObject(j).getJSONArray("terms"));
				} else if (types.get(i).equals(TYPE_POSTAL_CODE)) {
					landmark = parsePostalCode(predictions.getJSONObject(j).getJSONArray("terms"));
				}
			}

			// The name comes from the full description rather than from the terms, so it keeps the
			// text exactly as the prediction gave it.
			if (landmark != null) {
				landmark.setName(predictions.getJSONObject(j).getString("description"));
				landmark.setPlaceDetailReference(predictions.getJSONObject(j).getString("reference"));
				Log.d("Place name from suggestions from google : -%s", landmark.getName());
				locations.add(landmark);
			} else {
				Log.e("Google Landmark null because of some address parse problem %s", predictions.getJSONObject(j).getString("description"));
			}
		}

        return locations;
    }

    /**
     * Terms are read by position from each term's "value"; with 5 terms the first two are joined
     * by a space, e.g. "12" and "Main St" become "12 Main St", and any count other than 4 or 5
     * returns null.
     */
    public static GoogleLandmark parseEstablishment(JSONArray addressArray) throws JSONException {
        Address address = new Address();
        if (addressArray.length() == 4) {
            // street address, city, state, country
            address.setStreetaddr(addressArray.getJSONObject(0).getString("value"));
            address.setCity(addressArray.getJSONObject(1).getString("value"));
            address.setState(addressArray.getJSONObject(2).getString("value"));
            address.setCountry(addressArray.getJSONObject(3).getString("value"));
        } else if (addressArray.length() == 5) {
            // number, street, city, state, country
            address.setStreetaddr(addressArray.getJSONObject(0).getString("value") + " " + addressArray.getJSONObject(1).getString("value"));
            address.setCity(addressArray.getJSONObject(2).getString("value"));
            address.setState(addressArray.getJSONObject(3).getString("value"));
            address.setCountry(addressArray.getJSONObject(4).getString("value"));
        } else {
            return null;
        }

        GoogleLandmark landmark = new GoogleLandmark();
        landmark.setAddress(address);

        return landmark;
    }


    public static GoogleLandmark parseLocality(JSONArray addressArray) throws JSONException {
        Address address = new Address();
        // Term 0 fills both the street address and the city, since a locality prediction carries
        // no separate street.
        if (addressArray.length() == 4) {
            // San Jose, SJC, CA, USA
            address.setStreetaddr(addressArray.getJSONObject(0).getString("value"));
            address.setCity(addressArray.getJSONObject(0).getString("value"));
            address.setState(addressArray.getJSONObject(1).getString("value"));
            address.setCountry(addressArray.getJSONObject(3).getString("value"));

            // In the four-term form the third term goes into the zip code, while the second is
            // taken as the state.
            address.setZipcode(addressArray.getJSONObject(2).getString("value"));
        } else if (addressArray.length() == 3) {
            //Columbus, OH, United States	
            address.setStreetaddr(addressArray.getJSONObject(0).getString("value"));
            address.setCity(addressArray.getJSONObject(0).getString("value"));
            address.setState(addressArray.getJSONObject(1).getString("value"));
            address.setCountry(addressArray.getJSONObject(2).getString("value"));
        } else {
            return null;
        }


        GoogleLandmark landmark = new GoogleLandmark();
        landmark.setAddress(address);

        return landmark;
    }
    
	public static GoogleLandmark parsePostalCode(JSONArray addressArray) throws JSONException {
		Address address = new Address();
		// Only the four-term form is handled; any other count returns null, and no street address
		// is set on the result.
		if (addressArray.length() == 4) {
			// San Jose, SJC, CA, USA
			address.setCity(addressArray.getJSONObject(0).getString("value"));
			address.setState(addressArray.getJSONObject(1).getString("value"));
			address.setZipcode(addressArray.getJSONObject(2).getString("value"));
			address.setCountry(addressArray.getJSONObject(3).getString("value"));
		} else {
			return null;
		}

		GoogleLandmark landmark = new GoogleLandmark();
		landmark.setAddress(address);

		return landmark;
	}
    

    public static GoogleLandmark parseRouteAddress(JSONArray addressArray) throws JSONException {
        Address address = new Address();
        // Route predictions must have exactly four terms, read as route name, city, state and
        // country; other counts return null.
        if (addressArray.length() == 4) {
            address.setStreetaddr(addressArray.getJSONObject(0).getString("value"));
            address.setCity(addressArray.getJSONObject(1).getString("value"));
            address.setState(addressArray.getJSONObject(2).getString("value"));

            address.setCountry(addressArray.getJSONObject(3).getString("value"));
        } else {
            return null;
        }

        GoogleLandmark landmark = new GoogleLandmark();
        landmark.setAddress(address);

        return landmark;
    }

    public static GoogleLandmark parseStreetAddress(JSONArray addressArray) throws JSONException {
        

        Address address = new Address();
        // Only five terms are accepted: house number and street name are joined with a space into
        // one street address, and every other count returns null.
        if (addressArray.length() == 5) {
            address.setStreetaddr(addressArray.getJSONObject(0).getString("value") + " " + addressArray.getJSONObject(1).getString("value"));
            address.setCity(addressArray.getJSONObject(2).getString("value"));
            address.setState(addressArray.getJSONObject(3).getString("value"));
            address.setCountry(addressArray.getJSONObject(4).getString("value"));
        } else {
            return null;
        }

        GoogleLandmark landmark = new GoogleLandmark();
        landmark.setAddress(address);

        return landmark;
    }

}
