/*
 * Binds one diagnosis model onto a list row made of a root layout and three text views.
 * setDiagnosis stores the model, sets dirty bit 0x1 and requests a rebind. executeBindings reads
 * the name, code, creation text and selection flag from the model and writes them to the views
 * when bit 0x1 or the full-refresh bit 0x2 is set. Instances come from the static inflate and bind
 * methods, which check the root's layout tag first.
 */
package com.landelin.yifeng.databinding;

import android.databinding.adapters.TextViewBindingAdapter;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.garronor.privatedoctor.R;
import com.garronor.privatedoctor.binding.CommonBindingAdapter;

public class YfLayoutDiagnosisChooseItemBinding extends android.databinding.ViewDataBinding {

    private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes;

    private static final android.util.SparseIntArray sViewsWithIds;

    static {
        // Both tables are null: there is no include, and all four views (slots 0 to 3) are found
        // through binding tags, which the constructor then clears.
        sIncludes = null;
        sViewsWithIds = null;
    }

    public final android.widget.TextView yfTvCode;
    public final android.widget.TextView yfTvDate;
    public final android.widget.TextView yfTvName;
    private com.landelin.yifeng.work.model.YFDiagnosisModel mDiagnosis;
    @NonNull
    private final android.widget.LinearLayout mboundView0;
    /**
     * Starts with every bit set; the constructor's invalidateAll replaces it with 0x2.
     */
    private long mDirtyFlags = -1L;
    public YfLayoutDiagnosisChooseItemBinding(@NonNull android.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
        final Object[] bindings = mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds);
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.yfTvCode = (android.widget.TextView) bindings[2];
        this.yfTvCode.setTag(null);
        this.yfTvDate = (android.widget.TextView) bindings[3];
        this.yfTvDate.setTag(null);
        this.yfTvName = (android.widget.TextView) bindings[1];
        this.yfTvName.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // 0x2 alone is enough for a full bind because executeBindings tests against the mask
            // 0x3.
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
        // Only id 26 is recognised. A value that is not a YFDiagnosisModel throws
        // ClassCastException, and any other id returns false without changing anything.
        if (26 == variableId) {
            setDiagnosis((com.landelin.yifeng.work.model.YFDiagnosisModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setDiagnosis(@Nullable com.landelin.yifeng.work.model.YFDiagnosisModel Diagnosis) {
        this.mDiagnosis = Diagnosis;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(26);
        super.requestRebind();
    }
    @Nullable
    public com.landelin.yifeng.work.model.YFDiagnosisModel getDiagnosis() {
        return mDiagnosis;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Taking and clearing the bits under the lock means a setDiagnosis call made during this
        // pass sets new bits for the next pass.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        boolean diagnosisSelected = false;
        java.lang.CharSequence diagnosisCodeString = null;
        java.lang.String diagnosisName = null;
        java.lang.CharSequence diagnosisCreatedString = null;
        com.landelin.yifeng.work.model.YFDiagnosisModel diagnosis = mDiagnosis;

        // With a null diagnosis the defaults stand (selected false and all three texts null), and
        // those defaults are still written to the views below.
        if ((dirtyFlags & 0x3L) != 0) {
                if (diagnosis != null) {
                    // read diagnosis.selected
                    diagnosisSelected = diagnosis.isSelected();
                    diagnosisCodeString = diagnosis.getCodeString();
                    diagnosisName = diagnosis.getName();
                    diagnosisCreatedString = diagnosis.getCreatedString();
                }
        }
        if ((dirtyFlags & 0x3L) != 0) {
            // Selection goes to the root layout through CommonBindingAdapter. The code and
            // creation values are read as CharSequence and the name as String, and all four are
            // written each time the model reference is set, even when it is the same object.
            CommonBindingAdapter.setActivated(this.mboundView0, diagnosisSelected);
            TextViewBindingAdapter.setText(this.yfTvCode, diagnosisCodeString);
            TextViewBindingAdapter.setText(this.yfTvDate, diagnosisCreatedString);
            TextViewBindingAdapter.setText(this.yfTvName, diagnosisName);
        }
    }
    @NonNull
    public static YfLayoutDiagnosisChooseItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static YfLayoutDiagnosisChooseItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable android.databinding.DataBindingComponent bindingComponent) {
        return android.databinding.DataBindingUtil.<YfLayoutDiagnosisChooseItemBinding>inflate(inflater, R.layout.yf_layout_diagnosis_choose_item, root, attachToRoot, bindingComponent);
    }
    @NonNull
    public static YfLayoutDiagnosisChooseItemBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static YfLayoutDiagnosisChooseItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable android.databinding.DataBindingComponent bindingComponent) {
        // Inflates with no parent and no attach, then checks the root's tag and binds it.
        return bind(inflater.inflate(R.layout.yf_layout_diagnosis_choose_item, null, false), bindingComponent);
    }
    @NonNull
    public static YfLayoutDiagnosisChooseItemBinding bind(@NonNull View view) {
        return bind(view, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static YfLayoutDiagnosisChooseItemBinding bind(@NonNull View view, @Nullable android.databinding.DataBindingComponent bindingComponent) {
        // Rejects, with a RuntimeException, any view not tagged as this layout's root, so a view
        // from another layout cannot be bound.
        if (!"layout/yf_layout_diagnosis_choose_item_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new YfLayoutDiagnosisChooseItemBinding(bindingComponent, view);
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }
}
