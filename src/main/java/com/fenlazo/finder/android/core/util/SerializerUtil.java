/*
 * Turns Serializable objects into strings for storage and back, with the format chosen by the
 * encoding of a WMCache.Key. PLAIN writes the object with Java serialization and spells each byte
 * as two letters. PBKDF2 hands a String value to Pbkdf2Codec. deserialize decodes either form and
 * feeds the bytes to ObjectInputStream.
 */
package com.fenlazo.finder.android.core.util;

import com.fenlazo.finder.android.core.manager.CrashManager;
import com.fenlazo.util.debug.Log;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

import unnamed.Pbkdf2Codec;

public class SerializerUtil {

    // This is an inexpensive way to write bytes as letters in a string
    // and of course is not used for encryption
    public static String encodeToLetters( byte[] bytes ) {
        StringBuffer converted = new StringBuffer();
        for (int i=0; i<bytes.length; i++ ) {
            converted.append( (char)(((bytes[i]>>4)&0xf)+'a') );
            converted.append( (char)(((bytes[i])&0xf)+'a') );
        }
        return converted.toString();
    }

    public static byte[] decodeFromLetters( String str ) {
        // Expects an even-length string of letters a to p, as written by encodeToLetters; 'p','a'
        // gives 15 << 4 = 240, cast to -16, that is 0xF0.
        byte[] converted = new byte[str.length()/2];

        for( int i=0; i<str.length(); i+=2 ) {
            converted[i/2] = (byte)((str.charAt(i)-'a')<<4);
            converted[i/2] += ((str.charAt(i+1))-'a');
        }

        return converted;
    }

    public static String serialize(Serializable s, WMCache.Key key) throws IOException {
        // A null object gives an empty string, which deserialize turns back into null.
        if (s==null) return "";
        try {
            byte [] array = null;
            final ByteArrayOutputStream baos = new ByteArrayOutputStream();
            final ObjectOutputStream oos = new ObjectOutputStream(baos);
            oos.writeObject(s);
            oos.close();
            array = baos.toByteArray();
            switch(key.encoding) {
                // Only String values are encoded here; other values, or a codec failure, fall
                // through to the null return.
                case PBKDF2:
                    if(s instanceof String) {
                        try {
                            return Pbkdf2Codec.encode((String)s);
                        } catch(Exception e) {
                            CrashManager.caught(e);
                        }
                    }
                    break;
                case PLAIN:
                    return encodeToLetters(array);
            }

            return null;
        } catch (Exception e) {
            CrashManager.caught(e);
            Log.e(e.getMessage());
            throw new IOException("Serialization error: %s", e);
        }
    }

    public static Object deserialize(String s, WMCache.Key key) throws Exception {
        if (s==null || s.length()==0) return null;
        ByteArrayInputStream bais = null;
        switch(key.encoding) {
            case PLAIN:
                bais = new ByteArrayInputStream(decodeFromLetters(s));
                break;
            case PBKDF2:
                bais = new ByteArrayInputStream(Pbkdf2Codec.decode(s));
        }
        return new ObjectInputStream(bais).readObject();
    }
}
