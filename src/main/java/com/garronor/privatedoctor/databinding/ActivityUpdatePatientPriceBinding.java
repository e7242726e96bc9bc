/*
 * Holds the views of the price-update screen and keeps one click listener on the price button. A
 * setter or invalidateAll marks a bit in mDirtyFlags and schedules a rebind. executeBindings later
 * takes and clears the bits under the instance lock. If any bit was set, it hands the stored
 * listener to tvUpdatePatientPrice. The constructor needs a root that already carries the layout's
 * tags, which bind checks.
 */
package com.garronor.privatedoctor.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garronor.privatedoctor.R;
import com.garronor.privatedoctor.customview.toolbar.TitleToolbar;

/** Binds the activity_update_patient_price layout: the patient's services and the button that changes the price (clickListener, variable 17). */
public class ActivityUpdatePatientPriceBinding extends ViewDataBinding {

    /**
     * Maps layout ids to slots in the mapBindings array. Slots 0 and 1 go to the tagged root and
     * price button, so the ids start at 2 and the array has 6 slots.
     */
    private static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.title_toolbar, 2);
        sViewsWithIds.put(R.id.ll_patient_service, 3);
        sViewsWithIds.put(R.id.nrv_service, 4);
        sViewsWithIds.put(R.id.tv_service_empty, 5);
    }

    @NonNull
    private final LinearLayout mboundView0;
    @NonNull
    public final TextView tvUpdatePatientPrice;
    @NonNull
    public final TitleToolbar titleToolbar;
    @NonNull
    public final LinearLayout llPatientService;
    @NonNull
    public final RecyclerView nrvService;
    @NonNull
    public final TextView tvServiceEmpty;
    @Nullable
    private View.OnClickListener mClickListener;
    /**
     * Bit 0x1 means the listener changed and bit 0x2 means a full rebind. invalidateAll in the
     * constructor replaces the starting value.
     */
    private long mDirtyFlags = -1L;

    public ActivityUpdatePatientPriceBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
        final Object[] bindings = mapBindings(bindingComponent, root, 6, null, sViewsWithIds);
        this.mboundView0 = (LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.tvUpdatePatientPrice = (TextView) bindings[1];
        this.tvUpdatePatientPrice.setTag(null);
        this.titleToolbar = (TitleToolbar) bindings[2];
        this.llPatientService = (LinearLayout) bindings[3];
        this.nrvService = (RecyclerView) bindings[4];
        this.tvServiceEmpty = (TextView) bindings[5];
        // Stores this binding on the root view so it can be looked up from the view later.
        setRootTag(root);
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
            return mDirtyFlags != 0;
        }
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // Variable id 17 is the one id this layout accepts. Any other id returns false, so the
        // caller can tell the value was not applied.
        if (17 == variableId) {
            setClickListener((View.OnClickListener) variable);
            return true;
        }
        return false;
    }

    public void setClickListener(@Nullable View.OnClickListener clickListener) {
        this.mClickListener = clickListener;
        synchronized (this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(17);
        super.requestRebind();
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
        if ((dirtyFlags & 0x3L) != 0) {
            // Example: after construction the flags are 0x2, and setClickListener makes them 0x3.
            // Either bit passes the 0x3 mask, so a null listener is set too, and it removes an
            // earlier one.
            this.tvUpdatePatientPrice.setOnClickListener(mClickListener);
        }
    }

    @NonNull
    public static ActivityUpdatePatientPriceBinding bind(@NonNull View view) {
        if (!"layout/activity_update_patient_price_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ActivityUpdatePatientPriceBinding(DataBindingUtil.getDefaultComponent(), view);
    }
}
