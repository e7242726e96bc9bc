/*
 * Takes a photo or video through the system camera app and returns the saved file path to the
 * caller. onCreate reads the video flag, resolves the output file and URI, then asks for
 * permissions. onRequestPermissionsResult launches the capture intent only when the permissions
 * are granted. onActivityResult checks that the file exists, registers it with the media scanner
 * and returns its path under OUT_PUT_FILE_PATH, which getResult reads back. The activity finishes
 * after the capture result, after a refused permission and on any touch.
 */
package com.landelin.hippo.ui.controls.camera;

import android.content.Intent;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.content.FileProvider;
import android.support.v7.app.AppCompatActivity;
import android.view.MotionEvent;
import android.widget.Toast;

import com.landelin.hippo.ui.util.PermissionChecker;
import com.landelin.hippo.utils.XRUtils;
import com.landelin.hippo.utils.log.Logger;

import java.io.File;

public class CameraActivity extends AppCompatActivity {

    public static final String EXTRA_VIDEO = "VIDEO";
    public static final String MEDIA_FOLDER = "landelin";
    public static final String OUT_PUT_FILE_PATH = "OUT_PUT_FILE_PATH";
    public static final String TAG = "CameraActivity";
    private static final int REQ_VIDEO_CAMERA = 1;
    private static final int REQUEST_CAMERA = 128;
    private static final int REQUSET_PERMISSION = 1000 * 10;
    private boolean isVideo = false;
    private String mOutputFilePath;
    private Uri mUri;

    public CameraActivity() {
    }

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.isVideo = this.getIntent().getBooleanExtra("VIDEO", false);
        // Resolved before permissions are requested, because this call also sets mOutputFilePath,
        // which onActivityResult later uses to find the file.
        this.mUri = this.getOutputMediaFileUri();
        Logger.d("CameraActivity", "onCreate");
        if(Build.VERSION.SDK_INT < 24) {
            PermissionChecker.requestCamera(this);
        } else {
            // Request code 10000 equals REQUSET_PERMISSION (1000 * 10), so the answer is handled
            // by that case in onRequestPermissionsResult.
            PermissionChecker.requestPermissions(this, new String[]{"android.permission.CAMERA", "android.permission.READ_EXTERNAL_STORAGE"}, 10000);
        }

    }

    private void toCamera() {
        boolean isVideo = this.isVideo;
        // These are the MediaStore capture actions, and "output" is the MediaStore output extra,
        // so the camera app writes straight to mUri instead of returning a thumbnail.
        Intent intent = new Intent(isVideo ? "android.media.action.VIDEO_CAPTURE" : "android.media.action.IMAGE_CAPTURE");
        intent.putExtra("output", this.mUri);
        Logger.d("CameraActivity", this.mUri.toString());
        // onActivityResult accepts only this request code; any other code skips the result
        // handling and just finishes.
        this.startActivityForResult(intent, REQUEST_CAMERA);
    }

    /**
     * Reads the path set by onActivityResult; it is null when the capture was cancelled or the
     * file was missing.
     */
    public static String getResult(Intent data) {
        return data.getStringExtra("OUT_PUT_FILE_PATH");
    }

    /**
     * A path passed in by the caller takes priority; otherwise XRUtils supplies a new photo file
     * and its path is stored for later.
     */
    public Uri getOutputMediaFileUri() {
        File tempFile = null;

        if (this.getIntent() != null) {
            this.mOutputFilePath = this.getIntent().getStringExtra("OUT_PUT_FILE_PATH");
        }

        if (this.mOutputFilePath == null) {
            tempFile = XRUtils.getPhotoFile(this.getApplicationContext());
            mOutputFilePath = tempFile.getAbsolutePath();
        } else {
            tempFile = new File(this.mOutputFilePath);
        }
        tempFile.deleteOnExit();

        Uri outputUri = null;
        // Below API 24 a plain file URI is used; from API 24 a FileProvider content URI is needed,
        // and its authority, package name + ".fileprovider", must match a provider declared by the
        // app.
        if (android.os.Build.VERSION.SDK_INT < 24) {
            outputUri = Uri.fromFile(tempFile);

        } else {
            String authority = getPackageName() + ".fileprovider";
            outputUri = FileProvider.getUriForFile(this, authority, tempFile);
        }
        return outputUri;
    }

    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        Logger.d("CameraActivity", "onActivityResult=" + data);

        switch (requestCode) {
            case REQUEST_CAMERA:
                if (resultCode == RESULT_OK) {
                    if (mUri != null) {
                        try {
                            File file = new File(mOutputFilePath);
                            // RESULT_OK from the camera is not enough on its own; the file must
                            // also exist on disk before its path is returned.
                            if (file.exists()) {
                                // Adds the new file to the media index so galleries can see it; no
                                // completion callback is used.
                                MediaScannerConnection.scanFile(getApplicationContext(),
                                        new String[]{file.getAbsolutePath()},
                                        null,
                                        null);
                                this.setResult(RESULT_OK, new Intent().putExtra(OUT_PUT_FILE_PATH, file.getAbsolutePath()));
                            } else {
                                this.setResult(RESULT_CANCELED);
                            }
                        } catch (Exception e) {
                            Logger.w(TAG, e);
                            this.setResult(RESULT_CANCELED);
                        }

                    } else {
                        this.setResult(RESULT_CANCELED);
                    }
                } else {
                    this.setResult(RESULT_CANCELED);
                }
                break;
        }

        this.finish();
    }

    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        switch (requestCode) {
            // This branch needs only one grant, while the REQUSET_PERMISSION branch needs every
            // permission asked for.
            case REQUEST_CAMERA:
                if(PermissionChecker.isGranted(grantResults)) {
                    toCamera();
                } else {
                    Toast.makeText(this, "需要赋予相机访问权限.", Toast.LENGTH_SHORT).show();
                    finish();
                }
                break;
            case REQUSET_PERMISSION:
                if(PermissionChecker.isGrantedAll(grantResults)) {
                    toCamera();
                } else {
                    Toast.makeText(this, "需要赋予相机访问以及读取手机存储权限.", Toast.LENGTH_SHORT).show();
                    finish();
                }
        }

        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

    }

    /**
     * Any touch on this screen closes the activity.
     */
    public boolean onTouchEvent(MotionEvent event) {
        this.finish();
        return super.onTouchEvent(event);
    }
}
