package com.garronor.privatedoctor.activities.zxing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;
import android.widget.TextView;

import com.garronor.doctor.provider.bll.application.ApplicationManager;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;

import com.garronor.privatedoctor.R;
import com.garronor.privatedoctor.activities.common.Route;
import com.landelin.doctor.util.AuthUtils;

import localbackend.LocalBackend;
import localbackend.TestBackend;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;


/** "My QR code" (xr://qr, from the profile and the navigation) shows the logged-in doctor's card and QR image. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class DoctorQRCodeActivityTest {

    @Test
    public void theQrRouteOpensTheDoctorsCard() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The started backend is kept so that finally can stop it even when an assertion fails.
        LocalBackend backend = TestBackend.start();
        try {
            TestBackend.login(app, "13800000032", "secret1");
            ShadowLooper.idleMainLooper(); // the app takes the logged-in doctor on the main thread
            // The profile the doctor completed after signing up.
            AuthUtils.update("周医生", "仁济医院", "内科", "主治医师");

            // Any bare activity serves as the place the route starts from.
            Activity profile = Robolectric.buildActivity(Activity.class).setup().get();
            Route.to(profile, "xr://qr");
            Intent route = shadowOf(profile).getNextStartedActivity();
            // Resolving through the package manager checks that the manifest maps the route's
            // intent to DoctorQRCodeActivity.
            ResolveInfo target = app.getPackageManager().resolveActivity(route, 0);
            assertEquals(DoctorQRCodeActivity.class.getName(), target.activityInfo.name);

            DoctorQRCodeActivity card = Robolectric.buildActivity(DoctorQRCodeActivity.class, route).setup().get();
            assertFalse(card.isFinishing());
            assertEquals("周医生", ((TextView) card.findViewById(R.id.tv_name)).getText().toString());
            // The subtitle joins hospital and department with " | "; the title given to update is
            // not part of it.
            assertEquals("仁济医院 | 内科", ((TextView) card.findViewById(R.id.activity_doctorqrcode_tv_sub_title)).getText().toString());

            // The QR image that the stand-in's answer points at shows, and decodes to the doctor's card link.
            ImageView code = (ImageView) card.findViewById(R.id.activity_doctorqrcode_doctor_codecard_iv);
            // Picasso hands its results on after a delay on the clock of the app's loopers.
            for (int i = 0; i < 100 && !(code.getDrawable() instanceof BitmapDrawable); i++) {
                // At most 100 rounds of 50 ms real sleep plus 250 ms of looper time, so about 5 s
                // of wall time; if no bitmap arrives the cast below fails.
                Thread.sleep(50);
                ShadowLooper.idleMainLooper(250, TimeUnit.MILLISECONDS);
            }
            Bitmap bitmap = ((BitmapDrawable) code.getDrawable()).getBitmap();
            int[] pixels = new int[bitmap.getWidth() * bitmap.getHeight()];
            // getPixels fills the array row by row with width times height ARGB ints, the layout
            // RGBLuminanceSource takes.
            bitmap.getPixels(pixels, 0, bitmap.getWidth(), 0, 0, bitmap.getWidth(), bitmap.getHeight());
            String link = new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(
                    new RGBLuminanceSource(bitmap.getWidth(), bitmap.getHeight(), pixels)))).getText();
            // The decoded link must be a fixed prefix followed by the logged-in doctor's serial.
            assertEquals("http://weixin.qq.com/r/" + ApplicationManager.getLoginUser().getSerial(), link);
        } finally {
            backend.stop();
        }
    }
}
