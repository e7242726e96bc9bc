/*
 * Stand-in for com.wangjie.androidbucket.utils.ABIOUtil of the AndroidBucket library (not served
 * by any registry): a small working replacement with the members this app calls.
 */
package com.wangjie.androidbucket.utils;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class ABIOUtil {
    private ABIOUtil() {
    }

    /**
     * The asset's text (UTF-8), null when it can't be read.
     */
    public static String readFileFromAssets(Context context, String name) {
        try (InputStream in = context.getAssets().open(name)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int read;
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
            }
            return out.toString("UTF-8");
        } catch (IOException e) {
            return null;
        }
    }
}
