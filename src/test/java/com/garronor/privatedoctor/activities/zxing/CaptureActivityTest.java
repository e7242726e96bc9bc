package com.garronor.privatedoctor.activities.zxing;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.util.Pair;
import android.widget.TextView;

import com.garronor.doctor.provider.bll.application.ApplicationManager;
import com.garronor.doctor.provider.dal.pojo.response.LoginResponse;
import com.garronor.privatedoctor.activities.chats.ChatTests;
import com.garronor.privatedoctor.activities.doctor.add.serial.ViewDoctorInfoActivity;
import com.garronor.privatedoctor.activities.doctorcircle.AddFriendActivity;

import com.garronor.privatedoctor.R;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.Result;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

import localbackend.TestBackend;
import okhttp3.OkHttpClient;
import okhttp3.Request;

import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.file.Files;

/** The scanner as the friend tab opens it: a code read opens its link; "my code" opens the doctor's own QR card. */
@RunWith(RobolectricTestRunner.class)
public class CaptureActivityTest {

    @Test
    public void aScannedLinkOpensItsScreen() {
        silenceTheBeep();
        CaptureActivity activity = Robolectric.setupActivity(CaptureActivity.class);
        // What the decode handler hands on when the camera reads a code.
        activity.handleDecode(new Result("xr://qr?doctorId=5", null, null, BarcodeFormat.QR_CODE), null);
        assertEquals("xr://qr?doctorId=5", shadowOf(activity).getNextStartedActivity().getDataString());

        activity.findViewById(R.id.activity_capture_scan_code_open_mycode).performClick();
        assertEquals(DoctorQRCodeActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    /** With the camera and storage granted before, the scanner asks the system for neither and stays open. */
    @Test
    public void withBothPermissionsGrantedTheScannerStaysOpen() {
        silenceTheBeep();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE);
        CaptureActivity activity = Robolectric.setupActivity(CaptureActivity.class);
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(shadowOf(activity).getLastRequestedPermission());
        assertFalse(activity.isFinishing());
    }

    /** With neither granted, the scanner asks for the camera, and for storage once the camera's prompt is answered. */
    @Test
    public void withNoneGrantedTheScannerAsksOneAtATime() {
        silenceTheBeep();
        CaptureActivity activity = Robolectric.setupActivity(CaptureActivity.class);
        for (String permission : new String[]{Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE}) {
            assertFalse(activity.isFinishing());
            Intent prompt = shadowOf(activity).getNextStartedActivityForResult().intent;
            assertNull(shadowOf(activity).getNextStartedActivityForResult());
            assertArrayEquals(new String[]{permission}, prompt.getStringArrayExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES"));
            shadowOf(activity).receiveResult(prompt, Activity.RESULT_OK, new Intent()
                    .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES", new String[]{permission})
                    .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_RESULTS", new int[]{PackageManager.PERMISSION_GRANTED}));
        }
        assertFalse(activity.isFinishing());
    }

    /** The loading dialog, new and shown for the first time, shows its message. */
    @Test
    public void theLoadingDialogShowsItsMessageTheFirstTime() {
        silenceTheBeep();
        CaptureActivity activity = Robolectric.setupActivity(CaptureActivity.class);
        activity.showLoadDialog(R.string.is_loading);
        assertEquals(activity.getString(R.string.is_loading), ((TextView) activity.mLoadingDialog.findViewById(R.id.tv_loading)).getText().toString());
    }

    /** The gallery as the photo picker answers: one image, its file path in the DATA column. */
    public static class Gallery extends ContentProvider {
        static String path;

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            MatrixCursor rows = new MatrixCursor(projection);
            rows.addRow(new Object[]{path});
            return rows;
        }

        public boolean onCreate() { return true; }
        public String getType(Uri uri) { return null; }
        public Uri insert(Uri uri, ContentValues values) { return null; }
        public int delete(Uri uri, String s, String[] a) { return 0; }
        public int update(Uri uri, ContentValues v, String s, String[] a) { return 0; }
    }

    /**
     * A doctor's code saved as a PNG and picked from the gallery opens the doctor's screen. Native graphics: the
     * legacy bitmaps leave a photo read at a reduced size (inSampleSize, here 5) without its pixels.
     */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void aCodePickedFromTheGalleryOpensItsScreen() throws Exception {
        BitMatrix code = new QRCodeWriter().encode("xr://qr?doctorId=5", BarcodeFormat.QR_CODE, 1000, 1000);
        BufferedImage image = new BufferedImage(code.getWidth(), code.getHeight(), BufferedImage.TYPE_INT_RGB);
        for (int x = 0; x < code.getWidth(); x++) {
            for (int y = 0; y < code.getHeight(); y++) {
                image.setRGB(x, y, code.get(x, y) ? 0 : 0xffffff);
            }
        }
        File photo = File.createTempFile("qrcode", ".png");
        javax.imageio.ImageIO.write(image, "png", photo);
        Intent opened = pick(photo).second;
        assertEquals("xr://qr?doctorId=5", opened.getDataString());
        assertEquals(DoctorQRCodeActivity.class.getName(),
                RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(opened, 0).activityInfo.name);
    }

    /** Doctor A's QR card, saved as its image, picked from the gallery by doctor B: A's screen opens, where B may add A. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void anotherDoctorsCardOpensHisScreen() throws Exception {
        TestBackend.start();
        LoginResponse other = ChatTests.doctor("13800000341", "李医生");
        ChatTests.post(other, "account/intro", new okhttp3.FormBody.Builder().add("title", "简介").add("content", "擅长心内科").build());
        String card = new OkHttpClient().newCall(new Request.Builder().url(TestBackend.retrofit().baseUrl() + "account/coupon").header("XRToken", other.getToken())
                .header("XRLoginId", String.valueOf(other.getDoctor().getLoginId())).build()).execute().body().string();
        File photo = File.createTempFile("card", ".png");
        Files.write(photo.toPath(), new OkHttpClient().newCall(new Request.Builder().url(card.replaceAll(".*\"url\":\"([^\"]+)\".*", "$1")).build()).execute().body().bytes());
        TestBackend.login(RuntimeEnvironment.getApplication(), "13800000342", "secret");
        TestBackend.connect(RuntimeEnvironment.getApplication());

        Pair<CaptureActivity, Intent> scan = pick(photo);
        assertEquals(ViewDoctorInfoActivity.class.getName(), scan.second.getComponent().getClassName());
        // The loading dialog's dismissal restarts the camera preview, which this machine hasn't: its message is dropped.
        ReflectionHelpers.<Handler>getField(scan.first.mLoadingDialog, "mListenersHandler").removeCallbacksAndMessages(null);
        Activity info = Robolectric.buildActivity(ViewDoctorInfoActivity.class, scan.second).setup().get();
        assertTrue(ChatTests.await(() -> "李医生".equals(((TextView) info.findViewById(R.id.doctor_friend_detail_name_tv)).getText().toString())));
        assertEquals("擅长心内科", ((TextView) info.findViewById(R.id.doctor_friend_detail_intro_tv)).getText().toString());
        ApplicationManager.getLoginUser().setCertifyStatus(3); // only a certified doctor adds friends
        while (shadowOf(info).getNextStartedActivityForResult() != null) {
            continue;
        }
        info.findViewById(R.id.doctor_friend_search_result_by_serial_add_request_btn).performClick();
        assertEquals(AddFriendActivity.class.getName(), shadowOf(info).getNextStartedActivityForResult().intent.getComponent().getClassName());
    }

    /** The scanner with the photo picked from the gallery, and the screen it opens for the code read. */
    private static Pair<CaptureActivity, Intent> pick(File photo) throws Exception {
        silenceTheBeep();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE);
        Gallery.path = photo.getPath();
        Robolectric.setupContentProvider(Gallery.class, "gallery");

        CaptureActivity activity = Robolectric.setupActivity(CaptureActivity.class);
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(activity.isFinishing());
        activity.findViewById(R.id.activity_capture_scan_code_by_photos).performClick();
        Intent picker = shadowOf(activity).getNextStartedActivityForResult().intent;
        while (shadowOf(activity).getNextStartedActivity() != null) {
            continue;
        }
        shadowOf(activity).receiveResult(picker, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://gallery/1")));
        // The code is read on a worker thread; its link is opened (or its doctor looked up) on the main one, one task
        // at a time: the loading dialog's dismissal would restart a camera preview that this machine hasn't.
        Intent opened = null;
        for (int i = 0; i < 600 && opened == null; i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).runOneTask();
            opened = shadowOf(activity).getNextStartedActivity();
        }
        return Pair.create(activity, opened);
    }

    /** The beep it plays on a read (the JVM has no media decoder). */
    private static void silenceTheBeep() {
        ShadowMediaPlayer.setMediaInfoProvider(new ShadowMediaPlayer.MediaInfoProvider() {
            public ShadowMediaPlayer.MediaInfo get(DataSource source) {
                return new ShadowMediaPlayer.MediaInfo();
            }
        });
    }
}
