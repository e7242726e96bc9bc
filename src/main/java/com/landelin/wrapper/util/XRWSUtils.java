/*
 * Wraps javax.crypto for two schemes. One is AES in ECB mode with PKCS5 padding over raw keys,
 * plus a string helper that takes a hex key and returns hex. The other is DES, keyed from a
 * string. unGZip inflates a gzip payload fully into memory.
 */
package com.landelin.wrapper.util;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.zip.GZIPInputStream;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.spec.SecretKeySpec;

/**
 * The ciphers of the WebSocket protocol (AES with the session and connect keys) and of the HTTP
 * DNS query (DES with the shared key).
 */
public class XRWSUtils {

    public static SecretKey getSecretKey(byte[] key) {
        // Cipher.init later rejects a key that is not 16, 24 or 32 bytes long; this constructor
        // rejects only a null or empty array.
        return new SecretKeySpec(key, "AES");
    }

    public static byte[] encrypt(byte[] data, SecretKey key) throws Exception {
        // Padding always adds 1 to 16 bytes: 5 plain bytes give 16 cipher bytes, and 16 give 32.
        Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
        cipher.init(Cipher.ENCRYPT_MODE, key);
        return cipher.doFinal(data);
    }

    public static byte[] decrypt(byte[] data, SecretKey key) throws Exception {
        Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
        cipher.init(Cipher.DECRYPT_MODE, key);
        // Throws when the data length is not a multiple of 16 or the padding fails to check, as
        // happens with a wrong key.
        return cipher.doFinal(data);
    }

    /**
     * Encrypts the text with the hex session key.
     *
     * @return the hex of the cipher text, or "" when the key is empty or invalid
     */
    public static String encrypt(String src, String sessionKey) {
        try {
            // A 32-digit hex key decodes to 16 bytes for AES-128. An odd-length or non-hex key, or
            // a null argument, throws and ends in the catch.
            SecretKey key = getSecretKey(XRHexUtils.decodeHex(sessionKey.toCharArray()));
            // Five bytes of UTF-8 text encrypt to 16 bytes and come back as 32 hex characters.
            return new String(XRHexUtils.encodeHex(encrypt(src.getBytes("UTF-8"), key)));
        } catch (Exception e) {
            return "";
        }
    }

    private static byte[] des(int mode, byte[] data, String key) throws Exception {
        Cipher cipher = Cipher.getInstance("DES/ECB/PKCS5Padding");
        // Only the first 8 bytes of the UTF-8 key are used, so a 10-character ASCII key acts as
        // its first 8 characters. A key of fewer than 8 bytes throws IllegalArgumentException.
        cipher.init(mode, new SecretKeySpec(key.getBytes("UTF-8"), 0, 8, "DES"));
        return cipher.doFinal(data);
    }

    public static byte[] encryptByDES(byte[] data, String key) {
        try {
            return des(Cipher.ENCRYPT_MODE, data, key);
        } catch (Exception e) {
            // Every failure, whether from the key or the cipher, is rethrown unchecked with the
            // cause attached.
            throw new IllegalStateException(e);
        }
    }

    public static String decryptByDES(byte[] data, String key) throws Exception {
        return new String(des(Cipher.DECRYPT_MODE, data, key), "UTF-8");
    }

    public static byte[] unGZip(byte[] data) throws IOException {
        // Non-gzip input fails here, because the header is read on construction, before the try
        // that closes the stream.
        GZIPInputStream in = new GZIPInputStream(new ByteArrayInputStream(data));
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream(data.length * 2);
            byte[] buf = new byte[4096];
            int n;
            while ((n = in.read(buf)) > 0) {
                out.write(buf, 0, n);
            }
            return out.toByteArray();
        } finally {
            in.close();
        }
    }
}
