/*
 * Ties the patient service page to two variables. One is a click listener shared by the service
 * panel, the change-service text and the change-price text. The other is a flag that shows or
 * hides the change-service text. Each setter stores its value, sets dirty bit 0x1 and schedules a
 * rebind. executeBindings does not read the bits: each pass reapplies the listener to all three
 * views and sets the visibility, so any setter or invalidateAll brings the views up to date. The
 * views found by id are left for callers to fill.
 */
package com.garronor.privatedoctor.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckedTextView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import com.garronor.privatedoctor.BR;
import com.garronor.privatedoctor.R;

/** Binds the fragment_patient_service layout: the patient's service page; the service rows and the price button report clicks to clickListener. */
public class FragmentPatientServiceBinding extends ViewDataBinding {

    private static final SparseIntArray sViewsWithIds;

    static {
        sViewsWithIds = new SparseIntArray();
        // Slots 1 to 3 are the three tagged clickable views, so the ids start at 4 and mapBindings
        // is given 10 slots.
        sViewsWithIds.put(R.id.iv_avatar, 4);
        sViewsWithIds.put(R.id.tv_name, 5);
        sViewsWithIds.put(R.id.tv_current_service, 6);
        sViewsWithIds.put(R.id.tv_service_desc, 7);
        sViewsWithIds.put(R.id.tv_hint, 8);
        sViewsWithIds.put(R.id.rv_orders, 9);
    }

    @NonNull
    public final LinearLayout layoutShowService;
    @NonNull
    public final TextView layoutChangeService;
    @NonNull
    public final TextView llChangePrice;
    @NonNull
    public final ImageView ivAvatar;
    @NonNull
    public final CheckedTextView tvName;
    @NonNull
    public final CheckedTextView tvCurrentService;
    @NonNull
    public final CheckedTextView tvServiceDesc;
    @NonNull
    public final TextView tvHint;
    @NonNull
    public final RecyclerView rvOrders;
    /**
     * Shared by layoutShowService, layoutChangeService and llChangePrice. Setting null removes
     * their click handling on the next pass.
     */
    @Nullable
    private View.OnClickListener mClickListener;
    /**
     * Defaults to false, so the change-service text stays hidden until true is set.
     */
    private boolean mChangeServiceEnable;
    private long mDirtyFlags = -1L;

    public FragmentPatientServiceBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
        final Object[] bindings = mapBindings(bindingComponent, root, 10, null, sViewsWithIds);
        this.layoutShowService = (LinearLayout) bindings[1];
        this.layoutShowService.setTag(null);
        this.layoutChangeService = (TextView) bindings[2];
        this.layoutChangeService.setTag(null);
        this.llChangePrice = (TextView) bindings[3];
        // Clears the layout tags that mapBindings used to find these three views.
        this.llChangePrice.setTag(null);
        this.ivAvatar = (ImageView) bindings[4];
        this.tvName = (CheckedTextView) bindings[5];
        this.tvCurrentService = (CheckedTextView) bindings[6];
        this.tvServiceDesc = (CheckedTextView) bindings[7];
        this.tvHint = (TextView) bindings[8];
        this.rvOrders = (RecyclerView) bindings[9];
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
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
        switch (variableId) {
            case BR.clickListener:
                setClickListener((View.OnClickListener) variable);
                return true;
            case BR.changeServiceEnable:
                // The value must be a non-null Boolean. It is unboxed for the setter, and null
                // would throw a NullPointerException.
                setChangeServiceEnable((Boolean) variable);
                return true;
            default:
                return false;
        }
    }

    public void setClickListener(@Nullable View.OnClickListener clickListener) {
        this.mClickListener = clickListener;
        synchronized (this) {
            // Both setters share bit 0x1, because executeBindings reapplies everything at once.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.clickListener);
        super.requestRebind();
    }

    public void setChangeServiceEnable(boolean changeServiceEnable) {
        this.mChangeServiceEnable = changeServiceEnable;
        synchronized (this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.changeServiceEnable);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        // The flags are cleared but not read, so the lines below run on every pass.
        synchronized (this) {
            mDirtyFlags = 0;
        }
        layoutShowService.setOnClickListener(mClickListener);
        layoutChangeService.setOnClickListener(mClickListener);
        llChangePrice.setOnClickListener(mClickListener);
        // Example: setChangeServiceEnable(true) followed by a pass makes the text VISIBLE. false
        // makes it GONE, so it takes no space in the layout.
        layoutChangeService.setVisibility(mChangeServiceEnable ? View.VISIBLE : View.GONE);
    }

    @NonNull
    public static FragmentPatientServiceBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return DataBindingUtil.inflate(inflater, R.layout.fragment_patient_service, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static FragmentPatientServiceBinding bind(@NonNull View view) {
        // A wrong or null tag throws here, before the constructor casts slots 1 to 9.
        if (!"layout/fragment_patient_service_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new FragmentPatientServiceBinding(DataBindingUtil.getDefaultComponent(), view);
    }
}
