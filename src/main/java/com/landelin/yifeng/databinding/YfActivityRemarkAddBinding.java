/*
 * Binds the remark-add layout. It declares no variables and keeps only a reference to its edit
 * view, which is found by id. Dirty flags still go through the usual invalidate-and-execute cycle,
 * but executeBindings only clears them and updates nothing, so the binding is merely a typed
 * holder for the views.
 */
package com.landelin.yifeng.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.landelin.yifeng.R;
import com.landelin.yifeng.view.YFEditView;

public class YfActivityRemarkAddBinding extends ViewDataBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    // views
    @NonNull
    private final LinearLayout mboundView0;
    @NonNull
    public final YFEditView yfEtRemark;

    static {

        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // The edit view goes into slot 1 by its id, and the root takes slot 0.
        sViewsWithIds.put(R.id.yf_et_remark, 1);
    }

    // General
    private long mDirtyFlags = -1L;

    public YfActivityRemarkAddBinding(@NonNull DataBindingComponent bindingComponent,
                                      @NonNull View root) {
        super(bindingComponent, root, 0);
        final Object[] bindings = mapBindings(bindingComponent, root, 2, sIncludes, sViewsWithIds);
        // Only the root's tag is cleared. The edit view keeps its tag because it was found by id
        // rather than by tag.
        this.mboundView0 = (LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.yfEtRemark = (YFEditView) bindings[1];
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // A single flag, 0x1, is the only one this binding uses.
            mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // Returns true for any id even though nothing is stored. A caller therefore cannot tell
        // whether an id belongs to this layout.
        boolean variableSet = true;

        return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields are registered, so every field change reports false.
        switch (localFieldId) {
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            // Clearing the flags is the only work done here. After one pass, hasPendingBindings
            // reports false until the next invalidateAll.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
    }

    @NonNull
    public static YfActivityRemarkAddBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static YfActivityRemarkAddBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        // The layout resource is taken from com.garronor.privatedoctor.R, while the view id comes
        // from com.landelin.yifeng.R.
        return (YfActivityRemarkAddBinding) DataBindingUtil.<YfActivityRemarkAddBinding>inflate(inflater, com.garronor.privatedoctor.R.layout.yf_activity_remark_add, root, attachToRoot, bindingComponent);
    }

    @NonNull
    public static YfActivityRemarkAddBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static YfActivityRemarkAddBinding inflate(@NonNull LayoutInflater inflater,
                                                     @Nullable DataBindingComponent
                                                             bindingComponent) {
        return bind(inflater.inflate(com.garronor.privatedoctor.R.layout.yf_activity_remark_add,
                null, false), bindingComponent);
    }

    @NonNull
    public static YfActivityRemarkAddBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static YfActivityRemarkAddBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // Rejects any root that lacks this layout's binding tag by throwing a RuntimeException.
        if (!"layout/yf_activity_remark_add_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new YfActivityRemarkAddBinding(bindingComponent, view);
    }
    /* flag mapping
        flag 0 (0x1L): null
    flag mapping end*/
}
