/*
 * Shows a bottom-anchored dialog where the user picks a booking range by tapping a start half-hour
 * slot and then an end slot within one opening period. Excluded periods are greyed out. show()
 * packs the opening period, an optional preselected range and the excluded periods into the
 * fragment arguments. onCreate turns them into a BookingTimeSchedule, and onViewCreated binds that
 * schedule to the layout's slot and link views and draws it. When the end slot is tapped, the
 * inner callback records RESULT_OK with the picked Duration and closes the dialog after 300 ms.
 * onDismiss then passes the code and duration to the caller's OnResultCallback.
 */
package com.garronor.privatedoctor.activities.clinic;

import android.app.Dialog;
import android.content.DialogInterface;
import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.util.SparseArrayCompat;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.garronor.privatedoctor.R;
import com.garronor.privatedoctor.databinding.DialogBookingTimeBinding;
import com.landelin.yifeng.work.AppUtils;

import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Locale;

/**
 * This dialog is used to display and select the booked time.
 */

public class ClinicBookingTimeDialog extends DialogFragment {
    /**
     * Codes passed to OnResultCallback; the stored code stays RESULT_CANCEL unless an end slot was
     * picked before the dialog closed.
     */
    public static final int RESULT_OK = 0;
    public static final int RESULT_CANCEL = 1;

    /**
     * Number of rows of slots in the times layout; slot indices are computed as pair position
     * times COLUMN plus row, and the spaces layout must hold COLUMN + 1 rows of link views.
     */
    private static final int COLUMN = 3;

    /**
     * Argument keys written by show() and read back in onCreate.
     */
    private static final String EXTRA_DURATION = "EXTRA_DURATION";
    private static final String EXTRA__DEFAULT_DURATION = "EXTRA__DEFAULT_DURATION";
    private static final String EXTRA_SCHEDULES = "EXTRA_SCHEDULES";

    /**
     * Formats a slot's start millis for its label, e.g. nine thirty becomes "9:30" and two in the
     * afternoon "14:00".
     */
    private static final SimpleDateFormat FORMAT = new SimpleDateFormat("H:mm", Locale.CHINA);
    /**
     * 1,800,000 ms; every time is truncated to a multiple of this before it is compared with a
     * slot.
     */
    private static final long HALF_HOUR = 30 * 60 * 1000;

    private DialogBookingTimeBinding mBinding;

    /**
     * Defaults to cancel, so closing the dialog without completing a range reports RESULT_CANCEL
     * with a null duration.
     */
    private int mResultCode = RESULT_CANCEL;
    private Duration mResultDuration;

    private OnResultCallback mCallback;

    private BookingTimeSchedule mTimeSchedule;

    /**
     * Frameless style; onCreateDialog then sizes and positions the window.
     */
    public ClinicBookingTimeDialog(){
        setStyle(STYLE_NO_FRAME, R.style.BookingDialog);
    }

    @Override
    public void onCreate(@Nullable Bundle saveInstance){
        super.onCreate(saveInstance);

        Bundle args = getArguments();

        Duration schedule = null;
        Duration defaultSchedule = null;
        Duration[] excludes = null;

        if (args != null){
            schedule = args.getParcelable(EXTRA_DURATION);
            Parcelable[] parcelables = args.getParcelableArray(EXTRA_SCHEDULES);
            if (parcelables != null) {
                // getParcelableArray yields a Parcelable[], which cannot be cast directly to
                // Duration[], so the elements are copied into a new array of the right type.
                excludes = Arrays.copyOf(parcelables, parcelables.length, Duration[].class);
            }
            defaultSchedule = args.getParcelable(EXTRA__DEFAULT_DURATION);
        }

        // Built before any view exists; its slot and link views are attached later in
        // onViewCreated.
        mTimeSchedule = new BookingTimeSchedule(schedule, excludes);
        if (defaultSchedule != null){
            mTimeSchedule.setDefaultSchedule(defaultSchedule);
        }
        mTimeSchedule.setCallback(new BookingTimeSchedule.Callback() {
            @Override
            public void onChecked(Duration duration) {
                // Records the range first, so that onDismiss, which runs after the delayed
                // dismiss, reports it.
                setResult(RESULT_OK, duration);
                // The highlighted range stays on screen for 300 ms before the dialog closes.
                delayDismiss(300);
            }
        });
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstance){
        Dialog dialog = super.onCreateDialog(savedInstance);

        Window window = dialog.getWindow();
        if (window != null){
            window.setGravity(Gravity.BOTTOM);
            // Full width, and tall enough to leave clinic_booking_top pixels free above the dialog
            // at the top of the screen.
            window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, AppUtils.getDeviceHeight(getContext()) - getTopMargin());
        }

        return dialog;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        if (mCallback != null){
            mCallback.onResult(mResultCode, mResultDuration);
        }
    }

    private int getTopMargin(){
        return getResources().getDimensionPixelSize(R.dimen.clinic_booking_top);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstance) {
        mBinding = DataBindingUtil.inflate(inflater, R.layout.dialog_booking_time, container, false);
        return mBinding.getRoot();
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstance){
        // Order matters: the spaces layout creates the BookingTime entries and their link views,
        // the times layout adds labels and click handling, reset() needs both to fill in times and
        // exclusions, and doSelect() draws the preselected range on top.
        mTimeSchedule.initBookingSpaces(mBinding.layoutSpaces);
        mTimeSchedule.initBookingTimes(mBinding.layoutTimes);
        mTimeSchedule.reset();
        mTimeSchedule.doSelect();
    }

    public void setCallback(OnResultCallback callback) {
        mCallback = callback;
    }

    public void setResult(int code, Duration duration) {
        mResultCode = code;
        mResultDuration = duration;
    }

    /**
     * Posts on the root view, so it needs onCreateView to have run; the isDetached check skips
     * dismissal if the fragment was detached before the delay ran out.
     */
    public void delayDismiss(long delay){
        mBinding.getRoot().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (!isDetached()) dismiss();
            }
        }, delay);
    }

    public interface OnResultCallback{
        void onResult(int code, Duration duration);
    }

    /**
     * The callback is set directly on the instance, while the three durations travel in the
     * arguments bundle.
     */
    public static void show(FragmentManager manager,
                            Duration schedule,
                            Duration defaultSchedule,
                            Duration[] excludes,
                            OnResultCallback callback) {
        ClinicBookingTimeDialog dialog = new ClinicBookingTimeDialog();
        Bundle args = new Bundle();
        args.putParcelable(EXTRA_DURATION, schedule);
        args.putParcelableArray(EXTRA_SCHEDULES, excludes);
        args.putParcelable(EXTRA__DEFAULT_DURATION, defaultSchedule);
        dialog.setArguments(args);
        dialog.setCallback(callback);
        dialog.show(manager, ClinicBookingDialog.class.getName());
    }

    /**
     * Holds the grid of half-hour slots and the two-tap selection state. mStartIndex is set in the
     * start round and mEndIndex in the end round, and mPickStartRound alternates between the two
     * on every tap.
     */
    private static class BookingTimeSchedule implements View.OnClickListener {
        /**
         * ARGB colours for a link view that is inside the picked range, blocked by an exclusion,
         * or open.
         */
        private static final int COLOR_CHECKED = 0xff2198c8;
        private static final int COLOR_DISABLE = 0xfff0f0f0;
        private static final int COLOR_ENABLE = 0xffffffff;

        /**
         * True when the next tap chooses a range start, false when it chooses the end.
         */
        private boolean mPickStartRound = true;
        private int mStartIndex;
        private int mEndIndex;

        private Duration mDuration;
        private Duration[] mSchedules;
        /**
         * Keyed by slot index; code here mixes valueAt(i) and get(i), which agree only while the
         * keys run contiguously from 0.
         */
        private SparseArrayCompat<BookingTime> mBookingTimes = new SparseArrayCompat<>();

        private Callback mCallback;

        private Duration mSelectedDuration;

        public BookingTimeSchedule(Duration duration) {
            mDuration = duration;
        }

        public BookingTimeSchedule(Duration schedule, Duration[] excludes) {
            mDuration = schedule;
            mSchedules = excludes;
        }

        public void setCallback(Callback callback) {
            mCallback = callback;
        }

        public void setDefaultSchedule(Duration duration){
            mSelectedDuration = duration;
        }

        /**
         * Each row of the spaces layout holds the link views lying between two adjacent rows of
         * slots. For slot c + i*COLUMN, row c gives its leading link and row c+1 its trailing
         * link. Slots 0 and 1 therefore share groups[1].getChildAt(0), so blocking that view cuts
         * the path between them.
         */
        private void initBookingSpaces(ViewGroup layout) {
            int rows = layout.getChildCount();
            ViewGroup[] groups = new ViewGroup[rows];
            for (int r = 0; r < rows; r++) {
                groups[r] = (ViewGroup) layout.getChildAt(r);
            }

            int cols = COLUMN;
            for (int c = 0; c < cols; c++) {
                ViewGroup row1 = (ViewGroup) layout.getChildAt(c);
                ViewGroup row2 = (ViewGroup) layout.getChildAt(c + 1);
                // Adjacent rows must have matching child counts; otherwise the layout does not fit
                // this scheme and an exception is thrown.
                if (row1.getChildCount() == row2.getChildCount()) {
                    int size = row1.getChildCount();
                    for (int i = 0; i < size; i++) {
                        BookingTime time = getBookingTime(c + i * COLUMN);
                        time.mViews[0] = groups[c].getChildAt(i);
                        time.mViews[1] = groups[c + 1].getChildAt(i);
                    }
                } else throw new RuntimeException("Illegal xml file.");
            }
        }

        /**
         * Each row of the times layout alternates a tips TextView and a time TextView. Slots are
         * numbered down the rows first, then across.
         */
        private void initBookingTimes(ViewGroup layout) {
            int rows = layout.getChildCount();
            for (int r = 0; r < rows; r++) {
                ViewGroup booking = (ViewGroup) layout.getChildAt(r);
                int cols = booking.getChildCount();
                for (int c = 0; c < cols; c+=2) {
                    // For example, with COLUMN 3 the pair at children 4 and 5 of row 1 gets index
                    // 4/2*3 + 1 = 7.
                    int index = c/2 * COLUMN + r;
                    BookingTime time = getBookingTime(index);
                    time.mTipsView = (TextView) booking.getChildAt(c);
                    time.mTimeView = (TextView) booking.getChildAt(c + 1);
                    // The index tag is how onClick finds the tapped slot.
                    time.mTimeView.setTag(R.id.clinic_index, index);
                    time.mTimeView.setOnClickListener(this);
                }
            }
        }

        /**
         * Creates entries on first use, so the two init passes fill the same BookingTime from
         * different layouts.
         */
        private BookingTime getBookingTime(int index) {
            BookingTime time = mBookingTimes.get(index);
            if (time == null) {
                time = new BookingTime(index);
                mBookingTimes.put(index, time);
            }
            return time;
        }

        /**
         * Clears all marks and lays the opening period onto the slots. Every slot up to the
         * rounded end time gets a time and is cleared, the rest are hidden, and the exclusions are
         * applied again.
         */
        private void reset(){
            long startMillisecond;
            long endMillisecond;

            int size = mBookingTimes.size();
            // Both ends are truncated to half-hour multiples; e.g. 9:10 becomes 9:00.
            startMillisecond = mDuration.startTime / HALF_HOUR * HALF_HOUR;
            endMillisecond = mDuration.endTime / HALF_HOUR * HALF_HOUR;

            // Counts half-hour marks inclusively and caps them at the number of slots; 9:00 to
            // 11:00 gives 4 + 1 = 5 slots: 9:00, 9:30, 10:00, 10:30 and 11:00.
            long available = Math.min((int) ((endMillisecond - startMillisecond) / HALF_HOUR) + 1L, size);
            int i = 0;
            for (; i < available; i++){
                BookingTime time = mBookingTimes.valueAt(i);
                time.reset();
                time.setDayMillis(startMillisecond + i * HALF_HOUR);
            }

            // Slots past the opening period are hidden so they cannot be tapped.
            for ( ; i < size; i++){
                BookingTime time = mBookingTimes.valueAt(i);
                time.forbidden();
            }

            // The first slot's leading link is hidden and tagged forbidden, so nothing precedes
            // it. An exclusion starting at the opening time then disables slot 0 outright, because
            // both of its links count as closed.
            View gap = mBookingTimes.valueAt(0).mViews[0];
            if (gap != null) {
                gap.setVisibility(View.INVISIBLE);
                gap.setTag(R.id.clinic_status, BookingTime.STATUS_FORBIDDEN);
                gap.setBackgroundColor(COLOR_ENABLE);
            }

            if (mSchedules != null) {
                disable(mSchedules);
            }
        }

        /**
         * Draws the preselected range, if any; it needs reset() to have run first so the slots
         * carry their times.
         */
        public void doSelect(){
            if (mSelectedDuration != null){
                select(mSelectedDuration);
            }
        }

        /**
         * Highlights a range without tapping: the start slot gets its start label and trailing
         * link, the end slot its end label and leading link, and each slot in between is checked
         * with both links. Nothing is drawn unless both ends fall exactly on a slot time.
         */
        private void select(Duration duration) {
            long startMillisecond = duration.startTime / HALF_HOUR * HALF_HOUR;
            long endMillisecond = duration.endTime / HALF_HOUR * HALF_HOUR;

            int startIndex = find(startMillisecond);
            int endIndex = find(endMillisecond);

            if (startIndex >= 0 && endIndex >= 0) {
                mBookingTimes.valueAt(startIndex).checkExtremity(true);
                mBookingTimes.valueAt(startIndex).checkLink(1);
                mBookingTimes.valueAt(endIndex).checkExtremity(false);
                mBookingTimes.valueAt(endIndex).checkLink(0);
                for (int i = startIndex + 1; i < endIndex; i++) {
                    mBookingTimes.valueAt(i).check(true);
                    mBookingTimes.valueAt(i).checkLink(0);
                    mBookingTimes.valueAt(i).checkLink(1);
                }
            }
        }

        /**
         * Linear scan for the first slot not earlier than the target; it returns that index only
         * if the times match, else -1. It relies on slot times rising with index.
         */
        private int find(long millisecond) {
            int index = 0;
            final int size = mBookingTimes.size();
            while (index < size) {
                if (mBookingTimes.valueAt(index).mDayMillis < millisecond) index++;
                else break;
            }

            if (index < size && mBookingTimes.valueAt(index).mDayMillis == millisecond) return index;

            return -1;
        }

        /**
         * Applies each excluded period to every slot; BookingTime.tryDisable decides whether the
         * slot lies inside, on an edge or outside.
         */
        private void disable(Duration[] excludes) {
            for (Duration d : excludes) {
                long start = d.startTime / HALF_HOUR * HALF_HOUR;
                long end = d.endTime / HALF_HOUR * HALF_HOUR;
                for (int i = 0, size = mBookingTimes.size(); i < size; i++) {
                    mBookingTimes.valueAt(i).tryDisable(start, end);
                }
            }
        }

        // scans backwards, then forwards, and disables everything past the first closed link
        private void rippleDisable(int index){
            // Runs after a start is chosen, so that only slots reachable without crossing a
            // disabled link stay selectable.
            int size = mBookingTimes.size();

            int step = -1;

            do {
                // Walks outward from the start slot. The first slot showing a disabled link ends
                // the walk, after everything beyond the block has been disabled.
                for (int pos = index + step; pos >= 0 && pos < size; pos += step){
                    BookingTime time = mBookingTimes.get(pos);
                    for (int i = 0; i < 2; i++) {
                        int status = BookingTime.tryInt(time.mViews[i].getTag(R.id.clinic_status));
                        if (status == BookingTime.STATUS_DISABLE){
                            // The near link faces the start: the trailing link (1) when walking
                            // back, the leading link (0) when walking forward. A blocked near link
                            // disables the slot itself; a blocked far link spares it and starts
                            // one step further. E.g. walking forward, slot 4's leading link
                            // blocked disables 4 and every later slot.
                            disable(i == (step < 0 ? 1 : 0) ? pos : pos + step, step);
                            // Sets pos so that the loop's next step falls outside the valid range
                            // (-3 or -1), ending this direction.
                            pos = -2;
                            break;
                        }
                    }
                }

                step *= -1;

            } while (step != -1);
        }

        /**
         * Disables every slot from pos to the end of the array in the given direction.
         */
        private void disable(int pos, int step){
            for (int size = mBookingTimes.size(); pos >= 0 && pos < size; pos += step){
                mBookingTimes.get(pos).disable();
            }
        }

        private void rippleChecked() {
            // XOR swap, so the range can be tapped end-first; the two fields are distinct, so the
            // swap is exact.
            if (mStartIndex > mEndIndex) {
                mStartIndex ^= mEndIndex;
                mEndIndex ^= mStartIndex;
                mStartIndex ^= mEndIndex;
            }

            // When start equals end, nothing more is drawn here.
            if (mStartIndex < mEndIndex) {
                BookingTime start = mBookingTimes.get(mStartIndex);
                BookingTime end = mBookingTimes.get(mEndIndex);
                start.checkExtremity(true);
                start.checkLink(1);
                end.checkExtremity(false);
                end.checkLink(0);
                for (int i = mStartIndex + 1; i < mEndIndex; i++) {
                    BookingTime time = mBookingTimes.get(i);
                    time.check(true);
                    time.checkLink(0);
                    time.checkLink(1);
                }
            }
        }

        @Override
        public void onClick(View v) {
            int index = BookingTime.tryInt(v.getTag(R.id.clinic_index));
            if (index >= 0 && index < mBookingTimes.size()){
                // A new start clears any previous range, marks the tapped slot, and closes off the
                // slots the range cannot reach.
                if (mPickStartRound) {
                    reset();
                    mStartIndex = index;
                    mBookingTimes.get(mStartIndex).checkExtremity(true);
                    rippleDisable(index);

                } else {
                    mEndIndex = index;

                    BookingTime time = mBookingTimes.get(mEndIndex);
                    // Only the start slot is checked at this point, so tapping it again clears the
                    // selection; the flip below then returns to picking a start.
                    if (time.isChecked()) {
                        reset();
                    } else {
                        time.checkExtremity(false);
                        rippleChecked();
                        // After rippleChecked the indices are in ascending order, so the Duration
                        // runs from the earlier slot's time to the later one's.
                        if (mCallback != null)  mCallback.onChecked(new Duration(mBookingTimes.get(mStartIndex).mDayMillis,
                                mBookingTimes.get(mEndIndex).mDayMillis));
                    }
                }
            }

            mPickStartRound = !mPickStartRound;
        }

        /**
         * One half-hour slot: its tips and time labels plus the two link views around it. The link
         * views' clinic_status tags carry the blocking state that rippleDisable and tryDisable
         * read.
         */
        private static class BookingTime {
            public static final int STATUS_NORMAL = 0;
            public static final int STATUS_CHECKED = 1;
            public static final int STATUS_DISABLE = 2;
            public static final int STATUS_FORBIDDEN = 3;
            private static final String EMPTY = "";

            private int mStatus = STATUS_NORMAL;
            private int mIndex;
            private long mDayMillis;

            private TextView mTimeView;
            private TextView mTipsView;
            /**
             * Index 0 is the leading link, index 1 the trailing link; they may be shared with
             * neighbouring slots.
             */
            private View[] mViews = new View[2];

            public BookingTime(int index) {
                mIndex = index;
            }

            /**
             * Returns the slot to normal and opens both links; setDayMillis is called after this
             * to set the real time.
             */
            public void reset() {
                mStatus = STATUS_NORMAL;
                mTipsView.setText(EMPTY);
                mTimeView.setText(FORMAT.format(mDayMillis));
                mTimeView.setEnabled(true);
                mTimeView.setActivated(false);

                mViews[0].setBackgroundColor(COLOR_ENABLE);
                mViews[0].setTag(R.id.clinic_status, STATUS_NORMAL);
                mViews[1].setBackgroundColor(COLOR_ENABLE);
                mViews[1].setTag(R.id.clinic_status, STATUS_NORMAL);
            }

            public void setDayMillis(long millis) {
                mDayMillis = millis;
                mTimeView.setText(FORMAT.format(mDayMillis));
            }

            /**
             * Hides the slot and its links. The link tags become -1, which counts as neither
             * disabled nor forbidden.
             */
            private void forbidden(){
                mStatus = STATUS_FORBIDDEN;
                mTimeView.setVisibility(View.INVISIBLE); // TextView

                mViews[0].setVisibility(View.INVISIBLE);
                mViews[0].setBackgroundColor(COLOR_ENABLE);
                mViews[0].setTag(R.id.clinic_status, -1);
                mViews[1].setVisibility(View.INVISIBLE);
                mViews[1].setBackgroundColor(COLOR_ENABLE);
                mViews[1].setTag(R.id.clinic_status, -1);
            }

            /**
             * Example with slots 9:30 to 11:30 and exclusion 10:00 to 11:00: 10:30 is disabled
             * whole, 10:00 loses its trailing link, and 11:00 loses its leading link. Each edge
             * slot stays selectable unless its other link is also closed.
             */
            public void tryDisable(long start, long end){
                // 1. bypass action when current status is STATUS_FORBIDDEN
                // 2. under side
                // 3. over side
                if (mStatus != STATUS_FORBIDDEN && start <= mDayMillis && mDayMillis <= end ){
                    // disable whole cell
                    if (start < mDayMillis && mDayMillis < end){
                        disable();
                    } else {  // the border
                        // The start edge blocks the link after the slot and the end edge blocks
                        // the link before it; an exclusion with equal start and end counts as a
                        // start edge.
                        int i = start == mDayMillis ? 1 : 0;
                        mViews[i].setBackgroundColor(COLOR_DISABLE);
                        mViews[i].setTag(R.id.clinic_status, STATUS_DISABLE);

                        // A slot with both links closed cannot join any range, so its label is
                        // disabled as well.
                        int status = tryInt(mViews[1 - i].getTag(R.id.clinic_status));
                        if (status == STATUS_FORBIDDEN || status == STATUS_DISABLE) {
                            mStatus = STATUS_DISABLE;
                            mTimeView.setEnabled(false);
                        }
                    }
                }
            }

            /**
             * Hidden slots are left untouched, so they stay invisible.
             */
            private void disable(){
                if (mStatus != STATUS_FORBIDDEN) {
                    mViews[0].setBackgroundColor(COLOR_DISABLE);
                    mViews[0].setTag(R.id.clinic_status, STATUS_DISABLE);
                    mViews[1].setBackgroundColor(COLOR_DISABLE);
                    mViews[1].setTag(R.id.clinic_status, STATUS_DISABLE);
                    mStatus = STATUS_DISABLE;
                    mTimeView.setEnabled(false);
                    mTimeView.setActivated(false);
                }
            }

            /**
             * Only the label state changes here; link colours are set separately by checkLink.
             */
            private void check(boolean check) {
                if (check) {
                    mStatus = STATUS_CHECKED;
                    mTimeView.setEnabled(true);
                    mTimeView.setActivated(true);
                } else {
                    mStatus = STATUS_NORMAL;
                    mTimeView.setEnabled(true);
                    mTimeView.setActivated(false);
                }
            }

            /**
             * The mask keeps any argument to 0 or 1.
             */
            private void checkLink(int i) {
                mViews[i & 0x1].setBackgroundColor(COLOR_CHECKED);
            }

            /**
             * Labels the slot as range start or end and marks it checked.
             */
            public void checkExtremity(boolean head) {
                if (head) mTipsView.setText(R.string.clinic_booking_start);
                else mTipsView.setText(R.string.clinic_booking_end);

                check(true);
            }

            /**
             * Maps a status constant onto the matching state method; unknown values do nothing.
             */
            public void updateStatus(int status) {
                switch (status) {
                    case STATUS_CHECKED: // checked
                        check(true);
                        break;
                    case STATUS_DISABLE: // disable
                        disable();
                        break;
                    case STATUS_NORMAL: // normal
                        check(false);
                        break;
                    case STATUS_FORBIDDEN:
                        forbidden();
                }
            }

            public boolean isChecked(){
                return mStatus == STATUS_CHECKED;
            }

            /**
             * Reads an Integer tag, returning -1 when the tag is missing or of another type.
             */
            private static int tryInt(Object value){
                try {
                    if (value != null) return (int) value;
                } catch (Exception e){}
                return -1;
            }
        }

        public interface Callback {
            void onChecked(Duration duration);
        }

    }

    /**
     * A time range in epoch millis that travels in the dialog arguments and back to the caller.
     */
    public static final class Duration implements Parcelable {
        long startTime;
        long endTime;

        public Duration(long startTime, long endTime){
            this.startTime = startTime;
            this.endTime = endTime;
        }

        private Duration(Parcel in){
            this.startTime = in.readLong();
            this.endTime = in.readLong();
        }

        public long getStartTime(){
            return startTime;
        }

        public long getEndTime(){
            return endTime;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // The write order must match the read order in the Parcel constructor: start, then
            // end.
            dest.writeLong(startTime);
            dest.writeLong(endTime);
        }

        /**
         * Required by Parcelable so that the Bundle can recreate Duration values and arrays.
         */
        public static final Creator<Duration> CREATOR = new Creator<Duration>() {
            @Override
            public Duration createFromParcel(Parcel source) {
                return new Duration(source);
            }

            @Override
            public Duration[] newArray(int size) {
                return new Duration[size];
            }
        };

        @Override
        public String toString(){
            return "Duration{" +
                    "startTime=" + startTime +
                    ", endTime=" + endTime +
                    '}';
        }
    }

}
