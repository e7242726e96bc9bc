/*
 * Robolectric tests of the 我 tab in MainActivity, reached by clicking rb_main_me. Each test logs a
 * doctor in through TestBackend, sometimes first writing profile data to the server with
 * ChatTests.post, then opens MainActivity and waits for the tab to show the data. Activities
 * started from the tab are built by hand from the intents the shadow records. Their results are
 * handed back with receiveResult, as Robolectric does not pass results between separately built
 * activities.
 */
package com.garronor.privatedoctor.activities.doctor.tab;

import static com.garronor.privatedoctor.activities.chats.ChatTests.await;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.garronor.privatedoctor.R;
import com.garronor.privatedoctor.ShadowSoLoader;
import com.garronor.doctor.provider.dal.pojo.response.LoginResponse;
import com.garronor.privatedoctor.activities.chats.ChatTests;
import com.garronor.privatedoctor.activities.main.MainActivity;
import com.garronor.privatedoctor.activities.profile.DoctorInfoActivity;
import com.garronor.privatedoctor.activities.profile.DoctorIntroductionActivity;
import com.garronor.privatedoctor.databinding.ActivityDoctorInfoBinding;
import com.garronor.privatedoctor.databinding.LayoutTabDoctorHeaderBinding;
import com.landelin.doctor.util.AuthUtils;
import com.garronor.privatedoctor.main.activity.DoctorCirclePublishFormActivity;
import com.garronor.privatedoctor.main.activity.sample.ShortCommonResultFormActivity;
import com.landelin.hippo.ui.controls.select.ChooseOption;
import com.landelin.hippo.ui.controls.select.ChoseResult;

import localbackend.TestBackend;
import okhttp3.FormBody;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;

/** The 我 tab shows the doctor's header and what the doctor's home page holds. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowSoLoader.class)
public class TabDoctorFragmentTest {

    @Test
    public void aPostOnTheHomePageShowsUnderMyHomePage() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        TestBackend.start();
        TestBackend.login(app, "13800000092", "secret");
        // connect runs before MainActivity is built, so the channel is open when the tab first
        // loads.
        TestBackend.connect(app);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.rb_main_me).performClick();

        // Built as a separate activity from a plain intent, not started from the tab.
        Activity form = Robolectric.buildActivity(DoctorCirclePublishFormActivity.class,
                new Intent(app, DoctorCirclePublishFormActivity.class)).setup().get();
        ((EditText) form.findViewById(R.id.et_doctor_publish_form_content)).setText("本周六义诊，欢迎预约");
        form.findViewById(R.id.actionbar_doctor_publish_form_publish_tv).performClick();
        TextView post = (TextView) main.findViewById(R.id.tv_article_status_content);
        // The tab is never rebuilt, so the text can only arrive through the app's own update after
        // publishing; the test polls for it.
        await(() -> "本周六义诊，欢迎预约".equals(post.getText().toString()));
    }

    @Test
    public void theIntroductionHeldAtTheServerShowsAfterLogin() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        TestBackend.start();
        LoginResponse login = TestBackend.login(app, "13800009095", "secret");
        // Written before this login (on another phone, say): the app holds none of it.
        ChatTests.post(login, "account/intro", new FormBody.Builder().add("title", "擅长").add("content", "高血压的长期管理").build());
        // Connecting only after the post means the introduction is at the server before the app's
        // channel opens.
        TestBackend.connect(app);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.rb_main_me).performClick();
        java.util.ArrayList<View> shown = new java.util.ArrayList<>();
        await(() -> {
            // Searches the whole window for any view with the text; the wait ends only when the
            // first match is actually visible.
            main.getWindow().getDecorView().findViewsWithText(shown, "高血压的长期管理", View.FIND_VIEWS_WITH_TEXT);
            return !shown.isEmpty() && shown.get(0).isShown();
        });
    }

    @Test
    public void theHeaderShowsTheHospitalOfADoctorWithNoDepartmentYet() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        TestBackend.start();
        LoginResponse login = TestBackend.login(app, "13800009093", "secret");
        // Kept at the stand-in too, whose doctor a channel that the app opens gives.
        ChatTests.post(login, "account/info", new FormBody.Builder().add("name", "周医生").add("hospital", "仁济医院").build());
        // Sets the same name and hospital in the app, with the last two arguments null.
        AuthUtils.update("周医生", "仁济医院", null, null);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.rb_main_me).performClick();
        // The header may appear only after the tab click, so it is awaited before its binding is
        // looked up.
        await(() -> main.findViewById(R.id.fl_doctor_header) != null);
        LayoutTabDoctorHeaderBinding header = DataBindingUtil.findBinding(main.findViewById(R.id.fl_doctor_header));
        await(() -> "周医生".equals(header.tvName.getText().toString()));
        // With no department the hospital line is just the hospital; in the last test a chosen
        // department ends that line.
        assertEquals("仁济医院", header.tvHospital.getText().toString());
        // No introduction yet: its 去填写 opens the introduction.
        main.findViewById(R.id.tv_doctor_info_empty).performClick();
        // getNextStartedActivity reads the intent the empty-introduction link recorded.
        assertEquals(DoctorIntroductionActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void theHeaderShowsTheNameAndDepartmentSavedInThePersonalInfo() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        TestBackend.start();
        TestBackend.login(app, "13800009094", "secret");
        TestBackend.connect(app);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.rb_main_me).performClick();
        await(() -> main.findViewById(R.id.fl_doctor_header) != null);
        main.findViewById(R.id.fl_doctor_header).performClick();
        DoctorInfoActivity info = Robolectric.buildActivity(DoctorInfoActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
        ActivityDoctorInfoBinding binding = DataBindingUtil.findBinding(info.findViewById(R.id.scroll));
        binding.llDoctorName.performClick();
        // The recorded request keeps the intent the form's result must be matched to.
        ShadowActivity.IntentForResult request = shadowOf(info).getNextStartedActivityForResult();
        Activity form = Robolectric.buildActivity(ShortCommonResultFormActivity.class, request.intent).setup().get();
        ((EditText) form.findViewById(R.id.short_common_result_form_singleline_et)).setText("吴立新");
        form.findViewById(R.id.actionbar_short_common_result_form_save_tv).performClick();
        // Passes the form's result code and data to the info screen as if the form had returned
        // normally.
        shadowOf(info).receiveResult(request.intent, shadowOf(form).getResultCode(), shadowOf(form).getResultIntent());
        LayoutTabDoctorHeaderBinding header = DataBindingUtil.findBinding(main.findViewById(R.id.fl_doctor_header));
        // The new name must show in MainActivity's header, not only on the info screen.
        await(() -> "吴立新".equals(header.tvName.getText().toString()));
        // Then the department, as its chooser gives it back.
        binding.llDoctorDepartment.performClick();
        ChoseResult chosen = new ChoseResult();
        chosen.addChoseOption(new ChooseOption("心血管内科"));
        // The chooser is never built: a ChoseResult with one option goes straight back under the
        // "selected" extra with RESULT_OK.
        shadowOf(info).receiveResult(shadowOf(info).getNextStartedActivityForResult().intent, Activity.RESULT_OK, new Intent().putExtra("selected", chosen));

        // One poll for both: the name must still read 吴立新 after the department is saved, and the
        // hospital line must end with the chosen department.
        await(() -> "吴立新".equals(header.tvName.getText().toString()) && header.tvHospital.getText().toString().endsWith("心血管内科"));
    }
}
