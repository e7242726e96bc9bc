/*
 * Binds the remark list layout. It has no variables and gives typed access to an add-remark text
 * and a remark RecyclerView, both found by id. Invalidation sets one dirty flag, and
 * executeBindings only clears it, so nothing is pushed onto the views. Callers configure the views
 * directly through the two public fields.
 */
package com.landelin.yifeng.databinding;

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
import android.widget.TextView;

import com.landelin.yifeng.R;

public class YfActivityRemarkBinding extends ViewDataBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    // views
    @NonNull
    private final LinearLayout mboundView0;
    @NonNull
    public final RecyclerView yfRvRemark;
    @NonNull
    public final TextView yfTvAddRemark;

    static {

        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // The add text goes into slot 1 and the list into slot 2, both by id. The root takes slot
        // 0.
        sViewsWithIds.put(R.id.yf_tv_add_remark, 1);
        sViewsWithIds.put(R.id.yf_rv_remark, 2);
    }

    // General
    private long mDirtyFlags = -1L;

    public YfActivityRemarkBinding(@NonNull DataBindingComponent bindingComponent,
                                   @NonNull View root) {
        super(bindingComponent, root, 0);
        // Three slots in total: the root plus the two views found by id.
        final Object[] bindings = mapBindings(bindingComponent, root, 3, sIncludes,
                sViewsWithIds);
        this.mboundView0 = (LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        // Only the root's tag is cleared. The two views found by id keep their tags.
        this.yfRvRemark = (RecyclerView) bindings[2];
        this.yfTvAddRemark = (TextView) bindings[1];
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
        // Returns true for any id even though no variable exists, so a mistaken id is never
        // reported.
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
    public static YfActivityRemarkBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static YfActivityRemarkBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        // The layout resource is taken from com.garronor.privatedoctor.R, while the view ids come
        // from com.landelin.yifeng.R.
        return (YfActivityRemarkBinding) DataBindingUtil.<YfActivityRemarkBinding>inflate(inflater, com.garronor.privatedoctor.R.layout.yf_activity_remark, root, attachToRoot, bindingComponent);
    }

    @NonNull
    public static YfActivityRemarkBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static YfActivityRemarkBinding inflate(@NonNull LayoutInflater inflater,
                                                  @Nullable DataBindingComponent
                                                          bindingComponent) {
        // Inflates without a parent and then binds. The root tag check in bind still applies.
        return bind(inflater.inflate(com.garronor.privatedoctor.R.layout.yf_activity_remark,
                null, false), bindingComponent);
    }

    @NonNull
    public static YfActivityRemarkBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static YfActivityRemarkBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // Rejects any root that lacks this layout's binding tag by throwing a RuntimeException.
        if (!"layout/yf_activity_remark_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new YfActivityRemarkBinding(bindingComponent, view);
    }
    /* flag mapping
        flag 0 (0x1L): null
    flag mapping end*/
}
