/*
 * Shows a follow-up title on a row and attaches the row's click and long-click listeners.
 * setVariable stores one of three values and raises that value's own bit: 0x1 for the follow-up,
 * 0x2 for the click and 0x4 for the long click. invalidateAll raises 0x8. executeBindings tests
 * each mask against the full-rebind bit as well, so it touches only the views whose inputs
 * changed.
 */
package com.garronor.privatedoctor.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.TextViewBindingAdapter;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garronor.doctor.provider.dal.pojo.followup.PatientFollowUp;

/**
 * Binds the layout_patient_follow_up_item layout: a patient's follow-up plan (followUp, variable 45) by its
 * title, on a root that takes the click (onClick, 89) and the long click (longClick, 71).
 */
public class LayoutPatientFollowUpItemBinding extends ViewDataBinding {

    @NonNull
    private final LinearLayout mboundView0;
    @NonNull
    private final TextView mboundView1;
    @Nullable
    private PatientFollowUp mFollowUp;
    @Nullable
    private View.OnClickListener mOnClick;
    @Nullable
    private View.OnLongClickListener mLongClick;
    /**
     * 0x8 is the full-rebind bit, one position above the three variable bits.
     */
    private long mDirtyFlags = -1L;

    public LayoutPatientFollowUpItemBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
        final Object[] bindings = mapBindings(bindingComponent, root, 2, null, null);
        this.mboundView0 = (LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView1 = (TextView) bindings[1];
        // Clears the tag mapBindings used, so the view's tag is free afterwards.
        this.mboundView1.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 0x8L;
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
        if (45 == variableId) {
            mFollowUp = (PatientFollowUp) variable;
        } else if (89 == variableId) {
            mOnClick = (View.OnClickListener) variable;
        } else if (71 == variableId) {
            mLongClick = (View.OnLongClickListener) variable;
        } else {
            return false;
        }
        synchronized (this) {
            // Unknown ids have already returned, so here 45 maps to 0x1, 89 to 0x2 and any
            // remaining id (71) to 0x4.
            mDirtyFlags |= variableId == 45 ? 0x1L : variableId == 89 ? 0x2L : 0x4L;
        }
        // The raw variable id is used as the property id for change listeners.
        notifyPropertyChanged(variableId);
        super.requestRebind();
        return true;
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
            mDirtyFlags = 0;
        }
        // 0x9 is the follow-up bit plus the full bit. A null follow-up clears the title.
        if ((dirtyFlags & 0x9L) != 0) {
            TextViewBindingAdapter.setText(this.mboundView1, mFollowUp == null ? null : mFollowUp.getTitle());
        }
        // 0xa is the click bit plus the full bit; a null listener removes the row's click handler.
        if ((dirtyFlags & 0xaL) != 0) {
            this.mboundView0.setOnClickListener(mOnClick);
        }
        // 0xc is the long-click bit plus the full bit, so a new click listener alone does not
        // reapply this one.
        if ((dirtyFlags & 0xcL) != 0) {
            this.mboundView0.setOnLongClickListener(mLongClick);
        }
    }
}
