/*
 * Fills a department header from two independent variables: a DepartmentInfo drives the name text
 * and the mute checkbox, and a preformatted patient-count string drives the count text. Each
 * variable owns its own dirty bit (0x1 for info, 0x2 for the count), and bit 0x4 means a full
 * rebind. executeBindings tests each group of views against a mask of its variable's bit plus the
 * full-rebind bit, so changing one variable rewrites only its own views. The patients layout, mute
 * box and navigation grid are exposed as public fields for callers and are not written by the
 * binding itself, apart from the box's checked state.
 */
package com.garronor.privatedoctor.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.CompoundButtonBindingAdapter;
import android.databinding.adapters.TextViewBindingAdapter;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garronor.doctor.provider.dal.pojo.DepartmentInfo;
import com.garronor.privatedoctor.BR;
import com.garronor.privatedoctor.R;
import com.garronor.privatedoctor.view.NestedVerticalGridView;

/**
 * Binds layout_department_header: the department's name (info.name) and patient count
 * (pCountSequence), the mute box (checked while the department's messages aren't pushed, info.pushEnabled) and
 * the grid of navigation cells.
 */
public class LayoutDepartmentHeaderBinding extends ViewDataBinding {
    /**
     * Maps ids of views that have no binding expression to their slots (3, 4 and 5), so
     * mapBindings can pick them out of the inflated tree by id.
     */
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.layout_patients, 3);
        sViewsWithIds.put(R.id.cb_mute, 4);
        sViewsWithIds.put(R.id.rv_navigation, 5);
    }

    @NonNull
    private final LinearLayout mboundView0;
    @NonNull
    private final TextView mboundView1;
    @NonNull
    private final TextView mboundView2;
    @NonNull
    public final LinearLayout layoutPatients;
    @NonNull
    public final CheckBox cbMute;
    @NonNull
    public final NestedVerticalGridView rvNavigation;
    @Nullable
    private DepartmentInfo mInfo;
    @Nullable
    private String mPCountSequence;
    private long mDirtyFlags = -1L;

    public LayoutDepartmentHeaderBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
        // Six slots: 0 to 2 hold the tag-found bound views, and 3 to 5 hold the views listed in
        // sViewsWithIds.
        final Object[] bindings = mapBindings(bindingComponent, root, 6, null, sViewsWithIds);
        this.mboundView0 = (LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView1 = (TextView) bindings[1];
        this.mboundView1.setTag(null);
        this.mboundView2 = (TextView) bindings[2];
        this.mboundView2.setTag(null);
        // Slots 3 to 5 go straight into public fields for callers, with no tag reset, since they
        // were found by id.
        this.layoutPatients = (LinearLayout) bindings[3];
        this.cbMute = (CheckBox) bindings[4];
        this.rvNavigation = (NestedVerticalGridView) bindings[5];
        setRootTag(root);
        // The first pass runs with 0x4, which passes both masks and so writes the name, the box
        // and the count.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // 0x4 sits above the two variable bits, so one assignment covers both masks in
            // executeBindings.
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
        // Two variable ids are accepted. Anything else returns false.
        if (BR.info == variableId) {
            setInfo((DepartmentInfo) variable);
            return true;
        }
        if (BR.pCountSequence == variableId) {
            setPCountSequence((String) variable);
            return true;
        }
        return false;
    }

    public void setInfo(@Nullable DepartmentInfo info) {
        this.mInfo = info;
        synchronized (this) {
            // Only bit 0x1 is set, which limits the next pass to the views fed by info.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.info);
        super.requestRebind();
    }

    @Nullable
    public DepartmentInfo getInfo() {
        return mInfo;
    }

    public void setPCountSequence(@Nullable String pCountSequence) {
        this.mPCountSequence = pCountSequence;
        synchronized (this) {
            // Bit 0x2 is the count's own bit, tested only by the 0x6 mask.
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(BR.pCountSequence);
        super.requestRebind();
    }

    @Nullable
    public String getPCountSequence() {
        return mPCountSequence;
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
        // 0x5 means info or full rebind. Example: after only setPCountSequence the flags are 0x2,
        // 0x2 & 0x5 = 0, so the name and box are left untouched.
        if ((dirtyFlags & 0x5L) != 0) {
            TextViewBindingAdapter.setText(this.mboundView1, mInfo != null ? mInfo.getName() : null);
            // Checked when info is present and isPushEnabled() is not Boolean.TRUE, so a false or
            // null value checks the box. With no info the box is unchecked.
            CompoundButtonBindingAdapter.setChecked(this.cbMute, mInfo != null && !Boolean.TRUE.equals(mInfo.isPushEnabled()));
        }
        // 0x6 means count or full rebind. After only setInfo, 0x1 & 0x6 = 0, so the count text
        // keeps its value.
        if ((dirtyFlags & 0x6L) != 0) {
            // The string is shown as given. A null count clears the view.
            TextViewBindingAdapter.setText(this.mboundView2, mPCountSequence);
        }
    }

    @NonNull
    public static LayoutDepartmentHeaderBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return DataBindingUtil.<LayoutDepartmentHeaderBinding>inflate(inflater, R.layout.layout_department_header, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static LayoutDepartmentHeaderBinding bind(@NonNull View view) {
        // Any other tag means the view did not come from this layout, and binding stops with a
        // RuntimeException.
        if (!"layout/layout_department_header_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new LayoutDepartmentHeaderBinding(DataBindingUtil.getDefaultComponent(), view);
    }
}
