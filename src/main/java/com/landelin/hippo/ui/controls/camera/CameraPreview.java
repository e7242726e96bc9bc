/*
 * Shows a live preview from a legacy Camera inside a SurfaceView and picks preview and picture
 * sizes that fit the view. The constructor caches the camera's supported sizes and current picture
 * size. onMeasure picks the preview size closest in shape to the view, then the largest suitable
 * picture size. The surface callbacks start the preview and later apply both sizes and restart it.
 * onMeasure must therefore have run before surfaceChanged, which reads mPreviewSize and
 * mPictureSize.
 */
package com.landelin.hippo.ui.controls.camera;

import android.content.Context;
import android.content.res.Configuration;
import android.hardware.Camera;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import java.io.IOException;
import java.util.List;

/**
 * Camera preview surface view
 */

public class CameraPreview extends SurfaceView implements SurfaceHolder.Callback {

    public static final String TAG = "CameraPreview";
    /**
     * Largest allowed gap between width/height ratios when sizes are compared, used for both
     * preview and picture selection.
     */
    public static final double TOLERANCE_MAX = 0.1;
    private Camera mCamera;

    private SurfaceHolder mHolder;
    private List<Camera.Size> mSupportedPreviewSizes;
    private List<Camera.Size> mSupportedPictureSizes;
    private Camera.Size mPreviewSize;
    private Camera.Size mPictureSize;

    public CameraPreview(Context context, Camera camera) {
        super(context);
        initial(camera);
    }

    private void initial(Camera camera) {
        mCamera = camera;
        // With a null camera the size lists stay null, so onMeasure picks nothing and
        // surfaceCreated returns early.
        if (mCamera != null) {
            Camera.Parameters parameters = mCamera.getParameters();
            mSupportedPreviewSizes = parameters.getSupportedPreviewSizes();
            mSupportedPictureSizes = parameters.getSupportedPictureSizes();
            // The camera's current picture size acts as the fallback when getBestPictureSize finds
            // nothing.
            mPictureSize = parameters.getPictureSize();
        }

        mHolder = getHolder();
        mHolder.addCallback(this);
        mHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        if (mCamera == null) {
            return;
        }
        try {
            // Camera sensors deliver landscape frames, so the preview is rotated 90 degrees to
            // look upright in portrait.
            if (getResources().getConfiguration().orientation != Configuration.ORIENTATION_LANDSCAPE) {
                mCamera.setDisplayOrientation(90);
            }

            mCamera.setPreviewDisplay(holder);
            mCamera.startPreview();
        } catch (IOException e) {
            Log.d(TAG, "Error setting camera preview: " + e.getMessage());
        }
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {

    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        if (mHolder.getSurface() == null) {
            return;
        }

        try {
            // Preview parameters can be changed only while the preview is stopped; an exception
            // here, such as when no preview is running yet, is ignored.
            mCamera.stopPreview();
        } catch (Exception e) {
            // ignore;
        }

        try {
            mCamera.setPreviewDisplay(mHolder);

            Camera.Parameters parameters = mCamera.getParameters();
            Log.d(TAG, String.format("Best preview size: width:%d, height:%d",
                    mPreviewSize.width, mPreviewSize.height));

            Log.d(TAG, String.format("Best picture size: width:%d, height:%d",
                    mPictureSize.width, mPictureSize.height));

            // 重要：设置预览大小和拍出来的照片大小
            parameters.setPreviewSize(mPreviewSize.width, mPreviewSize.height);
            // The sizes come from the lists the camera reported, so setParameters should accept
            // them.
            parameters.setPictureSize(mPictureSize.width, mPictureSize.height);
            mCamera.setParameters(parameters);
            mCamera.startPreview();
            // A null callback starts a single focus pass without reporting the outcome.
            mCamera.autoFocus(null);
        } catch (Exception e) {
            Log.e(TAG, "Error starting camera preview: " + e.getMessage(), e);
        }
    }

    /**
     * Picks the size whose aspect ratio is within 0.1 of the view's long/short side ratio and whose
     * height is closest to the view's short side; if none match the ratio, the closest height wins.
     * E.g. for 1080x1920 the expected ratio is 1.777.
     */
    private Camera.Size getOptimalPreviewSize(List<Camera.Size> sizes, int w, int h) {
        final double RATIO_TOLERANCE = TOLERANCE_MAX;
        final double expectRatio = (double) Math.max(w, h) / (double) Math.min(w, h);
        final int targetHeight = Math.min(w, h);

        // The check sits after the ratio setup, which uses only w and h, so a null list returns
        // before either loop runs.
        if (sizes == null) return null;

        Camera.Size optimalSize = null;

        double minDiff = Double.MAX_VALUE;
        for (Camera.Size size : sizes) {
            // Camera sizes are landscape (width >= height), so they are compared with the view's
            // long/short ratio; for a 1080x1920 view, 1920x1080 (height diff 0) beats 1280x720
            // (diff 360), and both pass the 0.1 ratio check.
            double ratio = (double) size.width / (double) size.height;
            if (Math.abs(ratio - expectRatio) > RATIO_TOLERANCE) {
                continue;
            }

            if (Math.abs(size.height - targetHeight) < minDiff) {
                optimalSize = size;
                minDiff = Math.abs(size.height - targetHeight);
            }
        }

        // Second pass when no size matches the ratio: shape is ignored and only closeness in
        // height counts.
        if (optimalSize == null) {
            minDiff = Double.MAX_VALUE;
            for (Camera.Size size : sizes) {
                if (Math.abs(size.height - targetHeight) < minDiff) {
                    optimalSize = size;
                    minDiff = Math.abs(size.height - targetHeight);
                }
            }
        }
        return optimalSize;
    }

    /**
     * 获取最合适的图片尺寸
     */
    private Camera.Size getBestPictureSize(List<Camera.Size> sizes, Camera.Size previewSize) {
        // Keeps the largest-area size among those with the preview's ratio and a width of at most
        // twice the preview width; e.g. for a 1920x1080 preview, 4000x3000 fails the ratio (1.333
        // vs 1.777) and 4160x2340 exceeds the 3840 width cap, leaving 3840x2160.
        if (sizes == null) {
            return null;
        }
        Camera.Size bestSize = null;
        // previewSize must be non-null here, since its width and height are read directly.
        double expectRatio = (double) previewSize.width / (double) previewSize.height;
        // first:try to get same ratio (tolerance level) picture size
        for (Camera.Size size : sizes) {
            double ratio = (double) size.width / (double) size.height;
            if (Math.abs(ratio - expectRatio) > TOLERANCE_MAX) {
                continue;
            }
            // 图片宽度不超过预览宽度的两倍
            if (size.width > previewSize.width * 2) continue;
            bestSize = getBetterSize(bestSize, size);
        }

        // second:if bestSize is null,then get better size from all of them
        if (bestSize == null) {
            Log.d(TAG, "No ratio matched");
            for (Camera.Size size : sizes) {
                if (size.width > previewSize.width * 2) continue;
                bestSize = getBetterSize(bestSize, size);
            }
        }
        return bestSize;
    }

    /**
     * 计算最合适的尺寸
     */
    private Camera.Size getBetterSize(Camera.Size size1, Camera.Size size2) {
        if (size1 == null) {
            return size2;
        }
        // With equal areas the earlier size is kept, so list order breaks ties.
        return size2.width * size2.height > size1.width * size1.height ?
                size2 : size1;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The view takes whatever size the parent allows, and the camera sizes are then fitted to
        // that size rather than the other way round.
        final int width = resolveSize(getSuggestedMinimumWidth(), widthMeasureSpec);
        final int height = resolveSize(getSuggestedMinimumHeight(), heightMeasureSpec);
        setMeasuredDimension(width, height);

        // 计算最合适的预览大小
        if (mSupportedPreviewSizes != null) {
            // Recomputed on every measure pass, so a new view size gives new choices, which
            // surfaceChanged applies.
            mPreviewSize = getOptimalPreviewSize(mSupportedPreviewSizes, width, height);
            Log.d(TAG, String.format("Best preview size is: %d, %d",
                    mPreviewSize.width, mPreviewSize.height));
        }

        // 计算最合适的图片尺寸
        if (mSupportedPictureSizes != null) {
            Camera.Size bestPictureSize = getBestPictureSize(mSupportedPictureSizes, mPreviewSize);
            if (bestPictureSize != null) {
                // If nothing fits, the previous picture size is kept, starting with the camera's
                // own size from initial.
                mPictureSize = bestPictureSize;
            }
            Log.d(TAG, String.format("Best picture size is: %d, %d",
                    mPictureSize.width, mPictureSize.height));
        }
    }

    /**
     * Only detaches this view from the holder's callbacks; the camera itself is not stopped or
     * released here.
     */
    public void release() {
        mHolder.removeCallback(this);
    }
}
