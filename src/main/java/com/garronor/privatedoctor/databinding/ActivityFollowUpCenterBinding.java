/*
 * Holds the views of the follow-up center layout: the root LinearLayout, the RecyclerView rvList
 * and a proxy for the vsNewPop view stub. It has no variables. Its one dirty bit is set by
 * invalidateAll in the constructor, and the first executeBindings uses it to give the list
 * vertical spacing from the divider_height dimension. Every pass also runs the stub's own binding
 * once the stub has been inflated. The static inflate and bind methods build it from the
 * activity_follow_up_center layout after the root tag check.
 */
package com.garronor.privatedoctor.databinding;

import android.view.View;

import com.garronor.privatedoctor.R;

/**
 * 随访中心 Activity binding。
 */
public class ActivityFollowUpCenterBinding extends android.databinding.ViewDataBinding  {

    private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final android.util.SparseIntArray sViewsWithIds = new android.util.SparseIntArray();
    static {
        // Only the stub is found by id (slot 2); the root and the list are found by their tags,
        // which is why only they have their tags cleared.
        sViewsWithIds.put(R.id.vs_new_pop, 2);
    }
    private long mDirtyFlags = -1L;
    @android.support.annotation.NonNull
    private final android.widget.LinearLayout mboundView0;
    @android.support.annotation.NonNull
    public final android.support.v7.widget.RecyclerView rvList;
    @android.support.annotation.NonNull
    public final android.databinding.ViewStubProxy vsNewPop;

    public ActivityFollowUpCenterBinding(android.databinding.DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        final Object[] bindings = mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds);
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.rvList = (android.support.v7.widget.RecyclerView) bindings[1];
        this.rvList.setTag(null);
        // Wraps the stub, so a binding created when it is inflated later is linked to this one
        // through setContainingBinding.
        this.vsNewPop = new android.databinding.ViewStubProxy((android.view.ViewStub) bindings[2]);
        this.vsNewPop.setContainingBinding(this);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x1 is the only flag this binding uses, and it means a full pass.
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
    public boolean setVariable(int variableId, @android.support.annotation.Nullable Object variable)  {
        // No variables exist: every id is reported as set, and nothing is stored or rebound.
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
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        if ((dirtyFlags & 0x1L) != 0) {

            // Spacing is applied only while bit 0x1 is set, so it happens once per full
            // invalidation and not on every pass.
            com.garronor.privatedoctor.binding.RecyclerViewAdapter.setVerticalSpace(this.rvList, rvList.getResources().getDimension(R.dimen.divider_height));
        }
        // getBinding stays null until the stub is inflated. After that, each pass of this binding
        // also executes the child's pending bindings.
        if (vsNewPop.getBinding() != null) {
            executeBindingsOn(vsNewPop.getBinding());
        }
    }


    public static ActivityFollowUpCenterBinding inflate(android.view.LayoutInflater inflater, android.view.ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    public static ActivityFollowUpCenterBinding inflate(android.view.LayoutInflater inflater, android.view.ViewGroup root, boolean attachToRoot, android.databinding.DataBindingComponent bindingComponent) {
        return android.databinding.DataBindingUtil.<ActivityFollowUpCenterBinding>inflate(inflater, R.layout.activity_follow_up_center, root, attachToRoot, bindingComponent);
    }
    public static ActivityFollowUpCenterBinding inflate(android.view.LayoutInflater inflater) {
        return inflate(inflater, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    public static ActivityFollowUpCenterBinding inflate(android.view.LayoutInflater inflater, android.databinding.DataBindingComponent bindingComponent) {
        return bind(inflater.inflate(R.layout.activity_follow_up_center, null, false), bindingComponent);
    }
    public static ActivityFollowUpCenterBinding bind(android.view.View view) {
        return bind(view, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    public static ActivityFollowUpCenterBinding bind(android.view.View view, android.databinding.DataBindingComponent bindingComponent) {
        // A root inflated from any other layout fails here with a RuntimeException that names the
        // tag it found.
        if (!"layout/activity_follow_up_center_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ActivityFollowUpCenterBinding(bindingComponent, view);
    }
}
