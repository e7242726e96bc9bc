/*
 * Checks that PatientComparator puts the newest created time first: created values 200, 300 and
 * 100 sort to 300, 200, 100, so the first patient holds 300 and the last holds 100.
 */
package com.garronor.privatedoctor.activities.patient.common;

import static org.junit.Assert.assertEquals;

import com.garronor.doctor.provider.dal.pojo.Patient;
import com.garronor.doctor.provider.dal.pojo.base.BasePatient;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class PatientComparatorTest {

    @Test
    public void sortsNewestPatientFirst() {
        List<BasePatient> patients = new ArrayList<>();
        for (long created : new long[]{200L, 300L, 100L}) {
            Patient patient = new Patient();
            patient.setCreated(created);
            patients.add(patient);
        }

        Collections.sort(patients, new PatientComparator());

        assertEquals(Long.valueOf(300L), patients.get(0).getCreated());
        assertEquals(Long.valueOf(100L), patients.get(2).getCreated());
    }
}
