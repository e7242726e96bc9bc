/*
 * Binds one diagnosis list row by copying a YFDiagnosis held in mDiagnosis into three TextViews:
 * name, code string and creation string. Setting the diagnosis, directly or through setVariable,
 * sets bit 0x1 of mDirtyFlags and asks for a rebind, while invalidateAll sets bit 0x2.
 * executeBindings then takes and clears those bits under the object lock, and writes all three
 * texts when either bit is set. The static inflate and bind methods build instances from the list
 * item layout, and bind refuses a root view whose tag does not match that layout.
 */
package com.landelin.yifeng.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.TextViewBindingAdapter;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garronor.privatedoctor.R;
import com.landelin.yifeng.work.pojo.YFDiagnosis;

public class YfLayoutDiagnosisListItemBinding extends ViewDataBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;

    @Nullable
    private static final SparseIntArray sViewsWithIds = null;

    @NonNull
    public final TextView yfTvCode;

    @NonNull
    public final TextView yfTvDate;

    @NonNull
    public final TextView yfTvName;

    /**
     * Starts with every bit set, but the constructor's invalidateAll call replaces it with 0x2
     * before any binding runs; zero means nothing is pending, which is what hasPendingBindings
     * tests.
     */
    private long mDirtyFlags = -1L;

    @NonNull
    private final LinearLayout mboundView0;

    @Nullable
    private YFDiagnosis mDiagnosis;

    public YfLayoutDiagnosisListItemBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
        // Four slots, and the casts below fix their roles: 0 is the root LinearLayout, 1 the name,
        // 2 the code and 3 the date text.
        Object[] bindings = mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds);
        this.mboundView0 = ((LinearLayout) bindings[0]);
        this.mboundView0.setTag(null);
        this.yfTvCode = ((TextView) bindings[2]);
        this.yfTvCode.setTag(null);
        this.yfTvDate = ((TextView) bindings[3]);
        this.yfTvDate.setTag(null);
        this.yfTvName = ((TextView) bindings[1]);
        this.yfTvName.setTag(null);
        setRootTag(root);
        // invalidate flag to trigger change listeners if needed
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
                // Only bit 0x2 is set, but executeBindings tests the mask 0x3, so this forces all
                // three texts to be rewritten even when no diagnosis was ever set.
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
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // 26 is the only variable id this binding accepts; any other id leaves it untouched and
        // returns false, so the caller can tell the value was not applied.
        if (26 == variableId) {
            setDiagnosis((YFDiagnosis) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setDiagnosis(@Nullable YFDiagnosis Diagnosis) {
        this.mDiagnosis = Diagnosis;
        // The flag is set under the same lock that executeBindings uses to snapshot and clear the
        // flags, so a diagnosis set while a bind is running is kept for the next pass.
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(26);
        super.requestRebind();
    }
    @Nullable
    public YFDiagnosis getDiagnosis() {
        return mDiagnosis;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Copying and zeroing in one locked step means any flag set after this point starts a new
        // pending bind instead of being wiped by this one.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String yfDiagnosisName = null;
        CharSequence yfDiagnosisCreateString = null;
        YFDiagnosis diagnosis = mDiagnosis;
        CharSequence yfDiagnosisCodeString = null;

        if ((dirtyFlags & 0x3L) != 0) {



                // With a null diagnosis the three locals stay null, so null is passed to all three
                // TextViews below instead of keeping the previous row's values.
                if (diagnosis != null) {
                    // read yFDiagnosis.createString
                    yfDiagnosisCreateString = diagnosis.getCreateString();
                    // read yFDiagnosis.codeString
                    yfDiagnosisCodeString = diagnosis.getCodeString();
                    // read yFDiagnosis.name
                    yfDiagnosisName = diagnosis.getName();
                }
        }
        // Mask 0x3 covers both the diagnosis bit and the invalidate bit; for example, after
        // invalidateAll the flags are 0x2, 0x2 & 0x3 is non-zero, and all three views are written.
        if ((dirtyFlags & 0x3L) != 0) {

            TextViewBindingAdapter.setText(this.yfTvCode, yfDiagnosisCodeString);
            TextViewBindingAdapter.setText(this.yfTvDate, yfDiagnosisCreateString);
            TextViewBindingAdapter.setText(this.yfTvName, yfDiagnosisName);
        }
    }

    @NonNull
    public static YfLayoutDiagnosisListItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static YfLayoutDiagnosisListItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        return (YfLayoutDiagnosisListItemBinding)DataBindingUtil.<YfLayoutDiagnosisListItemBinding>inflate(inflater, com.garronor.privatedoctor.R.layout.yf_layout_diagnosis_list_item, root, attachToRoot, bindingComponent);
    }
    @NonNull
    public static YfLayoutDiagnosisListItemBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static YfLayoutDiagnosisListItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        // Inflates with no parent and unattached, then goes through bind, so the root tag check
        // also applies on this path.
        return bind(inflater.inflate(com.garronor.privatedoctor.R.layout.yf_layout_diagnosis_list_item, null, false), bindingComponent);
    }
    @NonNull
    public static YfLayoutDiagnosisListItemBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static YfLayoutDiagnosisListItemBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // The root view must carry exactly this tag string; any other tag, or none, raises a
        // RuntimeException before a binding is built.
        if (!"layout/yf_layout_diagnosis_list_item_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new YfLayoutDiagnosisListItemBinding(bindingComponent, view);
    }
    /* flag mapping
        flag 0 (0x1L): diagnosis
        flag 1 (0x2L): null
    flag mapping end*/
}
