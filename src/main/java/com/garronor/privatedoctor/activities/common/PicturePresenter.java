/*
 * Saves a previewed picture to local storage and reports the result. saveImage picks the target
 * file first and asks Fresco's pipeline for the decoded bitmap, and the bitmap is written inside
 * the pipeline callback on FRESCO_EXECUTOR. report then moves the File, or null after a fetch
 * failure, onto the main thread before PreviewSaveCallback sees it, so the callback can update
 * views directly.
 */
package com.garronor.privatedoctor.activities.common;

import android.content.Context;
import android.graphics.Bitmap;

import com.facebook.common.references.CloseableReference;
import com.facebook.datasource.DataSource;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.imagepipeline.datasource.BaseBitmapDataSubscriber;
import com.facebook.imagepipeline.image.CloseableImage;
import com.facebook.imagepipeline.request.ImageRequest;
import com.garronor.privatedoctor.activities.common.image.ImageUtils;
import com.garronor.privatedoctor.core.base.Presenter;
import com.garronor.privatedoctor.global.XRGlobalInstance;
import com.landelin.hippo.utils.XRUtils;

import java.io.File;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

/**
 * Saves the picture of a preview page to the photo folder.
 */
public class PicturePresenter extends Presenter {

    private final Context mContext;
    private final PreviewSaveCallback mCallback;

    public PicturePresenter(Context context, PreviewSaveCallback callback) {
        mContext = context;
        mCallback = callback;
    }

    /** Fetches the picture of the request, writes it and tells the callback on the main thread. */
    public void saveImage(ImageRequest request) {
        final File photoFile = XRUtils.getPhotoFile(mContext);
        Fresco.getImagePipeline().fetchDecodedImage(request, mContext).subscribe(new BaseBitmapDataSubscriber() {
            @Override
            protected void onNewResultImpl(Bitmap bitmap) {
                // The bitmap is written here, within the subscriber callback, rather than handed
                // to another thread.
                report(ImageUtils.saveBitmapToFile(bitmap, photoFile));
            }

            @Override
            protected void onFailureImpl(DataSource<CloseableReference<CloseableImage>> dataSource) {
                report(null);
            }
        }, XRGlobalInstance.FRESCO_EXECUTOR);
    }

    /**
     * Wraps the file in a one-item Observable observed on the main thread and registers the
     * subscription through the presenter's subscribe. A null file still reaches the callback, and
     * there it signals failure.
     */
    private void report(File file) {
        subscribe(Observable.just(file).observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<File>() {
            @Override
            public void call(File saved) {
                mCallback.onSaveResult(saved);
            }
        }));
    }
}
