package com.landelin.hippo.ui.util;

import android.Manifest;
import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentManager;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedList;
import java.util.List;

/**
 * Asks for runtime permissions; each kind has its own request code, which the answer in
 * onRequestPermissionsResult carries back. Only permissions not yet granted go to the system, one
 * request of a screen at a time (see {@link Requests}); when all are granted, the answer is handed
 * back as granted, as the system would.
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
            String[] asked = missing.toArray(new String[missing.size()]);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                Requests.of(activity).send(asked, requestCode);
            } else {
                ActivityCompat.requestPermissions(activity, asked, requestCode);
            }
            return;
        }
        final int[] granted = new int[permissions.length];
        Arrays.fill(granted, PackageManager.PERMISSION_GRANTED);
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    activity.onRequestPermissionsResult(requestCode, permissions, granted);
                } else if (activity instanceof ActivityCompat.OnRequestPermissionsResultCallback) {
                    ((ActivityCompat.OnRequestPermissionsResultCallback) activity)
                            .onRequestPermissionsResult(requestCode, permissions, granted);
                }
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

    /**
     * A screen's permission requests. The system answers a request made while another is pending at
     * once, with no results, and hands the answer only to the screen; so the requests go out from
     * here, one at a time: one made while another is pending waits, and goes out when that one is
     * answered. Each answer is handed on to the screen as its own.
     */
    public static class Requests extends Fragment {
        private final LinkedList<Object[]> held = new LinkedList<>();
        private boolean pending;

        static Requests of(Activity activity) {
            FragmentManager manager = activity.getFragmentManager();
            Requests requests = (Requests) manager.findFragmentByTag(Requests.class.getName());
            if (requests == null) {
                requests = new Requests();
                manager.beginTransaction().add(requests, Requests.class.getName()).commitAllowingStateLoss();
                manager.executePendingTransactions();
            }
            return requests;
        }

        void send(String[] permissions, int requestCode) {
            if (pending) {
                held.add(new Object[]{permissions, requestCode});
                return;
            }
            pending = true;
            requestPermissions(permissions, requestCode);
        }

        @Override
        public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
            pending = false;
            getActivity().onRequestPermissionsResult(requestCode, permissions, grantResults);
            Object[] next = held.poll();
            if (next != null && !getActivity().isFinishing()) {
                send((String[]) next[0], (Integer) next[1]);
            }
        }
    }
}
