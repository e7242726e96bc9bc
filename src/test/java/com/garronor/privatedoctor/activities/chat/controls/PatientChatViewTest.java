/*
 * Checks that PatientChatView shows a DeptPatient and a PhoneConsult in its views and passes
 * button taps on to its ChatViewListener. The test sets the listener, then the patient info, then
 * clears the consult, and finally taps two buttons. The clicks field records each callback in the
 * order it runs, so the last assertion checks both which callbacks fired and their sequence.
 */
package com.garronor.privatedoctor.activities.chat.controls;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import com.garronor.doctor.provider.dal.pojo.DepartScheduleEvent;
import com.garronor.doctor.provider.dal.pojo.DeptPatient;
import com.garronor.doctor.provider.dal.pojo.PhoneConsult;
import com.garronor.privatedoctor.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class PatientChatViewTest {

    /**
     * Each callback appends its word and a trailing space, so the expected string lists the
     * callbacks in the order they ran.
     */
    private final StringBuilder clicks = new StringBuilder();

    @Test
    public void showsThePatientAndItsConsultAndReportsTheButtons() {
        PatientChatView<DeptPatient, DepartScheduleEvent> view = new PatientChatView<>(RuntimeEnvironment.getApplication());
        view.setEventListener(new PatientChatView.ChatViewListener() {
            public void onScheduleClick() { clicks.append("schedule "); }
            public void onPhoneCallClick() { clicks.append("call "); }
            public void onPatientSetClick() { clicks.append("set "); }
            public void onCloseClick() { clicks.append("close "); }
            public boolean isWeixin() { return false; }
        });
        DeptPatient patient = new DeptPatient();
        patient.setName("张三");
        PhoneConsult consult = new PhoneConsult();
        // The amount is held in cents: 1234 cents must show up as 12.34 in the consult line.
        consult.setPaidInCent(1234L);
        // With null in the remaining arguments, the note view ends up GONE, as the check below
        // expects.
        view.setPatientInfo(patient, "小张", null, consult, null);

        assertEquals("张三", text(view, R.id.tv_patient_name));
        assertTrue(text(view, R.id.tv_patient_phone_consult).contains("12.34"));
        assertEquals(View.GONE, view.findViewById(R.id.tv_patient_note).getVisibility());
        // Clearing the consult afterwards must hide its line again, so a null consult hides the
        // view instead of leaving the old text in place.
        view.setPhoneConsult(null);
        assertEquals(View.GONE, view.findViewById(R.id.tv_patient_phone_consult).getVisibility());

        view.findViewById(R.id.btn_patient_call).performClick();
        view.findViewById(R.id.btn_patient_close).performClick();
        // Only the call and close buttons were tapped; schedule and set must not have fired.
        assertEquals("call close ", clicks.toString());
    }

    /**
     * Reads a TextView's text by id as a String, for the equality and contains checks.
     */
    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }
}
