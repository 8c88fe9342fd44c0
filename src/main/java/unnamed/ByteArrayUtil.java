package unnamed;

import java.util.Arrays;

/**
 * Byte array helpers.
 */
public class ByteArrayUtil {

    /**
     * A copy of data cut or zero-padded to length bytes.
     */
    public static byte[] toLength(byte[] data, int length) {
        return Arrays.copyOf(data, length);
    }
}
