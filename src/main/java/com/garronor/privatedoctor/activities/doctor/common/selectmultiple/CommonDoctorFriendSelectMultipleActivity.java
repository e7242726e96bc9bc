/*
 * Lets the user pick several doctor friends from a grouped, letter-indexed list and hand them on.
 * onCreate binds views, reads launch extras, attaches the presenter and calls loadFriends; the
 * presenter's result arrives in showFriends, which builds the adapter and expands every group. The
 * adapter reports each check through onFriendChecked, which keeps selectedFriends and the button
 * count in step. The share button then either starts the activity named in the extras or returns
 * the list as this activity's result.
 */
package com.garronor.privatedoctor.activities.doctor.common.selectmultiple;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;

import com.garronor.doctor.provider.model.view.doctor.DoctorFriendViewModel;
import com.garronor.privatedoctor.R;
import com.garronor.privatedoctor.activities.doctor.add.main.DoctorFriendAddMainActivity;
import com.garronor.privatedoctor.activities.doctor.common.CommonDoctorFriendPresenter;
import com.garronor.privatedoctor.activities.doctor.common.adapter.DoctorFriendSelectAdapter;
import com.garronor.privatedoctor.activities.doctor.common.selectsingle.DoctorFriendSelectCallback;
import com.garronor.privatedoctor.customview.contactview.assortview.AssortView;
import com.garronor.privatedoctor.main.base.BaseActivity;
import com.landelin.hippo.utils.collection.HashList;
import com.landelin.hippo.view.PinnedExpandableListView;
import com.wangjie.androidbucket.utils.ABTextUtil;
import com.garronor.privatedoctor.core.base.AbstractPresenter;
import com.garronor.privatedoctor.core.base.Presenter;
import com.landelin.hippo.utils.log.Logger;

import java.util.ArrayList;

/**
 * 通用好友选择(多选)页面
 */

public class CommonDoctorFriendSelectMultipleActivity extends BaseActivity implements View.OnClickListener,
        DoctorFriendSelectAdapter.DoctorFriendSelectListener,
        DoctorFriendSelectCallback {

    //~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~ ExtraKey ~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~
    public enum ExtraKey {
        //携带选中的好友数据返回的键
        RESULT_SELECTED_FRIENDS,
        //选择完毕按钮的文字
        REQUEST_SELECT_BUTTON_TEXT,
        //点击后将选中的好友数据带回返回的类
        REQUEST_RETURN_CLASS_NAME
    }

    /**
     * Log tag for the class lookup error and the selection size debug line.
     */
    public static final String TAG = CommonDoctorFriendSelectMultipleActivity.class.getSimpleName();


    /**
     * Assigned only in createPresenter, which newPresenter calls; onCreate dereferences it at
     * attach, so it must already be set by then.
     */
    private CommonDoctorFriendPresenter presenter;

    //~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~ UI截面 ~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~
    PinnedExpandableListView listView;
    private AssortView assortView;
    private View noneView;
    private TextView titleText;
    CheckBox selectAllCheckBox;
    private Button shareButton;


    //~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~ 处理数据相关 ~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~
    DoctorFriendSelectAdapter adapter;
    /**
     * Checked friends in check order, without duplicates because updateSelection tests contains
     * first. It is an ArrayList because putParcelableArrayListExtra requires one.
     */
    ArrayList<DoctorFriendViewModel> selectedFriends = new ArrayList<>();
    /**
     * Kept from showFriends so the adapter and the letter index share the same grouping.
     */
    HashList<String, DoctorFriendViewModel> friendGroups;


    //~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~ 相关的启动参数 ~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~
    private String selectButtonText, returnClassName, title;


    @Override
    protected AbstractPresenter newPresenter() {
        return createPresenter();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.common_doctor_friend_select_multipe);

        listView = (PinnedExpandableListView) findViewById(R.id.common_doctor_friend_select_multipe_lv);
        assortView = (AssortView) findViewById(R.id.common_doctor_friend_select_multipe_assort);
        noneView = findViewById(R.id.common_doctor_friend_select_none_view);
        titleText = (TextView) findViewById(R.id.actionbar_common_backable_title_tv);
        selectAllCheckBox = (CheckBox) findViewById(R.id.common_doctor_friend_select_multipe_all_cb);
        shareButton = (Button) findViewById(R.id.common_doctor_friend_select_multipe_share_btn);

        shareButton.setOnClickListener(this);
        findViewById(R.id.actionbar_common_backable_left_tv).setOnClickListener(this);
        findViewById(R.id.common_doctor_friend_select_none_invite_doctor_btn).setOnClickListener(this);

        Intent intent = getIntent();
        // Extras are keyed by the enum constant's name, for example "REQUEST_SELECT_BUTTON_TEXT".
        selectButtonText = intent.getStringExtra(ExtraKey.REQUEST_SELECT_BUTTON_TEXT.name());
        returnClassName = intent.getStringExtra(ExtraKey.REQUEST_RETURN_CLASS_NAME.name());
        // The title uses the plain "title" key, not an ExtraKey constant.
        title = intent.getStringExtra("title");

        presenter.attach(this);

        // Null or empty button text falls back to the text_step_next string; it only appears once
        // a check updates the button.
        if(ABTextUtil.isEmpty(selectButtonText)) {
            selectButtonText = getString(R.string.text_step_next);
        }

        // Only null triggers the fixed default title; an empty string is shown as given.
        if (title != null) {
            titleText.setText(title);
        } else {
            titleText.setText("分享给医生");
        }

        loadFriends();
    }


    protected Presenter createPresenter() {
        return presenter = new CommonDoctorFriendPresenter(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.actionbar_common_backable_left_tv:
                finish();
                break;

            case R.id.common_doctor_friend_select_none_invite_doctor_btn:
                startActivity(new Intent(this, DoctorFriendAddMainActivity.class));
                break;

            case R.id.common_doctor_friend_select_multipe_share_btn:
                // With nothing selected, a toast is shown and the activity stays open.
                if(ABTextUtil.isEmpty(selectedFriends)) {
                    showToastMessage("请至少选择一个医生好友");
                    return;
                }

                // Reuses the launching intent, so its original extras travel along with
                // RESULT_SELECTED_FRIENDS.
                Intent intent = getIntent();
                intent.putParcelableArrayListExtra(ExtraKey.RESULT_SELECTED_FRIENDS.name(), selectedFriends);

                // When a return class is named, the intent is retargeted and started; a failed
                // lookup is only logged and startActivity still runs.
                if(returnClassName != null) {
                    try {
                        Class returnClass = Class.forName(returnClassName);
                        intent.setClass(this, returnClass);
                    } catch (ClassNotFoundException e) {
                        Logger.e(TAG, e);
                    }

                    startActivity(intent);

                } else {
                    // Without a return class, the caller receives the list in onActivityResult.
                    setResult(Activity.RESULT_OK, intent);
                }

                // Both branches close this activity.
                finish();
                break;
        }
    }

    /** 加载好友 */
    public void loadFriends() {
        // The loaded groups come back through showFriends.
        presenter.loadDoctorFriends();
    }

    @Override
    public void showFriends(HashList<String, DoctorFriendViewModel> friends) {
        // A null or empty result shows noneView, with its invite button, and leaves the adapter
        // and select-all listener unset.
        if(friends != null && friends.size() > 0) {
            noneView.setVisibility(View.GONE);
            this.friendGroups = friends;

            // Each non-empty load builds a fresh adapter and rebinds the index and select-all
            // listeners to the new groups.
            adapter = new DoctorFriendSelectAdapter(this, friendGroups, listView);
            adapter.setSelectListener(this);
            listView.setAdapter(adapter);

            //将所有的分组展开.
            int count = adapter.getGroupCount();
            for (int i = 0; i < count; i++) {
                listView.expandGroup(i);
            }

            // The letter index is bound to the window's decor view and given the same groups as
            // the adapter.
            assortView.bind(getWindow().getDecorView(), new SelectMultipleSectionListener(this, friendGroups));
            selectAllCheckBox.setOnClickListener(new SelectAllClickListener(this));

        } else {
            noneView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onFriendChecked(DoctorFriendViewModel friend, boolean check, boolean all) {
        updateSelection(friend, check);
        selectAllCheckBox.setChecked(all);
        shareButton.setText(selectButtonText + "(" + selectedFriends.size() + ")");

        Logger.d(TAG, "selected friends size: " + selectedFriends.size());
    }

    /**
     * contains and remove depend on DoctorFriendViewModel's equals, so an equal but distinct
     * instance counts as the same friend.
     */
    final void updateSelection(DoctorFriendViewModel friend, boolean isCheck) {
        if(isCheck) {
            if(!selectedFriends.contains(friend)) {
                selectedFriends.add(friend);
            }
        } else {
            selectedFriends.remove(friend);
        }
    }

}
