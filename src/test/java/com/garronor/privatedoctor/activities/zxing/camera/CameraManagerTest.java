/*
 * Checks that CameraManager.buildLuminanceSource turns a landscape preview frame into an upright
 * image cropped to the viewfinder of a 480 by 800 portrait view. The test draws a QR code into a
 * white screen image, rotates that image into a sensor-shaped frame, and decodes the luminance
 * source CameraManager builds from it.
 */
package com.garronor.privatedoctor.activities.zxing.camera;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeWriter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class CameraManagerTest {

    /** 竖屏预览：相机给出横向帧，转正并裁出取景框后能识别框内二维码 */
    @Test
    public void portraitFrameIsRotatedAndCroppedToViewfinder() throws Exception {
        int viewWidth = 480, viewHeight = 800;
        // init sets the view size that get() returns the manager for below.
        CameraManager.init(RuntimeEnvironment.getApplication(), viewWidth, viewHeight);
        // 屏幕上看到的画面：白底，取景框 (90,250)-(390,550) 内有二维码
        byte[] screen = new byte[viewWidth * viewHeight];
        Arrays.fill(screen, (byte) 255);
        BitMatrix code = new QRCodeWriter().encode("http://weixin.qq.com/r/abc", BarcodeFormat.QR_CODE, 200, 200);
        for (int y = 0; y < 200; y++) {
            for (int x = 0; x < 200; x++) {
                if (code.get(x, y)) {
                    // The 200 by 200 code covers x 140 to 339 and y 300 to 499, inside the
                    // viewfinder given above.
                    screen[(300 + y) * viewWidth + 140 + x] = 0;
                }
            }
        }
        // 相机传感器是横向的：帧宽 800 高 480，画面逆时针转了 90 度
        int frameWidth = viewHeight, frameHeight = viewWidth;
        // Sized as YUV 4:2:0, width times height luminance bytes followed by half as many chroma
        // bytes, which here stay zero.
        byte[] frame = new byte[frameWidth * frameHeight * 3 / 2];
        for (int y = 0; y < frameHeight; y++) {
            for (int x = 0; x < frameWidth; x++) {
                // Frame pixel (x, y) takes screen row x, column 479 minus y; frame (0, 0), for
                // example, takes screen row 0, column 479, its top-right corner.
                frame[y * frameWidth + x] = screen[x * viewWidth + frameHeight - 1 - y];
            }
        }

        String text = new MultiFormatReader().decode(new BinaryBitmap(new HybridBinarizer(
                CameraManager.get().buildLuminanceSource(frame, frameWidth, frameHeight)))).getText();

        assertEquals("http://weixin.qq.com/r/abc", text);
    }
}
