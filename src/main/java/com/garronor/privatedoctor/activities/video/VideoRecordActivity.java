/*
 * Launches the camera app's video capture with a fresh file under the app's cache as output. It
 * finishes with an OK result carrying that file's URI when a recording exists. The file is kept
 * across recreation so the capture's answer can still be checked against it. Without a camera app,
 * a toast is shown and the screen closes. Callers decode the answer with getResult.
 */
package com.garronor.privatedoctor.activities.video;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.widget.Toast;

import java.io.File;

/**
 * Records a video with the device's camera app into the app's cache and returns it; read the
 * outcome with {@link #getResult(Intent)}.
 */
public class VideoRecordActivity extends Activity {

    private static final int REQ_RECORD = 1;
    private static final String EXTRA_URI = "URI";
    private static final String EXTRA_VIDEO = "VIDEO";
    private static final String STATE_FILE = "file";

    private File mFile;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Recreated while the camera is open: restore the file and wait for onActivityResult
        // instead of starting a second capture.
        if (savedInstanceState != null) {
            mFile = (File) savedInstanceState.getSerializable(STATE_FILE);
            return;
        }
        // External cache when available, internal cache otherwise.
        File dir = new File(getExternalCacheDir() != null ? getExternalCacheDir() : getCacheDir(), "video");
        dir.mkdirs();
        // The millisecond timestamp keeps file names apart between recordings.
        mFile = new File(dir, "VID_" + System.currentTimeMillis() + ".mp4");
        try {
            // A quality value of 1 asks the camera app for high quality.
            startActivityForResult(new Intent(MediaStore.ACTION_VIDEO_CAPTURE)
                    .putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(mFile))
                    .putExtra(MediaStore.EXTRA_VIDEO_QUALITY, 1), REQ_RECORD);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(this, "没有可用的相机", Toast.LENGTH_SHORT).show();
            finish();
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putSerializable(STATE_FILE, mFile);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The file must exist too, since a camera app can answer OK without having written it; in
        // any other case the screen finishes with no result set.
        if (requestCode == REQ_RECORD && resultCode == RESULT_OK && mFile.exists()) {
            setResult(RESULT_OK, new Intent().putExtra(EXTRA_URI, Uri.fromFile(mFile)).putExtra(EXTRA_VIDEO, true));
        }
        finish();
    }

    /**
     * The recorded file, or null when nothing was recorded.
     */
    public static Result getResult(Intent data) {
        // null data or a missing URI means no recording; the video flag defaults to true.
        Uri uri = data == null ? null : (Uri) data.getParcelableExtra(EXTRA_URI);
        return uri == null ? null : new Result(uri, data.getBooleanExtra(EXTRA_VIDEO, true));
    }

    public static class Result {

        private final Uri uri;
        private final boolean video;

        Result(Uri uri, boolean video) {
            this.uri = uri;
            this.video = video;
        }

        public Uri getUri() {
            return uri;
        }

        public boolean isVideo() {
            return video;
        }
    }
}
