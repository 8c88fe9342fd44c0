package unnamed;

import android.content.Context;
import android.provider.Settings;

import com.fenlazo.util.android.FenlaZoApplication;
import com.fenlazo.util.java.Crypt;
import com.fenlazo.util.java.Serializer;

/**
 * The PBKDF2 encoding of WMCache strings: the text is AES-encrypted under a key derived with
 * PBKDF2 (Crypt) from this install's package name and the device's ANDROID_ID, and stored as hex.
 * Decoding gives the string back in Java serialized form, the form the cache reads every value in.
 */
public class Pbkdf2Codec {

    public static String encode(String value) {
        return crypt().encrypt(value);
    }

    public static byte[] decode(String encoded) {
        return Serializer.writeObject(crypt().decrypt(encoded));
    }

    public static Crypt crypt() {
        Context context = FenlaZoApplication.getAppContext();
        String androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        return new Crypt(context.getPackageName() + ":" + androidId);
    }
}
