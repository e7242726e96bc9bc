/*
 * Exposes the diagnosis option row's frame and text view to callers through two public fields, and
 * binds no data. Both views are found by id through sViewsWithIds. setVariable refuses every id,
 * and executeBindings only clears the dirty bit. The constructor's invalidateAll still sets bit
 * 0x1, so hasPendingBindings is true until that first, empty pass runs.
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
import android.widget.FrameLayout;
import android.widget.TextView;
import com.garronor.privatedoctor.R;

/** Binds the layout_patient_detail_child_diagnosis_option layout: the add or edit diagnosis row, bound to no variable. */
public class LayoutPatientDetailChildDiagnosisOptionBinding extends ViewDataBinding {

    /**
     * Maps the frame's id to slot 1 and the text view's id to slot 2, since neither has a binding
     * tag.
     */
    private static final SparseIntArray sViewsWithIds;

    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.fl_diagnose_option, 1);
        sViewsWithIds.put(R.id.tv_diagnosis_option, 2);
    }

    @NonNull
    public final FrameLayout flDiagnoseOption;
    @NonNull
    public final TextView tvDiagnosisOption;
    private long mDirtyFlags = -1L;

    public LayoutPatientDetailChildDiagnosisOptionBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
        // Three slots: 0 is the root, kept in no field, and 1 and 2 are the two id-found views.
        final Object[] bindings = mapBindings(bindingComponent, root, 3, null, sViewsWithIds);
        this.flDiagnoseOption = (FrameLayout) bindings[1];
        // Views found by id carry no binding tag, so none is cleared.
        this.tvDiagnosisOption = (TextView) bindings[2];
        setRootTag(root);
        // Sets the one bit so that a single pass runs and resets it.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Bit 0x1 is the only flag, standing for a full rebind with nothing to write.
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
        // No variable is declared, so every id returns false.
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            // The pass consists only of this reset, after which hasPendingBindings returns false.
            mDirtyFlags = 0;
        }
    }

    @NonNull
    public static LayoutPatientDetailChildDiagnosisOptionBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // Inflates the option row with the default component, attaching to root only when
        // attachToRoot is true.
        return DataBindingUtil.inflate(inflater, R.layout.layout_patient_detail_child_diagnosis_option, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static LayoutPatientDetailChildDiagnosisOptionBinding bind(@NonNull View view) {
        // Stops with a RuntimeException unless the view bears this layout's own tag.
        if (!"layout/layout_patient_detail_child_diagnosis_option_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new LayoutPatientDetailChildDiagnosisOptionBinding(DataBindingUtil.getDefaultComponent(), view);
    }
}
