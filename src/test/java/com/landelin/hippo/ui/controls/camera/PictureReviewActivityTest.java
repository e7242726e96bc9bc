/*
 * Opens PictureReviewActivity on a real temporary file, passed under CameraActivity's output-path
 * extra. It clicks the retake button and checks that the file is gone and the screen finishes with
 * RESULT_CANCELED.
 */
package com.landelin.hippo.ui.controls.camera;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import com.landelin.hippo.R;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The review of a photo just taken: retaking deletes it and cancels. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PictureReviewActivityTest {

    @Test
    public void retakeDeletesThePhotoAndCancels() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // createTempFile makes a file that already exists, so its deletion can be seen.
        File photo = File.createTempFile("shot", ".jpg");
        PictureReviewActivity activity = Robolectric.buildActivity(PictureReviewActivity.class,
                new Intent(app, PictureReviewActivity.class).putExtra(CameraActivity.OUT_PUT_FILE_PATH, photo.getPath())).setup().get();

        // performClick runs the button's click listener at once on this thread.
        activity.findViewById(R.id.img_btn_retake).performClick();
        assertFalse(photo.exists());
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(activity).getResultCode());
    }
}
