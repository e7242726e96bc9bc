/*
 * Inflates the patient-detail book header as a generic ViewDataBinding, sets its variables by
 * numeric id, and checks how the tip and check-all views respond. The count set through variable
 * 70 decides whether the tip shows: with 2 the tip is visible and starts with "2", and with 0 it
 * is hidden.
 */
package com.garronor.privatedoctor.databinding;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import com.garronor.privatedoctor.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PatientDetailBindingTest {

    @Test
    public void bookHeaderShowsTheSyncTipOnlyWhileBooksWait() {
        // Bound the way PatientDetailFragment's holder does: by variable id.
        ViewDataBinding binding = DataBindingUtil.inflate(LayoutInflater.from(RuntimeEnvironment.getApplication()),
                R.layout.layout_patient_detail_group_book, new FrameLayout(RuntimeEnvironment.getApplication()), false);
        // The cast checks that DataBindingUtil produced the generated class for this layout.
        LayoutPatientDetailGroupBookBinding book = (LayoutPatientDetailGroupBookBinding) binding;
        // setVariable returns true only for variable ids this binding declares, so both assertions
        // also check the ids.
        assertTrue(binding.setVariable(121, false));
        assertTrue(binding.setVariable(70, 2));
        binding.executePendingBindings();
        assertEquals(View.VISIBLE, book.tvTips.getVisibility());
        assertTrue(book.tvTips.getText().toString().startsWith("2"));
        // With variable 121 set to false, the check-all view stays GONE.
        assertEquals(View.GONE, book.tvCheckAll.getVisibility());

        binding.setVariable(70, 0);
        // Rebinding with a count of 0 hides the tip again.
        binding.executePendingBindings();
        assertEquals(View.GONE, book.tvTips.getVisibility());
    }
}
