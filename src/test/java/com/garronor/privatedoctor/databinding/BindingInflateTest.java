/*
 * Exercises the generated data-binding classes through both their own inflate methods and
 * DataBindingUtil. The tests cover binding and rebinding a variable, inflating into a parent, a
 * binding for an included layout, and rejection of a view with no binding. One test loops over
 * every binding class found next to ItemMyFollowUpTemplateItemBinding.class, maps each to its
 * layout by name, and collects failures instead of stopping, so a single run reports them all.
 */
package com.garronor.privatedoctor.databinding;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.support.v7.app.AppCompatActivity;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.garronor.doctor.provider.dal.pojo.clinic.Clinic;
import com.garronor.privatedoctor.R;
import com.garronor.privatedoctor.ShadowSoLoader;

import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class, shadows = ShadowSoLoader.class)
public class BindingInflateTest {

    /**
     * A themed context, so layouts that use AppCompat attributes can be inflated.
     */
    private final LayoutInflater inflater = LayoutInflater.from(new ContextThemeWrapper(RuntimeEnvironment.getApplication(), R.style.Theme_AppCompat_Light_NoActionBar));

    @Test
    public void inflateBindsTaggedViewAndRebindsOnSet() {
        // executePendingBindings applies the title at once, without waiting on the looper.
        ItemMyFollowUpTemplateItemBinding binding = ItemMyFollowUpTemplateItemBinding.inflate(inflater);
        binding.setTitle("Template A");
        binding.executePendingBindings();
        assertEquals("Template A", binding.tvTemplateTitle.getText().toString());
        // the binding tag is cleared once the view is found
        assertNull(binding.tvTemplateTitle.getTag());
        assertSame(binding, DataBindingUtil.getBinding(binding.getRoot()));

        // a change is bound on the main looper once the root is attached to a window
        binding.setTitle("Template B");
        // A set after the first bind is only scheduled; hasPendingBindings reports it before
        // anything runs.
        assertTrue(binding.hasPendingBindings());
        ShadowLooper.idleMainLooper();
        // Idling the looper alone does not apply the change while the root is detached, so the old
        // text remains.
        assertEquals("Template A", binding.tvTemplateTitle.getText().toString());
        // Attaching the root as an activity's content lets the scheduled rebind run on the next
        // idle.
        Robolectric.buildActivity(Activity.class).setup().get().setContentView(binding.getRoot());
        ShadowLooper.idleMainLooper();
        assertEquals("Template B", binding.tvTemplateTitle.getText().toString());
    }

    @Test
    public void utilInflatesIntoParentToTheLayoutsClass() {
        FrameLayout parent = new FrameLayout(RuntimeEnvironment.getApplication());
        // attachToParent is true, so the root is already the parent's first child.
        MultiTimeMessageItemBinding binding = DataBindingUtil.inflate(inflater, R.layout.multi_time_message_item, parent, true);
        assertSame(parent.getChildAt(0), binding.getRoot());
        binding.setTime("09:30");
        binding.executePendingBindings();
        // The root of this layout is a FrameLayout whose first child shows the time.
        assertEquals("09:30", ((TextView) ((FrameLayout) binding.getRoot()).getChildAt(0)).getText().toString());
        // bind on a view that already has a binding returns that same binding rather than a new
        // one.
        assertSame(binding, DataBindingUtil.bind(binding.getRoot()));
    }

    @Test
    public void includedLayoutGetsItsOwnBindingFedByTheOuterOne() {
        ActivityClinicSettingBinding binding = ActivityClinicSettingBinding.inflate(inflater);
        Clinic clinic = new Clinic();
        clinic.setName("North Clinic");
        binding.setClinic(clinic);
        binding.executePendingBindings();
        // The included layout is found by its include id, and it carries its own binding object.
        View head = binding.getRoot().findViewById(R.id.layout_clinic_head);
        assertTrue(DataBindingUtil.getBinding(head) instanceof LayoutClinicHeadBinding);
        // The clinic set on the outer binding reaches the included layout's first child.
        assertEquals("North Clinic", ((TextView) ((ViewGroup) head).getChildAt(0)).getText().toString());
    }

    /** Every binding class of the app inflates its layout and finds each view it binds. */
    @Test
    public void everyBindingInflatesItsLayoutAndBindsItsViews() throws Exception {
        // The class file's URL is turned into a directory path, so the scan works only when the
        // classes are plain files on disk.
        File dir = new File(ItemMyFollowUpTemplateItemBinding.class.getResource("ItemMyFollowUpTemplateItemBinding.class").toURI()).getParentFile();
        // Fresco is set up at most once, even when tests share the JVM.
        if (!Fresco.hasBeenInitialized()) {
            Fresco.initialize(RuntimeEnvironment.getApplication());
        }
        FrameLayout parent = new FrameLayout(RuntimeEnvironment.getApplication());
        List<String> failed = new ArrayList<>();
        int checked = 0;
        for (String name : dir.list()) {
            // The class is loaded before the filter below, so every file in the directory is
            // loaded, including nested and Impl classes.
            Class<?> type = Class.forName("com.garronor.privatedoctor.databinding." + name.replace(".class", ""));
            // Skips nested classes, Impl classes and any class that is not a ViewDataBinding.
            if (name.contains("$") || name.endsWith("Impl.class") || !ViewDataBinding.class.isAssignableFrom(type)) {
                continue;
            }
            try {
                // the layout the class is named after, inflated as the app does, through the layout-to-binding map
                String layout = type.getSimpleName().replaceAll("Binding$", "").replaceAll("([a-z0-9])([A-Z])", "$1_$2").toLowerCase();
                // Example: ItemMyFollowUpTemplateItemBinding loses "Binding", gets an underscore
                // before each capital that follows a lowercase letter or digit, and becomes
                // item_my_follow_up_template_item. A result of 0 means no layout has that name.
                int id = parent.getResources().getIdentifier(layout, "layout", "com.garronor.privatedoctor");
                // Second try with an underscore between a letter and a following digit, so "step2"
                // becomes "step_2".
                if (id == 0) {
                    id = parent.getResources().getIdentifier(layout.replaceAll("([a-z])([0-9])", "$1_$2"), "layout", "com.garronor.privatedoctor");
                }
                // a fresh screen each time: layouts that hold the same fragment can't share one
                LayoutInflater activityInflater = Robolectric.buildActivity(AppCompatActivity.class).setup().get().getLayoutInflater();
                // attachToParent is false; parent only supplies layout params.
                ViewDataBinding binding = DataBindingUtil.inflate(activityInflater, id, parent, false);
                assertTrue(type.isInstance(binding));
                assertSame(binding, DataBindingUtil.getBinding(binding.getRoot()));
                // Every non-static View field must have been set by inflation; a null one means
                // the layout lacks that id.
                for (Field field : type.getDeclaredFields()) {
                    if (View.class.isAssignableFrom(field.getType()) && !Modifier.isStatic(field.getModifiers())) {
                        field.setAccessible(true);
                        if (field.get(binding) == null) {
                            throw new AssertionError("view " + field.getName() + " not found");
                        }
                    }
                }
                checked++;
            } catch (Throwable e) {
                Throwable cause = e;
                while (cause.getCause() != null) {
                    cause = cause.getCause();
                }
                failed.add(type.getSimpleName() + ": " + cause);
            }
        }
        // The message lists every failing class, one per line.
        assertEquals(String.join("\n", failed), 0, failed.size());
        // Guards against a scan that found nothing: more than 100 classes must have passed.
        assertTrue(checked > 100);
    }

    @Test(expected = IllegalArgumentException.class)
    public void bindRejectsViewOfNoBindingLayout() {
        // A view not inflated from a binding layout has no binding to create.
        DataBindingUtil.bind(new FrameLayout(RuntimeEnvironment.getApplication()));
    }
}
