/*
 * Checks that ClinicPlanActivity turns a weekly plan from the local ClinicPlanDao into its
 * greeting text, and that sending it finishes the screen with RESULT_OK. The order matters: the
 * backend is started and logged into, and the looper idled, before the plan is stored and the
 * screen opened. The screen is opened for two patient ids with a null third argument.
 */
package com.garronor.privatedoctor.activities.clinic;

import static com.garronor.privatedoctor.activities.chats.ChatTests.await;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.widget.TextView;

import com.garronor.doctor.provider.dal.DaoAlias;
import com.garronor.doctor.provider.dal.DatabaseHelper;
import com.garronor.doctor.provider.dal.dao.ClinicPlanDao;
import com.garronor.doctor.provider.dal.pojo.clinic.ClinicPlan;
import com.garronor.privatedoctor.R;
import com.garronor.privatedoctor.ShadowSoLoader;

import localbackend.TestBackend;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowSoLoader.class)
public class ClinicPlanActivityTest {

    @Test
    public void sendsTheWeeklyPlanToTheChosenPatients() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        TestBackend.start();
        TestBackend.login(app, "13800000911", "secret");
        // The login broadcast is handled before the doctor opens any screen.
        ShadowLooper.idleMainLooper();
        // Day 1 with TYPE_AM is expected below as 周一(上午).
        ClinicPlan plan = new ClinicPlan().setTyp(ClinicPlan.TYPE_WEEK).setDayOfWeek(1);
        plan.setPartOfDay(ClinicPlan.TYPE_AM);
        // The plan is written straight into the local table rather than posted to the backend.
        plan.setClinicId(7L);
        ((ClinicPlanDao) DatabaseHelper.getXDao(DaoAlias.CLINIC_PLAN)).createOrUpdate(plan);

        // The group chat's "clinic time" item opens it for its patients.
        Activity activity = Robolectric.buildActivity(ClinicPlanActivity.class,
                ClinicPlanActivity.newIntent(app, new long[]{31L, 32L}, null)).setup().get();
        TextView content = (TextView) activity.findViewById(R.id.tv_clinic_plan_content);
        // The content is filled after setup, so the test waits for non-empty text before
        // comparing.
        await(() -> content.getText().length() > 0);
        assertEquals("您好！我的门诊时间是：\n周一(上午)。", content.getText().toString());

        activity.findViewById(R.id.btn_clinic_plan_send).performClick();
        // Finishing marks the end of the send, and the result code is read after it.
        await(activity::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
    }
}
