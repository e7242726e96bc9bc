/*
 * Binds two variables: the recDrug string, shown in the first TextView, and one click listener
 * shared by the two action TextViews. Each setter stores its value, ORs in its own dirty bit (0x1
 * for recDrug, 0x2 for the listener) and requests a rebind; invalidateAll sets 0x4, which stands
 * for everything. executeBindings then updates only the views whose bits are set, so changing the
 * listener leaves the text alone, and the reverse.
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
 * Binds yf_layout_recommend_item_group. The head of one past prescription: its date, and the actions to put it in the chest or save it as a template.
 */
public class YfLayoutRecommendItemGroupBinding extends ViewDataBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        sViewsWithIds = new SparseIntArray();
    }

    @NonNull
    private final android.widget.LinearLayout mboundView0;
    @NonNull
    private final android.widget.TextView mboundView1;
    @NonNull
    public final android.widget.TextView yfTvContinueChest;
    @NonNull
    public final android.widget.TextView yfTvSaveToSet;
    @Nullable
    private String mRecDrug;
    @Nullable
    private View.OnClickListener mClickListener;
    /**
     * Bits are 0x1 for recDrug, 0x2 for clickListener and 0x4 for a full invalidation; the
     * constructor replaces -1 with 0x4.
     */
    private long mDirtyFlags = -1L;

    public YfLayoutRecommendItemGroupBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
        final Object[] bindings = mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds);
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        // The plain tags that mapBindings used to find these views are cleared, and setRootTag
        // then ties the root to this binding.
        this.mboundView0.setTag(null);
        this.mboundView1 = (android.widget.TextView) bindings[1];
        this.mboundView1.setTag(null);
        this.yfTvContinueChest = (android.widget.TextView) bindings[2];
        this.yfTvContinueChest.setTag(null);
        this.yfTvSaveToSet = (android.widget.TextView) bindings[3];
        this.yfTvSaveToSet.setTag(null);
        setRootTag(root);
        // Schedules the first pass, in which 0x4 makes both blocks of executeBindings run.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 0x4L;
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
        if (BR.recDrug == variableId) {
            // A value that is not a String fails this cast. An id matching neither variable
            // returns false, so the caller can tell it was not handled.
            setRecDrug((String) variable);
            return true;
        }
        if (BR.clickListener == variableId) {
            setClickListener((View.OnClickListener) variable);
            return true;
        }
        return false;
    }

    public void setRecDrug(@Nullable String recDrug) {
        this.mRecDrug = recDrug;
        synchronized (this) {
            // The OR keeps a pending listener bit, so both changes are applied in the same pass.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.recDrug);
        super.requestRebind();
    }

    @Nullable
    public String getRecDrug() {
        return mRecDrug;
    }

    public void setClickListener(@Nullable View.OnClickListener clickListener) {
        this.mClickListener = clickListener;
        synchronized (this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(BR.clickListener);
        super.requestRebind();
    }

    @Nullable
    public View.OnClickListener getClickListener() {
        return mClickListener;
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
            // Flags are read and cleared under the lock and the views are updated outside it. A
            // setter called meanwhile sets a new bit for a later pass.
            mDirtyFlags = 0;
        }
        String recDrug = mRecDrug;
        View.OnClickListener clickListener = mClickListener;
        // 0x5 covers recDrug or a full invalidation. After setClickListener alone the flags are
        // 0x2, and 0x2 & 0x5 = 0, so the text is kept.
        if ((dirtyFlags & 0x5L) != 0) {
            mboundView1.setText(recDrug);
        }
        if ((dirtyFlags & 0x6L) != 0) {
            // One listener serves both actions, so it must tell them apart by the clicked view.
            // 0x6 covers the listener bit or a full invalidation.
            yfTvContinueChest.setOnClickListener(clickListener);
            yfTvSaveToSet.setOnClickListener(clickListener);
        }
    }

    @NonNull
    public static YfLayoutRecommendItemGroupBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return DataBindingUtil.<YfLayoutRecommendItemGroupBinding>inflate(inflater, R.layout.yf_layout_recommend_item_group, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static YfLayoutRecommendItemGroupBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static YfLayoutRecommendItemGroupBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // Only a root tagged for this layout is accepted; any other view throws.
        if (!"layout/yf_layout_recommend_item_group_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new YfLayoutRecommendItemGroupBinding(bindingComponent, view);
    }
}
