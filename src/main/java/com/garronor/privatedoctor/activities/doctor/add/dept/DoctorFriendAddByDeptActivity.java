/*
 * Lists doctors grouped by department in a pinned expandable list and lets the user narrow it to
 * one department through a drop-down popup. Each resume asks the presenter for data. Uncertified
 * users get recommended doctors and a footer prompting certification; certified users get the full
 * department search, the picker button and no footer. The presenter answers through
 * onRefreshDoctorFriendList, which keeps the whole result in orginDoctorDeptFriendsList and fills
 * doctorDeptFriendsList, the list the adapter shows, which getFriendsByGroup then filters from the
 * whole one. The popup holds an all-departments entry at index 0 and then the department names, so
 * popup index i maps to full-list group i - 1, the value kept in position.
 */
package com.garronor.privatedoctor.activities.doctor.add.dept;

import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.garronor.doctor.provider.bll.application.ApplicationManager;
import com.garronor.doctor.provider.dal.pojo.role.doctor.DoctorContact;
import com.garronor.doctor.provider.model.DataShare;
import com.garronor.doctor.provider.model.network.http.response.doctor.DoctorDeptFriends;
import com.garronor.privatedoctor.R;
import com.garronor.privatedoctor.activities.common.invite.CommonInviteActivity;
import com.garronor.privatedoctor.activities.doctor.add.dept.adapter.DeptFriendExpandableListViewAdapter;
import com.garronor.privatedoctor.activities.doctor.add.serial.ViewDoctorInfoActivity;
import com.garronor.privatedoctor.activities.doctor.detail.DoctorFriendInfoActivity;
import com.garronor.privatedoctor.activities.referral.adapter.ReferralSelectSetionProvinceListAdapter;
import com.garronor.privatedoctor.activities.referral.listener.OnReferralSelectSectionProvinceListItemListener;
import com.garronor.privatedoctor.core.base.Presenter;
import com.garronor.privatedoctor.main.base.BaseActivity;
import com.garronor.privatedoctor.activities.cert.VerifyActivity;
import com.landelin.hippo.ui.controls.Button.CVDrawableCenterButton;
import com.landelin.hippo.utils.Utils;
import com.landelin.hippo.utils.ValueUtils;
import com.landelin.hippo.view.PinnedExpandableListView;

import java.util.ArrayList;
import java.util.List;

/**
 * 添加联系人-按科室添加
 * <p/>
 * Listener:
 * 1. DeptFriendExpandableListViewAdapter.OnDeptFriendElvListener#onChildClick 按科室添加childitem监听，两部分 {@code onChildClick()}
 *    1.1 点击条目，状态0(添加)打开医生资料窗口，状态1打开好友信息窗口
 *    1.2 打开联系人信息窗口
 * 2. OnReferralSelectSectionProvinceListItemListener#onSelectionSectionProvinceItemClick 科室选择按钮，打开列表，选择后按科室筛选并刷新按科室添加列表
 */
public class DoctorFriendAddByDeptActivity extends BaseActivity implements DoctorFriendAddByDeptViewer, DeptFriendExpandableListViewAdapter.OnDeptFriendElvListener, OnReferralSelectSectionProvinceListItemListener {

    private static final String TAG = DoctorFriendAddByDeptActivity.class.getSimpleName();

    private PinnedExpandableListView expandableListView;
    private DeptFriendExpandableListViewAdapter adapter;

    private View noneView;
    private View bgGrayView;

    private DoctorFriendAddByDeptPresenter presenter;

    /**
     * The adapter's own list, edited in place: all groups, or one group after a department is
     * picked.
     */
    private List<DoctorDeptFriends> doctorDeptFriendsList;

    private DataShare mDataShare;

    /**
     * 认证界面提示
     */
    private View footerView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.doctor_friend_add_by_dept);

        // initViews must come first: it finds the list view and creates the popup that initialView
        // and the click handlers use.
        initViews();
        initialShare();
        initialView();

        addOnClickListener(
                R.id.doctor_friend_add_by_dept_none_view_add_btn,
                R.id.cvd_select_depart,
                R.id.doctor_friend_background_gray);
    }


    private void initPopupWindow() {
        View contentView = LayoutInflater.from(this).inflate(R.layout.referral_main_pouwindow, null);
        popWindowListView = (ListView) contentView.findViewById(R.id.referral_main_popwindow_listview_id);
        popupLoadingText = (TextView) contentView.findViewById(R.id.referral_main_popwindow_loading_text_id);
        // The popup adapter is bound to sectionNames itself, so addPopupWindowListItemData only
        // needs to rebuild that list and notify.
        sectionListAdapter = new ReferralSelectSetionProvinceListAdapter(popWindowListView, this, sectionNames);
        sectionListAdapter.setOnReferralSelectSectionProvinceListItemListener(this);
        popWindowListView.setAdapter(sectionListAdapter);
        // Full width, with a fixed height of 301dp converted to pixels.
        popupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT,
                Utils.dip2px(this, 301.0f));
        popupWindow.setAnimationStyle(R.style.animPopWindowDownUp);
        // 设置满足什么样的条件，就让我们的 popupWindow消失
        popupWindow.setOutsideTouchable(true);
        // 更新 popupwindow
        popupWindow.update();
    }


    @Override
    protected Presenter newPresenter() {
        presenter = new DoctorFriendAddByDeptPresenter(this);
        return presenter;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, so coming back after certification switches from recommendations
        // to the full search and drops the footer.
        if (!ApplicationManager.getLoginUser().isCertified()) {
            presenter.queryRecommendFriendByDept();
        }else {
            presenter.searchByDept();
            expandableListView.removeFooterView(footerView);
        }
    }

    private void initViews() {
        expandableListView = (PinnedExpandableListView) findViewById(R.id.doctor_friend_add_by_dept_lv);
        noneView = findViewById(R.id.doctor_friend_add_by_dept_none_view);

        btnSelectDepart = (CVDrawableCenterButton) findViewById(R.id.cvd_select_depart);
        bgGrayView = findViewById(R.id.doctor_friend_background_gray);
        initPopupWindow();
    }

    private void initialShare() {

        mDataShare = new DataShare();

        // Builds the share link by putting the login user's id in place of the placeholder.
        String link = "http://landelin.com/recommend?doctorId=#{doctorId}".replace("#{doctorId}", "" + ApplicationManager.getLoginUser().getLoginId());
        String title = getString(R.string.text_share_title);
        String desc = getString(R.string.share_content);

        mDataShare.setLink(link);
        mDataShare.setTitle(title);
        mDataShare.setDesc(desc);
    }

    private void initialView() {
        doctorDeptFriendsList = new ArrayList<>();
        orginDoctorDeptFriendsList = new ArrayList<>();
        // The adapter keeps a reference to doctorDeptFriendsList; filtering replaces that list's
        // contents, never the list itself.
        adapter = new DeptFriendExpandableListViewAdapter(this, this, doctorDeptFriendsList, expandableListView);

        footerView = LayoutInflater.from(this).inflate(R.layout.certify_tip, null);
        footerView.findViewById(R.id.go_certify).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(VerifyActivity.newIntent(getContext()));
            }
        });
        // Always added before the adapter is set; onResume removes it once the user is certified.
        expandableListView.addFooterView(footerView);
        expandableListView.setAdapter(adapter);
    }

    @Override
    public void onRefreshDoctorFriendList(List<DoctorDeptFriends> list) {

        // A null or empty result hides the list and the picker and shows the empty-state view with
        // its invite button.
        if (!ValueUtils.isEmpty(list)) {

            departmentNames.clear();

            // Uncertified results come from recommendations, so the picker stays hidden and no
            // department names are collected.
            if (!ApplicationManager.getLoginUser().isCertified()) {
                btnSelectDepart.setVisibility(View.GONE);
                expandableListView.setVisibility(View.VISIBLE);
            } else {
                btnSelectDepart.setVisibility(View.VISIBLE);

                expandableListView.setVisibility(View.VISIBLE);

                for (DoctorDeptFriends item : list) {
                    departmentNames.add(item.getName());
                }
                // Refreshes the popup entries only if the popup is open right now; otherwise
                // clickSectionBtn fills them when it opens.
                addPopupWindowListItemData();
            }

            noneView.setVisibility(View.GONE);


            doctorDeptFriendsList.clear();
            orginDoctorDeptFriendsList.clear();
            // Both lists get the same groups: the original is kept whole for filtering, and the
            // shown list is refiltered once the saved selection is reapplied below.
            doctorDeptFriendsList.addAll(list);
            orginDoctorDeptFriendsList.addAll(list);

            int groupCount = list.size();
            for (int i = 0; i < groupCount; i++) {
                expandableListView.expandGroup(i);
            }
            // Reapplies the current selection (0 is all departments) by name, so a refresh keeps the
            // chosen department, or falls back to all departments when it is gone.
            int selected = 0;
            for (int i = 0; position > 0 && i < groupCount; i++) {
                if (section != null && section.equals(list.get(i).getName())) {
                    selected = i + 1;
                    break;
                }
            }
            // Example: groups were [A, B, C] and B was picked (position 2). If the new result is
            // [B, C], selected becomes 1 and B stays shown; if B is gone, selected stays 0, the
            // button goes back to the all-departments label and all groups show.
            if (position > 0 && selected == 0) {
                btnSelectDepart.setText("全部科室");
            }
            getFriendsByGroup(selected);
            adapter.notifyDataSetChanged();
        } else {
            expandableListView.setVisibility(View.GONE);
            btnSelectDepart.setVisibility(View.GONE);
            noneView.setVisibility(View.VISIBLE);
        }


    }

    @Override
    public void showFriendDetail(com.garronor.doctor.provider.dal.pojo.role.doctor.DoctorContact friend) {
        Intent intent = new Intent(this, ViewDoctorInfoActivity.class);
        // DoctorContact must implement Parcelable, or this cast throws.
        intent.putExtra("doctorContact", (Parcelable) friend);
        startActivity(intent);
    }

    /**
     * The current selection: 0 is all departments, and k > 0 is group k - 1 of
     * orginDoctorDeptFriendsList.
     */
    private int position = 0;

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.doctor_friend_add_by_dept_none_view_add_btn:
                startActivity(new Intent(this, CommonInviteActivity.class));
                break;
            case R.id.cvd_select_depart:
            // The gray overlay behind the popup toggles it too, so tapping outside the list closes
            // it.
            case R.id.doctor_friend_background_gray:
                clickSectionBtn();
                break;
        }
    }

    /**
     * Tracks whether this screen opened the popup; addPopupWindowListItemData rebuilds entries
     * only while it is true.
     */
    boolean popupShowing = false;

    List<String> sectionNames = new ArrayList<>();

    ReferralSelectSetionProvinceListAdapter sectionListAdapter = null;

    TextView popupLoadingText = null;

    /**
     * Group names from the latest certified result, in the same order as
     * orginDoctorDeptFriendsList.
     */
    List<String> departmentNames = new ArrayList<>();

    private ListView popWindowListView;

    private PopupWindow popupWindow;

    private CVDrawableCenterButton btnSelectDepart;

    private void clickSectionBtn() {
        // Closes only when the popup is showing and this screen's flag agrees; if it is showing
        // while the flag is false, the tap does nothing.
        if (popupWindow != null && popupWindow.isShowing()) {
            if (popupShowing) {
                closePopWindow();
            }
        } else {
            // 弹出
            popupShowing = true;
            bgGrayView.setVisibility(View.VISIBLE);
            btnSelectDepart.setCompoundDrawablesWithIntrinsicBounds(
                    null, null, getResources().getDrawable(R.drawable.ico_arrow_up), null);
            // 首先清空再添加，防止多次添加重复列表
            if (departmentNames != null && departmentNames.size() > 0) {
                // This works only because popupShowing was set to true above. With no names yet,
                // the list and its loading text are left as they are.
                addPopupWindowListItemData();
                popWindowListView.setVisibility(View.VISIBLE);
                popupLoadingText.setVisibility(View.GONE);
            }
            popupWindow.showAsDropDown(btnSelectDepart);
        }
    }

    private void addPopupWindowListItemData() {
        if (popupShowing) {
            if (departmentNames == null || departmentNames.size() <= 0) {
                return;
            }
            // 首先清空再添加数据
            sectionNames.clear();
            // The all-departments label takes index 0, so entry i is departmentNames[i - 1]; e.g.
            // names [X, Y] give [label, X, Y], and tapping index 2 picks Y.
            sectionNames.add("全部科室");
            sectionNames.addAll(departmentNames);
            sectionListAdapter.notifyDataSetChanged();
        }
    }

    private void closePopWindow() {
        // Undoes each step of the opening branch of clickSectionBtn: the flag, the overlay, the
        // arrow icon and the popup itself.
        popupShowing = false;
        bgGrayView.setVisibility(View.GONE);
        btnSelectDepart.setCompoundDrawablesWithIntrinsicBounds(
                null, null, getResources().getDrawable(R.drawable.ico_patient_select_arrow_b), null);
        popupWindow.dismiss();
    }

    @Override
    public void onChildClick(int viewID, int groupPosition, int childPosition) {
        // Positions refer to the shown list, which may be filtered, the same list the adapter
        // draws from.
        DoctorContact doctorFriend = (DoctorContact) doctorDeptFriendsList.get(groupPosition).getFriends().get(childPosition);

        if (viewID == R.layout.doctor_friend_add_expandable_list_child_item) {
            // On a tap on the row, status 0 opens ViewDoctorInfoActivity and status 1 opens
            // DoctorFriendInfoActivity by login id; any other status does nothing.
            switch (doctorFriend.getStatus()) {
                case 0:
                    this.showFriendDetail(doctorFriend);
                    break;
                case 1:
                    openDoctorInfo(doctorFriend.getLoginId());
                    break;
            }


        } else if (viewID == R.id.doctor_friend_add_expandable_list_child_item_view) {
            // A tap on the inner view opens ViewDoctorInfoActivity whatever the status.
            Intent intent = new Intent(this, ViewDoctorInfoActivity.class);
            intent.putExtra("doctorContact", (Parcelable) doctorFriend);
            startActivity(intent);
        }


    }

    /**
     * 打开医生信息
     *
     * @param doctorId
     */
    private void openDoctorInfo(long doctorId) {
        Intent intent = new Intent(this, DoctorFriendInfoActivity.class);
        intent.putExtra("doctorFriendId", doctorId);
        startActivity(intent);
    }

    private String section;

    @Override
    public void onSelectionSectionProvinceItemClick(int position) {

        // This position is the index in sectionNames, with 0 as the all-departments entry; it
        // hides the field, which getFriendsByGroup then sets.
        section = sectionNames.get(position);

        btnSelectDepart.setText(section)
        ;
        getFriendsByGroup(position);

        closePopWindow();

    }

    private List<DoctorDeptFriends> orginDoctorDeptFriendsList;

    private void getFriendsByGroup(int position) {

        // Empties the shown list before refilling it, so the adapter never mixes old and new
        // groups.
        this.doctorDeptFriendsList.clear();
        this.position = position;

        if (position == 0) {
            doctorDeptFriendsList.addAll(orginDoctorDeptFriendsList);

        } else {
            // Example: position 2 shows only orginDoctorDeptFriendsList.get(1).
            doctorDeptFriendsList.add(orginDoctorDeptFriendsList.get(position - 1));
        }

        int groupCount = doctorDeptFriendsList.size();
        // Expands every shown group again after the list changes, so each department opens with
        // its doctors visible.
        for (int i = 0; i < groupCount; i++) {
            expandableListView.expandGroup(i);
        }

        adapter.notifyDataSetChanged();
    }

}
