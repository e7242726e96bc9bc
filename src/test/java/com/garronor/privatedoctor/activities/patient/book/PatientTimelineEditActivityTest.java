package com.garronor.privatedoctor.activities.patient.book;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;

import com.garronor.privatedoctor.R;
import com.garronor.privatedoctor.ShadowSoLoader;
import com.garronor.privatedoctor.activities.chats.ChatTests;
import com.garronor.doctor.provider.dal.pojo.PatientTimeline;
import com.landelin.wrapper.XRWrapper;
import com.landelin.wrapper.http.work.service.CaseBookService;

import localbackend.TestBackend;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.List;

/** A new timeline entry, as the patient's detail page opens it: the note form by default, the case book form in mode 1. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowSoLoader.class)
public class PatientTimelineEditActivityTest {

    @Test
    public void opensTheNoteOrTheCaseBookForm() {
        Application app = RuntimeEnvironment.getApplication();
        PatientTimelineEditActivity note = Robolectric.buildActivity(PatientTimelineEditActivity.class,
                PatientTimelineEditActivity.newIntent(app, 691L, null)).setup().get();
        Fragment form = note.getSupportFragmentManager().findFragmentById(R.id.fl_container);
        assertTrue(form instanceof TreatmentBookFragment);
        assertEquals(691L, form.getArguments().getLong("patientId"));

        PatientTimelineEditActivity caseBook = Robolectric.buildActivity(PatientTimelineEditActivity.class,
                PatientTimelineEditActivity.newIntent(app, 691L, null).putExtra("EXTRA_MODE", 1)).setup().get();
        assertTrue(caseBook.getSupportFragmentManager().findFragmentById(R.id.fl_container) instanceof TreatmentCaseBookFragment);
    }

    @Test
    public void savesTheFilledCaseBookToThePatientsTimeline() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        TestBackend.start();
        long patient = ChatTests.addPatient(TestBackend.login(app, "13800000693", "secret"), "13900000693");
        PatientTimelineEditActivity edit = Robolectric.buildActivity(PatientTimelineEditActivity.class,
                PatientTimelineEditActivity.newIntent(app, patient, null).putExtra("EXTRA_MODE", 1)).setup().visible().get();
        RecyclerView form = (RecyclerView) edit.findViewById(R.id.rv_case_book);
        // The template's fields follow the header and the visit date: 诊断, then 主诉.
        ChatTests.await(() -> form.getChildCount() > 4);
        form.findViewHolderForAdapterPosition(3).itemView.performClick();
        shadowOf(edit).receiveResult(shadowOf(edit).getNextStartedActivity(), Activity.RESULT_OK, new Intent().putExtra("result", "头痛三天"));
        shadowOf(edit).clickMenuItem(R.id.menu_save);
        ChatTests.await(edit::isFinishing);

        List<PatientTimeline> timeline = XRWrapper.createService(CaseBookService.class).queryTimeliness(patient, null, null, 1, null).execute().body().getData().getTimeline();
        assertEquals(1, timeline.size());
        assertEquals("主诉", timeline.get(0).getProperties().get(0).getName());
        assertEquals("头痛三天", timeline.get(0).getProperties().get(0).getValue());
    }
}
