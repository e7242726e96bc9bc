/*
 * Shows one previewable item either as a local original file in a large-image view or as a
 * downloaded, resized picture in a zoomable drawee view, with a play button for video sources.
 * onCreate reads the item and screen size, onViewCreated binds views and sets mIsReady, and only
 * then does refresh choose a view; setPreviewable may swap the item at any time. Taps, long-press
 * deletes and the "no original" notice go to the host activity as Message objects through its
 * Handler.Callback, so the host must implement it. Share and save go through PreviewPresenter,
 * which reads getOriginalFile and getImageRequest() and answers through onTempFile, onSaveSuccess
 * and onSaveFailure.
 */
package com.garronor.privatedoctor.activities.common.preview;

import android.content.DialogInterface;
import android.graphics.drawable.Animatable;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.support.v7.app.AlertDialog;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.backends.pipeline.PipelineDraweeControllerBuilder;
import com.facebook.drawee.controller.BaseControllerListener;
import com.facebook.drawee.drawable.ProgressBarDrawable;
import com.facebook.drawee.drawable.ScalingUtils;
import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.imagepipeline.common.ResizeOptions;
import com.facebook.imagepipeline.image.ImageInfo;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;
import com.garronor.doctor.provider.model.DataShare;
import com.garronor.doctor.provider.model.SharePlatform;
import com.garronor.doctor.provider.util.NetworkUtils;
import com.garronor.privatedoctor.R;
import com.garronor.privatedoctor.activities.common.share.ShareActivity;
import com.garronor.privatedoctor.activities.common.share.ShareInfo;
import com.garronor.privatedoctor.activities.video.VideoActivity;
import com.garronor.privatedoctor.helpful.preview.OnPhotoTapListener;
import com.garronor.privatedoctor.helpful.preview.OnViewTapListener;
import com.garronor.privatedoctor.helpful.preview.PhotoDraweeView;
import com.garronor.privatedoctor.helpful.preview.PreviewItem;
import com.garronor.privatedoctor.helpful.preview.Previewable;
import com.garronor.privatedoctor.main.base.BaseFragment;
import com.garronor.privatedoctor.network.toolbox.TencentRequestTransformer;
import com.landelin.hippo.utils.ValueUtils;
import com.landelin.hippo.utils.log.Logger;

import java.io.File;
import java.net.URLDecoder;

import me.kareluo.intensify.image.IntensifyImage;
import me.kareluo.intensify.image.IntensifyImageView;

public class IntensifyPicturePreviewFragment extends BaseFragment<PreviewPresenter> implements View.OnLongClickListener, PreviewViewer,
        OnPhotoTapListener, OnViewTapListener, IntensifyImage.OnLongPressListener, IntensifyImage.OnSingleTapListener {

    /**
     * Bundle key under which the caller stores the Parcelable Previewable read in onCreate.
     */
    private static final String ARGS_KEY = "arg";
    private static final String TAG = "IntensifyPicturePreviewFragment";
    private PhotoDraweeView mPhotoDraweeView;
    private IntensifyImageView mIntensifyImageView;
    private View mVideoView;
    private Previewable mPreviewable;
    /**
     * Size pair from ValueUtils.deviceSize, passed as the two size arguments of createUri in both
     * getImageRequest methods.
     */
    private Pair<Integer, Integer> mScreenSize;
    /**
     * Read only when the long-press menu is built, so a change applies from the next long press.
     */
    private boolean mShowDeleteButton;

    /**
     * Becomes true once the views are bound; until then refresh returns early, so setPreviewable
     * before onViewCreated only stores the item.
     */
    private volatile boolean mIsReady = false;
    /**
     * Ensures the "no original" message reaches the activity at most once per fragment, even if a
     * later refresh sets a new final image.
     */
    private boolean mIsChecked = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Arguments, when present, replace any item set earlier through setPreviewable; without
        // them the field keeps its value, possibly null.
        Bundle args = getArguments();
        if (args != null) {
            mPreviewable = args.getParcelable(ARGS_KEY);
        }
        mScreenSize = ValueUtils.deviceSize(getContext());
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_intensify_picture_preview, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        mPhotoDraweeView = (PhotoDraweeView) view.findViewById(R.id.photo_view);
        // Zoom limits of the drawee view.
        mPhotoDraweeView.setMaximumScale(6);
        mPhotoDraweeView.setMediumScale(3);
        GenericDraweeHierarchy hierarchy = mPhotoDraweeView.getHierarchy();
        hierarchy.setProgressBarImage(new ProgressBarDrawable());
        hierarchy.setActualImageScaleType(ScalingUtils.ScaleType.FIT_CENTER);
        // The hierarchy is changed in place and set back so the progress bar and FIT_CENTER
        // scaling apply.
        mPhotoDraweeView.setHierarchy(hierarchy);
        mPhotoDraweeView.setOnPhotoTapListener(this);
        // onClick reacts only to the play button, so a plain click on the photo view does nothing
        // there.
        mPhotoDraweeView.setOnClickListener(this);
        mPhotoDraweeView.setOnLongClickListener(this);
        mPhotoDraweeView.setOnViewTapListener(this);

        mIntensifyImageView = (IntensifyImageView) view.findViewById(R.id.iiv_image);
        mIntensifyImageView.setOnLongPressListener(this);
        mIntensifyImageView.setOnSingleTapListener(this);

        mVideoView = view.findViewById(R.id.iv_video);
        mVideoView.setOnClickListener(this);

        // The flag must be set before refresh, or refresh would return without showing the item
        // received in onCreate or setPreviewable.
        mIsReady = true;
        refresh();
    }

    private void initDefaultPicture() {
        if (null == mPreviewable) {
            return;
        }

        // Type 2 request from the source URL, with 800x800 resize options and no progressive
        // rendering.
        ImageRequest request = getImageRequest(mPreviewable.getSourceUrl(), 2);
        PipelineDraweeControllerBuilder controllerBuilder = Fresco.newDraweeControllerBuilder()
                .setImageRequest(request)
                .setAutoPlayAnimations(true)
                .setOldController(mPhotoDraweeView.getController());

        BaseControllerListener<ImageInfo> listener = new BaseControllerListener<ImageInfo>() {
            @Override
            public void onFinalImageSet(String id, ImageInfo imageInfo, Animatable animatable) {
                super.onFinalImageSet(id, imageInfo, animatable);
                if (imageInfo == null) {
                    return;
                }
                // Hands the decoded width and height to the zoom view so it can fit and scale the
                // picture.
                mPhotoDraweeView.update(imageInfo.getWidth(), imageInfo.getHeight());
                // Runs only after a real image is set, so the "no original" notice follows a
                // successful display.
                checkOriginalImage();
            }

            @Override
            public void onFailure(String id, Throwable throwable) {
               Logger.w2Sys(TAG, throwable);
            }
        };

        controllerBuilder.setControllerListener(listener);
        mPhotoDraweeView.setController(controllerBuilder.build());
    }

    private void checkOriginalImage() {
        if (mPreviewable != null && !mPreviewable.hasOriginal() && !mIsChecked) {
            // Sends what=2 with the source URL as obj when the item has no original.
            mIsChecked = true;
            ((Handler.Callback) getActivity()).handleMessage(Message.obtain(null, 2, mPreviewable.getSourceUrl()));
        }
    }

    @Override
    public ImageRequest getImageRequest(String url, int type) {
        // The URL is rewritten by createUri with the type and screen size; the 800x800 resize
        // options keep the decoded bitmap near that size.
        Uri uri = TencentRequestTransformer.createUri(url, type, mScreenSize.first, mScreenSize.second);
        ImageRequest request = ImageRequestBuilder.newBuilderWithSource(uri)
                .setProgressiveRenderingEnabled(false)
                .setResizeOptions(new ResizeOptions(800, 800))
                .build();
        return request;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_video:
                // Only opens the player when NetworkUtils.isVideo accepts the source URL.
                if (mPreviewable != null && NetworkUtils.isVideo(mPreviewable.getSourceUrl())) {
                    startActivity(VideoActivity.newIntent(getContext(), Uri.parse(mPreviewable.getSourceUrl())));
                }
                break;
        }
    }

    public void setPreviewable(Previewable previewable) {
        mPreviewable = previewable;
        refresh();
    }

    private void refresh() {
        if (null == mPreviewable || !mIsReady) {
            return;
        }

        // The choice of view depends on the original URL, while the drawee path loads
        // getSourceUrl. A null original URL hides the play button and leaves both views as they
        // were.
        String sourceUrl = ((PreviewItem)mPreviewable).getOriginalUrl();
        if (sourceUrl == null) {
            Logger.w2Sys(TAG, "OriginalUrl is null.");
            mVideoView.setVisibility(View.GONE);
            return;
        }

        // Video items, and URLs containing ".mp4" anywhere, always use the drawee view.
        if (mPreviewable.isVideo() || sourceUrl.contains(".mp4")) {
            showOriginal(false);
            initDefaultPicture();
        } else {
            try {
                if (sourceUrl.startsWith("file://")) {
                    File file = new File(URLDecoder.decode(sourceUrl.substring(7)));
                    if (file.exists()) {
                        showOriginal(true);
                        mIntensifyImageView.setImage(file);
                    } else {
                        showOriginal(false);
                        initDefaultPicture();
                    }
                } else {
                    // Other URLs use the item's original file only if it exists on disk; otherwise
                    // the drawee downloads the picture.
                    File file = getOriginalFile();
                    if (file != null) {
                        showOriginal(true);
                        mIntensifyImageView.setImage(file);
                    } else {
                        showOriginal(false);
                        initDefaultPicture();
                    }
                }
            } catch (Exception e) {
                // Any failure while decoding the path or loading the large image falls back to the
                // drawee view.
                Logger.w2Sys(TAG, e);
                showOriginal(false);
                initDefaultPicture();
            }
        }

        // The play button follows the original URL alone, whichever view was chosen.
        if (NetworkUtils.isVideo(sourceUrl)) {
            mVideoView.setVisibility(View.VISIBLE);
        } else {
            mVideoView.setVisibility(View.GONE);
        }
    }

    private void showOriginal(boolean status) {
        // Exactly one of the two image views is visible after each call.
        mIntensifyImageView.setVisibility(status ? View.VISIBLE : View.GONE);
        mPhotoDraweeView.setVisibility(status ? View.GONE : View.VISIBLE);
    }

    @Override
    protected PreviewPresenter newPresenter() {
        return new PreviewPresenter(this);
    }

    @Override
    public boolean onLongClick(View v) {
        // With no item the menu still shows; video items and ".mp4" source URLs return false and
        // get no menu.
        if (null != mPreviewable) {
            if (mPreviewable.isVideo()) {
                return false;
            }

            String url = mPreviewable.getSourceUrl();
            if (url != null && url.contains(".mp4")) {
                return false;
            }
        }

        // Array order must match the switch indexes below: 0 shares, 1 saves, 2 asks the activity
        // to delete.
        String[] items = new String[] {"分享", "保存到本地"};
        if (mShowDeleteButton) items = new String[] {"分享", "保存到本地", "删除"};

        new AlertDialog.Builder(getContext())
                .setItems(items, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        switch (which){
                            case 0:
                                onShare();
                                break;
                            case 1:
                                onSaveToLocal();
                                break;
                            case 2:
                                ((Handler.Callback)getActivity()).handleMessage(Message.obtain(null, 9));
                                break;
                        }
                    }
                })
                .show();

        return true;
    }

    private void onShare() {
        // Leads to onTempFile once the presenter has a file to share.
        getPresenter().saveTempFile();
    }

    private void onSaveToLocal() {
        // Leads to onSaveSuccess or onSaveFailure.
        getPresenter().savePicture();
    }

    @Override
    public void onPhotoTap(View view, float x, float y) {
        FragmentActivity activity = getActivity();
        // what=1 with no payload, the same message as the other tap handlers.
        if (activity != null) {
            ((Handler.Callback) activity).handleMessage(Message.obtain(null, 1));
        }
    }

    @Override
    public void onViewTap(View view, float x, float y) {
        ((Handler.Callback) getActivity()).handleMessage(Message.obtain(null, 1));
    }

    @Override
    public void onLongPress(boolean result) {
        // The large-image view's long press reuses the drawee menu; the view argument is not used
        // there.
        onLongClick(null);
    }

    @Override
    public void onSingleTap(boolean result) {
        Handler.Callback activity = (Handler.Callback) getActivity();
        if (activity != null) {
            activity.handleMessage(Message.obtain(null, 1));
        }
    }

    public void isShowDeleteButton(boolean isShowDeleteButton) {
        this.mShowDeleteButton = isShowDeleteButton;
    }

    @Override
    public void onSaveSuccess(File output) {
        showToastMessage(R.string.save_success);
        if (output != null) {
            // Scanning the saved file lets the media store index it.
            MediaScannerConnection.scanFile(getContext(), new String[]{output.getAbsolutePath()}, null, null);
        }
    }

    @Override
    public void onSaveFailure() {
        showToastMessage(R.string.save_fail);
    }

    @Override
    public void onTempFile(File temp) {
        // Builds an image share with the local path and, when an item exists, its original URL,
        // and offers a fixed list of eight share platforms.
        if (temp != null && temp.exists()) {
            ShareInfo shareInfo = new ShareInfo();
            shareInfo.setType(DataShare.Type.IMAGE);
            shareInfo.setImagePath(temp.getAbsolutePath());
            if (mPreviewable != null) {
                shareInfo.setImageUrl(((PreviewItem) mPreviewable).getOriginalUrl());
            }
            ShareActivity.ShareInformation information = new ShareActivity.ShareInformation(shareInfo, new SharePlatform[]{
                SharePlatform.WECHAT,
                SharePlatform.WECHAT_TIMELINE,
                SharePlatform.WEIBO,
                SharePlatform.QQ_FRIEND,
                SharePlatform.PATIENT,
                SharePlatform.FRIEND,
                SharePlatform.HOME_PAGE,
                SharePlatform.DEPT_PAGE
            });
            ShareActivity.share(getContext(), information);
        }
    }

    @Override
    public File getOriginalFile() {
        // Returns a file only if the item is a PreviewItem and its original file exists on disk;
        // refresh and the presenter both rely on that check.
        if (mPreviewable instanceof PreviewItem) {
            File file = ((PreviewItem) mPreviewable).getOriginalFile();
            if (file != null && file.exists()) {
                return file;
            }
        }
        return null;
    }

    @Override
    public ImageRequest getImageRequest() {
        // Same type 2 URI as the displayed picture, but progressive and with no resize options,
        // for the presenter to decode when saving or sharing; mPreviewable must be set.
        Uri uri = TencentRequestTransformer.createUri(mPreviewable.getSourceUrl(), 2, mScreenSize.first, mScreenSize.second);
        ImageRequest request = ImageRequestBuilder.newBuilderWithSource(uri)
                .setProgressiveRenderingEnabled(true)
                .build();
        return request;
    }
}
