package com.garronor.privatedoctor.activities.schedule;

import static com.garronor.privatedoctor.activities.chats.ChatTests.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.view.View;
import android.widget.EditText;

import com.garronor.privatedoctor.R;
import com.garronor.privatedoctor.ShadowSoLoader;

import localbackend.TestBackend;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowSoLoader.class)
public class ScheduleOperationActivityTest {

    @Test
    public void newScheduleNeedsATitleAndClosesWithOkOnceSaved() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        TestBackend.start();
        TestBackend.login(app, "13800000912", "secret");
        // The schedule calendar's add button opens it for the doctor's own schedule.
        ScheduleOperationActivity activity = Robolectric.buildActivity(ScheduleOperationActivity.class,
                ScheduleOperationActivity.newIntent(app, -1L)).setup().get();
        assertEquals(View.GONE, activity.findViewById(R.id.tv_delete).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.ll_doctor_with_divider).getVisibility());

        shadowOf(activity).clickMenuItem(R.id.menu_save);
        assertEquals(app.getString(R.string.schedule_title_empty), ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());

        ((EditText) activity.findViewById(R.id.et_schedule_title)).setText("科室例会");
        shadowOf(activity).clickMenuItem(R.id.menu_save);
        await(activity::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
    }
}
