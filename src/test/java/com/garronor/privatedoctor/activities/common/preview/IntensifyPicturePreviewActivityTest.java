/*
 * Starts the picture preview the way a caller does, through startPreview with two URLs and index
 * 1, then builds the preview from the intent that call produced. The pager must hold both
 * pictures, open on the second, hide the indicator, and finish when a tap message arrives.
 */
package com.garronor.privatedoctor.activities.common.preview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.garronor.privatedoctor.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The picture preview as a doctor's card opens its photos: the tapped one shown among all, a tap closes it. */
@RunWith(RobolectricTestRunner.class)
public class IntensifyPicturePreviewActivityTest {

    @Test
    public void showsThePicturesFromTheOneTappedAndClosesOnATap() {
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        IntensifyPicturePreviewActivity.startPreview(caller,
                new String[]{"http://img.example/a.jpg", "http://img.example/b.jpg"}, 1);
        Intent intent = shadowOf(caller).getNextStartedActivity();

        IntensifyPicturePreviewActivity preview = Robolectric.buildActivity(IntensifyPicturePreviewActivity.class, intent).setup().get();
        ViewPager pager = (ViewPager) preview.findViewById(R.id.viewpager);
        assertEquals(2, pager.getAdapter().getCount());
        assertEquals(1, pager.getCurrentItem());
        // The indicator is hidden even with two pages.
        assertEquals(View.GONE, preview.findViewById(R.id.preview_indicator).getVisibility());

        // The message has no target handler; it is passed straight to handleMessage, so the tap
        // path is tested without touch events.
        preview.handleMessage(Message.obtain(null, IntensifyPicturePreviewActivity.MSG_PICTURE_TAP));
        assertTrue(preview.isFinishing());
    }
}
