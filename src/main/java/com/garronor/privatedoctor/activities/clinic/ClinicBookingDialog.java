/*
 * A bottom-anchored dialog fragment that lists one clinic's rooms for a single day and lets the
 * user step back and forth a day at a time within the given bounds. Each step asks
 * BookingPresenter for that day, and update() replaces the room list and the shown date. A tap on
 * a slot goes from the row binding to RoomViewHolder, through OnClinicRoomBookingListener, and
 * then to RoomAdapter, through OnClinicRoomBookingCallback, with the row position added. The
 * adapter opens the room booking setting activity for that room and slot, and closes the dialog.
 */
package com.garronor.privatedoctor.activities.clinic;

import android.app.Dialog;
import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import com.garronor.doctor.provider.bll.application.ApplicationManager;
import com.garronor.doctor.provider.dal.pojo.clinic.Clinic;
import com.garronor.doctor.provider.model.clinic.ClinicRoom;
import com.garronor.doctor.provider.model.clinic.ClinicRoomModel;
import com.garronor.privatedoctor.R;
import com.garronor.privatedoctor.databinding.FragmentBookingBinding;
import com.garronor.privatedoctor.databinding.LayoutClinicRoomBinding;
import com.garronor.privatedoctor.main.base.BaseDialogFragment;
import com.landelin.hippo.utils.ValueUtils;
import com.landelin.yifeng.work.AppUtils;

import java.util.ArrayList;
import java.util.List;

public class ClinicBookingDialog extends BaseDialogFragment<BookingPresenter> implements BookingViewer {

    private static final String EXTRA_MILLIS = "EXTRA_MILLIS";
    private static final String EXTRA_CLINIC = "EXTRA_CLINIC";
    private static final String EXTRA_MIN_MILLIS = "EXTRA_MIN_MILLIS";
    private static final String EXTRA_MAX_MILLIS = "EXTRA_MAX_MILLIS";
    /**
     * 24 × 60 × 60 × 1000 = 86,400,000 ms.
     */
    private static final long DAY = 24 * 60 * 60 * 1000L;
    public static final int REQ_CREATE = 1;

    private FragmentBookingBinding mBinding;
    private LayoutInflater mLayoutInflater;
    private List<ClinicRoomModel> mRoomModels = new ArrayList<>();
    private RoomAdapter mAdapter;
    private long mDate;

    private Clinic mClinic;
    private long mMinMillis;
    private long mMaxMillis;

    public ClinicBookingDialog() {
        // The dialog starts at the current time; this is replaced when the arguments hold
        // EXTRA_MILLIS.
        this.mDate = ApplicationManager.getAccurateCurrentTime();
        setStyle(STYLE_NO_FRAME, R.style.BookingDialog);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mAdapter = new RoomAdapter();
        Bundle arguments = getArguments();
        if (arguments != null) {
            mDate = arguments.getLong(EXTRA_MILLIS, mDate);
            mClinic = (Clinic) arguments.getSerializable(EXTRA_CLINIC);
            // These defaults apply only when the arguments lack the keys: min becomes the date and
            // max becomes the date plus 28 days. With no arguments at all, both stay 0. show()
            // always sets all four keys.
            mMinMillis = arguments.getLong(EXTRA_MIN_MILLIS, mDate);
            mMaxMillis = arguments.getLong(EXTRA_MAX_MILLIS, mDate + 28 * DAY);
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mLayoutInflater = inflater;
        mBinding = DataBindingUtil.inflate(inflater, R.layout.fragment_booking, container, false);
        return mBinding.getRoot();
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mBinding.setMinDate(mMinMillis);
        mBinding.setMaxDate(mMaxMillis);
        mBinding.setDate(mDate);
        mBinding.setAdapter(mAdapter);
        mBinding.tvPreDay.setOnClickListener(this);
        mBinding.tvNextDay.setOnClickListener(this);

        // mClinic comes only from the arguments, so the dialog must be created through show() or
        // given an EXTRA_CLINIC argument.
        getPresenter().queryRoomSchedules(mClinic.getId(), mDate);
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        Window window = dialog.getWindow();
        if (window != null) {
            window.setGravity(Gravity.BOTTOM);
            // Example: a device height of 1920 px and a top margin of 200 px give a full-width
            // window 1720 px tall.
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, AppUtils.getDeviceHeight(getContext()) - getTopMargin());
        }
        return dialog;
    }

    private int getTopMargin() {
        return getResources().getDimensionPixelSize(R.dimen.clinic_booking_top);
    }

    public static void show(FragmentManager manager, Clinic clinic, long millis, long minMillis, long maxMillis) {
        ClinicBookingDialog dialog = new ClinicBookingDialog();
        Bundle arguments = new Bundle();
        arguments.putLong(EXTRA_MILLIS, millis);
        arguments.putSerializable(EXTRA_CLINIC, clinic);
        arguments.putLong(EXTRA_MIN_MILLIS, minMillis);
        arguments.putLong(EXTRA_MAX_MILLIS, maxMillis);
        dialog.setArguments(arguments);
        dialog.show(manager, ClinicBookingDialog.class.getName());
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_pre_day: {
                // The lower bound is inclusive, so a date exactly one day after min can still step
                // back to min. mDate is not changed here; it moves only when update() receives the
                // response, so taps before the reply query the same day again.
                long preDay = mDate - DAY;
                if (preDay >= mMinMillis) {
                    getPresenter().queryRoomSchedules(mClinic.getId(), preDay);
                }
                break;
            }
            case R.id.tv_next_day: {
                long nextDay = mDate + DAY;
                // The upper bound is exclusive: a next day equal to max is refused.
                if (nextDay < mMaxMillis) {
                    getPresenter().queryRoomSchedules(mClinic.getId(), nextDay);
                }
                break;
            }
        }
    }

    @Override
    protected BookingPresenter newPresenter() {
        return new BookingPresenter(this);
    }

    @Override
    public void update(ClinicRoom[] rooms, long day) {
        // The response's day becomes the current date used by later steps and bookings.
        this.mDate = day;
        mRoomModels.clear();
        // A null or empty room array leaves the list empty.
        if (!ValueUtils.isEmpty(rooms)) {
            for (ClinicRoom room : rooms) {
                mRoomModels.add(new ClinicRoomModel(room));
            }
        }
        mBinding.setDate(mDate);
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void showLoadingDialog() {
        mBinding.layoutLoading.setVisibility(View.VISIBLE);
    }

    @Override
    public void cancelLoadingDialog() {
        mBinding.layoutLoading.setVisibility(View.GONE);
    }

    public static final class RoomViewHolder extends RecyclerView.ViewHolder implements OnClinicRoomBookingListener {

        private OnClinicRoomBookingCallback mCallback;
        private LayoutClinicRoomBinding mBinding;

        public RoomViewHolder(LayoutClinicRoomBinding binding, OnClinicRoomBookingCallback callback) {
            super(binding.getRoot());
            this.mCallback = callback;
            this.mBinding = binding;
            this.mBinding.setCallback(this);
        }

        public void update(ClinicRoomModel roomModel) {
            // setEven receives true for positions 1, 3, 5 and false for 0, 2, 4.
            mBinding.setEven((getAdapterPosition() & 1) != 0);
            mBinding.setRoomModel(roomModel);
        }

        @Override
        public void onBooking(int slot) {
            if (mCallback != null) {
                // The position may be NO_POSITION during a relayout; the adapter filters it out.
                mCallback.onBooking(getAdapterPosition(), slot);
            }
        }
    }

    public class RoomAdapter extends RecyclerView.Adapter<RoomViewHolder> implements OnClinicRoomBookingCallback {

        @Override
        public RoomViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // This uses the inflater saved in onCreateView, so holders can only be created after
            // the view exists.
            LayoutClinicRoomBinding binding = DataBindingUtil.inflate(mLayoutInflater, R.layout.layout_clinic_room, parent, false);
            return new RoomViewHolder(binding, this);
        }

        @Override
        public void onBindViewHolder(RoomViewHolder holder, int position) {
            holder.update(mRoomModels.get(position));
        }

        @Override
        public int getItemCount() {
            return mRoomModels.size();
        }

        @Override
        public void onBooking(int position, int slot) {
            // An unknown position (NO_POSITION during relayout) is ignored; a null model is
            // simply skipped.
            if (position == RecyclerView.NO_POSITION) {
                return;
            }
            ClinicRoomModel roomModel = mRoomModels.get(position);
            if (roomModel != null) {
                // Opens the booking settings for this room, clinic, current date and slot, with
                // REQ_CREATE as the request code, and dismisses the dialog right after.
                startActivityForResult(
                        ClinicBookingRoomSettingActivity.newIntent(getContext(), roomModel.getRoom(), mClinic, mDate, slot),
                        REQ_CREATE);
                dismiss();
            }
        }
    }

    /**
     * 入口
     */
    public interface OnClinicRoomBookingCallback {

        /**
         * 预约
         *
         * @param position 按钮所在的位置
         * @param slot     按钮所在的槽位
         */
        void onBooking(int position, int slot);

    }

    /**
     * 出口
     */
    public interface OnClinicRoomBookingListener {

        /**
         * 预约
         *
         * @param slot 按钮所在的槽位
         */
        void onBooking(int slot);

    }

}
