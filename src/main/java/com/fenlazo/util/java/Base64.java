package com.fenlazo.util.java;

/**
 * Base64 in the standard alphabet, with padding.
 */
public class Base64 {

    public static String encodeBytes(byte[] source) {
        return java.util.Base64.getEncoder().encodeToString(source);
    }
}
