package com.garronor.privatedoctor.main.activity.group;

import static com.garronor.privatedoctor.main.activity.quick.QuickReplyListActivityTest.await;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.garronor.privatedoctor.R;
import com.garronor.privatedoctor.ShadowSoLoader;
import com.garronor.privatedoctor.main.activity.GroupFormActivity;

import localbackend.TestBackend;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowSoLoader.class)
public class GroupManagerActivityTest {

    private static String firstGroup(Activity manager) {
        ListView list = (ListView) manager.findViewById(R.id.dlv_group_list);
        list.measure(0, 0);
        list.layout(0, 0, 480, 1600);
        TextView name = list.getChildCount() == 0 ? null : (TextView) list.getChildAt(0).findViewById(R.id.group_list_item_content_tv);
        return name == null ? null : name.getText().toString();
    }

    @Test
    public void createsAGroupThatTheListShows() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        TestBackend.start();
        TestBackend.login(app, "13800000024", "secret");
        // The patient manager opens the doctor's groups (no department); "new group" opens the form.
        ActivityController<GroupManagerActivity> controller = Robolectric.buildActivity(GroupManagerActivity.class,
                GroupManagerActivity.newIntent(app, 0)).setup();
        GroupManagerActivity manager = controller.get();
        manager.findViewById(R.id.tv_new_group).performClick();
        Activity form = Robolectric.buildActivity(GroupFormActivity.class, shadowOf(manager).getNextStartedActivity()).setup().get();
        form.findViewById(R.id.btn_group_save).performClick();
        assertEquals(app.getString(R.string.group_form_name_empty), ShadowToast.getTextOfLatestToast());
        ((EditText) form.findViewById(R.id.et_group_name)).setText("高血压");
        form.findViewById(R.id.btn_group_save).performClick();
        await(form::isFinishing);

        controller.pause().resume();
        await(() -> "高血压(0)".equals(firstGroup(manager)));
    }
}
