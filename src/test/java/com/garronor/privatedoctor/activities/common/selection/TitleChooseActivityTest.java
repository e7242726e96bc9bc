/*
 * Checks the title chooser as the profile forms open it. After login it waits for the server's
 * titles plus the "other" row, taps "other", and answers the single-line short form that opens.
 * The typed title must come back as the chooser's last choice with RESULT_OK.
 */
package com.garronor.privatedoctor.activities.common.selection;

import static com.garronor.privatedoctor.activities.chats.ChatTests.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;

import com.garronor.privatedoctor.R;
import com.garronor.privatedoctor.main.activity.sample.ShortCommonResultFormActivity;
import com.landelin.hippo.ui.controls.select.ChooseOption;
import com.landelin.hippo.ui.controls.select.ChooseViewer;
import com.landelin.hippo.ui.controls.select.ChoseResult;

import localbackend.LocalBackend;
import localbackend.TestBackend;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

/** The title chooser as the profile forms open it: a title typed under "other" is the one returned. */
@RunWith(RobolectricTestRunner.class)
public class TitleChooseActivityTest {

    @Test
    public void aTypedTitleIsReturnedAsTheChoice() throws Exception {
        LocalBackend backend = TestBackend.start();
        try {
            // Logging in first lets the chooser fetch its titles from the local backend.
            TestBackend.login(RuntimeEnvironment.getApplication(), "13800000284", "secret");
            Intent intent = new Intent(RuntimeEnvironment.getApplication(), TitleChooseActivity.class)
                    .putExtra(ChooseViewer.PARAM, new ChooseOption("职称"));
            TitleChooseActivity activity = Robolectric.buildActivity(TitleChooseActivity.class, intent).setup().get();
            ListView list = (ListView) activity.findViewById(R.id.selection_lv);
            // The row under the server's titles: "other".
            await(() -> list.getAdapter() != null && list.getAdapter().getCount() == 5);
            // Five rows means four titles with "other" last, so position 4 is tapped.
            list.performItemClick(null, 4, 4);

            ShadowActivity shadow = shadowOf(activity);
            ShadowActivity.IntentForResult form = shadow.getNextStartedActivityForResult();
            assertEquals(ShortCommonResultFormActivity.class.getName(), form.intent.getComponent().getClassName());
            // The extra is read with a default of false, so it passes only if the chooser asks for
            // a single-line form.
            assertTrue(form.intent.getBooleanExtra(ShortCommonResultFormActivity.IntentKey.IS_FORM_SINGLE_LINE.name(), false));

            // Handing the form's result back is what makes the chooser finish.
            shadow.receiveResult(form.intent, Activity.RESULT_OK, new Intent()
                    .putExtra(ShortCommonResultFormActivity.IntentKey.RESULT_FORM_CONTENT.name(), "主任医师"));

            assertTrue(activity.isFinishing());
            assertEquals(Activity.RESULT_OK, shadow.getResultCode());
            ChoseResult result = shadow.getResultIntent().getParcelableExtra(ChooseViewer.SELECTED);
            // The typed 主任医师 comes back as the last choice even though it is not one of the listed
            // titles.
            assertEquals("主任医师", result.getLastChoice().getValue());
        } finally {
            // Stopped in finally so that a failed assertion does not leave the backend running.
            backend.stop();
        }
    }
}
