/*
 * Lets a department user create, edit or delete an overbooking schedule event for one patient.
 * onCreate reads the ids and the update flag from the launching intent, then asks the presenter to
 * load clinic plans. Only when onClinicPlansLoaded fires does initData build or fetch the event
 * and wire the views, so the event field stays null until then. Clinic plan cells, the date
 * picker, the alert checkboxes and the alert wheel all write into the shared event and alertDays
 * fields. Submit turns those fields into form parameters for a create or update request, queued on
 * the global request queue with listener objects that receive this activity.
 */
package com.garronor.privatedoctor.activities.department.schedule.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;

import com.garronor.doctor.provider.bll.doctor.ClinicPlanManager;
import com.garronor.doctor.provider.dal.pojo.ClinicPlan;
import com.garronor.doctor.provider.dal.pojo.DepartScheduleEvent;
import com.garronor.doctor.provider.dal.pojo.DeptPatient;
import com.garronor.doctor.provider.model.network.http.response.HttpAccessResponse;
import com.garronor.doctor.provider.model.network.http.response.common.DepartScheduleEventResponse;
import com.garronor.doctor.provider.model.view.doctor.profile.ClinicPlanViewModel;
import com.garronor.privatedoctor.R;
import com.garronor.privatedoctor.activities.clinic.ClinicActivity;
import com.garronor.privatedoctor.adapter.ClinicPlanAdapter;
import com.garronor.privatedoctor.customview.ConfirmDialog;
import com.garronor.privatedoctor.customview.wheelview.WheelView;
import com.garronor.privatedoctor.model.ClinicPlanItem;
import com.garronor.privatedoctor.main.activity.event.normal.ScheduleEventDetailActivity;
import com.garronor.privatedoctor.main.base.BaseActivity;
import com.garronor.privatedoctor.network.request.ApiRequest;
import com.garronor.privatedoctor.util.AlertTimeFormatter;
import com.garronor.privatedoctor.util.DateFormats;
import com.garronor.privatedoctor.view.CustomDatePickerDialog;
import com.landelin.hippo.controls.ThreadPool;
import com.landelin.hippo.core.BaseGlobalInstance;
import com.landelin.hippo.service.network.http.toolbox.UrlEncodedRequestParams;
import com.garronor.privatedoctor.core.base.AbstractPresenter;
import com.garronor.privatedoctor.core.base.Presenter;
import com.landelin.hippo.utils.log.Logger;
import com.landelin.hippo.view.NestedGridView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

public class DepartScheduleOverBookingAddActivity extends BaseActivity implements ClinicPlanAdapter.ClinicPlanSelectListener, ClinicPlanLoadCallback {

	/**
	 * Taken from the "isUpdate" extra; it picks between building a fresh event and loading a
	 * stored one in initData, and between the create and update requests on submit.
	 */
	private boolean isUpdate;
		/**
		 * The three ids default to -1 when the extra is absent; in edit mode patientId is replaced
		 * by the stored event's patient id.
		 */
		private long departId;
	private long patientId;
	private int eventId;

		ClinicPlanManager clinicPlanManager;

		private AlertTimeFormatter timeHelper;

		ClinicPlanAdapter adapter;

	/**
	 * Assigned only in createPresenter; onCreate calls loadClinicPlans on it, so createPresenter
	 * must have run before that line.
	 */
	private PropertiesLoadListener presenter;

		// data
	int alertDays = 7;
		/**
		 * Working copy of the event, filled in initData and changed by plan selection, the date
		 * picker and submitNewEvent; every method that reads it assumes initData has already run.
		 */
		DepartScheduleEvent event;
		HashMap<String, ClinicPlanViewModel> clinicPlanMap = new HashMap<String, ClinicPlanViewModel>();
		DeptPatient patient;
		/**
		 * The list handed to ClinicPlanAdapter in setupViews.
		 */
		List<ClinicPlanItem<ClinicPlanViewModel>> dateItems = new ArrayList<ClinicPlanItem<ClinicPlanViewModel>>();

	
	private TextView dateText;
	TextView alertDisplayText;
	CheckBox alertMeCheck;
	CheckBox alertPatientCheck;
	NestedGridView dateGrid;
	View dateNoneView;
	private View alertDisplayView;
	private EditText remarkEdit;
	private Button deleteButton;
	
	
	private TextView titleText;

	WheelView alertWheel;
	WheelView timeWheel;

	/**
	 * One listener instance serves both alert checkboxes; it is only attached in setupViews, so
	 * nothing set on the boxes earlier in initData reaches it.
	 */
	CompoundButton.OnCheckedChangeListener checkListener = new DeleteClickListener(this);

	@Override
    protected AbstractPresenter newPresenter() {
        return (AbstractPresenter)createPresenter();
    }
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Views must exist before loadClinicPlans, because its callback runs initData, which
		// writes into them.
		setContentView(R.layout.schedule_event_overbooking_add);

		initViews();
		Intent intent = getIntent();
		isUpdate = intent.getBooleanExtra("isUpdate", false);
		clinicPlanManager = new ClinicPlanManager();

		// The extras are read before the load starts because initData depends on them.
		departId = intent.getLongExtra("departId", -1);
		patientId = intent.getLongExtra("patientId", -1);
		eventId = intent.getIntExtra("eventId", -1);
		
		presenter.loadClinicPlans();

		// Taps on each of these ids are routed to onClick.
		addOnClickListener(R.id.actionbar_schedule_event_overbooking_add_cancel_tv, R.id.schedule_event_overbooking_add_alert_me_view,
				R.id.schedule_event_overbooking_add_alert_patient_view, R.id.schedule_event_overbooking_add_set_clinic_plan_tv,
				R.id.schedule_event_overbooking_add_alert_display_view, R.id.schedule_event_overbooking_add_date_view, R.id.actionbar_schedule_event_overbooking_add_submit_tv,
				R.id.schedule_event_overbooking_add_delete_btn);
	}

	/**
	 * No "isUpdate" extra is put here, so an activity opened through this intent starts in create
	 * mode.
	 */
	public static Intent newIntent(Context from, long departId, long patientId, int eventId) {
		Intent intent = new Intent(from, DepartScheduleOverBookingAddActivity.class);
		intent.putExtra("departId", departId);
		intent.putExtra("patientId", patientId);
		intent.putExtra("eventId", eventId);
		return intent;
	}
	
	protected Presenter createPresenter() {
		presenter = new PropertiesLoadListener(this); 
        return presenter;
    }

	private void initViews() {
		dateText = (TextView) findViewById(R.id.schedule_event_overbooking_add_date_tv);
		alertMeCheck = (CheckBox) findViewById(R.id.schedule_event_overbooking_add_alert_me_cb);
		alertPatientCheck = (CheckBox) findViewById(R.id.schedule_event_overbooking_add_alert_patient_cb);
		alertDisplayText = (TextView) findViewById(R.id.schedule_event_overbooking_add_alert_display_tv);
		dateGrid = (NestedGridView) findViewById(R.id.schedule_event_overbooking_add_date_gv);
		dateNoneView = findViewById(R.id.schedule_event_overbooking_add_date_none_view);
		alertDisplayView = findViewById(R.id.schedule_event_overbooking_add_alert_display_view);
		remarkEdit = (EditText) findViewById(R.id.schedule_event_overbooking_add_remark_et);
		deleteButton = (Button) findViewById(R.id.schedule_event_overbooking_add_delete_btn);
		titleText = (TextView) findViewById(R.id.actionbar_schedule_event_overbooking_add_title_tv);
		
		findViewById(R.id.bg_title).setBackgroundResource(R.color.dept_title_color);
	}

	/**
	 * 初始化数据
	 */
	private void initData() {
		timeHelper = new AlertTimeFormatter(this);
		// Create mode defaults: event dated now, eventType 1 and timeType 1, patient alert
		// pre-checked, delete button hidden.
		if (!isUpdate) {
			titleText.setText(getString(R.string.text_overbooking_add));
			event = new DepartScheduleEvent();
			event.setEventDate(System.currentTimeMillis());
			event.setPatientId(patientId);
			event.setDepartId(departId);
			event.setEventType(1);
			event.setTimeType(1);
			alertPatientCheck.setChecked(true);
			deleteButton.setVisibility(View.GONE);
		} else {
			titleText.setText(getString(R.string.text_overbooking_edit));
			event = presenter.getEvent(eventId);
			patientId = event.getPatientId();
			remarkEdit.setText(event.getRemarks());
			// Each alert checkbox reflects whether its stored alert date is positive.
			alertMeCheck.setChecked(event.getAlertDate() > 0);
			alertPatientCheck.setChecked(event.getPatientAlertDate() > 0);
			// The later of the two alert dates sets the offset shown. For an event at 10:00 with a
			// 09:00 alert, the one-hour gap is formatted by timeHelper and that label is mapped
			// back to a wheel index.
			long time = Math.max(event.getAlertDate(), event.getPatientAlertDate());
			if (time > 0) {
				String alert = timeHelper.formatAlertTime(event.getEventDate() - time);
				alertDisplayText.setText(alert);
				alertDays = timeHelper.getAlertIndex(alert);
			} else {
				alertDays = 7;
			}
			deleteButton.setVisibility(View.VISIBLE);
		}
		Logger.d("DepartScheduleOverBookingAddActivity", "event: " + event);
		// The patient lookup runs before the negative-id check below.
		patient = presenter.getDeptPatient(departId, patientId);

		// A negative patient id closes the screen without setting up the views.
		if (patientId < 0) {
			finish();
		} else {
			// refreshDate runs before setupViews, while adapter is still null, which is why
			// refreshDate guards its notify call.
			refreshDate();
			setupViews();
			// Rewrites the alert label from alertDays, so edit mode shows the label rebuilt from
			// the index rather than the one set above.
			alertDisplayText.setText(timeHelper.formatAlertTime(timeHelper.getAlertOffset(alertDays)));
			loadPatientInfo();
		}
	}

	private void setupViews() {
		adapter = new ClinicPlanAdapter(this, dateItems);
		adapter.setClinicPlanSelectListener(this);
		dateGrid.setAdapter(adapter);
		alertMeCheck.setOnCheckedChangeListener(checkListener);
		alertPatientCheck.setOnCheckedChangeListener(checkListener);
		updateAlertVisibility();
	}

	private void loadPatientInfo() {
		// Patient info loading runs on the thread pool, off the UI thread.
		ThreadPool.go(new PropertyListAdapter(this));
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.actionbar_schedule_event_overbooking_add_cancel_tv: {// 返回
			finish();
			break;
		}
		case R.id.actionbar_schedule_event_overbooking_add_submit_tv: {// 提交
			if (isUpdate) {
				submitEventUpdate();
			} else {
				submitNewEvent();
			}
			break;
		}
		case R.id.schedule_event_overbooking_add_date_view: {// 选择日期
			showDatePicker();
			break;
		}
		case R.id.schedule_event_overbooking_add_set_clinic_plan_tv: {// 跳转到科室出诊也设置
			startActivity(ClinicActivity.newIntent(this, true));
			break;
		}
		case R.id.schedule_event_overbooking_add_alert_me_view: {// 是否提醒我
			// Toggling the box from its row fires checkListener, the same as tapping the box
			// itself.
			alertMeCheck.setChecked(!alertMeCheck.isChecked());
			break;
		}
		case R.id.schedule_event_overbooking_add_alert_patient_view: {// 是否提醒病人
			alertPatientCheck.setChecked(!alertPatientCheck.isChecked());
			break;
		}
		case R.id.schedule_event_overbooking_add_alert_display_view: {// 选择提醒时间
			final View view = LayoutInflater.from(this).inflate(R.layout.wheel_view_content, null);
			alertWheel = (com.garronor.privatedoctor.customview.wheelview.WheelView) view.findViewById(R.id.wheel_view_wv);
			// The wheel opens at alertDays, so it shows the current choice.
			alertWheel.setOffset(1);
			alertWheel.setItems(Arrays.asList(getResources().getStringArray(R.array.schedule_alert_array)));
			alertWheel.setSeletion(alertDays);
			new AlertDialog.Builder(this).setTitle("选择提醒时间").setView(view)
					.setPositiveButton(getString(R.string.complete), new PatientProfilePresenter(this)).show();
			break;

		}
		case R.id.schedule_event_overbooking_add_delete_btn: {// 删除
			// Deletion only starts from the confirm dialog's listener, never directly from the
			// tap.
			new ConfirmDialog(this, getString(R.string.text_warn), getString(R.string.text_hint_msg_delete),
					getString(R.string.text_yes), getString(R.string.text_no), new DeleteConfirmListener(this)).show();
			break;
		}
		}

	}

	private void showDatePicker() {
		final Calendar calendar = Calendar.getInstance();
		// The picker is seeded from the event date so it opens on that day; Calendar.MONTH is
		// zero-based, as date pickers expect.
		calendar.setTimeInMillis(event.getEventDate());
		CustomDatePickerDialog datePicker = new CustomDatePickerDialog(this, new SyncSuccessCallback(this),
				calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
		datePicker.show();
	}

	/**
	 * 刷新日期
	 */
	final void refreshDate() {
		long time = event.getEventDate();
		// Builds "dayLabel date [part of day]"; when timeType is 0 the part-of-day label is left
		// out.
		StringBuilder builder = new StringBuilder(DateFormats.getDayLabel(DateFormats.getDayOffset(time)));
		builder.append(" ");
		if (event.getTimeType() != 0) {
			builder.append(DateFormats.DATE_FORMAT.format(new Date(time))).append(" ")
					.append(DateFormats.getTimeTypeLabel(event.getTimeType()));
		} else {
			builder.append(DateFormats.DATE_FORMAT.format(new Date(time)));
		}
		dateText.setText(builder.toString());
		Logger.d("DepartScheduleOverBookingAddActivity", "selectedDate: " + DateFormats.DATE_TIME_FORMAT.format(new Date(event.getEventDate())) 
				+ ", timeType" + event.getTimeType());
		// Lets the grid redraw so the selected date is shown marked.
		if (adapter != null) {
			adapter.notifyDataSetChanged();
		}
	}

	/**
	 * 根据提醒/取消 决定提醒时间显示
	 */
	final void updateAlertVisibility() {
		// The alert-time row is shown while at least one of the two boxes is checked.
		alertDisplayView.setVisibility(alertMeCheck.isChecked() || alertPatientCheck.isChecked() ? View.VISIBLE
				: View.GONE);
	}

	@Override
	public void onClinicPlanSelected(ClinicPlanViewModel clinicPlanViewModel, long date) {
		// A chosen plan cell sets both the part of day and the date, so the time type always
		// matches the cell.
		int part = clinicPlanViewModel.getPartOfDay();
		event.setTimeType(part);
		event.setEventDate(date);
		refreshDate();
	}

	@Override
	public long getSelectedDate() {
		return event.getEventDate();
	}

	private long calculateAlertTime() {
		// An alertDays of 0 yields 0, meaning no alert. Otherwise the offset is subtracted from
		// the event time: with a one-day offset (86,400,000 ms) and an event at T, the alert falls
		// at T minus 86,400,000.
		long alertTime = alertDays == 0 ? 0 : event.getEventDate() - timeHelper.getAlertOffset(alertDays);
		Logger.d("DepartScheduleOverBookingAddActivity", "selected alert date time: " + (alertDays == 0 ? "none" : DateFormats.DATE_TIME_FORMAT.format(new Date(alertTime))));
		return alertTime;
	}
	
	/**
	 * 提交新预约
	 */
	@SuppressWarnings("deprecation")
	private void submitNewEvent() {
		event.setEventTitle(getString(R.string.text_overbooking));
		event.setRemarks(remarkEdit.getText().toString());
		long alertTime = calculateAlertTime();
		// A patient alert also needs a positive patient id; otherwise -1 is stored.
		event.setAlertDate(alertTime > 0 && alertMeCheck.isChecked() ? alertTime : -1);
		event.setPatientAlertDate(alertTime > 0 && alertPatientCheck.isChecked() && patientId > 0 ? alertTime : -1);

		// The request repeats the values just set on the event; alert keys are sent only when
		// positive, so an unchecked box sends no key at all.
		UrlEncodedRequestParams params = new UrlEncodedRequestParams();
		params.putExtra("patientId", patientId);
		params.putExtra("departId", departId);
		params.putExtra("date", event.getEventDate());
		params.putExtra("title", getString(R.string.text_overbooking));
		params.putExtra("remarks", remarkEdit.getText().toString());
		params.putExtra("eventType", event.getEventType());
		params.putExtra("timeType", event.getTimeType());
		long alertDate = alertTime > 0 && alertMeCheck.isChecked() ? alertTime : -1;
		if (alertDate > 0) {
			params.putExtra("alertDate", alertDate);
		}
		alertDate = alertTime > 0 && alertPatientCheck.isChecked() && patientId > 0 ? alertTime : -1;
		if (alertDate > 0) {
			params.putExtra("patientAlertDate", alertDate);
		}
		
		// New events are posted to "/api/event/new", with the department passed as a URL
		// parameter.
		ApiRequest request = new ApiRequest<DepartScheduleEventResponse>("/api/event/new", params, DepartScheduleEventResponse.class, new CreateEventSuccessListener(this), new CreateEventErrorListener(this));
		request.addUrlParam("departId", "" + departId);
		BaseGlobalInstance.addRequest(request);
	}

	/**
	 * 更新预约
	 */
	@SuppressWarnings("deprecation")
	private void submitEventUpdate() {
		// Unlike the create path, the update keeps the event's existing title and does not write
		// remarks or alert dates back onto the event.
		long alertTime = calculateAlertTime();
		UrlEncodedRequestParams params = new UrlEncodedRequestParams();
		params.putExtra("patientId", patientId);
		params.putExtra("departId", departId);
		params.putExtra("date", event.getEventDate());
		params.putExtra("title", event.getEventTitle());
		params.putExtra("remarks", remarkEdit.getText().toString());
		params.putExtra("eventType", event.getEventType());
		params.putExtra("timeType", event.getTimeType());
		long alertDate = alertTime > 0 && alertMeCheck.isChecked() ? alertTime : -1;
		if (alertDate > 0) {
			params.putExtra("alertDate", alertDate);
		}
		alertDate = alertTime > 0 && alertPatientCheck.isChecked() && patientId > 0 ? alertTime : -1;
		if (alertDate > 0) {
			params.putExtra("patientAlertDate", alertDate);
		}

		// The path uses the event's own id, not the eventId field read from the intent.
		ApiRequest request = new ApiRequest<DepartScheduleEventResponse>("/api/event/#{eventId}".replace("#{eventId}",
				String.valueOf(event.getEventId())), params, DepartScheduleEventResponse.class, new UpdateEventSuccessListener(this),
				new UpdateEventErrorListener(this));
		request.addUrlParam("departId", "" + departId);
		BaseGlobalInstance.addRequest(request);
	}

	/**
	 * 删除预约
	 */
	@SuppressWarnings("deprecation")
	final void deleteEvent() {
		// Builds a request for the same event path with no body parameters; the success and error
		// callbacks each receive this activity.
		ApiRequest request = new ApiRequest<HttpAccessResponse>(3, "/api/event/#{eventId}".replace("#{eventId}",
				String.valueOf(event.getEventId())), HttpAccessResponse.class, new GenderSelectListener(this),
				new DateSetListener(this));
		request.addUrlParam("departId", "" + departId);
		BaseGlobalInstance.addRequest(request);
	}

	/**
	 * 打开预约详情
	 */
	final void openEventDetail() {
		// Opens the detail screen with the intent's eventId, under the schedule-event-update
		// action.
		Intent intent = ScheduleEventDetailActivity.newIntent(this, patientId, departId, eventId);
		intent.setAction("com.garronor.ACTION_SCHEDULE_EVENT_UPDATE");
		startActivity(intent);
	}

	@Override
	public void onClinicPlansLoaded(List<ClinicPlan> clinicPlanList) {
		// The main setup starts here, once the clinic plans have loaded; the loading dialog is
		// dismissed only after initData finishes.
		initData();
		cancelLoadingDialog();
	}
}
