/*
 * Opens the photo viewer on the doctor's own photo, not yet certified, with a file path. It
 * deletes the photo through the action-bar button and the popup that button shows. Then it checks
 * that the screen finishes and that Common holds the deleted path for the certification form to
 * read.
 */
package com.garronor.privatedoctor.activities.verify.authverifyphoto;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import com.garronor.privatedoctor.R;
import com.garronor.privatedoctor.ShadowSoLoader;
import com.garronor.privatedoctor.activities.verify.Common;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowSoLoader.class)
public class AuthVerifyPhotoDisplayActivityTest {

    @Test
    public void deletingTheDoctorsPhotoHandsItsPathBack() {
        Application app = RuntimeEnvironment.getApplication();
        // The certification form opens the doctor's own photo, not yet certified (status 2).
        Intent intent = new Intent(app, AuthVerifyPhotoDisplayActivity.class)
                .putExtra(AuthVerifyPhotoDisplayActivity.PHOTO_TYPE, AuthVerifyPhotoDisplayActivity.PHOTO_USER)
                .putExtra(AuthVerifyPhotoDisplayActivity.CERTIFY_STATUS, 2)
                .putExtra(AuthVerifyPhotoDisplayActivity.PHOTO_PATH, "/sdcard/cert.jpg");
        Activity photo = Robolectric.buildActivity(AuthVerifyPhotoDisplayActivity.class, intent).setup().get();
        // The right action-bar button opens a popup window rather than a dialog.
        photo.findViewById(R.id.actionbar_common_backable_right_ibtn).performClick();
        // The delete button is found in the content view of the latest popup window the
        // application recorded.
        shadowOf(app).getLatestPopupWindow().getContentView().findViewById(R.id.auth_verify_delete_popwidnow_delete_btn_id).performClick();
        assertTrue(photo.isFinishing());
        // Common keeps the deleted photo's path after the viewer has closed.
        assertEquals("/sdcard/cert.jpg", Common.getDeletePhotoUrl());
    }
}
