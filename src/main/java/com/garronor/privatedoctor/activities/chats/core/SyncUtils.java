/*
 * Prepares picture and video attachments, held as ImageInfo, for syncing. copyPictures copies
 * local files into a private sync folder under the app files directory, and upload sends every
 * item that has no remote URL yet, storing the returned URL in picUrl. An empty picUrl marks an
 * item as still local; hasLocalPictures and upload both rely on this. Each single upload blocks
 * the calling thread on a latch until its callback fires or a timeout passes. deleteLocalPhotos
 * removes only an item's file that sits directly in the sync folder, and deleteSyncFiles removes
 * the folder's top-level entries.
 */
package com.garronor.privatedoctor.activities.chats.core;

import android.content.Context;
import android.graphics.BitmapFactory;

import com.garronor.doctor.provider.model.common.ImageInfo;
import com.garronor.privatedoctor.global.XRGlobalInstance;
import com.garronor.privatedoctor.network.toolbox.UploadUtil;
import com.garronor.privatedoctor.util.XRMediaUtils;
import com.tencent.upload.task.ITask;
import com.tencent.upload.task.IUploadTaskListener;
import com.tencent.upload.task.VideoAttr;
import com.tencent.upload.task.data.FileInfo;
import com.tencent.upload.task.impl.PhotoUploadTask;
import com.tencent.upload.task.impl.VideoUploadTask;
import com.landelin.hippo.utils.FileUtils;
import com.landelin.hippo.utils.ImageUtils;
import com.landelin.hippo.utils.ValueUtils;
import com.landelin.hippo.utils.io.file.MediaFileUtil;
import com.landelin.hippo.utils.io.file.RawFileUtil;
import com.landelin.hippo.utils.log.Logger;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.List;
import java.util.Locale;
import java.util.Random;
import java.util.UUID;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

public class SyncUtils {
    private static final String TAG = "SyncUtils";
    /**
     * Name of the subfolder inside the app files directory that getSyncDir resolves; it is a
     * public, non-final static field.
     */
    public static String SYNC_DIR = "sync";

    /**
     * 将 本地图片 拷贝至 同步文件夹
     *
     * @param appContext 上下文
     * @param list       源信息
     */
    public static void copyPictures(Context appContext, List<ImageInfo> list) {
        // A null or empty list does nothing.
        if (ValueUtils.isEmpty(list)) return;
        for (ImageInfo imageInfo : list) {
            copyPicture(appContext, imageInfo);
        }
    }

    /**
     * 有 本地图片 等待同步
     *
     * @return boolean
     */
    public static boolean hasLocalPictures(List<ImageInfo> list) {
        if (!ValueUtils.isEmpty(list)) {
            for (ImageInfo imageInfo : list) {
                // Returns true at the first item without a remote URL; a list where every item has
                // a URL returns false.
                if (ValueUtils.isEmpty(imageInfo.getPicUrl())) return true;
            }
        }
        return false;
    }

    /**
     * 获取同步文件夹
     *
     * @param appContext 上下文
     * @return sync file dir
     */
    public static File getSyncDir(Context appContext) {
        // The folder is created on demand, so callers can use the returned File directly.
        File syncDir = new File(appContext.getFilesDir(), SYNC_DIR);
        if (!syncDir.exists()) {
            syncDir.mkdirs();
        }
        return syncDir;
    }

    /**
     * 将原 本地文件 拷贝至 同步文件夹
     *
     * @param appContext 上下文
     * @param imageInfo  源信息
     */
    private static void copyPicture(Context appContext, ImageInfo imageInfo) {
        try {
            if (imageInfo == null) return;
            if (imageInfo.getPath() == null) return;

            File syncDir = getSyncDir(appContext);
            if (syncDir == null) return;

            // The stored path is passed through ValueUtils.noFileProtocol before the File is
            // built, here and in the other methods.
            File from = new File(ValueUtils.noFileProtocol(imageInfo.getPath()));//原文件

            //非同步文件夹下文件
            if (!ValueUtils.equals(from.getParent(), syncDir.getAbsolutePath())) {
                // The copy is named from the current millis and a random long, so a time of 1234
                // and a random value of -5 give "1234--5".
                File to = new File(syncDir, String.format(Locale.CHINA, "%d-%d", System.currentTimeMillis(), new Random().nextLong()));
                // The path is switched only after a successful copy; otherwise the ImageInfo keeps
                // pointing at its original file.
                if (RawFileUtil.copyTo(from, to)) {
                    imageInfo.setPath(to.getAbsolutePath());
                }
            }
        } catch (Exception e) {
        }
    }

    /**
     * 删除所有同步文件
     */
    public static void deleteSyncFiles() {
        try {
            File syncDir = getSyncDir(XRGlobalInstance.getApplicationContext());
            if (syncDir == null) return;
            if (!syncDir.exists()) return;
            if (!syncDir.isDirectory()) return;

            // Only direct entries are deleted, and each delete result is ignored; File.delete
            // cannot remove a non-empty subfolder.
            File[] files = syncDir.listFiles();
            if (ValueUtils.isEmpty(files)) return;

            for (File file : files) {
                file.delete();
            }

        } catch (Exception e) {
        }
    }

    /**
     * 删除本地图片
     *
     * @param list 列表
     */
    public static void deleteLocalPhotos(List<ImageInfo> list) {
        if (ValueUtils.isEmpty(list)) return;
        File syncDir = getSyncDir(XRGlobalInstance.getApplicationContext());

        for (ImageInfo imageInfo : list) {
            try {
                File src = new File(ValueUtils.noFileProtocol(imageInfo.getPath()));
                // Only files whose parent is the sync folder are removed, so an original file
                // stored elsewhere is left alone.
                if (ValueUtils.equals(src.getParent(), syncDir.getAbsolutePath())) {
                    src.delete();
                }
            } catch (Exception e) {
                // A failure on one item is logged and the loop moves on to the rest of the list.
                Logger.d2Sys(TAG, "delete failed:" + e);
            }
        }
    }

    /**
     * 等待上传
     *
     * @param inList 上传列表
     */
    public static void upload(List<ImageInfo> inList) {
        if (ValueUtils.isEmpty(inList)) return;

        for (final ImageInfo image : inList) {
            // Items that already have a remote URL are skipped, so running upload again only
            // handles those still pending.
            if (!ValueUtils.isEmpty(image.getPicUrl())) continue;//已上传的图片，跳过

            String path = image.getPath();
            if (ValueUtils.isEmpty(path)) continue;

            File file = new File(ValueUtils.noFileProtocol(path));
            // An item whose path is empty or whose file is missing is skipped and keeps an empty
            // URL.
            if (!file.exists()) continue;

            // A video gets no compression here and no size or dimensions; its video handling
            // happens in the single-item upload.
            if (image.isVideo()) {
                image.setPath(file.getAbsolutePath());
                upload(image);
                continue;
            }

            // When the item is not marked original, it is compressed and its path is replaced;
            // compress falls back to the input file, so the path stays valid.
            if (!image.getOriginal()) {//非原图
                file = compress(file);//压缩
                image.setPath(file.getAbsolutePath());
            }

            // Dimensions and size are read after the upload, from the same file that was uploaded,
            // and they are read even when the upload failed.
            upload(image);//上传

            //获取宽度和高度
            BitmapFactory.Options options = new BitmapFactory.Options();
            // Decoding only the bounds fills outWidth and outHeight without loading pixels; a file
            // that cannot be decoded gives -1 for both.
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(file.getAbsolutePath(), options);
            image.setW(options.outWidth);
            image.setH(options.outHeight);

            image.setSize(file.length());//获取图片大小
        }
    }

    /**
     * 压缩文件至指定尺寸
     *
     * @param file 需要压缩的原文件
     * @return 压缩后的文件
     */
    private static File compress(File file) {

        if (!file.exists()) return file;

        File outFile;
        InputStream is = ImageUtils.compressImage(file.getAbsolutePath(), 1200, 1200, 500);
        // When the compressor returns no stream, the original file is used unchanged.
        if (is == null) return file;

        try {
            outFile = FileUtils.getFileFromInputStream(MediaFileUtil.getOutputMediaFile(1), is);
            return outFile;
        } catch (IOException e) {
            // An error while writing the compressed output also falls back to the original file.
            return file;
        }
    }

    /**
     * 单一文件上传
     *
     * @param image 文件
     */
    private static void upload(final ImageInfo image) {
        // A single-count latch turns the asynchronous listener into a blocking call; success and
        // failure both count it down.
        final CountDownLatch latch = new CountDownLatch(1);

        Logger.d2Sys(TAG, "等待上传:" + image.getPath());

        if (!image.isVideo()) {
            PhotoUploadTask photoUploadTask = new PhotoUploadTask(ValueUtils.noFileProtocol(image.getPath()), new IUploadTaskListener() {
                @Override
                public void onUploadSucceed(FileInfo fileInfo) {
                    // Every "/original" segment is removed from the returned URL, so
                    // "a/original/b" is stored as "a/b".
                    image.setPicUrl(fileInfo.url.replace("/original", ""));
                    latch.countDown();
                    Logger.d2Sys(TAG, "上传成功:" + image.getPath());
                }

                @Override
                public void onUploadFailed(int errorCode, String errorMsg) {
                    latch.countDown();
                    Logger.d2Sys(TAG, String.format(Locale.CHINA, "上传失败:[%d]%s:%s", errorCode, errorMsg, image.getPath()));
                }

                @Override
                public void onUploadProgress(long l, long l1) {

                }

                @Override
                public void onUploadStateChange(ITask.TaskState taskState) {

                }
            });
            photoUploadTask.setBucket("private");
            UploadUtil.INSTANCE.upload(photoUploadTask);
            try {
                // Waits at most 60 seconds; the await result is not checked, so on a timeout the
                // method returns with picUrl still empty.
                latch.await(60, TimeUnit.SECONDS);
            } catch (InterruptedException e) {
                Logger.d2Sys(TAG, "上传失败:超时");
            }
        } else {
            VideoAttr attr = new VideoAttr();
            attr.isCheck = false;
            // The title is a fresh UUID with ".mp4", and the description is "video" followed by
            // that title.
            attr.title = UUID.randomUUID().toString() + ".mp4";
            attr.desc = "video" + attr.title;

            String filePath = ValueUtils.noFileProtocol(image.getPath());
            {
                // The compressed video is used only when compression reports success and its
                // output file exists; otherwise the original path is uploaded.
                XRMediaUtils.Result result = XRMediaUtils.compress(filePath);
                if (result.success) {
                    File file = new File(result.path);
                    if (file.exists()) {
                        filePath = file.getAbsolutePath();
                    }
                }
            }
            // The remote path uses a second UUID that is not the one in the title.
            VideoUploadTask videoUploadTask = new VideoUploadTask("video", filePath, "/" + UUID.randomUUID().toString() + ".mp4", "", attr, new IUploadTaskListener() {
                @Override
                public void onUploadSucceed(FileInfo fileInfo) {
                    Logger.w2Sys(TAG, "Info" + fileInfo.url);
                    image.setPicUrl(fileInfo.url.replace("/original", ""));
                    latch.countDown();
                    Logger.d2Sys(TAG, "上传成功:" + image.getPath());
                }

                @Override
                public void onUploadFailed(int errorCode, String errorMsg) {
                    latch.countDown();
                    Logger.d2Sys(TAG, String.format(Locale.CHINA, "上传失败:[%d]%s:%s", errorCode, errorMsg, image.getPath()));
                }

                @Override
                public void onUploadProgress(long process, long total) {
                    Logger.d2Sys(TAG, "Video process=" + total);
                }

                @Override
                public void onUploadStateChange(ITask.TaskState taskState) {
                    Logger.d2Sys(TAG, "Video state=" + taskState);
                }
            });
            UploadUtil.INSTANCE.uploadVideoTask(videoUploadTask);
            try {
                // Videos are given up to 10 minutes, against 60 seconds for photos, before the
                // wait returns.
                latch.await(10, TimeUnit.MINUTES);
            } catch (InterruptedException e) {
                Logger.d2Sys(TAG, "上传失败:超时");
            }
        }
    }
}
