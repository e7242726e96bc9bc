/*
 * Keeps copies of case-book pictures and videos in a private sync folder under the app's files
 * directory, and clears that folder out. copyBookPictures walks a list of images and copies each
 * one stored elsewhere into the folder under a new name, then points the ImageInfo at the copy.
 * deleteBookSyncFiles empties the folder through the application context.
 */
package com.garronor.privatedoctor.activities.chats.core;

import android.content.Context;

import com.garronor.doctor.provider.model.common.ImageInfo;
import com.garronor.privatedoctor.global.XRGlobalInstance;
import com.landelin.hippo.utils.ValueUtils;
import com.landelin.hippo.utils.io.file.RawFileUtil;
import com.landelin.hippo.utils.log.Logger;

import java.io.File;
import java.util.List;
import java.util.Locale;
import java.util.Random;

/**
 * 病历数据同步工具类
 */
public class CaseBookSyncUtils extends SyncUtils {

    private static final String TAG = "CaseBookSyncUtils";
    /**
     * Folder name under Context.getFilesDir(); getCaseBookSyncDir creates the folder when it is
     * missing and ignores the result of mkdirs().
     */
    private static String CASE_BOOK_SYNC_DIR = "casebook_sync";

    public static void copyBookPictures(Context context, List<ImageInfo> images) {
        if (!ValueUtils.isEmpty(images)) {
            for (ImageInfo image : images) {
                copyBookPicture(context, image);
            }
        }
    }

    public static File getCaseBookSyncDir(Context context) {
        File dir = new File(context.getFilesDir(), CASE_BOOK_SYNC_DIR);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir;
    }

    private static void copyBookPicture(Context context, ImageInfo image) {
        try {
            // A null image or path is skipped, and any exception from the copy is caught and
            // logged below, so one bad entry does not stop the list.
            if (image == null || image.getPath() == null) return;
            File dir = getCaseBookSyncDir(context);
            if (dir == null) return;
            final File file = new File(ValueUtils.noFileProtocol(image.getPath()));
            // Files already in the sync folder are left where they are, so running this twice on
            // the same image does not copy it again.
            if (!ValueUtils.equals(file.getParent(), dir.getAbsolutePath())) {
                // The name is the current millis, a hyphen and a random long, plus .mp4 for video,
                // e.g. 1234-56 for a picture or 1234--56.mp4 when the random long is negative;
                // pictures get no extension.
                File to = new File(dir, String.format(Locale.CHINA, "%d-%d%s",
                        System.currentTimeMillis(),
                        new Random().nextLong(),
                        (image.isVideo() ? ".mp4" : "")));
                // The path changes only when the copy succeeds; on failure the image keeps its
                // original path.
                if (RawFileUtil.copyTo(file, to)) {
                    image.setPath(to.getAbsolutePath());
                }
            }
        } catch (Exception e) {
            Logger.e2Sys(TAG, e);
        }
    }

    /**
     * Deletes only the folder's direct entries, and every exception is swallowed without logging.
     */
    public static void deleteBookSyncFiles() {
        try {
            Context context = XRGlobalInstance.getApplicationContext();
            File dir = CaseBookSyncUtils.getCaseBookSyncDir(context);
            if (dir == null) return;
            if (!dir.exists() || !dir.isDirectory()) return;
            File[] files = dir.listFiles();
            if (ValueUtils.isEmpty(files)) return;
            for (File file : files) {
                file.delete();
            }
        } catch (Exception e) {}
    }
}
