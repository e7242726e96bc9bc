/*
 * Binds the activity_clinic_setting layout to a click listener and a Clinic, and nests the
 * layout_clinic_head binding inside the inner LinearLayout. Each setter stores its value, sets a
 * dirty bit and requests a rebind. executeBindings later reads and clears those bits under the
 * object lock and updates only the views whose inputs changed. Whether the clinic is the user's
 * hospital picks the status text and the icon's visibility, and together with the clinic type it
 * decides whether the delete text shows. The same clinic is forwarded to the nested head binding,
 * which also receives invalidation, pending checks and the lifecycle owner.
 */
package com.garronor.privatedoctor.databinding;

import android.arch.lifecycle.LifecycleOwner;
import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.TextViewBindingAdapter;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garronor.doctor.provider.dal.pojo.clinic.Clinic;
import com.garronor.privatedoctor.R;

public class ActivityClinicSettingBinding extends ViewDataBinding {
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;
    @NonNull
    public final LinearLayout llSetToMyHosptial;
    @Nullable
    private final LayoutClinicHeadBinding mClinicHeadBinding;
    /**
     * Dirty bits are 1 for the click listener, 2 for the clinic and 4 for full invalidation. The
     * field starts with all bits set, but the constructor's invalidateAll replaces that with 4.
     */
    private long mDirtyFlags = -1L;
    @NonNull
    private final FrameLayout mRootFrame;
    @NonNull
    private final LinearLayout mRootLayout;
    @Nullable
    private View.OnClickListener mClickListener;
    /**
     * One wrapper is created lazily and reused on every rebind, so a new listener only swaps the
     * target it forwards to.
     */
    private ActivityClinicSettingBinding.OnClickListenerImpl mClickListenerOnClickAndroidViewViewOnClickListener;
    @Nullable
    private Clinic mClinic;
    @NonNull
    public final TextView tvDeleteMyHostpial;
    @NonNull
    private final TextView mHospitalText;
    @NonNull
    private final ImageView mHospitalIcon;

    static {
        // Slot 1 (the inner LinearLayout) includes layout_clinic_head, and its binding lands in
        // slot 6 of the seven-entry bindings array.
        sIncludes = new ViewDataBinding.IncludedLayouts(7);
        sIncludes.setIncludes(1, new String[]{"layout_clinic_head"}, new int[]{6}, new int[]{R.layout.layout_clinic_head});
        // With no id map, every view is located by its binding tag rather than by id.
        sViewsWithIds = null;
    }

    public ActivityClinicSettingBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
        // Slot layout: 0 is the root frame, 1 the inner layout, 2 to 5 the row, status text, icon
        // and delete text, and 6 the included head binding.
        Object[] bindings = ViewDataBinding.mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds);
        this.llSetToMyHosptial = (LinearLayout) bindings[2];
        this.llSetToMyHosptial.setTag((Object) null);
        this.mRootFrame = (FrameLayout) bindings[0];
        this.mRootFrame.setTag((Object) null);
        this.mRootLayout = (LinearLayout) bindings[1];
        this.mRootLayout.setTag((Object) null);
        this.mClinicHeadBinding = (LayoutClinicHeadBinding) bindings[6];
        this.setContainedBinding(this.mClinicHeadBinding);
        this.mHospitalText = (TextView) bindings[3];
        this.mHospitalText.setTag((Object) null);
        this.mHospitalIcon = (ImageView) bindings[4];
        this.mHospitalIcon.setTag((Object) null);
        this.tvDeleteMyHostpial = (TextView) bindings[5];
        this.tvDeleteMyHostpial.setTag((Object) null);
        this.setRootTag(root);
        // Marks everything dirty so the first executeBindings pass fills every view.
        this.invalidateAll();
    }

    @NonNull
    public static ActivityClinicSettingBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ActivityClinicSettingBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        return (ActivityClinicSettingBinding) DataBindingUtil.inflate(inflater, R.layout.activity_clinic_setting, root, attachToRoot, bindingComponent);
    }

    @NonNull
    public static ActivityClinicSettingBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ActivityClinicSettingBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        return bind(inflater.inflate(R.layout.activity_clinic_setting, (ViewGroup) null, false), bindingComponent);
    }

    @NonNull
    public static ActivityClinicSettingBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ActivityClinicSettingBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // Rejects a view whose root tag shows it was not inflated from this layout.
        if (!"layout/activity_clinic_setting_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        } else {
            return new ActivityClinicSettingBinding(bindingComponent, view);
        }
    }

    public void invalidateAll() {
        synchronized (this) {
            // Assigning 4 instead of OR-ing is enough, because bit 4 satisfies both the 5L and the
            // 6L masks in executeBindings.
            this.mDirtyFlags = 4L;
        }

        // The nested head binding is invalidated too, so it redraws in the same pass.
        this.mClinicHeadBinding.invalidateAll();
        this.requestRebind();
    }

    public boolean hasPendingBindings() {
        synchronized (this) {
            if (this.mDirtyFlags != 0L) {
                return true;
            }
        }

        // Pending work in the included head binding also counts as pending here.
        if (this.mClinicHeadBinding.hasPendingBindings()) {
            return true;
        } else {
            return false;
        }
    }

    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        // Only these two variable ids are accepted. Any other id returns false so the caller knows
        // the value was not taken. A value of the wrong type for its id fails the cast.
        if (17 == variableId) {
            this.setClickListener((OnClickListener) variable);
        } else if (18 == variableId) {
            this.setClinic((Clinic) variable);
        } else {
            variableSet = false;
        }

        return variableSet;
    }

    public void setClickListener(@Nullable OnClickListener ClickListener) {
        this.mClickListener = ClickListener;
        synchronized (this) {
            // Bit 1 feeds the 5L mask (listener or full invalidation) in executeBindings.
            this.mDirtyFlags |= 1L;
        }

        this.notifyPropertyChanged(17);
        super.requestRebind();
    }

    @Nullable
    public OnClickListener getClickListener() {
        return this.mClickListener;
    }

    public void setClinic(@Nullable Clinic Clinic) {
        this.mClinic = Clinic;
        synchronized (this) {
            // Bit 2 feeds the 6L mask, which drives every clinic-dependent view and the head
            // binding.
            this.mDirtyFlags |= 2L;
        }

        this.notifyPropertyChanged(18);
        super.requestRebind();
    }

    @Nullable
    public Clinic getClinic() {
        return this.mClinic;
    }

    public void setLifecycleOwner(@Nullable LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        // Passes the owner down so the included head binding follows the same lifecycle.
        this.mClinicHeadBinding.setLifecycleOwner(lifecycleOwner);
    }

    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields are tracked, so a field change never triggers a rebind.
        return false;
    }

    protected void executeBindings() {
        long dirtyFlags;
        // Flags are copied and zeroed under the lock. A setter that runs during this pass sets
        // fresh bits for the next pass, so those bits are not lost.
        synchronized (this) {
            dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0L;
        }

        OnClickListener ClickListener = this.mClickListener;
        Clinic clinic = this.mClinic;
        ActivityClinicSettingBinding.OnClickListenerImpl clickListenerImpl = null;
        // If the listener is null, clickListenerImpl stays null and both views below have their
        // click handler removed.
        if ((dirtyFlags & 5L) != 0L && ClickListener != null) {
            if (this.mClickListenerOnClickAndroidViewViewOnClickListener == null) {
                this.mClickListenerOnClickAndroidViewViewOnClickListener = new OnClickListenerImpl();
            }

            clickListenerImpl = this.mClickListenerOnClickAndroidViewViewOnClickListener.setValue(ClickListener);
        }

        boolean isMyHospital = false;
        String hospitalText = null;
        int hospitalIconVisibility = 0;
        int clinicTypeVisibility = 0;
        // If the clinic is null, isMyHospital stays false, so the goto_support text and a visible
        // icon are shown.
        if ((dirtyFlags & 6L) != 0L) {
            if (clinic != null) {
                isMyHospital = clinic.isMyHospital();
            }

            // flag 32 marks that the clinic type still has to be evaluated
            if (isMyHospital) {
                dirtyFlags |= 16L | 64L | 1024L;
            } else {
                dirtyFlags |= 8L | 32L | 512L;
            }

            hospitalText = isMyHospital ? this.mHospitalText.getResources().getString(R.string.clinic_setted) : this.mHospitalText.getResources().getString(R.string.goto_support);
            // 8 is View.GONE and 0 is View.VISIBLE, so the icon hides once the clinic is already
            // the user's hospital.
            hospitalIconVisibility = isMyHospital ? 8 : 0;
        }

        // Reached only when the clinic is not the user's hospital, because bit 32 is set only in
        // that branch. A null clinic counts as type 0.
        if ((dirtyFlags & 32L) != 0L) {
            int clinicType = clinic != null ? clinic.getClinicType() : 0;
            boolean isSpecialType = clinicType == 1;
            if (isSpecialType) {
                dirtyFlags |= 256L;
            } else {
                dirtyFlags |= 128L;
            }

            // Type 1 gives 8 (hidden). Types 0 and 2 give 0 (visible).
            clinicTypeVisibility = isSpecialType ? 8 : 0;
        }

        int deleteVisibility = 0;
        if ((dirtyFlags & 6L) != 0L) {
            // Worked cases: the user's hospital gives 8, hidden; not the user's hospital with type
            // 1 gives 8; not the user's hospital with type 2 gives 0, visible.
            deleteVisibility = isMyHospital ? 8 : clinicTypeVisibility;
        }

        if ((dirtyFlags & 5L) != 0L) {
            // The set-to-my-hospital row and the delete text share the same forwarding listener.
            this.llSetToMyHosptial.setOnClickListener(clickListenerImpl);
            this.tvDeleteMyHostpial.setOnClickListener(clickListenerImpl);
        }

        if ((dirtyFlags & 6L) != 0L) {
            this.mClinicHeadBinding.setClinic(clinic);
            TextViewBindingAdapter.setText(this.mHospitalText, hospitalText);
            this.mHospitalIcon.setVisibility(hospitalIconVisibility);
            this.tvDeleteMyHostpial.setVisibility(deleteVisibility);
        }

        // Runs the head binding's pending work in this same pass, after its clinic was set above.
        executeBindingsOn(this.mClinicHeadBinding);
    }

    /**
     * Forwards clicks to the current target. setValue returns itself, or null when given null, so
     * the caller can clear the views' listeners.
     */
    public static class OnClickListenerImpl implements OnClickListener {
        private OnClickListener value;

        public ActivityClinicSettingBinding.OnClickListenerImpl setValue(OnClickListener value) {
            this.value = value;
            return value == null ? null : this;
        }

        public void onClick(View arg0) {
            this.value.onClick(arg0);
        }
    }
}
