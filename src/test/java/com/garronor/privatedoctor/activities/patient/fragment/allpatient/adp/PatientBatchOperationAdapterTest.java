/*
 * Checks the group check box of PatientBatchOperationAdapter. Group A holds an enabled and a
 * disabled patient, group B holds one enabled patient, and the view for group 0 is inflated into a
 * bare FrameLayout. Clicking its chk_group box ticks only A's enabled patient and leaves the
 * disabled one and B's patient unticked; a second click unticks it again.
 */
package com.garronor.privatedoctor.activities.patient.fragment.allpatient.adp;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.view.View;
import android.widget.FrameLayout;

import com.garronor.doctor.provider.dal.pojo.Patient;
import com.garronor.privatedoctor.R;
import com.garronor.privatedoctor.activities.common.selection.patient.PatientChildChooseOption;
import com.garronor.privatedoctor.activities.common.selection.patient.PatientGroupChooseOption;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Runs with a plain Application, so none of the app's own startup runs for this adapter test.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PatientBatchOperationAdapterTest {

    /** Ticking a group's box selects its enabled patients only, and unticking clears them. */
    @Test
    public void groupCheckBoxSelectsEnabledPatientsOfItsGroup() {
        PatientChildChooseOption<Patient> a = new PatientChildChooseOption<>(new Patient());
        PatientChildChooseOption<Patient> locked = new PatientChildChooseOption<>(new Patient());
        // The disabled patient is the one the group box must skip.
        locked.setEnable(false);
        PatientChildChooseOption<Patient> other = new PatientChildChooseOption<>(new Patient());
        List<PatientChildChooseOption> first = new ArrayList<PatientChildChooseOption>(Arrays.asList(a, locked));
        List<PatientChildChooseOption> second = new ArrayList<PatientChildChooseOption>(Arrays.asList(other));
        PatientBatchOperationAdapter adapter = new PatientBatchOperationAdapter(Arrays.asList(
                new PatientGroupChooseOption("A", first), new PatientGroupChooseOption("B", second)),
                RuntimeEnvironment.getApplication());

        // A null convertView makes the adapter inflate a fresh group view; the FrameLayout only
        // serves as its parent.
        View group = adapter.getGroupView(0, true, null, new FrameLayout(RuntimeEnvironment.getApplication()));
        View box = group.findViewById(R.id.chk_group);
        box.performClick();

        assertTrue(a.isChecked());
        assertFalse(locked.isChecked());
        assertFalse(other.isChecked());

        box.performClick();
        assertFalse(a.isChecked());
    }
}
