/*
 * Shows the current department's patients as an expandable grouped list, with header actions, a
 * footer patient count and a history link. onCreate binds views, then setupListView reads the
 * department id, asks the presenter to load it and builds the header, footer and adapter over the
 * shared patientGroups list. The presenter reports back through showPatients, showPatientCount and
 * showHistoryState. Refreshes run on every onResume and on each websocket packet of three stanza
 * types. Row and group taps come back through the adapter callbacks, which index into
 * patientGroups to open a chat or an action sheet.
 */
package com.garronor.privatedoctor.activities.department;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.garronor.doctor.provider.bll.ManagerFactory;
import com.garronor.doctor.provider.bll.application.ApplicationManager;
import com.garronor.doctor.provider.bll.department.DepartmentInfoManager;
import com.garronor.doctor.provider.bll.department.DepartmentMessageManager;
import com.garronor.doctor.provider.dal.pojo.DepartmentInfo;
import com.garronor.doctor.provider.dal.pojo.DeptPatient;
import com.garronor.doctor.provider.model.view.department.allpatient.DepartmentPatientCollectionViewModel;
import com.garronor.doctor.provider.model.view.department.allpatient.DeptPatientViewModel;
import com.garronor.privatedoctor.R;
import com.garronor.privatedoctor.activities.department.all.DepartmentPatientPresenter;
import com.garronor.privatedoctor.activities.department.all.PatientListAdapter;
import com.garronor.privatedoctor.activities.department.all.PatientListListener;
import com.garronor.privatedoctor.activities.department.all.patientlist.DepartmentPatientListActivity;
import com.garronor.privatedoctor.activities.department.chat.DepartmentChatActivity;
import com.garronor.privatedoctor.activities.patient.AddPatientActivity;
import com.garronor.privatedoctor.main.activity.GroupListActivity;
import com.garronor.privatedoctor.main.base.BaseActivity;
import com.wangjie.androidbucket.customviews.verticalmenu.SheetComplexDialog;
import com.wangjie.androidbucket.customviews.verticalmenu.SheetItem;
import com.wangjie.androidbucket.utils.ABTextUtil;
import com.garronor.privatedoctor.core.base.AbstractPresenter;
import com.garronor.privatedoctor.core.base.Presenter;
import com.garronor.doctor.provider.service.aidl.Packet;
import com.landelin.service.annotation.WSCallback;
import com.landelin.service.ws.Stanza;

import java.util.ArrayList;
import java.util.List;

/**
 * 当前科室全部病人
 */
public class DepartmentAllPatientsActivity extends BaseActivity implements View.OnClickListener, PatientListAdapter.PatientListCallback, PatientListListener {

	/**
	 * 患者列表
	 */
	private ExpandableListView listView;
	/**
	 * Shown when a load returns no groups; showHistoryState reads its visibility to choose where
	 * the history link goes.
	 */
	private View emptyView;
	/**
	 * Shown only when the list is empty but deleted patients exist.
	 */
	private View emptyHistoryView;
	/**
	 * Hidden by the first showPatients call, whether or not it has patients.
	 */
	private View loadingView;
	private View searchView;
	private TextView latestAddedView;
	private TextView favoriteView;
	private TextView sortView;
	private TextView groupManagerView;
	private View requestView;//请求病人
	private View requestDividerView;
	/**
	 * Wraps patientGroups, the list that showPatients refills in place.
	 */
	PatientListAdapter patientAdapter;
	private View footerView;
	private TextView patientCountView;
	private TextView historyView;
	long departmentId;
	private DepartmentPatientPresenter presenter;
	/**
	 * Starts at 1 and is incremented only by non-empty loads, so it equals 2 exactly on the first
	 * load with patients.
	 */
	private int loadCount = 1; //加载次数

	/**
	 * Refilled in place rather than replaced, so the adapter and the position lookups in
	 * openPatientChat and the menu methods all see the same list.
	 */
	List<DepartmentPatientCollectionViewModel> patientGroups = new ArrayList<DepartmentPatientCollectionViewModel>();

	/**
	 * Stores the id under currentDepartmentId; setupListView reads the id from
	 * DepartmentInfoManager.
	 */
	public static Intent newIntent(Context context, long departmentId){
		Intent intent = new Intent(context, DepartmentAllPatientsActivity.class);
		intent.putExtra("currentDepartmentId", departmentId);
		return intent;
	}

	@Override
	protected AbstractPresenter newPresenter() {
		return createPresenter();
	}

	/**
	 * Any packet of these three stanza types triggers a full presenter refresh; the packet's
	 * contents are not read.
	 */
	@WSCallback(stanza = {Stanza.DEPT_PATIENT, Stanza.INIT_OVER, Stanza.DEPT_PHONE_CONSULT})
	private void onPacketReceiver(Packet packet) {
		presenter.refresh();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.tab_patient_all_patient_fragment);

		bindViews();
		setupListView();
	}

	/**
	 * The only place the presenter field is assigned; setupListView, onResume and onPacketReceiver
	 * all rely on it.
	 */
	protected Presenter createPresenter(){
		return presenter = new DepartmentPatientPresenter(this);
	}

	private void bindViews(){
		listView = (ExpandableListView) findViewById(R.id.tab_patient_all_patient_fragment_ex_list_id);
		emptyView = findViewById(R.id.tab_patient_all_no_patient_layout_id);
		emptyHistoryView = findViewById(R.id.tab_patient_all_no_patient_check_history_layout_id);
		loadingView = findViewById(R.id.loading_footer_layout_id);
	}

	@Override
	public void onResume() {
		super.onResume();
		// Reloads on every return to the screen, so changes made in opened activities show up.
		presenter.refresh();
	}

	@Override
	public void onPause() {
		super.onPause();
	}


	/**
	 * 加载列表
	 */
	private void setupListView() {
		DepartmentInfo departmentInfo = ManagerFactory.getManager(DepartmentInfoManager.class).getDepartmentInfoOnlyId();
		// Without department info the toast shows and the header, footer, adapter and listeners
		// are never set up.
		if (departmentInfo == null){
			showToastMessage("尚未初始化科室");
			return;
		}
		departmentId = departmentInfo.getId();
		presenter.loadDepartment(departmentId);
		emptyView.setVisibility(View.GONE);
		View headerView = LayoutInflater.from(this).inflate(R.layout.tab_patient_all_patient_fragment_ex_lv_header,null);
		searchView = headerView.findViewById(R.id.ll_search);
		latestAddedView = (TextView)headerView.findViewById(R.id.tab_patient_all_patient_fragment_ex_lv_header_lasted_added_txt_id);
		favoriteView = (TextView) headerView.findViewById(R.id.tab_patient_all_patient_fragment_ex_lv_header_favorite_txt_id);
		sortView = (TextView)headerView.findViewById(R.id.tab_patient_all_patient_fragment_ex_lv_header_sort_by_character_txt_id);
		requestView = headerView.findViewById(R.id.tab_patient_all_patient_fragment_ex_lv_header_request_patient_layout_id);
		groupManagerView = (TextView) headerView.findViewById(R.id.tab_patient_all_patient_fragment_ex_lv_header_group_manager_txt_id);
		requestDividerView = headerView.findViewById(R.id.request_divider);

        searchView.setOnClickListener(headerClickListener);
		latestAddedView.setOnClickListener(headerClickListener);
		favoriteView.setOnClickListener(headerClickListener);
		sortView.setOnClickListener(headerClickListener);
		groupManagerView.setOnClickListener(headerClickListener);
		requestView.setOnClickListener(headerClickListener);
		Drawable drawable = getResources().getDrawable(R.drawable.icon_department_patient_request);
		drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());

		// The header is added before setAdapter, as older ExpandableListView versions require.
		listView.addHeaderView(headerView);

		footerView = LayoutInflater.from(this).inflate(R.layout.tab_patient_all_patient_fragment_ex_lv_footer,null);
		patientCountView = (TextView)footerView.findViewById(R.id.tab_patient_all_patient_fragment_ex_lv_footer_patient_num_txt_id);
		historyView = (TextView) footerView.findViewById(R.id.tab_patient_all_patient_fragment_ex_lv_footer_history_patient_txt_id);
		historyView.setOnClickListener(headerClickListener);
		listView.addFooterView(footerView);
		// Count and history link stay hidden until showPatientCount and showHistoryState decide
		// otherwise.
		patientCountView.setVisibility(View.GONE);
		historyView.setVisibility(View.GONE);
		//病人列表界面不需要添加病人
		findViewById(R.id.actionbar_doctor_circle_right_ibtn).setVisibility(View.GONE);
		// This activity is both the adapter's click callback and the list listener it calls back
		// into.
		patientAdapter = new PatientListAdapter(listView, this, patientGroups, this);
		
		listView.setAdapter(patientAdapter);
		listView.setOnGroupExpandListener(new GroupExpandListener(this));
		listView.setOnGroupCollapseListener(new GroupCollapseListener(this));
		findViewById(R.id.tab_patient_all_no_patient_btn_id).setOnClickListener(this);
		findViewById(R.id.tab_patient_all_no_patient_check_history_layout_id).setOnClickListener(this);
		findViewById(R.id.actionbar_doctor_circle_left_tv).setOnClickListener(this);
		((TextView)findViewById(R.id.actionbar_doctor_circle_title_tv)).setText(getString(R.string.all_depart_patient));
		findViewById(R.id.action_bar_view).setBackgroundResource(R.color.dept_title_color);
	}

	/**
	 * A field initializer, so it exists before setupListView attaches it to the header and footer
	 * views.
	 */
	View.OnClickListener headerClickListener = new PatientHeaderClickListener(this);

	/**
	 * 跳转到分组选择页面
	 */
	final void openGroupList(){
		Intent intent = new Intent(this, GroupListActivity.class);
        intent.putExtra("deptId", departmentId);
        intent.putExtra("isDept", true);
		startActivity(intent);
	}

	@Override
	public void onClick(View v){
		final Intent intent;

		switch (v.getId()){
			case R.id.actionbar_doctor_circle_left_tv:
				finish();
				break;

			case R.id.tab_patient_all_no_patient_btn_id:
				startActivity(AddPatientActivity.newIntent(this, departmentId));
				break;

			case R.id.tab_patient_all_no_patient_check_history_layout_id:
				intent = new Intent(this, DepartmentPatientListActivity.class);
				intent.putExtra("activity_string_tag", "history");
				startActivity(intent);
				break;
		}
	}

	@Override
	public void showPatients(List<DepartmentPatientCollectionViewModel> groups) {
		int groupCount = 0;
		loadingView.setVisibility(View.GONE);
		// No groups: the shared list is cleared, the adapter is refreshed, the footer hides and
		// the empty view shows; loadCount is not advanced.
		if (ABTextUtil.isEmpty(groups)){
            patientGroups.clear();
            patientAdapter.setGroups(patientGroups);
            patientAdapter.notifyDataSetChanged();
			footerView.setVisibility(View.GONE);
			emptyView.setVisibility(View.VISIBLE);
		}else{
			loadCount ++;
			emptyView.setVisibility(View.GONE);
			patientGroups.clear();
            patientGroups.addAll(groups);
            patientAdapter.setGroups(patientGroups);
			patientAdapter.notifyDataSetChanged();
			// Example: loadCount goes from 1 to 2 on the first load with patients, and every group
			// is expanded. From then on it keeps rising, so later loads keep the user's own expand
			// and collapse state.
			if (loadCount == 2) {
				
				groupCount = patientAdapter.getGroupCount();
				for(int j=0; j<groupCount; j++) {                 
					listView.expandGroup(j);            
				}
			}
		}
	}

	@Override
	public void showPatientCount(int num) {
		// Zero or negative hides the count. Otherwise the string template's ${blue_a}/${blue_b}
		// become font tags and ${num} the number, so 25 renders with the template's blue markup.
		if (num <= 0){
			patientCountView.setVisibility(View.GONE);
		}else{
			patientCountView.setVisibility(View.VISIBLE);
			patientCountView.setText(Html.fromHtml(getString(R.string.patient_num)
					.replace("${blue_a}", "<font color=\"#2198C8\">")
					.replace("${blue_b}", "</font>")
					.replace("${num}", num+"")));
			patientAdapter.notifyDataSetChanged();
		}
	}

	@Override
	public void showHistoryState(List<DeptPatient> deletedPatients) {
		// Reads emptyView's visibility, so it has to follow showPatients for the same load. With
		// no patients the standalone history prompt shows; otherwise the footer link shows.
		if (ABTextUtil.isEmpty(deletedPatients)){
			emptyHistoryView.setVisibility(View.GONE);
			historyView.setVisibility(View.GONE);
		}else{
			if (emptyView.getVisibility() == View.VISIBLE){
				footerView.setVisibility(View.GONE);
				emptyHistoryView.setVisibility(View.VISIBLE);
			}else{
				footerView.setVisibility(View.VISIBLE);
				historyView.setVisibility(View.VISIBLE);
			}
		}
	}

	@Override
	public void openPatientChat(int groupPosition, int childPosition) {
		// Positions index straight into patientGroups; the chat opens first, then all messages
		// from this patient are marked read for the logged-in user and the local unread count is
		// zeroed.
		DeptPatientViewModel patient =  patientGroups.get(groupPosition).getDepartmentPatients().get(childPosition);
		Intent intent = new Intent(this, DepartmentChatActivity.class);
		intent.putExtra("patientId", patient.getId());
		intent.putExtra("departId", departmentId);
		startActivity(intent);
		ManagerFactory.getManager(DepartmentMessageManager.class).markAllRead(patient.getId(), ApplicationManager.getLoginUser().getLoginId());
		patient.setUnReadCount(0L);
	}

	@Override
	public void showPatientMenu(int groupPosition, int childPosition) {
		// An action sheet titled with the patient's name holds a single 设置 item carrying action 9;
		// the listener gets the row's positions.
		DeptPatientViewModel patient =  patientGroups.get(groupPosition).getDepartmentPatients().get(childPosition);
		new SheetComplexDialog(this, -1, patient.getDisplayName(), getString(R.string.cancel),
				               buildMenuItems("设置", 9),
				               new PatientActionListener(this, groupPosition, childPosition)).show();

	}

	@Override
	public void showGroupMenu(int groupPosition) {
		// Same sheet for a group header, with a single 分组管理 item carrying action 10.
		DepartmentPatientCollectionViewModel group = patientGroups.get(groupPosition);
		new SheetComplexDialog(this, -1, group.getGroupName(), getString(R.string.cancel),
				               buildMenuItems("分组管理", 10),
				               new GroupActionListener(this)).show();

	}

	@Override
	public void toggleGroup(int groupPosition) {
		if (listView.isGroupExpanded(groupPosition)){
			listView.collapseGroup(groupPosition);
		}else{
			listView.expandGroup(groupPosition);
		}

	}

	/**
	 * Returns a one-item list tinted #0288CE; the action number is what the sheet's listener
	 * receives.
	 */
	private List<SheetItem> buildMenuItems(String title, int action){
		List<SheetItem> items = new ArrayList<SheetItem>();
		items.add(new SheetItem().setTitle(title).setTextColor(Color.parseColor("#0288CE")).setAction(action));
		return items;
	}
}
