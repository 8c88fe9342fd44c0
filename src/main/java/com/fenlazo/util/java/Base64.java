package com.fenlazo.util.java;

/**
 * Base64 in the standard alphabet, with padding.
 */
public class Base64 {

    public static String encodeBytes(byte[] source) {
        return java.util.Base64.getEncoder().encodeToString(source);
    }

    /**
     * Line breaks and other whitespace in the input are skipped.
     */
    public static byte[] decode(String s) {
        return java.util.Base64.getMimeDecoder().decode(s);
    }
}
