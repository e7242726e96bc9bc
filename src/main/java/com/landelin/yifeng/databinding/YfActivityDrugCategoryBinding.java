/*
 * Binds the drug-category layout to typed view fields. The static id table tells mapBindings which
 * slot of a six-entry array each view lands in, and the constructor casts each slot to its field.
 * No variables are handled, so setVariable accepts any id, onFieldChange observes nothing and
 * executeBindings only clears the dirty flag. Instances come from the inflate overloads, which
 * lead either to DataBindingUtil or to bind, and bind checks the root's layout tag before
 * constructing.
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
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.landelin.yifeng.R;

public class YfActivityDrugCategoryBinding extends ViewDataBinding {
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        // Maps each view id to its slot in the bindings array. Slot 0 is the root, so the
        // numbering starts at 1, and the highest index, 5, fits the size of 6 passed to
        // mapBindings.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.yf_ll_drug_category, 1);
        sViewsWithIds.put(R.id.yf_lv_category, 2);
        sViewsWithIds.put(R.id.yf_lv_sub_category, 3);
        sViewsWithIds.put(R.id.yf_net_invalid, 4);
        sViewsWithIds.put(R.id.yf_tv_net_ia, 5);
    }

    /**
     * All bits are set, so the binding counts as dirty until executeBindings first runs.
     */
    private long mDirtyFlags = -1L;
    @NonNull
    private final LinearLayout rootLayout;
    @NonNull
    public final LinearLayout yfLlDrugCategory;
    @NonNull
    public final ListView yfLvCategory;
    @NonNull
    public final ListView yfLvSubCategory;
    @NonNull
    public final FrameLayout yfNetInvalid;
    @NonNull
    public final TextView yfTvNetIa;

    public YfActivityDrugCategoryBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
        // Six slots: the root plus the five views listed in sViewsWithIds.
        final Object[] bindings = mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds);
        this.rootLayout = (LinearLayout) bindings[0];
        // Clears the layout tag that bind checked, before setRootTag records this binding on the
        // root.
        this.rootLayout.setTag(null);
        this.yfLlDrugCategory = (LinearLayout) bindings[1];
        this.yfLvCategory = (ListView) bindings[2];
        this.yfLvSubCategory = (ListView) bindings[3];
        this.yfNetInvalid = (FrameLayout) bindings[4];
        this.yfTvNetIa = (TextView) bindings[5];
        setRootTag(root);
        // Marks the binding dirty and schedules the first rebind, even though there is nothing to
        // apply.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // 0x1 is the only flag this binding uses.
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
        // Reports success for every id, although nothing is stored.
        return true;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        // Reads and clears the flags under the lock; there are no expressions to apply afterwards.
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
    }
    @NonNull
    public static YfActivityDrugCategoryBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static YfActivityDrugCategoryBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        return (YfActivityDrugCategoryBinding)DataBindingUtil.<YfActivityDrugCategoryBinding>inflate(inflater, com.garronor.privatedoctor.R.layout.yf_activity_drug_category, root, attachToRoot, bindingComponent);
    }
    @NonNull
    public static YfActivityDrugCategoryBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static YfActivityDrugCategoryBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        // Inflates with no parent, then relies on bind's tag check to confirm the view came from
        // this layout.
        return bind(inflater.inflate(com.garronor.privatedoctor.R.layout.yf_activity_drug_category, null, false), bindingComponent);
    }
    @NonNull
    public static YfActivityDrugCategoryBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static YfActivityDrugCategoryBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // A view from any other layout, or one with a null tag, fails equals and makes bind throw.
        if (!"layout/yf_activity_drug_category_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new YfActivityDrugCategoryBinding(bindingComponent, view);
    }
}
