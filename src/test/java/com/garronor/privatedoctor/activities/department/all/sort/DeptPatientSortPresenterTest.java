/*
 * Builds five department patients that differ only in name, runs them through the presenter's
 * static groupByLetter, and checks the groups that come back: how many there are, their order, the
 * size of one group and the member of the last group.
 */
package com.garronor.privatedoctor.activities.department.all.sort;

import static org.junit.Assert.assertEquals;

import com.garronor.doctor.provider.dal.pojo.DeptPatient;
import com.garronor.doctor.provider.model.view.department.allpatient.DeptPatientGroupOption;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

/**
 * Department patients are grouped by the first letter of their name, letters in order and the
 * "#" group of names without a letter last.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class DeptPatientSortPresenterTest {

    @Test
    public void groupsByFirstLetterWithOthersLast() {
        List<DeptPatient> patients = new ArrayList<>();
        for (String name : new String[]{"张三", "1号床", "李四", "amy", "赵六"}) {
            DeptPatient patient = new DeptPatient();
            patient.setName(name);
            patients.add(patient);
        }

        // Traced: the name starting with "amy" goes to A, the one read with L goes to L, the two
        // read with Z both go to Z, and "1号床", which starts with a digit, goes to "#". Five
        // patients therefore make four groups, and the "#" group comes after the letters.
        List<DeptPatientGroupOption> groups = DeptPatientSortPresenter.groupByLetter(patients);

        assertEquals(4, groups.size());
        assertEquals("A", groups.get(0).getName());
        assertEquals("L", groups.get(1).getName());
        assertEquals("Z", groups.get(2).getName());
        assertEquals(2, groups.get(2).getItemCount());
        assertEquals("#", groups.get(3).getName());
        assertEquals("1号床", groups.get(3).getChild(0).getPatient().getDisplayName());
    }
}
