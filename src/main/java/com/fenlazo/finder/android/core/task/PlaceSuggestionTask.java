/*
 * Fetches place suggestions for a text query from the Google Places autocomplete endpoint and
 * parses them into GoogleLandmark objects. doInBackground builds the request URL with
 * buildAutocompleteUrl, opens it with openConnection, and reads the whole response body into a
 * string. It then closes the reader and connection and hands the text to GooglePlacesApiParser.
 * The task returns null when the URL, network or JSON step fails.
 */
package com.fenlazo.finder.android.core.task;

import com.fenlazo.finder.android.core.model.GoogleLandmark;
import com.fenlazo.finder.android.core.model.json.GooglePlacesApiParser;
import com.fenlazo.util.android.api.ApiTask;
import com.fenlazo.util.android.api.Callback;
import com.fenlazo.util.debug.Log;
import com.fenlazo.util.java.Conf;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;

import org.json.JSONException;

/**
 * Retrieves a list of places (as GoogleLandmarks) from Google matching the provided query.
 */
public class PlaceSuggestionTask extends ApiTask<Void, Void, ArrayList<GoogleLandmark>> {

    public String query = null;

    public PlaceSuggestionTask(String query, Callback<ArrayList<GoogleLandmark>> callback) {
        super(callback);
        this.query = query;
    }

    @Override
    public ArrayList<GoogleLandmark> doInBackground(Void... params) {

        InputStreamReader in = null;
        StringBuilder jsonResults = new StringBuilder();
        HttpURLConnection conn = null;

        try {
            StringBuilder googlePlacesUrl = buildAutocompleteUrl(query);
            URL url = new URL(googlePlacesUrl.toString());

            // Call Google to find addresses that match the text
            conn = openConnection(url);
            Log.d("Geocode request sent for: %s url = %s", query, url);
            in = new InputStreamReader(conn.getInputStream());

            // Load the results into a StringBuilder
            char[] buff = new char[1024];
            int read;
            // Reads up to 1024 chars per pass until read returns -1 at end of stream; only the
            // first read chars are appended, since the buffer still holds chars from earlier
            // passes.
            while ((read = in.read(buff)) != -1) {
                jsonResults.append(buff, 0, read);
            }

        } catch (MalformedURLException e) {
            Log.e(e, "Error processing Places API URL %s", e.getMessage());
            return null;
        } catch (IOException e) {
            Log.e(e, "Error connecting to Places API %s", e.getMessage());
            return null;
        } finally {
            if (null != in) {
                try {
                    in.close();
                } catch (Exception e) {
                }

            }
            if (null != conn) {
                conn.disconnect();

            }
        }

        // Parsing starts only after the stream is fully read and closed; a JSONException is logged
        // and leaves result null.
        ArrayList<GoogleLandmark> result = null;
        try {
            // Parse the results into landmarks
            result = GooglePlacesApiParser.parse(jsonResults.toString());
        } catch (JSONException e) {
            Log.e(e, "Cannot process JSON results %s", e.getMessage());
        }

        return result;
    }

    /**
     * Builds the API query to Google autocomplete API
     */
    public final StringBuilder buildAutocompleteUrl(String input)
            throws UnsupportedEncodingException {
        // The host comes from Conf with the public Google endpoint as default, so a configured
        // GOOGLE_PLACES_HOST replaces it while the path stays fixed.
        StringBuilder googlePlacesUrl = new StringBuilder(Conf.getStr("GOOGLE_PLACES_HOST", "https://maps.googleapis.com") + "/maps/api/place/autocomplete/json");
        String encodedInput = URLEncoder.encode(input, "UTF-8");
        // URLEncoder applies form encoding, which turns spaces into '+', so they are swapped for
        // %20: "New York" becomes "New+York" and then "New%20York"; a literal plus in the input is
        // already %2B and is not touched.
        encodedInput = encodedInput.replaceAll("\\+", "%20");
        googlePlacesUrl.append("?input=" + encodedInput);

        googlePlacesUrl.append("&sensor=false&location=0,0&radius=20000");
        googlePlacesUrl.append("&components=country:us"); // us only
        googlePlacesUrl.append("&key=" + Conf.needStr("GOOGLE_GEO_CODE_API_KEY"));
        Log.d("Send request URL : -%s", googlePlacesUrl);
        return googlePlacesUrl;
    }

    /**
     * Sets up a connection to Google Places API
     */
    public final HttpURLConnection openConnection(URL url) throws IOException {
        // System.setProperty changes a JVM-wide setting, so keep-alive is off for every later
        // HttpURLConnection in the process, not only this one.
        System.setProperty("http.keepAlive", "false");
        HttpURLConnection conn = (HttpURLConnection) url.openConnection();
        conn.setUseCaches(false);
        // Connect timeout is 15 * 1000 = 15000 ms; connect() is called here, so connection
        // failures surface as IOException from this method.
        conn.setConnectTimeout(15 * 1000);
        conn.connect();
        return conn;
    }
}
