/*
 * Wraps an input stream and keeps a running total of the bytes returned by its read methods. mark
 * saves that total and reset restores it, so after a reset the count again matches the stream
 * position.
 */
package com.fenlazo.util.java.io;

import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Input stream that counts the bytes read through it.
 */
public class CountingInputStream extends FilterInputStream
{
    public long count;
    public long countMark;

    public CountingInputStream(InputStream in) {
        super(in);
        count = countMark = 0;
    }

    public long getCount() {            return count; }
    
    /**
     * Saves the current count so that a later reset can rewind it to this point along with the
     * stream.
     */
    @Override public synchronized void mark(final int readlimit) {
        countMark = count;
        super.mark(readlimit);
    }
    
    @Override public int read() throws IOException {
        int i = super.read();
        // A return of -1 marks end of stream and adds nothing; any other value is one byte read.
        if (i >= 0) count++;
        return i;
    }

    @Override public synchronized void reset() throws IOException {
        super.reset();
        count = countMark;
    }
    
    @Override public int read(byte[] buf) throws IOException {
        // Routed through the three-argument read so these bytes are counted there exactly once.
        return read(buf, 0, buf.length);        
    }
    
    @Override public int read(byte[] buf, int offset, int length) throws IOException {
        int actual = super.read(buf, offset, length);
        if (actual > 0) count += actual;        // actual may be -1 at end of stream
        return actual;
    }
}
