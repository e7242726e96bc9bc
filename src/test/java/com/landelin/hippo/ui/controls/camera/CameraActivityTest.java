/*
 * Drives CameraActivity through the permission result and the camera's answer. start builds the
 * screen with the output path and discards the first activity it started. When both permissions
 * are granted, the screen must start the image-capture intent with a FileProvider uri, and a
 * result of OK must hand back the absolute path and finish. A partial refusal must finish without
 * starting anything.
 */
package com.landelin.hippo.ui.controls.camera;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.io.FileOutputStream;

/**
 * Taking a photo: once camera and storage are granted the camera app gets the output file
 * through the FileProvider, and the photo's path comes back to the caller.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class CameraActivityTest {
    private static final String[] PERMISSIONS = {"android.permission.CAMERA", "android.permission.READ_EXTERNAL_STORAGE"};
    private static final int GRANTED = PackageManager.PERMISSION_GRANTED;

    private CameraActivity start(File output) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CameraActivity.class)
                .putExtra(CameraActivity.OUT_PUT_FILE_PATH, output.getPath());
        CameraActivity activity = Robolectric.buildActivity(CameraActivity.class, intent).setup().get();
        // the system's permission dialog
        shadowOf(activity).getNextStartedActivity();
        return activity;
    }

    @Test
    public void aTakenPhotoReturnsItsPathAndARefusalClosesTheScreen() throws Exception {
        File photo = new File(RuntimeEnvironment.getApplication().getFilesDir(), "shot.jpg");
        CameraActivity activity = start(photo);
        // Both permissions granted, so the screen goes on to start the camera.
        activity.onRequestPermissionsResult(10000, PERMISSIONS, new int[]{GRANTED, GRANTED});

        ShadowActivity shadow = shadowOf(activity);
        Intent camera = shadow.getNextStartedActivity();
        assertEquals("android.media.action.IMAGE_CAPTURE", camera.getAction());
        // The camera app gets the target through the "output" extra, the key
        // MediaStore.EXTRA_OUTPUT names. It is a content uri under the FileProvider authority, not
        // a file path.
        Uri output = camera.getParcelableExtra("output");
        assertEquals("com.garronor.privatedoctor.fileprovider", output.getAuthority());

        try (FileOutputStream out = new FileOutputStream(photo)) {
            // The file gets content before the camera's result is delivered, as a camera app
            // writes it first.
            out.write(1);
        }
        // receiveResult delivers RESULT_OK for the camera intent with no data intent, since the
        // photo is already in the output file.
        shadow.receiveResult(camera, Activity.RESULT_OK, null);
        assertEquals(Activity.RESULT_OK, shadow.getResultCode());
        // getResult reads the path back out of the result intent; it must be the absolute path.
        assertEquals(photo.getAbsolutePath(), CameraActivity.getResult(shadow.getResultIntent()));
        assertTrue(activity.isFinishing());

        // FileProvider keeps its roots for the process, so the refusal runs in the same test.
        CameraActivity refused = start(photo);
        // One denial out of the two permissions is enough to close the screen.
        refused.onRequestPermissionsResult(10000, PERMISSIONS, new int[]{GRANTED, PackageManager.PERMISSION_DENIED});
        assertTrue(refused.isFinishing());
        // No camera intent follows the refusal.
        assertEquals(null, shadowOf(refused).getNextStartedActivity());
    }
}
