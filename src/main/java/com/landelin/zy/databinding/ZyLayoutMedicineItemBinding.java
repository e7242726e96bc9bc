/*
 * Fills a read-only medicine list row from a single ZYMedicine: its name, amount and tips text,
 * and whether the tips line is shown. setMedicine records a dirty bit and asks for a rebind.
 * executeBindings then reads the medicine once and pushes the values into the three text views.
 * The static inflate and bind factories create instances, and bind rejects a root view that lacks
 * this layout's tag.
 */
package com.landelin.zy.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.View;

import com.garronor.privatedoctor.R;
import com.landelin.zy.model.po.ZYMedicine;

public class ZyLayoutMedicineItemBinding extends ViewDataBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;

    private static final SparseIntArray sViewsWithIds = null;

    @NonNull
    private final android.widget.LinearLayout mboundView0;

    @NonNull
    private final android.widget.TextView mboundView1;

    @NonNull
    private final android.widget.TextView mboundView2;

    @NonNull
    private final android.widget.TextView mboundView3;
    /**
     * Dirty bits: 0x1 is medicine and 0x2 asks for a full refresh. Starting at -1 marks everything
     * dirty until the constructor's invalidateAll sets 0x2.
     */
    private long mDirtyFlags = -1L;

    @Nullable
    private ZYMedicine mMedicine;

    public ZyLayoutMedicineItemBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
        // Collects the 4 views into slots 0 to 3 through their binding tags. No views are looked
        // up by id here, so sViewsWithIds is null.
        final Object[] bindings = mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds);
        this.mboundView0 = ((android.widget.LinearLayout) bindings[0]);
        // Clears each captured view's binding tag once its reference is held.
        this.mboundView0.setTag(null);
        this.mboundView1 = ((android.widget.TextView) bindings[1]);
        this.mboundView1.setTag(null);
        this.mboundView2 = ((android.widget.TextView) bindings[2]);
        this.mboundView2.setTag(null);
        this.mboundView3 = ((android.widget.TextView) bindings[3]);
        this.mboundView3.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Assigns instead of ORing, because the full-refresh bit covers the medicine bit as
            // well.
            mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // True from any setter or invalidateAll until the next executeBindings clears the
            // bits.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // Only id 76 is handled, and it goes to setMedicine. Any other id returns false. A value
        // that is not a ZYMedicine fails the cast.
        switch (variableId) {
            case 76: {
                setMedicine((ZYMedicine) variable);
                return true;
            }
        }
        return false;
    }

    public void setMedicine(@Nullable ZYMedicine Medicine) {
        this.mMedicine = Medicine;
        synchronized (this) {
            // Bit 0x1 marks the medicine dirty. Both a medicine change and a full refresh lead to
            // the same single update block.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(76);
        super.requestRebind();
    }

    @Nullable
    public ZYMedicine getMedicine() {
        return mMedicine;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Snapshots and clears the bits under the lock that setMedicine also takes, so a change
        // made during the pass sets bits for the next pass.
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        ZYMedicine medicine = mMedicine;
        java.lang.String medicineName = null;
        java.lang.CharSequence medicineMedicineTips = null;
        boolean medicineIsShowMedicineTips = false;
        java.lang.String medicineMedicineAmount = null;
        boolean medicineIsShowMedicineTipsBooleanFalse = false;

        // All three bits that can be set lead here, so every view is refreshed whenever anything
        // is dirty. The getters are called only for a non-null medicine.
        if ((dirtyFlags & 0x3L) != 0) {


                if (medicine != null) {
                    // read medicine.getMedicineTips()
                    medicineMedicineTips = medicine.getMedicineTips();
                    // read medicine.isShowMedicineTips()
                    medicineIsShowMedicineTips = medicine.isShowMedicineTips();
                    // read medicine.medicineAmount
                    medicineMedicineAmount = medicine.getMedicineAmount();
                    // read medicine.name
                    medicineName = medicine.getName();
                }


                // read !medicine.isShowMedicineTips()
                medicineIsShowMedicineTipsBooleanFalse = !medicineIsShowMedicineTips;
        }
        if ((dirtyFlags & 0x3L) != 0) {

            android.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView1, medicineName);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView2, medicineMedicineAmount);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView3, medicineMedicineTips);
            // Uses the same view for both the tips text and the tips visibility, so the text is
            // set even when the view is being hidden.
            com.landelin.zy.utils.ZYBindingAdapter.setInvisible(this.mboundView3, medicineIsShowMedicineTipsBooleanFalse);
        }
    }
    @NonNull
    public static ZyLayoutMedicineItemBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable android.view.ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static ZyLayoutMedicineItemBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable android.view.ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        return (ZyLayoutMedicineItemBinding)DataBindingUtil.<ZyLayoutMedicineItemBinding>inflate(inflater, R.layout.zy_layout_medicine_item, root, attachToRoot, bindingComponent);
    }
    @NonNull
    public static ZyLayoutMedicineItemBinding inflate(@NonNull android.view.LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static ZyLayoutMedicineItemBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        // Inflates detached from any parent, and then runs the tag check in bind.
        return bind(inflater.inflate(R.layout.zy_layout_medicine_item, null, false), bindingComponent);
    }
    @NonNull
    public static ZyLayoutMedicineItemBinding bind(@NonNull android.view.View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static ZyLayoutMedicineItemBinding bind(@NonNull android.view.View view, @Nullable DataBindingComponent bindingComponent) {
        // Any view whose tag is not exactly this layout's tag, including one with no tag, throws a
        // RuntimeException.
        if (!"layout/zy_layout_medicine_item_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ZyLayoutMedicineItemBinding(bindingComponent, view);
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }
}
