package com.garronor.privatedoctor.util;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * Hex digests of strings (the names of uploaded files).
 */
public class HashUtils {

    /** Lower-case hex MD5 of the string's UTF-8 bytes, null when MD5 is not available. */
    public static String md5Hex(String text) {
        try {
            StringBuilder builder = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"))) {
                builder.append(hex(b));
            }
            return builder.toString();
        } catch (NoSuchAlgorithmException | UnsupportedEncodingException e) {
            return null;
        }
    }

    /** The byte as two lower-case hex digits. */
    public static String hex(byte b) {
        return String.format("%02x", b & 0xFF);
    }
}
