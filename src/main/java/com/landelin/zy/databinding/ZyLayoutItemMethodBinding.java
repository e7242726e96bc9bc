/*
 * Shows the name and remark of one ZYMedicineTypeVO.ProdMethod in two TextViews under a
 * LinearLayout root. setItem, or setVariable with id 63, stores the item, raises dirty bit 0x1 and
 * requests a rebind. executeBindings snapshots and clears the bits under the instance lock, then
 * reads both getters and writes both texts whenever bit 0x1 or the refresh bit 0x2 is set. Inflate
 * and bind factories produce instances, with bind checking the root tag first. The constructor's
 * invalidateAll makes the first pass clear both texts if no item was set.
 */
package com.landelin.zy.databinding;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;

import com.landelin.zy.model.vo.ZYMedicineTypeVO;

public class ZyLayoutItemMethodBinding extends android.databinding.ViewDataBinding {

    @Nullable
    private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Null because every bound view here is located by its tag, so no id lookups are needed.
     */
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds = null;

    /**
     * Read only inside executeBindings; changes to the item's own fields after setItem are not
     * shown until setItem or invalidateAll runs again, since onFieldChange tracks nothing.
     */
    @Nullable
    private ZYMedicineTypeVO.ProdMethod mItem;
    @NonNull
    private final android.widget.LinearLayout mRootLayout;
    @NonNull
    private final android.widget.TextView mTvName;
    @NonNull
    private final android.widget.TextView mTvRemark;

    /**
     * 0x1 marks a new item and 0x2 a full refresh; -1 is overwritten by the constructor's
     * invalidateAll.
     */
    private long mDirtyFlags = -1L;

    public ZyLayoutItemMethodBinding(@NonNull android.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
        // Three slots: 0 is the root, 1 the name view, 2 the remark view.
        final Object[] bindings = mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds);
        this.mRootLayout = (android.widget.LinearLayout) bindings[0];
        this.mRootLayout.setTag(null);
        this.mTvName = (android.widget.TextView) bindings[1];
        this.mTvName.setTag(null);
        this.mTvRemark = (android.widget.TextView) bindings[2];
        this.mTvRemark.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Assignment, not OR; the 0x2 bit alone is enough for both texts to be rewritten.
            mDirtyFlags = 0x2L;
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
        boolean variableSet = true;
        // The value is cast to ProdMethod, so a wrong type throws ClassCastException; other ids
        // return false.
        if (63 == variableId) {
            setItem((ZYMedicineTypeVO.ProdMethod) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    /**
     * Passing the same item again still sets the bit and schedules a rebind, which rereads its
     * getters.
     */
    public void setItem(@Nullable ZYMedicineTypeVO.ProdMethod Item) {
        this.mItem = Item;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(63);
        super.requestRebind();
    }
    @Nullable
    public ZYMedicineTypeVO.ProdMethod getItem() {
        return mItem;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            default:
                return false;
        }
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Copying and zeroing under the lock means a setItem running meanwhile leaves its own
            // bit set for the next pass instead of being cleared unseen.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.landelin.zy.model.vo.ZYMedicineTypeVO.ProdMethod item = this.mItem;
        java.lang.String itemRemark = null;
        java.lang.String itemName = null;

        if ((dirtyFlags & 0x3L) != 0) {

                // With a null item both locals stay null, so the texts are cleared rather than
                // left showing the previous item.
                if (item != null) {
                    // read item.remark
                    itemRemark = item.getRemark();
                    // read item.name
                    itemName = item.getName();
                }
        }
        // Same mask as the read step, so the views are written exactly when fresh values were
        // read; e.g. flags 0x1 give 0x1 & 0x3 = 0x1 and both setText calls run.
        if ((dirtyFlags & 0x3L) != 0) {
            android.databinding.adapters.TextViewBindingAdapter.setText(this.mTvName, itemName);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.mTvRemark, itemRemark);
        }
    }

    /**
     * The Bindable version of the LayoutInflater for the view
     * associated with this binding
     */
    @NonNull
    public static com.landelin.zy.databinding.ZyLayoutItemMethodBinding inflate(@NonNull android.view.LayoutInflater inflater) {
        return inflate(inflater, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    /**
     * The Bindable version of the LayoutInflater for the view
     * associated with this binding
     */
    @NonNull
    public static com.landelin.zy.databinding.ZyLayoutItemMethodBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable android.databinding.DataBindingComponent bindingComponent) {
        // Inflates without a parent and unattached, and hands the result to bind for the tag
        // check.
        return bind(inflater.inflate(com.garronor.privatedoctor.R.layout.zy_layout_item_method, null, false), bindingComponent);
    }
    @NonNull
    public static com.landelin.zy.databinding.ZyLayoutItemMethodBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable android.view.ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static com.landelin.zy.databinding.ZyLayoutItemMethodBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable android.view.ViewGroup root, boolean attachToRoot, @Nullable android.databinding.DataBindingComponent bindingComponent) {
        return android.databinding.DataBindingUtil.<com.landelin.zy.databinding.ZyLayoutItemMethodBinding>inflate(inflater, com.garronor.privatedoctor.R.layout.zy_layout_item_method, root, attachToRoot, bindingComponent);
    }
    @NonNull
    public static com.landelin.zy.databinding.ZyLayoutItemMethodBinding bind(@NonNull View view) {
        return bind(view, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static com.landelin.zy.databinding.ZyLayoutItemMethodBinding bind(@NonNull View view, @Nullable android.databinding.DataBindingComponent bindingComponent) {
        // Any other root tag, or none, gives a RuntimeException that reports the tag found.
        if ("layout/zy_layout_item_method_0".equals(view.getTag())) {
            return new com.landelin.zy.databinding.ZyLayoutItemMethodBinding(bindingComponent, view);
        }
        throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
    }
    /* flag mapping
        flag 0 (0x1L): item
        flag 1 (0x2L): null
    flag mapping end*/
}
