/*
 * Binds the activity_icd_form layout, which holds a root LinearLayout and an exposed RecyclerView
 * and declares no variables. Its only binding work is spacing setup. invalidateAll sets the single
 * dirty bit, and executeBindings then reads the divider_height dimension and passes it to
 * RecyclerViewAdapter.setVerticalSpace for rvList. The static inflate and bind methods create an
 * instance after checking that the root view carries this layout's tag.
 */
package com.garronor.privatedoctor.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.garronor.privatedoctor.R;
import com.garronor.privatedoctor.binding.RecyclerViewAdapter;

public class ActivityIcdFormBinding extends ViewDataBinding    {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = null;
    }
    // views
    @NonNull
    private final LinearLayout layoutRoot;
    @NonNull
    public final RecyclerView rvList;

    public ActivityIcdFormBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
        // Two slots, the root at 0 and the list at 1. Both are found by binding tag because
        // sViewsWithIds is null.
        final Object[] bindings = mapBindings(bindingComponent, root, 2, sIncludes, sViewsWithIds);
        this.layoutRoot = (LinearLayout) bindings[0];
        this.layoutRoot.setTag(null);
        this.rvList = (RecyclerView) bindings[1];
        this.rvList.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x1 is the only flag, so invalidation is the only thing that makes the list
                // spacing be applied again.
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // True from construction or invalidateAll until the next executeBindings pass clears
            // the bit.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // No variables are declared here, so nothing is stored for any id.
        boolean variableSet = true;
            return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Nothing observable is registered, so no field change can mark this binding dirty.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        float widgetRecyclerViewRvListGetResourcesGetDimension = 0;

        // Reached after construction and after each invalidateAll; nothing else in this class sets
        // bit 0x1.
        if ((dirtyFlags & 0x1L) != 0) {

                // read rvList.getResources().getDimension(R.dimen.divider_height)
                widgetRecyclerViewRvListGetResourcesGetDimension = rvList.getResources().getDimension(R.dimen.divider_height);
        }
        if ((dirtyFlags & 0x1L) != 0) {
            // getDimension returns the size in pixels as an unrounded float. For example, a 1dp
            // resource on a screen of density 2.0 gives 2.0f.
            RecyclerViewAdapter.setVerticalSpace(this.rvList, widgetRecyclerViewRvListGetResourcesGetDimension);
        }
    }
    // dirty flag
    private long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): null
    flag mapping end*/
    @NonNull
    public static ActivityIcdFormBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static ActivityIcdFormBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        // DataBindingUtil inflates the layout into root when attachToRoot is true and returns its
        // binding.
        return (ActivityIcdFormBinding)DataBindingUtil.<ViewDataBinding>inflate(inflater, com.garronor.privatedoctor.R.layout.activity_icd_form, root, attachToRoot, bindingComponent);
    }
    @NonNull
    public static ActivityIcdFormBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static ActivityIcdFormBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        // Inflates the layout without a parent, then bind checks the root tag.
        return bind(inflater.inflate(com.garronor.privatedoctor.R.layout.activity_icd_form, null, false), bindingComponent);
    }
    @NonNull
    public static ActivityIcdFormBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static ActivityIcdFormBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // Only a view inflated from this layout carries this tag. Any other view, including one
        // with a null tag, is rejected with a RuntimeException.
        if (!"layout/activity_icd_form_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ActivityIcdFormBinding(bindingComponent, view);
    }
}
