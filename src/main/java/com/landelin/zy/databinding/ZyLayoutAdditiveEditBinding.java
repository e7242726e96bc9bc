/*
 * Binds a ZYMedicine to an editable row that shows its name, making method, spec and number.
 * Setters record what changed as bits in mDirtyFlags and request a rebind. executeBindings later
 * takes and clears those bits under the lock and pushes values into the views. The number field is
 * two-way: a text watcher attached on the first full bind writes each edit back into the bound
 * medicine through setNumber. Instances come from the static inflate and bind methods, which
 * accept only a root view that carries this layout's tag.
 */
package com.landelin.zy.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.InverseBindingListener;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.TextViewBindingAdapter;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garronor.privatedoctor.R;
import com.landelin.zy.model.po.ZYMedicine;
import com.landelin.zy.view.ZYNumberEditText;

public class ZyLayoutAdditiveEditBinding extends ViewDataBinding {
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    @NonNull
    private final LinearLayout mboundView0;
    @NonNull
    private final TextView mboundView1;
    @NonNull
    private final TextView mboundView2;
    @NonNull
    private final TextView mboundView4;
    @NonNull
    public final ImageButton zyIvRemove;
    @NonNull
    public final LinearLayout zyLayoutUsage;
    @NonNull
    public final ZYNumberEditText zyTvNum;
    @Nullable
    private ZYMedicine mMedicine;
    /**
     * Reverse half of the two-way binding on zyTvNum; it is created once in the constructor and
     * attached to the field in executeBindings.
     */
    private InverseBindingListener zyTvNumandroidTextAttrChanged;
    /**
     * Bit 1 means the medicine was replaced and bit 2 means a full rebind was requested; any set
     * bit keeps hasPendingBindings true. After the constructor, every write happens inside
     * synchronized(this).
     */
    private long mDirtyFlags;

    static {
        SparseIntArray viewsWithIds = new SparseIntArray();
        viewsWithIds.put(R.id.zy_iv_remove, 5);
        viewsWithIds.put(R.id.zy_layout_usage, 6);
        sViewsWithIds = viewsWithIds;
    }

    public ZyLayoutAdditiveEditBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
        this.zyTvNumandroidTextAttrChanged = new InverseBindingListener() {
            @Override
            public void onChange() {
                String textString = TextViewBindingAdapter.getTextString(ZyLayoutAdditiveEditBinding.this.zyTvNum);
                ZYMedicine medicine = ZyLayoutAdditiveEditBinding.this.mMedicine;
                // A null medicine makes the edit a no-op, so typing before setMedicine is called
                // changes only the view.
                boolean medicineJavaLangObjectNull = medicine != null;
                if (medicineJavaLangObjectNull) {
                    medicine.setNumber(textString);
                }
            }
        };
        // All bits are set here until invalidateAll below narrows the value to 2.
        this.mDirtyFlags = -1L;
        // Seven slots: 0 to 4 are found through binding tags in the layout, and 5 and 6 through
        // sViewsWithIds; the number field sits at index 3.
        Object[] bindings = mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds);
        this.mboundView0 = (LinearLayout) bindings[0];
        // Clears the binding tag once the view is mapped; the remove button and the usage layout
        // are found by id and get no such reset.
        this.mboundView0.setTag(null);
        this.mboundView1 = (TextView) bindings[1];
        this.mboundView1.setTag(null);
        this.mboundView2 = (TextView) bindings[2];
        this.mboundView2.setTag(null);
        this.mboundView4 = (TextView) bindings[4];
        this.mboundView4.setTag(null);
        this.zyIvRemove = (ImageButton) bindings[5];
        this.zyLayoutUsage = (LinearLayout) bindings[6];
        this.zyTvNum = (ZYNumberEditText) bindings[3];
        this.zyTvNum.setTag(null);
        setRootTag(root);
        // Schedules the first bind, which both fills the views and attaches the text watcher.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Setting exactly 2 drops bit 1, but 2 still falls within mask 3, so every text is
            // refreshed; through mask 2 the watcher is attached as well.
            this.mDirtyFlags = 2;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return this.mDirtyFlags != 0;
        }
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        // Only id 76 is accepted; any other id returns false and changes nothing, and a value that
        // is not a ZYMedicine fails the cast.
        if (76 == variableId) {
            setMedicine((ZYMedicine) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    /**
     * Replacing the medicine marks only bit 1, which refreshes the texts but does not reattach the
     * watcher; the watcher reads mMedicine at edit time, so it follows the new object anyway.
     */
    public void setMedicine(@Nullable ZYMedicine Medicine) {
        this.mMedicine = Medicine;
        synchronized (this) {
            this.mDirtyFlags |= 1;
        }
        // Reports the change under the same id that setVariable accepts.
        notifyPropertyChanged(76);
        super.requestRebind();
    }

    @Nullable
    public ZYMedicine getMedicine() {
        return this.mMedicine;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        boolean medicineMakingMethodEmptyJava;
        int medicineMakingMethodEmptyViewGONEViewVISIBLE = 0;
        String medicineSpec = null;
        String medicineNumber = null;
        String medicineName = null;
        String medicineMakingMethod = null;
        synchronized (this) {
            // Flags are read and cleared in one locked step, so a setter running during this bind
            // sets fresh bits for another pass instead of being lost.
            dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0;
        }
        ZYMedicine medicine = this.mMedicine;
        // Example: after setMedicine alone the flags are 1, and 1 & 3 is nonzero; after
        // invalidateAll they are 2, and 2 & 3 is also nonzero, so both paths read the getters.
        if ((dirtyFlags & 3) != 0) {
            // With a null medicine all four strings stay null, so the texts are cleared and the
            // making-method view is hidden.
            if (medicine != null) {
                medicineSpec = medicine.getSpec();
                medicineNumber = medicine.getNumber();
                medicineName = medicine.getName();
                medicineMakingMethod = medicine.getMakingMethod();
            }
            medicineMakingMethodEmptyJava = TextUtils.isEmpty(medicineMakingMethod);
            if ((dirtyFlags & 3) != 0) {
                if (medicineMakingMethodEmptyJava) {
                    dirtyFlags |= 8;
                } else {
                    dirtyFlags |= 4;
                }
            }
            // 8 is View.GONE, so a null or empty making method hides its TextView; otherwise the
            // value stays 0, which is View.VISIBLE.
            if (medicineMakingMethodEmptyJava) {
                medicineMakingMethodEmptyViewGONEViewVISIBLE = 8;
            }
        }
        if ((dirtyFlags & 3) != 0) {
            TextViewBindingAdapter.setText(this.mboundView1, medicineName);
            TextViewBindingAdapter.setText(this.mboundView2, medicineMakingMethod);
            this.mboundView2.setVisibility(medicineMakingMethodEmptyViewGONEViewVISIBLE);
            TextViewBindingAdapter.setText(this.mboundView4, medicineSpec);
            // TextViewBindingAdapter.setText skips the write when the field already shows the same
            // text.
            TextViewBindingAdapter.setText(this.zyTvNum, medicineNumber);
        }
        // Only a full invalidate (bit 2) attaches the watcher, so it is added on the first bind
        // and not on each setMedicine.
        if ((dirtyFlags & 2) != 0) {
            TextViewBindingAdapter.setTextWatcher(this.zyTvNum, null, null, null, this.zyTvNumandroidTextAttrChanged);
        }
    }

    @NonNull
    public static ZyLayoutAdditiveEditBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // Uses the default component; the four-argument form lets DataBindingUtil inflate the
        // layout, attach it to root when asked, and create the binding.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ZyLayoutAdditiveEditBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        return (ZyLayoutAdditiveEditBinding) DataBindingUtil.inflate(inflater, R.layout.zy_layout_additive_edit, root, attachToRoot, bindingComponent);
    }

    @NonNull
    public static ZyLayoutAdditiveEditBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ZyLayoutAdditiveEditBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        // Inflates with no parent and then goes through bind, so the root-tag check still applies.
        return bind(inflater.inflate(R.layout.zy_layout_additive_edit, null, false), bindingComponent);
    }

    @NonNull
    public static ZyLayoutAdditiveEditBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ZyLayoutAdditiveEditBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // Only a root tagged for this layout is accepted; any other tag, including null, throws.
        if ("layout/zy_layout_additive_edit_0".equals(view.getTag())) {
            return new ZyLayoutAdditiveEditBinding(bindingComponent, view);
        }
        throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // The super call registers zero observed local fields, so there is never a field change to
        // report.
        return false;
    }
}
