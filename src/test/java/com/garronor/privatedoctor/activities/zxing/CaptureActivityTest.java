package com.garronor.privatedoctor.activities.zxing;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import com.garronor.privatedoctor.R;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.Result;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

/** The scanner as the friend tab opens it: a code read opens its link; "my code" opens the doctor's own QR card. */
@RunWith(RobolectricTestRunner.class)
public class CaptureActivityTest {

    @Test
    public void aScannedLinkOpensItsScreen() {
        // The beep it plays on a read (the JVM has no media decoder).
        ShadowMediaPlayer.setMediaInfoProvider(new ShadowMediaPlayer.MediaInfoProvider() {
            public ShadowMediaPlayer.MediaInfo get(DataSource source) {
                return new ShadowMediaPlayer.MediaInfo();
            }
        });
        CaptureActivity activity = Robolectric.setupActivity(CaptureActivity.class);
        // What the decode handler hands on when the camera reads a code.
        activity.handleDecode(new Result("xr://qr?doctorId=5", null, null, BarcodeFormat.QR_CODE), null);
        assertEquals("xr://qr?doctorId=5", shadowOf(activity).getNextStartedActivity().getDataString());

        activity.findViewById(R.id.activity_capture_scan_code_open_mycode).performClick();
        assertEquals(DoctorQRCodeActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }
}
