/*
 * Binds the department-tab layout: a session list that gets fixed vertical spacing, and a web view
 * held behind a view stub. Every static inflate and bind path ends in the constructor, which maps
 * the tree, clears the bound views' tags and wraps the stub in a proxy that knows this binding.
 * executeBindings applies the spacing only when the dirty bit is set, and on every pass it also
 * runs any binding the stub's inflated layout owns. There are no variables, so invalidateAll is
 * the only thing that sets the bit.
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

public class FragmentTabDepartmentBinding extends ViewDataBinding {
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        // Only the stub needs an id mapping. The recycler's slot 1 comes from its own tag and the
        // root's slot 0 is implied, so the size passed to mapBindings, 3, covers slots 0 to 2.
        sViewsWithIds.put(R.id.wv_web, 2);
    }
    // views
    @NonNull
    public final android.support.v7.widget.RecyclerView rvSessions;
    @NonNull
    public final android.databinding.ViewStubProxy wvWeb;

    @NonNull
    private final android.widget.FrameLayout mboundView0;
    // runtime
    private long mDirtyFlags = -1;

    public FragmentTabDepartmentBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
        final Object[] bindings = mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds);
        this.mboundView0 = (android.widget.FrameLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.rvSessions = (android.support.v7.widget.RecyclerView) bindings[1];
        // The recycler's tag is cleared because it carried a binding tag, whereas the stub in slot
        // 2 was mapped by id.
        this.rvSessions.setTag(null);
        // The proxy lets the stub's layout be inflated later. setContainingBinding links it to
        // this binding so its own binding can be run from here once it exists.
        this.wvWeb = new android.databinding.ViewStubProxy((android.view.ViewStub) bindings[2]);
        this.wvWeb.setContainingBinding(this);
        setRootTag(root);
        // Sets the 0x1 bit so the first pass applies the list spacing.
        invalidateAll();
    }
    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x1 is the only bit in use, so a full refresh and the first pass are the same
                // case.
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
     * Accepts every id and stores nothing, because the class has no variable fields.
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
        // Takes and zeroes the flags under the lock, so a flag set by another thread during the
        // swap is not lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // Applies the line spacing from the space_line dimension resource through the project
        // adapter, and only on a full refresh, because nothing else sets 0x1.
        if ((dirtyFlags & 0x1L) != 0) {
                    com.garronor.privatedoctor.binding.RecyclerViewAdapter.setVerticalSpace(this.rvSessions, this.rvSessions.getResources().getDimension(R.dimen.space_line));
        }
        // getBinding stays null until the stub is inflated. After that, each pass of this binding
        // also runs the stub's binding, whether or not this binding's own bit was set.
        if (wvWeb.getBinding() != null) {
            executeBindingsOn(wvWeb.getBinding());
        }
    }
    @NonNull
    public static FragmentTabDepartmentBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static FragmentTabDepartmentBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        return (FragmentTabDepartmentBinding)DataBindingUtil.<FragmentTabDepartmentBinding>inflate(inflater, com.garronor.privatedoctor.R.layout.fragment_tab_department, root, attachToRoot, bindingComponent);
    }
    @NonNull
    public static FragmentTabDepartmentBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static FragmentTabDepartmentBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        // Inflates detached and routes through bind so the tag check still runs.
        return bind(inflater.inflate(com.garronor.privatedoctor.R.layout.fragment_tab_department, null, false), bindingComponent);
    }
    @NonNull
    public static FragmentTabDepartmentBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static FragmentTabDepartmentBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // The tag must equal this string exactly; any other value, or null, throws.
        if (!"layout/fragment_tab_department_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new FragmentTabDepartmentBinding(bindingComponent, view);
    }
}
