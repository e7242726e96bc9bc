/*
 * Keeps a medicine-editing row in step with a ZYMedicine and an isEmpty flag: the name, spec and
 * quantity texts, and a tips line whose text and visibility come from the medicine. Each setter
 * records a dirty bit and asks for a rebind, and executeBindings later reads the snapshot of bits
 * to decide which views to refresh. The quantity field is two-way: text typed into zyTvNum is
 * written back through setNumber on the bound medicine. Instances come from the static inflate and
 * bind factories, which reject a root view whose tag is not this layout's tag.
 */
package com.landelin.zy.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.InverseBindingListener;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.TextViewBindingAdapter;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.View;

import com.garronor.privatedoctor.R;
import com.landelin.zy.model.po.ZYMedicine;

public class ZyLayoutMedicineEditBinding extends ViewDataBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;

    /**
     * Lists the views that have ids but no binding expressions, so mapBindings can place the
     * remove button in slot 5 and the usage layout in slot 6.
     */
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        sViewsWithIds.put(R.id.zy_iv_remove, 5);
        sViewsWithIds.put(R.id.zy_layout_usage, 6);
    }

    @NonNull
    private final android.widget.LinearLayout mboundView0;

    @NonNull
    private final android.widget.TextView mboundView1;

    @NonNull
    private final android.widget.TextView mboundView4;

    @NonNull
    public final android.widget.ImageButton zyIvRemove;

    @NonNull
    public final android.widget.LinearLayout zyLayoutUsage;

    @NonNull
    public final com.landelin.zy.view.ZYNumberEditText zyTvNum;

    @NonNull
    public final android.widget.TextView zyTvTips;

    /**
     * Fires when zyTvNum's text changes. It reads the current text as a String and stores it
     * through setNumber, which keeps the medicine's number in step with what the user typed.
     */
    private InverseBindingListener zyTvNumandroidTextAttrChanged = new InverseBindingListener() {
        @Override
        public void onChange() {
            String callbackArg_0 = TextViewBindingAdapter.getTextString(zyTvNum);
            ZYMedicine medicineJavaLangObjectNull = mMedicine;
            // write the edited text back only when a medicine is bound
            boolean medicineJavaLangObjectNullMedicineNumberJavaLangObjectNull = (medicineJavaLangObjectNull) != (null);
            if (medicineJavaLangObjectNullMedicineNumberJavaLangObjectNull) {
                medicineJavaLangObjectNull.setNumber(((String) (callbackArg_0)));
            }
        }
    };
    /**
     * Dirty bits: 0x1 is isEmpty, 0x2 is medicine, and 0x4 asks for a full refresh. Starting at -1
     * marks everything dirty until invalidateAll replaces it with 0x4 in the constructor.
     */
    private long mDirtyFlags = -1L;

    @Nullable
    private ZYMedicine mMedicine;

    @Nullable
    private boolean mIsEmpty;

    public ZyLayoutMedicineEditBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
        // Collects the 7 views of the layout into slots 0 to 6. Views with binding expressions are
        // found through their binding tags, and the others through sViewsWithIds.
        final Object[] bindings = mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds);
        this.mboundView0 = ((android.widget.LinearLayout) bindings[0]);
        // Clears the binding tag once the view is captured, so the tag is no longer read as a
        // binding marker.
        this.mboundView0.setTag(null);
        this.mboundView1 = ((android.widget.TextView) bindings[1]);
        this.mboundView1.setTag(null);
        this.mboundView4 = ((android.widget.TextView) bindings[4]);
        this.mboundView4.setTag(null);
        this.zyIvRemove = ((android.widget.ImageButton) bindings[5]);
        this.zyLayoutUsage = ((android.widget.LinearLayout) bindings[6]);
        this.zyTvNum = ((com.landelin.zy.view.ZYNumberEditText) bindings[3]);
        this.zyTvNum.setTag(null);
        this.zyTvTips = ((android.widget.TextView) bindings[2]);
        this.zyTvTips.setTag(null);
        setRootTag(root);
        // Sets up the first pass, which fills every view and installs the text watcher on zyTvNum.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Assigns rather than ORs, so any bits already pending are replaced by the single
            // full-refresh bit, and 0x4 already covers them.
            mDirtyFlags = 0x4L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // Reports true while any dirty bit is set, that is, between a setter or invalidateAll
            // and the next executeBindings.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // Routes a variable by id to its setter: 59 goes to setIsEmpty and 76 to setMedicine. Any
        // other id returns false so the caller knows it was not taken. The value for 59 is
        // unboxed, so it must be a non-null Boolean.
        switch (variableId) {
            case 59: {
                setIsEmpty((boolean) variable);
                return true;
            }
            case 76: {
                setMedicine((ZYMedicine) variable);
                return true;
            }
        }
        return false;
    }

    public void setIsEmpty(boolean IsEmpty) {
        this.mIsEmpty = IsEmpty;
        synchronized (this) {
            // Sets only bit 0x1. The next pass then refreshes only the tips text, since that is
            // the one expression that reads isEmpty.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(59);
        super.requestRebind();
    }

    public boolean getIsEmpty() {
        return mIsEmpty;
    }

    public void setMedicine(@Nullable ZYMedicine Medicine) {
        this.mMedicine = Medicine;
        synchronized (this) {
            // Sets bit 0x2, which refreshes every view that reads the medicine, including the tips
            // text.
            mDirtyFlags |= 0x2L;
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
        // Takes the pending bits and clears them under the same lock the setters use. A setter
        // that runs during this pass therefore leaves its bit for the next pass.
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        boolean isEmpty = mIsEmpty;
        boolean isShowMedicineTips = false;
        ZYMedicine medicine = mMedicine;
        java.lang.String medicineName = null;
        java.lang.String medicineNumber = null;
        java.lang.CharSequence medicineMedicineEditTipsMedicine = null;
        java.lang.String medicineSpec = null;

        // 0x7 means something is dirty. 0x6 narrows this to a medicine change or a full refresh.
        // The per-medicine reads are skipped when the medicine is null, so the texts become null
        // and the tips visibility becomes false.
        if ((dirtyFlags & 0x7L) != 0) {
            if ((dirtyFlags & 0x6L) != 0) {


                    if (medicine != null) {
                        // read medicine.isShowMedicineTips()
                        isShowMedicineTips = medicine.isShowMedicineTips();
                        // read medicine.spec
                        medicineSpec = medicine.getSpec();
                        // read medicine.number
                        medicineNumber = medicine.getNumber();
                        // read medicine.name
                        medicineName = medicine.getName();
                    }
            }


                // The tips text depends on both the medicine and isEmpty, so it is recomputed for
                // any dirty bit. For example, after setIsEmpty(true) alone the flags are 0x1: only
                // this value is read and applied, and the name, spec and number views are left
                // untouched.
                if (medicine != null) {
                    // read medicine.getMedicineEditTips(isEmpty)
                    medicineMedicineEditTipsMedicine = medicine.getMedicineEditTips(isEmpty);
                }
        }
        if ((dirtyFlags & 0x6L) != 0) {

            android.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView1, medicineName);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView4, medicineSpec);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.zyTvNum, medicineNumber);
            com.landelin.zy.utils.ZYBindingAdapter.setVisible(this.zyTvTips, isShowMedicineTips);
        }
        // The watcher that feeds the inverse listener is attached only on a full refresh, so it is
        // not re-added each time the medicine changes.
        if ((dirtyFlags & 0x4L) != 0) {

            android.databinding.adapters.TextViewBindingAdapter.setTextWatcher(this.zyTvNum, (android.databinding.adapters.TextViewBindingAdapter.BeforeTextChanged)null, (android.databinding.adapters.TextViewBindingAdapter.OnTextChanged)null, (android.databinding.adapters.TextViewBindingAdapter.AfterTextChanged)null, zyTvNumandroidTextAttrChanged);
        }
        if ((dirtyFlags & 0x7L) != 0) {

            android.databinding.adapters.TextViewBindingAdapter.setText(this.zyTvTips, medicineMedicineEditTipsMedicine);
        }
    }
    @NonNull
    public static ZyLayoutMedicineEditBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable android.view.ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static ZyLayoutMedicineEditBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable android.view.ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        return (ZyLayoutMedicineEditBinding)DataBindingUtil.<ZyLayoutMedicineEditBinding>inflate(inflater, R.layout.zy_layout_medicine_edit, root, attachToRoot, bindingComponent);
    }
    @NonNull
    public static ZyLayoutMedicineEditBinding inflate(@NonNull android.view.LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static ZyLayoutMedicineEditBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        // Inflates with no parent, so nothing is attached, and then checks and binds the new root.
        return bind(inflater.inflate(R.layout.zy_layout_medicine_edit, null, false), bindingComponent);
    }
    @NonNull
    public static ZyLayoutMedicineEditBinding bind(@NonNull android.view.View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static ZyLayoutMedicineEditBinding bind(@NonNull android.view.View view, @Nullable DataBindingComponent bindingComponent) {
        // The root must carry this layout's binding tag. Any other view, or one with no tag,
        // throws a RuntimeException.
        if (!"layout/zy_layout_medicine_edit_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ZyLayoutMedicineEditBinding(bindingComponent, view);
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }
}
