/*
 * Shows a booking setting's title and booking count on the room-setting screen, and hides the
 * count line unless the count is above zero. setBookingSetting stores the value, sets dirty bit 1
 * and asks for a rebind. invalidateAll uses bit 2 to force a full refresh. executeBindings takes
 * and clears both bits under the lock, then rewrites the title, the count text and its visibility
 * together. The static inflate and bind methods lead to the constructor, and bind first checks
 * that the root carries this layout's tag.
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

public class ActivityClinicBookingRoomSettingBinding extends ViewDataBinding {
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
    /**
     * 1 = bookingSetting changed, 2 = refresh everything; executeBindings tests both bits through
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
        // This layout includes no other layouts.
        sIncludes = null;
        // Id-only views take slots 3 to 5; the root, the title text and the count line use slots 0
        // to 2.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.layout_booking_open, 3);
        sViewsWithIds.put(R.id.sw_clinic_open, 4);
        sViewsWithIds.put(R.id.tv_clinic_title, 5);
    }

    public ActivityClinicBookingRoomSettingBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
        this.mDirtyFlags = -1L;
        // Six slots in total; each cast below depends on the layout placing its views at these
        // indexes.
        Object[] bindings = ViewDataBinding.mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds);
        this.layoutBookingOpen = ((FrameLayout) bindings[3]);
        this.mboundView0 = ((LinearLayout) bindings[0]);
        // The binding marker tag is cleared on each expression-bound view after it is mapped.
        this.mboundView0.setTag(null);
        this.mboundView1 = ((TextView) bindings[1]);
        this.mboundView1.setTag(null);
        // The switch, the open layout and the clinic title are public for the screen code to set
        // directly; no binding expression writes to them.
        this.swClinicOpen = ((SwitchCompat) bindings[4]);
        this.tvBookingClose = ((TextView) bindings[2]);
        this.tvBookingClose.setTag(null);
        this.tvClinicTitle = ((TextView) bindings[5]);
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
        // Only variable id 10 is handled; it is the id that setBookingSetting reports through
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
        // The value is stored before the dirty bit is set, so the pass it requests reads the new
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
        // Reading and clearing the flags in one locked step keeps a concurrent setter's bit for
        // the next pass.
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }

        java.lang.String bookingSettingGetTitle = null;
        java.lang.String textViewAndroidStringClinicBookingCountTvBookingCloseAndroidStringClinicBookingCountBookingSettingGetBookingCount = null;
        int tvBookingCloseVisibleBookingSettingGetBookingCountInt0 = 0;
        com.garronor.doctor.provider.model.clinic.BookingSetting bookingSetting = null;
        boolean bookingSettingGetBookingCountInt0 = false;
        int bookingSettingGetBookingCount = 0;

        bookingSetting = mBookingSetting;

        // A null setting leaves the title null and the count 0, so the title is set to null and
        // the count line is formatted with 0 but hidden.
        if ((dirtyFlags & 3L) != 0) {
            if (bookingSetting != null) {
                // read bookingSetting.title
                bookingSettingGetTitle = bookingSetting.getTitle();

                // read bookingSetting.bookingCount
                bookingSettingGetBookingCount = bookingSetting.getBookingCount();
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
        // The three view writes run together on either dirty bit, because one variable feeds all
        // of them.
        if ((dirtyFlags & 3L) != 0) {
            TextViewBindingAdapter.setText(this.mboundView1, bookingSettingGetTitle);
            TextViewBindingAdapter.setText(this.tvBookingClose, textViewAndroidStringClinicBookingCountTvBookingCloseAndroidStringClinicBookingCountBookingSettingGetBookingCount);
            this.tvBookingClose.setVisibility(tvBookingCloseVisibleBookingSettingGetBookingCountInt0);
        }
    }

    @NonNull
    public static ActivityClinicBookingRoomSettingBinding inflate(@NonNull LayoutInflater inflater,
                                                                  @Nullable ViewGroup root, boolean attachToRoot) {
        // Same as the four-argument form, using the default binding component.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ActivityClinicBookingRoomSettingBinding inflate(@NonNull
                                                                          LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable
                                                                          DataBindingComponent bindingComponent) {
        // DataBindingUtil inflates activity_clinic_booking_room_setting and returns its binding as
        // this type.
        return DataBindingUtil.<ActivityClinicBookingRoomSettingBinding>inflate(inflater, R.layout.activity_clinic_booking_room_setting,
                root, attachToRoot, bindingComponent);
    }

    @NonNull
    public static ActivityClinicBookingRoomSettingBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ActivityClinicBookingRoomSettingBinding inflate(@NonNull LayoutInflater inflater,
                                                                  @Nullable DataBindingComponent bindingComponent) {
        // The layout is inflated without a parent, and bind then validates the root's tag.
        return bind(inflater.inflate(R.layout.activity_clinic_booking_room_setting, null, false), bindingComponent);
    }

    @NonNull
    public static ActivityClinicBookingRoomSettingBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ActivityClinicBookingRoomSettingBinding bind(@NonNull View view,
                                                               @Nullable DataBindingComponent bindingComponent) {
        // A root without this layout's tag throws a RuntimeException instead of being mapped into
        // these slots.
        if (!"layout/activity_clinic_booking_room_setting_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ActivityClinicBookingRoomSettingBinding(bindingComponent, view);
    }

}
