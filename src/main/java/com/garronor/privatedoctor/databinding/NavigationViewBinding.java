/*
 * Binds a layout with a LinearLayout root and a RecyclerView to one NavigationAdapter variable.
 * Setting the adapter marks bit 0x1 of the dirty mask and asks for a rebind. executeBindings later
 * reads and clears the mask under the instance lock. When bit 0x1 or the full-refresh bit 0x2 is
 * set, it passes the RecyclerView and the adapter to CommonBindingAdapter.setAdapter. The static
 * inflate and bind helpers create instances, and bind rejects any root whose tag does not name
 * this layout.
 */
package com.garronor.privatedoctor.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.garronor.privatedoctor.R;
import com.garronor.privatedoctor.activities.worksite.adapter.NavigationAdapter;
import com.garronor.privatedoctor.binding.CommonBindingAdapter;

public class NavigationViewBinding extends ViewDataBinding {
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds = null;
    @NonNull
    private final android.widget.LinearLayout mboundView0;
    @NonNull
    public final android.support.v7.widget.RecyclerView rvNavigation;
    @Nullable
    private NavigationAdapter mNavigationAdapter;

    public NavigationViewBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
        // mapBindings gathers the two bound views into an array, with the root at index 0 and the
        // list at index 1; this layout has no included layouts and no views found only by id.
        final Object[] bindings = mapBindings(bindingComponent, root, 2, sIncludes, sViewsWithIds);
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.rvNavigation = (android.support.v7.widget.RecyclerView) bindings[1];
        this.rvNavigation.setTag(null);
        setRootTag(root);
        // Replaces the all-ones starting mask with the full-refresh bit, so the first
        // executeBindings always pushes the adapter; if none was set, a null adapter is applied.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // This is a plain assignment, not an OR, so a pending 0x1 bit is dropped; that
                // costs nothing, because 0x2 alone passes the 0x3 test in executeBindings.
                mDirtyFlags = 0x2L;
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
        // Only variable id 85 belongs to this layout; any other id returns false, so the caller
        // can tell that the variable was not applied.
        if (85 == variableId) {
            setNavigationAdapter((NavigationAdapter) variable);
        }
        else {
            return false;
        }
        return true;
    }

    public void setNavigationAdapter(@Nullable NavigationAdapter NavigationAdapter) {
        this.mNavigationAdapter = NavigationAdapter;
        synchronized(this) {
            // Set under the same lock as the read-and-clear in executeBindings, so the change
            // cannot be lost between the two.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(85);
        super.requestRebind();
    }
    @Nullable
    public NavigationAdapter getNavigationAdapter() {
        return mNavigationAdapter;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
        }
        // No observable fields are tracked, so a field change never causes a rebind here.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Copying and then zeroing inside the lock means a setter called after this point sets
            // a fresh bit and gets its own rebind.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        NavigationAdapter navigationAdapter = mNavigationAdapter;
        // Example: after only setNavigationAdapter the mask is 0x1, and 0x1 & 0x3 is nonzero, so
        // the adapter is applied; a mask of 0 applies nothing.
        if ((dirtyFlags & 0x3L) != 0) {
            CommonBindingAdapter.setAdapter(this.rvNavigation, navigationAdapter);
        }
    }
    // dirty flag
    private long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): navigationAdapter
        flag 1 (0x2L): null
    flag mapping end*/


    @NonNull
    public static NavigationViewBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static NavigationViewBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        return (NavigationViewBinding)DataBindingUtil.<NavigationViewBinding>inflate(inflater, R.layout.navigation_view, root, attachToRoot, bindingComponent);
    }
    @NonNull
    public static NavigationViewBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static NavigationViewBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        // Inflates with no parent and goes through bind, so the root tag check still runs.
        return bind(inflater.inflate(R.layout.navigation_view, null, false), bindingComponent);
    }
    @NonNull
    public static NavigationViewBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static NavigationViewBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // A view from another layout, or one with no tag, ends in a RuntimeException that names
        // the tag it found.
        if (!"layout/navigation_view_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new NavigationViewBinding(bindingComponent, view);
    }
}
