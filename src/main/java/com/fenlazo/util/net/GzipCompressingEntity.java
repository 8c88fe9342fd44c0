/*
 * Wraps an HTTP entity so that its content is sent gzip-compressed. The headers advertise gzip
 * encoding, chunking and an unknown length. writeTo compresses the wrapped entity's content into
 * the output as it reads it.
 */
package com.fenlazo.util.net;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.zip.GZIPOutputStream;

import org.apache.http.Header;
import org.apache.http.HttpEntity;
import org.apache.http.entity.HttpEntityWrapper;
import org.apache.http.message.BasicHeader;

public class GzipCompressingEntity extends HttpEntityWrapper {

    public GzipCompressingEntity(final HttpEntity entity) {
        super(entity);
    }

    @Override
    public Header getContentEncoding() {
        return new BasicHeader("Content-Encoding", "gzip");
    }
    
    @Override
    public long getContentLength() {
        // -1 means the length is unknown, since the compressed size is only known once writing
        // ends.
        return -1;
    }

    @Override
    public boolean isChunked() {
        // Gzipped entities are chunked
        return true;
    }
    
    @Override
    public void writeTo(final OutputStream outstream) throws IOException {
        if (outstream == null) {
            throw new IllegalArgumentException("Output stream may not be null");
        }
        // Copies in 2048-byte blocks until read returns -1. Closing the gzip stream writes the
        // gzip trailer and also closes outstream.
        GZIPOutputStream gzip = new GZIPOutputStream(outstream);
        InputStream instream = wrappedEntity.getContent();
        byte[] buffer = new byte[2048];
        int l;
        while ((l = instream.read(buffer)) != -1) {
            gzip.write(buffer, 0, l);
        }
        gzip.close();
    }

}
