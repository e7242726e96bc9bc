/*
 * Edits one BookingProperty through a data-bound settings layout, with every tappable row routed
 * through onClick to a chooser for that setting. Short choices go through list dialogs or input
 * dialogs. The address and remark go through child activities, whose results come back in
 * onActivityResult under REQ_ADDRESS or REQ_REMARK. Each change is written into mProperty and then
 * pushed back with setProperty so the layout redraws. The host supplies data with updateProperty
 * and updateClinic and reads the edited object back with getProperty; updateProperty touches
 * mBinding, so it must run after the view is created.
 */
package com.garronor.privatedoctor.activities.clinic;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.text.InputType;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.garronor.doctor.provider.dal.pojo.clinic.Clinic;
import com.garronor.doctor.provider.model.clinic.BookingProperty;
import com.garronor.doctor.provider.service.ws.toolbox.EventLogUtil;
import com.garronor.privatedoctor.R;
import com.garronor.privatedoctor.customview.common.InputDialogBuilder;
import com.garronor.privatedoctor.databinding.LayoutBookingSettingBinding;
import com.landelin.hippo.utils.ValueUtils;

import java.util.ArrayList;
import java.util.List;

public class ClinicBookingFragment extends Fragment implements View.OnClickListener {

    /**
     * 选择地址
     */
    private static final int REQ_ADDRESS = 0x01;

    /**
     * 备注
     */
    private static final int REQ_REMARK = 0x02;

    /**
     * Starts as an empty property so the layout has something to bind before the host calls
     * updateProperty, which replaces this reference.
     */
    private BookingProperty mProperty = new BookingProperty();

    /**
     * Null until onCreateView runs, so every method that rebinds needs the view to exist.
     */
    private LayoutBookingSettingBinding mBinding;

    /**
     * Read only by inputAddress; while it is null, tapping the address row does nothing.
     */
    private Clinic mClinic;

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned root itself.
        mBinding = DataBindingUtil.inflate(inflater, R.layout.layout_booking_setting, container, false);
        return mBinding.getRoot();
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        // Every row and switch shares this fragment as its listener, so onClick tells them apart
        // by view id.
        mBinding.setProperty(mProperty);
        mBinding.layoutByNumber.setOnClickListener(this);
        mBinding.layoutByTime.setOnClickListener(this);
        mBinding.layoutScheduleNum.setOnClickListener(this);
        mBinding.layoutScheduleInterval.setOnClickListener(this);
        mBinding.layoutFeeModel.setOnClickListener(this);
        mBinding.layoutFee.setOnClickListener(this);
        mBinding.layoutFeeExtra.setOnClickListener(this);
        mBinding.layoutAddress.setOnClickListener(this);
        mBinding.layoutRemark.setOnClickListener(this);
        mBinding.scOnlinePay.setOnClickListener(this);
        mBinding.scFree.setOnClickListener(this);
    }

    public void updateProperty(BookingProperty property) {
        // The host's object is kept, not copied, so later edits here change the same instance the
        // host passed in.
        mProperty = property;
        mBinding.setProperty(mProperty);
        // When the address cannot be edited, all compound drawables are cleared from the address
        // text.
        if (!mProperty.getAddressEnable()) {
            mBinding.tvAddress.setCompoundDrawables(null, null, null, null);
        }
    }

    public void updateClinic(Clinic clinic) {
        mClinic = clinic;
    }

    public BookingProperty getProperty() {
        return mProperty;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Other request codes are ignored, and a result that is not RESULT_OK leaves the property
        // as it was.
        switch (requestCode) {
            case REQ_ADDRESS:
                if (resultCode == Activity.RESULT_OK) {
                    String address = ClinicInputActivity.getResult(data);
                    // A null address is skipped, which keeps the previous address.
                    if (address != null) {
                        mProperty.setAddress(address);
                        mBinding.setProperty(mProperty);
                    }
                }
                break;
            case REQ_REMARK:
                if (resultCode == Activity.RESULT_OK) {
                    mProperty.setRemark(ClinicRemarkActivity.getRemark(data));
                    mBinding.setProperty(mProperty);
                }
                break;
        }
    }

    private void setPartOfDay(int index) {
        if (index >= 0 && index < 3) {
            // Indexes 0, 1 and 2 become the bit flags 1, 2 and 4; for example, index 2 gives 1 <<
            // 2 = 4. Any other index changes nothing but still rebinds.
            mProperty.setPartOfDay(1 << index);
        }
        mBinding.setProperty(mProperty);
    }

    private void setInterval(int index) {
        // The index is the position picked from the clinic_interval list. Positions 0 to 2 give 5,
        // 10 and 15. Positions 3 to 6 give 30, 60, 90 and 120; for example, position 4 gives (4 -
        // 2) * 30 = 60. Any other position leaves the interval unchanged.
        switch (index) {
            case 0:
            case 1:
            case 2:
                mProperty.setInterval((index + 1) * 5);
                break;
            case 3:
            case 4:
            case 5:
            case 6:
                mProperty.setInterval((index - 2) * 30);
                break;
        }
        mBinding.setProperty(mProperty);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.layout_by_number:
                // With tab type 1 the schedule mode is locked: tapping the other mode only shows a
                // tip, while tapping the current mode just rebinds mode 0.
                if (mProperty.getTabType() == 1 && mProperty.getScheduleMode() != 0) {
                    Toast.makeText(getContext(), R.string.clinic_taggle_type_tip, Toast.LENGTH_SHORT).show();
                    return;
                }
                mProperty.setScheduleMode(0);
                mBinding.setProperty(mProperty);
                break;
            case R.id.layout_by_time:
                // Same lock as above, here for mode 1.
                if (mProperty.getTabType() == 1 && mProperty.getScheduleMode() != 1) {
                    Toast.makeText(getContext(), R.string.clinic_taggle_type_tip, Toast.LENGTH_SHORT).show();
                    return;
                }
                mProperty.setScheduleMode(1);
                mBinding.setProperty(mProperty);
                break;
            case R.id.layout_schedule_num:
                chooseNumberOrDuration();
                break;
            case R.id.layout_schedule_interval:
                chooseIntervalOrStartTime();
                break;
            case R.id.sc_free:
                chooseFree();
                break;
            case R.id.layout_fee_model:
                chooseFeeModel();
                break;
            case R.id.layout_fee:
                inputFee();
                break;
            case R.id.layout_fee_extra:
                inputExtraFee();
                break;
            case R.id.sc_online_pay:
                chooseOnlinePay();
                break;
            case R.id.layout_address:
                inputAddress();
                break;
            case R.id.layout_remark:
                inputRemark();
                break;
        }
    }

    /**
     * 选择免费
     */
    private void chooseFree() {
        // The free switch wins and gives 2; otherwise online pay checked gives 0 and unchecked
        // gives 1. For example, free off with online on gives 0.
        mProperty.setPayType(mBinding.scFree.isChecked() ? 2 : mBinding.scOnlinePay.isChecked() ? 0 : 1);
        mBinding.setProperty(mProperty);
    }

    /**
     * 选择收费模式
     */
    private void chooseFeeModel() {
        new AlertDialog.Builder(getContext()).setItems(R.array.clinic_fee_model, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // The first list entry means the same fee applies; any other entry sets it to
                // false.
                mProperty.setSameFee(which == 0);
                mBinding.setProperty(mProperty);
            }
        }).show();
    }

    /**
     * 备注
     */
    private void inputRemark() {
        // The current remark goes into the intent so the editor can show it; the new one arrives
        // in onActivityResult.
        startActivityForResult(ClinicRemarkActivity.newIntent(getContext(), mProperty.getRemark()), REQ_REMARK);
    }

    /**
     * 选择线上支付
     */
    private void chooseOnlinePay() {
        mProperty.setPayType(!mBinding.scOnlinePay.isChecked() ? 1 : 0);
        mBinding.setProperty(mProperty);
    }

    /**
     * 输入地址
     */
    private void inputAddress() {
        // The tap is ignored, and no event is logged, until a service type is set and updateClinic
        // has supplied a clinic.
        if (!ValueUtils.isEmpty(mProperty.getServiceType()) && mClinic != null) {
            startActivityForResult(
                    ClinicInputActivity.newIntent(getContext(),
                            REQ_ADDRESS,
                            mClinic.getId(),
                            mProperty.getServiceType(),
                            mProperty.getAddress()),
                    REQ_ADDRESS);
            EventLogUtil.getInstance().activityEventLog("ExpertOutpatientAddress");
        }
    }

    /**
     * 输入额外费用
     */
    private void inputExtraFee() {
        // The input is limited to four characters, and the signed flag lets a minus sign through,
        // so checkPrice can reject negative values with its own tip.
        InputDialogBuilder dialog = new InputDialogBuilder(getContext())
                .setTitle(R.string.clinic_booking_fee_extra)
                .setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_SIGNED)
                .setMaxLength(4)
                .setNegativeButton(R.string.cancel, new InputDialogBuilder.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, String input) {

                    }
                }).setPositiveButton(R.string.sure, new InputDialogBuilder.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, String input) {
                        // The value is in fen. A negative return means checkPrice rejected the
                        // input and already showed a toast, so the price is left unchanged.
                        long fee = checkPrice(input);
                        if (fee >= 0) {
                            mProperty.setDiscountPrice(fee);
                            mBinding.setProperty(mProperty);
                        }
                    }
                });
        // The dialog opens with the current amount in yuan, or empty when the stored value is
        // negative.
        dialog.setMessage(mProperty.getDiscountPriceValue() >= 0 ? String.valueOf(mProperty.getDiscountPriceYuan()) : "");
        dialog.show();
    }

    /**
     * 输入挂号费
     */
    private void inputFee() {
        InputDialogBuilder dialog = new InputDialogBuilder(getContext())
                .setTitle(R.string.clinic_booking_fee)
                .setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_SIGNED)
                .setMaxLength(4)
                .setNegativeButton(R.string.cancel, new InputDialogBuilder.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, String input) {

                    }
                }).setPositiveButton(R.string.sure, new InputDialogBuilder.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, String input) {
                        long fee = checkPrice(input);
                        if (fee >= 0) {
                            // Stored in fen, just as the extra fee is.
                            mProperty.setBookingPrice(fee);
                            mBinding.setProperty(mProperty);
                        }
                    }
                });
        dialog.setMessage(mProperty.getBookingPriceValue() >= 0 ? String.valueOf(mProperty.getBookingPriceYuan()) : "");
        dialog.show();
        EventLogUtil.getInstance().activityEventLog("BookingCost");
    }

    /**
     * 将输入的元转换为分，输入无效时返回负数。
     */
    private long checkPrice(String input) {
        try {
            // For example, "25" gives 2500, while "" or "abc" throws, shows the format tip and
            // returns -1. The four-character limit keeps price * 100 within int range: 9999 gives
            // 999900.
            int price = Integer.parseInt(input);
            // A parsed negative number such as "-3" gets a separate tip from an unparseable one.
            if (price < 0) {
                Toast.makeText(getContext(), R.string.clinic_fee_invalidate_tips, Toast.LENGTH_SHORT).show();
                return -1;
            }
            return price * 100;
        } catch (Exception e) {
            Toast.makeText(getContext(), R.string.clinic_fee_tips, Toast.LENGTH_SHORT).show();
            return -1;
        }
    }

    /**
     * 输入号量
     */
    private void inputNum() {
        InputDialogBuilder dialog = new InputDialogBuilder(getContext())
                .setTitle(R.string.clinic_valid_number)
                .setInputHint(R.string.clinic_valid_num_hint)
                .setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_SIGNED)
                .setMaxLength(2)
                .setNegativeButton(R.string.cancel, new InputDialogBuilder.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, String input) {

                    }
                }).setPositiveButton(R.string.sure, new InputDialogBuilder.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, String input) {
                        try {
                            // The error flag is cleared first, so a valid entry removes an earlier
                            // error mark.
                            mBinding.setInvalidNum(false);
                            int quantity = Integer.valueOf(input);
                            if (quantity < 0) {
                                // A negative count is thrown into the same catch as text that
                                // cannot be parsed.
                                throw new NumberFormatException(input);
                            }
                            mProperty.setQuantity(quantity);
                            mBinding.setProperty(mProperty);
                        } catch (Exception e) {
                            // Invalid input marks the error in the layout and resets the quantity
                            // to 0.
                            mBinding.setInvalidNum(true);
                            mProperty.setQuantity(0);
                        }
                    }
                });
        // A count of zero or less opens the dialog empty.
        dialog.setMessage(mProperty.getQuantity() > 0 ? String.valueOf(mProperty.getQuantity()) : "");
        dialog.show();
        EventLogUtil.getInstance().activityEventLog("BookingCost");
    }

    /**
     * 选择有效号量或者时间区间。
     */
    private void chooseNumberOrDuration() {
        // In by-number mode a count is typed in; in by-time mode a time span is picked; in any
        // other mode the tap does nothing.
        if (mProperty.isByNumber()) {
            inputNum();
        } else if (mProperty.isByTime()) {
            // Occupied spans are stored flat as start and end pairs; for example, {a, b, c, d}
            // becomes the durations (a, b) and (c, d).
            long[] ct = mProperty.getOccupies();
            ClinicBookingTimeDialog.Duration[] occupies = null;
            if (ct != null) {
                List<ClinicBookingTimeDialog.Duration> durations = new ArrayList<>();
                for (int i = 0; i < ct.length; i += 2) {
                    durations.add(new ClinicBookingTimeDialog.Duration(ct[i], ct[i + 1]));
                }
                // An empty list is passed as null rather than as an empty array.
                if (!durations.isEmpty()) {
                    occupies = durations.toArray(new ClinicBookingTimeDialog.Duration[durations.size()]);
                }
            }
            // The dialog gets the allowed range from min and max time, the current start and end
            // as the preselected span, and the occupied spans.
            ClinicBookingTimeDialog.show(getFragmentManager(),
                    new ClinicBookingTimeDialog.Duration(mProperty.getMinTime(), mProperty.getMaxTime()),
                    new ClinicBookingTimeDialog.Duration(mProperty.getStartTime(), mProperty.getEndTime()),
                    occupies,
                    new ClinicBookingTimeDialog.OnResultCallback() {
                        @Override
                        public void onResult(int code, ClinicBookingTimeDialog.Duration duration) {
                            // Only result code 0 with a non-null span is applied; anything else
                            // leaves the times unchanged.
                            if (code == 0 && duration != null) {
                                mProperty.setStartTime(duration.startTime);
                                mProperty.setEndTime(duration.endTime);
                                mBinding.setProperty(mProperty);
                            }
                        }
                    });
        }
    }

    /**
     * 选择预约间隔或者时间段开始时间。
     */
    private void chooseIntervalOrStartTime() {
        // The list depends on the mode: the property's own duration strings in by-number mode, the
        // clinic_interval resource in by-time mode, and no dialog in any other mode.
        String[] items = null;
        if (mProperty.isByNumber()) {
            items = mProperty.getDurationStrings();
        } else if (mProperty.isByTime()) {
            items = getResources().getStringArray(R.array.clinic_interval);
        }
        if (items == null) {
            return;
        }
        new AlertDialog.Builder(getContext()).setItems(items, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (mProperty.isByNumber()) {
                    // The picked position becomes a begin time in 30-minute steps from the
                    // duration start. For example, position 3 gives start + 3 * 1,800,000 ms,
                    // which is start + 90 minutes.
                    mProperty.setBeginTime(mProperty.getDurationStart() + which * DateUtils.MINUTE_IN_MILLIS * 30);
                    mBinding.setProperty(mProperty);
                } else if (mProperty.isByTime()) {
                    setInterval(which);
                }
            }
        }).show();
    }
}
