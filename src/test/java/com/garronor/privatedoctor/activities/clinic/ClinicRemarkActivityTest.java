/*
 * Checks ClinicRemarkActivity's round trip. newIntent preloads the remark into the edit box;
 * saving from the menu returns RESULT_OK, and getRemark reads the edited remark back from the
 * result intent.
 */
package com.garronor.privatedoctor.activities.clinic;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.widget.EditText;

import com.garronor.privatedoctor.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ClinicRemarkActivityTest {

    @Test
    public void editsTheBookingRemarkAndHandsItBack() {
        Application app = RuntimeEnvironment.getApplication();
        // The booking settings open it with the remark they hold.
        ClinicRemarkActivity activity = Robolectric.buildActivity(ClinicRemarkActivity.class,
                ClinicRemarkActivity.newIntent(app, "带病历")).setup().get();
        EditText remark = (EditText) activity.findViewById(R.id.et_clinic_remark);
        assertEquals("带病历", remark.getText().toString());

        // Leading and trailing spaces are typed on purpose; the remark handed back has them
        // trimmed.
        remark.setText("  带病历和化验单 ");
        shadowOf(activity).clickMenuItem(R.id.menu_save);
        // The result is checked with no waiting or looper idling, so saving sets it synchronously.
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertEquals("带病历和化验单", ClinicRemarkActivity.getRemark(shadowOf(activity).getResultIntent()));
    }
}
