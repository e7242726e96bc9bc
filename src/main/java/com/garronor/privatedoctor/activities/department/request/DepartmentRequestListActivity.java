/*
 * Shows the patient requests of one department, taken from the currentDepartmentId extra. The
 * presenter reloads requests on each resume and whenever a DEPT_PATIENT or INIT_OVER WebSocket
 * packet arrives. onRequestsLoaded swaps the results into the list shared with the adapter, or
 * shows an empty layout. Approving an item passes it to the presenter with a request mode chosen
 * from the login user's price, and onRequestDealed then marks the row handled and opens the
 * department chat. The removal and refresh callbacks keep the empty layout in step with the list.
 */
package com.garronor.privatedoctor.activities.department.request;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.garronor.doctor.provider.bll.ManagerFactory;
import com.garronor.doctor.provider.bll.application.ApplicationManager;
import com.garronor.doctor.provider.bll.department.DepartmentPatientManager;
import com.garronor.doctor.provider.bll.doctor.UserPreferenceManager;
import com.garronor.doctor.provider.dal.pojo.DeptPatient;
import com.garronor.doctor.provider.dal.pojo.DeptPatientDealed;
import com.garronor.privatedoctor.R;
import com.garronor.privatedoctor.activities.department.chat.DepartmentChatActivity;
import com.garronor.privatedoctor.activities.patient.AddPatientActivity;
import com.garronor.privatedoctor.activities.patient.fragment.allpatient.adapter.AllPatientAdapter;
import com.garronor.privatedoctor.customview.ConfirmDialog;
import com.garronor.privatedoctor.main.base.BaseActivity;
import com.wangjie.androidbucket.utils.ABTextUtil;
import com.garronor.privatedoctor.core.base.AbstractPresenter;
import com.garronor.privatedoctor.core.base.Presenter;
import com.garronor.doctor.provider.service.aidl.Packet;
import com.landelin.service.annotation.WSCallback;
import com.landelin.service.ws.Stanza;

import java.util.ArrayList;
import java.util.List;

/**
 * 科室患者请求界面.
 *
 */
public class DepartmentRequestListActivity extends BaseActivity implements RequestListView, AllPatientAdapter.AllPatientItemListener {

	/**
	 * Log tag.
	 */
	public static final String logTag = DepartmentRequestListActivity.class.getSimpleName();
	
	/** Title textView.*/
	private TextView titleText;
	/** 清空*/
	private TextView clearText;
	/**审批设置提示语*/
	private TextView approveHintText;
	/** 请求列表.*/
	private ListView requestListView;
	/** 没有请求的布局.*/
	private View emptyLayout;
	/** 没有请求下的等待图片.*/
	private ImageView emptyImage;
	/** 没有请求下的提示语.*/
	private TextView emptyText;
	/** 没有请求下的按钮.*/
	private Button addPatientButton;
	/** Actionbar布局.*/
	private RelativeLayout actionBarLayout;
	
	/** 请求列表的Adapter.*/
    private DeptPatientRequestAdapter requestAdapter;
    /** Presenter.*/
    DepartmentRequestPresenter presenter;
    /** 科室Id.*/
    long departId;
	
	/**
	 * 请求列表数据集.
	 */
	List<DeptPatientDealed> requests = new ArrayList<DeptPatientDealed>();
	/** 请求类型.*/
	private int requestMode = 2;
	/** 患者id列表.*/
	List<Long> patientIds = new ArrayList<Long>();
	
    @Override
    protected AbstractPresenter newPresenter() {
    	return createPresenter();
    }
    
    /**
     * 监听处理WebSocket推送的消息通知.
     * 
     * @param packet
     */
    @WSCallback(stanza = { Stanza.DEPT_PATIENT, Stanza.INIT_OVER })
    private void onPacketReceiver(Packet packet) {
    	// Reloads the whole list instead of applying the packet, so the packet's contents are not
    	// read here.
    	presenter.loadRequests();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.request_activity);
        // Defaults to -1 when the extra is missing, and is passed on unchecked to the add-patient,
        // request and chat screens and to the local patient lookup.
        departId = getIntent().getLongExtra("currentDepartmentId", -1l);
        initViews();
        actionBarLayout.setBackgroundColor(getResources().getColor(R.color.dept_title_color));
        titleText.setText("科室患者请求");
        clearText.setVisibility(View.VISIBLE);
        clearText.setText("清空");
        emptyImage.setBackgroundResource(R.drawable.ico_patient_request_none_hint); 
        emptyText.setText("科室还没有患者请求");
        addPatientButton.setText("添加患者");
        approveHintText.setVisibility(View.GONE);
        
        // 初始化
        requestAdapter = new DeptPatientRequestAdapter(requestListView, this, requests, this);
        // The adapter is built on the requests list itself, so every later update changes that
        // list in place and then calls notifyDataSetChanged.
        requestListView.setAdapter(requestAdapter);
        
        // 根据医生价格选择请求类型
    	if (0l == ApplicationManager.getLoginUser().getPrice() / 100) {
    		// Integer division by 100: a price from 0 to 99 gives 0 and selects mode 2, while 100
    		// or more gives at least 1 and selects mode 0; the mode is sent with each approval.
    		requestMode = 2;
    	} else {
    		requestMode = 0;
    	}
    	findViewById(R.id.actionbar_common_backable_view).setBackgroundResource(R.color.dept_title_color);
    	ManagerFactory.getManager(UserPreferenceManager.class).createOrUpdate(8L, false);
    }
    
    /** 
     * 初始化View.
     */    
    private void initViews() {
    	titleText = (TextView) findViewById(R.id.actionbar_common_backable_title_tv);
    	clearText = (TextView) findViewById(R.id.actionbar_common_backable_right_tv);
    	approveHintText = (TextView) findViewById(R.id.request_activity_approve_setting_hint_tv);
    	requestListView = (ListView) findViewById(R.id.request_list_id);
    	emptyLayout = findViewById(R.id.request_no_request_layout_id);
    	emptyImage = (ImageView) findViewById(R.id.request_activity_no_view_img_id);
    	emptyText = (TextView) findViewById(R.id.request_activity_no_view_txt_id);
    	addPatientButton = (Button) findViewById(R.id.request_activity_no_view_btn_id);
    	actionBarLayout = (RelativeLayout) findViewById(R.id.actionbar_common_backable_view);
    	addOnClickListener(R.id.actionbar_common_backable_right_tv, R.id.actionbar_common_backable_left_tv,
    			R.id.request_activity_no_view_btn_id);
    }

    protected Presenter createPresenter() {
    	presenter = new DepartmentRequestPresenter(this);
    	return presenter;
    }
    
    @Override
    protected void onResume() {
    	super.onResume();
    	presenter.loadRequests();
    }

	@Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.actionbar_common_backable_left_tv: // 返回按钮
                finish();
                break;
            case R.id.actionbar_common_backable_right_tv: // 清空
            	// The list is cleared only after the dialog is confirmed, and the dialog has no
            	// title.
            	ConfirmDialog.create(this, null, "确定要清空列表？", "确定", "取消", new ClearListConfirmListener(this)).show();
          	     
          	    break;
            case R.id.request_activity_no_view_btn_id: // 没有请求时的按钮
            	// This button lives in the empty layout and opens adding a patient to this
            	// department.
            	startActivity(AddPatientActivity.newIntent(this, departId));
            	break;
        }
    }
	
	@Override
	public void onItemClick(int position) {
		// Only types 0 and 7 react to a tap; any other request type ignores it.
		switch (requests.get(position).getType()) {
			// 待审阅
			case 0:
	    		Intent intent = new Intent(this, DeptPatientRequestActivity.class);
				intent.putExtra("patientId", requests.get(position).getPatientId());
				intent.putExtra("departId", departId);
				startActivity(intent);
				break;
			// 已审阅，进入会话
			case 7:
				// The patient is looked up in local department data, and both a missing row and a
				// subscribe status of 0 count as removed.
				DeptPatient patient = ManagerFactory.getManager(DepartmentPatientManager.class).queryPatientByDepartIdAndPatientId(departId, requests.get(position).getPatientId());
		    	if (null != patient) {
		    		if (0l == patient.getSubscribeStatus()) {
		    			showToastMessage("该患者已被移除");
		    		} else {
		    			// This reuses the intent variable declared under case 0, because all cases
		    			// of a switch share one scope.
		    			intent = new Intent(this, DepartmentChatActivity.class);
						intent.putExtra("patientId", requests.get(position).getPatientId());
						intent.putExtra("departId", departId);
						startActivity(intent);
		    		}
		    	} else {
		    		showToastMessage("该患者已被移除");
		    	}
				break;
		}
	}

	@Override
	public void onItemApprove(int position) {
		// The element must be a DeptPatient at runtime or the cast throws ClassCastException;
		// requestMode was fixed in onCreate.
		presenter.approveRequest((DeptPatient)requests.get(position), requestMode, departId);
	}

	@Override
	public void onRequestsLoaded(List<DeptPatientDealed> requestList) {
		// On an empty result, the old items are cleared from requests and the views are switched
		// to the empty layout.
		if (ABTextUtil.isEmpty(requestList)) {
    		requests.clear();
    		requestAdapter.notifyDataSetChanged();
    		emptyLayout.setVisibility(View.VISIBLE);
    		requestListView.setVisibility(View.GONE);
    	} else {
    		emptyLayout.setVisibility(View.GONE);
    		requestListView.setVisibility(View.VISIBLE);
    		// 绑数据，刷新
    		requests.clear();
    		requests.addAll(requestList);
    		requestAdapter.notifyDataSetChanged();
    	}
	}
	
	@Override
	public void refreshRequests() {
		// Checks the list already held rather than reloading at once: an empty list closes the
		// loading dialog and shows the empty layout, otherwise a fresh load is requested.
		if (ABTextUtil.isEmpty(requests)) {
			cancelLoadingDialog();
			requestListView.setVisibility(View.GONE);
    		emptyLayout.setVisibility(View.VISIBLE);
		} else {
			presenter.loadRequests();
		}
	}

	@Override
	public void onRequestDealed(DeptPatientDealed requestDealed) {
		emptyLayout.setVisibility(View.GONE);
		requestListView.setVisibility(View.VISIBLE);
		// Only the first row with a matching patient id is set to type 7, the value onItemClick
		// treats as reviewed; with no match the list stays unchanged.
		for (int i = 0; i < requests.size(); ++i) {
			if (requests.get(i).getPatientId() == requestDealed.getPatientId()) {
				requests.get(i).setType(7);
				break;
			}
		}
		requestAdapter.notifyDataSetChanged();
		Intent intent = new Intent(this, DepartmentChatActivity.class);
		intent.putExtra("patientId", requestDealed.getPatientId());
		intent.putExtra("departId", departId);
		// Opens the chat on its first fragment and finishes this list, so leaving the chat does
		// not return here.
		intent.putExtra("fragmentIndex", 0);
		startActivity(intent);
		finish();
	}

	@Override
	public void onRequestRemoved(DeptPatientDealed patientDealed) {
		// Removal depends on DeptPatientDealed equality. The adapter is notified after removal.
		requests.remove(patientDealed);
		requestAdapter.notifyDataSetChanged();
		// Same empty-state handling as refreshRequests, applied once the last request has been
		// removed.
		if (ABTextUtil.isEmpty(requests)) {
			cancelLoadingDialog();
			requestListView.setVisibility(View.GONE);
			emptyLayout.setVisibility(View.VISIBLE);
		}
	}
}
