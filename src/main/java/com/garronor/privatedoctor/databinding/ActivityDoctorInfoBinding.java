/*
 * Binds the doctor profile layout: it holds typed references to its rows and text fields, plus
 * three variables, a click listener, a DoctorViewModel and an education string. Each setter stores
 * its value, sets one dirty bit (0x1, 0x2 or 0x4) and requests a rebind, while invalidateAll sets
 * 0x8, which every mask tested in executeBindings includes. executeBindings takes the flags, reads
 * the doctor's fields, passes each through doctor.getContent and hands the results to binding
 * adapters. The click listener reaches the rows through a reused OnClickListenerImpl wrapper. Only
 * views whose bits are set are recomputed.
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
import android.widget.ScrollView;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.garronor.doctor.provider.model.view.doctor.DoctorViewModel;
import com.garronor.privatedoctor.R;

public class ActivityDoctorInfoBinding extends ViewDataBinding {
    
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        // Only these four views are located by id, in slots 20 to 23. The constructor reads slots
        // 0 to 19 as the tagged views whose tags it clears after mapping.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.scroll, 20);
        sViewsWithIds.put(R.id.ll_doctor_authority_red_point, 21);
        sViewsWithIds.put(R.id.tv_doctor_verify_authority, 22);
        sViewsWithIds.put(R.id.tv_doctor_address, 23);
    }
    // views
    @NonNull
    public final SimpleDraweeView ivDoctorHead;
    @NonNull
    public final android.widget.LinearLayout llDoctorAddress;
    @NonNull
    public final android.widget.LinearLayout llDoctorAuthorityRedPoint;
    @NonNull
    public final android.widget.LinearLayout llDoctorBirth;
    @NonNull
    public final android.widget.LinearLayout llDoctorDepartment;
    @NonNull
    public final android.widget.LinearLayout llDoctorEducation;
    @NonNull
    public final android.widget.LinearLayout llDoctorEmail;
    @NonNull
    public final android.widget.LinearLayout llDoctorGender;
    @NonNull
    public final android.widget.LinearLayout llDoctorName;
    @NonNull
    public final android.widget.LinearLayout llDoctorSerial;
    @NonNull
    public final android.widget.LinearLayout llDoctorThumbnial;
    @NonNull
    public final android.widget.LinearLayout llDoctorTitle;
    @NonNull
    public final android.widget.LinearLayout llDoctorVerifyAuthority;
    @NonNull
    private final android.widget.LinearLayout mboundView0;
    @NonNull
    public final ScrollView scroll;
    @NonNull
    public final TextView tvDoctorAddress;
    @NonNull
    public final TextView tvDoctorBirth;
    @NonNull
    public final TextView tvDoctorDepartment;
    @NonNull
    public final TextView tvDoctorEducation;
    @NonNull
    public final TextView tvDoctorEmail;
    @NonNull
    public final TextView tvDoctorGender;
    @NonNull
    public final TextView tvDoctorName;
    @NonNull
    public final TextView tvDoctorTitle;
    @NonNull
    public final TextView tvDoctorVerifyAuthority;
    // variables
    @Nullable
    private View.OnClickListener mClickListener;
    @Nullable
    private DoctorViewModel mDoctor;
    @Nullable
    private String mEduStr;

    /**
     * Bit 0x1 is the click listener, 0x2 the doctor, 0x4 the education string and 0x8 a full
     * invalidation. It starts as all ones until the constructor's invalidateAll sets it to 0x8.
     */
    private long mDirtyFlags = -1L;
    
    public ActivityDoctorInfoBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
        // 24 slots: the root at 0, tagged views at 1 to 19 and id-only views at 20 to 23. The
        // id-only views (scroll, red point, verify-authority text, address text) keep their tags
        // and are never written by executeBindings.
        final Object[] bindings = mapBindings(bindingComponent, root, 24, sIncludes, sViewsWithIds);
        this.ivDoctorHead = (SimpleDraweeView) bindings[2];
        this.ivDoctorHead.setTag(null);
        this.llDoctorAddress = (android.widget.LinearLayout) bindings[19];
        this.llDoctorAddress.setTag(null);
        this.llDoctorAuthorityRedPoint = (android.widget.LinearLayout) bindings[21];
        this.llDoctorBirth = (android.widget.LinearLayout) bindings[13];
        this.llDoctorBirth.setTag(null);
        this.llDoctorDepartment = (android.widget.LinearLayout) bindings[5];
        this.llDoctorDepartment.setTag(null);
        this.llDoctorEducation = (android.widget.LinearLayout) bindings[17];
        this.llDoctorEducation.setTag(null);
        this.llDoctorEmail = (android.widget.LinearLayout) bindings[15];
        this.llDoctorEmail.setTag(null);
        this.llDoctorGender = (android.widget.LinearLayout) bindings[11];
        this.llDoctorGender.setTag(null);
        this.llDoctorName = (android.widget.LinearLayout) bindings[3];
        this.llDoctorName.setTag(null);
        this.llDoctorSerial = (android.widget.LinearLayout) bindings[9];
        this.llDoctorSerial.setTag(null);
        this.llDoctorThumbnial = (android.widget.LinearLayout) bindings[1];
        this.llDoctorThumbnial.setTag(null);
        this.llDoctorTitle = (android.widget.LinearLayout) bindings[7];
        this.llDoctorTitle.setTag(null);
        this.llDoctorVerifyAuthority = (android.widget.LinearLayout) bindings[10];
        this.llDoctorVerifyAuthority.setTag(null);
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.scroll = (ScrollView) bindings[20];
        this.tvDoctorAddress = (TextView) bindings[23];
        this.tvDoctorBirth = (TextView) bindings[14];
        this.tvDoctorBirth.setTag(null);
        this.tvDoctorDepartment = (TextView) bindings[6];
        this.tvDoctorDepartment.setTag(null);
        this.tvDoctorEducation = (TextView) bindings[18];
        this.tvDoctorEducation.setTag(null);
        this.tvDoctorEmail = (TextView) bindings[16];
        this.tvDoctorEmail.setTag(null);
        this.tvDoctorGender = (TextView) bindings[12];
        this.tvDoctorGender.setTag(null);
        this.tvDoctorName = (TextView) bindings[4];
        this.tvDoctorName.setTag(null);
        this.tvDoctorTitle = (TextView) bindings[8];
        this.tvDoctorTitle.setTag(null);
        this.tvDoctorVerifyAuthority = (TextView) bindings[22];
        setRootTag(root);
        invalidateAll();
    }
    
    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Only bit 0x8 is set, but the masks 0x9, 0xa and 0xe all contain it, so the next
                // pass refreshes every bound view.
                mDirtyFlags = 8L;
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
        boolean variableSet = true;
        // Ids 17, 30 and 41 are the same ids the setters pass to notifyPropertyChanged. Any other
        // id leaves state untouched and returns false, so the caller knows the variable was not
        // consumed.
        if (17 == variableId) {
            setClickListener((View.OnClickListener) variable);
        }
        else if (30 == variableId) {
            setDoctor((DoctorViewModel) variable);
        }
        else if (41 == variableId) {
            setEduStr((String) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    /**
     * All three setters follow the same order: store the value, set its dirty bit under the lock,
     * notify observers of the property, then request a rebind. No view is touched until
     * executeBindings runs.
     */
    public void setClickListener(@Nullable View.OnClickListener ClickListener) {
        this.mClickListener = ClickListener;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(17);
        super.requestRebind();
    }
    @Nullable
    public View.OnClickListener getClickListener() {
        return mClickListener;
    }
    public void setDoctor(@Nullable DoctorViewModel Doctor) {
        this.mDoctor = Doctor;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(30);
        super.requestRebind();
    }
    @Nullable
    public DoctorViewModel getDoctor() {
        return mDoctor;
    }
    public void setEduStr(@Nullable String EduStr) {
        this.mEduStr = EduStr;
        synchronized(this) {
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(41);
        super.requestRebind();
    }
    @Nullable
    public String getEduStr() {
        return mEduStr;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }
    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Taking and clearing the flags in one locked step means a setter called during this
            // pass sets its bit again and triggers another pass instead of being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String doctorTitle = null;
        java.lang.String doctorEmailContent = null;
        java.lang.String doctorBirthContent = null;
        java.lang.String doctorGenderContent = null;
        java.lang.String doctorEmail = null;
        java.lang.String doctorTitleContent = null;
        java.lang.String doctorGenderStr = null;
        java.lang.String doctorDepartmentContent = null;
        java.lang.String doctorNameContent = null;
        // The variables are copied to locals once, so the whole pass works from one snapshot even
        // if a setter replaces a field meanwhile.
        android.view.View.OnClickListener clickListener = mClickListener;
        com.garronor.doctor.provider.model.view.doctor.DoctorViewModel doctor = mDoctor;
        java.lang.String eduStr = mEduStr;
        java.lang.String doctorNameThumbnail = null;
        java.lang.String doctorDepartmentStr = null;
        java.lang.String doctorName = null;
        java.lang.String doctorBirthStr = null;
        OnClickListenerImpl androidViewViewOnClickListener = null;
        java.lang.String doctorEduContent = null;

        // Runs when the listener changed or on full invalidation. A non-null listener is put into
        // the cached OnClickListenerImpl by replacing its delegate, so no new wrapper is made. A
        // null listener leaves the local null, so the rows below get null passed to
        // setOnClickListener.
        if ((dirtyFlags & 0x9L) != 0) {
                if (clickListener != null) {
                    // reuse the cached wrapper around clickListener
                    if (mClickListenerOnClickAndroidViewViewOnClickListener == null) {
                        mClickListenerOnClickAndroidViewViewOnClickListener = new OnClickListenerImpl();
                    }
                    androidViewViewOnClickListener = mClickListenerOnClickAndroidViewViewOnClickListener.setValue(clickListener);
                }
        }
        // Example of the masks: after only setEduStr the flags are 0x4, so this outer block runs
        // but the inner 0xa test fails and the doctor's other fields are not reread. After
        // setDoctor (0x2) or invalidateAll (0x8), both blocks run.
        if ((dirtyFlags & 0xeL) != 0) {
            if ((dirtyFlags & 0xaL) != 0) {

                if (doctor != null) {
                    // read doctor.title
                    doctorTitle = doctor.getTitle();
                    // read doctor.birthStr
                    doctorBirthStr = doctor.getBirthStr();
                    // read doctor.department
                    doctorDepartmentStr = doctor.getDepartment();
                    // read doctor.name
                    doctorName = doctor.getName();
                    // read doctor.thumbnail
                    doctorNameThumbnail = doctor.getThumbnail();
                    // read doctor.email
                    doctorEmail = doctor.getEmail();
                    // read doctor.genderStr
                    doctorGenderStr = doctor.getGenderStr();
                }


                // Each raw field goes through doctor.getContent before display. When doctor is
                // null every string stays null, and those nulls are still passed to the adapters
                // below.
                if (doctor != null) {
                    // read doctor.getContent(title)
                    doctorTitleContent = doctor.getContent(doctorTitle);
                    // read doctor.getContent(birthStr)
                    doctorBirthContent = doctor.getContent(doctorBirthStr);
                    // read doctor.getContent(department)
                    doctorDepartmentContent = doctor.getContent(doctorDepartmentStr);
                    // read doctor.getContent(name)
                    doctorNameContent = doctor.getContent(doctorName);
                    // read doctor.getContent(email)
                    doctorEmailContent = doctor.getContent(doctorEmail);
                    // read doctor.getContent(genderStr)
                    doctorGenderContent = doctor.getContent(doctorGenderStr);
                }
            }
        }
        if ((dirtyFlags & 0xeL) != 0) {

                // The education text needs both the string and the doctor. If doctor is null,
                // doctorEduContent stays null even when eduStr is set.
                if (doctor != null) {
                    // read doctor.getContent(eduStr)
                    doctorEduContent = doctor.getContent(eduStr);
                }
        }
        // Only the doctor bit or a full invalidation rewrites the photo and the six text fields.
        // Because education is handled separately under 0xe, an eduStr change alone leaves these
        // alone.
        if ((dirtyFlags & 0xaL) != 0) {

            com.garronor.privatedoctor.binding.CommonBindingAdapter.setThumbnail(this.ivDoctorHead, doctorNameThumbnail);
            com.garronor.privatedoctor.binding.DoctorInfoBindingAdapter.fillContent(this.tvDoctorBirth, doctorBirthContent);
            com.garronor.privatedoctor.binding.DoctorInfoBindingAdapter.fillContent(this.tvDoctorDepartment, doctorDepartmentContent);
            com.garronor.privatedoctor.binding.DoctorInfoBindingAdapter.fillContent(this.tvDoctorEmail, doctorEmailContent);
            com.garronor.privatedoctor.binding.DoctorInfoBindingAdapter.fillContent(this.tvDoctorGender, doctorGenderContent);
            com.garronor.privatedoctor.binding.DoctorInfoBindingAdapter.fillContent(this.tvDoctorName, doctorNameContent);
            com.garronor.privatedoctor.binding.DoctorInfoBindingAdapter.fillContent(this.tvDoctorTitle, doctorTitleContent);
        }
        if ((dirtyFlags & 0x9L) != 0) {

            this.llDoctorAddress.setOnClickListener(androidViewViewOnClickListener);
            this.llDoctorBirth.setOnClickListener(androidViewViewOnClickListener);
            this.llDoctorDepartment.setOnClickListener(androidViewViewOnClickListener);
            this.llDoctorEducation.setOnClickListener(androidViewViewOnClickListener);
            this.llDoctorEmail.setOnClickListener(androidViewViewOnClickListener);
            this.llDoctorGender.setOnClickListener(androidViewViewOnClickListener);
            this.llDoctorName.setOnClickListener(androidViewViewOnClickListener);
            this.llDoctorSerial.setOnClickListener(androidViewViewOnClickListener);
            this.llDoctorThumbnial.setOnClickListener(androidViewViewOnClickListener);
            this.llDoctorTitle.setOnClickListener(androidViewViewOnClickListener);
            // The verify-authority row gets the caller's listener directly rather than the wrapper
            // shared by the other rows. Both are null when no listener is set.
            this.llDoctorVerifyAuthority.setOnClickListener(clickListener);
        }
        if ((dirtyFlags & 0xeL) != 0) {

            // Placed under 0xe, so a change to either the doctor or eduStr refreshes the education
            // text.
            com.garronor.privatedoctor.binding.DoctorInfoBindingAdapter.fillContent(this.tvDoctorEducation, doctorEduContent);
        }
    }
    @NonNull
    public static ActivityDoctorInfoBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static ActivityDoctorInfoBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        // Inflates through DataBindingUtil with the given component, which may be null. The
        // overloads without a component pass the default one.
        return DataBindingUtil.<ActivityDoctorInfoBinding>inflate(inflater, R.layout.activity_doctor_info, root, attachToRoot, bindingComponent);
    }
    @NonNull
    public static ActivityDoctorInfoBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static ActivityDoctorInfoBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        // Inflates with no parent and without attaching, then goes through bind so the tag check
        // applies.
        return bind(inflater.inflate(R.layout.activity_doctor_info, null, false), bindingComponent);
    }
    @NonNull
    public static ActivityDoctorInfoBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static ActivityDoctorInfoBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // Throws a RuntimeException that reports the found tag when the view's tag is not this
        // layout's marker, for example a view from another layout.
        if (!"layout/activity_doctor_info_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ActivityDoctorInfoBinding(bindingComponent, view);
    }
    /**
     * Created lazily the first time a non-null listener is bound, then reused on every later
     * listener change instead of building a new wrapper.
     */
    private OnClickListenerImpl mClickListenerOnClickAndroidViewViewOnClickListener;
    /**
     * Forwards clicks to a replaceable delegate, so the rows keep the same listener object while
     * the bound listener changes.
     */
    public static class OnClickListenerImpl implements android.view.View.OnClickListener {
        private android.view.View.OnClickListener value;
        public OnClickListenerImpl setValue(android.view.View.OnClickListener value) {
            this.value = value;
            // Returning null for a null delegate lets callers install no listener at all rather
            // than one that forwards to null. In this class it is called only with a non-null
            // listener.
            return value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View view) {
            // Relies on setValue having been given a non-null delegate before the wrapper was
            // attached to a view.
            this.value.onClick(view); 
        }
    }
    
}
