/*
 * Uploads a named stream to a fixed URL in one HTTP request, preceded by a text header line that
 * carries an identifier. The identifier is built from the source, the optional tag and phone
 * number, and a timestamp. buildId computes it once and caches it, so setTag and setPhoneNumber
 * change it only if they are called before the first dump. Each dump joins the header line and the
 * caller's stream into one body and sends it as a gzip or plain request, chosen by the net.gzip
 * setting. It returns true only when the request reports SUCCESS.
 */
package com.fenlazo.util.net;

import com.fenlazo.util.debug.Log;
import com.fenlazo.util.java.Conf;
import com.fenlazo.util.java.TimeUtil;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.SequenceInputStream;

public class Dumper
{
   // construction parms, strings that identify the data 
    public String source;
    public String phoneNumber;
    public String tag;
        
    public String url;
    public String cachedId;

    public Dumper(String url, String source) {
        super();
        this.url = url;
        this.source = source;
        this.cachedId = null;
        this.phoneNumber = null;
        this.tag = null;
    }
    
    public Dumper(String url) {
        this(url, "Dumper");
    }

    /**
     * Synchronized so that concurrent first calls build only one ID. With source Dumper, tag t and
     * no phone number, it reads IDDumper:%%t%% followed by @@ and the current time in
     * milliseconds.
     */
    public final synchronized String buildId() {
        if (cachedId == null) {
            StringBuilder strb = new StringBuilder();
            strb.append("ID");
            strb.append(source);
            strb.append(":");
            if (tag != null) strb.append("%%"+tag+"%%");
            if (phoneNumber != null) strb.append("##"+phoneNumber+"##");
            
            long time = TimeUtil.now();
            strb.append("@@"+time);
            cachedId = strb.toString();
        }
        return cachedId;
    }

    public boolean dump(String name, String contents) {
        // The bytes come from the platform default charset.
        return dump(name, new ByteArrayInputStream(contents.toString().getBytes()));
    }

    public void setPhoneNumber(String phoneNumber) {
        this.phoneNumber = phoneNumber;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public boolean dump(File file)
        throws FileNotFoundException
    {
        // Opening the file can throw before dump starts; once the file is open, the inner dump
        // closes the stream.
        return dump(file.getName(), new FileInputStream(file));
    }

    public boolean dump(String name, InputStream is) {
        
        ByteArrayOutputStream  baos   = null;

        try
        {
            Log.d("http open: " + url);
            baos = new ByteArrayOutputStream ();
            String id = buildId();
            Log.d("dumping with ID: "+id);
            // The header is written into a buffer so that toByteArray can replay it ahead of the
            // caller's stream.
            baos.write((id + "::RMS (recs=1) named:"+name+"\n").getBytes());
            // The request body reads the header bytes first and then the caller's stream to its
            // end.
            SequenceInputStream sis = new SequenceInputStream(new ByteArrayInputStream(baos.toByteArray()), is);

            // create http client handler
            SimpleNetRequest simpleNetRequest;
            // Gzip stays off unless the net.gzip setting is true.
            if (Conf.getBool("net.gzip", false)) {
                Log.d("Will gzip HTTP req body");
                simpleNetRequest = new GzipSimpleNetRequest(url, sis);
            }
            else {
                Log.d("Will not gzip HTTP req body");
                simpleNetRequest = new SimpleNetRequest(url, sis);
            }
            
            // request status 2 means success
            if (simpleNetRequest.request() != SimpleNetRequest.SUCCESS) {
                return false;
            }
            else
                return true;
        
        }
        catch (IOException e)
        {
            // I/O failures are logged and reported as false; any other exception propagates after
            // the finally block runs.
            Log.w("dumping file " + name + ": "+e);
            return false;
        }
        finally
        {
            if (baos != null) {
                try { baos.close(); } catch (IOException ex) {}
            }
            // The caller's stream is closed here on success and on failure, so callers must not
            // reuse it.
            if (is != null) {
                try { is.close(); } catch (IOException ex) {}
            }
        }
    }
}
