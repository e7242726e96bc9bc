/*
 * Checks the preview chooser in two cases. In the first, the intent marks the second of two
 * pictures as already chosen with a cap of one, so checking the other is refused, the count stays
 * at one and select returns just that picture. In the second, the screen is recreated while the
 * preview dialog fragment is attached, and the fragment must come back with a view.
 */
package com.garronor.privatedoctor.activities.common.image;

import static com.garronor.privatedoctor.activities.chats.ChatTests.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;

import com.garronor.privatedoctor.entities.PictureInfo;
import com.landelin.hippo.ui.controls.select.OptionModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * Previewing the quick-photo strip as the group chat opens it (one picture at most): the picture
 * chosen there stays chosen, a second one is refused, and "send" returns the choice.
 */
@RunWith(RobolectricTestRunner.class)
public class ImagePreviewChooseActivityTest {

    @Test
    public void keepsTheChoiceWithinTheCapAndReturnsIt() throws Exception {
        PictureInfo first = new PictureInfo(new File("/sdcard/DCIM/a.jpg"));
        PictureInfo second = new PictureInfo(new File("/sdcard/DCIM/b.jpg"));
        Intent intent = ImagePreviewChooseActivity.newIntent(RuntimeEnvironment.getApplication(), 1, false, 1,
                Collections.singletonList(second), Arrays.asList(first, second));
        ImagePreviewChooseActivity activity = Robolectric.buildActivity(ImagePreviewChooseActivity.class, intent).setup().get();
        // The preselected list is applied asynchronously, so the count is awaited before the
        // refused check.
        await(() -> activity.getSelectCount() == 1);

        // False means the check was refused; the count staying at 1 shows the cap held instead of
        // swapping pictures.
        assertFalse(activity.onPhotoCheckClick(new OptionModel<PictureInfo>(first)));
        assertEquals(1, activity.getSelectCount());

        activity.onSelectClick();
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        // Read through the chooser's own accessors rather than raw extras, so the test follows
        // whatever keys the screen writes.
        List<PictureInfo> chosen = ImagePreviewChooseActivity.getSelectInfos(shadowOf(activity).getResultIntent());
        assertEquals(1, chosen.size());
        assertEquals(second.getUrl(), chosen.get(0).getUrl());
        // The result also reports that originals were not asked for.
        assertFalse(ImagePreviewChooseActivity.isOriginal(shadowOf(activity).getResultIntent()));
    }

    /** Turned while the preview shows, the screen comes back with the preview on it. */
    @Test
    public void showsThePreviewAgainAfterARecreation() throws Exception {
        Intent intent = ImagePreviewChooseActivity.newIntent(RuntimeEnvironment.getApplication(), 0, false,
                Collections.<PictureInfo>emptyList(), Collections.singletonList(new PictureInfo(new File("/sdcard/DCIM/a.jpg"))));
        ActivityController<ImagePreviewChooseActivity> controller = Robolectric.buildActivity(ImagePreviewChooseActivity.class, intent).setup();
        String tag = ImageGalleryPreviewDialogFragment.class.getName();
        // The dialog fragment is tagged with its class name; the wait makes sure it is attached
        // before recreation.
        await(() -> controller.get().getSupportFragmentManager().findFragmentByTag(tag) != null);
        // Recreation builds a new activity instance, so the fragment must be looked up again
        // through controller.get().
        controller.recreate();
        Fragment preview = controller.get().getSupportFragmentManager().findFragmentByTag(tag);
        // A non-null view shows the restored fragment was laid out again, not merely kept in the
        // manager.
        assertNotNull(preview.getView());
    }
}
