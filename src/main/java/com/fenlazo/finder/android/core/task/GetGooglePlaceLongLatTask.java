/*
 * Resolves a place reference to a LongLat by requesting the Places details JSON over HTTP and
 * parsing it with GooglePlacesDetailParser. doInBackground builds the URL with buildDetailsUrl,
 * opens it with openConnection, reads the whole body into a string, then closes the reader and the
 * connection before parsing. A bad URL or network error returns null at once. A JSON error is
 * logged and also leaves the result null.
 */
package com.fenlazo.finder.android.core.task;

import com.fenlazo.finder.android.core.model.LongLat;
import com.fenlazo.finder.android.core.util.GooglePlacesDetailParser;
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

import org.json.JSONException;

/**
 * This class fetches the geographical location (LongLat) of a Google place.
 *
 */
public class GetGooglePlaceLongLatTask extends ApiTask<Void, Void, LongLat> {

    /**
     * Sent unchanged to buildDetailsUrl as the reference query parameter.
     */
    public String placeId;

    public GetGooglePlaceLongLatTask(String placeId, Callback<LongLat> callback) {
    	super(callback);
        this.placeId = placeId;
    }

    /**
     * Builds the url of google places detail
     */
    public final StringBuilder buildDetailsUrl(String reference) throws UnsupportedEncodingException {
        // The host comes from configuration and defaults to the public Maps host when the key is
        // absent.
        StringBuilder urlString = new StringBuilder(Conf.getStr("GOOGLE_PLACES_HOST", "https://maps.googleapis.com") + "/maps/api/place/details/json");
        // URLEncoder turns spaces into "+", which is form encoding; replacing each "+" with "%20"
        // gives percent-encoding, so "a b" becomes "a%20b". The regex escapes "+" because it is a
        // quantifier.
        urlString.append("?reference=" + URLEncoder.encode(reference, "UTF-8").replaceAll("\\+", "%20"));
        urlString.append("&sensor=false");
        // The API key is read with needStr, which, unlike getStr above, is given no default value.
        urlString.append("&key=" + Conf.needStr("GOOGLE_GEO_CODE_API_KEY"));

        Log.d("Send place detail request URL : -%s", urlString);
        return urlString;
    }

    /**
     * Process network calls
     */
    @Override
    public LongLat doInBackground(Void... args) {
        Log.d("GetGooglePlaceLongLatTask %s doInBackground", this.toString());
        LongLat result = null;
        StringBuilder jsonString = new StringBuilder();
        HttpURLConnection conn = null;
        InputStreamReader in = null;

        try {
            StringBuilder urlString = buildDetailsUrl(placeId);

            // Process the google places url
            URL url = new URL(urlString.toString());
            conn = openConnection(url);

            in = new InputStreamReader(conn.getInputStream());

            // Reads in 1024-char chunks and appends only the r chars actually read, until read
            // returns -1 at the end of the stream.
            char[] buf = new char[1024];
            int r;
            while ((r = in.read(buf)) != -1) {
                jsonString.append(buf, 0, r);
            }
        } catch (MalformedURLException ex) {
            Log.e(ex, "Error processing Places API URL %s", ex.getMessage());
            // Returning here skips parsing, but the finally block still closes the reader and
            // disconnects.
            return null;
        } catch (IOException ex) {
            Log.e(ex, "Error connecting to Places API %s", ex.getMessage());
            return null;
        } finally {
            // Errors from close are ignored, so cleanup cannot throw out of the finally block and
            // replace the result.
            if (in != null) {
                try {
                    in.close();
                } catch (Exception e) {
                }
            }
            if (conn != null) {
                conn.disconnect();
            }
        }

        // Parsing runs only after the connection is closed, so jsonString already holds the whole
        // body.
        try {
            result = GooglePlacesDetailParser.parse(jsonString.toString());
        } catch (JSONException ex) {
            Log.e(ex, "Cannot process JSON results %e", ex.getMessage());
        }
        return result;
    }

    public final HttpURLConnection openConnection(URL url) throws IOException {
        // http.keepAlive is a JVM-wide system property, so setting it to false turns off
        // connection reuse for all later HttpURLConnection use in the process, not just this
        // request.
        System.setProperty("http.keepAlive", "false");
        HttpURLConnection connect = (HttpURLConnection) url.openConnection();
        connect.setUseCaches(false);
        // Only the connect timeout is set, at 15 seconds; no read timeout is set here.
        connect.setConnectTimeout(15000);
        connect.connect();
        return connect;
    }
}
