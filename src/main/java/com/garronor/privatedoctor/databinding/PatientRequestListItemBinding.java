/*
 * Binds one list row to a RequestPatientVM. The row shows the patient's display name and handled
 * text. It sets the visibility of a button bar, a progress bar, the accept view and the ignore
 * view, enables or disables accept and ignore, and tints the row background. setPatient marks bit
 * 0x1 and asks for a rebind. executeBindings reads and clears the mask under the lock, reads every
 * value from the patient in one pass, and writes them all to the views together. Static inflate
 * and bind helpers create instances after checking the root view's tag.
 */
package com.garronor.privatedoctor.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.Converters;
import android.databinding.adapters.ViewBindingAdapter;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.garronor.doctor.provider.dal.pojo.RequestPatientVM;
import com.garronor.privatedoctor.R;

public class PatientRequestListItemBinding extends ViewDataBinding {
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds = new android.util.SparseIntArray();
    static {
        // The avatar is found through this id map rather than a tag, at slot 7 of the eight-entry
        // bindings array, and no expression is bound to it.
        sViewsWithIds.put(R.id.iv_avatar, 7);
    }
    @NonNull
    public final android.widget.ImageView ivAvatar;
    @NonNull
    public final android.widget.LinearLayout layoutRoot;
    @NonNull
    private final android.widget.TextView mboundView1;
    @NonNull
    private final android.widget.LinearLayout mboundView2;
    @NonNull
    private final android.widget.TextView mboundView6;
    @NonNull
    public final android.widget.ProgressBar pbLoading;
    @NonNull
    public final android.widget.TextView tvAccept;
    @NonNull
    public final android.widget.TextView tvIgnore;
    @Nullable
    private RequestPatientVM mPatient;

    public PatientRequestListItemBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
        final Object[] bindings = mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds);
        // The avatar's tag is left as it is; the tagged views below have their tags cleared once
        // they are collected.
        this.ivAvatar = (android.widget.ImageView) bindings[7];
        this.layoutRoot = (android.widget.LinearLayout) bindings[0];
        this.layoutRoot.setTag(null);
        this.mboundView1 = (android.widget.TextView) bindings[1];
        this.mboundView1.setTag(null);
        this.mboundView2 = (android.widget.LinearLayout) bindings[2];
        this.mboundView2.setTag(null);
        this.mboundView6 = (android.widget.TextView) bindings[6];
        this.mboundView6.setTag(null);
        this.pbLoading = (android.widget.ProgressBar) bindings[4];
        this.pbLoading.setTag(null);
        this.tvAccept = (android.widget.TextView) bindings[5];
        this.tvAccept.setTag(null);
        this.tvIgnore = (android.widget.TextView) bindings[3];
        this.tvIgnore.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Full-refresh bit 0x2; together with bit 0x1, these are the only bits whose test
                // in executeBindings decides what gets written.
                mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // Only variable id 101 is applied here; any other id returns false.
        if (101 == variableId) {
            setPatient((RequestPatientVM) variable);
        }
        else {
            return false;
        }
        return true;
    }

    public void setPatient(@Nullable RequestPatientVM Patient) {
        this.mPatient = Patient;
        synchronized(this) {
            // Set under the lock that executeBindings uses to read and clear the mask, so this
            // change cannot be lost between the two.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(101);
        super.requestRebind();
    }
    @Nullable
    public RequestPatientVM getPatient() {
        return mPatient;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // These defaults stand when patient is null: text stays null, every visibility stays 0
        // (View.VISIBLE), and both enabled flags and isIgnored stay false.
        java.lang.String patientDisplayName = null;
        int patientIsIgnoredBgResId = 0;
        int patientShowButtonsVisibility = 0;
        boolean patientIgnoreValid = false;
        boolean patientAcceptValid = false;
        int patientShowProgressVisibility = 0;
        int patientShowIgnoreVisibility = 0;
        int patientIsIgnoredBgColor = 0;
        RequestPatientVM patient = mPatient;
        java.lang.String patientHandledText = null;
        int patientShowAcceptVisibility = 0;
        boolean patientIsIgnored = false;

        if ((dirtyFlags & 0x3L) != 0) {

            // A null patient still binds the row: name and handled text become null, all four
            // visibility-driven views stay visible, accept and ignore are disabled, and the
            // background is white.
            if (patient != null) {
                // read patient.displayName
                patientDisplayName = patient.getDisplayName();
                // read patient.showButtons
                patientShowButtonsVisibility = patient.showButtons();
                // read patient.ignoreValid
                patientIgnoreValid = patient.ignoreValid();
                // read patient.acceptValid
                patientAcceptValid = patient.acceptValid();
                // read patient.showProgress
                patientShowProgressVisibility = patient.showProgress();
                // read patient.showIgnore
                patientShowIgnoreVisibility = patient.showIgnore();
                // read patient.handledText
                patientHandledText = patient.getHandledText();
                // read patient.showAccept
                patientShowAcceptVisibility = patient.showAccept();
                // read patient.isIgnored
                patientIsIgnored = patient.isIgnored();
            }


            if ((dirtyFlags & 0x3L) != 0) {
                if(patientIsIgnored) {
                        dirtyFlags |= 0x8L;
                }
                else {
                        dirtyFlags |= 0x4L;
                }
            }

                // read patient.isIgnored ? @color/bg_invalid : @color/white
            patientIsIgnoredBgResId = patientIsIgnored ? R.color.bg_invalid : R.color.white;

            // Turns the color resource id into a color int through layoutRoot, so the background
            // can be set from it below.
            patientIsIgnoredBgColor = getColorFromResource(layoutRoot, patientIsIgnoredBgResId);
        }
        // Views are written only when the patient changed or a full refresh is pending; a mask of
        // 0 leaves the row untouched.
        if ((dirtyFlags & 0x3L) != 0) {
            // Converters wraps the color int in a drawable, because the background adapter takes a
            // drawable.
            ViewBindingAdapter.setBackground(this.layoutRoot, Converters.convertColorToDrawable(patientIsIgnoredBgColor));
            android.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView1, patientDisplayName);
            // The visibility values come straight from the patient's show methods and are passed
            // on unchanged.
            this.mboundView2.setVisibility(patientShowButtonsVisibility);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView6, patientHandledText);
            this.pbLoading.setVisibility(patientShowProgressVisibility);
            this.tvAccept.setEnabled(patientAcceptValid);
            this.tvAccept.setVisibility(patientShowAcceptVisibility);
            this.tvIgnore.setEnabled(patientIgnoreValid);
            this.tvIgnore.setVisibility(patientShowIgnoreVisibility);
        }
    }
    // dirty flag
    private long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): patient
        flag 1 (0x2L): null
        flag 2 (0x4L): patient.isIgnored ? @color/bg_invalid : @color/white
        flag 3 (0x8L): patient.isIgnored ? @color/bg_invalid : @color/white
    flag mapping end*/


    @NonNull
    public static PatientRequestListItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static PatientRequestListItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        // Inflates through DataBindingUtil with an optional parent and an attach flag.
        return (PatientRequestListItemBinding)DataBindingUtil.<PatientRequestListItemBinding>inflate(inflater, com.garronor.privatedoctor.R.layout.patient_request_list_item, root, attachToRoot, bindingComponent);
    }
    @NonNull
    public static PatientRequestListItemBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static PatientRequestListItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        // No parent is given, and the view goes through bind, so the tag check applies.
        return bind(inflater.inflate(com.garronor.privatedoctor.R.layout.patient_request_list_item, null, false), bindingComponent);
    }
    @NonNull
    public static PatientRequestListItemBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static PatientRequestListItemBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // Throws a RuntimeException naming the tag it found when the view is not this layout's
        // root.
        if (!"layout/patient_request_list_item_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new PatientRequestListItemBinding(bindingComponent, view);
    }
}
