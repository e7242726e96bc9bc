/*
 * Runs the scan loop on the thread that creates it, working with a DecodeThread and the shared
 * CameraManager. The constructor starts the decode thread and the preview, then asks for the first
 * frame and focus. Each decode_failed message asks for the next frame. decode_succeeded stops the
 * loop and passes the result to the activity, and restart_preview starts it again.
 * quitSynchronously has to be called before the screen goes away so that the decode thread ends.
 */
package com.garronor.privatedoctor.activities.zxing.decoding;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.garronor.privatedoctor.R;
import com.garronor.privatedoctor.activities.zxing.CaptureActivity;
import com.garronor.privatedoctor.activities.zxing.camera.CameraManager;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.Result;

import java.util.Vector;

/**
 * 扫码界面的 Handler：启动预览和解码线程，把解码结果交给 CaptureActivity
 */
public final class CaptureActivityHandler extends Handler {

    private enum State {
        PREVIEW, SUCCESS, DONE
    }

    private final CaptureActivity activity;
    private final DecodeThread decodeThread;
    private State state;

    public CaptureActivityHandler(CaptureActivity activity, Vector<BarcodeFormat> decodeFormats, String characterSet) {
        this.activity = activity;
        decodeThread = new DecodeThread(activity, decodeFormats, characterSet);
        decodeThread.start();
        // Starting in SUCCESS lets restartPreviewAndDecode pass its guard for the first round.
        state = State.SUCCESS;
        CameraManager.get().startPreview();
        restartPreviewAndDecode();
    }

    @Override
    public void handleMessage(Message message) {
        if (message.what == R.id.auto_focus) {
            // 预览中才继续对焦
            if (state == State.PREVIEW) {
                // The focus loop keeps going only while decoding. Once the state leaves PREVIEW,
                // it stops at the next focus message.
                CameraManager.get().requestAutoFocus(this, R.id.auto_focus);
            }
        } else if (message.what == R.id.restart_preview) {
            restartPreviewAndDecode();
        } else if (message.what == R.id.decode_succeeded) {
            // SUCCESS holds the loop until a restart_preview message comes.
            state = State.SUCCESS;
            Bundle bundle = message.getData();
            Bitmap barcode = bundle == null ? null : (Bitmap) bundle.getParcelable(DecodeThread.BARCODE_BITMAP);
            activity.handleDecode((Result) message.obj, barcode);
        } else if (message.what == R.id.decode_failed) {
            // 本帧未识别，解下一帧
            state = State.PREVIEW;
            CameraManager.get().requestPreviewFrame(decodeThread.getHandler(), R.id.decode);
        }
    }

    public void quitSynchronously() {
        state = State.DONE;
        CameraManager.get().stopPreview();
        // The quit message stops the decode thread's looper, and join then waits for that thread
        // to end.
        Message.obtain(decodeThread.getHandler(), R.id.quit).sendToTarget();
        try {
            decodeThread.join();
        } catch (InterruptedException e) {
            // continue
        }
        // Results already posted are dropped, so the activity gets no decode after shutdown.
        removeMessages(R.id.decode_succeeded);
        removeMessages(R.id.decode_failed);
    }

    private void restartPreviewAndDecode() {
        // The guard keeps a second frame and focus chain from starting while one is already
        // running.
        if (state == State.SUCCESS) {
            state = State.PREVIEW;
            CameraManager.get().requestPreviewFrame(decodeThread.getHandler(), R.id.decode);
            CameraManager.get().requestAutoFocus(this, R.id.auto_focus);
            activity.drawViewfinder();
        }
    }
}
