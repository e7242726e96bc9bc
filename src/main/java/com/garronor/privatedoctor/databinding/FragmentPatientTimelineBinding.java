/*
 * Binds the patient-timeline layout to typed view fields and has no data variables. Every static
 * inflate and bind path ends in the constructor, which maps the inflated tree into an array, keeps
 * the timeline list, the empty-state frame and the root, then marks the binding dirty. Dirty state
 * is one long guarded by the instance lock: invalidateAll sets it and executeBindings clears it,
 * so hasPendingBindings is true only between those two calls.
 */
package com.garronor.privatedoctor.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.garronor.privatedoctor.R;

public class FragmentPatientTimelineBinding extends ViewDataBinding {
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        // Maps view ids to array slots for mapBindings. Slot 0 is the root, so the array size
        // passed in the constructor, 3, must stay one above the highest slot.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.ilv_timeline, 1);
        sViewsWithIds.put(R.id.layout_empty, 2);
    }
    // views
    @NonNull
    public final com.garronor.privatedoctor.customview.IntensifyListView ilvTimeline;

    @NonNull
    public final android.widget.FrameLayout layoutEmpty;
    @NonNull
    private final android.widget.FrameLayout mboundView0;
    // runtime
    private long mDirtyFlags = -1;

    public FragmentPatientTimelineBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
        final Object[] bindings = mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds);
        this.ilvTimeline = (com.garronor.privatedoctor.customview.IntensifyListView) bindings[1];
        this.layoutEmpty = (android.widget.FrameLayout) bindings[2];
        this.mboundView0 = (android.widget.FrameLayout) bindings[0];
        // Clears the root's layout tag, which bind has already checked and mapBindings has already
        // used, and the next line stores this binding on the root instead.
        this.mboundView0.setTag(null);
        setRootTag(root);
        // Setting the dirty flag here means the first pending pass runs executeBindings, even
        // though no view in this layout has a bound value.
        invalidateAll();
    }
    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x1 is the only flag this class sets, and any nonzero value makes
                // hasPendingBindings report true.
                mDirtyFlags = 1;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    /**
     * Reports every variable id as accepted and discards the value, because the class has no
     * variable fields to hold it.
     */
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
            return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Reading and zeroing the flags in one locked step means a flag set by another thread is
        // never lost between the read and the reset. Nothing follows the reset because no view
        // here takes a bound value.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
    }
    @NonNull
    public static FragmentPatientTimelineBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // This and the other short overloads only fill in the default binding component.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static FragmentPatientTimelineBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        return (FragmentPatientTimelineBinding)DataBindingUtil.<FragmentPatientTimelineBinding>inflate(inflater, com.garronor.privatedoctor.R.layout.fragment_patient_timeline, root, attachToRoot, bindingComponent);
    }
    @NonNull
    public static FragmentPatientTimelineBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static FragmentPatientTimelineBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        // Inflates with no parent and without attaching, then goes through bind so the layout tag
        // is still checked.
        return bind(inflater.inflate(com.garronor.privatedoctor.R.layout.fragment_patient_timeline, null, false), bindingComponent);
    }
    @NonNull
    public static FragmentPatientTimelineBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static FragmentPatientTimelineBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // Accepts only views inflated from this layout, whose tag must equal this exact string. A
        // null tag also fails, because equals on the literal returns false.
        if (!"layout/fragment_patient_timeline_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new FragmentPatientTimelineBinding(bindingComponent, view);
    }
}
