/*
 * Shows the bookings passed in the intent as an expandable list of patients, lets the user check
 * single patients, whole groups or everyone, then opens a multi-patient chat with the checked ids.
 * The adapter wraps a BookingPatientBody that holds all selection state. Each click path (child
 * row, group header, select-all) changes that state, calls notifyDataSetChanged to redraw the
 * check marks, and then calls updateFooterView so the select-all control and the next button match
 * the selection. When bookings are present, every group is expanded before the first user
 * interaction.
 */
package com.garronor.privatedoctor.activities.clinic.booking;

import android.content.Context;
import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;

import com.garronor.doctor.provider.dal.pojo.clinic.ClinicBooking;
import com.garronor.privatedoctor.R;
import com.garronor.privatedoctor.activities.chats.ui.chat.session.MultiPatientChatActivity;
import com.garronor.privatedoctor.core.base.AbstractPresenter;
import com.garronor.privatedoctor.databinding.ActivityBookingChoosePatientBinding;
import com.garronor.privatedoctor.databinding.LayoutBookingPatientBinding;
import com.garronor.privatedoctor.databinding.LayoutBookingPatientGroupBinding;
import com.garronor.privatedoctor.main.base.BaseActivity;
import com.landelin.hippo.utils.ValueUtils;

import java.io.Serializable;
import java.util.List;

public class BookingChoosePatientActivity extends BaseActivity{

    private static final String EXTRA_BOOKINGS = "EXTRA_BOOKINGS";

    private ActivityBookingChoosePatientBinding mBinding;

    private BookingPatientChooseAdapter mAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mBinding = DataBindingUtil.setContentView(this, R.layout.activity_booking_choose_patient);

        // Unchecked cast: newIntent stores the bookings as a Serializable list under
        // EXTRA_BOOKINGS, so this reads back the same list type.
        List<ClinicBooking> mBookings = (List<ClinicBooking>) getIntent().getSerializableExtra(EXTRA_BOOKINGS);
        if(mBookings != null) {
            mAdapter = new BookingPatientChooseAdapter(mBinding.elvPatients, mBookings);
            mBinding.elvPatients.setAdapter(mAdapter);

            // Expands each group without animation so every patient row is visible at once; the
            // isGroupExpanded check skips groups that are already open.
            for (int i = 0; i < mAdapter.getGroupCount(); i++) {
                if (!mBinding.elvPatients.isGroupExpanded(i)) {
                    mBinding.elvPatients.expandGroup(i, false);
                }
            }
        }

        // Both views route to onClick below, which dispatches on the view id.
        mBinding.btnNext.setOnClickListener(this);
        mBinding.rbSelectAll.setOnClickListener(this);

        // Runs once here so the footer reflects the initial selection before any click happens.
        updateFooterView();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_next: {
                // Passes the checked booking ids and -1 for both trailing long arguments, then
                // finishes so that going back from the chat skips this chooser.
                startActivity(MultiPatientChatActivity.newIntent(this, mAdapter.getCheckedIds(), -1l, -1l));
                finish();
            }break;

            case R.id.rb_select_all: {
                // Flips the whole selection through the body; the redraw and footer refresh follow
                // in that order so rows and footer agree.
                mAdapter.toggle();
                mAdapter.notifyDataSetChanged();
                updateFooterView();
            }
            break;
        }
    }

    /**
     * Mirrors the body's state into the footer: select-all is checked and enabled as the body
     * reports. With, say, 3 checked ids the button text is booking_next_step formatted with 3 and
     * the button is enabled; with no ids it falls back to next_step and is disabled.
     */
    public void updateFooterView() {
        mBinding.rbSelectAll.setChecked(mAdapter.isCheckAll());
        mBinding.rbSelectAll.setEnabled(mAdapter.isEnable());
        List<Long> checkedIds = mAdapter.getCheckedIds();
        if(!ValueUtils.isEmpty(checkedIds)) {
            mBinding.btnNext.setText(getString(R.string.booking_next_step, checkedIds.size()));
            mBinding.btnNext.setEnabled(true);
        } else {
            mBinding.btnNext.setText(getString(R.string.next_step));
            mBinding.btnNext.setEnabled(false);
        }
    }

    /**
     * Adapter and click handler in one: it owns the BookingPatientBody that every view and click
     * reads or changes.
     */
    private class BookingPatientChooseAdapter extends BaseExpandableListAdapter implements ExpandableListView.OnChildClickListener, ExpandableListView.OnGroupClickListener {

        private BookingPatientBody mBookingBody;

        public BookingPatientChooseAdapter(ExpandableListView listView, List<ClinicBooking> bookings) {
            this.mBookingBody = new BookingPatientBody(bookings);

            // Registers itself on the list so group and child clicks reach the toggle handlers
            // below instead of the list's defaults.
            listView.setOnGroupClickListener(this);
            listView.setOnChildClickListener(this);
        }

        public List<Long> getCheckedIds() {
            return mBookingBody.getCheckedIds();
        }

        public void checkAll(boolean checked) {
            mBookingBody.check(checked);
        }

        public boolean isCheckAll() {
            return mBookingBody.isCheck();
        }

        public boolean isEnable() {
            return mBookingBody.isEnable();
        }

        public void toggle() {
            mBookingBody.toggle();
        }
        @Override
        public int getGroupCount() {
            return mBookingBody.getCount();
        }

        @Override
        public int getChildrenCount(int groupPosition) {
            return mBookingBody.getGroup(groupPosition).getCount();
        }

        @Override
        public BookingPatientBody.BookingPatientGroup getGroup(int groupPosition) {
            return mBookingBody.getGroup(groupPosition);
        }

        @Override
        public ClinicBooking getChild(int groupPosition, int childPosition) {
            return getGroup(groupPosition).get(childPosition);
        }

        @Override
        public long getGroupId(int groupPosition) {
            return groupPosition;
        }

        @Override
        public long getChildId(int groupPosition, int childPosition) {
            // Packs both positions into one id: group 2, child 5 gives (2 << 15) | 5 = 65536 + 5 =
            // 65541; ids stay distinct only while a child position is below 32768.
            return (groupPosition << 15) | childPosition;
        }

        @Override
        public boolean hasStableIds() {
            // Ids are positional, so they are declared unstable and the list does not rely on them
            // across data changes.
            return false;
        }

        @Override
        public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
            LayoutBookingPatientGroupBinding  binding;
            // Inflates a new bound layout only when no recycled view is offered; otherwise it
            // reuses the binding attached to the recycled view.
            if(convertView == null) {
                binding = DataBindingUtil.inflate(getLayoutInflater(), R.layout.layout_booking_patient_group, parent, false);
            } else {
                binding = DataBindingUtil.getBinding(convertView);
            }

            binding.setGroup(getGroup(groupPosition));
            return binding.getRoot();
        }

        @Override
        public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
            LayoutBookingPatientBinding binding;
            if(convertView == null) {
                binding = DataBindingUtil.inflate(getLayoutInflater(), R.layout.layout_booking_patient, parent, false);
            } else {
                binding = DataBindingUtil.getBinding(convertView);
            }

            // The checked flag comes from the group's own selection state, looked up by child
            // position.
            binding.setChecked(getGroup(groupPosition).isCheck(childPosition));
            binding.setBooking(getChild(groupPosition, childPosition));
            return binding.getRoot();
        }

        @Override
        public boolean isChildSelectable(int groupPosition, int childPosition) {
            // A child counts as selectable only when its booking reports isWeixin().
            return getChild(groupPosition, childPosition).isWeixin();
        }

        @Override
        public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
            mBookingBody.toggle(groupPosition, childPosition);
            notifyDataSetChanged();
            updateFooterView();
            // Returning true marks the click as handled after the state, rows and footer have been
            // updated.
            return true;
        }

        @Override
        public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
            mBookingBody.toggle(groupPosition);
            notifyDataSetChanged();
            updateFooterView();
            // Returning true also stops ExpandableListView from collapsing or expanding the group,
            // so a header tap only toggles that group's patients.
            return true;
        }
    }

    public static Intent newIntent(Context context, List<ClinicBooking> bookings) {
        // The cast succeeds only if the runtime list class implements Serializable; the extra is
        // read back in onCreate.
        return new Intent(context, BookingChoosePatientActivity.class).putExtra(EXTRA_BOOKINGS, (Serializable)bookings);
    }

    @Override
    protected AbstractPresenter newPresenter() {
        // No presenter: this screen works only on the bookings it receives.
        return null;
    }
}
