/*
 * Connects the booking-manager screen's views to three values: an empty flag, a clinic and a list
 * adapter. Each setter stores its value, sets one bit in mDirtyFlags and asks for a rebind.
 * executeBindings later takes and clears those bits under the instance lock and updates only the
 * views whose bits are set. The clinic is passed on to the included clinic-head binding, whose
 * invalidation, pending state, lifecycle owner and execution are all driven from here. Instances
 * come from the static inflate and bind methods, which all end in the constructor.
 */
package com.garronor.privatedoctor.databinding;

import android.arch.lifecycle.LifecycleOwner;
import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.garronor.doctor.provider.dal.pojo.clinic.Clinic;
import com.garronor.privatedoctor.R;
import com.garronor.privatedoctor.activities.clinic.booking.adapter.BookingManagerAdapter;
import com.garronor.privatedoctor.binding.CommonBindingAdapter;

public class ActivityBookingManagerBinding extends ViewDataBinding {
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    @NonNull
    public final RecyclerView appointManagerRv;
    @NonNull
    public final LinearLayout contentEmpty;
    @NonNull
    public final FrameLayout layoutCreate;
    @Nullable
    private final LayoutClinicHeadBinding mboundView01;
    @NonNull
    private final LinearLayout mboundView0;
    /**
     * Bit set of pending changes: 1 = isEmpty, 2 = clinic, 4 = adapter, 8 = refresh everything. It
     * is read and cleared together in executeBindings while holding the instance lock.
     */
    private long mDirtyFlags;
    @Nullable
    private BookingManagerAdapter mAdapter;
    @Nullable
    private boolean mIsEmpty;
    @Nullable
    private Clinic mClinic;
    @Nullable
    public final View titleToolbar;

    static {
        // The bindings array has six slots; the root in slot 0 hosts the include of
        // layout_clinic_head, whose binding is placed in slot 4.
        sIncludes = new ViewDataBinding.IncludedLayouts(6);
        sIncludes.setIncludes(0, new String[]{"layout_clinic_head"}, new int[]{4},
                new int[]{R.layout.layout_clinic_head});
        // Views reached only through an android:id are put at these slots (3 and 5); the tagged,
        // expression-bound views fill slots 0 to 2.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.title_toolbar, 3);
        sViewsWithIds.put(R.id.layout_create, 5);
    }

    public ActivityBookingManagerBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        // The 0 is the count of observed local fields; since nothing is observed, onFieldChange
        // has nothing to react to and returns false.
        super(bindingComponent, root, 0);
        this.mDirtyFlags = -1L;
        // mapBindings walks the view tree once and returns views indexed by the slots above; each
        // cast below depends on the layout's tags and ids matching these slots.
        Object[] bindings = ViewDataBinding.mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds);
        this.appointManagerRv = ((RecyclerView) bindings[1]);
        // Clearing the tag removes the binding marker that the layout put there, which frees the
        // view's tag for use elsewhere.
        this.appointManagerRv.setTag(null);
        this.contentEmpty = ((LinearLayout) bindings[2]);
        this.contentEmpty.setTag(null);
        this.layoutCreate = ((FrameLayout) bindings[5]);
        this.mboundView0 = ((LinearLayout) bindings[0]);
        this.mboundView0.setTag(null);
        this.mboundView01 = ((LayoutClinicHeadBinding) bindings[4]);
        // Registering the head binding as contained ties it to this binding, so its pending work
        // runs as part of this binding's pass.
        this.setContainedBinding(this.mboundView01);
        this.titleToolbar = ((View) bindings[3]);
        this.setRootTag(root);
        // invalidateAll replaces the -1 set above with the refresh-all bit 8 and schedules the
        // first bind.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            this.mDirtyFlags = 8L;
        }
        // The included head is invalidated as well, so a full refresh also redraws the clinic
        // header.
        this.mboundView01.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        // Returns true when this binding has dirty bits or the included head still has work; the
        // lock is held only while reading the flags.
        synchronized (this) {
            if (this.mDirtyFlags != 0L) {
                return true;
            }
        }
        if (this.mboundView01.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // Dispatches by variable id; each id matches the one its setter reports through
        // notifyPropertyChanged. An unknown id returns false, telling the caller that this layout
        // does not use that variable.
        if (59 == variableId) {
            setIsEmpty((Boolean) variable);
        } else if (18 == variableId) {
            setClinic((Clinic) variable);
        } else if (2 == variableId) {
            setAdapter((BookingManagerAdapter) variable);
        } else {
            return false;
        }
        return true;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    public void setIsEmpty(boolean IsEmpty) {
        // The value is stored before the dirty bit is set, so any rebind that sees the bit also
        // sees the new value; the clinic and adapter setters follow the same order.
        this.mIsEmpty = IsEmpty;
        synchronized (this) {
            this.mDirtyFlags |= 1;
        }
        notifyPropertyChanged(59);
        super.requestRebind();
    }

    public boolean getIsEmpty() {
        return mIsEmpty;
    }

    public void setClinic(@Nullable Clinic clinic) {
        this.mClinic = clinic;
        synchronized (this) {
            mDirtyFlags |= 2;
        }
        notifyPropertyChanged(18);
        super.requestRebind();
    }

    @Nullable
    public Clinic getClinic() {
        return mClinic;
    }

    public void setAdapter(@Nullable BookingManagerAdapter adapter) {
        this.mAdapter = adapter;
        synchronized (this) {
            mDirtyFlags |= 4;
        }
        notifyPropertyChanged(2);
        super.requestRebind();
    }

    @Nullable
    public BookingManagerAdapter getAdapter() {
        return mAdapter;
    }

    @Override
    public void setLifecycleOwner(@Nullable LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        mboundView01.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Taking and clearing the flags in one locked step means a setter running during this pass
        // sets its bit again and gets another pass, instead of being lost.
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }

        boolean isEmptyInt0 = false;
        int isEmptyVisibleInt0 = 0;
        com.garronor.doctor.provider.dal.pojo.clinic.Clinic clinic = null;
        com.garronor.privatedoctor.activities.clinic.booking.adapter.BookingManagerAdapter adapter = null;

        isEmptyInt0 = mIsEmpty;
        clinic = mClinic;
        adapter = mAdapter;

        // Mask 9 covers isEmpty (1) and refresh-all (8). For example, after setIsEmpty(true) the
        // flags are 1, so contentEmpty becomes VISIBLE; after setIsEmpty(false) it becomes GONE.
        if ((dirtyFlags & 9L) != 0) {
            if (isEmptyInt0) {
                dirtyFlags |= 32;
            } else {
                dirtyFlags |= 16;
            }

            // is isEmpty? View.VISIBLE : View.GONE
            isEmptyVisibleInt0 = isEmptyInt0 ? View.VISIBLE : View.GONE;
        }
        // Mask 0xc (4 or 8) reapplies the adapter only when it changed or on a full refresh; a
        // null adapter is passed through unchanged.
        if ((dirtyFlags & 0xcL) != 0) {
            CommonBindingAdapter.setAdapter(this.appointManagerRv, adapter);
        }
        if ((dirtyFlags & 9L) != 0) {
            this.contentEmpty.setVisibility(isEmptyVisibleInt0);
        }
        // Mask 10 (2 or 8) hands the clinic to the head binding, which marks its own flags;
        // executeBindingsOn then runs that head's pending work in this same pass.
        if ((dirtyFlags & 10L) != 0) {
            mboundView01.setClinic(clinic);
        }
        executeBindingsOn(mboundView01);
    }

    @NonNull
    public static ActivityBookingManagerBinding inflate(@NonNull LayoutInflater inflater,
                                                        @Nullable ViewGroup root, boolean attachToRoot) {
        // Same as the four-argument form, using the default binding component.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ActivityBookingManagerBinding inflate(@NonNull
                                                                LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable
                                                                DataBindingComponent bindingComponent) {
        // DataBindingUtil inflates activity_booking_manager and returns its binding as this type.
        return DataBindingUtil.<ActivityBookingManagerBinding>inflate(inflater, R.layout.activity_booking_manager,
                root, attachToRoot, bindingComponent);
    }

    @NonNull
    public static ActivityBookingManagerBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ActivityBookingManagerBinding inflate(@NonNull LayoutInflater inflater,
                                                        @Nullable DataBindingComponent bindingComponent) {
        // The layout is inflated without a parent, so no parent layout params are applied; bind
        // then checks the root's tag.
        return bind(inflater.inflate(R.layout.activity_booking_manager, null, false), bindingComponent);
    }

    @NonNull
    public static ActivityBookingManagerBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ActivityBookingManagerBinding bind(@NonNull View view,
                                                     @Nullable DataBindingComponent bindingComponent) {
        // The root must carry this layout's tag; any other view is rejected with a
        // RuntimeException rather than being mapped into the wrong slots.
        if (!"layout/activity_booking_manager_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ActivityBookingManagerBinding(bindingComponent, view);
    }

}
