package com.landelin.hippo.ui.util;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Asks for runtime permissions; each kind has its own request code, which the answer in
 * onRequestPermissionsResult carries back. Only permissions not yet granted go to the system (which
 * answers a request made while another is pending at once, with no results); when all are granted,
 * the answer is handed back as granted, as the system would.
 */
public class PermissionChecker {
    public static final int REQUEST_CAMERA = 128;
    public static final int REQUEST_STORAGE = 129;
    public static final int REQUEST_CONTACT = 130;
    public static final int REQUEST_AUDIO_RECORD = 131;
    public static final int REQUEST_VIDEO_RECORD = 132;

    private PermissionChecker() {
    }

    public static void requestCamera(Activity activity) {
        requestPermission(activity, Manifest.permission.CAMERA, REQUEST_CAMERA);
    }

    public static void requestStorage(Activity activity) {
        requestPermission(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE, REQUEST_STORAGE);
    }

    public static void requestContact(Activity activity) {
        requestPermission(activity, Manifest.permission.READ_CONTACTS, REQUEST_CONTACT);
    }

    public static void requestAudioRecord(Activity activity) {
        requestPermission(activity, Manifest.permission.RECORD_AUDIO, REQUEST_AUDIO_RECORD);
    }

    public static void requestVideoRecord(Activity activity) {
        requestPermissions(activity, new String[]{Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO},
                REQUEST_VIDEO_RECORD);
    }

    public static void requestPermission(Activity activity, String permission, int requestCode) {
        requestPermissions(activity, new String[]{permission}, requestCode);
    }

    public static void requestPermissions(final Activity activity, final String[] permissions, final int requestCode) {
        List<String> missing = new ArrayList<>();
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
                missing.add(permission);
            }
        }
        if (!missing.isEmpty()) {
            ActivityCompat.requestPermissions(activity, missing.toArray(new String[missing.size()]), requestCode);
            return;
        }
        final int[] granted = new int[permissions.length];
        Arrays.fill(granted, PackageManager.PERMISSION_GRANTED);
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                activity.onRequestPermissionsResult(requestCode, permissions, granted);
            }
        });
    }

    /**
     * Whether the first (or only) permission asked for was granted.
     */
    public static boolean isGranted(int[] grantResults) {
        return grantResults != null && grantResults.length > 0
                && grantResults[0] == PackageManager.PERMISSION_GRANTED;
    }

    public static boolean isGrantedAll(int[] grantResults) {
        if (grantResults == null || grantResults.length == 0) {
            return false;
        }
        for (int result : grantResults) {
            if (result != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }
}
