package com.fenlazo.util.java.io;

import java.io.FilterOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * Output stream that counts the bytes written through it.
 */
public class CountingOutputStream extends FilterOutputStream
{
    public long count;

    public CountingOutputStream(OutputStream out) {
        super(out);
        count = 0;
    }

    public long getCount() {            return count; }
    
    @Override
    public void write(int i) throws IOException {
        super.write(i);
        count += 1;
    }

    /**
     * FilterOutputStream.write(byte[]) calls this method, so whole-array writes are also counted
     * once, by length.
     */
    @Override
    public void write(byte[] buf, int offset, int length) throws IOException {
        // write to the wrapped stream directly so bytes are not counted twice via write(int)
        out.write(buf, offset, length);
        count += length;
    }
}
