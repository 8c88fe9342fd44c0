package com.fenlazo.util.net;

import com.fenlazo.util.debug.Log;
import com.fenlazo.util.java.Conf;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.util.HashMap;
import java.util.Map;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.entity.ByteArrayEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicHeader;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.util.EntityUtils;

/**
 * A simple class for doing basic HTTP requests.
 */
public class SimpleNet {

    /**
     * Creates a new HTTP client for each request.
     */
    public HttpClient getHttpClient() {
        // A new client is built on each call, so nothing is pooled between requests. Defaults are
        // 7.5 s to connect and 15 s socket read, and both can be overridden through Conf.
        BasicHttpParams holdOnParams = new BasicHttpParams();
        // timeouts in milliseconds
        HttpConnectionParams.setConnectionTimeout(holdOnParams, Conf.getInt("CONNECTION_TIMEOUT_MILLIS", 7500));
        HttpConnectionParams.setSoTimeout(holdOnParams, Conf.getInt("SOCKET_TIMEOUT_MILLIS", 15000));
        return new DefaultHttpClient(holdOnParams);
    }

    /**
     * Subclasses HttpPost only to carry a request body. The request line says PATCH.
     */
    public class HttpPatch extends HttpPost {
        public static final String METHOD_NAME = "PATCH";

        public HttpPatch(String uri) {
            super(uri);
        }

        @Override
        public String getMethod() {
            return METHOD_NAME;
        }
    }

    public boolean isSuccess(int statusCode) {
        // Only 200, 201 and 202 count as success. Other 2xx codes such as 204 are treated as
        // errors.
        return statusCode == HttpURLConnection.HTTP_OK
                || statusCode == HttpURLConnection.HTTP_CREATED
                || statusCode == HttpURLConnection.HTTP_ACCEPTED;
    }

    /**
     * Executes the specified request and returns the response as a string.
     */
    public String execute(HttpUriRequest request) {

        // Returns null both for a non-success status and for an IOException, so callers cannot
        // tell them apart. The body is read for either status, so error bodies get logged.
        HttpClient client = getHttpClient();
        try {

            HttpResponse httpResponse = client.execute(request);
            int responseCode = httpResponse.getStatusLine().getStatusCode();
            Log.d("Response code: " + responseCode);

            boolean successful = isSuccess(responseCode);
            HttpEntity entity = httpResponse.getEntity();
            String response = entity == null ? null : EntityUtils.toString(entity);
            if (successful) {
                return response;
            } else {
                Log.e("Got error response: " + response);
                return null;
            }
        } catch (IOException e) {
            Log.e("trouble with url " + e);
            return null;
        } finally {
            client.getConnectionManager().shutdown();
        }
    }
    
    
    public String doGet(String url, Map<String, String> headers) {
        HttpGet request = new HttpGet(url);
        
     // add custom headers
        if (headers != null) {
            for (String headerKey : headers.keySet()) {
                if (!"Content-Type".equals(headerKey)) // in case content type is set, it will be set later by the entity and we don't want a dup header
                    request.addHeader(new BasicHeader(headerKey, headers.get(headerKey)));
            }
        }
    
        
        return execute(request);
    }
    
    /**
     * Makes a HTTP POST to the specified URL.
     * 
     * @param body
     *            the body of the request
     * @return the response, or null otherwise
     */
    public String doPost(String url, Map<String, String> headers, String body) {
        // body and headers must not be null. Both are dereferenced without a check, unlike the
        // headers in doGet.
        byte[] bodyBytes;
        try {
         //TODO: extract UTF-8 from Range/content type?
            bodyBytes = body.getBytes("UTF-8");
        } catch (UnsupportedEncodingException e) {
            // This should never happen.
           bodyBytes = body.getBytes();
        }

        HttpPost request = new HttpPost(url);
     // add custom headers
        for (String headerKey : headers.keySet()) {
            request.addHeader(new BasicHeader(headerKey, headers.get(headerKey)));
        }
        
        // ByteArrayEntity sets no content type, so Content-Type comes only from the headers map
        // and is sent once.
        HttpEntity reqEntity = new ByteArrayEntity(bodyBytes);
        request.setEntity(reqEntity);

        return execute(request);
    }

    /**
     * Makes a HTTP PATCH to the specified URL.
     * 
     * @param body
     *            the body of the request
     * @return the response, or null otherwise
     */
    public String doPatch(String url, Map<String, String> headers, String body) {
        // Same preconditions as doPost: body and headers must not be null.
        byte[] bodyBytes;
        try {
         //TODO: extract UTF-8 from Range/content type?
            bodyBytes = body.getBytes("UTF-8");
        } catch (UnsupportedEncodingException e) {
            // This should never happen.
           bodyBytes = body.getBytes();
        }

        // Declared as HttpPost because HttpPatch extends it. Header and body handling are the same
        // as in doPost.
        HttpPost request = new HttpPatch(url);
     // add custom headers
        for (String headerKey : headers.keySet()) {
             request.addHeader(new BasicHeader(headerKey, headers.get(headerKey)));
        }
        
        HttpEntity reqEntity = new ByteArrayEntity(bodyBytes);
        request.setEntity(reqEntity);

        return execute(request);
    }
    
    /**
     * Makes a HTTP POST to the specified URL.
     *
     * @param url url to post to
     * @param body
     *            the body of the request
     * @return the response, or null otherwise
     */
    public String doPost(String url, String body) {
        // Only the headers mark the body as JSON. The string is sent as given, without any JSON
        // check.
        Map<String, String> defaultHeaders = new HashMap<String, String>();
        // private headers for sending JSON body
        defaultHeaders.put("Content-Type", "application/json");
        defaultHeaders.put("Accept", "application/json");
        
        return doPost(url, defaultHeaders, body);
    }

    /**
     * Makes a HTTP PATCH to the specified URL.
     *
     * @param body the body of the request
     * @param url url to patch
     * @return the response, or null otherwise
     */
    public String doPatch(String url, String body) {
        Map<String, String> defaultHeaders = new HashMap<String, String>();
        // private headers for sending JSON body
        defaultHeaders.put("Content-Type", "application/json");
        defaultHeaders.put("Accept", "application/json");
        
        return doPatch(url, defaultHeaders, body);
    }

    
    /**
     * Makes a HTTP GET to the specified URL.
     * 
     * @param url url to get
     * @return the response, or null otherwise
     */
    public String doGet(String url) {
        // No custom headers.
        return doGet(url, null);
    }
}
