/*
 * Binds the activity_clinic_weekly layout to a Clinic, an empty-state message and a
 * ClinicBookingAdapter, with layout_clinic_head included at the root. Each setter stores its
 * value, sets its own dirty bit and requests a rebind. executeBindings takes and clears the bits
 * under the lock, then pushes only the changed values: the clinic to the nested head binding, the
 * adapter to the booking RecyclerView and the tips to the empty-state TextView. The empty
 * container, the info frame and the phone TextView have no bound values and are exposed as public
 * fields for callers to use directly.
 */
package com.garronor.privatedoctor.databinding;

import android.arch.lifecycle.LifecycleOwner;
import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.TextViewBindingAdapter;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garronor.doctor.provider.dal.pojo.clinic.Clinic;
import com.garronor.privatedoctor.R;
import com.garronor.privatedoctor.activities.clinic.ClinicScheduleWeeklyActivity;
import com.garronor.privatedoctor.binding.CommonBindingAdapter;

public class ActivityClinicWeeklyBinding extends ViewDataBinding {
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;
    @NonNull
    public final LinearLayout contentEmpty;
    @NonNull
    public final FrameLayout flNewClinicInfo;
    @Nullable
    private final LayoutClinicHeadBinding mClinicHeadBinding;
    /**
     * Dirty bits are 1 for the clinic, 2 for the empty tips, 4 for the adapter and 8 for full
     * invalidation.
     */
    private long mDirtyFlags = -1L;
    @NonNull
    private final LinearLayout mRootLayout;
    @Nullable
    private ClinicScheduleWeeklyActivity.ClinicBookingAdapter mAdapter;
    @Nullable
    private Clinic mClinic;
    @Nullable
    private String mEmptyTips;
    @NonNull
    public final TextView tvPhone;
    @NonNull
    private final RecyclerView mBookingList;
    @NonNull
    private final TextView mEmptyTextView;

    static {
        sIncludes = new ViewDataBinding.IncludedLayouts(7);
        // The root layout (slot 0) includes layout_clinic_head, whose binding is placed in slot 3.
        sIncludes.setIncludes(0, new String[]{"layout_clinic_head"}, new int[]{3}, new int[]{R.layout.layout_clinic_head});
        // Views without binding expressions are found by id and given slots 4 to 6 of the
        // seven-entry array.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.content_empty, 4);
        sViewsWithIds.put(R.id.fl_new_clinic_info, 5);
        sViewsWithIds.put(R.id.tv_phone, 6);
    }

    public ActivityClinicWeeklyBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
        // Only the tagged slots 0 to 2 (the root, the booking list and the empty text) have their
        // tags cleared below. The id-located views keep their tags.
        Object[] bindings = ViewDataBinding.mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds);
        this.contentEmpty = (LinearLayout) bindings[4];
        this.flNewClinicInfo = (FrameLayout) bindings[5];
        this.mClinicHeadBinding = (LayoutClinicHeadBinding) bindings[3];
        this.setContainedBinding(this.mClinicHeadBinding);
        this.mRootLayout = (LinearLayout) bindings[0];
        this.mRootLayout.setTag((Object) null);
        this.mBookingList = (RecyclerView) bindings[1];
        this.mBookingList.setTag((Object) null);
        this.mEmptyTextView = (TextView) bindings[2];
        this.mEmptyTextView.setTag((Object) null);
        this.tvPhone = (TextView) bindings[6];
        this.setRootTag(root);
        // Marks everything dirty so the first pass sets the head clinic, the adapter and the tips.
        this.invalidateAll();
    }

    @NonNull
    public static ActivityClinicWeeklyBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ActivityClinicWeeklyBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        return (ActivityClinicWeeklyBinding) DataBindingUtil.inflate(inflater, R.layout.activity_clinic_weekly, root, attachToRoot, bindingComponent);
    }

    @NonNull
    public static ActivityClinicWeeklyBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ActivityClinicWeeklyBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        return bind(inflater.inflate(R.layout.activity_clinic_weekly, (ViewGroup) null, false), bindingComponent);
    }

    @NonNull
    public static ActivityClinicWeeklyBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ActivityClinicWeeklyBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // Rejects a view whose root tag shows it was not inflated from this layout.
        if (!"layout/activity_clinic_weekly_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        } else {
            return new ActivityClinicWeeklyBinding(bindingComponent, view);
        }
    }

    public void invalidateAll() {
        synchronized (this) {
            // Bit 8 alone is enough, because every mask in executeBindings (9, 10 and 12) includes
            // it.
            this.mDirtyFlags = 8L;
        }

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
        // Three variable ids map to the three setters. Any other id is refused with false, and a
        // value of the wrong type fails its cast.
        if (18 == variableId) {
            this.setClinic((Clinic) variable);
        } else if (42 == variableId) {
            this.setEmptyTips((String) variable);
        } else if (2 == variableId) {
            this.setAdapter((ClinicScheduleWeeklyActivity.ClinicBookingAdapter) variable);
        } else {
            variableSet = false;
        }

        return variableSet;
    }

    public void setClinic(@Nullable Clinic Clinic) {
        this.mClinic = Clinic;
        synchronized (this) {
            // Bit 1 feeds mask 9, which forwards the clinic to the head binding.
            this.mDirtyFlags |= 1L;
        }

        this.notifyPropertyChanged(18);
        super.requestRebind();
    }

    @Nullable
    public Clinic getClinic() {
        return this.mClinic;
    }

    public void setEmptyTips(@Nullable String EmptyTips) {
        this.mEmptyTips = EmptyTips;
        synchronized (this) {
            // Bit 2 feeds mask 10, which updates the empty-state text.
            this.mDirtyFlags |= 2L;
        }

        this.notifyPropertyChanged(42);
        super.requestRebind();
    }

    @Nullable
    public String getEmptyTips() {
        return this.mEmptyTips;
    }

    public void setAdapter(@Nullable ClinicScheduleWeeklyActivity.ClinicBookingAdapter Adapter) {
        this.mAdapter = Adapter;
        synchronized (this) {
            // Bit 4 feeds mask 12, which reattaches the list adapter.
            this.mDirtyFlags |= 4L;
        }

        this.notifyPropertyChanged(2);
        super.requestRebind();
    }

    @Nullable
    public ClinicScheduleWeeklyActivity.ClinicBookingAdapter getAdapter() {
        return this.mAdapter;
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
        // Flags are copied and zeroed under the lock, so a concurrent setter marks the next pass
        // instead of being lost.
        synchronized (this) {
            dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0L;
        }

        Clinic clinic = this.mClinic;
        String emptyTips = this.mEmptyTips;
        ClinicScheduleWeeklyActivity.ClinicBookingAdapter adapter = this.mAdapter;
        // Mask 9 is the clinic bit 1 plus the full bit 8. For example, after only setEmptyTips the
        // flags are 2, so this block and the adapter block are skipped and only the text is set.
        if ((dirtyFlags & 9L) != 0L) {
            this.mClinicHeadBinding.setClinic(clinic);
        }

        if ((dirtyFlags & 12L) != 0L) {
            // The adapter is handed to the RecyclerView through CommonBindingAdapter. A null
            // adapter is passed through unchanged.
            CommonBindingAdapter.setAdapter(this.mBookingList, adapter);
        }

        if ((dirtyFlags & 10L) != 0L) {
            // Null tips are passed to the text setter as they are.
            TextViewBindingAdapter.setText(this.mEmptyTextView, emptyTips);
        }

        // Runs the head binding's pending work in this same pass, after its clinic was set above.
        executeBindingsOn(this.mClinicHeadBinding);
    }
}
