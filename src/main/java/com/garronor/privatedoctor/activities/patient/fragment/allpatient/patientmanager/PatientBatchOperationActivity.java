/*
 * Shows patients in expandable groups with checkboxes and runs one of four batch scenes, chosen by
 * the "operation" extra. onCreate reads the department id and the scene, builds the views, then
 * asks PatientBatchOperationPresenter to load. The presenter calls back onLoadOptionList, which
 * refills the list shared with PatientBatchOperationAdapter and picks the controls for that scene.
 * Scenes 0 and 3 use a bottom menu with chat and archive buttons, while scenes 1 and 2 use a
 * SelectionFooterView with select-all and a confirm button. A successful archive or delete reloads
 * the current scene's list through the presenter.
 */
package com.garronor.privatedoctor.activities.patient.fragment.allpatient.patientmanager;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.garronor.privatedoctor.R;
import com.garronor.privatedoctor.activities.chats.ui.chat.session.MultiPatientChatActivity;
import com.garronor.privatedoctor.activities.common.selection.SelectionFooterView;
import com.garronor.privatedoctor.activities.common.selection.patient.PatientGroupChooseOption;
import com.garronor.privatedoctor.activities.patient.fragment.allpatient.adp.PatientBatchOperationAdapter;
import com.garronor.privatedoctor.core.base.AbstractPresenter;
import com.garronor.privatedoctor.main.base.BaseActivity;
import com.landelin.hippo.ui.controls.select.ChildChooseOption;
import com.landelin.hippo.utils.Utils;

import java.util.ArrayList;
import java.util.List;

public class PatientBatchOperationActivity extends BaseActivity implements PatientBatchOperationAdapter.OnItemOperationListener, PatientBatchOperationViewer {

    private final static String PARAMS_OPERATION = "operation";
    private static final String TAG = "PatientBatchOperationActivity";
    /**
     * Assigned in newPresenter. Its scene values (title, current op, empty tip) are only set once
     * loadData has run on it.
     */
    private PatientBatchOperationPresenter presenter;

    private PatientBatchOperationAdapter mAdapter;
    /**
     * The adapter receives this same list instance in initViews, so onLoadOptionList refills it in
     * place instead of replacing it.
     */
    private List<PatientGroupChooseOption> mGroupChooseOptionList = new ArrayList<PatientGroupChooseOption>();
    private ExpandableListView mElvPatients;
    private Button mSaveToHistory;
    private Button mChat;
    private TextView mNoResult;
    private SelectionFooterView mFooterView;
    /**
     * Holds the chat and archive buttons. Its visibility decides, in onCheckChange, whether the
     * selection state goes to these buttons or to the footer.
     */
    private View mBottomMenu;

    /**
     * Tip banner built once by createHeadView and kept, so removeHeaderView gets the same instance
     * that was added.
     */
    private RelativeLayout headView;

    @Override
    public void onItemClick(int groupPosition, int childPosition) {
        ChildChooseOption option = mAdapter.getChild(groupPosition, childPosition);
        // A disabled option ignores the tap, but onCheckChange still runs below so the controls
        // stay in step with the count.
        if (option.isEnable()) {
            option.setChecked(!option.isChecked());
            mAdapter.notifyDataSetChanged();

        }
        onCheckChange();
    }

    /**
     * Pushes the current selection count to whichever control set is showing. In footer mode the
     * select-all box is checked only when every child is selected: 4 of 4 checks it, 3 of 4 clears
     * it. The confirm button is enabled for any count above zero.
     */
    @Override
    public void onCheckChange() {
        if (mAdapter.getSelectedCount() > 0) {
            if (mBottomMenu.getVisibility() == View.VISIBLE) {
                mChat.setEnabled(true);
                mSaveToHistory.setEnabled(true);
            } else {
                mFooterView.setButtonEnable(true);
                mFooterView.onCheckStatusChange(mAdapter.getSelectedCount() == mAdapter.getAllChildCount());
            }
        } else {
            if (mBottomMenu.getVisibility() == View.VISIBLE) {
                mChat.setEnabled(false);
                mSaveToHistory.setEnabled(false);
            } else {
                mFooterView.onCheckStatusChange(mAdapter.getSelectedCount() == mAdapter.getAllChildCount());
                mFooterView.setButtonEnable(false);
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_long_lost_patient);
        // Defaults to -1 when the extra is absent. Only a positive id counts as a department, and
        // that tints the toolbar.
        long deptID = getIntent().getLongExtra("departId", -1L);
        if (deptID > 0) {
            mBaseToolbar.setBackgroundResource(R.color.dept_title_color);
        }
        // Falls back to NOT_CONTACT when no scene is given.
        int operation = getIntent().getIntExtra("operation", Scenes.NOT_CONTACT);
        initViews();
        // The views and adapter must already exist, because the loaded result is delivered to
        // onLoadOptionList.
        presenter.loadData(deptID, operation);
        // loadData sets the title inside its scene switch before any response arrives, so the
        // title is ready here.
        setTitle(presenter.getTitleText());
    }

    private void initViews() {
        // 可选择的孩子项所在 listview
        mElvPatients = (ExpandableListView) findViewById(R.id.selection_lv);
        mAdapter = new PatientBatchOperationAdapter(mGroupChooseOptionList, this);
        mAdapter.setDeptId(presenter.getDepartId());
        mAdapter.setOnItemOperationListener(this);
        mNoResult = (TextView) findViewById(R.id.tv_no_result);
        mBottomMenu = findViewById(R.id.rl_bottom_menu);
        // The header is added before setAdapter. Scenes other than BATCH_REMIND_BY_PHONE remove it
        // later, in onLoadOptionList.
        mElvPatients.addHeaderView(createHeadView());
        mElvPatients.setAdapter(mAdapter);
        mChat = (Button) findViewById(R.id.btn_chat);
        mSaveToHistory = (Button) findViewById(R.id.btn_to_be_history_patient);
        onCheckChange();

        mFooterView = (SelectionFooterView) findViewById(R.id.sfv_operation);
        mFooterView.setOnFooterClickEventListener(new SelectionFooterView.OnFooterClickEventListener() {
            @Override
            public void onCheckAllStatusChanged(boolean isChecked) {
                mAdapter.setAllChecked(isChecked);
                mFooterView.setButtonEnable(isChecked);
            }

            @Override
            public void onConfirmClick() {
                if (mAdapter.getSelectedCount() > 0) {
                    if (presenter.getCurrentOp() == Scenes.BATCH_DELETE_BY_PHONE) {
                        presenter.batchPatientDelete(mAdapter.getSelectIdList());
                    } else {
                        presenter.batchPatientRemind(mAdapter.getSelectIdList());
                    }
                }
            }
        });
        // All result controls start hidden until onLoadOptionList picks the ones for the scene or
        // shows the empty tip.
        mFooterView.setVisibility(View.GONE);
        mNoResult.setVisibility(View.GONE);
        mBottomMenu.setVisibility(View.GONE);
        addOnClickListener(R.id.btn_chat, R.id.btn_to_be_history_patient);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_chat: {
                // Opens a multi-patient chat with the selected ids and the department id; the last
                // argument is passed as -1.
                startActivity(MultiPatientChatActivity.newIntent(this, mAdapter.getSelectIdList(), presenter.getDepartId(), -1L));
                break;
            }
            case R.id.btn_to_be_history_patient: {
                // Archiving asks for confirmation first. The message for scene 0 (NOT_CONTACT)
                // differs from the one for the other scene that shows this button.
                showConfirmDialog("", presenter.getCurrentOp() == 0 ? "归入历史后，只在患者发消息时才会出现在患者列表" : "归入历史后，将不再出现在消息列表和患者列表", "确认归入", "取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        presenter.batchPatientArchive(mAdapter.getSelectIdList());
                    }
                });
                break;
            }
        }
    }

    @Override
    protected AbstractPresenter newPresenter() {
        presenter = new PatientBatchOperationPresenter(this);
        return presenter;
    }

    /**
     * An empty list shows the scene's empty tip and clears the previous data from the adapter.
     */
    @Override
    public void onLoadOptionList(List<PatientGroupChooseOption> groupChooseOptionList) {
        if (groupChooseOptionList.size() > 0) {
            // Refilled in place so the adapter, which holds this same list, sees the new groups.
            mGroupChooseOptionList.clear();
            mGroupChooseOptionList.addAll(groupChooseOptionList);
            mAdapter.notifyDataSetChanged();
            // Every group is expanded so its children show without tapping the group row.
            expandGroup();
            onCheckChange();
            mNoResult.setVisibility(View.GONE);
            mElvPatients.setVisibility(View.VISIBLE);
            // NOT_CONTACT and WX_UN_FOLLOW show the bottom menu, with the chat button hidden for
            // WX_UN_FOLLOW. The two phone scenes show the footer with their own confirm text. Only
            // BATCH_REMIND_BY_PHONE keeps the tip header.
            switch (presenter.getCurrentOp()) {
                case Scenes.NOT_CONTACT: {
                    mBottomMenu.setVisibility(View.VISIBLE);
                    mFooterView.setVisibility(View.GONE);
                    mElvPatients.removeHeaderView(headView);
                    break;
                }
                case Scenes.BATCH_DELETE_BY_PHONE: {
                    mBottomMenu.setVisibility(View.GONE);
                    mFooterView.setVisibility(View.VISIBLE);
                    mFooterView.setButtonText("确定删除");
                    mElvPatients.removeHeaderView(headView);
                    break;
                }
                case Scenes.BATCH_REMIND_BY_PHONE: {
                    mFooterView.setButtonText("确定群发");
                    mBottomMenu.setVisibility(View.GONE);
                    mFooterView.setVisibility(View.VISIBLE);
                    break;
                }
                case Scenes.WX_UN_FOLLOW: {
                    mBottomMenu.setVisibility(View.VISIBLE);
                    mFooterView.setVisibility(View.GONE);
                    mChat.setVisibility(View.GONE);
                    mElvPatients.removeHeaderView(headView);
                    break;
                }
            }
        } else {
            mGroupChooseOptionList.clear();
            mAdapter.notifyDataSetChanged();
            mNoResult.setText(presenter.getEmptyTip());
            mNoResult.setVisibility(View.VISIBLE);
            mElvPatients.setVisibility(View.GONE);
            mBottomMenu.setVisibility(View.GONE);
            mFooterView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onArchiveSuccess() {
        // Only the two scenes that offer the archive button request their list again.
        if(presenter.getCurrentOp()==Scenes.NOT_CONTACT) {
            presenter.requestNotContactPatients();
        }else if(presenter.getCurrentOp()==Scenes.WX_UN_FOLLOW){
            presenter.requestUnFollowPatients();
        }
    }

    @Override
    public void onDeletedSuccess() {
        showToastMessage(R.string.deleted);
        // Deletion only runs in BATCH_DELETE_BY_PHONE, so the phone-patient list is requested
        // again after it.
        presenter.requestBatchDeletePatients();
    }

    private void expandGroup() {
        for (int i = 0; i < mAdapter.getGroupCount(); i++) {
            mElvPatients.expandGroup(i);
        }
    }

    /**
     * Scene codes carried in the "operation" extra and compared against getCurrentOp.
     * PatientManageActivity passes the raw numbers.
     */
    public static class Scenes {

        public static final int NOT_CONTACT = 0;
        public static final int BATCH_DELETE_BY_PHONE = 1;
        public static final int BATCH_REMIND_BY_PHONE = 2;
        public static final int WX_UN_FOLLOW=3;

    }

    private View createHeadView(){

        // Built only once; later calls return the cached view.
        if(headView!=null){
            return headView;
        }
        headView = new RelativeLayout(this);
        // Full width and 35dp high, converted to pixels for the current screen.
        AbsListView.LayoutParams params = new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, Utils.dip2px(this,35));
        headView.setLayoutParams(params);
        headView.setGravity(Gravity.CENTER);
        headView.setBackgroundColor(Color.parseColor("#FDC86D"));
        TextView tipView = new TextView(this);
        AbsListView.LayoutParams tipParams = new AbsListView.LayoutParams(AbsListView.LayoutParams.WRAP_CONTENT, AbsListView.LayoutParams.WRAP_CONTENT);
        tipView.setLayoutParams(tipParams);
        tipView.setGravity(Gravity.CENTER_HORIZONTAL);
        tipView.setText(R.string.batch_remind_msg);
        tipView.setTextColor(Color.parseColor("#686868"));
        headView.addView(tipView);

        return headView;
    }
    /**
     * Uses the same extra keys that onCreate reads. The operation is expected to be one of the
     * Scenes codes.
     */
    public static Intent newIntent(Context context, long deptId, int operation) {
        Intent intent = new Intent(context, PatientBatchOperationActivity.class);
        intent.putExtra("departId", deptId);
        intent.putExtra("operation", operation);
        return intent;
    }
}
