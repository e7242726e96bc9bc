/*
 * Binds the activity_clinic_booking_weekly_setting layout. Title and subtitle come from a
 * BookingSetting, and the included layout_booking_weekly is held as the child binding iItems. The
 * flags are 0x1 for a change reported by iItems, 0x2 for a new BookingSetting and 0x4 for a full
 * invalidate. invalidateAll, hasPendingBindings, setLifecycleOwner and executeBindings each pass
 * their work on to iItems, so the parent and child stay in step. The only write this class makes
 * itself is text into the two text views, and only when flag 0x2 or 0x4 is set.
 */
package com.garronor.privatedoctor.databinding;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.garronor.doctor.provider.model.clinic.BookingSetting;
import com.garronor.privatedoctor.R;

public class ActivityClinicBookingWeeklySettingBinding extends android.databinding.ViewDataBinding  {

    @Nullable
    private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // The 9 matches the slot count given to mapBindings. setIncludes(1, ...) places the
        // include inside the view in slot 1, the content LinearLayout, and puts its binding in
        // slot 4.
        sIncludes = new android.databinding.ViewDataBinding.IncludedLayouts(9);
        sIncludes.setIncludes(1, 
            new String[] {"layout_booking_weekly"},
            new int[] {4},
            new int[] {R.layout.layout_booking_weekly});
        // Slots 5 to 8 are views found by id only. They receive no bound values.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.tv_desc, 5);
        sViewsWithIds.put(R.id.layout_booking_open, 6);
        sViewsWithIds.put(R.id.sw_clinic_open, 7);
        sViewsWithIds.put(R.id.tv_clinic_title, 8);
    }
    // views
    @Nullable
    public final com.garronor.privatedoctor.databinding.LayoutBookingWeeklyBinding iItems;
    @NonNull
    public final android.widget.FrameLayout layoutBookingOpen;
    @NonNull
    private final android.widget.LinearLayout rootView;
    @NonNull
    private final android.widget.LinearLayout contentView;
    @NonNull
    private final android.widget.TextView titleView;
    @NonNull
    private final android.widget.TextView subTitleView;
    @NonNull
    public final android.support.v7.widget.SwitchCompat swClinicOpen;
    @NonNull
    public final android.widget.TextView tvClinicTitle;
    @NonNull
    public final android.widget.TextView tvDesc;
    // variables
    @Nullable
    private BookingSetting mBookingSetting;
    // state fields
    private long mDirtyFlags = -1L;

    public ActivityClinicBookingWeeklySettingBinding(@NonNull android.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // The third argument, 1, reserves one observed local field. Local field 0 is iItems, as
        // handled in onFieldChange.
        super(bindingComponent, root, 1);
        final Object[] bindings = mapBindings(bindingComponent, root, 9, sIncludes, sViewsWithIds);
        this.iItems = (com.garronor.privatedoctor.databinding.LayoutBookingWeeklyBinding) bindings[4];
        // Registers the child, so that changes it reports reach onFieldChange with local id 0.
        setContainedBinding(this.iItems);
        this.layoutBookingOpen = (android.widget.FrameLayout) bindings[6];
        this.rootView = (android.widget.LinearLayout) bindings[0];
        this.rootView.setTag(null);
        this.contentView = (android.widget.LinearLayout) bindings[1];
        this.contentView.setTag(null);
        this.titleView = (android.widget.TextView) bindings[2];
        this.titleView.setTag(null);
        this.subTitleView = (android.widget.TextView) bindings[3];
        this.subTitleView.setTag(null);
        this.swClinicOpen = (android.support.v7.widget.SwitchCompat) bindings[7];
        this.tvClinicTitle = (android.widget.TextView) bindings[8];
        this.tvDesc = (android.widget.TextView) bindings[5];
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x4 falls inside the 0x6 mask in executeBindings, so both text views are
                // rewritten after this.
                mDirtyFlags = 0x4L;
        }
        // The child is invalidated too, so its own views are also written on the next pass.
        iItems.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        // A child with pending work counts as pending for this binding too, even when its own
        // flags are clear.
        if (iItems.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // Only id 10 is accepted. Any other id returns false and changes nothing.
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
            // Bit 0x2 marks a new BookingSetting. This differs from the 0x1 used in the simpler
            // booking-setting binding, because 0x1 here belongs to iItems.
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(10);
        super.requestRebind();
    }
    @Nullable
    public BookingSetting getBookingSetting() {
        return mBookingSetting;
    }

    @Override
    public void setLifecycleOwner(@Nullable android.arch.lifecycle.LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        // The child gets the same lifecycle owner, so any lifecycle-aware values in its layout
        // follow the same lifecycle.
        this.iItems.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                // Local field 0 is the iItems child. Any other local id is not handled and returns
                // false.
                return onChangeIItems((com.garronor.privatedoctor.databinding.LayoutBookingWeeklyBinding) object, fieldId);
        }
        return false;
    }
    private boolean onChangeIItems(com.garronor.privatedoctor.databinding.LayoutBookingWeeklyBinding iItems, int fieldId) {
        switch (fieldId) {
            // Field id 0 sets flag 0x1 and returns true, reporting that a rebind is needed. Other
            // field ids return false and set nothing.
            case 0: {
                synchronized(this) {
                        mDirtyFlags |= 0x1L;
                }
                return true;
            }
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
        java.lang.String javaLangStringBookingSettingGetSubTitle = null;
        // mBookingSetting
        com.garronor.doctor.provider.model.clinic.BookingSetting bookingSetting = mBookingSetting;
        // mBookingSetting.getTitle()
        java.lang.String bookingSettingGetTitle = null;

        // 0x6 covers a new BookingSetting and a full invalidate. A change from the child alone
        // gives 0x1 & 0x6 = 0, so the text views are not touched, and executeBindingsOn below
        // handles the child.
        if ((dirtyFlags & 0x6L) != 0) {


                // With a null setting, both strings stay null and the title and subtitle views are
                // cleared.
                if (bookingSetting != null) {
                    // read mBookingSetting.title
                    bookingSettingGetTitle = bookingSetting.getTitle();
                    // read mBookingSetting.subTitle
                    javaLangStringBookingSettingGetSubTitle = bookingSetting.getSubTitle();
                }
        }
        if ((dirtyFlags & 0x6L) != 0) {

            android.databinding.adapters.TextViewBindingAdapter.setText(this.titleView, bookingSettingGetTitle);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.subTitleView, javaLangStringBookingSettingGetSubTitle);
        }
        // This runs on every pass. The child decides from its own flags whether anything needs
        // rewriting.
        executeBindingsOn(iItems);
    }
    @NonNull
    public static ActivityClinicBookingWeeklySettingBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static ActivityClinicBookingWeeklySettingBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable android.databinding.DataBindingComponent bindingComponent) {
        return android.databinding.DataBindingUtil.<ActivityClinicBookingWeeklySettingBinding>inflate(inflater, R.layout.activity_clinic_booking_weekly_setting, root, attachToRoot, bindingComponent);
    }
    @NonNull
    public static ActivityClinicBookingWeeklySettingBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static ActivityClinicBookingWeeklySettingBinding inflate(@NonNull LayoutInflater inflater, @Nullable android.databinding.DataBindingComponent bindingComponent) {
        // Inflates without a parent. bind then checks the root tag before building the binding.
        return bind(inflater.inflate(R.layout.activity_clinic_booking_weekly_setting, null, false), bindingComponent);
    }
    @NonNull
    public static ActivityClinicBookingWeeklySettingBinding bind(@NonNull android.view.View view) {
        return bind(view, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static ActivityClinicBookingWeeklySettingBinding bind(@NonNull android.view.View view, @Nullable android.databinding.DataBindingComponent bindingComponent) {
        // Only the root of activity_clinic_booking_weekly_setting passes. Any other view throws
        // with the tag it carries.
        if (!"layout/activity_clinic_booking_weekly_setting_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ActivityClinicBookingWeeklySettingBinding(bindingComponent, view);
    }
   /* flag mapping
        flag 0 (0x1L): iItems
        flag 1 (0x2L): bookingSetting
        flag 2 (0x4L): null
    flag mapping end*/
}
