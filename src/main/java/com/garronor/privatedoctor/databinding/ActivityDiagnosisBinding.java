/*
 * Wraps the activity_diagnosis layout so callers get typed references to its search field, tab
 * strip and pager without looking them up. Each static inflate and bind method ends in the
 * constructor. The constructor maps the view tree into a four-slot array, assigns the fields and
 * marks the binding dirty. No variables are bound, so a rebind only resets the dirty flag.
 */
package com.garronor.privatedoctor.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AutoCompleteTextView;

import com.garronor.privatedoctor.R;

public class ActivityDiagnosisBinding extends ViewDataBinding {
    
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        // Maps each view id to its slot in the array that mapBindings returns. Slot 0 is the root,
        // so the constructor reads the search field from slot 1, the tabs from slot 2 and the
        // pager from slot 3.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.actv_search, 1);
        sViewsWithIds.put(R.id.tb_tabs, 2);
        sViewsWithIds.put(R.id.vp_pager, 3);
    }
    // views
    @NonNull
    public final AutoCompleteTextView actvSearch;
    @NonNull
    private final android.widget.LinearLayout mboundView0;
    @NonNull
    public final TabLayout tbTabs;
    @NonNull
    public final ViewPager vpPager;

    /**
     * Starts with every bit set and is reset to 1 by the constructor's invalidateAll. Any nonzero
     * value means a rebind is pending.
     */
    private long mDirtyFlags = -1L;
    
    public ActivityDiagnosisBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
        // The 4 is the slot count: the root plus the three ids in sViewsWithIds.
        final Object[] bindings = mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds);
        this.actvSearch = (AutoCompleteTextView) bindings[1];
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        // The root's layout tag is cleared once the views are mapped, and setRootTag below then
        // stores this binding on the root view.
        this.mboundView0.setTag(null);
        this.tbTabs = (TabLayout) bindings[2];
        this.vpPager = (ViewPager) bindings[3];
        setRootTag(root);
        invalidateAll();
    }
    
    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 1L;
        }
        // The flag is set under the lock before the rebind is requested, so executeBindings sees
        // the pending work when it runs.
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
    
    @Override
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
        synchronized(this) {
            // Takes and clears the flags in one locked step, so a change made during a pass sets
            // the flag again instead of being lost. With no variables there is nothing further to
            // apply.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
    }
    @NonNull
    public static ActivityDiagnosisBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static ActivityDiagnosisBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        return DataBindingUtil.<ActivityDiagnosisBinding>inflate(inflater, R.layout.activity_diagnosis, root, attachToRoot, bindingComponent);
    }
    @NonNull
    public static ActivityDiagnosisBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static ActivityDiagnosisBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        return bind(inflater.inflate(R.layout.activity_diagnosis, null, false), bindingComponent);
    }
    @NonNull
    public static ActivityDiagnosisBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static ActivityDiagnosisBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // Rejects, with a RuntimeException naming the tag it found, any view whose tag is not this
        // layout's marker, such as a view inflated from another layout.
        if (!"layout/activity_diagnosis_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ActivityDiagnosisBinding(bindingComponent, view);
    }
    
}
