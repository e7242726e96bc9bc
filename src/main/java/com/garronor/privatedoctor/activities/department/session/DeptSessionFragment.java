/*
 * Shows a department's chat sessions in an expandable list under a header view, and switches
 * between a full-screen loading view, a web page for the no-department state and the list. A
 * presenter does all querying and calls back into this fragment through methods such as
 * onGroupLoaded, updateHeader, showEmptyState, showList and scrollToPosition. The fragment in turn
 * forwards header events, local broadcasts and pushed websocket packets to the presenter, mostly
 * as session refreshes or department re-queries. currentGroup and mLastScrollPosition are shared
 * between those callbacks and the long-press menu and double-tap handling. initViews runs in
 * onCreateView, and the presenter callbacks use the views without null checks, so they rely on the
 * view having been created.
 */
package com.garronor.privatedoctor.activities.department.session;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;

import com.garronor.doctor.provider.Constants;
import com.garronor.doctor.provider.dal.pojo.DepartmentInfo;
import com.garronor.doctor.provider.dal.pojo.DeptChatSession;
import com.garronor.doctor.provider.dal.pojo.DeptCrew;
import com.garronor.doctor.provider.dal.pojo.GroupChatMessage;
import com.garronor.privatedoctor.R;
import com.garronor.privatedoctor.activities.department.DepartmentAllPatientsActivity;
import com.garronor.privatedoctor.activities.department.session.adapter.DeptSessionAdapter;
import com.garronor.privatedoctor.activities.department.session.model.DeptSessionItem;
import com.garronor.privatedoctor.activities.department.session.group.DeptSessionGroup;
import com.garronor.privatedoctor.activities.department.session.view.DeptSessionHeaderView;
import com.garronor.privatedoctor.activities.department.session.view.FullScreenLoadingView;
import com.garronor.privatedoctor.activities.department.trialservice.DepartmentDirectorTrialSeriviceActivity;
import com.garronor.privatedoctor.activities.patient.AddPatientActivity;
import com.garronor.privatedoctor.controls.AuthWebView;
import com.garronor.privatedoctor.main.base.BaseFragment;
import com.wangjie.androidbucket.customviews.verticalmenu.SheetComplexDialog;
import com.wangjie.androidbucket.customviews.verticalmenu.SheetItem;
import com.garronor.privatedoctor.core.base.AbstractPresenter;
import com.garronor.privatedoctor.core.base.Presenter;
import com.landelin.hippo.utils.log.Logger;
import com.garronor.doctor.provider.service.aidl.Packet;
import com.landelin.service.annotation.WSCallback;
import com.landelin.service.ws.Request;
import com.landelin.service.ws.Stanza;

import java.util.ArrayList;
import java.util.List;

/**
 * 科室消息列表View层
 */
public class DeptSessionFragment extends BaseFragment implements View.OnClickListener, DeptSessionHeaderView.HeaderEventListener,SessionRefreshListener {
	/**
	 * Log tag used when setSelection throws in scrollToPosition.
	 */
	private static final String TAG=DeptSessionFragment.class.getSimpleName();
    private ExpandableListView listView;
    DeptSessionPresenter presenter;
	DeptSessionAdapter adapter;
    private FullScreenLoadingView loadingView;
	DeptSessionHeaderView header;
	AuthWebView emptyWebView;

	/**
	 * Last group with at least one item passed to onGroupLoaded; null until then, which is why
	 * showSessionMenu and the double-tap branch check it.
	 */
	private DeptSessionGroup currentGroup;
	/**
	 * Position most recently given to scrollToPosition, -1 before any call; handed back to
	 * presenter.scrollToUnread on each double-tap broadcast.
	 */
	private int mLastScrollPosition=-1;
	@Override
	protected AbstractPresenter createPresenter() {
		// Goes through initPresenter so that the presenter field is assigned as a side effect of
		// the base class creating its presenter.
		return initPresenter();
	}

	@Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated with a null parent, so the container's layout params are not applied to the
        // root.
        View view = inflater.inflate(R.layout.department_session_fragment, null);

		initViews(view);

        return view;
    }

    private void initViews(View view){
        listView = (ExpandableListView) view.findViewById(R.id.elv_session);
        loadingView = (FullScreenLoadingView) view.findViewById(R.id.dlv_loading);  
        // Visible from the start; hidden later by updateVisibility once a department exists, by
        // showList, or by showEmptyState.
        loadingView.setVisibility(View.VISIBLE);      
		header = new DeptSessionHeaderView(getActivity());
		emptyWebView=(AuthWebView)view.findViewById(R.id.wv_none_exist);
		emptyWebView.init();
		header.setOnHeaderEventListener(this);
		adapter = new DeptSessionAdapter(getActivity());
        // The header sits before the first group, which is why scrollToPosition adds
        // getHeaderViewsCount to the target; it is added before setAdapter, which older Android
        // versions require.
        listView.addHeaderView(header);
        listView.setChildDivider(getResources().getDrawable(R.drawable.divider_line_gray));
        listView.setAdapter(adapter);
        listView.setOnGroupClickListener(new GroupClickListener(this));
		listView.setOnChildClickListener(new ChildClickListener(this));
		listView.setOnItemLongClickListener(new ItemLongClickListener(this));
		listView.setOnScrollListener(new ScrollListener(this));
    }

		/**
	 * 显示会话长按菜单
	 * @param groupIndex
	 * @param indexOnGroup
	 */
	private void showSessionMenu(int groupIndex , int indexOnGroup){
		DeptChatSession session = null;
		if(currentGroup != null) {
			// The dialog title falls back to the delete string when no group has loaded yet or the
			// child has no session.
			session = currentGroup.getChild(groupIndex).getSession();
		}
		SheetComplexDialog dialog = new SheetComplexDialog(
				getActivity() ,
				-1 ,
				session != null?session.getDisplayName():getString(R.string.delete),
				getString(R.string.cancel),
				createMenuItems(),
				new SheetActionListener( this , indexOnGroup , groupIndex)
		);
		dialog.show();
	}

	private List<SheetItem> createMenuItems(){
		List<SheetItem> items = new ArrayList<>();
		// Single red delete entry tagged with action 2; SheetActionListener receives both indices
		// passed to showSessionMenu.
		SheetItem delete = new SheetItem()
				.setTitle("删除该聊天").setTextColor(Color.parseColor("#FF0000")).setAction(2);
		items.add(delete);
		return items;
	}

	
	
	
	protected Presenter initPresenter(){
		// Assigns the field and returns the same instance, so presenter and the base class share
		// one object.
		return presenter = new DeptSessionPresenter(this);
	}



	@Override
	public void updateHeader(DeptSessionItem item) {
		header.bindData(item);
	}

	@Override
	public void onGroupLoaded(DeptSessionGroup group) {
		// An empty group is removed and the header shows its empty view, leaving currentGroup at
		// its previous value; a non-empty group is added and becomes currentGroup.
		if(group.getItemCount() == 0){
    		header.setEmptyViewVisible(true);
			adapter.removeGroup(group);
    	}else{
			header.setEmptyViewVisible(false);
			adapter.addGroup(group);
			currentGroup = group;
		}
		// Every group is expanded again after each load, so all children are shown.
		for(int i = 0, count = adapter.getGroupCount(); i < count; i++){
			listView.expandGroup(i);
		}
		updateVisibility();
	}
	private void updateVisibility(){
		// Reveals the list only when the presenter reports a department; otherwise the views stay
		// as they were, loading or empty page.
		if(presenter.hasDepartment()){
			emptyWebView.setVisibility(View.GONE);
			loadingView.setVisibility(View.GONE);	
			listView.setVisibility(View.VISIBLE);
		}
	}
	@Override
	protected String[] getReceiverActions() {
		// Same three actions that onReceive dispatches on.
		return new String[]{
                "com.garronor.ACTION_DOUBLE_CLICK_PATIENT_TAB",
                "com.garronor.ACTION_DEPARTMENT_MESSAGE_DISPLAY_TAG_REFRESH",
                "com.garronor.ACTION_DEPARTMENT_MAIN_ACTIVITY_FINISH",
        };
	}

    @Override
    public void onRefresh() {
    	// Calls refresh while pendingRefresh is true; refresh itself sets it back to true.
    	if(pendingRefresh)
    		refresh();
    }
    /**
     * firstRequest limits the no-department path so queryDepartment and queryTrialInfo run once
     * per fragment instance.
     */
    boolean pendingRefresh = true ,firstRequest = false;

    public void refresh() {
    	pendingRefresh = true;
    	// 如果当前有科室，则刷新科室会话
    	if(presenter.hasDepartment()){
			presenter.refreshSessions();
    	}else{
    		// 当前没有科室只需加载一次
			if(!firstRequest){
				firstRequest = true;
				presenter.queryDepartment();
				presenter.queryTrialInfo();
			}
    	} 		
    }
    
	@Override
	public void onReceive(Context context, Intent intent) {
		super.onReceive(context, intent);
		if(intent != null){
            String action = intent.getAction();
            if(action != null){
                // 双击tab，定位到未读会话
                if("com.garronor.ACTION_DOUBLE_CLICK_PATIENT_TAB".equals(action)){
                	// Needs a loaded group with a list; for example, after scrollToPosition(3) the
                	// presenter receives that list and 3.
                	if(currentGroup != null && currentGroup.getItemList()!=null ){
						presenter.scrollToUnread(currentGroup.getItemList() , mLastScrollPosition);
                    }
                }
                // 科室未读标签被清楚，重新执行科室标签查询，改变科室标签显示状态
                else if("com.garronor.ACTION_DEPARTMENT_MESSAGE_DISPLAY_TAG_REFRESH".equals(action)){
					presenter.refreshSessions();
                }
                // 科室主页面结束时重新查询科室
                else if("com.garronor.ACTION_DEPARTMENT_MAIN_ACTIVITY_FINISH".equals(action)){
					presenter.queryDepartment();
                }
            }
        }
	}
	
	/**
	 * Receives pushed packets for the listed stanzas; a null packet is ignored.
	 */
	@WSCallback(stanza = {
			Stanza.DEPT_PATIENT ,
			Stanza.DEPT_MESSAGE,
			Stanza.DEPT_CREW ,
			Stanza.DEPT_PHONE_CONSULT,
			Stanza.DEPT_INFO,
			Stanza.GROUP_CHAT_MESSAGE,// 科室群聊
			Stanza.DEPT_OVER,// 科室过期
	}) 
	private void onPacketReceiver(Packet packet){
		if(packet == null)
			return;
		switch (packet.getStanza()){
			case DEPT_PATIENT:
			case DEPT_MESSAGE:
			case DEPT_PHONE_CONSULT:
				// Patient, message and phone-consult packets only reload the sessions.
				presenter.refreshSessions();
				break;
			case DEPT_CREW:
				DeptCrew crew = (DeptCrew) packet.getData();
				long deptId=crew.getDepartId();
				// 如果是当前科室需要更新其他信息；
				if(presenter.isCurrentDepartmentId(deptId))
				   presenter.refreshDepartmentInfo();
				break;
			case DEPT_INFO:// 科室消息处理
				DepartmentInfo info = (DepartmentInfo) packet.getData();
				if(info != null){
					// A delete clears any department and shows the empty page; any other operation
					// first shows loading and re-queries when there is no department, then
					// refreshes sessions either way.
					if(packet.getOperation() == Request.Operation.DELETE){
						// 删除科室
						if(presenter.hasDepartment())
							presenter.clearDepartment();
						showEmptyState();
					}else { // 修改科室
						if(!presenter.hasDepartment()){
							loadingView.setVisibility(View.VISIBLE);
							presenter.queryDepartment();
						}
						presenter.refreshSessions();
					}
				}
				break;
			case DEPT_OVER: // 科室到期
				// Expiry only re-evaluates which view is visible.
				updateVisibility();
				break;
			case GROUP_CHAT_MESSAGE: // 科室群聊消息
				String toDeptId =((GroupChatMessage)packet.getData()).getTo();
				// Only group-chat messages addressed to the current department's chat update the
				// header tag.
				if(presenter.isCurrentGroupChat(toDeptId)){
					presenter.refreshGroupChatTag();
				}
				break;
			default:		
                break;
		}
	}
	
	@Override
	public void showEmptyState(){
		emptyWebView.setVisibility(View.VISIBLE);
		// A new KeyListener is attached each time the empty page is shown.
		emptyWebView.setOnKeyListener(new KeyListener(this));
		listView.setVisibility(View.GONE);
		loadingView.setVisibility(View.GONE);
		emptyWebView.loadUrl(Constants.WebUrl.DEPARTMENT_NONE);
	}

	@Override
	public void updateGroupChatTag(Boolean flag) {
		// A null flag is treated as false, as in updateDeptCrewMgrTag.
		header.setGroupChatTag(flag == null?false:flag);
	}

	@Override
	public void updateDeptCrewMgrTag(Boolean flag) {
		header.setDeptCrewMgrTag(flag == null?false:flag);
	}

	@Override
	public void showQueryFailed() {
		// The retry dialog appears only while this fragment is visible to the user;
		// QueryRetryListener handles the answer.
		if(getUserVisibleHint())
			showConfirmDialog(null, getString(R.string.fragment_dept_session_query_failed), getString(R.string.ok), getString(R.string.cancel), new QueryRetryListener(this));
	}

	@Override
	public void showLoading() {
		// Swaps to loading only when the empty page is showing; if the list is visible nothing
		// changes.
		if(emptyWebView.getVisibility() == View.VISIBLE){
			emptyWebView.setVisibility(View.GONE);
			loadingView.setVisibility(View.VISIBLE);
		}		
	}

	@Override
	public void showList() {
		emptyWebView.setVisibility(View.GONE);
		listView.setVisibility(View.VISIBLE);
		loadingView.setVisibility(View.GONE);		
	}
	@Override
	public void scrollToPosition(int pos) {
		mLastScrollPosition = pos;
		try{
			// With one header view, pos 2 selects row 2 + 1 + 1 = 4; a negative pos selects the
			// top row. Exceptions are logged, not rethrown.
			if(pos >= 0)
				listView.setSelection(pos+listView.getHeaderViewsCount()+1);
			else{
		   		listView.setSelection(0);
			}
		}catch (Exception ex){
			Logger.w(TAG , ex);
		}
	}

	@Override
	public void openAddPatient() {
		startActivity(AddPatientActivity.newIntent(getActivity(),
				presenter.getDepartmentId()));
	}

	@Override
	public void openAllPatients() {
        startActivity(DepartmentAllPatientsActivity.createIntent(getActivity(), presenter.getDepartmentId()));
	}

	/**
	 * 显示静音设置
	 */
	@Override
	public void showSilentModeDialog() {
		// A missing setting counts as push enabled, so the dialog is offered; if push is already
		// off, the tap turns it back on without a dialog.
		boolean isPushEnabled = presenter.getDepartmentSetting() != null? presenter.getDepartmentSetting().isPushEnabled():true;
		if(isPushEnabled) {
			showConfirmDialog("静音模式",
					"接收科室患者消息但不提醒",
					"开启静音",
					getString(R.string.cancel),
					new ConfirmYesListener(this),
					new ConfirmNoListener(this));
		}else{
			presenter.enablePush();
		}
	}

	@Override
	public void openTrialService() {
		startActivity(DepartmentDirectorTrialSeriviceActivity.createIntent(getActivity(), presenter.getDepartmentId(), presenter.getDepartmentInfo()));
	}
}
