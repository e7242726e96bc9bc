/*
 * Shows the user's friends under index headers and lets the caller pick one or many of them,
 * returning the picked ids in the activity result. onCreate reads the intent extras, asks
 * FriendChoosePresenter to load options in the background and attaches FriendMultiChooseAdapter.
 * The presenter then calls onLoadedOptionList to fill the list. In single mode a child tap ends
 * the screen at once; in multi mode the footer's check-all and confirm actions drive the adapter,
 * and onConfirm builds the result. Callers build the start intent with newIntent and read results
 * with getSelectedList or getSelectedId.
 */
package com.garronor.privatedoctor.activities.common.selection;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.Toast;

import com.garronor.doctor.provider.dal.pojo.Friend;
import com.garronor.privatedoctor.R;
import com.garronor.privatedoctor.activities.doctor.add.main.DoctorFriendAddMainActivity;
import com.garronor.privatedoctor.core.base.Presenter;
import com.garronor.privatedoctor.customview.contactview.assortview.AssortView;
import com.garronor.privatedoctor.customview.largetoast.LargeToast;
import com.garronor.privatedoctor.main.base.BaseActivity;

import java.io.Serializable;
import java.util.Arrays;
import java.util.List;

/**
 * 好友多选界面。从通讯录中选择好友，可以是多选，也可以是单选。
 * 多选时可以选择全选，传入的好友id在列表中为选中且disable，不可选择
 * 单选时，点击某一项，直接返回，不需确定操作
 * 提供的参数见下面PARAMS_开头的常量。
 */
public class FriendChooseActivity extends BaseActivity
    implements View.OnClickListener, ExpandableListView.OnChildClickListener, FriendChooseViewer {

    /* 主界面标题 */
    public static final String PARAMS_TITLE = "title";

    /* 多选确认按钮文本 */
    public static final String PARAMS_BUTTON_TEXT = "button_text";

    /* 列表中已选中且不可操作的项的id */
    public static final String PARAMS_EXCLUDE_OPTIONS = "options";

    /**
     * Boolean extra, false by default; true hides the footer and makes a tap on a child return
     * immediately.
     */
    public static final String PARAMS_SINGLE_MODE = "mode";

    /**
     * Boolean extra, false by default; true makes the presenter also load group chats, which are
     * listed only when no exclude list is given.
     */
    public static final String PARAMS_IS_SHOW_GROUP = "is_show_group";

    /**
     * Boolean extra for department use: it tints the toolbar, is passed to the adapter, and blocks
     * check-all while any friend is uncertified.
     */
    public static final String PARAMS_IS_DEPT = "isDept";

    /**
     * 多选时，选择的Id列表(List<Long>)
     * 单选时，只含所选Id的列表
     */
    public static final String VALUES_SELECTED = "value";

    /**
     * Result extra holding the picked id as a long; only a single-mode child tap sets it.
     */
    public static final String SINGLE_VALUE_SELECTED = "single_value_selected";

    /**
     * Result extra: a SelectedItem in single mode, or the adapter's selected item list in multi
     * mode.
     */
    public static final String ITEM_SELECTED = "item_selected";

    /**
     * Assigned in newPresenter and used directly to load options and to run the certification
     * check.
     */
    private FriendChoosePresenter mPresenter;
    
    /* 返回好友内容列表 */
    private ExpandableListView mLvOptions;

    /* 无好友提示界面 */
    private View mLayoutNone;

    /**
     * Container of the list; it is made visible even when the empty-state view is shown.
     */
    private View mLayoutLv;
    
    /* 邀请按钮 */
    private Button mBtnInvite;
    
    /* 选择操作控制栏 */
    private SelectionFooterView mFooterView;

    /**
     * Holds the options and their check state, and supplies the counts, selected ids and child
     * types used to build the result.
     */
    private FriendMultiChooseAdapter mMultiChooseAdapter;

    private boolean mIsSingle;

    private boolean mIsShowGroup;

    /* 快速索引 */
    private AssortView mAssortView;

    /* 确定按钮文本 */
    private String mButtonText;

    /**
     * Read from PARAMS_IS_DEPT in initialData; it stays false when the activity has no intent.
     */
    private boolean isDept;
    
    @Override
    protected void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
        setContentView(R.layout.common_friend_multi_choose);
        // initialView must run first, because initialData uses the footer and list view that it
        // looks up.
        initialView();
        initialData();
    }

    @Override
    protected Presenter newPresenter() {
        mPresenter = new FriendChoosePresenter(this);
        return mPresenter;
    }

    private void initialView() {
        mLvOptions = (ExpandableListView)findViewById(R.id.selection_lv);
        mLayoutNone = findViewById(R.id.layout_none);
        mBtnInvite = (Button)findViewById(R.id.btn_invite);
        mFooterView = (SelectionFooterView)findViewById(R.id.sfv_operation);
        mFooterView.setOnFooterClickEventListener(new SelectionFooterView.OnFooterClickEventListener() {
            @Override
            public void onCheckAllStatusChanged(boolean checkAll) {
                // In department mode check-all is refused if any friend in the friend table is
                // uncertified, even one not shown in the list. The toast names only the first such
                // friend, and the footer box is reset to unchecked. A null list, which is returned
                // when the query fails, lets check-all go ahead.
                List<Friend> notCertifyFriend = mPresenter.getNotCertifyDoctorFriend();
                if (isDept && notCertifyFriend != null && notCertifyFriend.size() != 0) {
                    String notCertifyName = notCertifyFriend.get(0).getName();
                    LargeToast.makeText(FriendChooseActivity.this, notCertifyName+"...尚未认证\n无法加入科室", Toast.LENGTH_SHORT, R.drawable.dialog_toast_error).show();
                    mFooterView.onCheckStatusChange(false);
                } else {
                    mMultiChooseAdapter.setAllChecked(checkAll);
                }
            }

            @Override
            public void onConfirmClick() {
                onConfirm();
            }
        });

        mLayoutLv = findViewById(R.id.layout_lv);
        mAssortView = (AssortView)findViewById(R.id.assort_view);
        mAssortView.setOnTouchAssortListener(getWindow().getDecorView(), new AssortView.OnTouchAssortListener() {
            @Override
            public void onTouchAssortListener(String pendKey) {
                // indexOfKey gives -1 when no header has the touched key, and in that case the
                // list does not scroll.
                int selectPosition = mMultiChooseAdapter.indexOfKey(pendKey);
                if (selectPosition != -1) {
                    mLvOptions.setSelectedGroup(selectPosition);
                }
            }
        });
        mBtnInvite.setOnClickListener(this);
    }

    private void initialData() {
        String title = this.getString(R.string.choose_default_title);
        mButtonText = this.getString(R.string.confirm);
        List<Long> excludeOptionList = null;
        Intent intent = getIntent();
        if(intent != null){
            // Ids to show as checked and disabled; null when the extra is absent, which the
            // presenter handles the same as an empty list.
            excludeOptionList = (List<Long>) intent.getSerializableExtra(PARAMS_EXCLUDE_OPTIONS);
            String t = intent.getStringExtra(PARAMS_TITLE);
            if (t != null && t.length() > 0){
                title = t;
            }

            isDept = getIntent().getBooleanExtra(PARAMS_IS_DEPT, false);
            String buttonText = intent.getStringExtra(PARAMS_BUTTON_TEXT);
            if (buttonText != null && buttonText.length() > 0) {
                mButtonText = buttonText;
            }
            if(isDept) {
                mBaseToolbar.setBackgroundColor(getResources().getColor(R.color.dept_title_color));
            }
            mIsSingle = intent.getBooleanExtra(PARAMS_SINGLE_MODE, false);
            mIsShowGroup = intent.getBooleanExtra(PARAMS_IS_SHOW_GROUP, false);
        }

        // Options load on an IO thread and are delivered later on the main thread, by which time
        // the adapter created below is attached.
        mPresenter.loadOptionList(excludeOptionList, mIsShowGroup);
        mMultiChooseAdapter = new FriendMultiChooseAdapter(this, new FriendMultiChooseAdapter.OnItemCheckedChangeListener() {

            @Override
            public boolean onPreCheckedChange() {
                return false;
            }

            @Override
            public void onCheckedChange(Friend chooseOption, boolean isChecked) {
                FriendChooseActivity.this.onCheckedChange();
            }
        }, mIsSingle, isDept);
        mLvOptions.setAdapter(mMultiChooseAdapter);
        setTitle(title);

        // Only single mode gets the child click listener; in multi mode, taps are left to the
        // adapter's check callback.
        if (mIsSingle) {
            mFooterView.setVisibility(View.GONE);
            mLvOptions.setOnChildClickListener(this);
        }

        // Sets the initial footer text, for example "Send(0)" in multi mode before anything is
        // loaded.
        onCheckedChange();
    }

    private void onCheckedChange() {
        if (mIsSingle) {
            mFooterView.setButtonText(mButtonText);
        } else {
            // Puts the count after the label, so label "Send" with 3 selected gives "Send(3)", and
            // syncs the footer's check-all box with the adapter.
            mFooterView.setButtonText(String.format("%s(%d)", mButtonText, mMultiChooseAdapter.getSelectedCount()));
            mFooterView.onCheckStatusChange(mMultiChooseAdapter.isAllChecked());
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_invite){
            Intent intent = new Intent(this, DoctorFriendAddMainActivity.class);
            startActivity(intent);
        }
    }

    private void onConfirm() {
        // Confirming with nothing selected shows a message and keeps the screen open rather than
        // returning an empty list.
        if (mMultiChooseAdapter.getSelectedCount() == 0) {
            showInfoDialog(this.getString(R.string.common_choose_no_item_selected_msg));
        } else {
            Intent intent = new Intent();
            // The casts throw ClassCastException unless the adapter's returned lists implement
            // Serializable.
            intent.putExtra(VALUES_SELECTED, (Serializable)mMultiChooseAdapter.getSelectedIdList());
            intent.putExtra(ITEM_SELECTED, (Serializable)mMultiChooseAdapter.getSelectedItemList());
            setResult(RESULT_OK,intent);
            finish();
        }
    }
    
    @Override
    public void onLoadedOptionList(List<FriendGroupChooseOption> options) {
        // A null or empty result shows the empty view and hides the footer, so nothing can be
        // confirmed.
        if (options == null || options.size() == 0) {
            mLayoutNone.setVisibility(View.VISIBLE);
            mFooterView.setVisibility(View.GONE);
            mLayoutLv.setVisibility(View.VISIBLE);
        } else {
            mMultiChooseAdapter.setGroupOptionList(options);
            // Every group is expanded, so all options are visible without tapping headers.
            for (int i = 0; i < mMultiChooseAdapter.getGroupCount(); i++) {
                mLvOptions.expandGroup(i);
            }
        }
    }

    @Override
    public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
        Intent intent = new Intent();
        // The id comes from the adapter's child id. It is wrapped in a one-element list so
        // VALUES_SELECTED has the same shape in both modes, and getSelectedId reads that element.
        List<Long> ids = Arrays.asList(id);
        intent.putExtra(VALUES_SELECTED, (Serializable)ids);
        intent.putExtra(SINGLE_VALUE_SELECTED, id);
        // Stores the adapter's child type next to the id, so the caller can tell friend options
        // from other kinds.
        intent.putExtra(ITEM_SELECTED, new SelectedItem(id, mMultiChooseAdapter.getChildType(groupPosition, childPosition)) );
        setResult(RESULT_OK,intent);
        finish();
        return true;
    }

    /**
     * Builds the intent that starts this activity.
     */
    public static Intent newIntent(Context context, String title, String buttonText,
                                   List<Long> excludeOptions, boolean isSingleMode) {
        // PARAMS_IS_SHOW_GROUP is always false here and PARAMS_IS_DEPT is never set, so screens
        // started this way list friends only and never use department mode.
        Intent newIntent = new Intent(context, FriendChooseActivity.class);
        newIntent.putExtra(PARAMS_TITLE, title);
        newIntent.putExtra(PARAMS_BUTTON_TEXT, buttonText);
        newIntent.putExtra(PARAMS_EXCLUDE_OPTIONS, (Serializable) excludeOptions);
        newIntent.putExtra(PARAMS_SINGLE_MODE, isSingleMode);
        newIntent.putExtra(PARAMS_IS_SHOW_GROUP, false);
        return newIntent;
    }

    /**
     * Called in {@code onActivityResult} method. Retrieve selected id list from return intent,
     * correspond with {@link #VALUES_SELECTED}.
     */
    public static List<Long> getSelectedList(Intent intent) {
        return (List<Long>) intent.getSerializableExtra(VALUES_SELECTED);
    }

    /**
     * Returns the first selected id, or -1 when the extra is missing or empty; in single mode this
     * is the tapped option's id.
     */
    public static long getSelectedId(Intent intent) {
        List<Long> selected = getSelectedList(intent);
        return (selected != null && selected.size() > 0) ? selected.get(0) : -1;
    }

    /**
     * Serializable pair of the picked option's id and the adapter's child type, sent under
     * ITEM_SELECTED in single mode.
     */
    public static class SelectedItem implements Serializable {

        private Long id;

        private int type;

        public SelectedItem(Long id, int type) {
            this.id = id;
            this.type = type;
        }

        public Long getId() {
            return id;
        }

        public void setId(Long id) {
            this.id = id;
        }

        public int getType() {
            return type;
        }

        public void setType(int type) {
            this.type = type;
        }
    }

}
