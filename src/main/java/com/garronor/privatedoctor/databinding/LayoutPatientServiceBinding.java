/*
 * Binds a service row from two separate inputs: the service object and a ready-made price string.
 * setService raises bit 0x1, setPrice raises bit 0x2, and invalidateAll raises bit 0x4. Each
 * setter also notifies observers under its variable id and schedules a rebind. executeBindings
 * rewrites the logo and the two texts only when the service or the full bit is set, and rewrites
 * the price text only when the price or the full bit is set.
 */
package com.garronor.privatedoctor.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.TextViewBindingAdapter;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.garronor.doctor.provider.model.network.http.response.domain.PatientService;
import com.garronor.privatedoctor.binding.CommonBindingAdapter;

/** Binds the layout_patient_service layout: a service's logo, name and note (service, variable 117) and its price text (price, variable 105). */
public class LayoutPatientServiceBinding extends ViewDataBinding {

    @NonNull
    private final LinearLayout mboundView0;
    @NonNull
    private final SimpleDraweeView mboundView1;
    @NonNull
    private final TextView mboundView2;
    @NonNull
    private final TextView mboundView3;
    @NonNull
    private final TextView mboundView4;
    @Nullable
    private PatientService mService;
    @Nullable
    private String mPrice;
    /**
     * Any nonzero value counts as pending; the constructor's invalidateAll narrows it to the full
     * bit 0x4.
     */
    private long mDirtyFlags = -1L;

    public LayoutPatientServiceBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
        // Five slots, root first, followed by the logo, the name, the note and the price, in slot
        // order.
        final Object[] bindings = mapBindings(bindingComponent, root, 5, null, null);
        this.mboundView0 = (LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView1 = (SimpleDraweeView) bindings[1];
        this.mboundView1.setTag(null);
        this.mboundView2 = (TextView) bindings[2];
        this.mboundView2.setTag(null);
        this.mboundView3 = (TextView) bindings[3];
        this.mboundView3.setTag(null);
        this.mboundView4 = (TextView) bindings[4];
        this.mboundView4.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 0x4L;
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
        // Ids 117 and 105 go through the typed setters, so dirty bits and notifications stay in
        // one place; any other id returns false.
        if (117 == variableId) {
            setService((PatientService) variable);
        } else if (105 == variableId) {
            // The cast requires a String or null.
            setPrice((String) variable);
        } else {
            return false;
        }
        return true;
    }

    public void setService(@Nullable PatientService service) {
        this.mService = service;
        synchronized (this) {
            // This bit lets a service change skip the price view.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(117);
        super.requestRebind();
    }

    public void setPrice(@Nullable String price) {
        this.mPrice = price;
        synchronized (this) {
            // This bit lets a price change skip the logo and the texts.
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(105);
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
            // Taking a snapshot and clearing under the lock keeps a setter that runs mid-rebind
            // from losing its bit.
            mDirtyFlags = 0;
        }
        // 0x5 is the service bit plus the full bit. For example, flags of 0x2 after only setPrice
        // give zero here, so the logo is not reloaded.
        if ((dirtyFlags & 0x5L) != 0) {
            PatientService service = mService;
            // With no service, the logo, the name and the note all receive null.
            CommonBindingAdapter.setThumbnail(this.mboundView1, service != null ? service.logo : null);
            TextViewBindingAdapter.setText(this.mboundView2, service != null ? service.serviceName : null);
            TextViewBindingAdapter.setText(this.mboundView3, service != null ? service.title : null);
        }
        // 0x6 is the price bit plus the full bit; a null price clears the text.
        if ((dirtyFlags & 0x6L) != 0) {
            TextViewBindingAdapter.setText(this.mboundView4, mPrice);
        }
    }

    @NonNull
    public static LayoutPatientServiceBinding bind(@NonNull View view) {
        // A mismatched or missing root tag throws instead of binding the wrong layout.
        if (!"layout/layout_patient_service_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new LayoutPatientServiceBinding(DataBindingUtil.getDefaultComponent(), view);
    }
}
