/*
 * Holds the views of the follow-up department layout: two ListViews, lvDept and lvSubDept, the
 * ProgressBar pbLoading and the root LinearLayout. It binds no values: setVariable stores nothing
 * and executeBindings only clears the dirty flags. Callers therefore fill the lists and show or
 * hide the progress bar directly through the public fields. The static inflate and bind methods
 * build it from the activity_follow_up_depart layout and refuse a root whose tag does not match.
 */
package com.garronor.privatedoctor.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.garronor.privatedoctor.R;

public class ActivityFollowUpDepartBinding extends android.databinding.ViewDataBinding {

    @Nullable
    private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds = new android.util.SparseIntArray();
    static {
        // The three public views are found by id into slots 1 to 3. Only the root, in slot 0, is
        // found by tag, so it alone has its tag cleared in the constructor.
        sViewsWithIds.put(R.id.lv_dept, 1);
        sViewsWithIds.put(R.id.lv_sub_dept, 2);
        sViewsWithIds.put(R.id.pb_loading, 3);
    }
    /**
     * Starts at -1, is set to 0x1 by invalidateAll in the constructor, and is reset to zero by
     * each executeBindings.
     */
    private long mDirtyFlags = -1L;
    @android.support.annotation.NonNull
    public final android.widget.ListView lvDept;
    @android.support.annotation.NonNull
    public final android.widget.ListView lvSubDept;
    @android.support.annotation.NonNull
    private final android.widget.LinearLayout mboundView0;
    @android.support.annotation.NonNull
    public final android.widget.ProgressBar pbLoading;

    public ActivityFollowUpDepartBinding(@android.support.annotation.NonNull android.databinding.DataBindingComponent bindingComponent, @android.support.annotation.NonNull View root) {
        super(bindingComponent, root, 0);
        // Four slots: the root plus the three views mapped by id.
        final Object[] bindings = mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds);
        this.lvDept = (android.widget.ListView) bindings[1];
        this.lvSubDept = (android.widget.ListView) bindings[2];
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.pbLoading = (android.widget.ProgressBar) bindings[3];
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x1l;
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

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // No variables exist, so every id is reported as set and nothing is kept.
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
        // Clearing the flags makes hasPendingBindings return false afterwards; no view is written
        // in this pass.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
    }


    @NonNull
    public static ActivityFollowUpDepartBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static ActivityFollowUpDepartBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        // Inflates activity_follow_up_depart through DataBindingUtil, attaching to root only when
        // attachToRoot is true.
        return (ActivityFollowUpDepartBinding)DataBindingUtil.<ActivityFollowUpDepartBinding>inflate(inflater, R.layout.activity_follow_up_depart, root, attachToRoot, bindingComponent);
    }
    @NonNull
    public static ActivityFollowUpDepartBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static ActivityFollowUpDepartBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        // Inflates with no parent and goes through bind, so the tag check below still applies.
        return bind(inflater.inflate(R.layout.activity_follow_up_depart, null, false), bindingComponent);
    }
    @NonNull
    public static ActivityFollowUpDepartBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static ActivityFollowUpDepartBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // A view that was not inflated from this layout, and so carries a different tag or none,
        // makes this throw a RuntimeException that includes the tag it found.
        if (!"layout/activity_follow_up_depart_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ActivityFollowUpDepartBinding(bindingComponent, view);
    }
}
