/*
 * Saves or shares the picture shown by a PreviewViewer. Both entry points first ask the viewer for
 * an existing original file. If there is one, saving copies it and sharing hands it over as is.
 * Otherwise the viewer's getImageRequest() is fetched through Fresco as a decoded bitmap on
 * XRGlobalInstance.FRESCO_EXECUTOR and written to a photo file or a temp file. Save results are
 * reported through onSaveSuccess or onSaveFailure on the main thread, and share results through
 * onTempFile.
 */
package com.garronor.privatedoctor.activities.common.preview;

import android.graphics.Bitmap;

import com.facebook.common.references.CloseableReference;
import com.facebook.datasource.DataSource;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.imagepipeline.datasource.BaseBitmapDataSubscriber;
import com.facebook.imagepipeline.image.CloseableImage;
import com.facebook.imagepipeline.request.ImageRequest;
import com.garronor.privatedoctor.activities.common.image.ImageUtils;
import com.garronor.privatedoctor.core.base.Presenter;
import com.garronor.privatedoctor.core.base.XRSubscriber;
import com.garronor.privatedoctor.global.XRGlobalInstance;
import com.landelin.hippo.utils.XRUtils;
import com.landelin.hippo.utils.io.IOUtils;
import com.landelin.hippo.utils.log.Logger;

import java.io.File;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

class PreviewPresenter extends Presenter<PreviewViewer> {

    private static final String TAG = "PreviewPresenter";

    public PreviewPresenter(PreviewViewer viewer) {
        super(viewer);
    }

    public void savePicture() {
        // An existing original is copied byte for byte; without one the displayed picture is
        // decoded and re-encoded.
        File file = getViewer().getOriginalFile();
        if (null != file) {
            saveFile(file);
        } else {
            saveDecodedPicture();
        }
    }

    public void saveTempFile() {
        File file = getViewer().getOriginalFile();

        if (file != null && file.exists()) {
            // The original itself is shared, with no copy made.
            getViewer().onTempFile(file);
        } else {
            ImageRequest request = getViewer().getImageRequest();
            // The temp file is chosen before the fetch and captured by the subscriber.
            final File tempFile = XRUtils.getTempFile(getViewer().getContext());
            try {
                Fresco.getImagePipeline()
                        .fetchDecodedImage(request, getViewer().getContext())
                        .subscribe(new BaseBitmapDataSubscriber() {
                            @Override
                            protected void onNewResultImpl(Bitmap bitmap) {
                                // Fresco's bitmap is only valid inside this callback, so it is
                                // written at once on the executor thread; onTempFile is then
                                // called from that thread.
                                File out = ImageUtils.saveBitmapToFile(bitmap, tempFile);
                                if (out != null) {
                                    getViewer().onTempFile(out);
                                }
                            }

                            @Override
                            protected void onFailureImpl(DataSource<CloseableReference<CloseableImage>> dataSource) {

                            }
                        }, XRGlobalInstance.FRESCO_EXECUTOR);

            } catch (Exception e) {
                Logger.w(TAG, e);
            }
        }
    }

    /**
     * Copies on the io scheduler and reports on the main thread. A failed copy calls
     * onSaveFailure.
     */
    private void saveFile(File res) {
        Observable.just(res)
                .map(new Func1<File, File>() {
                    @Override
                    public File call(File source) {
                        // A null return tells onNext to report failure.
                        File dist = XRUtils.getPhotoFile(getViewer().getContext());
                        if (IOUtils.copyFile(source, dist)) {
                            return dist;
                        } else {
                            return null;
                        }
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new XRSubscriber<File>() {
                    @Override
                    public void onNext(File file) {
                        if (null != file) {
                            getViewer().onSaveSuccess(file);
                        } else {
                            getViewer().onSaveFailure();
                        }
                    }
                });
    }

    private void saveDecodedPicture() {
        ImageRequest request = getViewer().getImageRequest();
        // The destination is chosen before the fetch and captured by the subscriber.
        final File photoFile = XRUtils.getPhotoFile(getViewer().getContext());

        try {
            Fresco.getImagePipeline()
                    .fetchDecodedImage(request, getViewer().getContext())
                    .subscribe(new BaseBitmapDataSubscriber() {
                                   @Override
                                   protected void onNewResultImpl(Bitmap bitmap) {
                                       // The bitmap is written synchronously on the executor
                                       // thread while still valid; only the result is moved to the
                                       // main thread.
                                       Observable.just(ImageUtils.saveBitmapToFile(bitmap, photoFile))
                                               .observeOn(AndroidSchedulers.mainThread())
                                               .subscribe(new Action1<File>() {
                                                   @Override
                                                   public void call(File result) {
                                                       if (null != result) {
                                                           getViewer().onSaveSuccess(result);
                                                       } else {
                                                           getViewer().onSaveFailure();
                                                       }
                                                   }
                                               });
                                   }

                                   @Override
                                   protected void onFailureImpl(DataSource<CloseableReference<CloseableImage>> dataSource) {
                                       // emit one item so onNext reports the failure on the main thread
                                       Observable.<Object>just(null)
                                               .observeOn(AndroidSchedulers.mainThread())
                                               .subscribe(new XRSubscriber<Object>() {
                                                   @Override
                                                   public void onNext(Object o) {
                                                       getViewer().onSaveFailure();
                                                   }
                                               });
                                   }
                               }
                            , XRGlobalInstance.FRESCO_EXECUTOR);
        } catch (Exception e) {
            Logger.w(TAG, e);

        }
    }
}
