/*
 * Gives typed access to the two rows of the booking time dialog, found by id, for code that fills
 * them itself. With no variables, executeBindings only clears the pending flag. Callers build it
 * through the constructor with a component and an already inflated root.
 */
package com.garronor.privatedoctor.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.garronor.privatedoctor.R;

/** Binds dialog_booking_time: the rows of links and of times of the booking time dialog. */
public class DialogBookingTimeBinding extends ViewDataBinding {
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        // Both rows are found by id in slots 1 and 2. Slot 0 is the tagged root, so mapBindings is
        // given 3 slots.
        sViewsWithIds.put(R.id.layout_spaces, 1);
        sViewsWithIds.put(R.id.layout_times, 2);
    }

    @NonNull
    public final LinearLayout layoutSpaces;
    @NonNull
    public final LinearLayout layoutTimes;
    @NonNull
    private final FrameLayout mboundView0;
    private long mDirtyFlags = -1L;

    public DialogBookingTimeBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
        Object[] bindings = mapBindings(bindingComponent, root, 3, null, sViewsWithIds);
        this.mboundView0 = (FrameLayout) bindings[0];
        // Clears the layout tag that mapBindings used to find the root.
        this.mboundView0.setTag(null);
        this.layoutSpaces = (LinearLayout) bindings[1];
        this.layoutTimes = (LinearLayout) bindings[2];
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // One bit is enough without variables. It keeps hasPendingBindings true until
            // executeBindings runs.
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
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            mDirtyFlags = 0;
        }
    }
}
