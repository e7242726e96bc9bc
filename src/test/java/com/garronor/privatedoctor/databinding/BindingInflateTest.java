package com.garronor.privatedoctor.databinding;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.databinding.DataBindingUtil;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.garronor.doctor.provider.dal.pojo.clinic.Clinic;
import com.garronor.privatedoctor.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class BindingInflateTest {

    private final LayoutInflater inflater = LayoutInflater.from(new ContextThemeWrapper(RuntimeEnvironment.getApplication(), R.style.Theme_AppCompat_Light_NoActionBar));

    @Test
    public void inflateBindsTaggedViewAndRebindsOnSet() {
        ItemMyFollowUpTemplateItemBinding binding = ItemMyFollowUpTemplateItemBinding.inflate(inflater);
        binding.setTitle("Template A");
        binding.executePendingBindings();
        assertEquals("Template A", binding.tvTemplateTitle.getText().toString());
        // the binding tag is cleared once the view is found
        assertNull(binding.tvTemplateTitle.getTag());
        assertSame(binding, DataBindingUtil.getBinding(binding.getRoot()));

        // a change is bound on the main looper once the root is attached to a window
        binding.setTitle("Template B");
        assertTrue(binding.hasPendingBindings());
        ShadowLooper.idleMainLooper();
        assertEquals("Template A", binding.tvTemplateTitle.getText().toString());
        Robolectric.buildActivity(Activity.class).setup().get().setContentView(binding.getRoot());
        ShadowLooper.idleMainLooper();
        assertEquals("Template B", binding.tvTemplateTitle.getText().toString());
    }

    @Test
    public void utilInflatesIntoParentToTheLayoutsClass() {
        FrameLayout parent = new FrameLayout(RuntimeEnvironment.getApplication());
        MultiTimeMessageItemBinding binding = DataBindingUtil.inflate(inflater, R.layout.multi_time_message_item, parent, true);
        assertSame(parent.getChildAt(0), binding.getRoot());
        binding.setTime("09:30");
        binding.executePendingBindings();
        assertEquals("09:30", ((TextView) ((FrameLayout) binding.getRoot()).getChildAt(0)).getText().toString());
        assertSame(binding, DataBindingUtil.bind(binding.getRoot()));
    }

    @Test
    public void includedLayoutGetsItsOwnBindingFedByTheOuterOne() {
        ActivityClinicSettingBinding binding = ActivityClinicSettingBinding.inflate(inflater);
        Clinic clinic = new Clinic();
        clinic.setName("North Clinic");
        binding.setClinic(clinic);
        binding.executePendingBindings();
        View head = binding.getRoot().findViewById(R.id.layout_clinic_head);
        assertTrue(DataBindingUtil.getBinding(head) instanceof LayoutClinicHeadBinding);
        assertEquals("North Clinic", ((TextView) ((ViewGroup) head).getChildAt(0)).getText().toString());
    }

    @Test(expected = IllegalArgumentException.class)
    public void bindRejectsViewOfNoBindingLayout() {
        DataBindingUtil.bind(new FrameLayout(RuntimeEnvironment.getApplication()));
    }
}
