/*
 * Turns Serializable objects into bytes and back with Java object streams, either in memory or in
 * files under the app's private storage. The byte-array and file methods only open a suitable
 * stream and pass it to write or read, which wrap it in an object stream and close that stream
 * when they finish. Both writeObject methods log an IOException and swallow it, and the byte-array
 * one then returns null. The readers let every failure reach the caller.
 */
package com.fenlazo.util.java;

import android.content.Context;

import com.fenlazo.util.debug.Log;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.OutputStream;
import java.io.Serializable;

/**
 * Java serialization to byte arrays and to private app files.
 */
public class Serializer {

    /**
     * Returns null, after logging, when the object cannot be serialized.
     */
    public static byte[] writeObject(Serializable value) {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try {
            write(bytes, value);
        } catch (IOException e) {
            // On failure the bytes written so far are dropped, so the caller sees null and never a
            // partial stream.
            Log.dw(e, "cannot serialize %s", value);
            return null;
        }
        // toByteArray runs only after write has closed the object stream, which flushes its
        // buffered data into bytes.
        return bytes.toByteArray();
    }

    /**
     * Each ClassNotFoundException or IOException from reading the bytes reaches the caller.
     */
    public static <T> T readObject(byte[] data, Class<T> type) throws ClassNotFoundException, IOException {
        return read(new ByteArrayInputStream(data), type);
    }

    /**
     * Writes the object to the private file named key, replacing it. Failures are logged.
     */
    public static void writeObject(Context context, Serializable value, String key) {
        try {
            // MODE_PRIVATE writes over any earlier content of the file named key.
            write(context.openFileOutput(key, Context.MODE_PRIVATE), value);
        } catch (IOException e) {
            Log.dw(e, "cannot write %s", key);
        }
    }

    public static <T> T readObject(Context context, String key, Class<T> type)
            throws FileNotFoundException, ClassNotFoundException, IOException {
        // openFileInput throws FileNotFoundException when no file named key exists, and that
        // exception reaches the caller.
        return read(context.openFileInput(key), type);
    }

    public static void write(OutputStream out, Serializable value) throws IOException {
        ObjectOutputStream objects = new ObjectOutputStream(out);
        try {
            objects.writeObject(value);
        } finally {
            // Closing the object stream flushes it and also closes out, so out cannot be written
            // to afterwards.
            objects.close();
        }
    }

    public static <T> T read(InputStream in, Class<T> type) throws ClassNotFoundException, IOException {
        ObjectInputStream objects;
        try {
            // The constructor reads the stream header at once. If that read fails, there is no
            // object stream to close, so in is closed here before the exception is rethrown.
            objects = new ObjectInputStream(in);
        } catch (IOException e) {
            in.close();
            throw e;
        }
        try {
            // type.cast throws ClassCastException when the stored object is of another type, and a
            // stored null comes back as null.
            return type.cast(objects.readObject());
        } finally {
            objects.close();
        }
    }
}
