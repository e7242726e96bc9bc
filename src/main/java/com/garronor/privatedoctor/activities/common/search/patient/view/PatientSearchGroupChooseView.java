/*
 * Lets the user filter patients by group: fillData turns each group into a checkable label tagged
 * with its group id, and tapping labels toggles them and reports the ids of all checked labels to
 * a listener. The listener is expected to run the lookup and hand the matching patients back
 * through setResult, which fills the list and switches between the result header and the empty
 * message. Tapping a patient opens a chat with that patient under the department id from
 * setDepartId, so that id should be set before items are tapped. With no label checked, the
 * patient panel is hidden, the empty-search view is shown and null is reported.
 */
package com.garronor.privatedoctor.activities.common.search.patient.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckedTextView;
import android.widget.LinearLayout;

import com.garronor.doctor.provider.dal.pojo.base.BasePatient;
import com.garronor.doctor.provider.model.view.PatientGroupModel;
import com.garronor.privatedoctor.R;
import com.garronor.privatedoctor.activities.chats.core.ChatRoute;
import com.garronor.privatedoctor.activities.common.search.patient.PatientListAdapter;
import com.garronor.privatedoctor.view.AutoNextLineLinearLayout;
import com.landelin.hippo.ui.controls.listview.CustomListView;
import com.landelin.hippo.utils.AppUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 患者库搜索 - 分组筛选页
 *
 */
public class PatientSearchGroupChooseView extends LinearLayout implements AutoNextLineLinearLayout.onLabelClickListener {
    private AutoNextLineLinearLayout mGroupLayout;
    private PatientSearchEmptyView mSearchEmptyView;
    private PatientListAdapter mAdapter;
    /**
     * Department id sent with every chat opened from the list; it stays 0 until setDepartId is
     * called.
     */
    private long mDeptId;

    private View mLlPatient;
    private View mLlEmpty;
    private View mLlResultHeader;

    /**
     * Receives the checked group ids; while it is null, label taps change only visibility.
     */
    private OnSearchGroupChooseEventListener mOnSearchGroupChooseEventListener;

    public PatientSearchGroupChooseView(Context context) {
        super(context);
        init();
    }

    public PatientSearchGroupChooseView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public PatientSearchGroupChooseView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        inflate(getContext(), R.layout.patient_search_group_choose, this);
        mGroupLayout = (AutoNextLineLinearLayout) findViewById(R.id.anll_patient);
        mGroupLayout.onLabelClickListener(this);
        mSearchEmptyView = (PatientSearchEmptyView) findViewById(R.id.search_empty_view);
        mAdapter = new PatientListAdapter(getContext());
        CustomListView listView = (CustomListView) findViewById(R.id.lv_patient);
        listView.setAdapter(mAdapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Takes the adapter's patient at the tapped position and opens its chat with the
                // current department id.
                BasePatient patient = mAdapter.getItem(position);
                ChatRoute.startPatientChat(getContext(),patient.getId(),mDeptId);
            }
        });
        mLlPatient = findViewById(R.id.ll_patient);
        mLlEmpty = findViewById(R.id.ll_empty);
        mLlResultHeader = findViewById(R.id.ll_result_header);
    }

    public void setDepartId(long departId){
        mDeptId = departId;
    }

    public void fillData(List<PatientGroupModel> groupList) {
        for (int i=0;i<groupList.size();i++){
            // Each label is created unchecked, and its tag holds the group id that onLabelClick
            // later reads back as a Long to build the id list.
            View label = mGroupLayout.createLabel(groupList.get(i).getName(), false);
            label.setTag(groupList.get(i).getGid());
        }
    }

    public void setResult(List<BasePatient> pList){
        // A null or empty list shows the empty message and hides the header; in both cases the
        // list, null included, is then passed on to the adapter.
        if (pList != null && pList.size()>0){
            mLlEmpty.setVisibility(View.GONE);
            mLlResultHeader.setVisibility(View.VISIBLE);
        }else{
            mLlEmpty.setVisibility(View.VISIBLE);
            mLlResultHeader.setVisibility(View.GONE);
        }
        mAdapter.setPatientList(pList);
    }

    /**
     * Height changes, label creation, label deletion and overlong input need no handling here.
     */
    @Override
    public void onHeightChanged(int currentHeight, boolean needAnim) {

    }

    @Override
    public void onCreateLabel(String labelName) {

    }

    @Override
    public void onDeletedLabel(String labelName) {

    }

    /**
     * 点击tag事件的响应方法
     * @param view 指代点击的view
     * @param checked 指代点击之前，checked的状态
     * @param labelName 指代当前点击的tag，当前label的内容
     */
    @Override
    public void onLabelClick(CheckedTextView view, boolean checked, String labelName) {
        // checked is the state before the tap, so the label is flipped first and the count below
        // reflects the state after it; for example, unchecking the only checked label gives a
        // count of 0 and takes the else branch.
        view.setChecked(!checked);
        AppUtils.hideSoftInput(getContext());
        if (mGroupLayout.getCheckedLabelNames().size()>0){
            mLlPatient.setVisibility(VISIBLE);
            mSearchEmptyView.setVisibility(GONE);
            if (mOnSearchGroupChooseEventListener != null){
                List<Long> groupIds = new ArrayList<>();
                // Ids are collected from each checked label's tag, in the order the layout returns
                // those labels.
                for (View labelView : mGroupLayout.getCheckedLabels()){
                    groupIds.add((Long)labelView.getTag());
                }
                mOnSearchGroupChooseEventListener.onGroupSelectedStatusChange(groupIds);
            }

        }else{
            mLlPatient.setVisibility(GONE);
            mSearchEmptyView.setVisibility(VISIBLE);
            // Null, not an empty list, tells the listener that no group is selected.
            if (mOnSearchGroupChooseEventListener != null)
                mOnSearchGroupChooseEventListener.onGroupSelectedStatusChange(null);
        }
    }

    @Override
    public void onInputOverline(String s) {

    }

    public interface OnSearchGroupChooseEventListener{
        void onGroupSelectedStatusChange(List<Long> xidList);
    }

    public void setOnSearchGroupChooseEventListener(OnSearchGroupChooseEventListener listener){
        mOnSearchGroupChooseEventListener = listener;
    }
}
