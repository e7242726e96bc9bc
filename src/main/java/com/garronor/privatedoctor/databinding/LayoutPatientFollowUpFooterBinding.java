/*
 * Installs one click listener on both footer buttons. setVariable accepts only id 89: it stores
 * the listener, raises bit 0x1, notifies observers and schedules a rebind. invalidateAll raises
 * bit 0x2. executeBindings takes and clears the flags under the lock, and when either bit is set
 * it puts the same listener on both buttons, so a null listener leaves them without a click
 * handler.
 */
package com.garronor.privatedoctor.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Binds the layout_patient_follow_up_footer layout: the buttons that add a follow-up by hand and
 * automatically, both taking the click (onClick, variable 89).
 */
public class LayoutPatientFollowUpFooterBinding extends ViewDataBinding {

    @NonNull
    private final LinearLayout mboundView0;
    @NonNull
    public final TextView tvAddFollowUp;
    @NonNull
    public final TextView tvAutoAddFollowUp;
    @Nullable
    private View.OnClickListener mOnClick;
    /**
     * Bit 0x1 marks a new listener and bit 0x2 marks a full rebind.
     */
    private long mDirtyFlags = -1L;

    public LayoutPatientFollowUpFooterBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
        final Object[] bindings = mapBindings(bindingComponent, root, 3, null, null);
        this.mboundView0 = (LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.tvAddFollowUp = (TextView) bindings[1];
        this.tvAddFollowUp.setTag(null);
        this.tvAutoAddFollowUp = (TextView) bindings[2];
        this.tvAutoAddFollowUp.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Keeps the full-rebind bit apart from the listener bit, so the first bind after
            // construction applies the listener even if none was set.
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
        // Any other id is refused, so the caller can tell that it was not handled.
        if (89 != variableId) {
            return false;
        }
        mOnClick = (View.OnClickListener) variable;
        synchronized (this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(89);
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
            // Reading and clearing under the lock means a setter that runs mid-rebind raises a
            // fresh bit, and that causes another rebind instead of being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // 0x3 covers both bits; after construction the flags are 0x2, and 0x2 & 0x3 is nonzero, so
        // the listener (null until set) is applied.
        if ((dirtyFlags & 0x3L) != 0) {
            this.tvAddFollowUp.setOnClickListener(mOnClick);
            this.tvAutoAddFollowUp.setOnClickListener(mOnClick);
        }
    }
}
