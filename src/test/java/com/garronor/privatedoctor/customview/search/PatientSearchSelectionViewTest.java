/*
 * Feeds PatientSearchSelectionView a list of patients, types a keyword into its text field and
 * reads the result rows from its second child. A click on a row must reach the avatar listener
 * with the original PatientItem, and in single-choose mode it must also clear the result rows. A
 * blank keyword is checked separately through search().
 */
package com.garronor.privatedoctor.customview.search;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.widget.EditText;
import android.widget.LinearLayout;

import com.garronor.doctor.provider.dal.pojo.Patient;
import com.garronor.doctor.provider.model.view.patient.PatientItem;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class PatientSearchSelectionViewTest {

    /**
     * Wraps a Patient that has only an id and a name; the second PatientItem argument is always
     * -1L here.
     */
    private static PatientItem patient(long id, String name) {
        Patient patient = new Patient();
        patient.setId(id);
        patient.setName(name);
        return new PatientItem(patient, -1L);
    }

    @Test
    public void typedKeywordListsMatchingPatientsAndAClickChoosesOne() {
        PatientSearchSelectionView view = new PatientSearchSelectionView(RuntimeEnvironment.getApplication());
        PatientItem zhang = patient(1L, "张三");
        // Two of the three names contain "张" (张三 and 张小明), which is where the expected count of 2
        // comes from.
        view.setPatientItem(Arrays.asList(zhang, patient(2L, "李四"), patient(3L, "张小明")));
        final List<PatientItem> clicked = new ArrayList<>();
        view.setOnAvatarClickListener(new PatientSearchSelectionView.OnAvatarClickListener() {
            @Override
            public void onAvatarClick(PatientItem patientItem) {
                clicked.add(patientItem);
            }
        });
        // Set before typing, so the click below goes down the single-choose path.
        view.setSingleChoose(true);

        ((EditText) view.getChildAt(0)).setText("张");
        // The view's second child holds one row per match.
        LinearLayout results = (LinearLayout) view.getChildAt(1);
        assertEquals(2, results.getChildCount());

        // The first row is 张三, so the rows follow the order of the list passed to setPatientItem.
        results.getChildAt(0).performClick();
        assertEquals(1, clicked.size());
        assertSame(zhang, clicked.get(0));
        // A single choice ends the search.
        assertEquals(0, results.getChildCount());
    }

    @Test
    public void blankKeywordMatchesNobody() {
        PatientSearchSelectionView view = new PatientSearchSelectionView(RuntimeEnvironment.getApplication());
        view.setPatientItem(Arrays.asList(patient(1L, "张三")));
        // A keyword of only spaces yields an empty list, not every patient.
        assertEquals(0, view.search("  ").size());
    }
}
