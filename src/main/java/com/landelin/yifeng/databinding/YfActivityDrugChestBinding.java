/*
 * Binds the drug-chest layout: a root LinearLayout holding a RecyclerView, plus an included
 * recommend-bar layout whose binding this class owns. Two variables, a click listener and a
 * RecyclerView adapter, are stored by setters that each set one dirty bit and request a rebind,
 * and invalidateAll sets a third bit. executeBindings snapshots and clears the bits, then passes
 * the listener into the included binding. It then hands the adapter, and a vertical spacing read
 * from R.dimen.yf_space_line, to YFViewBindingAdapter, and finally runs the included binding.
 * invalidateAll, hasPendingBindings and setLifecycleOwner each forward to the included binding so
 * parent and child stay in step.
 */
package com.landelin.yifeng.databinding;

import android.arch.lifecycle.LifecycleOwner;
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

import com.landelin.yifeng.R;
import com.landelin.yifeng.core.binding.YFViewBindingAdapter;

public class YfActivityDrugChestBinding extends ViewDataBinding {
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = new ViewDataBinding.IncludedLayouts(3);
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        // Declares that the root (slot 0) includes yf_layout_recommend_bar, and that its binding
        // is stored in slot 2.
        sIncludes.setIncludes(0, new String[]{"yf_layout_recommend_bar"}, new int[]{2}, new int[]{R.layout.yf_layout_recommend_bar});
        // Null because no views here are looked up by id; the list is found through its tag.
        sViewsWithIds = null;
    }

    /**
     * Starts with every bit set: 0x1 for the listener, 0x2 for the adapter and 0x4 for a full
     * invalidate.
     */
    private long mDirtyFlags = -1L;
    @Nullable
    private RecyclerView.Adapter mAdapter;
    @Nullable
    private View.OnClickListener mOnRecommendClickListener;
    @NonNull
    private final LinearLayout rootLayout;
    @Nullable
    private final YfLayoutRecommendBarBinding recommendBarBinding;
    @NonNull
    public final RecyclerView yfRvList;

    public YfActivityDrugChestBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
        // Slot 0 holds the root, slot 1 the RecyclerView and slot 2 the included binding.
        final Object[] bindings = mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds);
        this.rootLayout = (LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.recommendBarBinding = (YfLayoutRecommendBarBinding) bindings[2];
        // Registers the included binding as a child of this one before any rebind happens.
        setContainedBinding(this.recommendBarBinding);
        this.yfRvList = (RecyclerView) bindings[1];
        this.yfRvList.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // 0x4 falls inside every mask that executeBindings tests (0x5, 0x6 and 0x4), so a full
            // invalidate reapplies the listener, the adapter and the spacing.
            mDirtyFlags = 0x4L;
        }
        // The included binding is invalidated as well, so it also redraws fully on the next pass.
        recommendBarBinding.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        // There is pending work if either this binding or the included one is dirty.
        if (recommendBarBinding.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        // Any id other than these two returns false, which tells the caller that this layout has
        // no such variable.
        if (94 == variableId) {
            setOnRecommendClickListener((View.OnClickListener) variable);
        }
        else if (2 == variableId) {
            setAdapter((RecyclerView.Adapter) variable);
        }
        else {
            variableSet = false;
        }
        return variableSet;
    }

    public void setOnRecommendClickListener(@Nullable View.OnClickListener OnRecommendClickListener) {
        this.mOnRecommendClickListener = OnRecommendClickListener;
        synchronized (this) {
            // Bit 0x1 is picked up by the 0x5 mask in executeBindings.
            mDirtyFlags |= 0x1L;
        }
        // Notifies observers of the change with the same id that setVariable matched, then
        // schedules a rebind.
        notifyPropertyChanged(94);
        super.requestRebind();
    }
    @Nullable
    public View.OnClickListener getOnRecommendClickListener() {
        return mOnRecommendClickListener;
    }
    public void setAdapter(@Nullable RecyclerView.Adapter adapter) {
        this.mAdapter = adapter;
        synchronized (this) {
            // Bit 0x2 is picked up by the 0x6 mask in executeBindings.
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(2);
        super.requestRebind();
    }
    @Nullable
    public RecyclerView.Adapter getAdapter() {
        return mAdapter;
    }

    @Override
    public void setLifecycleOwner(@Nullable LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        // The included binding receives the same owner so that both follow the same lifecycle.
        this.recommendBarBinding.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            // Flags are snapshotted and cleared under the lock, so a setter that runs during this
            // pass sets fresh bits for the next pass instead of being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        View.OnClickListener onRecommendClickListener = mOnRecommendClickListener;
        RecyclerView.Adapter adapter = mAdapter;
        float yfRvList2 = 0;
        android.content.res.Resources yfRvListAndroidResourcesDimenYf_space_line = null;

        // The listener is applied when its own bit or the invalidate bit is set. Example: after
        // setAdapter alone the flags are 0x2, so 0x2&0x5 is 0 and this is skipped, 0x2&0x6 is
        // non-zero so the adapter is set, and 0x2&0x4 is 0 so the spacing is skipped.
        if ((dirtyFlags & 0x5L) != 0) {
            recommendBarBinding.setOnRecommendClickListener(onRecommendClickListener);
        }
        if ((dirtyFlags & 0x6L) != 0) {
            YFViewBindingAdapter.setAdapter(this.yfRvList, adapter);
        }
        // The spacing depends on no variable, so it is applied only on a full invalidate. It is
        // read from the RecyclerView's own resources.
        if ((dirtyFlags & 0x4L) != 0) {
                // read yfRvList.getResources()
                yfRvListAndroidResourcesDimenYf_space_line = yfRvList.getResources();
                // read yfRvList.getResources().getDimension(R.dimen.yf_space_line)
                yfRvList2 = yfRvListAndroidResourcesDimenYf_space_line.getDimension(R.dimen.yf_space_line);
            YFViewBindingAdapter.setVerticalSpace(this.yfRvList, yfRvList2);
        }
        // The child runs last, so it picks up the listener set above in the same pass.
        executeBindingsOn(recommendBarBinding);
    }
    @NonNull
    public static YfActivityDrugChestBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static YfActivityDrugChestBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        // Inflation goes through DataBindingUtil, which returns the binding for this layout id.
        return (YfActivityDrugChestBinding)DataBindingUtil.<YfActivityDrugChestBinding>inflate(inflater, com.garronor.privatedoctor.R.layout.yf_activity_drug_chest, root, attachToRoot, bindingComponent);
    }
    @NonNull
    public static YfActivityDrugChestBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static YfActivityDrugChestBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        // Inflates without a parent, then relies on bind to check the root tag.
        return bind(inflater.inflate(com.garronor.privatedoctor.R.layout.yf_activity_drug_chest, null, false), bindingComponent);
    }
    @NonNull
    public static YfActivityDrugChestBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static YfActivityDrugChestBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // A root from any other layout, or with a null tag, fails this check and causes a
        // RuntimeException.
        if (!"layout/yf_activity_drug_chest_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new YfActivityDrugChestBinding(bindingComponent, view);
    }
}
