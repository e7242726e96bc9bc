/*
 * Holds typed references to a diagnosis row's root layout and three text views, with no bound
 * variables. The constructor finds the text views by id through the static table and exposes them
 * as public fields for callers to fill in directly. executeBindings only clears the dirty bits, so
 * nothing in this class writes to the views.
 */
package com.landelin.yifeng.databinding;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.landelin.yifeng.R;

public class YfLayoutDiagnosisItemBinding extends android.databinding.ViewDataBinding {

    private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes;

    private static final android.util.SparseIntArray sViewsWithIds;

    static {
        sIncludes = null;
        // No binding expression uses the text views, so they are found by id into slots 1 to 3;
        // only the root in slot 0 comes from a binding tag and has that tag cleared.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.yf_tv_name, 1);
        sViewsWithIds.put(R.id.yf_tv_code, 2);
        sViewsWithIds.put(R.id.yf_tv_date, 3);
    }

    public final android.widget.TextView yfTvCode;
    public final android.widget.TextView yfTvDate;
    public final android.widget.TextView yfTvName;
    @NonNull
    private final android.widget.LinearLayout mboundView0;
    /**
     * Starts with all bits set and is reset to 0x1 by invalidateAll; the bits only affect what
     * hasPendingBindings reports.
     */
    private long mDirtyFlags = -1L;

    public YfLayoutDiagnosisItemBinding(@NonNull android.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
        final Object[] bindings = mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds);
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.yfTvCode = (android.widget.TextView) bindings[2];
        // These id-located views keep their tags unchanged.
        this.yfTvDate = (android.widget.TextView) bindings[3];
        this.yfTvName = (android.widget.TextView) bindings[1];
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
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
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // Returns true for every id and stores nothing, since this class has no variable fields.
        boolean variableSet = true;
            return variableSet;
    }


    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
    }
    @NonNull
    public static YfLayoutDiagnosisItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static YfLayoutDiagnosisItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable android.databinding.DataBindingComponent bindingComponent) {
        return android.databinding.DataBindingUtil.<YfLayoutDiagnosisItemBinding>inflate(inflater, R.layout.yf_layout_diagnosis_item, root, attachToRoot, bindingComponent);
    }
    @NonNull
    public static YfLayoutDiagnosisItemBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static YfLayoutDiagnosisItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable android.databinding.DataBindingComponent bindingComponent) {
        // Inflates with no parent and no attach, then checks the root's tag and binds it.
        return bind(inflater.inflate(R.layout.yf_layout_diagnosis_item, null, false), bindingComponent);
    }
    @NonNull
    public static YfLayoutDiagnosisItemBinding bind(@NonNull View view) {
        return bind(view, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static YfLayoutDiagnosisItemBinding bind(@NonNull View view, @Nullable android.databinding.DataBindingComponent bindingComponent) {
        // The root must carry this layout's tag; otherwise binding fails with a RuntimeException
        // that names the tag found.
        if (!"layout/yf_layout_diagnosis_item_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new YfLayoutDiagnosisItemBinding(bindingComponent, view);
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }
}
