/*
 * Exercises the doctor introduction list from start to finish against the TestBackend: add through
 * the list's footer, edit by tapping the entry, and delete through a confirmed dialog. The list
 * activity stays in an ActivityController so it can be paused and resumed after each child form
 * finishes, and the test relies on that to refresh its rows. shownTitle forces a layout and reads
 * the first row's title. AddDoctorIntroductionActivity serves all three steps, each time built
 * from the intent the list last started.
 */
package com.garronor.privatedoctor.activities.profile;

import static com.garronor.privatedoctor.activities.chats.ChatTests.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.support.v7.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.garronor.privatedoctor.R;
import com.garronor.privatedoctor.ShadowSoLoader;

import localbackend.TestBackend;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowSoLoader.class)
public class DoctorIntroductionActivityTest {

    /**
     * A ListView creates no child views until it is measured and laid out, so a 480 by 1600 layout
     * is forced first. Fewer than two items means only the footer is present and gives null;
     * otherwise the first child's title text is returned.
     */
    private static String shownTitle(ListView list) {
        list.measure(0, 0);
        list.layout(0, 0, 480, 1600);
        return list.getAdapter().getCount() < 2 ? null
                : ((TextView) list.getChildAt(0).findViewById(R.id.tv_doctor_intro_name)).getText().toString();
    }

    @Test
    public void addsEditsAndDeletesAnIntroductionOnTheServer() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        TestBackend.start();
        TestBackend.login(app, "13800000012", "secret");
        // The doctor tab's "my introduction" row opens the list; its footer opens the add form.
        ActivityController<DoctorIntroductionActivity> controller = Robolectric.buildActivity(DoctorIntroductionActivity.class,
                new Intent(app, DoctorIntroductionActivity.class)).setup();
        ListView list = (ListView) controller.get().findViewById(R.id.lv_doctor_intro);
        list.measure(0, 0);
        list.layout(0, 0, 480, 1600);
        // The last child is the footer that opens the add form; it exists only because of the
        // layout pass just above.
        list.getChildAt(list.getChildCount() - 1).performClick();
        Activity add = Robolectric.buildActivity(AddDoctorIntroductionActivity.class,
                shadowOf(controller.get()).getNextStartedActivity()).setup().get();
        ((EditText) add.findViewById(R.id.et_doctor_intro_title)).setText("擅长");
        ((EditText) add.findViewById(R.id.et_doctor_intro_content)).setText("高血压的长期管理");
        add.findViewById(R.id.btn_doctor_intro_save).performClick();
        // The form finishes itself only after the asynchronous save, so waiting for isFinishing
        // orders the reload after it.
        await(add::isFinishing);

        // The pause and resume makes the list load again, this time with the new entry.
        controller.pause().resume();
        await(() -> "擅长".equals(shownTitle(list)));

        // A tap on the entry opens it for editing; the save replaces it.
        list.getChildAt(0).performClick();
        Activity edit = Robolectric.buildActivity(AddDoctorIntroductionActivity.class,
                shadowOf(controller.get()).getNextStartedActivity()).setup().get();
        EditText title = (EditText) edit.findViewById(R.id.et_doctor_intro_title);
        // The edit form opens filled with the stored title, which shows the tap passed the tapped
        // entry on to it.
        assertEquals("擅长", title.getText().toString());
        title.setText("专长");
        edit.findViewById(R.id.btn_doctor_intro_save).performClick();
        await(edit::isFinishing);
        controller.pause().resume();
        await(() -> "专长".equals(shownTitle(list)));

        // Delete, confirmed: the list is empty again.
        list.getChildAt(0).performClick();
        Activity delete = Robolectric.buildActivity(AddDoctorIntroductionActivity.class,
                shadowOf(controller.get()).getNextStartedActivity()).setup().get();
        // Delete first asks for confirmation; the positive button of that AlertDialog carries it
        // out.
        delete.findViewById(R.id.btn_doctor_intro_delete).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        await(delete::isFinishing);
        controller.pause().resume();
        await(() -> shownTitle(list) == null);
        // With no entry left, the adapter still counts one row, the footer.
        assertTrue(list.getAdapter().getCount() == 1);
    }
}
