/*
 * Static helpers that estimate the bytes of an Apache HttpClient request or response. They add the
 * text length of the first line and of each header, plus 2 each for the line break and 2 for the
 * blank line. The entity's declared content length is added only when it is positive.
 */
package com.fenlazo.util.net;

import com.fenlazo.util.debug.Log;

import org.apache.http.Header;
import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.RequestLine;
import org.apache.http.client.methods.HttpEntityEnclosingRequestBase;
import org.apache.http.client.methods.HttpRequestBase;

public class JakartaNetUtil
{
    /**
     * The public constructor throws, so the class can be used only through its static methods.
     */
    public JakartaNetUtil() {
        throw new RuntimeException("no instantiation allowed");
    }

    // find out approx byte size of a request, very rough estimate
    public static long approxRequestSize(HttpRequestBase httpReqBase) {
        long len = 0;
        RequestLine requestLine = httpReqBase.getRequestLine();
        Log.v("request Line: "+requestLine);
        // Counts characters, not encoded bytes. For example, the request line GET /a HTTP/1.1 is
        // 15 characters and adds 17.
        len += requestLine.toString().length()+2;   // +2 for line separator
        for (Header h: httpReqBase.getAllHeaders()) {
            len +=  h.toString().length()+2;      // +2 for line separator
        }
        
        // Accounts for the blank line that ends the header block.
        len += 2;
        if (httpReqBase instanceof HttpEntityEnclosingRequestBase) {
            HttpEntity entity = ((HttpEntityEnclosingRequestBase) httpReqBase).getEntity();
            // A missing entity or a negative declared length adds nothing, so bodies of unknown
            // length are left out.
            long contentLen = entity != null ? entity.getContentLength() : 0;
            if (contentLen > 0)
                len += contentLen;
        }
        
        return len;
    }
    
    // find out approx byte size of a response, very rough estimate
    public static long approxResponseSize(HttpResponse httpResponse) {
        long len = 0;
        len += httpResponse.getStatusLine().toString().length()+2;
        for (Header h: httpResponse.getAllHeaders())
            len +=  h.toString().length()+2;
        len += 2;
        HttpEntity entity = httpResponse.getEntity();
        // Uses the same rule as the request: only a positive declared length is added.
        long entityLen = entity != null ? entity.getContentLength() : 0;
        if (entityLen > 0)
            len += entityLen;
        return len;
    }
}
