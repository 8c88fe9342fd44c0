package com.fenlazo.finder.android.core.util;

import com.fenlazo.finder.android.core.model.LongLat;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Reads the place's position from a place details response: result.geometry.location, in degrees.
 */
public class GooglePlacesDetailParser {

    /**
     * A missing "result", "geometry", "location", "lat" or "lng" key throws JSONException.
     */
    public static LongLat parse(String json) throws JSONException {
        JSONObject location = new JSONObject(json).getJSONObject("result")
                .getJSONObject("geometry").getJSONObject("location");
        return new LongLat(location.getDouble("lng"), location.getDouble("lat"));
    }
}
