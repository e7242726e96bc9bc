/*
 * Shows one store value object in a layout whose root LinearLayout holds an image view for the
 * logo and two text views for the name and the attribute remark. setStore records the object, sets
 * dirty bit 0x1 and asks for a rebind, while invalidateAll sets bit 0x2. executeBindings takes and
 * clears the flags under the lock; when either bit is set, it writes all three views from the
 * current object, passing null to each when the object is null. Instances come from the static
 * inflate and bind methods, and bind refuses a view whose tag does not name this layout.
 */
package com.landelin.zy.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import com.landelin.zy.model.vo.ZYMedicineStoreVO;

import com.landelin.zy.BR;
import com.landelin.zy.R;

/**
 * Binds zy_layout_store. One pharmacy: its logo, name and remark.
 */
public class ZyLayoutStoreBinding extends ViewDataBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Empty, so no view is looked up by id; all four views come from the positions that
     * mapBindings fills.
     */
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        sViewsWithIds = new SparseIntArray();
    }

    @NonNull
    private final android.widget.LinearLayout mboundView0;
    @NonNull
    private final com.facebook.drawee.view.SimpleDraweeView mboundView1;
    @NonNull
    private final android.widget.TextView mboundView2;
    @NonNull
    private final android.widget.TextView mboundView3;
    @Nullable
    private ZYMedicineStoreVO mStore;
    /**
     * Bit 0x1 means the store changed and bit 0x2 means a full rebind; the constructor's
     * invalidateAll replaces this initial value with 0x2.
     */
    private long mDirtyFlags = -1L;

    public ZyLayoutStoreBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
        // The count 4 sizes the array: index 0 is the root and indexes 1 to 3 are the logo, name
        // and remark views.
        final Object[] bindings = mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds);
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView1 = (com.facebook.drawee.view.SimpleDraweeView) bindings[1];
        this.mboundView1.setTag(null);
        this.mboundView2 = (android.widget.TextView) bindings[2];
        this.mboundView2.setTag(null);
        this.mboundView3 = (android.widget.TextView) bindings[3];
        this.mboundView3.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 0x2L;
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
        if (BR.store == variableId) {
            setStore((ZYMedicineStoreVO) variable);
            return true;
        }
        return false;
    }

    public void setStore(@Nullable ZYMedicineStoreVO store) {
        this.mStore = store;
        synchronized (this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.store);
        super.requestRebind();
    }

    @Nullable
    public ZYMedicineStoreVO getStore() {
        return mStore;
    }

    /**
     * The super call declared zero observed fields, so no field change can trigger a rebind here.
     */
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
        ZYMedicineStoreVO store = mStore;
        // The mask 0x3 covers both bits: after setStore the flags are 0x1 and after invalidateAll
        // they are 0x2, and either gives a non-zero result; flags of 0 skip the writes.
        if ((dirtyFlags & 0x3L) != 0) {
            com.landelin.zy.utils.ZYBindingAdapter.loadImage(mboundView1, store != null ? store.getLogo() : null);
            mboundView2.setText(store != null ? store.getName() : null);
            mboundView3.setText(store != null ? store.getAttributeRemark() : null);
        }
    }

    @NonNull
    public static ZyLayoutStoreBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return DataBindingUtil.<ZyLayoutStoreBinding>inflate(inflater, R.layout.zy_layout_store, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ZyLayoutStoreBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ZyLayoutStoreBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        if (!"layout/zy_layout_store_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ZyLayoutStoreBinding(bindingComponent, view);
    }
}
