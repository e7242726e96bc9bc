/*
 * Holds typed references to the layout's FrameLayout root, its RecyclerView and its empty-state
 * LinearLayout and TextView, all found once in the constructor through mapBindings. The layout
 * declares no variables or expressions, so the dirty flags only track the one bit that
 * invalidateAll sets, and executeBindings has nothing to apply except clearing it. Instances come
 * from inflate, which inflates the layout, or from bind, which wraps a root that is already
 * inflated and carries the layout tag.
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
 * Binds yf_fragment_history_recommend. It has no variables; the list and the empty layout are found by id.
 */
public class YfFragmentHistoryRecommendBinding extends ViewDataBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        sViewsWithIds = new SparseIntArray();
        // Maps each view id to its slot in the bindings array. Slot 0 is the root, so mapBindings
        // is asked for 4 slots.
        sViewsWithIds.put(R.id.yf_history_drug_rv, 1);
        sViewsWithIds.put(R.id.yf_tv_empty_layout, 2);
        sViewsWithIds.put(R.id.yf_tv_empty, 3);
    }

    @NonNull
    private final android.widget.FrameLayout mboundView0;
    @NonNull
    public final android.support.v7.widget.RecyclerView yfHistoryDrugRv;
    @NonNull
    public final android.widget.LinearLayout yfTvEmptyLayout;
    @NonNull
    public final android.widget.TextView yfTvEmpty;
    /**
     * Starts with every bit set; the constructor's invalidateAll then narrows it to 0x1, the only
     * bit this layout uses.
     */
    private long mDirtyFlags = -1L;

    public YfFragmentHistoryRecommendBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
        final Object[] bindings = mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds);
        this.mboundView0 = (android.widget.FrameLayout) bindings[0];
        // bindings[0] is the root, and its plain layout tag, which bind checked, is cleared here.
        // setRootTag then ties the view to this binding object.
        this.mboundView0.setTag(null);
        this.yfHistoryDrugRv = (android.support.v7.widget.RecyclerView) bindings[1];
        this.yfTvEmptyLayout = (android.widget.LinearLayout) bindings[2];
        this.yfTvEmpty = (android.widget.TextView) bindings[3];
        setRootTag(root);
        // Schedules the first executeBindings through requestRebind, so binding happens on the
        // next frame or at executePendingBindings.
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
        // No variable ids exist here, so every id is reported as unknown.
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
            // Flags are read and cleared under the lock, so a later invalidateAll schedules a
            // fresh pass. With no expressions, there is nothing else to apply.
            mDirtyFlags = 0;
        }
    }

    @NonNull
    public static YfFragmentHistoryRecommendBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return DataBindingUtil.<YfFragmentHistoryRecommendBinding>inflate(inflater, R.layout.yf_fragment_history_recommend, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static YfFragmentHistoryRecommendBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static YfFragmentHistoryRecommendBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // Only a root tagged for this layout is accepted and anything else throws, so a view from
        // another layout never reaches the casts in the constructor.
        if (!"layout/yf_fragment_history_recommend_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new YfFragmentHistoryRecommendBinding(bindingComponent, view);
    }
}
