/*
 * Binds the doctor QR-code screen: seven nullable strings reach it through typed setters or
 * through setVariable by numeric id, and each is pushed into one or more views of the
 * activity_doctor_qr_code layout. Every setter stores its value, sets its own bit in mDirtyFlags
 * under the object lock and asks for a rebind. executeBindings takes and clears those bits, then
 * writes only the views whose inputs changed. The QR URL and thumbnail feed image views, the name
 * is formatted into a tip string, and the title also drives a visibility. The static inflate and
 * bind methods create the binding from that layout after checking the root view's tag.
 */
package com.garronor.privatedoctor.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import com.facebook.drawee.view.SimpleDraweeView;
import com.garronor.privatedoctor.R;

public class ActivityDoctorQrCodeBinding extends ViewDataBinding {
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    static {
        sViewsWithIds.put(R.id.tv_change_style, 15);
        sViewsWithIds.put(R.id.tv_save_qr, 16);
        sViewsWithIds.put(R.id.vs_share_print, 17);
        sViewsWithIds.put(R.id.fl_share_version, 18);
        sViewsWithIds.put(R.id.vs_print_word, 19);
        sViewsWithIds.put(R.id.ll_print_version, 20);
        sViewsWithIds.put(R.id.fl_word_version, 21);
    }
    @NonNull
    public final FrameLayout flShareVersion;
    @NonNull
    public final FrameLayout flWordVersion;
    @NonNull
    public final ImageView ivShareBg;
    @NonNull
    public final LinearLayout llPrintVersion;
    @NonNull
    private final LinearLayout mboundView0;
    @NonNull
    private final SimpleDraweeView mboundView10;
    @NonNull
    private final TextView mboundView12;
    @NonNull
    private final SimpleDraweeView mboundView13;
    @NonNull
    private final TextView mboundView2;
    @NonNull
    private final SimpleDraweeView mboundView3;
    @NonNull
    private final SimpleDraweeView mboundView4;
    @NonNull
    private final TextView mboundView5;
    @NonNull
    private final TextView mboundView6;
    @NonNull
    private final TextView mboundView7;
    @NonNull
    private final TextView mboundView8;
    @NonNull
    private final TextView mboundView9;
    @NonNull
    public final SimpleDraweeView sdvPrintHead;
    @NonNull
    public final SimpleDraweeView sdvWordHead;
    @NonNull
    public final TextView tvChangeStyle;
    @NonNull
    public final TextView tvSaveQr;
    @NonNull
    public final ViewSwitcher vsPrintWord;
    @NonNull
    public final ViewSwitcher vsSharePrint;
    @Nullable
    private String mQrUrl;
    @Nullable
    private String mThumbnail;
    @Nullable
    private String mTitle;
    @Nullable
    private String mHospital;
    @Nullable
    private String mName;
    @Nullable
    private String mSerial;
    @Nullable
    private String mNameOnly;
    /**
     * Pending-change bits, guarded by this object's lock: 0x1 QR URL, 0x2 thumbnail, 0x4 title,
     * 0x8 hospital, 0x10 name, 0x20 serial, 0x40 name-only, and 0x80 for a full rebind. It starts
     * at -1, but the constructor's invalidateAll replaces that with 0x80 straight away.
     */
    private long mDirtyFlags = -1L;

    public ActivityDoctorQrCodeBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
        // Fills a 22-slot array from the inflated tree, with slot 0 the root; a view's slot comes
        // from its tag or from sViewsWithIds.
        final Object[] bindings = mapBindings(bindingComponent, root, 22, sIncludes, sViewsWithIds);
        this.flShareVersion = (FrameLayout) bindings[18];
        this.flWordVersion = (FrameLayout) bindings[21];
        this.ivShareBg = (ImageView) bindings[1];
        // Views found by tag have that tag cleared once they are captured; views found through
        // sViewsWithIds (slots 15 to 21) keep theirs.
        this.ivShareBg.setTag(null);
        this.llPrintVersion = (LinearLayout) bindings[20];
        this.mboundView0 = (LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView10 = (SimpleDraweeView) bindings[10];
        this.mboundView10.setTag(null);
        this.mboundView12 = (TextView) bindings[12];
        this.mboundView12.setTag(null);
        this.mboundView13 = (SimpleDraweeView) bindings[13];
        this.mboundView13.setTag(null);
        this.mboundView2 = (TextView) bindings[2];
        this.mboundView2.setTag(null);
        this.mboundView3 = (SimpleDraweeView) bindings[3];
        this.mboundView3.setTag(null);
        this.mboundView4 = (SimpleDraweeView) bindings[4];
        this.mboundView4.setTag(null);
        this.mboundView5 = (TextView) bindings[5];
        this.mboundView5.setTag(null);
        this.mboundView6 = (TextView) bindings[6];
        this.mboundView6.setTag(null);
        this.mboundView7 = (TextView) bindings[7];
        this.mboundView7.setTag(null);
        this.mboundView8 = (TextView) bindings[8];
        this.mboundView8.setTag(null);
        this.mboundView9 = (TextView) bindings[9];
        this.mboundView9.setTag(null);
        this.sdvPrintHead = (SimpleDraweeView) bindings[11];
        this.sdvPrintHead.setTag(null);
        this.sdvWordHead = (SimpleDraweeView) bindings[14];
        this.sdvWordHead.setTag(null);
        this.tvChangeStyle = (TextView) bindings[15];
        this.tvSaveQr = (TextView) bindings[16];
        this.vsPrintWord = (ViewSwitcher) bindings[19];
        this.vsSharePrint = (ViewSwitcher) bindings[17];
        setRootTag(root);
        // Schedules a first full pass, so every view is written even before any variable is set;
        // unset strings are still null at that point.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigns rather than ORs the flags. 0x80 alone passes every check in
                // executeBindings, because each mask there includes 0x80.
                mDirtyFlags = 0x80L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // True from any setter or invalidateAll call until the next executeBindings resets the
            // flags to zero.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // Routes a numeric id to its typed setter. Each branch casts, so a value that is not a
        // String for a known id throws ClassCastException. An unknown id returns false and changes
        // nothing.
        boolean variableSet = true;
        if (108 == variableId) {
            setQrUrl((String) variable);
        }
        else if (130 == variableId) {
            setThumbnail((String) variable);
        }
        else if (134 == variableId) {
            setTitle((String) variable);
        }
        else if (55 == variableId) {
            setHospital((String) variable);
        }
        else if (81 == variableId) {
            setName((String) variable);
        }
        else if (115 == variableId) {
            setSerial((String) variable);
        }
        else if (82 == variableId) {
            setNameOnly((String) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    /**
     * Each setter stores the value, marks its own bit, notifies listeners under the same id that
     * setVariable uses, and requests a rebind. There is no equality check, so setting the same
     * value again still triggers a pass.
     */
    public void setQrUrl(@Nullable String QrUrl) {
        this.mQrUrl = QrUrl;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(108);
        super.requestRebind();
    }
    @Nullable
    public String getQrUrl() {
        return mQrUrl;
    }
    public void setThumbnail(@Nullable String thumbnail) {
        this.mThumbnail = thumbnail;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(130);
        super.requestRebind();
    }
    @Nullable
    public String getThumbnail() {
        return mThumbnail;
    }
    public void setTitle(@Nullable String title) {
        this.mTitle = title;
        synchronized(this) {
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(134);
        super.requestRebind();
    }
    @Nullable
    public String getTitle() {
        return mTitle;
    }
    public void setHospital(@Nullable String hospital) {
        this.mHospital = hospital;
        synchronized(this) {
            mDirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(55);
        super.requestRebind();
    }
    @Nullable
    public String getHospital() {
        return mHospital;
    }
    public void setName(@Nullable String name) {
        this.mName = name;
        synchronized(this) {
            mDirtyFlags |= 0x10L;
        }
        notifyPropertyChanged(81);
        super.requestRebind();
    }
    @Nullable
    public String getName() {
        return mName;
    }
    public void setSerial(@Nullable String serial) {
        this.mSerial = serial;
        synchronized(this) {
            mDirtyFlags |= 0x20L;
        }
        notifyPropertyChanged(115);
        super.requestRebind();
    }
    @Nullable
    public String getSerial() {
        return mSerial;
    }
    public void setNameOnly(@Nullable String nameOnly) {
        this.mNameOnly = nameOnly;
        synchronized(this) {
            mDirtyFlags |= 0x40L;
        }
        notifyPropertyChanged(82);
        super.requestRebind();
    }
    @Nullable
    public String getNameOnly() {
        return mNameOnly;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Takes a snapshot of the flags and clears them under the lock. A setter that runs after
        // this sets a fresh bit for the next pass.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // Each field is copied once into a local, so every view written in this pass sees the same
        // value.
        java.lang.String qrUrl = mQrUrl;
        java.lang.String thumbnail = mThumbnail;
        java.lang.String title = mTitle;
        java.lang.String hospital = mHospital;
        java.lang.String name = mName;
        java.lang.String serial = mSerial;
        java.lang.String nameOnly = mNameOnly;
        java.lang.String mboundView2MboundView2AndroidStringQrAddDoctorTipName = null;
        java.lang.String mboundView9MboundView9AndroidStringQrAddDoctorTipName = null;
        boolean titleField$Null = (title) == (null);
        int titleFieldViewsTitleIsNullViewInvisibleViewVisible = 0;

        // Runs when the title bit or a full rebind is pending. Example: after setTitle(null) the
        // flags are 0x4, so this block runs and titleField$Null gives INVISIBLE, while the 0x90
        // name block is skipped.
        if ((dirtyFlags & 0x84L) != 0) {



                if (titleField$Null) {
                    dirtyFlags |= 0x200L;
                }
                else {
                    dirtyFlags |= 0x100L;
                }

                // the title view keeps its space while hidden
                titleFieldViewsTitleIsNullViewInvisibleViewVisible = ((titleField$Null) ? (android.view.View.INVISIBLE) : (android.view.View.VISIBLE));
        }
        // Runs when the name bit or a full rebind is pending. The tip string resource is formatted
        // with the name twice, each time through the target view's own Resources.
        if ((dirtyFlags & 0x90L) != 0) {


                mboundView2MboundView2AndroidStringQrAddDoctorTipName = mboundView2.getResources().getString(R.string.qr_add_doctor_tip, name);
                mboundView9MboundView9AndroidStringQrAddDoctorTipName = mboundView9.getResources().getString(R.string.qr_add_doctor_tip, name);
        }
        if ((dirtyFlags & 0x80L) != 0) {

            // The background drawable depends on no variable, so it is only applied on a full pass
            // (0x80).
            com.garronor.privatedoctor.binding.AddPatientBindingAdapter.roundImageResource(this.ivShareBg, getDrawableFromResource(ivShareBg, R.drawable.ic_qr_code_bg));
        }
        // One QR URL (bit 0x1) is loaded into three separate image views.
        if ((dirtyFlags & 0x81L) != 0) {

            com.garronor.privatedoctor.binding.CommonBindingAdapter.setThumbnail(this.mboundView10, qrUrl);
            com.garronor.privatedoctor.binding.CommonBindingAdapter.setThumbnail(this.mboundView13, qrUrl);
            com.garronor.privatedoctor.binding.CommonBindingAdapter.setThumbnail(this.mboundView3, qrUrl);
        }
        // The serial (bit 0x20) is shown in two text views.
        if ((dirtyFlags & 0xa0L) != 0) {

            android.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView12, serial);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView5, serial);
        }
        if ((dirtyFlags & 0x90L) != 0) {

            android.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView2, mboundView2MboundView2AndroidStringQrAddDoctorTipName);
            // mboundView9 gets the same formatted tip as mboundView2, but through
            // setPrintDoctorNameSpan instead of plain setText.
            com.garronor.privatedoctor.binding.AddPatientBindingAdapter.setPrintDoctorNameSpan(this.mboundView9, mboundView9MboundView9AndroidStringQrAddDoctorTipName);
        }
        // The thumbnail (bit 0x2) is loaded into three head images, two of which are exposed as
        // public fields.
        if ((dirtyFlags & 0x82L) != 0) {

            com.garronor.privatedoctor.binding.CommonBindingAdapter.setThumbnail(this.mboundView4, thumbnail);
            com.garronor.privatedoctor.binding.CommonBindingAdapter.setThumbnail(this.sdvPrintHead, thumbnail);
            com.garronor.privatedoctor.binding.CommonBindingAdapter.setThumbnail(this.sdvWordHead, thumbnail);
        }
        if ((dirtyFlags & 0xc0L) != 0) {

            android.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView6, nameOnly);
        }
        // Text and visibility both depend on bit 0x4, so they always change together, using the
        // value worked out in the first block.
        if ((dirtyFlags & 0x84L) != 0) {

            android.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView7, title);
            this.mboundView7.setVisibility(titleFieldViewsTitleIsNullViewInvisibleViewVisible);
        }
        if ((dirtyFlags & 0x88L) != 0) {

            android.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView8, hospital);
        }
    }
    @NonNull
    public static ActivityDoctorQrCodeBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static ActivityDoctorQrCodeBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        return (ActivityDoctorQrCodeBinding)DataBindingUtil.<ActivityDoctorQrCodeBinding>inflate(inflater, com.garronor.privatedoctor.R.layout.activity_doctor_qr_code, root, attachToRoot, bindingComponent);
    }
    @NonNull
    public static ActivityDoctorQrCodeBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static ActivityDoctorQrCodeBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        // Inflates with no parent, then passes through bind so the root tag check still runs.
        return bind(inflater.inflate(com.garronor.privatedoctor.R.layout.activity_doctor_qr_code, null, false), bindingComponent);
    }
    @NonNull
    public static ActivityDoctorQrCodeBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static ActivityDoctorQrCodeBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // Rejects any view whose tag is not this layout's marker, such as a root inflated from
        // another layout, with a RuntimeException that carries the tag it found.
        if (!"layout/activity_doctor_qr_code_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ActivityDoctorQrCodeBinding(bindingComponent, view);
    }
}
