/*
 * Covers the doctor's education and work-experience screens against the TestBackend: new entries
 * created through the edit forms, a list showing an entry written straight to the server, and the
 * full path from the profile row through the list and form back to the profile. fillAndSave is the
 * shared step for a form opened for a new entry: it checks that the delete button is hidden, types
 * the name, accepts the date picker's preset start date and saves, waiting until the form
 * finishes. The two tests that show the list call TestBackend.connect after login. Their
 * RecyclerView is measured and laid out by hand so its row views exist.
 */
package com.garronor.privatedoctor.activities.profile;

import static com.garronor.privatedoctor.activities.chats.ChatTests.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.databinding.DataBindingUtil;
import android.view.View;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.TextView;

import com.garronor.doctor.provider.dal.pojo.response.LoginResponse;
import com.garronor.privatedoctor.R;
import com.garronor.privatedoctor.ShadowSoLoader;
import com.garronor.privatedoctor.activities.profile.education.DoctorEducationEditActivity;
import com.garronor.privatedoctor.activities.profile.education.DoctorExperienceListActivity;
import com.garronor.privatedoctor.activities.profile.education.ExperienceListAdapter;
import com.garronor.privatedoctor.activities.chats.ChatTests;
import com.garronor.privatedoctor.activities.profile.experience.DoctorExperienceEditActivity;
import com.garronor.privatedoctor.databinding.ActivityDoctorInfoBinding;

import localbackend.TestBackend;
import okhttp3.FormBody;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

/** The doctor's education and work entries, opened from the profile's rows. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowSoLoader.class)
public class ExperienceScreensTest {

    /**
     * Robolectric's application, used to build intents and read resources in every test.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * fillAndSave needs a form opened for a new entry, since it asserts that the delete button is
     * hidden before typing.
     */
    private static void fillAndSave(Activity form, String name) throws Exception {
        // A new entry: nothing to delete yet.
        assertEquals(View.GONE, form.findViewById(R.id.btn_experience_delete).getVisibility());
        ((EditText) form.findViewById(R.id.et_experience_name)).setText(name);
        form.findViewById(R.id.tv_experience_start).performClick();
        ((DatePickerDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling the main looper runs what the picker's button posted, so the start date is in the
        // form before save is clicked.
        ShadowLooper.idleMainLooper();
        form.findViewById(R.id.btn_experience_save).performClick();
        // The save is asynchronous; the form finishes only when it is done, so the next step waits
        // for that.
        await(form::isFinishing);
    }

    @Test
    public void addRowsSaveNewEntries() throws Exception {
        TestBackend.start();
        TestBackend.login(app, "13800000331", "secret");
        // The profile's "add more" rows open the forms with -1: a new entry.
        fillAndSave(Robolectric.buildActivity(DoctorEducationEditActivity.class,
                DoctorEducationEditActivity.newIntent(app, -1L)).setup().get(), "协和医学院");
        // The experience form follows the same new-entry path as the education form, so one helper
        // serves both.
        fillAndSave(Robolectric.buildActivity(DoctorExperienceEditActivity.class,
                DoctorExperienceEditActivity.newIntent(app, -1L)).setup().get(), "协和医院");
    }

    @Test
    public void listShowsTheEntriesWritten() throws Exception {
        TestBackend.start();
        LoginResponse login = TestBackend.login(app, "13800000332", "secret");
        // The entry is written directly through the HTTP API before connecting, so the list must
        // load it from the server; startTime is given in epoch milliseconds.
        ChatTests.post(login, "account/education/new", new FormBody.Builder().add("school", "协和医学院").add("startTime", "946684800000").build());
        TestBackend.connect(app);
        // The profile's education row opens it in mode 1; its last row adds one more.
        Activity list = Robolectric.buildActivity(DoctorExperienceListActivity.class, DoctorExperienceListActivity.newIntent(app, 1)).setup().get();
        // Mode 1 is the education list, shown by the title it sets.
        assertEquals(app.getString(R.string.tab_account_lv_group_education), list.getTitle().toString());
        RecyclerView view = (RecyclerView) list.findViewById(R.id.rv_experience_container);
        ExperienceListAdapter rows = (ExperienceListAdapter) view.getAdapter();
        // Two items: the stored entry plus the trailing row that adds another.
        await(() -> rows.getItemCount() == 2);
        assertEquals("协和医学院", rows.getItem(0).getExperienceName());
        // Its row gives the school's name the width it takes on the screen.
        view.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 720, 1280);
        TextView name = (TextView) view.getChildAt(0).findViewById(R.id.tv_experience_name);
        assertEquals("协和医学院", name.getText().toString());
        // The text area, the width minus total padding on both sides, must hold the whole measured
        // name so it is not cut off.
        assertTrue(name.getWidth() - name.getTotalPaddingLeft() - name.getTotalPaddingRight() >= name.getPaint().measureText("协和医学院"));
    }

    @Test
    public void profileRowNamesTheSchoolAdded() throws Exception {
        TestBackend.start();
        TestBackend.login(app, "13800000333", "secret");
        TestBackend.connect(app);
        // 个人资料 → 教育经历 → its add row → the form saved → back to the list, then to 个人资料.
        ActivityController<DoctorInfoActivity> info = Robolectric.buildActivity(DoctorInfoActivity.class).setup();
        ActivityDoctorInfoBinding binding = DataBindingUtil.findBinding(info.get().findViewById(R.id.scroll));
        binding.llDoctorEducation.performClick();
        // Each screen is paused while a child is in front, and the later resume calls make the
        // list and then the profile load again.
        info.pause();
        ActivityController<DoctorExperienceListActivity> list = Robolectric.buildActivity(DoctorExperienceListActivity.class, shadowOf(info.get()).getNextStartedActivity());
        RecyclerView view = (RecyclerView) list.setup().get().findViewById(R.id.rv_experience_container);
        // With no entry yet, the list holds only its add row, which the click below opens.
        await(() -> view.getAdapter().getItemCount() == 1);
        view.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 720, 1280);
        view.getChildAt(0).performClick();
        list.pause();
        fillAndSave(Robolectric.buildActivity(DoctorEducationEditActivity.class, shadowOf(list.get()).getNextStartedActivity()).setup().get(), "协和医学院");
        list.resume();
        // After the resume the list shows the new entry plus the add row.
        await(() -> view.getAdapter().getItemCount() == 2);
        list.pause();
        info.resume();
        // The profile's education row names the school only after its own resume.
        await(() -> "协和医学院".equals(binding.tvDoctorEducation.getText().toString()));
    }
}
