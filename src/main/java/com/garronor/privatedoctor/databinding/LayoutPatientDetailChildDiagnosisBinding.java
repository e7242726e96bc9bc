/*
 * Shows one PatientDiagnosis as a single line of text: its name, two spaces, then its created
 * string. setDiagnosis, or setVariable with the diagnosis id, stores the diagnosis, sets bit 0x1
 * and asks for a rebind. invalidateAll sets the same bit, so one bit covers both a new value and a
 * full rebind. executeBindings zeroes the bits without testing them and rewrites the text on every
 * pass.
 */
package com.garronor.privatedoctor.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import com.garronor.doctor.provider.dal.pojo.PatientDiagnosis;
import com.garronor.privatedoctor.BR;
import com.garronor.privatedoctor.R;

/** Binds the layout_patient_detail_child_diagnosis layout: one diagnosis: its name and the date it was made. */
public class LayoutPatientDetailChildDiagnosisBinding extends ViewDataBinding {

    @NonNull
    public final TextView tvDiagnosis;
    @Nullable
    private PatientDiagnosis mDiagnosis;
    private long mDirtyFlags = -1L;

    public LayoutPatientDetailChildDiagnosisBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
        // Two tagged slots: 0 is the root, not kept in a field, and 1 the diagnosis text view.
        final Object[] bindings = mapBindings(bindingComponent, root, 2, null, null);
        this.tvDiagnosis = (TextView) bindings[1];
        // The text view's binding tag is cleared after lookup, leaving its tag free.
        this.tvDiagnosis.setTag(null);
        setRootTag(root);
        // The first pass writes null text while no diagnosis is set.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // With a single bit, a full rebind and a diagnosis change look the same to
            // executeBindings.
            mDirtyFlags = 0x1L;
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
        // Only the diagnosis id is accepted. Others return false.
        switch (variableId) {
            case BR.diagnosis:
                setDiagnosis((PatientDiagnosis) variable);
                return true;
            default:
                return false;
        }
    }

    public void setDiagnosis(@Nullable PatientDiagnosis diagnosis) {
        // The field is written unlocked. The lock covers only the bit.
        this.mDiagnosis = diagnosis;
        synchronized (this) {
            mDirtyFlags |= 0x1L;
        }
        // Listeners on this binding hear of the change before the rebind is requested.
        notifyPropertyChanged(BR.diagnosis);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            // The bits are cleared without a mask test, because the single view is always
            // rewritten.
            mDirtyFlags = 0;
        }
        // Read once into a local, so the null check and both getter calls use the same object.
        PatientDiagnosis diagnosis = mDiagnosis;
        // Example: a name of "A" and a created string of "B" give the text "A  B". A null
        // diagnosis gives null text and empties the view.
        tvDiagnosis.setText(diagnosis == null ? null : diagnosis.getName() + "  " + diagnosis.getCreatedString());
    }

    @NonNull
    public static LayoutPatientDetailChildDiagnosisBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // Inflates with the default component. The result is typed as this binding by the call's
        // return type.
        return DataBindingUtil.inflate(inflater, R.layout.layout_patient_detail_child_diagnosis, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static LayoutPatientDetailChildDiagnosisBinding bind(@NonNull View view) {
        // Any view whose tag is not this layout's causes a RuntimeException.
        if (!"layout/layout_patient_detail_child_diagnosis_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new LayoutPatientDetailChildDiagnosisBinding(DataBindingUtil.getDefaultComponent(), view);
    }
}
