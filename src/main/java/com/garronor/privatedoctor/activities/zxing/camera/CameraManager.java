/*
 * Runs the camera for barcode scanning. There is a single shared instance, sized to the preview
 * view. The call order is init, then get, then openDriver with the surface, then startPreview.
 * Only while previewing do requestPreviewFrame and requestAutoFocus work. Both are one-shot: each
 * arms a handler, and its callback posts one message and then disarms it, so the caller must
 * request again for every frame and every focus cycle. buildLuminanceSource turns a delivered
 * frame into the cropped luminance data that the decoder reads. closeDriver stops the preview and
 * releases the camera.
 */
package com.garronor.privatedoctor.activities.zxing.camera;

import android.content.Context;
import android.graphics.Rect;
import android.hardware.Camera;
import android.os.Handler;
import android.view.SurfaceHolder;

import com.google.zxing.PlanarYUVLuminanceSource;

import java.io.IOException;
import java.util.List;

/**
 * 相机管理类：打开后置相机，在扫码界面的 Surface 上预览，并把预览帧和自动对焦事件交给 Handler
 */
public final class CameraManager {

    /** 两次自动对焦的间隔 */
    private static final long AUTO_FOCUS_INTERVAL_MS = 1500L;

    /** 预览帧过大时解码太慢 */
    private static final int MAX_PREVIEW_PIXELS = 1920 * 1080;

    /**
     * The shared instance. It is null until init is called.
     */
    private static CameraManager cameraManager;

    /** 预览控件的宽高 */
    private final int viewWidth;
    private final int viewHeight;
    /** 竖屏时预览需旋转 90 度 */
    private final boolean portrait;
    private Camera camera;
    private Camera.Size previewSize;
    private Rect framingRect;
    private boolean previewing;

    private Handler previewHandler;
    private int previewMessage;
    private Handler autoFocusHandler;
    private int autoFocusMessage;

    /**
     * Posts a message with the frame size in arg1 and arg2 and the raw bytes in obj. Clearing the
     * handler makes sure each request yields at most one message.
     */
    private final Camera.PreviewCallback previewCallback = new Camera.PreviewCallback() {
        @Override
        public void onPreviewFrame(byte[] data, Camera camera) {
            if (previewHandler != null) {
                previewHandler.obtainMessage(previewMessage, previewSize.width, previewSize.height, data).sendToTarget();
                previewHandler = null;
            }
        }
    };

    /**
     * The focus result is posted after a delay, so a handler that re-requests focus on every
     * message runs a focus cycle every 1.5 seconds.
     */
    private final Camera.AutoFocusCallback autoFocusCallback = new Camera.AutoFocusCallback() {
        @Override
        public void onAutoFocus(boolean success, Camera camera) {
            if (autoFocusHandler != null) {
                autoFocusHandler.sendMessageDelayed(autoFocusHandler.obtainMessage(autoFocusMessage, success),
                        AUTO_FOCUS_INTERVAL_MS);
                autoFocusHandler = null;
            }
        }
    };

    public static void init(Context context, int width, int height) {
        // A manager whose camera is still open is kept, and the new width and height are ignored
        // in that case.
        if (cameraManager == null || cameraManager.camera == null) {
            cameraManager = new CameraManager(width, height);
        }
    }

    public static CameraManager get() {
        return cameraManager;
    }

    private CameraManager(int width, int height) {
        this.viewWidth = width;
        this.viewHeight = height;
        // A square view counts as landscape.
        this.portrait = height > width;
    }

    public void openDriver(SurfaceHolder holder) throws IOException {
        if (camera == null) {
            // Camera.open() opens the first back-facing camera and returns null when there is
            // none.
            camera = Camera.open();
            if (camera == null) {
                throw new IOException("No camera");
            }
            camera.setPreviewDisplay(holder);
            Camera.Parameters parameters = camera.getParameters();
            previewSize = bestPreviewSize(parameters.getSupportedPreviewSizes());
            parameters.setPreviewSize(previewSize.width, previewSize.height);
            camera.setParameters(parameters);
            if (portrait) {
                // This rotates only what is displayed. The preview frames stay in sensor
                // orientation, so buildLuminanceSource rotates them itself.
                camera.setDisplayOrientation(90);
            }
        }
    }

    public void closeDriver() {
        if (camera != null) {
            // Stopping first clears the one-shot callback and both handlers before the camera is
            // released.
            stopPreview();
            camera.release();
            camera = null;
        }
    }

    public void startPreview() {
        // The previewing flag makes repeated starts and stops harmless.
        if (camera != null && !previewing) {
            camera.startPreview();
            previewing = true;
        }
    }

    public void stopPreview() {
        if (camera != null && previewing) {
            // Clearing the one-shot callback here means no frame can arrive after the preview has
            // stopped.
            camera.setOneShotPreviewCallback(null);
            camera.stopPreview();
            previewHandler = null;
            autoFocusHandler = null;
            previewing = false;
        }
    }

    /** 下一帧预览数据以 message(what, 宽, 高, byte[]) 发给 handler */
    public void requestPreviewFrame(Handler handler, int message) {
        // When there is no camera or no preview, the request is dropped without a message, which
        // ends the caller's decode loop.
        if (camera != null && previewing) {
            previewHandler = handler;
            previewMessage = message;
            camera.setOneShotPreviewCallback(previewCallback);
        }
    }

    public void requestAutoFocus(Handler handler, int message) {
        if (camera != null && previewing) {
            autoFocusHandler = handler;
            autoFocusMessage = message;
            try {
                // If autoFocus throws, no message is ever posted, so the focus loop ends here.
                camera.autoFocus(autoFocusCallback);
            } catch (RuntimeException e) {
                // 定焦相机
                autoFocusHandler = null;
            }
        }
    }

    public void openLight() {
        setFlashMode(Camera.Parameters.FLASH_MODE_TORCH);
    }

    public void closeLight() {
        setFlashMode(Camera.Parameters.FLASH_MODE_OFF);
    }

    private void setFlashMode(String mode) {
        if (camera == null) {
            return;
        }
        Camera.Parameters parameters = camera.getParameters();
        List<String> modes = parameters.getSupportedFlashModes();
        // When flash modes are null or do not include the mode, the call does nothing.
        if (modes != null && modes.contains(mode)) {
            parameters.setFlashMode(mode);
            camera.setParameters(parameters);
        }
    }

    /** 取景框，预览控件中居中的正方形 */
    public Rect getFramingRect() {
        // Computed once and then cached. It stays null while the view size is unknown. Example: a
        // 1080x1920 view gives size 675, left 202 and top 622, which is Rect(202, 622, 877, 1297).
        if (framingRect == null && viewWidth > 0 && viewHeight > 0) {
            int size = Math.min(viewWidth, viewHeight) * 5 / 8;
            int left = (viewWidth - size) / 2;
            int top = (viewHeight - size) / 2;
            framingRect = new Rect(left, top, left + size, top + size);
        }
        return framingRect;
    }

    /** 预览帧中取景框部分的亮度数据，竖屏时先转正 */
    public PlanarYUVLuminanceSource buildLuminanceSource(byte[] data, int width, int height) {
        Rect rect = getFramingRect();
        // A null source is treated as an undecoded frame by DecodeHandler.
        if (rect == null) {
            return null;
        }
        if (portrait) {
            // Rotates the luminance plane 90 degrees clockwise. Only the first width*height bytes
            // are kept. Example: in a 4x2 frame, pixel (x=0, y=0) lands at index 0*2+2-1-0 = 1,
            // which is row 0, column 1 of the 2-wide result.
            byte[] rotated = new byte[width * height];
            for (int y = 0; y < height; y++) {
                for (int x = 0; x < width; x++) {
                    rotated[x * height + height - 1 - y] = data[y * width + x];
                }
            }
            data = rotated;
            int tmp = width;
            width = height;
            height = tmp;
        }
        // Scales the framing rect from view pixels to frame pixels. Example: a 1920x1080 preview
        // frame becomes 1080x1920 after rotation, which matches a 1080x1920 view, so the rect
        // keeps its coordinates.
        int left = rect.left * width / viewWidth;
        int top = rect.top * height / viewHeight;
        int right = rect.right * width / viewWidth;
        int bottom = rect.bottom * height / viewHeight;
        return new PlanarYUVLuminanceSource(data, width, height, left, top, right - left, bottom - top, false);
    }

    /** 宽高比最接近预览控件的预览尺寸，同比例取最大（不超过 MAX_PREVIEW_PIXELS） */
    private Camera.Size bestPreviewSize(List<Camera.Size> sizes) {
        // In portrait the camera sizes are landscape-shaped, so they are compared with height
        // divided by width. Example: a 1080x1920 view gives a target of about 1.78.
        float target = portrait ? (float) viewHeight / viewWidth : (float) viewWidth / viewHeight;
        // If every size is over the pixel cap, the first listed size is used. An empty list makes
        // get(0) throw.
        Camera.Size best = sizes.get(0);
        float bestDiff = Float.MAX_VALUE;
        for (Camera.Size size : sizes) {
            if (size.width * size.height > MAX_PREVIEW_PIXELS) {
                continue;
            }
            float diff = Math.abs((float) size.width / size.height - target);
            // Ratios within 0.01 of the best one found count as a tie, and the larger area wins a
            // tie. Example: 1280x720 and 1920x1080 both match 1.78. 1920x1080 sits exactly at the
            // cap, so it is not skipped and it wins.
            if (diff < bestDiff - 0.01f || (diff < bestDiff + 0.01f && size.width * size.height > best.width * best.height)) {
                bestDiff = Math.min(diff, bestDiff);
                best = size;
            }
        }
        return best;
    }
}
