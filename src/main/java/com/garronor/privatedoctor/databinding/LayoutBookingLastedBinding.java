/*
 * Binds a booking row to a nullable ClinicBooking, setting the patient thumbnail, the name, a
 * combined text and the look of a cancel view. setBooking sets dirty bit 1 and requests a rebind,
 * and invalidateAll sets bit 4. executeBindings takes and clears the bits under the lock and reads
 * the booking. It then sets extra local bits from isBookingSuccess and isCancelable to decide
 * which text color and background to compute, and finally writes all five bindings together. The
 * Context variable is only stored and read back; it plays no part in binding.
 */
package com.garronor.privatedoctor.databinding;

import android.content.Context;
import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.TextViewBindingAdapter;
import android.databinding.adapters.ViewBindingAdapter;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.garronor.doctor.provider.dal.pojo.clinic.ClinicBooking;
import com.garronor.privatedoctor.R;
import com.garronor.privatedoctor.binding.CommonBindingAdapter;

public class LayoutBookingLastedBinding extends ViewDataBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds;
    static {
        // tv_booking_time and sdv_is_weixin have ids but no bindings, so they sit at indices 5 and
        // 6 and keep their tags.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.tv_booking_time, 5);
        sViewsWithIds.put(R.id.sdv_is_weixin, 6);
    }
    @NonNull
    private final LinearLayout mboundView0;
    @NonNull
    public final SimpleDraweeView sdvDoctorIcon;
    @NonNull
    public final SimpleDraweeView sdvIsWeixin;
    @NonNull
    public final TextView tvBookingName;
    @NonNull
    public final TextView tvBookingNew;
    @NonNull
    public final TextView tvBookingTime;
    @NonNull
    public final TextView tvCancelAppoint;
    @Nullable
    private ClinicBooking mBooking;
    @Nullable
    private Context mContext;
    /**
     * Every bit is set until the constructor's invalidateAll sets 4; bit 1 marks the booking, and
     * bits 8 and above are only ever set on the local copy inside executeBindings.
     */
    private long mDirtyFlags = -1L;

    public LayoutBookingLastedBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
        Object[] bindings = mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds);
        this.mboundView0 = (LinearLayout)bindings[0];
        this.mboundView0.setTag(null);
        this.sdvDoctorIcon = (SimpleDraweeView)bindings[1];
        this.sdvDoctorIcon.setTag(null);
        this.sdvIsWeixin = (SimpleDraweeView)bindings[6];
        this.tvBookingName = (TextView)bindings[2];
        this.tvBookingName.setTag(null);
        this.tvBookingNew = (TextView)bindings[3];
        this.tvBookingNew.setTag(null);
        this.tvBookingTime = (TextView)bindings[5];
        this.tvCancelAppoint = (TextView)bindings[4];
        this.tvCancelAppoint.setTag(null);
        this.setRootTag(root);
        this.invalidateAll();
    }

    public void invalidateAll() {
        synchronized(this) {
            this.mDirtyFlags = 4L;
        }

        this.requestRebind();
    }

    public boolean hasPendingBindings() {
        synchronized(this) {
            return this.mDirtyFlags != 0L;
        }
    }

    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        // Id 9 routes to setBooking and id 22 to setContext; a value of the wrong type throws
        // ClassCastException at the cast, and any other id returns false.
        if(9 == variableId) {
            this.setBooking((ClinicBooking)variable);
        } else if(22 == variableId) {
            this.setContext((Context)variable);
        } else {
            variableSet = false;
        }

        return variableSet;
    }

    public void setBooking(@Nullable ClinicBooking Booking) {
        this.mBooking = Booking;
        synchronized(this) {
            this.mDirtyFlags |= 1L;
        }

        this.notifyPropertyChanged(9);
        super.requestRebind();
    }

    @Nullable
    public ClinicBooking getBooking() {
        return this.mBooking;
    }

    public void setContext(@Nullable Context Context) {
        // Only stores the value, with no dirty bit, notification or rebind afterwards, so calling
        // it never changes the views.
        this.mContext = Context;
    }

    @Nullable
    public Context getContext() {
        return this.mContext;
    }

    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    protected void executeBindings() {
        long dirtyFlags;
        synchronized(this) {
            dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0L;
        }
        Drawable drawableCancel = null;
        ClinicBooking mBooking = this.mBooking;
        int textCancelColor = 0;
        String bookingName = null;
        String bookingNew = null;
        String pic = null;
        boolean cancelable = false;
        boolean bookingSuccess = false;
        // Mask 5 is bit 1 or bit 4, meaning a new booking or a full refresh.
        long dirtyFlagsAnd1 = dirtyFlags & 5L;

        if(dirtyFlagsAnd1 != 0L) {
            String patientThumbnail = null;
            String mSchedule = null;
            if(mBooking != null) {
                // The local named mSchedule holds getNewText() and the one named patientThumbnail
                // holds getPatientGenderText(), while pic holds getPatientThumbnail().
                mSchedule = mBooking.getNewText();
                bookingName = mBooking.getPatientName();
                patientThumbnail = mBooking.getPatientGenderText();
                bookingSuccess = mBooking.isBookingSuccess();
                pic = mBooking.getPatientThumbnail();
            }

            if(dirtyFlagsAnd1 != 0L) {
                // These bits exist only in the local copy. Success sets 16 (text color) and 64
                // (background); failure sets 8 and 32, which no later line tests.
                if(bookingSuccess) {
                    dirtyFlags |= 16L;
                    dirtyFlags |= 64L;
                } else {
                    dirtyFlags |= 8L;
                    dirtyFlags |= 32L;
                }
            }

            // The two texts are joined with two spaces; with a null booking both parts are null,
            // and string concatenation renders each as the text null.
            bookingNew = mSchedule + "  ";
            bookingNew = bookingNew + patientThumbnail;
        }

        // text color (16) or background (64) depends on whether the booking can be cancelled
        if(((long)80 & dirtyFlags) != 0) {
            if(mBooking != null) {
                // Reached only on success, since 80 is 16 or 64; for a failed booking, cancelable
                // stays false.
                cancelable = mBooking.isCancelable();
            }

            if(((long)64 & dirtyFlags) != 0) {
                if(cancelable) {
                    // Bits 128 to 1024 record which branch was taken; no line below reads them.
                    dirtyFlags |= 256L;
                } else {
                    dirtyFlags |= 128L;
                }
            }

            if(((long)16 & dirtyFlags) != 0) {
                if(cancelable) {
                    dirtyFlags |= 1024L;
                } else {
                    dirtyFlags |= 512L;
                }
            }

            if(((long)64 & dirtyFlags) != 0) {
                // For example, success with cancelable true selects R.drawable.bg_shape_orange_2,
                // and success with cancelable false selects R.drawable.bg_shape_gray_2.
                int cancelDrawable = cancelable ? R.drawable.bg_shape_orange_2 : R.drawable.bg_shape_gray_2;
                drawableCancel = getDrawableFromResource(this.tvCancelAppoint, cancelDrawable);
            }

            if(((long)16 & dirtyFlags) != 0) {
                // Picks one of two fixed ARGB colors; the second is the same value used below as
                // the default for failed bookings.
                textCancelColor = cancelable ? 0xFFF5A623 : 0xFFCCCCCC;
            }
        }

        int textColor = 0;
        Drawable drawableBg = null;
        if(dirtyFlagsAnd1 != 0L) {
            // Trace: flags 1 with success true and cancelable false give textCancelColor
            // 0xFFCCCCCC, which is copied here. With success false, the block above is skipped,
            // textCancelColor stays 0, and this default is kept.
            textColor = 0xFFCCCCCC;
            if(bookingSuccess) {
                textColor = textCancelColor;
            }

            // The gray shape is loaded on every booking bind and then replaced by drawableCancel
            // on success.
            drawableBg = getDrawableFromResource(this.tvCancelAppoint, R.drawable.bg_shape_gray_2);
            // An unsuccessful booking gets the gray shape, because the cancel drawable is only built
            // under the success bits.
            if(bookingSuccess) {
                drawableBg = drawableCancel;
            }
        }

        // All five values are written together, so any booking change redraws the thumbnail, both
        // texts, the background and the text color at once.
        if(dirtyFlagsAnd1 != 0L) {
            CommonBindingAdapter.setThumbnail(this.sdvDoctorIcon, pic);
            TextViewBindingAdapter.setText(this.tvBookingName, bookingName);
            TextViewBindingAdapter.setText(this.tvBookingNew, bookingNew);
            ViewBindingAdapter.setBackground(this.tvCancelAppoint, drawableBg);
            this.tvCancelAppoint.setTextColor(textColor);
        }
    }

    @NonNull
    public static LayoutBookingLastedBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static LayoutBookingLastedBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        return (LayoutBookingLastedBinding)DataBindingUtil.inflate(inflater, R.layout.layout_booking_lasted, root, attachToRoot, bindingComponent);
    }

    @NonNull
    public static LayoutBookingLastedBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static LayoutBookingLastedBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        return bind(inflater.inflate(R.layout.layout_booking_lasted, (ViewGroup)null, false), bindingComponent);
    }

    @NonNull
    public static LayoutBookingLastedBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static LayoutBookingLastedBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // Throws RuntimeException when the root lacks this layout's tag, such as a view from
        // another layout or one whose tag an earlier bind already cleared.
        if(!"layout/layout_booking_lasted_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn\'t correct on view:" + view.getTag());
        } else {
            return new LayoutBookingLastedBinding(bindingComponent, view);
        }
    }
}
