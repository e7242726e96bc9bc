/*
 * Binds a BookingProperty and an invalid-number flag onto the booking settings layout, so that
 * each text, colour, visibility, checked state and activated state follows the model. The two
 * setters store their value, mark a dirty bit under the object lock and ask for a rebind.
 * executeBindings later takes and clears those bits, reads the model, picks strings and colours
 * and writes them to the views. Views are found once in the constructor through a 32-slot lookup.
 * The static inflate and bind methods are the entry points; bind rejects views whose tag does not
 * match this layout.
 */
package com.garronor.privatedoctor.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.CompoundButtonBindingAdapter;
import android.databinding.adapters.TextViewBindingAdapter;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.SwitchCompat;
import android.text.TextUtils;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garronor.doctor.provider.model.clinic.BookingProperty;
import com.garronor.privatedoctor.R;
import com.garronor.privatedoctor.binding.CommonBindingAdapter;

/**
 * Holds direct references to the layout's views plus the two bound variables, and turns changes in
 * those variables into view updates on the next binding pass.
 */
public class LayoutBookingSettingBinding extends ViewDataBinding {

    /**
     * Stays null: the layout has no included sub-layouts for mapBindings to resolve.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    /**
     * Maps view ids to binding slots for views that carry an id but no binding expression, so
     * mapBindings can place them without a binding tag.
     */
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        sIncludes = null;
        // Fills slots 22 to 31, which follow slots 0 to 21 that mapBindings fills from the views'
        // binding tags; the constructor's count of 32 covers both ranges.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.tv_clinic_by_number, 22);
        sViewsWithIds.put(R.id.tv_clinic_by_time, 23);
        sViewsWithIds.put(R.id.layout_schedule_num, 24);
        sViewsWithIds.put(R.id.layout_schedule_interval, 25);
        sViewsWithIds.put(R.id.layout_fee_free, 26);
        sViewsWithIds.put(R.id.layout_fee_model, 27);
        sViewsWithIds.put(R.id.layout_fee, 28);
        sViewsWithIds.put(R.id.tv_fee_old_patient, 29);
        sViewsWithIds.put(R.id.tv_online_pay, 30);
        sViewsWithIds.put(R.id.layout_remark, 31);
    }

    @NonNull
    public final LinearLayout layoutAddress;
    @NonNull
    public final LinearLayout layoutByNumber;
    @NonNull
    public final LinearLayout layoutByTime;
    @NonNull
    public final LinearLayout layoutFee;
    @NonNull
    public final LinearLayout layoutFeeExtra;
    @NonNull
    public final LinearLayout layoutFeeFree;
    @NonNull
    public final LinearLayout layoutFeeModel;
    @NonNull
    public final LinearLayout layoutFeeNotFree;
    @NonNull
    public final LinearLayout layoutRemark;
    @NonNull
    public final LinearLayout layoutScheduleInterval;
    @NonNull
    public final LinearLayout layoutScheduleNum;
    /**
     * The private mboundView fields are views that are updated by executeBindings but have no id,
     * so callers cannot reach them and only this class writes to them.
     */
    @NonNull
    private final LinearLayout mboundView0;
    @NonNull
    private final LinearLayout mboundView1;
    @NonNull
    private final TextView mboundView12;
    @NonNull
    private final TextView mboundView14;
    @NonNull
    private final TextView mboundView16;
    @NonNull
    private final TextView mboundView19;
    @NonNull
    private final TextView mboundView21;
    @NonNull
    private final ImageView mboundView3;
    @NonNull
    private final ImageView mboundView5;
    @NonNull
    public final SwitchCompat scFree;
    @NonNull
    public final SwitchCompat scOnlinePay;
    /**
     * Last value given to setInvalidNum; it affects only the tvValueA text, through
     * getQuantityStr, and the tvValueA colour.
     */
    @Nullable
    private boolean mInvalidNum;
    @NonNull
    public final TextView tvAddress;
    @NonNull
    public final TextView tvClinicByNumber;
    @NonNull
    public final TextView tvClinicByTime;
    @NonNull
    public final TextView tvFeeNewPatient;
    @NonNull
    public final TextView tvFeeOldPatient;
    @NonNull
    public final TextView tvOnlinePay;
    @NonNull
    public final TextView tvStyleA;
    @NonNull
    public final TextView tvStyleB;
    @NonNull
    public final TextView tvValueA;
    @NonNull
    public final TextView tvValueB;
    /**
     * Model read by executeBindings; null is allowed, and each read then falls back to false, 0 or
     * null.
     */
    @Nullable
    private BookingProperty mProperty;
    /**
     * Dirty bits: 0x1 means invalidNum changed, 0x2 means property changed and 0x4 means full
     * refresh. Starting at -1 marks every bit until the constructor's invalidateAll replaces it
     * with 0x4.
     */
    private long mDirtyFlags = -1L;

    /**
     * Casts each slot of the mapped view array to its field, clears the binding tags, tags the
     * root and schedules the first bind, so every view shows the model state once the binding
     * runs.
     */
    public LayoutBookingSettingBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
        // Walks the view tree under root and returns 32 slots: tagged views by tag index, untagged
        // views by the sViewsWithIds table.
        final Object[] bindings = mapBindings(bindingComponent, root, 32, sIncludes, sViewsWithIds);
        this.layoutAddress = (LinearLayout) bindings[18];
        // Clears the binding tag that marked this view for mapBindings, so the view's tag is free
        // again for other uses.
        this.layoutAddress.setTag(null);
        this.layoutByNumber = (LinearLayout) bindings[2];
        this.layoutByNumber.setTag(null);
        this.layoutByTime = (LinearLayout) bindings[4];
        this.layoutByTime.setTag(null);
        // No setTag call here, because views reached through sViewsWithIds by id carry no binding
        // tag to clear.
        this.layoutFee = (LinearLayout) bindings[28];
        this.layoutFeeExtra = (LinearLayout) bindings[15];
        this.layoutFeeExtra.setTag(null);
        this.layoutFeeFree = (LinearLayout) bindings[26];
        this.layoutFeeModel = (LinearLayout) bindings[27];
        this.layoutFeeNotFree = (LinearLayout) bindings[11];
        this.layoutFeeNotFree.setTag(null);
        this.layoutRemark = (LinearLayout) bindings[31];
        this.layoutScheduleInterval = (LinearLayout) bindings[25];
        this.layoutScheduleNum = (LinearLayout) bindings[24];
        this.mboundView0 = (LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView1 = (LinearLayout) bindings[1];
        this.mboundView1.setTag(null);
        this.mboundView12 = (TextView) bindings[12];
        this.mboundView12.setTag(null);
        this.mboundView14 = (TextView) bindings[14];
        this.mboundView14.setTag(null);
        this.mboundView16 = (TextView) bindings[16];
        this.mboundView16.setTag(null);
        this.mboundView19 = (TextView) bindings[19];
        this.mboundView19.setTag(null);
        this.mboundView21 = (TextView) bindings[21];
        this.mboundView21.setTag(null);
        this.mboundView3 = (ImageView) bindings[3];
        this.mboundView3.setTag(null);
        this.mboundView5 = (ImageView) bindings[5];
        this.mboundView5.setTag(null);
        this.scFree = (SwitchCompat) bindings[10];
        this.scFree.setTag(null);
        this.scOnlinePay = (SwitchCompat) bindings[17];
        this.scOnlinePay.setTag(null);
        this.tvAddress = (TextView) bindings[20];
        this.tvAddress.setTag(null);
        this.tvClinicByNumber = (TextView) bindings[22];
        this.tvClinicByTime = (TextView) bindings[23];
        this.tvFeeNewPatient = (TextView) bindings[13];
        this.tvFeeNewPatient.setTag(null);
        this.tvFeeOldPatient = (TextView) bindings[29];
        this.tvOnlinePay = (TextView) bindings[30];
        this.tvStyleA = (TextView) bindings[6];
        this.tvStyleA.setTag(null);
        this.tvStyleB = (TextView) bindings[8];
        this.tvStyleB.setTag(null);
        this.tvValueA = (TextView) bindings[7];
        this.tvValueA.setTag(null);
        this.tvValueB = (TextView) bindings[9];
        this.tvValueB.setTag(null);
        // Links the root view to this binding so that looking up the binding from the root finds
        // this object.
        setRootTag(root);
        // Without this first invalidation nothing would be dirty, and the views would keep their
        // layout defaults until a setter ran.
        invalidateAll();
    }

    /**
     * Forces a full refresh: bit 0x4 falls inside both masks that executeBindings tests (0x6 and
     * 0x7), so every view is written again on the next pass.
     */
    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigns rather than ORs: 0x4 already implies the work of 0x1 and 0x2, so any
                // bits set before are not needed.
                mDirtyFlags = 0x4L;
        }
        // Only schedules the pass; the views change later, when executeBindings runs.
        requestRebind();
    }

    /**
     * Reports true while any dirty bit is set, meaning a setter or invalidateAll ran after the
     * last executeBindings cleared the flags.
     */
    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    /**
     * Generic setter used by code that knows only variable ids: 58 goes to setInvalidNum and 106
     * to setProperty, the same ids those setters pass to notifyPropertyChanged. A value of the
     * wrong type throws ClassCastException, and a null for 58 throws NullPointerException when the
     * Boolean is unboxed.
     */
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        if (58 == variableId) {
            setInvalidNum((Boolean) variable);
        }
        else if (106 == variableId) {
            setProperty((BookingProperty) variable);
        }
        else {
            // An unknown id changes nothing and returns false, so a caller can tell the variable
            // does not belong to this layout.
            variableSet = false;
        }
            return variableSet;
    }

    /**
     * Always false, because the super constructor is given zero observable fields; a value changed
     * inside the same BookingProperty shows only after setProperty is called again or
     * invalidateAll runs.
     */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    /**
     * Stores the flag and marks only bit 0x1, so the next pass rewrites only tvValueA's text and
     * colour and not the views that depend on the property alone.
     */
    public void setInvalidNum(boolean InvalidNum) {
        this.mInvalidNum = InvalidNum;
        synchronized(this) {
            // ORs into the flags under the lock, so a pass running on another thread either takes
            // this bit or leaves it for the next pass; it is never lost.
            mDirtyFlags |= 0x1L;
        }
        // Tells property-change listeners registered on this binding that variable 58 changed.
        notifyPropertyChanged(58);
        // Calling the super method directly skips any override of requestRebind in this class.
        super.requestRebind();
    }
    public boolean getInvalidNum() {
        return mInvalidNum;
    }
    /**
     * Stores the model and marks bit 0x2, which refreshes every view that reads from the property,
     * tvValueA included, since it falls inside both the 0x6 and 0x7 masks.
     */
    public void setProperty(@Nullable BookingProperty property) {
        this.mProperty = property;
        synchronized(this) {
            // Same locking rule as setInvalidNum: the bit is ORed so that a pending 0x1 or 0x4 is
            // kept.
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(106);
        super.requestRebind();
    }
    @Nullable
    public BookingProperty getProperty() {
        return mProperty;
    }

    /**
     * Reads the dirty bits, derives every display value from mProperty and mInvalidNum, then
     * writes the values in two groups: views that depend on the property (0x6) and the tvValueA
     * pair (0x7). Bits above 0x4 are set only on the local copy. They record which branch each
     * condition took, so that later reads run only when their result is used.
     */
    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Taking and clearing the flags in one locked step means a setter that runs during the
        // rest of this method sets a fresh bit and gets its own pass.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // Both variables are copied into locals once, so every step of this pass sees the same
        // values even if a setter runs meanwhile.
        boolean invalidNum = mInvalidNum;
        BookingProperty property = mProperty;
        // These defaults are what the views receive when property is null: false booleans, 0
        // numbers and null strings.
        boolean propertySameFee = false;
        int propertySameFeeViewGONEViewVISIBLE = 0;
        java.lang.String propertySameFeeAndroidStringClinicSameFeeAndroidStringClinicDifferentFee = null;
        java.lang.String propertySameFeeAndroidStringBookingFeeAndroidStringClinicFeeNewPatient = null;
        boolean propertyBookingPriceValid = false;
        int propertyBookingPriceValidViewColorXrBlackLightViewColorXrClinicBlue = 0;
        boolean propertyBeginTimeOk = false;
        int propertyBeginTimeOkViewColorXrBlackLightViewColorXrClinicBlue = 0;
        java.lang.String propertyRemarkPropertyAndroidStringSetting = null;
        boolean propertyRemarkIsEmpty = false;
        int propertyRemarkIsEmptyViewColorXrClinicBlueViewColorXrBlackLight = 0;
        java.lang.String androidStringBookingAddressPropertyServiceTypeString = null;
        java.lang.String propertyServiceTypeString = null;
        boolean propertyFreePay = false;
        int propertyFreePayViewGONEViewVISIBLE = 0;
        int propertyTabType = 0;
        boolean propertyTabTypeEquals2 = false;
        int propertyTabTypeEquals2ViewGONEViewVISIBLE = 0;
        boolean propertyDiscountPriceValid = false;
        int propertyDiscountPriceValidViewColorXrBlackLightViewColorXrClinicBlue = 0;
        boolean propertyAddressEnable = false;
        java.lang.String propertyPropertyAddressPropertyAndroidStringSetting = null;
        boolean propertyAddressIsEmpty = false;
        int propertyAddressIsEmptyViewColorXrClinicBlueViewColorXrBlackLight = 0;
        boolean propertyOnlinePay = false;
        boolean propertyNumberMode = false;
        boolean propertyNumberModeNot = false;
        int propertyNumberModeViewVISIBLEViewGONE = 0;
        int propertyNumberModeNotViewVISIBLEViewGONE = 0;
        java.lang.String propertyNumberModeAndroidStringClinicTimeAndroidStringClinicDurationOnce = null;
        java.lang.String propertyNumberModeAndroidStringClinicValidNumberAndroidStringClinicStartEndTime = null;
        java.lang.String propertyPartOfDayString = null;
        java.lang.String propertyIntervalMinuteString = null;
        java.lang.String propertyNumberModePropertyPartOfDayStringPropertyIntervalMinuteString = null;
        long propertyDiscountPriceYuan = 0L;
        java.lang.String androidStringClinicFeePropertyDiscountPriceYuan = null;
        java.lang.String propertyDiscountPriceValidAndroidStringClinicFeeAndroidStringSetting = null;
        long propertyBookingPriceYuan = 0L;
        java.lang.String propertyBookingPriceValidAndroidStringClinicFeeAndroidStringSetting = null;
        java.lang.String propertyQuantityStrInvalidNum = null;
        java.lang.String propertyClinicDuration = null;
        java.lang.String propertyNumberModePropertyQuantityStrPropertyClinicDuration = null;
        boolean propertyClinicDurationOk = false;
        boolean propertyClinicDurationOkNot = false;
        boolean invalidNumPropertyClinicDurationOkNot = false;
        int invalidNumViewColorXrClinicBlueViewColorXrBlackLight = 0;
        // Entered for any change; the property reads are gated again by 0x6 inside, so a change to
        // invalidNum alone skips them.
        if ((dirtyFlags & 0x7L) != 0) {
            if ((dirtyFlags & 0x7L) != 0) {
                // Bit 0x8000 (invalidNum false) later triggers the read of clinicDurationOk; when
                // invalidNum is true that read is skipped because the colour is blue regardless.
                if(invalidNum) {
                        dirtyFlags |= 0x10000L;
                }
                else {
                        dirtyFlags |= 0x8000L;
                }
            }

            if ((dirtyFlags & 0x6L) != 0) {

                    // With a null property none of these getters runs, and all the locals keep
                    // their defaults.
                    if (property != null) {
                        // read property.sameFee
                        propertySameFee = property.getSameFee();
                        // read property.bookingPriceValid
                        propertyBookingPriceValid = property.getBookingPriceValid();
                        // read property.beginTimeOk
                        propertyBeginTimeOk = property.isBeginTimeOk();
                        // read property.remark
                        propertyRemarkPropertyAndroidStringSetting = property.getRemark();
                        // read property.serviceTypeString
                        propertyServiceTypeString = property.getServiceTypeString();
                        // read property.freePay
                        propertyFreePay = property.getFreePay();
                        // read property.tabType
                        propertyTabType = property.getTabType();
                        // read property.addressEnable
                        propertyAddressEnable = property.getAddressEnable();
                        // read property.discountPriceValid
                        propertyDiscountPriceValid = property.getDiscountPriceValid();
                        // read property.address
                        propertyPropertyAddressPropertyAndroidStringSetting = property.getAddress();
                        // read property.onlinePay
                        propertyOnlinePay = property.getOnlinePay();
                    }
                // sameFee chooses between branch bits in pairs; none of these bits is tested again
                // in the code below, so only the booleans themselves drive the output.
                if ((dirtyFlags & 0x6L) != 0) {
                        if(propertySameFee) {
                                dirtyFlags |= 0x10L;
                                dirtyFlags |= 0x40000L;
                                dirtyFlags |= 0x1000000L;
                        }
                        else {
                                dirtyFlags |= 0x8L;
                                dirtyFlags |= 0x20000L;
                                dirtyFlags |= 0x800000L;
                        }
                }
                // Bit 0x100 (bookingPriceValid true) later gates the read of getBookingPriceYuan,
                // so the price is fetched only when it will be shown.
                if ((dirtyFlags & 0x6L) != 0) {
                        if(propertyBookingPriceValid) {
                                dirtyFlags |= 0x100L;
                                dirtyFlags |= 0x40000000L;
                        }
                        else {
                                dirtyFlags |= 0x80L;
                                dirtyFlags |= 0x20000000L;
                        }
                }
                if ((dirtyFlags & 0x6L) != 0) {
                        if(propertyBeginTimeOk) {
                                dirtyFlags |= 0x10000000L;
                        }
                        else {
                                dirtyFlags |= 0x8000000L;
                        }
                }
                // freePay only chooses whether layoutFeeNotFree is hidden; its branch bits are not
                // tested later.
                if ((dirtyFlags & 0x6L) != 0) {
                        if(propertyFreePay) {
                                dirtyFlags |= 0x1000L;
                        }
                        else {
                                dirtyFlags |= 0x800L;
                        }
                }
                // Bit 0x10000000000 (discountPriceValid true) later gates the getDiscountPriceYuan
                // read and the formatted clinic_fee text for mboundView16.
                if ((dirtyFlags & 0x6L) != 0) {
                        if(propertyDiscountPriceValid) {
                                dirtyFlags |= 0x1000000000L;
                                dirtyFlags |= 0x10000000000L;
                        }
                        else {
                                dirtyFlags |= 0x800000000L;
                                dirtyFlags |= 0x8000000000L;
                        }
                }

                    // The fee label for new patients reads booking_fee when one fee applies to
                    // everyone and clinic_fee_new_patient when fees differ.
                    if(propertySameFee) {
                        // read R.string.booking_fee
                        propertySameFeeAndroidStringBookingFeeAndroidStringClinicFeeNewPatient = tvFeeNewPatient.getResources().getString(R.string.booking_fee);
                    }
                    else {
                        // read R.string.clinic_fee_new_patient
                        propertySameFeeAndroidStringBookingFeeAndroidStringClinicFeeNewPatient = tvFeeNewPatient.getResources().getString(R.string.clinic_fee_new_patient);
                    }
                    if(propertySameFee) {
                        // read R.string.clinic_same_fee
                        propertySameFeeAndroidStringClinicSameFeeAndroidStringClinicDifferentFee = mboundView12.getResources().getString(R.string.clinic_same_fee);
                    }
                    else {
                        // read R.string.clinic_different_fee
                        propertySameFeeAndroidStringClinicSameFeeAndroidStringClinicDifferentFee = mboundView12.getResources().getString(R.string.clinic_different_fee);
                    }
                // read property.sameFee ? View.GONE : View.VISIBLE
                propertySameFeeViewGONEViewVISIBLE = ((propertySameFee) ? (View.GONE) : (View.VISIBLE));
                    // A valid booking price is shown in xr_black_light; an invalid one is shown in
                    // xr_clinic_blue, matching the setting prompt that replaces the price text.
                    if(propertyBookingPriceValid) {
                        // read getColorFromResource(mboundView14, R.color.xr_black_light)
                        propertyBookingPriceValidViewColorXrBlackLightViewColorXrClinicBlue = getColorFromResource(mboundView14, R.color.xr_black_light);
                    }
                    else {
                        // read getColorFromResource(mboundView14, R.color.xr_clinic_blue)
                        propertyBookingPriceValidViewColorXrBlackLightViewColorXrClinicBlue = getColorFromResource(mboundView14, R.color.xr_clinic_blue);
                    }
                    // tvValueB is xr_black_light when isBeginTimeOk is true and xr_clinic_blue
                    // otherwise.
                    if(propertyBeginTimeOk) {
                        // read getColorFromResource(tvValueB, R.color.xr_black_light)
                        propertyBeginTimeOkViewColorXrBlackLightViewColorXrClinicBlue = getColorFromResource(tvValueB, R.color.xr_black_light);
                    }
                    else {
                        // read getColorFromResource(tvValueB, R.color.xr_clinic_blue)
                        propertyBeginTimeOkViewColorXrBlackLightViewColorXrClinicBlue = getColorFromResource(tvValueB, R.color.xr_clinic_blue);
                    }
                // read TextUtils.isEmpty(property.remark)
                propertyRemarkIsEmpty = TextUtils.isEmpty(propertyRemarkPropertyAndroidStringSetting);
                // read mboundView19.getResources().getString(R.string.booking_address, property.serviceTypeString)
                androidStringBookingAddressPropertyServiceTypeString = mboundView19.getResources().getString(R.string.booking_address, propertyServiceTypeString);
                // read property.freePay ? View.GONE : View.VISIBLE
                propertyFreePayViewGONEViewVISIBLE = ((propertyFreePay) ? (View.GONE) : (View.VISIBLE));
                // read property.tabType == 2
                propertyTabTypeEquals2 = propertyTabType == 2;
                    // Same colour rule for the discount price on mboundView16: black light when
                    // valid, clinic blue when not.
                    if(propertyDiscountPriceValid) {
                        // read getColorFromResource(mboundView16, R.color.xr_black_light)
                        propertyDiscountPriceValidViewColorXrBlackLightViewColorXrClinicBlue = getColorFromResource(mboundView16, R.color.xr_black_light);
                    }
                    else {
                        // read getColorFromResource(mboundView16, R.color.xr_clinic_blue)
                        propertyDiscountPriceValidViewColorXrBlackLightViewColorXrClinicBlue = getColorFromResource(mboundView16, R.color.xr_clinic_blue);
                    }
                // read TextUtils.isEmpty(property.address)
                propertyAddressIsEmpty = TextUtils.isEmpty(propertyPropertyAddressPropertyAndroidStringSetting);
                // The remark and address emptiness results are computed before these branch bits
                // and are reused below to swap the raw text for R.string.setting.
                if ((dirtyFlags & 0x6L) != 0) {
                        if(propertyRemarkIsEmpty) {
                                dirtyFlags |= 0x4000L;
                                dirtyFlags |= 0x100000L;
                        }
                        else {
                                dirtyFlags |= 0x2000L;
                                dirtyFlags |= 0x80000L;
                        }
                }
                // tabType of exactly 2 hides mboundView1; every other value, 0 from a null
                // property included, leaves it visible.
                if ((dirtyFlags & 0x6L) != 0) {
                        if(propertyTabTypeEquals2) {
                                dirtyFlags |= 0x40000000000L;
                        }
                        else {
                                dirtyFlags |= 0x20000000000L;
                        }
                }
                if ((dirtyFlags & 0x6L) != 0) {
                        if(propertyAddressIsEmpty) {
                                dirtyFlags |= 0x400000L;
                                dirtyFlags |= 0x400000000000L;
                        }
                        else {
                                dirtyFlags |= 0x200000L;
                                dirtyFlags |= 0x200000000000L;
                        }
                }
                    // The colour rule is reversed compared with the prices: an empty remark shows
                    // the setting prompt in xr_clinic_blue, and a filled remark is xr_black_light.
                    if(propertyRemarkIsEmpty) {
                        // read getColorFromResource(mboundView21, R.color.xr_clinic_blue)
                        propertyRemarkIsEmptyViewColorXrClinicBlueViewColorXrBlackLight = getColorFromResource(mboundView21, R.color.xr_clinic_blue);
                    }
                    else {
                        // read getColorFromResource(mboundView21, R.color.xr_black_light)
                        propertyRemarkIsEmptyViewColorXrClinicBlueViewColorXrBlackLight = getColorFromResource(mboundView21, R.color.xr_black_light);
                    }
                // read property.tabType == 2 ? View.GONE : View.VISIBLE
                propertyTabTypeEquals2ViewGONEViewVISIBLE = ((propertyTabTypeEquals2) ? (View.GONE) : (View.VISIBLE));
                    // Same reversed rule for the address: empty means clinic blue, otherwise black
                    // light.
                    if(propertyAddressIsEmpty) {
                        // read getColorFromResource(tvAddress, R.color.xr_clinic_blue)
                        propertyAddressIsEmptyViewColorXrClinicBlueViewColorXrBlackLight = getColorFromResource(tvAddress, R.color.xr_clinic_blue);
                    }
                    else {
                        // read getColorFromResource(tvAddress, R.color.xr_black_light)
                        propertyAddressIsEmptyViewColorXrClinicBlueViewColorXrBlackLight = getColorFromResource(tvAddress, R.color.xr_black_light);
                    }
            }

                // Read whenever anything is dirty, not only under 0x6, because tvValueA still
                // needs it when only invalidNum changed, to choose between getQuantityStr and
                // getClinicDuration.
                if (property != null) {
                    // read property.numberMode
                    propertyNumberMode = property.getNumberMode();
                }
            // Bit 0x400 (numberMode true) gates the read of partOfDayString and 0x200 (false)
            // gates intervalMinuteString, so only the string tvValueB will show is fetched.
            if ((dirtyFlags & 0x6L) != 0) {
                    if(propertyNumberMode) {
                            dirtyFlags |= 0x40L;
                            dirtyFlags |= 0x400L;
                            dirtyFlags |= 0x100000000L;
                            dirtyFlags |= 0x100000000000L;
                    }
                    else {
                            dirtyFlags |= 0x20L;
                            dirtyFlags |= 0x200L;
                            dirtyFlags |= 0x80000000L;
                            dirtyFlags |= 0x80000000000L;
                    }
            }
            // Uses the wider 0x7 mask: bit 0x4000000 gates getQuantityStr(invalidNum) and
            // 0x2000000 gates getClinicDuration. For example, setInvalidNum(true) alone with
            // numberMode true reads only getQuantityStr(true).
            if ((dirtyFlags & 0x7L) != 0) {
                    if(propertyNumberMode) {
                            dirtyFlags |= 0x4000000L;
                    }
                    else {
                            dirtyFlags |= 0x2000000L;
                    }
            }
            // Mode labels: in number mode tvStyleA and tvStyleB read clinic_valid_number and
            // clinic_time, and in time mode they read clinic_start_end_time and
            // clinic_duration_once.
            if ((dirtyFlags & 0x6L) != 0) {
                if(propertyNumberMode) {
                    // read R.string.clinic_time
                    propertyNumberModeAndroidStringClinicTimeAndroidStringClinicDurationOnce = tvStyleB.getResources().getString(R.string.clinic_time);
                }
                else {
                    // read R.string.clinic_duration_once
                    propertyNumberModeAndroidStringClinicTimeAndroidStringClinicDurationOnce = tvStyleB.getResources().getString(R.string.clinic_duration_once);
                }
            // read property.numberMode ? View.VISIBLE : View.GONE
            propertyNumberModeViewVISIBLEViewGONE = ((propertyNumberMode) ? (View.VISIBLE) : (View.GONE));
            // read !property.numberMode
            propertyNumberModeNot = !propertyNumberMode;
                // Stays inside the 0x6 block, so tvStyleA's label is chosen only when the property
                // or a full refresh is dirty.
                if(propertyNumberMode) {
                    // read R.string.clinic_valid_number
                    propertyNumberModeAndroidStringClinicValidNumberAndroidStringClinicStartEndTime = tvStyleA.getResources().getString(R.string.clinic_valid_number);
                }
                else {
                    // read R.string.clinic_start_end_time
                    propertyNumberModeAndroidStringClinicValidNumberAndroidStringClinicStartEndTime = tvStyleA.getResources().getString(R.string.clinic_start_end_time);
                }
            // These branch bits for the negated mode are not tested again; propertyNumberModeNot
            // itself feeds layoutByTime and mboundView5.
            if ((dirtyFlags & 0x6L) != 0) {
                    if(propertyNumberModeNot) {
                            dirtyFlags |= 0x400000000L;
                    }
                    else {
                            dirtyFlags |= 0x200000000L;
                    }
            }
            // read !property.numberMode ? View.VISIBLE : View.GONE
            propertyNumberModeNotViewVISIBLEViewGONE = ((propertyNumberModeNot) ? (View.VISIBLE) : (View.GONE));
            }
        }
            // Bit 0x400 is set only when property or all is dirty and numberMode is true, so a
            // change to invalidNum alone never fetches partOfDayString.
            if((dirtyFlags & 0x400L) != 0) {
                    if (property != null) {
                        // read property.partOfDayString
                        propertyPartOfDayString = property.getPartOfDayString();
                    }
            }
        // The raw remark and address strings were stored in these same locals, and here an empty
        // value is overwritten with R.string.setting. For example, a null remark gives isEmpty
        // true, so mboundView21 shows the setting text in clinic blue.
        if ((dirtyFlags & 0x6L) != 0) {
                if(propertyRemarkIsEmpty) {
                    // read R.string.setting
                    propertyRemarkPropertyAndroidStringSetting = mboundView21.getResources().getString(R.string.setting);
                }
                if(propertyAddressIsEmpty) {
                    // read R.string.setting
                    propertyPropertyAddressPropertyAndroidStringSetting = tvAddress.getResources().getString(R.string.setting);
                }
        }
        else {
            // Reached only when the property group is not dirty; these nulls are never written,
            // because the setText calls for these views sit under the same 0x6 test.
            propertyRemarkPropertyAndroidStringSetting = null;
            propertyPropertyAddressPropertyAndroidStringSetting = null;
        }
            // Formats clinic_fee with the discount price in yuan; with a null property the number
            // stays 0L and the text still uses the format.
            if((dirtyFlags & 0x10000000000L) != 0) {
                    if (property != null) {
                        // read property.discountPriceYuan
                        propertyDiscountPriceYuan = property.getDiscountPriceYuan();
                    }
                // read R.string.clinic_fee
                androidStringClinicFeePropertyDiscountPriceYuan = mboundView16.getResources().getString(R.string.clinic_fee, propertyDiscountPriceYuan);
            }
            if((dirtyFlags & 0x200L) != 0) {
                    if (property != null) {
                        // read property.intervalMinuteString
                        propertyIntervalMinuteString = property.getIntervalMinuteString();
                    }
            }
            // The booking price text is formatted the same way, with the amount passed as a long
            // argument to clinic_fee.
            if((dirtyFlags & 0x100L) != 0) {
                    if (property != null) {
                        // read property.bookingPriceYuan
                        propertyBookingPriceYuan = property.getBookingPriceYuan();
                    }
                // read R.string.clinic_fee
                propertyBookingPriceValidAndroidStringClinicFeeAndroidStringSetting = mboundView14.getResources().getString(R.string.clinic_fee, propertyBookingPriceYuan);
            }
            // getQuantityStr receives the current invalidNum, so tvValueA's number-mode text can
            // differ by flag; with a null property it stays null.
            if((dirtyFlags & 0x4000000L) != 0) {
                    if (property != null) {
                        // read property.getQuantityStr(invalidNum)
                        propertyQuantityStrInvalidNum = property.getQuantityStr(invalidNum);
                    }
            }
            if((dirtyFlags & 0x2000000L) != 0) {
                    if (property != null) {
                        // read property.clinicDuration
                        propertyClinicDuration = property.getClinicDuration();
                    }
            }
            // Bit 0x8000 means invalidNum is false, the only case in which clinicDurationOk
            // decides the tvValueA colour.
            if((dirtyFlags & 0x8000L) != 0) {
                    if (property != null) {
                        // read property.clinicDurationOk
                        propertyClinicDurationOk = property.isClinicDurationOk();
                    }
                    // read !property.clinicDurationOk
                    propertyClinicDurationOkNot = !propertyClinicDurationOk;
            }
        // An invalid booking price replaces the formatted clinic_fee text with R.string.setting; a
        // valid price keeps the text built under bit 0x100.
        if ((dirtyFlags & 0x6L) != 0) {
                if(!(propertyBookingPriceValid)) {
                    // read R.string.setting
                    propertyBookingPriceValidAndroidStringClinicFeeAndroidStringSetting = mboundView14.getResources().getString(R.string.setting);
                }
            // read property.numberMode ? property.partOfDayString : property.intervalMinuteString
            propertyNumberModePropertyPartOfDayStringPropertyIntervalMinuteString = ((propertyNumberMode) ? (propertyPartOfDayString) : (propertyIntervalMinuteString));
                // The discount text follows the same rule: the formatted price when valid, the
                // setting prompt when not.
                if(propertyDiscountPriceValid) {
                    propertyDiscountPriceValidAndroidStringClinicFeeAndroidStringSetting = androidStringClinicFeePropertyDiscountPriceYuan;
                }
                else {
                    // read R.string.setting
                    propertyDiscountPriceValidAndroidStringClinicFeeAndroidStringSetting = mboundView16.getResources().getString(R.string.setting);
                }
        }
        else {
            // Only the booking price text is reset here; the discount text stays null from its
            // declaration, and neither one is written unless 0x6 is set.
            propertyBookingPriceValidAndroidStringClinicFeeAndroidStringSetting = null;
        }
        // invalidNum true forces the highlight; otherwise the negated clinicDurationOk decides.
        // For example, invalidNum false with clinicDurationOk false gives true, so tvValueA is
        // xr_clinic_blue.
        if ((dirtyFlags & 0x7L) != 0) {
            // read invalidNum ? true : !property.clinicDurationOk
            invalidNumPropertyClinicDurationOkNot = ((invalidNum) ? (true) : (propertyClinicDurationOkNot));
            // read property.numberMode ? property.getQuantityStr(invalidNum) : property.clinicDuration
            propertyNumberModePropertyQuantityStrPropertyClinicDuration = ((propertyNumberMode) ? (propertyQuantityStrInvalidNum) : (propertyClinicDuration));
            // These highlight branch bits are not read later; the colour is picked right after
            // from the boolean.
            if ((dirtyFlags & 0x7L) != 0) {
                    if(invalidNumPropertyClinicDurationOkNot) {
                            dirtyFlags |= 0x4000000000L;
                    }
                    else {
                            dirtyFlags |= 0x2000000000L;
                    }
            }
                if(invalidNumPropertyClinicDurationOkNot) {
                    // read getColorFromResource(tvValueA, R.color.xr_clinic_blue)
                    invalidNumViewColorXrClinicBlueViewColorXrBlackLight = getColorFromResource(tvValueA, R.color.xr_clinic_blue);
                }
                else {
                    // read getColorFromResource(tvValueA, R.color.xr_black_light)
                    invalidNumViewColorXrClinicBlueViewColorXrBlackLight = getColorFromResource(tvValueA, R.color.xr_black_light);
                }
        }
        // Every view that depends on the property is written only when bit 0x2 or 0x4 was set, so
        // setInvalidNum alone leaves them unchanged.
        if ((dirtyFlags & 0x6L) != 0) {
            // setEnable and setActivated are project binding adapters taking a view and a boolean;
            // the two mode rows get opposite values, so exactly one of them is activated.
            CommonBindingAdapter.setEnable(this.layoutAddress, propertyAddressEnable);
            CommonBindingAdapter.setActivated(this.layoutByNumber, propertyNumberMode);
            CommonBindingAdapter.setActivated(this.layoutByTime, propertyNumberModeNot);
            // Extra fee rows are hidden when sameFee is true, and the non-free fee section is
            // hidden when freePay is true.
            this.layoutFeeExtra.setVisibility(propertySameFeeViewGONEViewVISIBLE);
            this.layoutFeeNotFree.setVisibility(propertyFreePayViewGONEViewVISIBLE);
            // mboundView1 holds the two mode rows, layoutByNumber and layoutByTime, and is hidden
            // when tabType equals 2.
            this.mboundView1.setVisibility(propertyTabTypeEquals2ViewGONEViewVISIBLE);
            TextViewBindingAdapter.setText(this.mboundView12, propertySameFeeAndroidStringClinicSameFeeAndroidStringClinicDifferentFee);
            // Text and colour are set together from the same bookingPriceValid result, so the
            // setting prompt is always blue and a real price always black light.
            TextViewBindingAdapter.setText(this.mboundView14, propertyBookingPriceValidAndroidStringClinicFeeAndroidStringSetting);
            this.mboundView14.setTextColor(propertyBookingPriceValidViewColorXrBlackLightViewColorXrClinicBlue);
            TextViewBindingAdapter.setText(this.mboundView16, propertyDiscountPriceValidAndroidStringClinicFeeAndroidStringSetting);
            this.mboundView16.setTextColor(propertyDiscountPriceValidViewColorXrBlackLightViewColorXrClinicBlue);
            TextViewBindingAdapter.setText(this.mboundView19, androidStringBookingAddressPropertyServiceTypeString);
            TextViewBindingAdapter.setText(this.mboundView21, propertyRemarkPropertyAndroidStringSetting);
            this.mboundView21.setTextColor(propertyRemarkIsEmptyViewColorXrClinicBlueViewColorXrBlackLight);
            // The two image views show which mode is selected: mboundView3 in number mode,
            // mboundView5 in time mode.
            this.mboundView3.setVisibility(propertyNumberModeViewVISIBLEViewGONE);
            this.mboundView5.setVisibility(propertyNumberModeNotViewVISIBLEViewGONE);
            // setChecked on both switches reflects the model; with a null property both become
            // unchecked.
            CompoundButtonBindingAdapter.setChecked(this.scFree, propertyFreePay);
            CompoundButtonBindingAdapter.setChecked(this.scOnlinePay, propertyOnlinePay);
            TextViewBindingAdapter.setText(this.tvAddress, propertyPropertyAddressPropertyAndroidStringSetting);
            this.tvAddress.setTextColor(propertyAddressIsEmptyViewColorXrClinicBlueViewColorXrBlackLight);
            // tvValueB shows partOfDayString in number mode and intervalMinuteString otherwise, in
            // the colour chosen by isBeginTimeOk.
            TextViewBindingAdapter.setText(this.tvFeeNewPatient, propertySameFeeAndroidStringBookingFeeAndroidStringClinicFeeNewPatient);
            TextViewBindingAdapter.setText(this.tvStyleA, propertyNumberModeAndroidStringClinicValidNumberAndroidStringClinicStartEndTime);
            TextViewBindingAdapter.setText(this.tvStyleB, propertyNumberModeAndroidStringClinicTimeAndroidStringClinicDurationOnce);
            TextViewBindingAdapter.setText(this.tvValueB, propertyNumberModePropertyPartOfDayStringPropertyIntervalMinuteString);
            this.tvValueB.setTextColor(propertyBeginTimeOkViewColorXrBlackLightViewColorXrClinicBlue);
        }
        // Written for any dirty bit, because its text and colour depend on both invalidNum and the
        // property.
        if ((dirtyFlags & 0x7L) != 0) {
            // With a null property both branches give null, so tvValueA is cleared, and its colour
            // turns clinic blue only if invalidNum is true.
            TextViewBindingAdapter.setText(this.tvValueA, propertyNumberModePropertyQuantityStrPropertyClinicDuration);
            this.tvValueA.setTextColor(invalidNumViewColorXrClinicBlueViewColorXrBlackLight);
        }
    }
    /**
     * Inflates with the default binding component; attachToRoot decides whether the layout is
     * added to root.
     */
    @NonNull
    public static LayoutBookingSettingBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    /**
     * Lets DataBindingUtil inflate the layout and create the binding; the cast assumes the result
     * belongs to this layout.
     */
    @NonNull
    public static LayoutBookingSettingBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        return (LayoutBookingSettingBinding)DataBindingUtil.<LayoutBookingSettingBinding>inflate(inflater, R.layout.layout_booking_setting, root, attachToRoot, bindingComponent);
    }
    /**
     * Inflates without a parent or attachment, so layout parameters from a parent are not applied.
     */
    @NonNull
    public static LayoutBookingSettingBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    /**
     * Inflates through the plain LayoutInflater and then runs bind, so the root tag check below
     * still applies.
     */
    @NonNull
    public static LayoutBookingSettingBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        return bind(inflater.inflate(R.layout.layout_booking_setting, null, false), bindingComponent);
    }
    /**
     * Wraps an already inflated view using the default binding component.
     */
    @NonNull
    public static LayoutBookingSettingBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    /**
     * Creates a binding for a view that must be the root of this exact layout.
     */
    @NonNull
    public static LayoutBookingSettingBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // The root tag marks which layout produced the view; a view from another layout, or with
        // no tag, is rejected before any slot cast can fail.
        if (!"layout/layout_booking_setting_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        // Builds a fresh binding each time; calling bind twice on one view yields two bindings
        // that both tag the same root.
        return new LayoutBookingSettingBinding(bindingComponent, view);
    }
}
