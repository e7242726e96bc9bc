package com.landelin.hippo.utils;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.Charset;
import java.security.GeneralSecurityException;
import java.security.Key;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * AES (session and connection keys of the socket channel), DES (host look-up) and MD5 of
 * files. Both ciphers run in ECB mode with PKCS5 padding; a bad key or broken data throws
 * IllegalStateException.
 */
public class SecurityUtil {
    private static final String AES = "AES/ECB/PKCS5Padding";
    private static final String DES = "DES/ECB/PKCS5Padding";
    private static final Charset UTF_8 = Charset.forName("UTF-8");

    private SecurityUtil() {
    }

    /**
     * The raw key bytes (16, 24 or 32) as an AES key.
     */
    public static SecretKey generateAESKey(byte[] keyBytes) throws NoSuchAlgorithmException {
        return new SecretKeySpec(keyBytes, "AES");
    }

    public static byte[] encryptByAES(byte[] data, Key key) {
        return crypt(AES, Cipher.ENCRYPT_MODE, data, key);
    }

    public static byte[] decryptByAES(byte[] data, Key key) {
        return crypt(AES, Cipher.DECRYPT_MODE, data, key);
    }

    /**
     * key: its first 8 bytes (UTF-8) make the DES key.
     */
    public static byte[] encryptByDES(byte[] data, String key) {
        return crypt(DES, Cipher.ENCRYPT_MODE, data, desKey(key));
    }

    public static String decryptByDES(byte[] data, String key) {
        return new String(crypt(DES, Cipher.DECRYPT_MODE, data, desKey(key)), UTF_8);
    }

    private static Key desKey(String key) {
        try {
            return SecretKeyFactory.getInstance("DES").generateSecret(new DESKeySpec(key.getBytes(UTF_8)));
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }

    private static byte[] crypt(String transformation, int mode, byte[] data, Key key) {
        try {
            Cipher cipher = Cipher.getInstance(transformation);
            cipher.init(mode, key);
            return cipher.doFinal(data);
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }

    public static String fileToMD5(String path) {
        return fileToMD5(new File(path));
    }

    /**
     * Lower-case hex MD5 of the file's bytes, null when it can't be read.
     */
    public static String fileToMD5(File file) {
        try (InputStream in = new FileInputStream(file)) {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            byte[] buffer = new byte[8192];
            int read;
            while ((read = in.read(buffer)) > 0) {
                digest.update(buffer, 0, read);
            }
            StringBuilder builder = new StringBuilder();
            for (byte b : digest.digest()) {
                builder.append(String.format("%02x", b & 0xFF));
            }
            return builder.toString();
        } catch (IOException | NoSuchAlgorithmException e) {
            return null;
        }
    }
}
