package com.garronor.privatedoctor.activities.patient.book;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.support.v4.app.Fragment;

import com.garronor.privatedoctor.R;
import com.garronor.privatedoctor.ShadowSoLoader;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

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
}
