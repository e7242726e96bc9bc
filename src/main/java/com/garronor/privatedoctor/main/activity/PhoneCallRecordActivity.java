/*
 * Shows the doctor's recent free calls in a list. A header row links to all patients and to adding
 * a new patient. The presenter reloads the records on every resume and passes them to
 * onRecordsLoaded, which fills the adapter and toggles the empty view. Tapping a record opens
 * PhoneCallActivity with only TO_* extras, so that screen takes its extras path rather than a
 * stored-patient lookup. Clearing asks for confirmation, and only when the list has entries.
 */
package com.garronor.privatedoctor.main.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.garronor.doctor.provider.dal.pojo.PhoneCallRecord;
import com.garronor.privatedoctor.R;
import com.garronor.privatedoctor.activities.patient.AddPatientActivity;
import com.garronor.privatedoctor.activities.patient.all.DoctorAllPatientActivity;
import com.garronor.privatedoctor.customview.ConfirmDialog;
import com.garronor.privatedoctor.main.base.BaseActivity;
import com.garronor.privatedoctor.core.base.AbstractPresenter;

import java.util.List;

public class PhoneCallRecordActivity extends BaseActivity implements View.OnClickListener, CallRecordAdapter.RecordClickListener, CallRecordView {
	CallRecordPresenter presenter;
	private TextView titleTv;
	private TextView rightTv;
	private ListView recordList;
	private View emptyView;
	private CallRecordAdapter adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initViews();
		// The adapter is created after initViews because recordList must already be found.
		adapter = new CallRecordAdapter(this, this);
		recordList.setAdapter(adapter);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Reloading on each resume lets records from a call just made appear when the user
		// returns.
		presenter.loadRecords();
	}

	private void initViews() {
		setContentView(R.layout.activity_phone_call_record);
		titleTv = (TextView) findViewById(R.id.actionbar_common_backable_title_tv);
		rightTv = (TextView) findViewById(R.id.actionbar_common_backable_right_tv);
		recordList = (ListView) findViewById(R.id.lv_phone_call_record);
		rightTv.setOnClickListener(this);
		findViewById(R.id.actionbar_common_backable_left_tv).setOnClickListener(this);
		// Inflating with a null parent means the header's root layout params are not applied.
		View header = LayoutInflater.from(this).inflate(R.layout.activity_phone_call_record_lv_header, null);
		header.findViewById(R.id.ll_all_patient).setOnClickListener(this);
		header.findViewById(R.id.ll_new_phone_patient).setOnClickListener(this);
		// The header is added before the adapter is set in onCreate, an order older ListView
		// versions require.
		recordList.addHeaderView(header);
		emptyView = findViewById(R.id.rl_record_none);
		emptyView.setVisibility(View.GONE);
		titleTv.setText("免费电话");
		rightTv.setText("清空");
		rightTv.setVisibility(View.VISIBLE);
	}

	@Override
	protected AbstractPresenter newPresenter() {
		return presenter = new CallRecordPresenter(this, this);
	}

	@Override
	public void onRecordsLoaded(List<PhoneCallRecord> data) {
		// Null data leaves the adapter's previous contents in place. The empty-view check below
		// still runs.
		if (null != data) {
			adapter.setData(data);
		}
		// A count of 0 shows the "no records" view, and any count above 0 hides it.
		emptyView.setVisibility(adapter.getCount() <= 0 ? View.VISIBLE : View.GONE);
	}

	@Override
	public void onClick(View v) {
		// The base class sees the click first, then the cases below handle it.
		super.onClick(v);
		switch (v.getId()) {
			case R.id.actionbar_common_backable_left_tv:
				finish();
				break;
			case R.id.actionbar_common_backable_right_tv:
				clearRecords();
				break;
			case R.id.ll_new_phone_patient:
				// Opens the doctor's own add-patient screen, not as a phone call.
				Intent addIntent = AddPatientActivity.newIntent(this, -1, false);
				startActivity(addIntent);
				break;
			case R.id.ll_all_patient:
				startActivity(new Intent(this, DoctorAllPatientActivity.class));
				break;

		}
	}

	@Override
	public void onRecordClick(int position) {
		// The position indexes the adapter's own data list.
		PhoneCallRecord record = (PhoneCallRecord) adapter.getData().get(position);
		Intent intent = new Intent(this, PhoneCallActivity.class);
		intent.putExtra(PhoneCallActivity.ExtraKey.TO_HEAD_URL.name(), record.getThumbnail());
		intent.putExtra(PhoneCallActivity.ExtraKey.TO_PHONE.name(), record.getPhone());
		intent.putExtra(PhoneCallActivity.ExtraKey.TO_NAME.name(), record.getName());
		// The patient id is sent as TO_ID and PATIENT_ID is left unset, so PhoneCallActivity reads
		// the callee from these extras.
		intent.putExtra(PhoneCallActivity.ExtraKey.TO_ID.name(), record.getPatientId());
		startActivity(intent);
	}

	private void clearRecords() {
		// With an empty list no dialog is shown. Actual clearing is handed to
		// ClearConfirmListener.
		if (adapter.getCount() > 0) {
			ConfirmDialog.create(this, null, getString(R.string.clear_recently_phone_record), getString(R.string.clear),
                    getString(R.string.cancel), new ClearConfirmListener(this)).show();
		}
	}
}
