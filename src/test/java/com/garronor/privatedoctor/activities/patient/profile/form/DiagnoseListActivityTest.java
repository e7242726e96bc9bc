/*
 * Runs without any backend. A case-book Property holding one diagnosis goes to the diagnose list
 * through its intent, and the list shows one row. Clicking add starts the diagnosis picker. The
 * test answers that request with RESULT_OK and a Diagnosis under EXTRA_DIAGNOSIS, after which the
 * list holds two rows and has already set its own OK result. DiagnoseListActivity.getResult reads
 * the updated Property back out of that result intent.
 */
package com.garronor.privatedoctor.activities.patient.profile.form;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;

import com.garronor.doctor.provider.dal.pojo.Property;
import com.garronor.doctor.provider.model.diagnose.Diagnosis;
import com.garronor.privatedoctor.R;
import com.garronor.privatedoctor.ShadowSoLoader;
import com.garronor.privatedoctor.activities.patient.book.diagnosis.DiagnosisActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;

/** The diagnoses of a case book field, as the case book opens them: one picked in the diagnosis screen is added and handed back. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowSoLoader.class)
public class DiagnoseListActivityTest {

    @Test
    public void addsThePickedDiagnosisAndHandsItBack() {
        Application app = RuntimeEnvironment.getApplication();
        Property property = new Property();
        property.setName("诊断");
        // The diagnosis goes into a mutable ArrayList, so the activity can append to the
        // Property's list.
        property.setIcd10s(new ArrayList<>(Arrays.asList(diagnosis("高血压"))));
        DiagnoseListActivity list = Robolectric.buildActivity(DiagnoseListActivity.class,
                DiagnoseListActivity.newIntent(app, 671L, null, property)).setup().get();
        assertEquals(1, ((RecyclerView) list.findViewById(R.id.rv_list)).getAdapter().getItemCount());

        list.findViewById(R.id.tv_add).performClick();
        Intent pick = shadowOf(list).getNextStartedActivity();
        assertEquals(DiagnosisActivity.class.getName(), pick.getComponent().getClassName());
        // receiveResult hands the same intent the activity started to its result handling, so the
        // request code matches without the test knowing it.
        shadowOf(list).receiveResult(pick, Activity.RESULT_OK, new Intent().putExtra("EXTRA_DIAGNOSIS", diagnosis("糖尿病")));

        assertEquals(2, ((RecyclerView) list.findViewById(R.id.rv_list)).getAdapter().getItemCount());
        assertEquals(Activity.RESULT_OK, shadowOf(list).getResultCode());
        // Index 1 shows that the picked diagnosis is appended after the existing one, not put
        // ahead of it.
        assertEquals("糖尿病", DiagnoseListActivity.getResult(shadowOf(list).getResultIntent()).getIcd10s().get(1).getName());
    }

    /**
     * Only the name is set; the list and result checks read nothing else.
     */
    private static Diagnosis diagnosis(String name) {
        Diagnosis diagnosis = new Diagnosis();
        diagnosis.setName(name);
        return diagnosis;
    }
}
