/*
 * Decodes preview frames on the decode thread's looper. A decode message carries the frame bytes
 * in obj and the frame size in arg1 and arg2, as CameraManager posts them. The frame is cropped
 * through CameraManager, read with a MultiFormatReader set up with the given hints, and answered
 * on the activity's handler. A quit message stops this looper.
 */
package com.garronor.privatedoctor.activities.zxing.decoding;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.garronor.privatedoctor.R;
import com.garronor.privatedoctor.activities.zxing.CaptureActivity;
import com.garronor.privatedoctor.activities.zxing.camera.CameraManager;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;

import java.util.Hashtable;

/**
 * 解码预览帧，结果发回扫码界面的 Handler
 */
final class DecodeHandler extends Handler {

    private final CaptureActivity activity;
    /**
     * One reader is reused for every frame, and decode resets it after each attempt.
     */
    private final MultiFormatReader multiFormatReader = new MultiFormatReader();

    DecodeHandler(CaptureActivity activity, Hashtable<DecodeHintType, Object> hints) {
        multiFormatReader.setHints(hints);
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message message) {
        if (message.what == R.id.decode) {
            decode((byte[]) message.obj, message.arg1, message.arg2);
        } else if (message.what == R.id.quit) {
            Looper.myLooper().quit();
        }
    }

    private void decode(byte[] data, int width, int height) {
        Result rawResult = null;
        PlanarYUVLuminanceSource source = CameraManager.get().buildLuminanceSource(data, width, height);
        if (source != null) {
            try {
                // A ReaderException only means no code was found in this frame, and rawResult then
                // stays null.
                rawResult = multiFormatReader.decodeWithState(new BinaryBitmap(new HybridBinarizer(source)));
            } catch (ReaderException re) {
                // 本帧无码
            } finally {
                multiFormatReader.reset();
            }
        }
        Handler handler = activity.getHandler();
        // Without an activity handler the result is dropped and nothing asks for the next frame.
        if (handler == null) {
            return;
        }
        if (rawResult != null) {
            Message message = Message.obtain(handler, R.id.decode_succeeded, rawResult);
            Bundle bundle = new Bundle();
            // The thumbnail comes from the cropped source. It is stored under
            // DecodeThread.BARCODE_BITMAP, the key that CaptureActivityHandler reads.
            bundle.putParcelable(DecodeThread.BARCODE_BITMAP, Bitmap.createBitmap(source.renderThumbnail(),
                    source.getThumbnailWidth(), source.getThumbnailHeight(), Bitmap.Config.ARGB_8888));
            message.setData(bundle);
            message.sendToTarget();
        } else {
            // A frame with no framing rect is reported as failed too, so the scan loop goes on to
            // the next frame.
            Message.obtain(handler, R.id.decode_failed).sendToTarget();
        }
    }
}
