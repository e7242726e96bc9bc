/*
 * Main patient search screen for one department, or for all patients when the id is -1. On create
 * it reads the "departId" extra, shows the empty view and asks the presenter for the patient
 * groups. loadSuccess then installs either a group chooser or a plain empty view as the default
 * view and resets the keyword. Keyword searches go to the presenter, which returns a list of
 * groups that is handed to the adapter in one call. A tapped row opens a chat for patient and
 * message rows, or for a MORE row opens the matching detail search screen with the current keyword
 * and department. Group selections in the chooser run a search by group, and its results go back
 * to the chooser.
 */
package com.garronor.privatedoctor.activities.common.search.patient;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.LinearLayout;

import com.garronor.doctor.provider.dal.pojo.base.BasePatient;
import com.garronor.doctor.provider.model.view.PatientGroupModel;
import com.garronor.privatedoctor.activities.chats.core.ChatRoute;
import com.garronor.privatedoctor.activities.common.search.SearchActivity;
import com.garronor.privatedoctor.activities.common.search.patient.model.PatientMessageModel;
import com.garronor.privatedoctor.activities.common.search.patient.model.PatientSearchChildOption;
import com.garronor.privatedoctor.activities.common.search.patient.model.PatientSearchGroupOption;
import com.garronor.privatedoctor.activities.common.search.patient.view.PatientSearchEmptyView;
import com.garronor.privatedoctor.activities.common.search.patient.view.PatientSearchGroupChooseView;
import com.garronor.privatedoctor.core.base.Presenter;

import java.util.List;

public class PatientSearchActivity extends SearchActivity implements PatientSearchViewer, PatientSearchGroupChooseView.OnSearchGroupChooseEventListener {

    private PatientSearchPresenter mPresenter;

    private PatientSearchResultAdapter mAdapter;

    /**
     * -1 when the intent has no "departId" extra, which means no department filter.
     */
    private long mDeptId;
    /**
     * Created only in loadSuccess when at least one group exists. onGroupQueryRetrieved uses it,
     * which relies on group queries being started only from this view's own selection callback.
     */
    private PatientSearchGroupChooseView mPatientSearchGroupChooseView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before loadData so the department id is read from the intent before it is
        // passed on.
        initialParameter();
        // Puts the empty view in place until the groups have loaded.
        showEmpty();

        mPresenter.loadData(mDeptId);

    }

    @Override
    protected Presenter newPresenter() {
        mPresenter = new PatientSearchPresenter(this);
        return mPresenter;
    }

    @Override
    protected void onChildItemClick(int groupPosition, int childPosition) {
        PatientSearchChildOption child = (PatientSearchChildOption) mAdapter.getChild(groupPosition,childPosition);
        // Row types other than PATIENT, PATIENT_MESSAGE and MORE fall through with no action.
        switch (child.getPatientSearchType()) {
            case PATIENT:
                toPatientChat(child);
                break;
            case PATIENT_MESSAGE:
                toPatientChatFromMessage(child);

                break;
            case MORE:
                toMore(groupPosition);
                break;
        }
    }

    /**
     * Message rows carry a PatientMessageModel, so the chat is opened with the patient paired to
     * that message.
     */
    private void toPatientChatFromMessage(PatientSearchChildOption<PatientMessageModel> child) {
        toPatientChat(child.getData().getPatient());
    }

    private void toPatientChat(final PatientSearchChildOption<BasePatient> child) {
        toPatientChat(child.getData());
    }

    private void toPatientChat(BasePatient basePatient) {
        ChatRoute.startPatientChat(getContext(), basePatient.getId(),mDeptId);
    }

    /**
     * Only PATIENT and PATIENT_MESSAGE groups have a detail screen, and the extras use the keys
     * those screens read in onCreate.
     */
    private void toMore(int groupPosition) {
        PatientSearchGroupOption searchGroupOption = mAdapter.getGroup(groupPosition);
        if (searchGroupOption.getPatientSearchGroupType() == PatientSearchGroupOption.Type.PATIENT) {
            Intent intent = new Intent(PatientSearchActivity.this, PatientDetailSearchActivity.class);
            intent.putExtra(PatientDetailSearchActivity.PARAMS_KEY_WORD, getKeyword());
            intent.putExtra(PatientDetailSearchActivity.PARAMS_DEPT_ID, mDeptId);
            startActivity(intent);
        } else if (searchGroupOption.getPatientSearchGroupType() == PatientSearchGroupOption.Type.PATIENT_MESSAGE) {
            Intent intent = new Intent(PatientSearchActivity.this, PatientMessageDetailSearchActivity.class);
            intent.putExtra(PatientMessageDetailSearchActivity.PARAMS_KEY_WORD, getKeyword());
            intent.putExtra(PatientMessageDetailSearchActivity.PARAMS_DEPT_ID, mDeptId);
            startActivity(intent);
        }
    }

    /**
     * 初始化界面参数
     */
    private void initialParameter() {
        // The key must match the one newIntent writes; the detail screens use a different key,
        // "deptId", for the same value.
        mDeptId = getIntent().getLongExtra("departId", -1L);
    }

    public static Intent newIntent(Context context, long deptId) {
        Intent intent = new Intent(context, PatientSearchActivity.class);
        intent.putExtra("departId", deptId);
        return intent;
    }

    public static void start(Context context, long deptId) {
        context.startActivity(newIntent(context, deptId));
    }

    @Override
    protected void postSearchRequest(String keyword) {

        mPresenter.queryPatient(keyword);
        mAdapter.setKeyword(keyword);
    }

    @Override
    protected PatientSearchResultAdapter getAdapter() {
        if (mAdapter == null) {
            mAdapter = new PatientSearchResultAdapter(this);
        }
        return mAdapter;
    }

    @Override
    protected String getHint() {
        return null;
    }

    @Override
    protected void onHintClick() {

    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        mPresenter.closeAllTask();
    }

    @Override
    public void loadSuccess(List<PatientGroupModel> patientGroupList) {

        // With zero groups there is nothing to choose from, so a PatientSearchEmptyView becomes
        // the default view instead.
        if (patientGroupList.size() > 0) {
            mPatientSearchGroupChooseView = new PatientSearchGroupChooseView(this);
            mPatientSearchGroupChooseView.setDepartId(mDeptId);
            mPatientSearchGroupChooseView.fillData(patientGroupList);
            mPatientSearchGroupChooseView.setOnSearchGroupChooseEventListener(this);
            mPatientSearchGroupChooseView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
            setDefaultView(mPatientSearchGroupChooseView);
        } else {
            LinearLayout linearLayout = new PatientSearchEmptyView(this);
            linearLayout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
            setDefaultView(linearLayout);
        }
        setKeyword("");
    }

    @Override
    public void onQueryRetrieved(List<PatientSearchGroupOption> patientSearchGroupOptions) {
        // Here the number of groups decides, not their item counts; showResult or showEmpty is
        // chosen before the adapter receives the list.
        if (patientSearchGroupOptions.size() > 0) {
            showResult();
        } else {
            showEmpty();
        }
        // The whole list arrives in one call, unlike the detail screens, which add groups one at a
        // time.
        getAdapter().setGroupOptionList(patientSearchGroupOptions);
        expand();
    }

    @Override
    public void onGroupQueryRetrieved(List<BasePatient> patientList) {
        mPatientSearchGroupChooseView.setResult(patientList);
    }

    @Override
    public void onGroupSelectedStatusChange(List<Long> groupIds) {
        // A null or empty selection starts no query, so the chooser keeps showing its last result.
        if (groupIds != null && groupIds.size() > 0) {
            mPresenter.queryPatientByGroup(groupIds);
        }
    }
}
