/*
 * Extracts a single file from a zip stream into a target file and reports success as a boolean.
 */
package com.garronor.doctor.provider.util;

import com.landelin.hippo.utils.FileUtils;
import com.landelin.hippo.utils.log.Logger;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

public class KCFDBUtils {
    private static final String TAG = "KCFDBUtils";

    private KCFDBUtils(){}

    /**
     * 解压缩文件
     */
    public static boolean unzip(InputStream is, File targetFile) {
        ZipInputStream zin = null;
        BufferedOutputStream bos = null;

        try {
            zin = new ZipInputStream(is);
            // On success only the first entry's bytes are written; any further entries are
            // ignored.
            if (zin.available() > 0) {
                targetFile.createNewFile();
                ZipEntry ze = zin.getNextEntry();


                // The target is opened for overwrite before the entry is checked, so a missing
                // first entry or a directory entry leaves an empty target and returns false.
                bos = new BufferedOutputStream(new FileOutputStream(targetFile));
                if(ze != null && !ze.isDirectory()){
                    byte[] buffer = new byte[1024];
                    int bytesRead = -1;
                    while ((bytesRead = zin.read(buffer)) != -1){
                        bos.write(buffer, 0, bytesRead);
                    }
                    // The buffered data reaches the file when the finally block closes bos; it
                    // runs after this return value is fixed.
                    return true;
                }
            }
        } catch (Exception e) {
            // Any exception is logged to the sys log and the method falls through to return false.
            Logger.w2Sys(TAG, e);
        } finally {
            FileUtils.close(bos);
            FileUtils.close(zin);
        }

        return false;

    }
}
