/*
 * Drives VideoRecordActivity through a camera round trip with Robolectric. On setup the activity
 * starts a video-capture intent for a result, and the test answers that request itself through the
 * shadow activity. The output Uri carried in the request names the file that the returned result
 * points to. A cancelled capture finishes the screen with no result.
 */
package com.garronor.privatedoctor.activities.video;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;

/**
 * The recorder hands the camera app a file to record into and returns that file as a video.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class VideoRecordActivityTest {

    @Test
    public void returnsTheRecordedFile() throws Exception {
        Activity activity = Robolectric.buildActivity(VideoRecordActivity.class).setup().get();
        ShadowActivity shadow = shadowOf(activity);
        // Setup has already started the capture request, so it is the next activity started for a
        // result.
        ShadowActivity.IntentForResult request = shadow.getNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_VIDEO_CAPTURE, request.intent.getAction());
        Uri output = request.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // Creating the file mimics the camera having recorded into it. The assertion fails if the
        // file already exists.
        assertTrue(new File(output.getPath()).createNewFile());

        // Returning the request's own intent matches the result to that request. With null data,
        // the output Uri is the only place the file can come from.
        shadow.receiveResult(request.intent, Activity.RESULT_OK, null);

        assertTrue(activity.isFinishing());
        VideoRecordActivity.Result result = VideoRecordActivity.getResult(shadow.getResultIntent());
        assertEquals(output, result.getUri());
        assertTrue(result.isVideo());
    }

    @Test
    public void cancelledRecordingReturnsNothing() {
        Activity activity = Robolectric.buildActivity(VideoRecordActivity.class).setup().get();
        ShadowActivity shadow = shadowOf(activity);
        shadow.receiveResult(shadow.getNextStartedActivityForResult().intent, Activity.RESULT_CANCELED, null);
        assertTrue(activity.isFinishing());
        // getResult gives null when the capture was cancelled.
        assertNull(VideoRecordActivity.getResult(shadow.getResultIntent()));
    }
}
