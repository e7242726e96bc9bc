/*
 * Binds a screen whose root contains a banner view and five included sub-layouts. It fans two
 * variables, a click handler and a prescription view model, out to every included binding. Each
 * setter records the value and raises its own dirty bit. executeBindings then forwards only the
 * changed values to the five included bindings and runs their bindings in a fixed order.
 * invalidateAll, hasPendingBindings and setLifecycleOwner likewise cascade to all included
 * bindings. This keeps the outer binding and its includes refreshing and sharing a lifecycle
 * together.
 */
package com.landelin.zy.databinding;

import android.arch.lifecycle.LifecycleOwner;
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

import cn.dreamtobe.kpswitch.widget.KPSwitchRootLinearLayout;

import com.landelin.zy.R;
import com.landelin.zy.ZYMainClickHandler;
import com.landelin.zy.model.vo.ZYPrescriptionVM;
import com.landelin.zy.view.ZYBannerView;

public class ZyActivityMainBinding extends ViewDataBinding {
    @Nullable
    private static final IncludedLayouts sIncludes = new IncludedLayouts(8);
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    @NonNull
    private final KPSwitchRootLinearLayout mboundView0;
    @NonNull
    private final LinearLayout mboundView1;
    @Nullable
    private final ZyLayoutMainBBinding mboundView11;
    @Nullable
    private final ZyLayoutMainCBinding mboundView12;
    @NonNull
    public final ZYBannerView zyBvBanner;
    @Nullable
    public final ZyLayoutMainABinding zyIA;
    @Nullable
    public final ZyLayoutMainDBinding zyID;
    @Nullable
    public final ZyLayoutMainEBinding zyIFooter;
    @Nullable
    private ZYMainClickHandler mHandler;
    @Nullable
    private ZYPrescriptionVM mPrescription;
    private long mDirtyFlags;

    static {
        // Includes inside the root (slot 0): the main_e layout, bound into slot 6.
        sIncludes.setIncludes(0, new String[]{"zy_layout_main_e"}, new int[]{6}, new int[]{R.layout.zy_layout_main_e});
        // Includes inside the inner LinearLayout (slot 1): layouts a, b, c and d, bound into slots
        // 2 to 5 in that order.
        sIncludes.setIncludes(1, new String[]{"zy_layout_main_a", "zy_layout_main_b", "zy_layout_main_c", "zy_layout_main_d"}, new int[]{2, 3, 4, 5}, new int[]{R.layout.zy_layout_main_a, R.layout.zy_layout_main_b, R.layout.zy_layout_main_c, R.layout.zy_layout_main_d});
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.zy_bv_banner, 7);
    }

    public ZyActivityMainBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        // Three observed local fields, matching the three cases that onFieldChange handles.
        super(bindingComponent, root, 3);
        this.mDirtyFlags = -1;
        Object[] objects = mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds);
        this.mboundView0 = (KPSwitchRootLinearLayout) objects[0];
        this.mboundView0.setTag(null);
        this.mboundView1 = (LinearLayout) objects[1];
        this.mboundView1.setTag(null);
        // Slots 3 and 4 hold the b and c includes, which are kept private, while a, d and e are
        // exposed as public fields.
        this.mboundView11 = (ZyLayoutMainBBinding) objects[3];
        // Registering each include as contained ties its rebinding to this binding.
        setContainedBinding(this.mboundView11);
        this.mboundView12 = (ZyLayoutMainCBinding) objects[4];
        setContainedBinding(this.mboundView12);
        this.zyBvBanner = (ZYBannerView) objects[7];
        this.zyIA = (ZyLayoutMainABinding) objects[2];
        setContainedBinding(this.zyIA);
        this.zyID = (ZyLayoutMainDBinding) objects[5];
        setContainedBinding(this.zyID);
        this.zyIFooter = (ZyLayoutMainEBinding) objects[6];
        setContainedBinding(this.zyIFooter);
        setRootTag(root);
        invalidateAll();
    }

    @Override // android.databinding.ViewDataBinding
    public void invalidateAll() {
        synchronized (this) {
            // Bit 32 is the full-refresh bit; it is part of both masks 40 and 48 in
            // executeBindings, so both variables are pushed again.
            this.mDirtyFlags = 32L;
        }
        // Each include is marked fully dirty too, so a full refresh reaches every nested view.
        this.zyIA.invalidateAll();
        this.mboundView11.invalidateAll();
        this.mboundView12.invalidateAll();
        this.zyID.invalidateAll();
        this.zyIFooter.invalidateAll();
        requestRebind();
    }

    @Override // android.databinding.ViewDataBinding
    public boolean hasPendingBindings() {
        // Own flags are checked first, and then each include is asked in the same order that
        // executeBindings uses.
        synchronized (this) {
            if (this.mDirtyFlags != 0) {
                return true;
            }
        }
        if (this.zyIA.hasPendingBindings()) {
            return true;
        }
        if (this.mboundView11.hasPendingBindings()) {
            return true;
        }
        if (this.mboundView12.hasPendingBindings()) {
            return true;
        }
        if (this.zyID.hasPendingBindings()) {
            return true;
        }
        return this.zyIFooter.hasPendingBindings();
    }

    @Override // android.databinding.ViewDataBinding
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // 48 and 104 are the same ids that setHandler and setPrescription pass to
        // notifyPropertyChanged; any other id returns false.
        if (48 == variableId) {
            setHandler((ZYMainClickHandler) variable);
            return true;
        } else if (104 != variableId) {
            return false;
        } else {
            setPrescription((ZYPrescriptionVM) variable);
            return true;
        }
    }

    public void setHandler(@Nullable ZYMainClickHandler Handler) {
        this.mHandler = Handler;
        synchronized (this) {
            // Bit 8 marks the handler as dirty.
            this.mDirtyFlags |= 8;
        }
        notifyPropertyChanged(48);
        super.requestRebind();
    }

    @Nullable
    public ZYMainClickHandler getHandler() {
        return this.mHandler;
    }

    public void setPrescription(@Nullable ZYPrescriptionVM Prescription) {
        this.mPrescription = Prescription;
        synchronized (this) {
            // Bit 16 marks the prescription as dirty.
            this.mDirtyFlags |= 16;
        }
        notifyPropertyChanged(104);
        super.requestRebind();
    }

    @Nullable
    public ZYPrescriptionVM getPrescription() {
        return this.mPrescription;
    }

    @Override // android.databinding.ViewDataBinding
    public void setLifecycleOwner(@Nullable LifecycleOwner lifecycleOwner) {
        // The same owner is passed to every include, so all of them observe under one lifecycle.
        super.setLifecycleOwner(lifecycleOwner);
        this.zyIA.setLifecycleOwner(lifecycleOwner);
        this.mboundView11.setLifecycleOwner(lifecycleOwner);
        this.mboundView12.setLifecycleOwner(lifecycleOwner);
        this.zyID.setLifecycleOwner(lifecycleOwner);
        this.zyIFooter.setLifecycleOwner(lifecycleOwner);
    }

    @Override // android.databinding.ViewDataBinding
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Local field ids 0 to 2 map to the a, d and footer includes. Ids that are not listed
        // report no change.
        switch (localFieldId) {
            case 0:
                return onChangeZyIA((ZyLayoutMainABinding) object, fieldId);
            case 1:
                return onChangeZyID((ZyLayoutMainDBinding) object, fieldId);
            case 2:
                return onChangeZyIFooter((ZyLayoutMainEBinding) object, fieldId);
            default:
                return false;
        }
    }

    private boolean onChangeZyIA(ZyLayoutMainABinding ZyIA, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                // Bits 1, 2 and 4 record a change in the a, d and footer includes. They only make
                // the flags nonzero and feed no mask in executeBindings.
                this.mDirtyFlags |= 1;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeZyID(ZyLayoutMainDBinding ZyID, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                this.mDirtyFlags |= 2;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeZyIFooter(ZyLayoutMainEBinding ZyIFooter, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                this.mDirtyFlags |= 4;
            }
            return true;
        }
        return false;
    }

    @Override // android.databinding.ViewDataBinding
    protected void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            // Taking and resetting the flags under the lock means a setter called mid-pass leaves
            // its bit set for the next pass.
            dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0L;
        }
        ZYMainClickHandler handler = this.mHandler;
        ZYPrescriptionVM prescription = this.mPrescription;
        // Mask 40 is 8 | 32: the handler is pushed on its own change or on a full refresh. For
        // example, after only setHandler the flags are 8: 8 & 40 = 8 pushes the handler, while 8 &
        // 48 = 0 leaves the prescription alone.
        if ((dirtyFlags & 40) != 0) {
            this.mboundView11.setHandler(handler);
            this.mboundView12.setHandler(handler);
            this.zyIA.setHandler(handler);
            this.zyID.setHandler(handler);
            this.zyIFooter.setHandler(handler);
        }
        // Mask 48 is 16 | 32: the prescription is pushed on its own change or on a full refresh.
        if ((dirtyFlags & 48) != 0) {
            this.mboundView11.setPrescription(prescription);
            this.mboundView12.setPrescription(prescription);
            this.zyIA.setPrescription(prescription);
            this.zyID.setPrescription(prescription);
            this.zyIFooter.setPrescription(prescription);
        }
        // The includes are bound every pass, whatever the flags, so values forwarded above reach
        // their views in this same frame.
        executeBindingsOn(this.zyIA);
        executeBindingsOn(this.mboundView11);
        executeBindingsOn(this.mboundView12);
        executeBindingsOn(this.zyID);
        executeBindingsOn(this.zyIFooter);
    }

    @NonNull
    public static ZyActivityMainBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ZyActivityMainBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        // Inflates through DataBindingUtil, which picks the binding for the layout's root tag.
        return (ZyActivityMainBinding) DataBindingUtil.inflate(inflater, com.garronor.privatedoctor.R.layout.zy_activity_main, root, attachToRoot, bindingComponent);
    }

    @NonNull
    public static ZyActivityMainBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ZyActivityMainBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        return bind(inflater.inflate(com.garronor.privatedoctor.R.layout.zy_activity_main, null, false), bindingComponent);
    }

    @NonNull
    public static ZyActivityMainBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ZyActivityMainBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // A view without this layout's root tag is rejected, and its actual tag is reported in the
        // exception message.
        if ("layout/zy_activity_main_0".equals(view.getTag())) {
            return new ZyActivityMainBinding(bindingComponent, view);
        }
        throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
    }
}
