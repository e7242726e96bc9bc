/*
 * Lists the doctor's friends as an expandable list grouped by pinyin key, with a search header, a
 * header of shortcuts, a letter index bar and a footer showing the friend count. The presenter
 * built in newPresenter fetches friends on every resume and on FRIEND or INIT_OVER packets. Its
 * result arrives in onGetDoctorFriends, which refills the shared group list that the adapter, the
 * index lookup and both item click handlers read by position. Header rows open the search,
 * add-friend, request and group-chat screens, and a doctor-tab double-tap broadcast is forwarded
 * to an optional listener.
 */
package com.garronor.privatedoctor.activities.doctor;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.garronor.doctor.provider.dal.pojo.Friend;
import com.garronor.doctor.provider.model.view.doctor.DoctorFriendGroupPinyinSortableView;
import com.garronor.privatedoctor.R;
import com.garronor.privatedoctor.activities.chats.core.ChatRoute;
import com.garronor.privatedoctor.activities.common.invite.CommonInviteActivity;
import com.garronor.privatedoctor.activities.common.search.friend.FriendSearchActivity;
import com.garronor.privatedoctor.activities.common.search.view.SearchHeaderView;
import com.garronor.privatedoctor.activities.doctor.add.byschool.DoctorFriendAddBySchoolActivity;
import com.garronor.privatedoctor.activities.doctor.add.contacts.DoctorFriendAddByContactsActivity;
import com.garronor.privatedoctor.activities.doctor.add.dept.DoctorFriendAddByDeptActivity;
import com.garronor.privatedoctor.activities.doctor.add.main.DoctorFriendAddMainActivity;
import com.garronor.privatedoctor.activities.doctor.detail.DoctorFriendInfoActivity;
import com.garronor.privatedoctor.activities.doctor.fragment.allfriend.TabDoctorFragmentAllFriendPresenter;
import com.garronor.privatedoctor.activities.doctor.fragment.allfriend.TabDoctorFragmentAllFriendViewer;
import com.garronor.privatedoctor.activities.doctor.fragment.allfriend.adapter.DoctorFriendAllFriendAdapter;
import com.garronor.privatedoctor.activities.doctor.fragment.allfriend.groupchat.DoctorFriendGroupChatActivity;
import com.garronor.privatedoctor.activities.doctor.fragment.allfriend.request.DoctorRequestListActivity;
import com.garronor.privatedoctor.core.base.Presenter;
import com.garronor.privatedoctor.customview.contactview.assortview.AssortView;
import com.garronor.privatedoctor.main.base.BaseActivity;
import com.landelin.hippo.utils.ValueUtils;
import com.landelin.hippo.view.PinnedExpandableListView;
import com.landelin.wrapper.ws.XRPacket;
import com.landelin.wrapper.ws.XRStanza;
import com.landelin.wrapper.ws.XRWSEvent;

import java.util.ArrayList;
import java.util.List;

/**
 * 医生端医生好友TAB【所有好友列表】
 * 
 */
public class DoctorAllFriendActivity extends BaseActivity implements
		TabDoctorFragmentAllFriendViewer,
		DoctorFriendAllFriendAdapter.OnFriendAllListItemClickListener {

	private PinnedExpandableListView listView;
	private AssortView assortView;
	private View contactView;          // 通讯录
	private View deptView;             // 科室
	private View schoolView;           // 校友
	private View friendRequestView;    //好友申请
	private View groupChatView;        //群聊
	private DoctorFriendAllFriendAdapter doctorFriendAllFriendAdapter;

	private View noFriendView;
	private View loadingView;

	private View footerView;
	private TextView friendNumTextView;

	private TabDoctorFragmentAllFriendPresenter presenter;

	/**
	 * The same instance is refilled in place and handed to the adapter. Group and child positions
	 * from clicks and the index bar therefore index straight into it.
	 */
	private List<DoctorFriendGroupPinyinSortableView> doctorFriendGroupPinyinSortableViewList = new ArrayList<>();

	/**
	 * Optional; while it is null, the double-tap broadcast has no effect.
	 */
	private SetOnClickListener setOnClickListener;

	public void setSetOnClickListener(SetOnClickListener setOnClickListener) {
		this.setOnClickListener = setOnClickListener;
	}

	@XRWSEvent(
			/* 收到好友或初始化完成事件后重新获取好友列表。 */
			stanza = { XRStanza.FRIEND, XRStanza.INIT_OVER })
	private void onPackets(XRStanza stanza, List<XRPacket> packets) {
		// The stanza and packets are not inspected, so any matching event triggers a full refetch
		// of the list.
		presenter.getAllFriend(); //重新获取好友列表
	}

	@Override
	protected Presenter newPresenter() {
		// The presenter is kept in a field because onResume, onPackets, onGetDoctorFriends and
		// onDestroy all call it directly.
		presenter = new TabDoctorFragmentAllFriendPresenter(this);
		return presenter;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.tab_doctor_fragment_all_friend);
		initView();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// This runs on every resume, including the first, so the views that onGetDoctorFriends
		// touches must already be bound by initView in onCreate.
		presenter.getAllFriend(); //重新获取好友列表
	}

	private void initView() {
		listView = (PinnedExpandableListView) findViewById(R.id.tab_doctor_fragment_all_pinned_list_view_id);
		assortView = (AssortView) findViewById(R.id.tab_doctor_fragment_all_assort_id);
		noFriendView = findViewById(R.id.tab_doctor_fragment_all_friend_no_friend_layout_id);
		loadingView = findViewById(R.id.loading_view);
		addOnClickListener(R.id.tab_doctor_fragment_all_friend_no_view_btn_id);

		SearchHeaderView searchHeaderView = new SearchHeaderView(this);
		searchHeaderView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(DoctorAllFriendActivity.this, FriendSearchActivity.class);
				startActivity(intent);
			}
		});
		// Both headers and the footer are added before setAdapter, which older ListView versions
		// require. The search header comes first, so it sits above the shortcut header.
		listView.addHeaderView(searchHeaderView);
		
		View headerView = LayoutInflater.from(this).inflate(
				R.layout.tab_doctor_fragment_all_friend_header, null);
		contactView = headerView
				.findViewById(R.id.tab_doctor_fragment_tool_header_contact_view);
		deptView = headerView.findViewById(R.id.tab_doctor_fragment_tool_header_dept_view);
		schoolView = headerView.findViewById(R.id.tab_doctor_fragment_tool_header_school_view);
		friendRequestView = headerView.findViewById(R.id.tab_doctor_fragment_all_friend_header_friend_request_layout_id);
		groupChatView = headerView.findViewById(R.id.tab_doctor_fragment_all_friend_header_group_chat_layout_id);
		listView.addHeaderView(headerView);

		footerView = LayoutInflater.from(this).inflate(
				R.layout.tab_doctor_all_friend_list_footer, null);
		friendNumTextView = (TextView) footerView
				.findViewById(R.id.tab_doctor_all_friend_list_footer_txt_id);
		listView.addFooterView(footerView);

		// Letter touches on the index bar are resolved by the listener from getOnTouch.
		assortView.setOnTouchAssortListener(this.getWindow().getDecorView(),
				getOnTouch());

		doctorFriendAllFriendAdapter = new DoctorFriendAllFriendAdapter(this,
				listView, this);
		listView.setAdapter(doctorFriendAllFriendAdapter);

		contactView.setOnClickListener(headerClickListener);
		deptView.setOnClickListener(headerClickListener);
		schoolView.setOnClickListener(headerClickListener);
		friendRequestView.setOnClickListener(headerClickListener);
		groupChatView.setOnClickListener(headerClickListener);

		// The footer stays hidden until a non-empty friend list arrives.
		footerView.setVisibility(View.GONE);
	}

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tab_doctor_fragment_all_friend_no_view_btn_id) {
            startActivity(new Intent(DoctorAllFriendActivity.this, DoctorFriendAddMainActivity.class));
        }
    }
	public AssortView.OnTouchAssortListener getOnTouch() {
		// Jumps to the first group whose key name equals the touched letter. For keys [A, C, Z],
		// touching C gives selectIndex 1 and selects group 1. A letter with no group, or an empty
		// list, leaves the position unchanged.
		return new AssortView.OnTouchAssortListener() {
			@Override
			public void onTouchAssortListener(String key) {
				if (ValueUtils.isEmpty(doctorFriendGroupPinyinSortableViewList))
					return;
				int selectIndex = -1;
				for (int i = 0; i < doctorFriendGroupPinyinSortableViewList
						.size(); i++) {
					DoctorFriendGroupPinyinSortableView doctorFriendGroupPinyinSortableView = doctorFriendGroupPinyinSortableViewList
							.get(i);
					if (key.equals(doctorFriendGroupPinyinSortableView
							.getKeyName())) {
						selectIndex = i;
						break;
					}
				}
				if (selectIndex != -1) {
					listView.setSelectedGroup(selectIndex);
				}
			}
		};
	}

	@Override
	public void onGetDoctorFriends(List<Friend> doctorFriendList) {
        // The loading view is hidden for every result, empty or not.
        loadingView.setVisibility(View.GONE);

	    if (ValueUtils.isEmpty(doctorFriendList)) {
		    // With no friends, the footer and index bar are hidden and the empty-state view is
		    // shown. The group list and adapter are not touched in this branch.
		    footerView.setVisibility(View.GONE);
		    assortView.setVisibility(View.GONE);
            noFriendView.setVisibility(View.VISIBLE);
        } else {
		    assortView.setVisibility(View.VISIBLE);
		    footerView.setVisibility(View.VISIBLE);
            noFriendView.setVisibility(View.GONE);
            // 好友数量以蓝色显示
            String textString = getString(R.string.friend_num).replace("${blue_a}", "<font color=\"#2198C8\">").replace("${blue_b}", "</font>").replace("${num}", doctorFriendList.size() + "");
            friendNumTextView.setText(Html.fromHtml(textString));
            // Clearing and refilling, rather than assigning a new list, keeps the instance that
            // the click handlers and index lookup read.
            doctorFriendGroupPinyinSortableViewList.clear();
            doctorFriendGroupPinyinSortableViewList.addAll(presenter
                    .sort(doctorFriendList));
            doctorFriendAllFriendAdapter
                    .setData(doctorFriendGroupPinyinSortableViewList);
            // Every group is expanded after the data is set, so all friends show without tapping
            // group headers; group index i matches list position i.
            for (int i = 0; i < doctorFriendGroupPinyinSortableViewList.size(); i++) {
                listView.expandGroup(i);
            }
            doctorFriendAllFriendAdapter.notifyDataSetChanged();
        }
	}

	View.OnClickListener headerClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// Views are matched by id, and any id not listed falls to default and is ignored.
			switch (v.getId()) {
			case R.id.tab_doctor_fragment_all_friend_header_friend_request_layout_id:
				startActivity(new Intent(DoctorAllFriendActivity.this, DoctorRequestListActivity.class));
				break;
			case R.id.tab_doctor_fragment_all_friend_header_group_chat_layout_id:
				startActivity(new Intent(DoctorAllFriendActivity.this, DoctorFriendGroupChatActivity.class));
				break;
			case R.id.tab_doctor_fragment_tool_header_contact_view:
				openContacts();
				break;
			case R.id.tab_doctor_fragment_tool_header_dept_view:
				addFriendByDept();
				break;
			case R.id.tab_doctor_fragment_tool_header_school_view:
				openBySchool();
				break;
			default:
				break;
			}
		}
	};

	private void openContacts() {
		startActivity(new Intent(this, DoctorFriendAddByContactsActivity.class));
	}

	private void addFriendByDept() {
		startActivity(new Intent(this, DoctorFriendAddByDeptActivity.class));
	}

	private void openBySchool() {
		startActivity(new Intent(this, DoctorFriendAddBySchoolActivity.class));
	}

	public void openInvite() {
		startActivity(new Intent(this, CommonInviteActivity.class));
	}

	@Override
	public void onItemClick(int groupPosition, int childPosition) {
		// Positions come from the adapter and index the shared group list, first by group and then
		// within that group's friends. A null friend opens no chat.
		Friend doctorFriend = doctorFriendGroupPinyinSortableViewList.get(
				groupPosition).getDoctorFriendList().get(childPosition);
		if (doctorFriend != null) {
			ChatRoute.toFriendChat(this, doctorFriend.getLoginId());
		}
	}

	@Override
	public void onLongItemClick(final int groupPosition, final int childPosition) {
		// The dialog has one option, and choosing it opens the friend's info screen.
		String[] stringList = { "设置" };
		showItemDialog(stringList, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialogInterface, int i) {
								Intent intent = new Intent(DoctorAllFriendActivity.this, DoctorFriendInfoActivity.class);
								intent.putExtra("doctorFriend",
										(Parcelable) doctorFriendGroupPinyinSortableViewList.get(groupPosition).getDoctorFriendList().get(childPosition));
								startActivity(intent);
					}
		});
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// The presenter may be null if newPresenter never ran, so tasks are closed only when it
		// exists.
		if (presenter != null) {
			presenter.closeAllTask();
		}
	}

	@Override
	protected String[] getReceiverActions() {
		// Only this action is returned here, and onReceive compares against the same string
		// literal.
		return new String[] { "com.garronor.ACTION_DOUBLE_CLICK_DOCTOR_TAB" };
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		super.onReceive(context, intent);
		// A null intent or null action is ignored after the base handler has run.
		if (intent != null) {
			String action = intent.getAction();
			if (action == null) {
				return;
			}

			if ("com.garronor.ACTION_DOUBLE_CLICK_DOCTOR_TAB"
					.equals(action)) { // 双击医生TAB

				// A double tap on the doctor tab is passed to the listener set through
				// setSetOnClickListener, if one has been set.
				if (setOnClickListener != null) {
					setOnClickListener.onTabDoubleClickListener();
				}
			}
		}
	}

	public interface SetOnClickListener {
		public void onTabDoubleClickListener();
	}
}
