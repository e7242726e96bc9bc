/*
 * Shows one Clinic's name and address in two text views inside a LinearLayout. A clinic given
 * through setClinic or setVariable sets dirty bit 0x1 and requests a rebind. invalidateAll sets
 * bit 0x2 to force a full pass. executeBindings takes the bits under the object's lock, clears
 * them, and writes both texts whenever either bit was set. The constructor finishes with
 * invalidateAll, so a fresh binding always fills its views on its first pass.
 */
package com.garronor.privatedoctor.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.TextViewBindingAdapter;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garronor.doctor.provider.dal.pojo.clinic.Clinic;
import com.garronor.privatedoctor.BR;
import com.garronor.privatedoctor.R;

/** Binds the layout_clinic_set_head layout: the clinic's name and address above its settings. */
public class LayoutClinicSetHeadBinding extends ViewDataBinding {

    @NonNull
    public final LinearLayout layoutClinicHead;
    @NonNull
    private final TextView mboundView1;
    @NonNull
    private final TextView mboundView2;
    @Nullable
    private Clinic mClinic;
    /** 0x1: clinic, 0x2: full rebind. */
    private long mDirtyFlags = -1L;

    public LayoutClinicSetHeadBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
        // Three slots: 0 is the root layout, 1 the name view and 2 the address view, all found by
        // their binding tags.
        final Object[] bindings = mapBindings(bindingComponent, root, 3, null, null);
        this.layoutClinicHead = (LinearLayout) bindings[0];
        // Once the views are collected, the binding tags are no longer needed, so they are
        // cleared.
        this.layoutClinicHead.setTag(null);
        this.mboundView1 = (TextView) bindings[1];
        this.mboundView1.setTag(null);
        this.mboundView2 = (TextView) bindings[2];
        this.mboundView2.setTag(null);
        setRootTag(root);
        // Makes the first pass write both texts, as null, even before a clinic arrives.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Plain assignment: the 0x2 bit alone satisfies the 0x3 test, so any 0x1 already
            // pending is covered.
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
        // Any id but clinic is refused with false.
        if (BR.clinic == variableId) {
            setClinic((Clinic) variable);
            return true;
        }
        return false;
    }

    public void setClinic(@Nullable Clinic clinic) {
        this.mClinic = clinic;
        synchronized (this) {
            // ORs the clinic bit, so a pending full-rebind bit set just before survives until the
            // next pass.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.clinic);
        // Asks for one more rebind. Several setters called before it runs are served by a single
        // executeBindings pass, because their bits accumulate.
        super.requestRebind();
    }

    @Nullable
    public Clinic getClinic() {
        return mClinic;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            // Zeroing under the same lock as the read means a bit set after this point starts a
            // new pass and is not lost.
            mDirtyFlags = 0;
        }
        Clinic clinic = mClinic;
        // Example: flags 0x1 after setClinic give 0x1 & 0x3 = 1, so both views are written. Flags
        // of 0 would skip the block.
        if ((dirtyFlags & 0x3L) != 0) {
            // With a null clinic, both text views get null and so show nothing.
            TextViewBindingAdapter.setText(this.mboundView1, clinic != null ? clinic.getName() : null);
            TextViewBindingAdapter.setText(this.mboundView2, clinic != null ? clinic.getAddress() : null);
        }
    }

    @NonNull
    public static LayoutClinicSetHeadBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return DataBindingUtil.inflate(inflater, R.layout.layout_clinic_set_head, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static LayoutClinicSetHeadBinding bind(@NonNull View view) {
        // The tag set when this layout is inflated must match exactly. Otherwise a
        // RuntimeException reports the tag found.
        if (!"layout/layout_clinic_set_head_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new LayoutClinicSetHeadBinding(DataBindingUtil.getDefaultComponent(), view);
    }
}
