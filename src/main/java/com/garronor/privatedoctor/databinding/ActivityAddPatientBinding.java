/*
 * Binds the add-patient layout to five string variables and to the checked state of two radio
 * buttons. The constructor maps the inflated view tree into typed fields and schedules a full
 * bind. Each setter records a bit in mDirtyFlags and requests a rebind. executeBindings later
 * takes and clears those bits under the instance lock and updates only the views whose bits are
 * set. Checking phone or weixin goes back through inverse-binding listeners that set their own
 * bits, so the keyboard and the weixin container show or hide with the buttons. The static inflate
 * and bind methods are how instances are built.
 */
package com.garronor.privatedoctor.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.garronor.privatedoctor.R;

public class ActivityAddPatientBinding extends android.databinding.ViewDataBinding  {

    /**
     * The layout has no included bindings, so mapBindings receives null here.
     */
    @Nullable
    private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // Views located by resource id rather than by a binding tag, each given its fixed slot (9
        // to 12) in the array that mapBindings fills.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.rg_add_head, 9);
        sViewsWithIds.put(R.id.weixin, 10);
        sViewsWithIds.put(R.id.phone, 11);
        sViewsWithIds.put(R.id.sdv_qrcode, 12);
    }
    // views
    @NonNull
    public final com.garronor.privatedoctor.customview.keyboard.KeyboardNumberView knvInput;
    @NonNull
    private final android.widget.LinearLayout rootContainer;
    @NonNull
    private final android.widget.LinearLayout weixinContainer;
    @NonNull
    private final android.widget.TextView titleView;
    @NonNull
    private final com.facebook.drawee.view.SimpleDraweeView thumbnailView;
    @NonNull
    private final android.widget.TextView serialView;
    @NonNull
    public final android.widget.RadioButton phone;
    @NonNull
    public final android.widget.RadioGroup rgAddHead;
    @NonNull
    public final android.support.v7.widget.RecyclerView rvSupplies;
    @NonNull
    public final com.facebook.drawee.view.SimpleDraweeView sdvQrcode;
    @NonNull
    public final android.widget.TextView tvAddName;
    @NonNull
    public final android.widget.TextView tvToSupport;
    @NonNull
    public final android.widget.RadioButton weixin;
    // variables
    @Nullable
    private String mDoctorName;
    @Nullable
    private String mTitle;
    @Nullable
    private String mQrCodeUrl;
    @Nullable
    private String mThumbnail;
    @Nullable
    private String mSerialStr;
    // Inverse Binding Event Handlers
    private android.databinding.InverseBindingListener phoneCheckedListener = new android.databinding.InverseBindingListener() {
        @Override
        public void onChange() {
            // phone checked state changed: rebind the keyboard visibility
            synchronized (ActivityAddPatientBinding.this) {
                mDirtyFlags |= 0x20L;
            }
            requestRebind();
        }
    };
    /**
     * Attached to weixin during the first full bind. Bit 0x40 makes executeBindings reread
     * weixin.isChecked() and apply it to weixinContainer.
     */
    private android.databinding.InverseBindingListener weixinCheckedListener = new android.databinding.InverseBindingListener() {
        @Override
        public void onChange() {
            // weixin checked state changed: rebind the weixin container visibility
            synchronized (ActivityAddPatientBinding.this) {
                mDirtyFlags |= 0x40L;
            }
            requestRebind();
        }
    };
    // End Inverse Binding Event Handlers

    private long mDirtyFlags = -1;

    public ActivityAddPatientBinding(@NonNull android.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
        // Returns 13 slots. Slots 0 to 8 come from binding tags in the layout and slots 9 to 12
        // from sViewsWithIds.
        final Object[] bindings = mapBindings(bindingComponent, root, 13, sIncludes, sViewsWithIds);
        this.knvInput = (com.garronor.privatedoctor.customview.keyboard.KeyboardNumberView) bindings[6];
        this.knvInput.setTag(null);
        this.rootContainer = (android.widget.LinearLayout) bindings[0];
        this.rootContainer.setTag(null);
        this.weixinContainer = (android.widget.LinearLayout) bindings[1];
        this.weixinContainer.setTag(null);
        this.titleView = (android.widget.TextView) bindings[3];
        this.titleView.setTag(null);
        this.thumbnailView = (com.facebook.drawee.view.SimpleDraweeView) bindings[4];
        this.thumbnailView.setTag(null);
        this.serialView = (android.widget.TextView) bindings[5];
        this.serialView.setTag(null);
        // The id-mapped views (slots 9 to 12) carry no binding tag, so their tags are left as they
        // are rather than cleared.
        this.phone = (android.widget.RadioButton) bindings[11];
        this.rgAddHead = (android.widget.RadioGroup) bindings[9];
        this.rvSupplies = (android.support.v7.widget.RecyclerView) bindings[7];
        this.rvSupplies.setTag(null);
        this.sdvQrcode = (com.facebook.drawee.view.SimpleDraweeView) bindings[12];
        this.tvAddName = (android.widget.TextView) bindings[2];
        this.tvAddName.setTag(null);
        this.tvToSupport = (android.widget.TextView) bindings[8];
        this.tvToSupport.setTag(null);
        this.weixin = (android.widget.RadioButton) bindings[10];
        // Tags the root with this binding before the first bind is scheduled.
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Replaces the flags outright with 0x80. Every mask tested in executeBindings
                // includes 0x80, so each view is rebound and the one-time listener and adapter
                // setup runs again.
                mDirtyFlags = 0x80L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any set bit means a change not yet applied to the views.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    /**
     * The ids match those each setter passes to notifyPropertyChanged. An unknown id returns false
     * and leaves everything untouched. A value that is not a String fails at the cast.
     */
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        if (116 == variableId) {
            setSerialStr((String) variable);
        }
        else if (32 == variableId) {
            setDoctorName((String) variable);
        }
        else if (130 == variableId) {
            setThumbnail((String) variable);
        }
        else if (134 == variableId) {
            setTitle((String) variable);
        }
        else if (107 == variableId) {
            setQrCodeUrl((String) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    /**
     * Bit 0x1 selects only the serialView text update. The property change is announced before the
     * rebind is requested.
     */
    public void setSerialStr(@Nullable String SerialStr) {
        this.mSerialStr = SerialStr;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(116);
        super.requestRebind();
    }
    @Nullable
    public String getSerialStr() {
        return mSerialStr;
    }
    /**
     * Bit 0x2 selects only the tvAddName span update.
     */
    public void setDoctorName(@Nullable String DoctorName) {
        this.mDoctorName = DoctorName;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(32);
        super.requestRebind();
    }
    @Nullable
    public String getDoctorName() {
        return mDoctorName;
    }
    /**
     * Bit 0x4 selects only the thumbnailView image update.
     */
    public void setThumbnail(@Nullable String Thumbnail) {
        this.mThumbnail = Thumbnail;
        synchronized(this) {
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(130);
        super.requestRebind();
    }
    @Nullable
    public String getThumbnail() {
        return mThumbnail;
    }
    /**
     * Bit 0x8 drives both the text and the visibility of titleView.
     */
    public void setTitle(@Nullable String Title) {
        this.mTitle = Title;
        synchronized(this) {
            mDirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(134);
        super.requestRebind();
    }
    @Nullable
    public String getTitle() {
        return mTitle;
    }
    public void setQrCodeUrl(@Nullable String QrCodeUrl) {
        this.mQrCodeUrl = QrCodeUrl;
    }
    @Nullable
    public String getQrCodeUrl() {
        return mQrCodeUrl;
    }

    @Override
    protected void executeBindings() {
        // Flags are copied and zeroed under the lock. A setter that runs while the views update
        // sets fresh bits for the next pass instead of losing them. Bits: 0x1 serialStr, 0x2
        // doctorName, 0x4 thumbnail, 0x8 title, 0x20 phone checked, 0x40 weixin checked, 0x80 full
        // rebind.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // localize variables for thread safety
        // serialStr
        java.lang.String serialStr = mSerialStr;
        // doctorName
        java.lang.String doctorName = mDoctorName;
        // thumbnail
        java.lang.String thumbnail = mThumbnail;
        // title
        java.lang.String title = mTitle;
        // phone.isChecked() ? VISIBLE : GONE
        int phoneVmVisisbilityAndroidViewViewVISIBLEAndroidViewViewGONE = 0;
        // title == null
        boolean titleNull = false;
        // phone.isChecked()
        boolean phoneIsChecked = false;
        // weixin.isChecked() ? VISIBLE : GONE
        int weixinVmVisisbilityAndroidViewViewGONEAndroidViewViewVISIBLE = 0;
        // title == null ? GONE : VISIBLE
        int titleNullGONEVISIBLE = 0;
        // weixin.isChecked()
        boolean weixinIsChecked = false;

        // 0xa0 is 0x80 or 0x20. For example, the user checks phone, the listener sets 0x20, 0x20 &
        // 0xa0 is nonzero, isChecked() is true, and knvInput becomes VISIBLE.
        if ((dirtyFlags & 0xa0L) != 0) {
            phoneIsChecked = this.phone.isChecked();
            phoneVmVisisbilityAndroidViewViewVISIBLEAndroidViewViewGONE = ((phoneIsChecked) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
        }
        // 0x88 covers a title change or a full rebind. A null title hides titleView (GONE), and
        // any non-null title, even an empty one, makes it VISIBLE.
        if ((dirtyFlags & 0x88L) != 0) {
            titleNull = title == null;
            titleNullGONEVISIBLE = ((titleNull)? (android.view.View.GONE):(android.view.View.VISIBLE));
        }
        // 0xc0 is 0x80 or 0x40. An unchecked weixin yields GONE for weixinContainer.
        if ((dirtyFlags & 0xc0L) != 0) {
            weixinIsChecked = this.weixin.isChecked();
            weixinVmVisisbilityAndroidViewViewGONEAndroidViewViewVISIBLE = ((weixinIsChecked) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
        }

        // Values are all computed before any view is touched, and each view update repeats the
        // mask of its computation, so a view changes only when its inputs were recomputed.
        if ((dirtyFlags & 0xa0L) != 0) {
            this.knvInput.setVisibility(phoneVmVisisbilityAndroidViewViewVISIBLEAndroidViewViewGONE);
        }
        if ((dirtyFlags & 0xc0L) != 0) {
            this.weixinContainer.setVisibility(weixinVmVisisbilityAndroidViewViewGONEAndroidViewViewVISIBLE);
        }
        // Text and visibility are updated together, so a hidden title never keeps stale text.
        if ((dirtyFlags & 0x88L) != 0) {
            android.databinding.adapters.TextViewBindingAdapter.setText(this.titleView, title);
            this.titleView.setVisibility(titleNullGONEVISIBLE);
        }
        if ((dirtyFlags & 0x84L) != 0) {
            com.garronor.privatedoctor.binding.CommonBindingAdapter.setThumbnail(this.thumbnailView, thumbnail);
        }
        if ((dirtyFlags & 0x81L) != 0) {
            android.databinding.adapters.TextViewBindingAdapter.setText(this.serialView, serialStr);
        }
        // Runs only on a full rebind, which the constructor always triggers. The checked
        // listeners, list spacing and support-text span are therefore installed then, not on
        // ordinary variable changes.
        if ((dirtyFlags & 0x80L) != 0) {
            android.databinding.adapters.CompoundButtonBindingAdapter.setListeners(this.phone, (android.widget.CompoundButton.OnCheckedChangeListener)null, phoneCheckedListener);
            com.garronor.privatedoctor.binding.RecyclerViewAdapter.setVerticalSpace(this.rvSupplies, this.rvSupplies.getResources().getDimension(R.dimen.divider_height));
            com.garronor.privatedoctor.binding.AddPatientBindingAdapter.setSuportSpan(this.tvToSupport, this.tvToSupport.getResources().getString(R.string.support_supplies_suggest));
            android.databinding.adapters.CompoundButtonBindingAdapter.setListeners(this.weixin, (android.widget.CompoundButton.OnCheckedChangeListener)null, weixinCheckedListener);
        }
        // 0x82 covers a doctorName change or a full rebind. The name reaches tvAddName only
        // through AddPatientBindingAdapter.setDoctorNameSpan.
        if ((dirtyFlags & 0x82L) != 0) {
            com.garronor.privatedoctor.binding.AddPatientBindingAdapter.setDoctorNameSpan(this.tvAddName, doctorName);
        }
    }

    @NonNull
    public static ActivityAddPatientBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ActivityAddPatientBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        return (ActivityAddPatientBinding) DataBindingUtil.inflate(inflater, R.layout.activity_add_patient, root, attachToRoot, bindingComponent);
    }

    @NonNull
    public static ActivityAddPatientBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ActivityAddPatientBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        return bind(inflater.inflate(R.layout.activity_add_patient, null, false), bindingComponent);
    }

    @NonNull
    public static ActivityAddPatientBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ActivityAddPatientBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // Only a view inflated from activity_add_patient carries this root tag. Any other view,
        // including one with a null tag, raises a RuntimeException instead of being mis-bound.
        if (!"layout/activity_add_patient_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ActivityAddPatientBinding(bindingComponent, view);
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }
}
