/*
 * Runs barcode decoding on a thread of its own. run() prepares a Looper on that thread, builds a
 * DecodeHandler from the activity and the decode hints, opens a latch and then loops. Other
 * threads get that handler through getHandler(), which waits on the latch, so the thread must be
 * started before getHandler() is called or the caller blocks.
 */
package com.garronor.privatedoctor.activities.zxing.decoding;

import android.os.Handler;
import android.os.Looper;

import com.garronor.privatedoctor.activities.zxing.CaptureActivity;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.DecodeHintType;

import java.util.Hashtable;
import java.util.Vector;
import java.util.concurrent.CountDownLatch;

/**
 * 解码线程，在自己的 Looper 上运行 DecodeHandler
 */
final class DecodeThread extends Thread {

    static final String BARCODE_BITMAP = "barcode_bitmap";

    private final CaptureActivity activity;
    /**
     * Filled once in the constructor and handed to the handler. A format list or character set
     * that is left out adds no hint of that kind.
     */
    private final Hashtable<DecodeHintType, Object> hints = new Hashtable<DecodeHintType, Object>();
    /**
     * run() counts this down right after it assigns the handler, and getHandler() waits on it so
     * that the handler is set before it is read.
     */
    private final CountDownLatch handlerInitLatch = new CountDownLatch(1);
    private Handler handler;

    /** decodeFormats 为空时识别所有格式 */
    DecodeThread(CaptureActivity activity, Vector<BarcodeFormat> decodeFormats, String characterSet) {
        this.activity = activity;
        if (decodeFormats != null && !decodeFormats.isEmpty()) {
            hints.put(DecodeHintType.POSSIBLE_FORMATS, decodeFormats);
        }
        if (characterSet != null) {
            hints.put(DecodeHintType.CHARACTER_SET, characterSet);
        }
    }

    Handler getHandler() {
        try {
            handlerInitLatch.await();
        } catch (InterruptedException ie) {
            // continue
        }
        return handler;
    }

    @Override
    public void run() {
        Looper.prepare();
        handler = new DecodeHandler(activity, hints);
        handlerInitLatch.countDown();
        Looper.loop();
    }
}
