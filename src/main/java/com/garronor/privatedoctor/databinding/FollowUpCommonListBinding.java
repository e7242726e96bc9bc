/*
 * Binds the follow_up_common_list layout, which has a root LinearLayout, a RecyclerView and a
 * ViewStub, and declares no variables. The constructor maps the views and calls invalidateAll,
 * whose single bit 0x1 makes the first executeBindings set the list's vertical spacing from the
 * divider_height dimension. The stub is wrapped in a ViewStubProxy tied to this binding. Once the
 * stub has been inflated with a binding of its own, every later pass of executeBindings also runs
 * that child binding.
 */
package com.garronor.privatedoctor.databinding;

import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.garronor.privatedoctor.R;

public class FollowUpCommonListBinding extends android.databinding.ViewDataBinding {

    private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Only the stub is looked up by id, into slot 2. The root and the RecyclerView are found
     * through their tags.
     */
    private static final android.util.SparseIntArray sViewsWithIds = new android.util.SparseIntArray();
    static {
        sViewsWithIds.put(R.id.vs_empty, 2);
    }
    // views
    @NonNull
    private final android.widget.LinearLayout mboundView0;
    @NonNull
    public final android.support.v7.widget.RecyclerView rvList;
    @NonNull
    public final android.databinding.ViewStubProxy vsEmpty;
    /**
     * Only bit 0x1 is used, and it means a full refresh.
     */
    private long mDirtyFlags = -1L;

    public FollowUpCommonListBinding(@NonNull android.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
        final Object[] bindings = mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds);
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.rvList = (android.support.v7.widget.RecyclerView) bindings[1];
        this.rvList.setTag(null);
        // The stub is wrapped rather than held directly, and no tag is cleared on it. The proxy
        // later gives access to the view that replaces the stub and to that view's binding.
        this.vsEmpty = new android.databinding.ViewStubProxy((android.view.ViewStub) bindings[2]);
        // Links the proxy to this binding, so a binding created when the stub inflates can be
        // driven from this binding's passes.
        this.vsEmpty.setContainingBinding(this);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Replaces any pending bits with 0x1, the only flag this binding reads.
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    @SuppressWarnings("ConstantConditions")
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        return variableSet;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // The snapshot and clear happen under the lock, so a rebind requested during this pass
            // keeps its bit for the next pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        if ((dirtyFlags & 0x1L) != 0) {

                // Nothing but invalidateAll sets 0x1, so the spacing is applied only on a full
                // refresh. getDimension returns the size in pixels, read from the list's own
                // resources.
                com.garronor.privatedoctor.binding.RecyclerViewAdapter.setVerticalSpace(this.rvList, this.rvList.getResources().getDimension(R.dimen.divider_height));
        }
        // This check runs even when no bit is set, so an inflated empty view rebinds on every
        // pass. Before the stub is inflated, getBinding is null and the child pass is skipped.
        if (vsEmpty.getBinding() != null) {
            executeBindingsOn(vsEmpty.getBinding());
        }
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields are bound, so no change is ever reported.
        return false;
    }
    // Static Methods
    @NonNull
    public static FollowUpCommonListBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static FollowUpCommonListBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable android.databinding.DataBindingComponent bindingComponent) {
        return (FollowUpCommonListBinding)android.databinding.DataBindingUtil.<ViewDataBinding>inflate(inflater, R.layout.follow_up_common_list, root, attachToRoot, bindingComponent);
    }
    @NonNull
    public static FollowUpCommonListBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static FollowUpCommonListBinding inflate(@NonNull LayoutInflater inflater, @Nullable android.databinding.DataBindingComponent bindingComponent) {
        // Inflates without a parent and then binds; bind checks the root's tag first.
        return bind(inflater.inflate(R.layout.follow_up_common_list, null, false), bindingComponent);
    }
    @NonNull
    public static FollowUpCommonListBinding bind(@NonNull View view) {
        return bind(view, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static FollowUpCommonListBinding bind(@NonNull View view, @Nullable android.databinding.DataBindingComponent bindingComponent) {
        // A root whose tag is not this layout's, including a null tag, throws instead of being
        // bound.
        if (!"layout/follow_up_common_list_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new FollowUpCommonListBinding(bindingComponent, view);
    }
}
