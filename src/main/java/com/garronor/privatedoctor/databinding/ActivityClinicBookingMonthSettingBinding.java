/*
 * Shows one booking setting on the month-setting screen: a title, a subtitle, and a booking-count
 * line that is hidden unless the count is above zero. setBookingSetting stores the value, sets
 * dirty bit 1 and asks for a rebind. invalidateAll sets bit 2 to force the same refresh.
 * executeBindings takes and clears the flags, then rewrites all three texts and the count line's
 * visibility together whenever either bit is set. Construction goes through inflate or bind, and
 * bind checks the root's tag before the constructor maps the views.
 */
package com.garronor.privatedoctor.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.TextViewBindingAdapter;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.SwitchCompat;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garronor.doctor.provider.model.clinic.BookingSetting;
import com.garronor.privatedoctor.R;

public class ActivityClinicBookingMonthSettingBinding extends ViewDataBinding {
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    @NonNull
    public final FrameLayout layoutBookingOpen;
    @NonNull
    private final LinearLayout mboundView0;
    @NonNull
    private final TextView mboundView1;
    @NonNull
    private final TextView mboundView2;
    /**
     * 1 = bookingSetting changed, 2 = refresh everything; the two bits are tested together through
     * mask 3.
     */
    private long mDirtyFlags;
    @Nullable
    private BookingSetting mBookingSetting;
    @NonNull
    public final SwitchCompat swClinicOpen;
    @NonNull
    public final TextView tvBookingClose;
    @NonNull
    public final TextView tvClinicTitle;

    static {
        // This layout has no included layouts.
        sIncludes = null;
        // Id-only views take slots 4 to 6; the tagged views bound by expressions use slots 0 to 3.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.layout_booking_open, 4);
        sViewsWithIds.put(R.id.sw_clinic_open, 5);
        sViewsWithIds.put(R.id.tv_clinic_title, 6);
    }

    public ActivityClinicBookingMonthSettingBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
        this.mDirtyFlags = -1L;
        // Seven slots in total: the root, two bound texts, the count line and the three id-only
        // views.
        Object[] bindings = ViewDataBinding.mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds);
        this.layoutBookingOpen = ((FrameLayout) bindings[4]);
        this.mboundView0 = ((LinearLayout) bindings[0]);
        // Bound views have their binding tag cleared once they are mapped.
        this.mboundView0.setTag(null);
        this.mboundView1 = ((TextView) bindings[1]);
        this.mboundView1.setTag(null);
        this.mboundView2 = ((TextView) bindings[2]);
        this.mboundView2.setTag(null);
        // The switch, the open layout and the clinic title are public for the screen code to use
        // directly; this binding never writes to them.
        this.swClinicOpen = ((SwitchCompat) bindings[5]);
        this.tvBookingClose = ((TextView) bindings[3]);
        this.tvBookingClose.setTag(null);
        this.tvClinicTitle = ((TextView) bindings[6]);
        this.setRootTag(root);
        // Replaces the -1 above with the refresh-all bit 2 and schedules the first bind.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            this.mDirtyFlags = 2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (this.mDirtyFlags != 0L) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // Only variable id 10 is accepted; that is the id setBookingSetting reports through
        // notifyPropertyChanged.
        if (10 == variableId) {
            setBookingSetting((BookingSetting) variable);
        } else {
            return false;
        }
        return true;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    public void setBookingSetting(@Nullable BookingSetting bookingSetting) {
        // The value is stored before the dirty bit is set, so the rebind it triggers reads the new
        // setting.
        this.mBookingSetting = bookingSetting;
        synchronized (this) {
            mDirtyFlags |= 1;
        }
        notifyPropertyChanged(10);
        super.requestRebind();
    }

    @Nullable
    public BookingSetting getBookingSetting() {
        return mBookingSetting;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Snapshot and clear under the lock; a setter running during this pass sets its bit again
        // and triggers another pass.
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }

        java.lang.String bookingSettingGetTitle = null;
        java.lang.String bookingSettingGetSubTitle = null;
        java.lang.String textViewAndroidStringClinicBookingCountTvBookingCloseAndroidStringClinicBookingCountBookingSettingGetBookingCount = null;
        int tvBookingCloseVisibleBookingSettingGetBookingCountInt0 = 0;
        com.garronor.doctor.provider.model.clinic.BookingSetting bookingSetting = null;
        boolean bookingSettingGetBookingCountInt0 = false;
        int bookingSettingGetBookingCount = 0;

        bookingSetting = mBookingSetting;

        // With a null setting, the title and subtitle stay null and the count stays 0, so both
        // texts are set to null and the count line is formatted with 0 and then hidden.
        if ((dirtyFlags & 3L) != 0) {
            if (bookingSetting != null) {
                // read bookingSetting.title
                bookingSettingGetTitle = bookingSetting.getTitle();

                // read bookingSetting.bookingCount
                bookingSettingGetBookingCount = bookingSetting.getBookingCount();

                // read bookingSetting.subTitle
                bookingSettingGetSubTitle = bookingSetting.getSubTitle();
            }

            // read bookingSetting.bookingCount > 0
            bookingSettingGetBookingCountInt0 = bookingSettingGetBookingCount > 0;

            // read tvBookingClose.getResources().getString(R.string.clinic_booking_count, bookingSetting.bookingCount)
            textViewAndroidStringClinicBookingCountTvBookingCloseAndroidStringClinicBookingCountBookingSettingGetBookingCount = tvBookingClose.getResources().getString(R.string.clinic_booking_count, bookingSettingGetBookingCount);
        }

        if ((dirtyFlags & 3L) != 0) {
            if (bookingSettingGetBookingCountInt0) {
                dirtyFlags |= 8;
            } else {
                dirtyFlags |= 4;
            }

            // is bookingSetting.bookingCount > 0? VISIBLE : GONE
            tvBookingCloseVisibleBookingSettingGetBookingCountInt0 = bookingSettingGetBookingCountInt0 ? View.VISIBLE : View.GONE;
        }
        // All four view writes happen together, since there is only one variable and both dirty
        // bits require the same refresh.
        if ((dirtyFlags & 3L) != 0) {
            TextViewBindingAdapter.setText(this.mboundView1, bookingSettingGetTitle);
            TextViewBindingAdapter.setText(this.mboundView2, bookingSettingGetSubTitle);
            TextViewBindingAdapter.setText(this.tvBookingClose, textViewAndroidStringClinicBookingCountTvBookingCloseAndroidStringClinicBookingCountBookingSettingGetBookingCount);
            this.tvBookingClose.setVisibility(tvBookingCloseVisibleBookingSettingGetBookingCountInt0);
        }
    }

    @NonNull
    public static ActivityClinicBookingMonthSettingBinding inflate(@NonNull LayoutInflater inflater,
                                                                   @Nullable ViewGroup root, boolean attachToRoot) {
        // Same as the four-argument form, using the default binding component.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ActivityClinicBookingMonthSettingBinding inflate(@NonNull
                                                                           LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable
                                                                           DataBindingComponent bindingComponent) {
        // DataBindingUtil inflates activity_clinic_booking_month_setting and returns its binding
        // as this type.
        return DataBindingUtil.<ActivityClinicBookingMonthSettingBinding>inflate(inflater, R.layout.activity_clinic_booking_month_setting,
                root, attachToRoot, bindingComponent);
    }

    @NonNull
    public static ActivityClinicBookingMonthSettingBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ActivityClinicBookingMonthSettingBinding inflate(@NonNull LayoutInflater inflater,
                                                                   @Nullable DataBindingComponent bindingComponent) {
        // The layout is inflated without a parent, then bind checks the root's tag before building
        // the binding.
        return bind(inflater.inflate(R.layout.activity_clinic_booking_month_setting, null, false), bindingComponent);
    }

    @NonNull
    public static ActivityClinicBookingMonthSettingBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ActivityClinicBookingMonthSettingBinding bind(@NonNull View view,
                                                                @Nullable DataBindingComponent bindingComponent) {
        // A root without this layout's tag throws a RuntimeException, which keeps a view from
        // another layout from being cast into these slots.
        if (!"layout/activity_clinic_booking_month_setting_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ActivityClinicBookingMonthSettingBinding(bindingComponent, view);
    }

}
