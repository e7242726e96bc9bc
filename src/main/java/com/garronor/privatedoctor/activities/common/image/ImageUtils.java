/*
 * Reads the device's pictures, and optionally its videos, from the MediaStore into an ordered map
 * from folder name to PictureInfo lists, led by an all-pictures list. Devices below API 16 take a
 * simpler path that measures each image by decoding its bounds. The class also loads a remote
 * image through Fresco with a request sized to the screen and writes the decoded bitmap to a file
 * with saveBitmapToFile. It then either opens the share screen or saves the image to the gallery
 * and reports by toast. The remaining helpers round a bitmap's corners, optionally cropping one
 * side, and save a bitmap through MediaFileUtil; no state is kept between calls.
 */
package com.garronor.privatedoctor.activities.common.image;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.media.MediaMetadataRetriever;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Pair;
import android.widget.Toast;

import com.facebook.common.references.CloseableReference;
import com.facebook.datasource.DataSource;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.imagepipeline.datasource.BaseBitmapDataSubscriber;
import com.facebook.imagepipeline.image.CloseableImage;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;
import com.garronor.doctor.provider.model.DataShare;
import com.garronor.doctor.provider.model.SharePlatform;
import com.garronor.privatedoctor.R;
import com.garronor.privatedoctor.activities.common.share.ShareActivity;
import com.garronor.privatedoctor.activities.common.share.ShareInfo;
import com.garronor.privatedoctor.core.base.XRSubscriber;
import com.garronor.privatedoctor.entities.PictureInfo;
import com.garronor.privatedoctor.global.XRGlobalInstance;
import com.garronor.privatedoctor.network.toolbox.TencentRequestTransformer;
import com.garronor.privatedoctor.util.ResourceUtil;
import com.landelin.hippo.utils.ValueUtils;
import com.landelin.hippo.utils.XRUtils;
import com.landelin.hippo.utils.io.file.MediaFileUtil;
import com.landelin.hippo.utils.log.Logger;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

/**
 * 说明：图片工具类
 */
public class ImageUtils {

    /**
     * Map key of the list that gathers every picture across folders; it is inserted first, so it
     * leads the map's iteration order.
     */
    public static final String ALL_PICTURES = "所有图片";

    private static final String TAG = "ImageUtils";

    /**
     * Bound one by one to the three placeholders of SELECTION, so a row is kept when its MIME type
     * equals any of them.
     */
    private static final String[] SELECTION_ARGS = {"image/jpeg", "image/png", "video/mp4"};

    private static final String SELECTION = String.format("%s=? or %s=? or %s=?",
            MediaStore.Images.ImageColumns.MIME_TYPE, MediaStore.Images.ImageColumns.MIME_TYPE, MediaStore.Images.ImageColumns.MIME_TYPE);

    public static HashMap<String, List<PictureInfo>> obtainImages(Context context) {
        // Images only; the video key is still present in the result, holding an empty list.
        return obtainImages(context, false);
    }

    /**
     * 说明：获取所有图片的信息
     *
     * @param context 应用上下文
     * @return 所有图片的信息
     */
    public static HashMap<String, List<PictureInfo>> obtainImages(Context context, boolean videoSupport) {

        // The WIDTH and HEIGHT columns read below exist only from API 16, so older devices go
        // through obtainImages14, which gives no video list and no dates.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
            return obtainImages14(context);
        }

        // A LinkedHashMap keeps insertion order: the all-pictures key, then the video key, then
        // each folder in the order its first image appears in the newest-modified-first cursor.
        LinkedHashMap<String, List<PictureInfo>> folders = new LinkedHashMap<String, List<PictureInfo>>();

        ContentResolver contentResolver = context.getContentResolver();
        Cursor cursor = null;

        try {
            cursor = contentResolver.query(
                    MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                    new String[]{
                            MediaStore.Images.ImageColumns.DATA,
                            MediaStore.Images.ImageColumns.SIZE,
                            MediaStore.Images.ImageColumns.WIDTH,
                            MediaStore.Images.ImageColumns.HEIGHT,
                            MediaStore.Images.ImageColumns.MIME_TYPE,
                            MediaStore.Images.ImageColumns.DATE_ADDED},
                    SELECTION,
                    SELECTION_ARGS,
                    MediaStore.Images.ImageColumns.DATE_MODIFIED.concat(" desc"));

            List<PictureInfo> videoInfos = new ArrayList<PictureInfo>();

            List<PictureInfo> allPictures = new ArrayList<PictureInfo>();
            folders.put(ALL_PICTURES, allPictures);
            folders.put("视频", videoInfos);

            // With no cursor the map still holds both fixed keys with empty lists.
            if (cursor == null) {
                return folders;
            }

            while (cursor.moveToNext()) {
                long size = cursor.getLong(cursor.getColumnIndex(MediaStore.Images.ImageColumns.SIZE));
                String path = cursor.getString(cursor.getColumnIndex(MediaStore.Images.ImageColumns.DATA));

                // Rows with size 0, an empty path, or a path whose file no longer exists are
                // skipped, so they appear in no list.
                if (size != 0 && !TextUtils.isEmpty(path)) {
                    File file = new File(path);

                    // add error judge for path
                    if (file.exists()) {

                        int width = cursor.getInt(cursor.getColumnIndex(MediaStore.Images.ImageColumns.WIDTH));
                        int height = cursor.getInt(cursor.getColumnIndex(MediaStore.Images.ImageColumns.HEIGHT));
                        long date = cursor.getLong(cursor.getColumnIndex(MediaStore.Images.ImageColumns.DATE_ADDED));

                        PictureInfo info = new PictureInfo(file);
                        info.setWidth(width);
                        info.setHeight(height);
                        info.setDateSeconds(date);

                        // Folders are keyed by the parent directory's name alone, so
                        // /sdcard/A/Camera and /sdcard/B/Camera end up in one list.
                        String parent = file.getParentFile().getName();

                        List<PictureInfo> list = folders.get(parent);
                        if (list == null) {
                            list = new ArrayList<PictureInfo>();
                            folders.put(parent, list);
                        }//end if

                        // The same PictureInfo object is shared by its folder list and the
                        // all-pictures list.
                        list.add(info);
                        allPictures.add(info);
                    }//end if
                }//end if
            }//end while

            if (videoSupport) {
                // The image cursor is closed before the variable is reused, because the finally
                // block closes only the cursor the variable holds at the end.
                cursor.close();
                cursor = contentResolver.query(
                        MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
                        new String[]{
                                MediaStore.Video.Media._ID,
                                MediaStore.Video.Media.DATA,
                                MediaStore.Video.Media.DISPLAY_NAME,
                                MediaStore.Video.Media.DURATION,
                                MediaStore.Video.Media.DATE_ADDED},
                        null,
                        null,
                        MediaStore.Video.Media.DATE_MODIFIED.concat(" desc"));

                // Returning here skips the date sort below, so the image list stays in the
                // cursor's order.
                if (cursor == null) {
                    return folders;
                }//end if

                // If the retriever cannot be created, videos are still listed but their width and
                // height are left unset.
                MediaMetadataRetriever metadataRetriever;
                try {
                    metadataRetriever = new MediaMetadataRetriever();
                } catch (Exception throwable) {
                    throwable.printStackTrace();
                    metadataRetriever = null;
                }//end catch

                while (cursor.moveToNext()) {

                    String displayName = cursor.getString(cursor.getColumnIndex(MediaStore
                            .Video.Media.DATA));

                    File file = new File(displayName);

                    PictureInfo info = new PictureInfo(file);
                    if (null != metadataRetriever) {
                        try {
                            // When a key is missing, extractMetadata returns null and
                            // Integer.valueOf throws. The RuntimeException catch absorbs this,
                            // leaving the size unset for that video only.
                            metadataRetriever.setDataSource(displayName);
                            // 宽取自 VIDEO_HEIGHT，高取自 VIDEO_WIDTH
                            String s_width = metadataRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT);
                            String s_height = metadataRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH);

                            int width = Integer.valueOf(s_width);
                            int height = Integer.valueOf(s_height);

                            info.setWidth(width);
                            info.setHeight(height);
                        } catch (RuntimeException e) {
                            e.printStackTrace();
                        }//end try

                    }//end if

                    // Videos are not checked for size or file existence, and they go into no
                    // folder list.
                    info.setVideo(true);
                    info.setDuration(cursor.getLong(cursor.getColumnIndex(MediaStore.Video.Media.DURATION)));
                    info.setDateSeconds(cursor.getLong(cursor.getColumnIndex(MediaStore.Video.Media.DATE_ADDED)));

                    // Each video goes to the front of the all-pictures list; the sort below then
                    // sets its real position.
                    allPictures.add(0, info);

                    videoInfos.add(info);
                }//end while

                if (null != metadataRetriever) {
                    try {
                        metadataRetriever.release();
                    } catch (IOException ignored) {
                    }
                }//end if
            }//end if

            if (!allPictures.isEmpty()) {
                // Orders all pictures and videos by DATE_ADDED seconds, newest first, so dates
                // 100, 300, 200 become 300, 200, 100. Collections.sort is stable, so equal dates
                // keep their earlier relative order; folder lists are not re-sorted.
                Collections.sort(allPictures, new Comparator<PictureInfo>() {
                    @Override
                    public int compare(PictureInfo lhs, PictureInfo rhs) {
                        if (rhs.getDateSeconds() == lhs.getDateSeconds()) {
                            return 0;
                        }//end if

                        return rhs.getDateSeconds() > lhs.getDateSeconds() ? 1 : -1;
                    }
                });
            }//end if
        } finally {
            // Closes whichever cursor is still open on every exit path, including the early
            // returns.
            if (cursor != null) {
                cursor.close();
            }
        }

        return folders;
    }

    /**
     * API 16 以下使用，宽高通过解码图片边界获取
     * @param context
     * @return
     */
    private static HashMap<String, List<PictureInfo>> obtainImages14(Context context) {

        // Uses the same folder grouping as obtainImages, but only the all-pictures key is fixed
        // and no dates are read, so the order is the cursor's DATE_MODIFIED order.
        LinkedHashMap<String, List<PictureInfo>> kitKat = new LinkedHashMap<String, List<PictureInfo>>();

        ContentResolver contentResolver = context.getContentResolver();

        BitmapFactory.Options options = new BitmapFactory.Options();
        // inJustDecodeBounds makes decodeFile fill outWidth and outHeight without allocating
        // pixels. The same options object is reused, so each decode overwrites the previous size,
        // and a failed decode sets both to -1.
        options.inJustDecodeBounds = true;

        Cursor cursor = null;

        try {
            cursor = contentResolver.query(
                    MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                    new String[]{MediaStore.Images.ImageColumns.DATA, MediaStore.Images.ImageColumns.SIZE},
                    SELECTION,
                    SELECTION_ARGS,
                    MediaStore.Images.ImageColumns.DATE_MODIFIED.concat(" desc"));

            List<PictureInfo> allPictures = new ArrayList<PictureInfo>();
            kitKat.put(ALL_PICTURES, allPictures);

            if (cursor == null) {
                return kitKat;
            }

            while (cursor.moveToNext()) {
                long size = cursor.getLong(cursor.getColumnIndex(MediaStore.Images.ImageColumns.SIZE));
                String path = cursor.getString(cursor.getColumnIndex(MediaStore.Images.ImageColumns.DATA));

                if (size != 0 && !TextUtils.isEmpty(path)) {
                    File file = new File(path);

                    // add error judge for path
                    if (file.exists()) {

                        BitmapFactory.decodeFile(path, options);

                        PictureInfo info = new PictureInfo(file);
                        info.setWidth(options.outWidth);
                        info.setHeight(options.outHeight);

                        String parent = file.getParentFile().getName();

                        List<PictureInfo> list = kitKat.get(parent);
                        if (list == null) {
                            list = new ArrayList<PictureInfo>();
                            kitKat.put(parent, list);
                        }//end if

                        list.add(info);
                        allPictures.add(info);
                    }//end if
                }//end if
            }//end while
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        // TODO: should sort all pictures, by create or modify time

        return kitKat;
    }

    /**
     * 分享指定一个url图片
     *
     * @param context
     * @param url
     */
    public static void onShare(final Context context, String url) {

        // The request asks for an image sized to the device screen.
        final ImageRequest request = getImageRequest(context, url);

        // A new temp file is obtained before the fetch so the callback can write to it.
        final File file = XRUtils.getTempFile(context);
        try {
            Fresco.getImagePipeline()
                    .fetchDecodedImage(request, context)
                    .subscribe(new BaseBitmapDataSubscriber() {
                        // The bitmap is written to the file inside this callback, because the
                        // bitmap BaseBitmapDataSubscriber hands over is valid only until
                        // onNewResultImpl returns.
                        @Override
                        protected void onNewResultImpl(final Bitmap bitmap) {
                            // 将图片保存到可以分享到的存储区
                            File savedFile = saveBitmapToFile(bitmap, file);

                            // The share screen opens only if the file was written; a failed fetch
                            // or save ends silently.
                            if (savedFile != null && savedFile.exists()) {

                                ShareInfo shareInfo = new ShareInfo();
                                shareInfo.setType(DataShare.Type.IMAGE);
                                shareInfo.setImagePath(savedFile.getAbsolutePath());
                                shareInfo.setImageUrl(url);

                                // Carries both the saved file path and the original URL, offered
                                // to the fixed list of share platforms that follows.
                                ShareActivity.ShareInformation information = new ShareActivity.ShareInformation(shareInfo, new SharePlatform[]{
                                        SharePlatform.WECHAT, SharePlatform.WECHAT_TIMELINE, SharePlatform.WEIBO, SharePlatform.QQ_FRIEND,
                                        SharePlatform.PATIENT, SharePlatform.FRIEND, SharePlatform.HOME_PAGE, SharePlatform.DEPT_PAGE});
                                // This runs on the Fresco executor thread, not the main thread.
                                ShareActivity.share(context, information);
                            }
                        }

                        @Override
                        protected void onFailureImpl(DataSource<CloseableReference<CloseableImage>> dataSource) {
                        }
                    }, XRGlobalInstance.FRESCO_EXECUTOR);
        } catch (Exception e) {
            // Only exceptions thrown while starting the fetch land here; failures during loading
            // go to onFailureImpl.
            Logger.w(TAG, e);

        }
    }

    /**
     * 保存指定url的图片到本地相册
     * @param context
     * @param url
     */
    public static void onSaveToLocal(final Context context, String url) {

        final ImageRequest request = getImageRequest(context, url);

        // The target file is chosen before the fetch; after a successful save, scanFile makes it
        // visible to the media store.
        final File photoFile = XRUtils.getPhotoFile(context);

        try {
            Fresco.getImagePipeline()
                    .fetchDecodedImage(request, context)
                    .subscribe(new BaseBitmapDataSubscriber() {

                        @Override
                        protected void onNewResultImpl(Bitmap bitmap) {
                            // saveBitmapToFile runs right here on the Fresco executor while the
                            // bitmap is still valid, since just() evaluates its argument at once;
                            // only the toast and the scan move to the main thread.
                            Observable.just(saveBitmapToFile(bitmap, photoFile))
                                    .observeOn(AndroidSchedulers.mainThread())
                                    .subscribe(new Action1<File>() {
                                        @Override
                                        public void call(File file) {

                                            // A null file means the bitmap or target was missing
                                            // or opening the file failed.
                                            if (file != null) {
                                                Toast.makeText(context, R.string.save_success, Toast.LENGTH_SHORT).show();
                                                MediaScannerConnection.scanFile(context, new String[]{file.getAbsolutePath()}, null, null);
                                            } else {
                                                Toast.makeText(context, R.string.save_fail, Toast.LENGTH_SHORT).show();
                                            }
                                        }
                                    });
                        }

                        @Override
                        protected void onFailureImpl(DataSource<CloseableReference<CloseableImage>> dataSource) {
                            // A single item is emitted so that onNext shows the failure toast on
                            // the main thread.
                            Observable.<Object>just(dataSource)
                                    .observeOn(AndroidSchedulers.mainThread())
                                    .subscribe(new XRSubscriber<Object>() {
                                        @Override
                                        public void onNext(Object o) {

                                            Toast.makeText(context, R.string.save_fail, Toast.LENGTH_SHORT).show();
                                        }
                                    });
                        }
                    }, XRGlobalInstance.FRESCO_EXECUTOR);
        } catch (Exception e) {
            Logger.w(TAG, e);
        }
    }

    /**
     * 说明：获取对应图片的请求
     *
     * @param url 需要获取的图片的url
     * @return 传入图片的请求
     */
    public static ImageRequest getImageRequest(Context context, String url) {
        // The device's width and height, together with the fixed argument 2, are passed to
        // TencentRequestTransformer.createUri to build the request URI from url.
        Pair<Integer, Integer> pair = ValueUtils.deviceSize(context);

        int width = pair.first;
        int height = pair.second;

        Uri resultUrl = TencentRequestTransformer.createUri(url,
                2, width, height);

        // Progressive rendering lets a progressive JPEG show partial scans while it loads.
        return ImageRequestBuilder.newBuilderWithSource(resultUrl)
                .setProgressiveRenderingEnabled(true)
                .build();
    }

    /**
     * 将bitmap保存到本地
     *
     * @param bitmap bitmap
     * @param file   需要保存的文件
     * @return file
     */
    public static File saveBitmapToFile(Bitmap bitmap, File file) {
        // Returns null for a null bitmap, a null file, or when opening the file fails; otherwise
        // it returns the same file it was given.
        if (bitmap == null) {
            return null;
        }

        // 文件为空时直接返回 null
        if (file != null) {
            FileOutputStream fileoutputstream = null;
            BufferedOutputStream bufferedoutputstream = null;
            try {
                fileoutputstream = new FileOutputStream(file);
                bufferedoutputstream = new BufferedOutputStream(fileoutputstream);

                // Always writes JPEG at quality 100 whatever the source format, so transparency is
                // not kept.
                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, bufferedoutputstream);
            } catch (IOException e) {
                Logger.w(TAG, e);
                return null;
            } finally {
                // The buffered stream is closed first so its pending bytes reach the file stream
                // before that one closes. A close error is only logged, and the file is still
                // returned.
                if (bufferedoutputstream != null) {
                    try {
                        bufferedoutputstream.close();
                    } catch (IOException e) {
                        Logger.w(TAG, e);
                    }
                }

                if (fileoutputstream != null) {
                    try {
                        fileoutputstream.close();
                    } catch (IOException e) {
                        Logger.w(TAG, e);
                    }
                }
            }

            return file;
        } else {
            return null;
        }
    }

    /**
     * 将图片获取圆角
     *
     * @param bitmap
     * @param pixels
     * @return Bitmap
     */
    public static Bitmap getRoundCornerImage(Bitmap bitmap, int pixels, int half) {
        // Draws a rounded rectangle of radius pixels as a mask, then draws the bitmap with SRC_IN
        // so only the part inside the mask stays, giving an ARGB_8888 copy with transparent
        // corners.
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        Bitmap output = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(output);

        final Paint paint = new Paint();
        final Rect rect = new Rect(0, 0, width, height);
        final RectF rectF = new RectF(rect);

        paint.setAntiAlias(true);
        canvas.drawRoundRect(rectF, pixels, pixels, paint);

        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        canvas.drawBitmap(bitmap, null, rect, paint);

        Bitmap halfBitmap = null;

        // A half value crops pixels off the opposite edge, so only that side keeps its rounded
        // corners. For example, a 100x80 image with pixels 10 and LEFT keeps x 0 to 89, a 90x80
        // bitmap whose left corners are round. pixels must stay below the cropped dimension or
        // createBitmap throws; ALL and any unknown value return the whole rounded image.
        switch (half) {
            case HalfType.ALL:
                halfBitmap = output;
                break;
            case HalfType.LEFT:
                halfBitmap = Bitmap.createBitmap(output, 0, 0, width - pixels, height);
                break;
            case HalfType.RIGHT:
                halfBitmap = Bitmap.createBitmap(output, pixels, 0, width - pixels, height);
                break;
            case HalfType.TOP:
                halfBitmap = Bitmap.createBitmap(output, 0, 0, width, height - pixels);
                break;
            case HalfType.BOTTOM:
                halfBitmap = Bitmap.createBitmap(output, 0, pixels, width, height - pixels);
                break;
            default:
                halfBitmap = output;
                break;
        }

        return halfBitmap;
    }

    /**
     * 将一个bitmap对象存到本地
     * @param filename
     * @param bitmap
     * @return
     */
    public static boolean saveBitmap(String filename, Bitmap bitmap) {

        // An empty path means the bitmap was not saved, so false is returned; otherwise the file
        // is scanned into the media store so that galleries list it.
        String path = MediaFileUtil.getOutputMediaFile(filename, bitmap);
        if(ValueUtils.isEmpty(path)) {
            return false;
        }

        MediaScannerConnection.scanFile(ResourceUtil.getContext(), new String[]{path}, null, null);
        return true;
    }

    /**
     * 我们所需要的四个方向图
     */
    public interface HalfType {
        /**
         * Values for the half argument of getRoundCornerImage; each names the side whose rounded
         * corners are kept.
         */
        int LEFT = 0;
        int RIGHT = 1;
        int TOP = 2;
        int BOTTOM = 3;
        int ALL = 4;
    }

}
