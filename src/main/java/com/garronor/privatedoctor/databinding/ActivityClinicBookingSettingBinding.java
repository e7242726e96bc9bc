/*
 * Binds the activity_clinic_booking_setting layout to a BookingSetting, showing its title,
 * subtitle and a formatted booking count in three text views. The constructor sorts the view tree
 * into numbered slots, stores the views in fields and calls invalidateAll, so the first pass
 * writes every view even before a BookingSetting is set. setBookingSetting sets flag 0x1 and asks
 * for a rebind. executeBindings takes and clears mDirtyFlags under the lock, rebuilds the three
 * strings and writes them. It then runs the binding of the weekly view stub, once that stub has
 * been inflated.
 */
package com.garronor.privatedoctor.databinding;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.garronor.doctor.provider.model.clinic.BookingSetting;
import com.garronor.privatedoctor.R;

public class ActivityClinicBookingSettingBinding extends android.databinding.ViewDataBinding  {

    /**
     * Null because this layout includes no other bound layouts. The weekly part is a view stub,
     * not an include.
     */
    @Nullable
    private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    /**
     * Maps view ids to slot indexes in the array that mapBindings fills. Slots 4 to 7 are views
     * found by id. Slots 0 to 3 are the root and the three text views, which take bound values.
     */
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.layout_booking_open, 4);
        sViewsWithIds.put(R.id.sw_clinic_open, 5);
        sViewsWithIds.put(R.id.vs_weekly, 6);
        sViewsWithIds.put(R.id.tv_clinic_title, 7);
    }
    // views
    @NonNull
    public final android.widget.FrameLayout layoutBookingOpen;
    @NonNull
    private final android.widget.LinearLayout rootView;
    @NonNull
    private final android.widget.TextView titleView;
    @NonNull
    private final android.widget.TextView subTitleView;
    @NonNull
    private final android.widget.TextView countView;
    @NonNull
    public final android.support.v7.widget.SwitchCompat swClinicOpen;
    @NonNull
    public final android.widget.TextView tvClinicTitle;
    @NonNull
    public final android.databinding.ViewStubProxy vsWeekly;
    // variables
    @Nullable
    private BookingSetting mBookingSetting;
    // state fields
    private long mDirtyFlags = -1L;

    public ActivityClinicBookingSettingBinding(@NonNull android.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
        // The array size of 8 must cover the highest slot index used here, which is 7 for
        // tvClinicTitle.
        final Object[] bindings = mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds);
        this.layoutBookingOpen = (android.widget.FrameLayout) bindings[4];
        this.rootView = (android.widget.LinearLayout) bindings[0];
        // The marker tags let mapBindings find the bound views. They are cleared once the views
        // are stored.
        this.rootView.setTag(null);
        this.titleView = (android.widget.TextView) bindings[1];
        this.titleView.setTag(null);
        this.subTitleView = (android.widget.TextView) bindings[2];
        this.subTitleView.setTag(null);
        this.countView = (android.widget.TextView) bindings[3];
        this.countView.setTag(null);
        this.swClinicOpen = (android.support.v7.widget.SwitchCompat) bindings[5];
        this.tvClinicTitle = (android.widget.TextView) bindings[7];
        // The weekly layout is not inflated until the stub is. The proxy holds the stub until
        // then, and setContainingBinding links the later child binding to this one.
        this.vsWeekly = new android.databinding.ViewStubProxy((android.view.ViewStub) bindings[6]);
        this.vsWeekly.setContainingBinding(this);
        // Stores this binding on the root, so that a later lookup from that view returns this
        // instance.
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // This assigns rather than ORs. Any pending 0x1 is replaced by 0x2, which still
                // meets the 0x3 mask in executeBindings, so all three text views are rewritten.
                mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Only this binding's own flags are checked. Pending work in the weekly stub's binding
            // is not counted here.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // Any other id leaves the binding unchanged and returns false, so the caller learns this
        // layout has no such variable.
        boolean variableSet = true;
            // 10: booking setting variable id
            if (10 == variableId) {
                setBookingSetting((BookingSetting) variable);
            }
            else {
                variableSet = false;
            }
            return variableSet;
    }

    public void setBookingSetting(@Nullable BookingSetting BookingSetting) {
        this.mBookingSetting = BookingSetting;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        // Observers of property 10 are told first. requestRebind then schedules executeBindings
        // rather than running it now.
        notifyPropertyChanged(10);
        super.requestRebind();
    }
    @Nullable
    public BookingSetting getBookingSetting() {
        return mBookingSetting;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields are registered (the constructor passes 0), so no field change can
        // mark this binding dirty.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Reading and clearing the flags together means a change that arrives during this pass
        // sets new bits for the next pass instead of being lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String javaLangStringBookingSettingGetSubTitle = null;
        // mBookingSetting
        com.garronor.doctor.provider.model.clinic.BookingSetting bookingSetting = mBookingSetting;
        int javaLangStringCountViewAndroidStringClinicBookingCountBookingSettingGetBookingCount = 0;
        java.lang.String javaLangStringCountViewAndroidStringClinicBookingCount = null;
        // mBookingSetting.getTitle()
        java.lang.String bookingSettingGetTitle = null;

        // 0x3 covers a new BookingSetting (0x1) and a full invalidate (0x2). For example, after
        // setBookingSetting alone, dirtyFlags is 0x1, 0x1 & 0x3 is 1, and the values are read
        // again.
        if ((dirtyFlags & 0x3L) != 0) {


                // With a null setting, the title and subtitle stay null and the count stays 0. The
                // count string is still formatted, using 0.
                if (bookingSetting != null) {
                    // read mBookingSetting.title
                    bookingSettingGetTitle = bookingSetting.getTitle();
                    // read mBookingSetting.bookingCount
                    javaLangStringCountViewAndroidStringClinicBookingCountBookingSettingGetBookingCount = bookingSetting.getBookingCount();
                    // read mBookingSetting.subTitle
                    javaLangStringBookingSettingGetSubTitle = bookingSetting.getSubTitle();
                }


                // read countView.getResources().getString(R.string.clinic_booking_count, mBookingSetting.bookingCount)
                javaLangStringCountViewAndroidStringClinicBookingCount = countView.getResources().getString(R.string.clinic_booking_count, javaLangStringCountViewAndroidStringClinicBookingCountBookingSettingGetBookingCount);
        }
        // The writes use the same mask as the reads. When neither bit is set, the text views keep
        // their old text.
        if ((dirtyFlags & 0x3L) != 0) {

            android.databinding.adapters.TextViewBindingAdapter.setText(this.titleView, bookingSettingGetTitle);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.subTitleView, javaLangStringBookingSettingGetSubTitle);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.countView, javaLangStringCountViewAndroidStringClinicBookingCount);
        }
        // getBinding stays null until the stub is inflated. After that, the child's pending
        // bindings run in the same pass.
        if (vsWeekly.getBinding() != null) {
            executeBindingsOn(vsWeekly.getBinding());
        }
    }
    @NonNull
    public static ActivityClinicBookingSettingBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // Uses the default DataBindingComponent.
        return inflate(inflater, root, attachToRoot, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static ActivityClinicBookingSettingBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable android.databinding.DataBindingComponent bindingComponent) {
        // Attaches to root only when attachToRoot is true. The helper returns the binding for the
        // inflated layout.
        return android.databinding.DataBindingUtil.<ActivityClinicBookingSettingBinding>inflate(inflater, R.layout.activity_clinic_booking_setting, root, attachToRoot, bindingComponent);
    }
    @NonNull
    public static ActivityClinicBookingSettingBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static ActivityClinicBookingSettingBinding inflate(@NonNull LayoutInflater inflater, @Nullable android.databinding.DataBindingComponent bindingComponent) {
        // Inflates with no parent, so the root's layout params from the XML are not applied. The
        // new view then goes through the same tag check in bind.
        return bind(inflater.inflate(R.layout.activity_clinic_booking_setting, null, false), bindingComponent);
    }
    @NonNull
    public static ActivityClinicBookingSettingBinding bind(@NonNull android.view.View view) {
        return bind(view, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static ActivityClinicBookingSettingBinding bind(@NonNull android.view.View view, @Nullable android.databinding.DataBindingComponent bindingComponent) {
        // The view must be the root of this exact layout, marked by its layout tag. Any other
        // view, or one with no tag, throws with the tag that was found.
        if (!"layout/activity_clinic_booking_setting_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ActivityClinicBookingSettingBinding(bindingComponent, view);
    }
   /* flag mapping
        flag 0 (0x1L): bookingSetting
        flag 1 (0x2L): null
    flag mapping end*/
}
