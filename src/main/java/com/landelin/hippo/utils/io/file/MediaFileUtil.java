package com.landelin.hippo.utils.io.file;

import android.graphics.Bitmap;
import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * New media files in the shared pictures folder, where the gallery finds them.
 */
public class MediaFileUtil {
    public static final int MEDIA_TYPE_IMAGE = 1;
    public static final int MEDIA_TYPE_VIDEO = 2;

    private MediaFileUtil() {
    }

    private static File mediaDir() {
        File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir;
    }

    /**
     * A new, time-named file: "IMG_<time>.jpg" for MEDIA_TYPE_IMAGE, "VID_<time>.mp4" for
     * MEDIA_TYPE_VIDEO; null for another type.
     */
    public static File getOutputMediaFile(int type) {
        String time = new SimpleDateFormat("yyyyMMdd_HHmmss_SSS", Locale.CHINA).format(new Date());
        if (type == MEDIA_TYPE_IMAGE) {
            return new File(mediaDir(), "IMG_" + time + ".jpg");
        } else if (type == MEDIA_TYPE_VIDEO) {
            return new File(mediaDir(), "VID_" + time + ".mp4");
        }
        return null;
    }

    /**
     * Saves bitmap as the JPEG filename ("<filename>.jpg" when it has no extension); returns its
     * path, or null when it can't be written.
     */
    public static String getOutputMediaFile(String filename, Bitmap bitmap) {
        File file = new File(mediaDir(), filename.contains(".") ? filename : filename + ".jpg");
        try (OutputStream out = new FileOutputStream(file)) {
            return bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out) ? file.getAbsolutePath() : null;
        } catch (IOException e) {
            return null;
        }
    }
}
