/*
 * A SimpleNetRequest variant whose request body is wrapped in GzipCompressingEntity, so the body
 * is gzip-compressed when it is sent.
 */
package com.fenlazo.util.net;

import com.fenlazo.util.debug.Log;

import java.io.InputStream;

import org.apache.http.HttpEntity;

public class GzipSimpleNetRequest extends SimpleNetRequest
{
    public GzipSimpleNetRequest(String url, InputStream bodyStream) {
        this(url, bodyStream, DEFAULT_TIMEOUT);
    }

    public GzipSimpleNetRequest(String url, InputStream bodyStream, int timeout) {
        super(url, bodyStream, timeout);
        // Checked after the superclass constructor has run. If reqPost is still null, construction
        // fails with a RuntimeException.
        if (reqPost == null)
            throw new RuntimeException("GzipSimpleNetRequest applicable for POST only, not GET");
    }

    public GzipSimpleNetRequest(String url) {
        this(url, null, DEFAULT_TIMEOUT);
    }

    public GzipSimpleNetRequest(String url, int timeout) {
        this(url, null, timeout);
    }

    @Override
    public HttpEntity getEntity() {
        // The superclass entity is built first and then wrapped, so its content is what gets
        // compressed.
        HttpEntity entity = super.getEntity();
        Log.v("Getting gzip compressing entity");
        return new GzipCompressingEntity(entity);
    }
}
