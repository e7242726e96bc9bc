/*
 * Binds one PatientDiagnosis to a list row made of a name view and a date view. setDiagnosis, or
 * setVariable with the matching id, stores the diagnosis and sets a dirty bit. The next
 * executeBindings pass then sets the date text, hides the date when no creation time exists and
 * hands the name view to an app adapter. The dirty flags in mDirtyFlags are shared between setter
 * and binding pass under a lock on this, and the static inflate and bind methods create instances.
 */
package com.garronor.privatedoctor.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garronor.doctor.provider.dal.pojo.PatientDiagnosis;
import com.garronor.privatedoctor.R;

public class LayoutPatientDiagnosisItemBinding extends ViewDataBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Null because no view in this layout has an id without a binding expression, so all three
     * slots are bound views.
     */
    private static final SparseIntArray sViewsWithIds = null;

    // views
    @NonNull
    private final LinearLayout mboundView0;
    @NonNull
    public final TextView tvDate;
    @NonNull
    public final TextView tvName;
    // variables
    @Nullable
    private PatientDiagnosis mDiagnosis;

    /**
     * Starts with every bit set so that hasPendingBindings is true from creation; invalidateAll in
     * the constructor resets it to 0x2.
     */
    private long mDirtyFlags = -1L;

    public LayoutPatientDiagnosisItemBinding(@NonNull final DataBindingComponent bindingComponent,
                                             @NonNull final View root) {
        super(bindingComponent, root, 0);
        // Slot 0 is the root row, 1 the name view and 2 the date view; the casts below rely on
        // that order.
        final Object[] bindings = mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds);
        this.mboundView0 = (LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.tvDate = (TextView) bindings[2];
        this.tvDate.setTag(null);
        this.tvName = (TextView) bindings[1];
        this.tvName.setTag(null);
        setRootTag(root);
        // Ensures a first pass runs even if no diagnosis is ever set, which hides tvDate because
        // created then counts as null.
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
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // 26 is the only id accepted; any other id returns false and stores nothing.
        if (26 == variableId) {
            setDiagnosis((PatientDiagnosis) variable);
        }
        else {
            variableSet = false;
        }
        return variableSet;
    }

    public void setDiagnosis(@Nullable PatientDiagnosis Diagnosis) {
        this.mDiagnosis = Diagnosis;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(26);
        super.requestRebind();
    }
    @Nullable
    public PatientDiagnosis getDiagnosis() {
        return mDiagnosis;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Snapshot and clear under the lock, so a diagnosis set during the pass raises a new
            // bit and a later pass rebinds it.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.Long diagnosisCreated = null;
        java.lang.CharSequence diagnosisCreatedString = null;
        int tvDateAndroidVisibilityDiagnosisCreatedNull08 = 0;

        // Copied once so that the visibility and the text in this pass both come from the same
        // diagnosis object.
        PatientDiagnosis diagnosis = mDiagnosis;
        if ((dirtyFlags & 0x3L) != 0) {
            // A null diagnosis leaves created and createdString null, which makes the date row
            // GONE with null text.
            if (diagnosis != null) {
                // read diagnosis.created
                diagnosisCreated = diagnosis.getCreated();
                // read diagnosis.createdString
                diagnosisCreatedString = diagnosis.getCreatedString();
            }


            // read diagnosis.created == null
            boolean diagnosisCreatedNull = (diagnosisCreated) == (null);
            if ((dirtyFlags & 0x3L) != 0) {
                if (diagnosisCreatedNull) {
                    dirtyFlags |= 0x8L;
                }
                else {
                    dirtyFlags |= 0x4L;
                }
            }


            // read diagnosis.created == null ? View.GONE : View.VISIBLE
            tvDateAndroidVisibilityDiagnosisCreatedNull08 = ((diagnosisCreatedNull) ? (View.GONE) : (View.VISIBLE));
        }

        // Example: a diagnosis whose getCreated returns a non-null Long shows createdString and
        // makes tvDate VISIBLE; a null created hides tvDate, though its text is still set from
        // createdString.
        if ((dirtyFlags & 0x3L) != 0) {
            android.databinding.adapters.TextViewBindingAdapter.setText(this.tvDate, diagnosisCreatedString);
            this.tvDate.setVisibility(tvDateAndroidVisibilityDiagnosisCreatedNull08);
            // The whole diagnosis, possibly null, goes to the app adapter, which decides what
            // tvName shows.
            com.garronor.privatedoctor.binding.PatientTimelineAdapter.setDiagnosis(this.tvName, diagnosis);
        }
    }

    @NonNull
    public static LayoutPatientDiagnosisItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
                                                            boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static LayoutPatientDiagnosisItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
                                                            boolean attachToRoot,
                                                            @Nullable DataBindingComponent bindingComponent) {
        return (LayoutPatientDiagnosisItemBinding) DataBindingUtil.inflate(inflater,
                R.layout.layout_patient_diagnosis_item, root, attachToRoot, bindingComponent);
    }

    @NonNull
    public static LayoutPatientDiagnosisItemBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static LayoutPatientDiagnosisItemBinding inflate(@NonNull LayoutInflater inflater,
                                                            @Nullable DataBindingComponent bindingComponent) {
        // With no parent and attachToRoot false, the row is returned unattached, which suits a
        // list adapter that adds it later.
        return bind(inflater.inflate(R.layout.layout_patient_diagnosis_item, null, false), bindingComponent);
    }

    @NonNull
    public static LayoutPatientDiagnosisItemBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static LayoutPatientDiagnosisItemBinding bind(@NonNull View view,
                                                         @Nullable DataBindingComponent bindingComponent) {
        // Guards against binding a view that was not inflated from this layout, failing fast with
        // the offending tag in the message.
        if (!"layout/layout_patient_diagnosis_item_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new LayoutPatientDiagnosisItemBinding(bindingComponent, view);
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields are tracked, so field changes never trigger a rebind.
        return false;
    }
    /* flag mapping
        flag 0 (0x1L): diagnosis
        flag 1 (0x2L): null
        flag 2 (0x4L): diagnosis.created == null ? View.GONE : View.VISIBLE
        flag 3 (0x8L): diagnosis.created == null ? View.GONE : View.VISIBLE
    flag mapping end*/
}
