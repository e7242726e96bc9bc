/*
 * Drives IMGEditActivity under Robolectric. Given an image path extra, it starts, and a click on
 * the done control finishes it with RESULT_OK and an intent from which getResult reads a saved
 * file other than the source. Started without the extra, it finishes during setup and getResult
 * yields null.
 */
package com.landelin.imaging;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.io.FileOutputStream;

/**
 * The editor opens the picture its caller names and "完成" returns a new file; without a picture
 * it closes at once.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class IMGEditActivityTest {

    @Test
    public void doneSavesTheEditedPictureAsANewFile() throws Exception {
        // A blank 40 by 30 PNG written to the app cache dir serves as the picture to edit.
        File source = new File(RuntimeEnvironment.getApplication().getCacheDir(), "source.png");
        FileOutputStream out = new FileOutputStream(source);
        Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), IMGEditActivity.class)
                .putExtra("EXTRA_IMAGE_PATH", source.getAbsolutePath());
        // setup runs create, start and resume, so the view tree exists before it is searched.
        Activity activity = Robolectric.buildActivity(IMGEditActivity.class, intent).setup().get();

        // The done control is found by position: the first child of the content view, then that
        // child's second child, then its second child; reordering the layout breaks this lookup.
        ViewGroup root = (ViewGroup) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
        View done = ((ViewGroup) root.getChildAt(1)).getChildAt(1);
        done.performClick();

        // These are checked right after the click with no looper idling, so the result has been
        // set by then.
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        File result = IMGEditActivity.getResult(shadowOf(activity).getResultIntent());
        // The result must be a new, existing file, not the source written over.
        assertTrue(result.exists() && !result.equals(source));
    }

    @Test
    public void missingPictureClosesWithoutResult() {
        Activity activity = Robolectric.buildActivity(IMGEditActivity.class).setup().get();
        // With no image path extra, setup already ends in finish, and no result intent carries a
        // file.
        assertTrue(activity.isFinishing());
        assertNull(IMGEditActivity.getResult(shadowOf(activity).getResultIntent()));
    }
}
