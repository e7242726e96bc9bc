/*
 * Binds a medicine list layout that takes no data variables. Its only binding work is giving the
 * RecyclerView zyRvMedicines horizontal and vertical spacing, both from the zy_space_1 dimension.
 * It also exposes the search field, remove button, tips frame and empty-state text as fields. A
 * single dirty bit marks a full rebind: the constructor sets it through invalidateAll, and
 * executeBindings applies the spacing while it is set.
 */
package com.landelin.zy.databinding;

import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.landelin.zy.R;

public class ZyFragmentMedicineEditBinding extends ViewDataBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        // Slots 2 to 5 come from this table; slot 0 (root) and slot 1 (the list) are located by
        // their tags.
        sViewsWithIds.put(R.id.zy_et_search, 2);
        sViewsWithIds.put(R.id.zy_method_tips, 3);
        sViewsWithIds.put(com.garronor.privatedoctor.R.id.zy_btn_remove, 4);
        sViewsWithIds.put(R.id.zy_tv_empty, 5);
    }

    // views
    @NonNull
    private final LinearLayout mboundView0;
    @NonNull
    public final ImageButton zyBtnRemove;
    @NonNull
    public final EditText zyEtSearch;
    @NonNull
    public final FrameLayout zyMethodTips;
    @NonNull
    public final RecyclerView zyRvMedicines;
    @NonNull
    public final TextView zyTvEmpty;
    // bit 0x1: full rebind
    private long mDirtyFlags = -1L;

    public ZyFragmentMedicineEditBinding(@NonNull android.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
        // Six slots in total, because index 5 is the highest one mapped.
        final Object[] bindings = mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds);
        this.mboundView0 = ((LinearLayout) (bindings[0]));
        this.mboundView0.setTag(null);
        this.zyBtnRemove = ((ImageButton) (bindings[4]));
        this.zyEtSearch = ((EditText) (bindings[2]));
        this.zyMethodTips = ((FrameLayout) (bindings[3]));
        this.zyRvMedicines = ((RecyclerView) (bindings[1]));
        this.zyRvMedicines.setTag(null);
        this.zyTvEmpty = ((TextView) (bindings[5]));
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // 0x1 is the only bit this binding uses, so any pending state collapses into it.
            mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // True only between an invalidateAll and the next executeBindings.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // Returns true for every id and stores nothing, so any variable passed in is ignored.
        boolean variableSet = true;
        return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields are tracked (the constructor passed 0), so this never requests a
        // rebind.
        switch(localFieldId) {
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            // The flags are taken and zeroed under the lock so that an invalidateAll arriving
            // mid-pass sets the bit again for a later pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // Example: the constructor leaves the flags at 0x1, so the first pass sets both spacings.
        // With no other bits, later passes do nothing until invalidateAll is called.
        if ((dirtyFlags & 0x1L) != 0) {
            // Both spacings use the same dimension in pixels. The horizontal value is boxed as a
            // Float, and the vertical one is passed as a plain float.
            com.landelin.zy.utils.ZYBindingAdapter.setHorizontalSpace(this.zyRvMedicines, Float.valueOf(zyRvMedicines.getResources().getDimension(R.dimen.zy_space_1)));
            com.landelin.zy.utils.ZYBindingAdapter.setVerticalSpace(this.zyRvMedicines, ((float) (zyRvMedicines.getResources().getDimension(R.dimen.zy_space_1))));
        }
    }

    @NonNull
    public static ZyFragmentMedicineEditBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, android.databinding.DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ZyFragmentMedicineEditBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable android.databinding.DataBindingComponent bindingComponent) {
        return android.databinding.DataBindingUtil.<ZyFragmentMedicineEditBinding>inflate(inflater, com.garronor.privatedoctor.R.layout.zy_fragment_medicine_edit, root, attachToRoot, bindingComponent);
    }

    @NonNull
    public static ZyFragmentMedicineEditBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, android.databinding.DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ZyFragmentMedicineEditBinding inflate(@NonNull LayoutInflater inflater, @Nullable android.databinding.DataBindingComponent bindingComponent) {
        // Inflates with no parent and without attaching, then routes through bind for the tag
        // check.
        return bind(inflater.inflate(com.garronor.privatedoctor.R.layout.zy_fragment_medicine_edit, null, false), bindingComponent);
    }

    @NonNull
    public static ZyFragmentMedicineEditBinding bind(@NonNull View view) {
        return bind(view, android.databinding.DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ZyFragmentMedicineEditBinding bind(@NonNull View view, @Nullable android.databinding.DataBindingComponent bindingComponent) {
        // Any view whose tag is not this layout's tag, including an untagged view, throws
        // RuntimeException instead of being mapped.
        if (!"layout/zy_fragment_medicine_edit_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ZyFragmentMedicineEditBinding(bindingComponent, view);
    }
}
