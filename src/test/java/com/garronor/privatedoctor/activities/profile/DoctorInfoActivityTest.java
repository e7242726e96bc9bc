/*
 * Drives the doctor profile screen in Robolectric against the local TestBackend, one test per
 * editable field: the name through a one-line result form, the title through a chooser filled from
 * the server, and the birth date through a date picker. Each test starts the backend, logs in with
 * its own account, builds DoctorInfoActivity, finds its data binding from the scroll view, clicks
 * a row and then completes whatever that row opened. For rows that start a child activity for a
 * result, the child is built from the recorded intent and its result is handed back to the profile
 * with receiveResult. The checks use await because saves reach the backend asynchronously.
 */
package com.garronor.privatedoctor.activities.profile;

import static com.garronor.privatedoctor.activities.chats.ChatTests.await;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.widget.EditText;
import android.widget.ListView;

import com.garronor.doctor.provider.bll.application.ApplicationManager;
import com.garronor.privatedoctor.R;
import com.garronor.privatedoctor.ShadowSoLoader;
import com.garronor.privatedoctor.activities.common.selection.TitleChooseActivity;
import com.garronor.privatedoctor.databinding.ActivityDoctorInfoBinding;
import com.garronor.privatedoctor.main.activity.sample.ShortCommonResultFormActivity;

import localbackend.TestBackend;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowSoLoader.class)
public class DoctorInfoActivityTest {

    @Test
    public void savesTheNameTypedInTheForm() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        TestBackend.start();
        // The final assertion reads the saved name from ApplicationManager's login user, so the
        // login must happen before the screen is built.
        TestBackend.login(app, "13800000022", "secret");
        // The doctor tab's profile row opens it; the name row opens the one-line form for a result.
        DoctorInfoActivity info = Robolectric.buildActivity(DoctorInfoActivity.class, new Intent(app, DoctorInfoActivity.class)).setup().get();
        // findBinding climbs from any view in the layout to the binding of its root, so the scroll
        // view is enough to reach every row and label.
        ActivityDoctorInfoBinding binding = DataBindingUtil.findBinding(info.findViewById(R.id.scroll));
        binding.llDoctorName.performClick();
        // The row started the form for a result; the recorded intent builds the form below and
        // identifies the request when the result comes back.
        ShadowActivity.IntentForResult request = shadowOf(info).getNextStartedActivityForResult();
        Activity form = Robolectric.buildActivity(ShortCommonResultFormActivity.class, request.intent).setup().get();
        ((EditText) form.findViewById(R.id.short_common_result_form_singleline_et)).setText("张华");
        form.findViewById(R.id.actionbar_short_common_result_form_save_tv).performClick();
        // The profile only learns the typed name from this result, and passing the same request
        // intent lets Robolectric match it to the recorded request code.
        shadowOf(info).receiveResult(request.intent, shadowOf(form).getResultCode(), shadowOf(form).getResultIntent());

        // The label changes only after the backend answers, so it is awaited before the login user
        // is checked.
        await(() -> "张华".equals(binding.tvDoctorName.getText().toString()));
        assertEquals("张华", ApplicationManager.getLoginUser().getName());
    }

    @Test
    public void savesTheTitleChosenFromTheServersList() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        TestBackend.start();
        TestBackend.login(app, "13800000281", "secret");
        DoctorInfoActivity info = Robolectric.buildActivity(DoctorInfoActivity.class, new Intent(app, DoctorInfoActivity.class)).setup().get();
        ActivityDoctorInfoBinding binding = DataBindingUtil.findBinding(info.findViewById(R.id.scroll));
        binding.llDoctorTitle.performClick();
        ShadowActivity.IntentForResult request = shadowOf(info).getNextStartedActivityForResult();
        TitleChooseActivity chooser = Robolectric.buildActivity(TitleChooseActivity.class, request.intent).setup().get();
        // The titles come from the server's configuration (/config/title); the footer types one in.
        ListView list = (ListView) chooser.findViewById(R.id.selection_lv);
        // The adapter is set only once the titles arrive, so the wait checks that it exists and
        // holds all five rows before position 2, the third title, is read.
        await(() -> list.getAdapter() != null && list.getAdapter().getCount() == 5);
        assertEquals("主治医师", list.getItemAtPosition(2));
        // Clicking the row returns that title as the chooser's result, which is then handed back
        // to the profile.
        list.performItemClick(null, 2, 2);
        shadowOf(info).receiveResult(request.intent, shadowOf(chooser).getResultCode(), shadowOf(chooser).getResultIntent());

        await(() -> "主治医师".equals(binding.tvDoctorTitle.getText().toString()));
        assertEquals("主治医师", ApplicationManager.getLoginUser().getTitle());
    }

    @Test
    public void savesTheBirthDateChosen() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        TestBackend.start();
        TestBackend.login(app, "13800000282", "secret");
        DoctorInfoActivity info = Robolectric.buildActivity(DoctorInfoActivity.class, new Intent(app, DoctorInfoActivity.class)).setup().get();
        ActivityDoctorInfoBinding binding = DataBindingUtil.findBinding(info.findViewById(R.id.scroll));
        binding.llDoctorBirth.performClick();
        // This row opens a DatePickerDialog rather than another activity, so the dialog comes from
        // ShadowDialog instead of a started intent.
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // The month in updateDate is zero-based, so 4 is May; that is why the expected text below
        // reads 1980-05-07.
        picker.updateDate(1980, 4, 7);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();

        // The stand-in's answer holds the date: the screen opened again shows it.
        await(() -> {
            // Building a new activity on every poll keeps retrying until a freshly loaded screen
            // reads the saved date.
            DoctorInfoActivity again = Robolectric.buildActivity(DoctorInfoActivity.class, new Intent(app, DoctorInfoActivity.class)).setup().get();
            return "1980-05-07".equals(((ActivityDoctorInfoBinding) DataBindingUtil.findBinding(again.findViewById(R.id.scroll))).tvDoctorBirth.getText().toString());
        });
    }
}
