/*
 * Doctor tab page that lists all friends in a pinned expandable list, grouped by the presenter and
 * indexed by letter. onCreateView binds the base views, and onActivityCreated adds the search and
 * tool headers and a count footer, then attaches the adapter. Friends are reloaded through
 * presenter.loadFriends whenever the page is visible: on resume, when it becomes the visible tab,
 * and on FRIEND or INIT_OVER packets. The presenter answers in onFriendsLoaded, which refills
 * groups and refreshes the adapter. Row taps and long presses come back from the adapter as
 * openChat and showItemMenu.
 */
package com.garronor.privatedoctor.activities.doctor.fragment.allfriend;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.annotation.Nullable;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.garronor.doctor.provider.dal.pojo.Friend;
import com.garronor.doctor.provider.model.view.doctor.DoctorFriendGroupPinyinSortableView;
import com.garronor.privatedoctor.R;
import com.garronor.privatedoctor.activities.chat.impl.FriendChatActivity;
import com.garronor.privatedoctor.activities.common.invite.CommonInviteActivity;
import com.garronor.privatedoctor.activities.common.search.view.SearchHeaderView;
import com.garronor.privatedoctor.activities.doctor.add.byschool.DoctorFriendAddBySchoolActivity;
import com.garronor.privatedoctor.activities.doctor.add.contacts.DoctorFriendAddByContactsActivity;
import com.garronor.privatedoctor.activities.doctor.add.dept.DoctorFriendAddByDeptActivity;
import com.garronor.privatedoctor.activities.doctor.add.main.DoctorFriendAddMainActivity;
import com.garronor.privatedoctor.activities.doctor.fragment.allfriend.adapter.AllFriendAdapter;
import com.garronor.privatedoctor.customview.contactview.assortview.AssortView;
import com.garronor.privatedoctor.main.base.BaseFragment;
import com.landelin.hippo.view.PinnedExpandableListView;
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

public class TabDoctorFragmentAllFriendFragment extends BaseFragment
        implements AllFriendAdapter.AllFriendListener, AllFriendView{

    //~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~ Presenter相关    ~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~
    private AllFriendPresenter presenter;


    //~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~ ViewSection ~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~
    PinnedExpandableListView friendListView;
    private AssortView assortView;
    private View noFriendLayout;
    /**
     * Hidden on the first load result, whether or not it holds friends.
     */
    private View loadingView;

    /**
     * Tool header entries, found in initHeaderAndFooter; all of them share clickListener.
     */
    private View contactView, deptView, schoolView, inviteView, referralView;
    private View friendRequestView, groupChatView;


    //~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~ 数据相关 ~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~
    private AllFriendAdapter adapter;
    /**
     * The same list instance is handed to the adapter and is refilled in place. Adapter positions
     * therefore index it directly, as openChat relies on.
     */
    List<DoctorFriendGroupPinyinSortableView> groups = new ArrayList<>();


    private TextView footerText;
    private View footerView;


    //~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~ Tab相关 ~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~
    public interface TabListener {
        //滚动至顶部的回调
        void scrollToTop();
    }
    private TabListener tabListener;


    @Override
    protected AbstractPresenter newPresenter() {
        return createPresenter();
    }

    /** 接收好友相关的消息并刷新 */
    @WSCallback(stanza = {Stanza.FRIEND, Stanza.INIT_OVER})
    private void onPacketReceive(Packet packet) {
        if(getUserVisibleHint()) {
            presenter.loadFriends();
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        // Reloads each time the tab becomes visible to the user.
        super.setUserVisibleHint(isVisibleToUser);
        if(getUserVisibleHint()) {
            presenter.loadFriends();
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.tab_doctor_fragment_all_friend, null);
        bindViews(view);
        return view;
    }

    private void bindViews(View view) {
        friendListView = (PinnedExpandableListView) view.findViewById(R.id.tab_doctor_fragment_all_pinned_list_view_id);
        assortView = (AssortView) view.findViewById(R.id.tab_doctor_fragment_all_assort_id);
        noFriendLayout = view.findViewById(R.id.tab_doctor_fragment_all_friend_no_friend_layout_id);
        loadingView = view.findViewById(R.id.loading_view);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        initHeaderAndFooter();
        // The empty-state button's id is the only one handled in onClick.
        bindClickListeners(new int[]{R.id.tab_doctor_fragment_all_friend_no_view_btn_id});
    }

    protected Presenter createPresenter() {
        return presenter = new AllFriendPresenter(this);
    }

    @Override
    public void onResume() {
        super.onResume();

        if(getUserVisibleHint()) {
            presenter.loadFriends();
        }
    }


    private void initHeaderAndFooter(){

        //初始化搜索条 Header
        SearchHeaderView searchHeaderView = new SearchHeaderView(getActivity());
        searchHeaderView.setOnClickListener(new SearchBarClickListener(this));
        // The search bar is added first, so it sits above the tool header.
        friendListView.addHeaderView(searchHeaderView);

        //初始化 工具项 Header
        View toolHeader = LayoutInflater.from(getActivity()).inflate(R.layout.tab_doctor_fragment_all_friend_header, null);
        contactView = toolHeader.findViewById(R.id.tab_doctor_fragment_tool_header_contact_view);
        deptView = toolHeader.findViewById(R.id.tab_doctor_fragment_tool_header_dept_view);
        schoolView = toolHeader.findViewById(R.id.tab_doctor_fragment_tool_header_school_view);
        inviteView = toolHeader.findViewById(R.id.tab_doctor_fragment_tool_header_invite_view);
        referralView = toolHeader.findViewById(R.id.tab_doctor_fragment_tool_header_referral_view);
        friendRequestView = toolHeader.findViewById(R.id.tab_doctor_fragment_all_friend_header_friend_request_layout_id);
        groupChatView = toolHeader.findViewById(R.id.tab_doctor_fragment_all_friend_header_group_chat_layout_id);

        friendListView.addHeaderView(toolHeader);

        //初始化footer
        footerView = LayoutInflater.from(getActivity()).inflate(R.layout.tab_doctor_all_friend_list_footer, null);
        footerText = (TextView) footerView.findViewById(R.id.tab_doctor_all_friend_list_footer_txt_id);
        // Both headers and the footer are added before the adapter is set.
        friendListView.addFooterView(footerView);


        // The letter index listens over the whole activity window and jumps the list through
        // AllFriendSectionListener.
        assortView.bind(
                getActivity().getWindow().getDecorView(),
                createSectionListener()
        );


        // The fragment itself is the adapter's listener, so row events reach openChat and
        // showItemMenu.
        adapter = new AllFriendAdapter(getActivity(), friendListView, this);
        friendListView.setAdapter(adapter);

        contactView.setOnClickListener(clickListener);
        deptView.setOnClickListener(clickListener);
        schoolView.setOnClickListener(clickListener);
        inviteView.setOnClickListener(clickListener);
        referralView.setOnClickListener(clickListener);
        friendRequestView.setOnClickListener(clickListener);
        groupChatView.setOnClickListener(clickListener);

        // The footer stays hidden until a load returns at least one friend.
        footerView.setVisibility(View.GONE);
    }

    /**
     * A field initializer runs at construction, so this listener already exists when
     * initHeaderAndFooter attaches it.
     */
    View.OnClickListener clickListener = new ToolHeaderClickListener(this);

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.tab_doctor_fragment_all_friend_no_view_btn_id:
                startActivity(new Intent(getActivity(), DoctorFriendAddMainActivity.class));
                break;

        }
    }


    public AssortView.OnLetterSelectListener createSectionListener() {
        return new AllFriendSectionListener(this);
    }

    @Override
    public void onFriendsLoaded(List<Friend> friends) {
        loadingView.setVisibility(View.GONE);

        // On an empty result, groups and the adapter keep whatever the previous load put there;
        // only the surrounding views change.
        if(ABTextUtil.isEmpty(friends)) {
            footerView.setVisibility(View.GONE);
            assortView.setVisibility(View.GONE);
            noFriendLayout.setVisibility(View.VISIBLE);

        } else {
            assortView.setVisibility(View.VISIBLE);
            footerView.setVisibility(View.VISIBLE);
            noFriendLayout.setVisibility(View.GONE);

            // The string resource's placeholders become a font tag pair and the friend count. With
            // 12 friends, "${num}" becomes "12", and Html.fromHtml renders the wrapped part in
            // colour.
            String str = getString(R.string.friend_num).replace("${blue_a}", "<font color=\"#2198C8\">").replace("${blue_b}", "</font>").replace("${num}", "" + friends.size());
            footerText.setText(Html.fromHtml(str));

            // Cleared and refilled in place so the adapter's reference stays valid.
            groups.clear();
            groups.addAll(presenter.groupFriends(friends));

            adapter.setGroups(groups);
            // Expands every group before notifying, so all rows show after the refresh.
            for(int i = 0, size = groups.size(); i < size; i++) {
                friendListView.expandGroup(i);
            }
            adapter.notifyDataSetChanged();
        }
    }

    final void openAddByContacts() {
        startActivity(new Intent(getActivity(), DoctorFriendAddByContactsActivity.class));
    }

    final void openAddByDept(){
        startActivity(new Intent(getActivity(), DoctorFriendAddByDeptActivity.class));
    }

    final void openAddBySchool() {
        startActivity(new Intent(getActivity(), DoctorFriendAddBySchoolActivity.class));
    }

    public void openInvite() {
        startActivity(new Intent(getActivity(), CommonInviteActivity.class));
    }

    @Override
    public void openChat(int groupPosition, int childPosition) {
        // Positions from the adapter index into groups; the entry is passed to the chat screen
        // under the "doctorFriend" key.
        Friend friend = (Friend)groups.get(groupPosition).getDoctorFriendList().get(childPosition);
        if(friend != null) {
            Intent intent = new Intent(getActivity(), FriendChatActivity.class);
            intent.putExtra("doctorFriend", (Parcelable) friend);
            startActivity(intent);
        }
    }

    @Override
    public void showItemMenu(int groupPosition, int childPosition) {
        // The menu is rebuilt on every press, and the listener receives the row's positions so it
        // can act on that friend.
        SheetComplexDialog dialog = new SheetComplexDialog(getActivity(),
                -1,
                "操作", getString(R.string.cancel),
                buildMenuItems(),
                new FriendItemMenuListener(this, groupPosition, childPosition));
        dialog.show();
    }

    private List<SheetItem> buildMenuItems(){
        List<SheetItem> menuItems = new ArrayList<SheetItem>();
        // A single "settings" entry.
        menuItems.add(new SheetItem().setTitle("设置").setTextColor(Color.parseColor("#0288CE")).setAction(9));
        return menuItems;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // The null check covers a destroy before the presenter was created; closeAllTask stops its
        // pending work.
        if(presenter != null) {
            presenter.closeAllTask();
        }
    }

    @Override
    protected String[] getActions() {
        // onReceive compares against this same literal, so the two must change together.
        return new String[]{"com.garronor.ACTION_DOUBLE_CLICK_DOCTOR_TAB"};
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        super.onReceive(context, intent);
        if(intent != null) {
            String action = intent.getAction();
            if(action != null){
                if("com.garronor.ACTION_DOUBLE_CLICK_DOCTOR_TAB".equals(action)){
                    // tabListener is never set here, so the call only runs once it has been
                    // assigned.
                    if(tabListener != null) {
                        tabListener.scrollToTop();
                    }
                }
            }
        }
    }


}
