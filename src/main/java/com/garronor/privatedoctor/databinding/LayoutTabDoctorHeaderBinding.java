/*
 * Fills a doctor header from a DoctorViewModel: the name, a combined hospital-and-department line,
 * and the verification badge through TabDoctorBindingAdapter, plus a click listener on the root
 * frame. Each setter ORs its own dirty bit, 0x1 for the doctor and 0x2 for the listener, and
 * schedules a rebind. invalidateAll sets 0x4, which both masks in executeBindings include.
 * executeBindings takes and clears the bits under the lock, refreshes the text and badge only when
 * the doctor or full bit is set and a doctor is present, and resets the listener only for the
 * listener or full bit.
 */
package com.garronor.privatedoctor.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.TextViewBindingAdapter;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.garronor.doctor.provider.model.view.doctor.DoctorViewModel;
import com.garronor.privatedoctor.BR;
import com.garronor.privatedoctor.R;
import com.garronor.privatedoctor.binding.TabDoctorBindingAdapter;

/**
 * Binds layout_tab_doctor_header: the doctor's name, hospital and department, certification
 * badge, and the click listener on the whole header.
 */
public class LayoutTabDoctorHeaderBinding extends ViewDataBinding {
    /**
     * No included layouts are mapped.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * The two views listed here carry no binding tag; they are found by resource id into slots 4
     * and 5, which is why the constructor leaves their tags alone.
     */
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.iv_head_oval, 4);
        sViewsWithIds.put(R.id.sdv_head, 5);
    }

    @NonNull
    private final FrameLayout mboundView0;
    @NonNull
    public final TextView tvName;
    @NonNull
    public final TextView tvHospital;
    @NonNull
    public final ImageView ivVerify;
    @NonNull
    public final ImageView ivHeadOval;
    @NonNull
    public final SimpleDraweeView sdvHead;
    @Nullable
    private DoctorViewModel mDoctor;
    @Nullable
    private View.OnClickListener mOnClick;
    /**
     * Starts with every bit set, so pending bindings report true before invalidateAll narrows the
     * flags to 0x4.
     */
    private long mDirtyFlags = -1L;

    public LayoutTabDoctorHeaderBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
        // Six slots: 0 is the root frame, 1 to 3 hold the name, hospital and badge views, and 4
        // and 5 hold the avatar views found by id, which nothing here binds.
        final Object[] bindings = mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds);
        this.mboundView0 = (FrameLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.tvName = (TextView) bindings[1];
        this.tvName.setTag(null);
        this.tvHospital = (TextView) bindings[2];
        this.tvHospital.setTag(null);
        this.ivVerify = (ImageView) bindings[3];
        this.ivVerify.setTag(null);
        this.ivHeadOval = (ImageView) bindings[4];
        this.sdvHead = (SimpleDraweeView) bindings[5];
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
        // Only the doctor and onClick ids are accepted; any other id returns false and schedules
        // nothing.
        if (BR.doctor == variableId) {
            setDoctor((DoctorViewModel) variable);
        } else if (BR.onClick == variableId) {
            setOnClick((View.OnClickListener) variable);
        } else {
            return false;
        }
        return true;
    }

    public void setDoctor(@Nullable DoctorViewModel doctor) {
        this.mDoctor = doctor;
        synchronized (this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.doctor);
        super.requestRebind();
    }

    @Nullable
    public DoctorViewModel getDoctor() {
        return mDoctor;
    }

    public void setOnClick(@Nullable View.OnClickListener onClick) {
        this.mOnClick = onClick;
        synchronized (this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(BR.onClick);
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
            // Copying and clearing under one lock means a setter running during this pass ORs a
            // fresh bit and requests another rebind instead of being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        DoctorViewModel doctor = mDoctor;
        // With a null doctor, the name, the hospital line and the badge keep whatever they showed
        // before.
        if ((dirtyFlags & 0x5L) != 0 && doctor != null) {
            TextViewBindingAdapter.setText(this.tvName, doctor.getName());
            // A doctor who hasn't completed his profile has neither: the line stays empty.
            String hospital = doctor.getHospital() == null ? "" : doctor.getHospital();
            String department = doctor.getDepartment() == null ? "" : doctor.getDepartment();
            // Null parts become empty strings so the word null never appears, and trim drops the
            // joining space. For example, hospital "City Hospital" with no department gives "City
            // Hospital " and then "City Hospital".
            TextViewBindingAdapter.setText(this.tvHospital, (hospital + " " + department).trim());
            TabDoctorBindingAdapter.fillVertify(this.ivVerify, doctor);
        }
        // 0x6 means the listener bit or the full bit, so a doctor-only change (0x1) leaves the
        // listener alone.
        if ((dirtyFlags & 0x6L) != 0) {
            this.mboundView0.setOnClickListener(mOnClick);
        }
    }

    @NonNull
    public static LayoutTabDoctorHeaderBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return DataBindingUtil.<LayoutTabDoctorHeaderBinding>inflate(inflater, R.layout.layout_tab_doctor_header, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static LayoutTabDoctorHeaderBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // Unlike inflate, this takes the binding component from the caller and passes it straight
        // to the constructor.
        if (!"layout/layout_tab_doctor_header_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new LayoutTabDoctorHeaderBinding(bindingComponent, view);
    }
}
