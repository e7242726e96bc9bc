/*
 * Binds a vertical recommendation block that shows up to three drug cells, each an included
 * grid-item binding, from one drug list and one click listener. Setters store a value, mark a
 * dirty bit and request a rebind. executeBindings later reads those bits and pushes only the
 * affected values into the three child bindings, then runs the children's own bindings. Each cell
 * takes the list entry at a fixed position, 0, 1 or 2, and the whole row is hidden when the list
 * is empty. Lifecycle owner, invalidation and pending-binding checks are passed on to all three
 * children.
 */
package com.landelin.yifeng.databinding;

import android.arch.lifecycle.LifecycleOwner;
import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.landelin.yifeng.work.ValueUtils;
import com.landelin.yifeng.work.model.YFDrugList;

public class YfLayoutDrugRecommendBinding extends ViewDataBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = new ViewDataBinding.IncludedLayouts(4);
        // Include slot 0 is the root layout, and the three item-grid layouts fill binding indexes
        // 1, 2 and 3, so mapBindings must return four entries.
        sIncludes.setIncludes(0, 
            new String[] {"yf_layout_drug_item_grid", "yf_layout_drug_item_grid", "yf_layout_drug_item_grid"},
            new int[] {1, 2, 3},
            new int[] {com.landelin.yifeng.R.layout.yf_layout_drug_item_grid, com.landelin.yifeng.R.layout.yf_layout_drug_item_grid, com.landelin.yifeng.R.layout.yf_layout_drug_item_grid});
        sViewsWithIds = null;
    }
    // views
    @Nullable
    private final com.landelin.yifeng.databinding.YfLayoutDrugItemGridBinding mboundView0;
    @NonNull
    private final android.widget.LinearLayout mboundView01;
    @Nullable
    private final com.landelin.yifeng.databinding.YfLayoutDrugItemGridBinding mboundView02;
    @Nullable
    private final com.landelin.yifeng.databinding.YfLayoutDrugItemGridBinding mboundView03;
    // variables
    @Nullable
    private com.landelin.yifeng.adapter.callback.YFDrugClickListener mDrugClickListener;
    @Nullable
    private YFDrugList mDrugs;

    public YfLayoutDrugRecommendBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
        // Index 0 is the root LinearLayout, while indexes 1 to 3 hold the included child bindings.
        final Object[] bindings = mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds);
        this.mboundView0 = (com.landelin.yifeng.databinding.YfLayoutDrugItemGridBinding) bindings[1];
        // Registering each child as contained routes a rebind requested by the child through this
        // binding.
        setContainedBinding(this.mboundView0);
        this.mboundView01 = (android.widget.LinearLayout) bindings[0];
        this.mboundView01.setTag(null);
        this.mboundView02 = (com.landelin.yifeng.databinding.YfLayoutDrugItemGridBinding) bindings[2];
        setContainedBinding(this.mboundView02);
        this.mboundView03 = (com.landelin.yifeng.databinding.YfLayoutDrugItemGridBinding) bindings[3];
        setContainedBinding(this.mboundView03);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Sets only the full-rebind bit 0x4, which matches both the 0x6 and 0x5 checks in
                // executeBindings, so this one bit refreshes both the drug cells and the
                // listeners.
                mDirtyFlags = 0x4L;
        }
        mboundView0.invalidateAll();
        mboundView02.invalidateAll();
        mboundView03.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        // Bindings count as pending if any included cell has unexecuted changes of its own, even
        // when this binding's flags are clear.
        if (mboundView0.hasPendingBindings()) {
            return true;
        }
        if (mboundView02.hasPendingBindings()) {
            return true;
        }
        if (mboundView03.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Any id not matched here returns false, telling the caller this layout has no such
        // variable.
        if (35 == variableId) {
            setDrugClickListener((com.landelin.yifeng.adapter.callback.YFDrugClickListener) variable);
        }
        else if (39 == variableId) {
            setDrugs((YFDrugList) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }
    public void setDrugClickListener(@Nullable com.landelin.yifeng.adapter.callback.YFDrugClickListener DrugClickListener) {
        this.mDrugClickListener = DrugClickListener;
        synchronized(this) {
            // Bit 0x1 matches only the 0x5 check, so a new listener is pushed to the cells without
            // re-reading the drug list.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(35);
        super.requestRebind();
    }
    @Nullable
    public com.landelin.yifeng.adapter.callback.YFDrugClickListener getDrugClickListener() {
        return mDrugClickListener;
    }
    public void setDrugs(@Nullable YFDrugList Drugs) {
        this.mDrugs = Drugs;
        synchronized(this) {
            // Bit 0x2 matches the 0x6 check, which re-reads all three list entries and recomputes
            // the row visibility.
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(39);
        super.requestRebind();
    }
    @Nullable
    public YFDrugList getDrugs() {
        return mDrugs;
    }

    @Override
    public void setLifecycleOwner(LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        mboundView0.setLifecycleOwner(lifecycleOwner);
        mboundView02.setLifecycleOwner(lifecycleOwner);
        mboundView03.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Flags are copied and cleared under the lock, so a setter called during this pass
            // sets fresh bits for the next pass instead of being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.landelin.yifeng.adapter.callback.YFDrugClickListener drugClickListener = mDrugClickListener;
        YFDrugList drugs = mDrugs;
        com.landelin.yifeng.work.pojo.YFDrug drugsGetItemDrug = null;
        int drugsVISIBLEGONE = 0;
        com.landelin.yifeng.work.pojo.YFDrug drugsGetItemDrug1 = null;
        boolean valueUtilsIsEmptyDrugs = false;
        com.landelin.yifeng.work.pojo.YFDrug drugsGetItemDrug2 = null;

        if ((dirtyFlags & 0x6L) != 0) {



                // The library's getFromList returns null for an index past the end, so a two-drug
                // list leaves the third cell with a null drug. A null list leaves all three null.
                if (drugs != null) {
                    drugsGetItemDrug = getFromList(drugs, 1);
                    drugsGetItemDrug1 = getFromList(drugs, 2);
                    drugsGetItemDrug2 = getFromList(drugs, 0);
                }
            // read ValueUtils.isEmpty(drugs)
            valueUtilsIsEmptyDrugs = ValueUtils.isEmpty(drugs);
            if((dirtyFlags & 0x6L) != 0) {
                if(valueUtilsIsEmptyDrugs) {
                        dirtyFlags |= 0x10L;
                }
                else {
                        dirtyFlags |= 0x8L;
                }
            }


                // read ValueUtils.isEmpty(drugs) ? View.GONE : View.VISIBLE
                drugsVISIBLEGONE = ((valueUtilsIsEmptyDrugs) ? (View.GONE) : (View.VISIBLE));
        }
        if ((dirtyFlags & 0x6L) != 0) {

            // Position 0 goes to the first included cell, position 1 to the second and position 2
            // to the third.
            this.mboundView0.setDrug(drugsGetItemDrug2);
            this.mboundView01.setVisibility(drugsVISIBLEGONE);
            this.mboundView02.setDrug(drugsGetItemDrug);
            this.mboundView03.setDrug(drugsGetItemDrug1);
        }
        // Runs for a listener change (0x1) or a full rebind (0x4), and all three cells receive the
        // same listener instance.
        if ((dirtyFlags & 0x5L) != 0) {

            this.mboundView0.setDrugClickListener(drugClickListener);
            this.mboundView02.setDrugClickListener(drugClickListener);
            this.mboundView03.setDrugClickListener(drugClickListener);
        }
        // Children execute last, so they bind with the drug and listener just set on them.
        executeBindingsOn(mboundView0);
        executeBindingsOn(mboundView02);
        executeBindingsOn(mboundView03);
    }

    @NonNull
    public static YfLayoutDrugRecommendBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static YfLayoutDrugRecommendBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        // DataBindingUtil inflates the layout and picks the binding class from the inflated root's
        // tag.
        return (YfLayoutDrugRecommendBinding) DataBindingUtil.inflate(inflater, com.garronor.privatedoctor.R.layout.yf_layout_drug_recommend, root, attachToRoot, bindingComponent);
    }

    @NonNull
    public static YfLayoutDrugRecommendBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static YfLayoutDrugRecommendBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        return bind(inflater.inflate(com.garronor.privatedoctor.R.layout.yf_layout_drug_recommend, null, false), bindingComponent);
    }

    @NonNull
    public static YfLayoutDrugRecommendBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static YfLayoutDrugRecommendBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // A view whose tag does not name this layout throws, rather than being mapped with the
        // wrong index layout.
        if (!"layout/yf_layout_drug_recommend_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new YfLayoutDrugRecommendBinding(bindingComponent, view);
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields are tracked, so a field change never triggers a rebind here.
        return false;
    }

    // dirty flags: 0x1L drugClickListener, 0x2L drugs, 0x4L full rebind
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
