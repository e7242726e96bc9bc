/*
 * Derives a cache file name from a URI string: the lowercase hex MD5 of the whole string, followed
 * by the URI's extension when it has one of at most four characters. generate combines
 * getExtension and computeMD5, and equal inputs always yield the same name.
 */
package com.garronor.doctor.provider.util;

import android.text.TextUtils;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * Generates names for files at cache with MD5
 */
public class Md5FileNameGenerator{

    public static String generate(String imageUri){
        String ext = getExtension(imageUri);
        String imageName = computeMD5(imageUri);
        // With no extension, the name is the bare 32-character hash.
        return TextUtils.isEmpty(ext) ? imageName : imageName + "." + ext;
    }

    private static final int MAX_EXTENSION_LENGTH = 4;

    private static String getExtension(String url) {
        int dotPos = url.lastIndexOf('.');
        int slashPos = url.lastIndexOf('/');
        String ext = "";

        // A dot is used only when it comes after the last slash, so a dot in a directory name, as
        // in "a.b/c", gives no extension.
        if (dotPos != -1 && dotPos > slashPos) {
            // start+1 so we don't include the '.' in the extension
            int start = dotPos + 1;

            // if there is an extension then include at most #MAX_EXTENSION_LENGTH chars
            if (start + MAX_EXTENSION_LENGTH > url.length() - 1) {
                ext = url.substring(start, url.length());
            }
        }

        return ext;
    }

    public static String computeMD5(String string){
        try{
            MessageDigest md5Engine = MessageDigest.getInstance("MD5");
            // Hashes the string's bytes in the platform default charset.
            byte[] md5Digest = md5Engine.digest(string.getBytes());
            String md5 = bytesToHexString(md5Digest);
            return md5;
        } catch (NoSuchAlgorithmException e){
            // MD5 is a required MessageDigest algorithm on Java platforms, so this branch should
            // not be reached in practice.
            throw new IllegalStateException(e);
        }
    }

    private static String bytesToHexString(byte[] bytes){
        StringBuilder sb = new StringBuilder();
        for(byte b : bytes){
            // For a Byte argument, %02x prints its unsigned value as two hex digits, so the 16
            // digest bytes always give 32 characters.
            sb.append(String.format("%02x", b));
        }
        return sb.toString();
    }
}
