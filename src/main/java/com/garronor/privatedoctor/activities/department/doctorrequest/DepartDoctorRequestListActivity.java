/*
 * Shows the pending department doctor requests as a list, backed by two parallel lists filled from
 * the presenter's DepartDoctorViewModel results. onResume and each DEPT_CREW socket event ask the
 * presenter to reload, and onGetRequestDepartDoctors rebuilds both lists in the same order, so one
 * row position indexes both. A row tap opens either the request detail or a chat, accept goes to
 * approveRequest, and the clear menu drops handled rows and ignores pending ones. The screen
 * closes itself once a reload, clear or ignore leaves nothing to show.
 */
package com.garronor.privatedoctor.activities.department.doctorrequest;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ListView;

import com.garronor.doctor.provider.dal.pojo.Friend;
import com.garronor.doctor.provider.dal.pojo.role.doctor.DoctorContact;
import com.garronor.doctor.provider.model.view.department.allpatient.DepartDoctorViewModel;
import com.garronor.privatedoctor.R;
import com.garronor.privatedoctor.activities.chats.core.ChatRoute;
import com.garronor.privatedoctor.activities.department.doctorrequest.request.DepartDoctorRequestActivity;
import com.garronor.privatedoctor.activities.doctor.add.main.DoctorFriendAddMainActivity;
import com.garronor.privatedoctor.activities.doctor.fragment.allfriend.adapter.DoctorRequestAdapter;
import com.garronor.privatedoctor.core.base.Presenter;
import com.garronor.privatedoctor.customview.DialogHelper;
import com.garronor.privatedoctor.main.base.BaseActivity;
import com.landelin.hippo.utils.ValueUtils;
import com.landelin.wrapper.ws.XRPacket;
import com.landelin.wrapper.ws.XRStanza;
import com.landelin.wrapper.ws.XRWSEvent;

import java.util.ArrayList;
import java.util.List;

public class DepartDoctorRequestListActivity extends BaseActivity implements
		DepartDoctorRequestListViewer, DoctorRequestAdapter.OnDoctorRrequestItemClickListener {

	/**
	 * Assigned in newPresenter and used for every reload, approve, ignore and clear call.
	 */
	private DepartDoctorRequestListPresenter mPresenter;

	/**
	 * 新好友请求列表。
	 */
	private ListView listView;

	/**
	 * 好友请求列表适配器。
	 */
	private DoctorRequestAdapter doctorRequestAdapter;

	/**
	 * Adapter rows, one Friend per view model at the same index as departDoctorViewModels; the
	 * adapter holds this list, so it is only changed in place, never reassigned.
	 */
	private List<Friend> friendList = new ArrayList<Friend>();

	/**
	 * Source models for the rows, read by position in the click handlers and by status in the
	 * clear loop.
	 */
	private List<DepartDoctorViewModel> departDoctorViewModels = new ArrayList<DepartDoctorViewModel>();

	/**
	 * 没有好友请求的提示界面。
	 */
	private View noRequestView;

	private void initialView() {
		listView = (ListView) findViewById(R.id.request_list_id);
		noRequestView = findViewById(R.id.request_no_request_layout_id);
		addOnClickListener(R.id.request_activity_no_view_btn_id);
	}

	/**
	 * Any DEPT_CREW push triggers a full reload from the local tables; the packets themselves are
	 * not read.
	 */
	@XRWSEvent(stanza = XRStanza.DEPT_CREW)
	private void onPackets(XRStanza stanza, List<XRPacket> packets) {
		switch (stanza) {
			case DEPT_CREW:
				mPresenter.getRequestDepartDoctors();
				break;
			default:
				break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.friend_request_list_activity);

		initialView();

		initialData();
	}

	@Override
	protected Presenter newPresenter() {
		this.mPresenter = new DepartDoctorRequestListPresenter(this);
		return this.mPresenter;
	}

	/**
	 * Starts with the list shown over the empty-state layout and binds the adapter to the still
	 * empty friendList, which the reload callback fills later.
	 */
	private void initialData() {
		mBaseToolbar.setBackgroundColor(getResources().getColor(R.color.dept_title_color));
		noRequestView.setVisibility(View.GONE);
		listView.setVisibility(View.VISIBLE);
		doctorRequestAdapter = new DoctorRequestAdapter(this, listView, friendList, this);
		listView.setAdapter(doctorRequestAdapter);
	}

	@Override
	protected void onResume() {
		super.onResume();

		// Reloads each time the screen is shown, so the list follows the current local tables.
		mPresenter.getRequestDepartDoctors();
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
			case R.id.request_activity_no_view_btn_id:
				startActivity(new Intent(this, DoctorFriendAddMainActivity.class));
				break;
			default:
				break;
		}
	}

	/**
	 * Relies on both lists sharing their order; status 0 opens the detail screen with the model as
	 * an extra, status 3 opens a chat with the crew's login id, and any other status does nothing.
	 */
	@Override
	public void onItemClick(int position) {
		Friend friend = friendList.get(position);
		DepartDoctorViewModel departDoctorViewModel = departDoctorViewModels.get(position);		
		switch (departDoctorViewModel.status()){
			case 0:
				Intent intent = new Intent(this, DepartDoctorRequestActivity.class);
				intent.putExtra("depart_doctor", departDoctorViewModel);
				startActivity(intent);
				break;
			case 3:
				ChatRoute.toFriendChat(this, friend.getLoginId());
				break;
			default:
				break;
		}
	}

	@Override
	public void onItemAcceptClick(int position) {
		mPresenter.approveRequest(departDoctorViewModels.get(position));
	}

	@Override
	public void onGetRequestDepartDoctors(List<DepartDoctorViewModel> departDoctorViewModelList) {
		// An empty result leaves nothing to review, so a toast is shown and the activity finishes
		// instead of showing an empty list.
		if (ValueUtils.isEmpty(departDoctorViewModelList)) {
			listView.setVisibility(View.GONE);
			showToastMessage("医生已经被通过验证啦!");
			finish();
		} else {
			noRequestView.setVisibility(View.GONE);
			listView.setVisibility(View.VISIBLE);
			departDoctorViewModels.clear();
			departDoctorViewModels.addAll(departDoctorViewModelList);
			friendList.clear();
			DoctorContact doctorContact;
			for (DepartDoctorViewModel departDoctorViewModel : departDoctorViewModelList) {
				doctorContact = departDoctorViewModel.getDoctorContact();
				// The contact's status is remapped from the model's status (0 to 2, 2 to 3, 3 to
				// 4) before the Friend is built; any other status leaves the contact as it is.
				switch (departDoctorViewModel.status()){
					case 0:
						doctorContact.setStatus(2);
						break;
					case 2:
						doctorContact.setStatus(3);
						break;
					case 3:
						doctorContact.setStatus(4);
						break;
				}
				Friend friend = new Friend(departDoctorViewModel.getDoctorContact());
				friendList.add(friend);
			}
			doctorRequestAdapter.notifyDataSetChanged();
		}
	}

	/**
	 * Called once the dealed table is cleared; it closes only if the clear loop left no pending
	 * rows, otherwise the ignore callback closes the screen later.
	 */
	@Override
	public void onClearDepartCrewDealedTable() {
		if (ValueUtils.isEmpty(friendList)) {
			cancelLoadingDialog();
			listView.setVisibility(View.GONE);
			showToastMessage("已清空!");
			finish();
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.menu_clear, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(final MenuItem menuItem) {
		if (menuItem.getItemId() == R.id.menu_clear) {
			DialogHelper.createDialog(this, null, "确定要清空列表？", "确定", "取消",
					new DialogHelper.OnButtonClickListener() {
						@Override
						public void onRightBtnClick(View view) {
							showLoadingDialog("正在清空，请稍后...");
							mPresenter.clearDepartDoctorDealedTable();
							// Removes each non-pending row from both lists at the same index and
							// passes each pending row to ignoreRequest. For statuses [0, 2, 0, 3]:
							// index 0 is ignored, index 1 is removed and re-checked, the former
							// index 2 is ignored, then the 3 is removed, leaving two rows.
							for (int i = 0; i < departDoctorViewModels.size(); i++) {
								if (departDoctorViewModels.get(i).status() != 0) {
									friendList.remove(i);
									departDoctorViewModels.remove(i);
									// stay on the same index, the next entry has shifted into it
									i--;
								} else {
									mPresenter.ignoreRequest(departDoctorViewModels.get(i), false);
								}
							}
							doctorRequestAdapter.notifyDataSetChanged();
						}
					}).show();
			return true;
		} else {
			return super.onOptionsItemSelected(menuItem);
		}
	}

	@Override
	public void onApproveDepartDoctorRequest(DepartDoctorViewModel departDoctorViewModel) {
		mPresenter.getRequestDepartDoctors();
	}

	/**
	 * Drops the ignored request from both lists, matching the Friend whose login id equals the
	 * crew id, and closes the screen once no rows remain.
	 */
	@Override
	public void onIgnoreDepartDoctorRequest(DepartDoctorViewModel departDoctorViewModel) {
		mPresenter.deleteIgonreDepartCrew(departDoctorViewModel);
		departDoctorViewModels.remove(departDoctorViewModel);
		for (Friend friend : friendList) {
			if (friend.getLoginId() == departDoctorViewModel.getCrewId().longValue()) {
				friendList.remove(friend);
				// Breaking right after the removal keeps the for-each iterator from advancing over
				// the modified list.
				break;
			}
		}
		doctorRequestAdapter.notifyDataSetChanged();
		if (ValueUtils.isEmpty(friendList)) {
			cancelLoadingDialog();
			listView.setVisibility(View.GONE);
			showToastMessage("已清空!");
			finish();
		}
	}

	@Override
	public void onIgnoreDepartDoctorRequestFailed() {

	}
}
