/*
 * Holds typed references to the search bar's LinearLayout root, its AutoCompleteTextView and its
 * cancel TextView, all found once by mapBindings from the ids listed in sViewsWithIds. With no
 * variables or expressions, the dirty flags only record the one bit that invalidateAll sets, and
 * executeBindings just clears it. Callers read and wire the two public views themselves.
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

import com.landelin.yifeng.BR;
import com.landelin.yifeng.R;

/**
 * Binds yf_template_search_bar. It has no variables; the keyword box and the cancel text are found by id.
 */
public class YfTemplateSearchBarBinding extends ViewDataBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        sViewsWithIds = new SparseIntArray();
        // These are slot numbers after the root's slot 0, so mapBindings is asked for 3 slots to
        // hold the root and these two views.
        sViewsWithIds.put(R.id.yf_actv_search, 1);
        sViewsWithIds.put(R.id.yf_tv_cancel, 2);
    }

    @NonNull
    private final android.widget.LinearLayout mboundView0;
    @NonNull
    public final android.widget.AutoCompleteTextView yfActvSearch;
    @NonNull
    public final android.widget.TextView yfTvCancel;
    /**
     * Starts with every bit set; invalidateAll narrows it to 0x1, the only bit used.
     */
    private long mDirtyFlags = -1L;

    public YfTemplateSearchBarBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
        final Object[] bindings = mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds);
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        // bindings[0] is the root, and its plain layout tag is cleared here; setRootTag then ties
        // the root view to this binding.
        this.mboundView0.setTag(null);
        this.yfActvSearch = (android.widget.AutoCompleteTextView) bindings[1];
        this.yfTvCancel = (android.widget.TextView) bindings[2];
        setRootTag(root);
        // Schedules the first, empty binding pass, after which hasPendingBindings reports false.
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
            return mDirtyFlags != 0;
        }
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // Every id is reported as unknown, because the layout declares no variables.
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
    }

    @NonNull
    public static YfTemplateSearchBarBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return DataBindingUtil.<YfTemplateSearchBarBinding>inflate(inflater, R.layout.yf_template_search_bar, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static YfTemplateSearchBarBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static YfTemplateSearchBarBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // Only a root tagged for this layout is accepted; any other view throws a
        // RuntimeException.
        if (!"layout/yf_template_search_bar_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new YfTemplateSearchBarBinding(bindingComponent, view);
    }
}
