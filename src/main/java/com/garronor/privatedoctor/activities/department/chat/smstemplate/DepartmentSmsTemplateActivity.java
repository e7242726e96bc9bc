/*
 * Lists a department's SMS templates so one can be chosen to notify a patient. onCreate binds the
 * views, reads patientId and departId from the intent, and asks the presenter for the department's
 * templates. onTemplateLoaded refills the list behind the adapter. Picking an item through the
 * adapter callback opens a confirmation dialog that carries its position, and onSmsNotifySuccess
 * shows a toast and closes the screen.
 */
package com.garronor.privatedoctor.activities.department.chat.smstemplate;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.garronor.doctor.provider.model.network.http.response.patient.PatientSms;
import com.garronor.doctor.provider.model.network.http.response.patient.PatientSmsTemplateRespone;
import com.garronor.privatedoctor.R;
import com.garronor.privatedoctor.activities.patient.phonepatient.adapter.PhonePatientSmsAdapter;
import com.garronor.privatedoctor.customview.ConfirmDialog;
import com.garronor.privatedoctor.main.base.BaseActivity;
import com.garronor.privatedoctor.core.base.AbstractPresenter;
import com.garronor.privatedoctor.core.base.Presenter;

import java.util.ArrayList;
import java.util.List;

/**
 * 短信模版列表.
 * 
 */
public class DepartmentSmsTemplateActivity extends BaseActivity implements SmsTemplateView, PhonePatientSmsAdapter.PhonePatientSmsAdapterListener {

	/** 列表.*/
	private ListView smsListView;
	/** title textView.*/
	private TextView titleText;
	/** 列表适配器.*/
	private PhonePatientSmsAdapter adapter;
	/** 患者id.*/
	long patientId;
	/**科室id.*/
	long departId;
	/** 列表数据对象.*/
	List<PatientSms> smsList = new ArrayList<PatientSms>();
	/** Presenter.*/
	DepartmentSmsTemplatePresenter presenter;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.sms_template);
		initViews();
		readIntentArgs();
		// Still called when readIntentArgs has just finished the screen for a missing patient id;
		// departId is -1 when the extra was absent.
		presenter.loadSmsTemplates(departId);
	}
	
	/**
	 * 初始化View.
	 */
	private void initViews() {
		smsListView = (ListView) findViewById(R.id.sms_template_listview_id);
		titleText = (TextView) findViewById(R.id.actionbar_common_backable_title_tv);
		addOnClickListener(R.id.actionbar_common_backable_left_tv);
	}
	
	@Override
	protected AbstractPresenter newPresenter() {
		return createPresenter();
	}
	
	protected Presenter createPresenter() {
		presenter = new DepartmentSmsTemplatePresenter(this);
		return presenter;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.actionbar_common_backable_left_tv: // 返回
				finish();
				break;
		}
	}
	
	/**
	 * 读取前一个页面传递过来的数据.
	 */
	private void readIntentArgs() {
		patientId = getIntent().getLongExtra("patientId", -1L);
		departId = getIntent().getLongExtra("departId", -1l);
		// Only the patient id is validated; when it is -1 the title and adapter are never set up.
		if (-1 == patientId) {
			showToastMessage(R.string.patient_not_found);
			finish();
		} else {
			titleText.setText("选择短信模版");
			// The adapter receives smsList itself, which onTemplateLoaded later refills in place.
			adapter = new PhonePatientSmsAdapter(this, smsListView, smsList, this);
			smsListView.setAdapter(adapter);
		}
	}
	
	@Override
	public void showSmsAlertDialog(int position) {
		// The listener gets this activity and the tapped position, so the confirm action can tell
		// which template was chosen.
		ConfirmDialog.create(this,
				getString(R.string.text_tips),
				getString(R.string.text_patient_msg_from_phone_hint_notify_by_sms_alert),
				getString(R.string.sure),
				getString(R.string.cancel),
				new SmsAlertConfirmListener(this, position))
				.show();
	}

	@Override
	public void onTemplateLoaded(PatientSmsTemplateRespone response) {
		// A null response leaves the current list untouched; otherwise all old items are replaced
		// by the response's templates before the adapter is notified.
		if (null != response) {
			smsList.clear();
			smsList.addAll(response.getSmses());
			adapter.notifyDataSetChanged();
		}
	}
	
	@Override
	public void onSmsNotifySuccess() {
		showToastMessage(R.string.text_patient_msg_from_phone_hint_notify_by_sms_success);
		finish();
	}
}
