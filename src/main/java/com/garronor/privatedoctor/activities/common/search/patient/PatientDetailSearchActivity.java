/*
 * Shows the full list of patients that match a keyword, optionally limited to one department, and
 * opens a patient chat when a row is tapped. onCreate reads the department id and keyword from the
 * launching intent and gives the id to the presenter before setting the keyword. Each keyword goes
 * to the presenter through postSearchRequest, and onQueryRetrieved adds the returned group to the
 * adapter, then shows either the results or the empty view. mPresenter is assigned only in
 * newPresenter, so that method must have run before onCreate uses it.
 */
package com.garronor.privatedoctor.activities.common.search.patient;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ExpandableListView;

import com.garronor.doctor.provider.dal.pojo.base.BasePatient;
import com.garronor.privatedoctor.activities.chats.core.ChatRoute;
import com.garronor.privatedoctor.activities.common.search.SearchActivity;
import com.garronor.privatedoctor.activities.common.search.patient.model.PatientSearchChildOption;
import com.garronor.privatedoctor.activities.common.search.patient.model.PatientSearchGroupOption;
import com.garronor.privatedoctor.core.base.Presenter;
import com.landelin.hippo.ui.controls.select.GroupListAdapter;

public class PatientDetailSearchActivity extends SearchActivity implements PatientDetailSearchViewer{
    public static final String PARAMS_DEPT_ID = "deptId";
    public static final String PARAMS_KEY_WORD = "keyword";


    private PatientDetailSearchPresenter mPresenter;

    private PatientSearchResultAdapter mAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        // A missing extra gives -1, which the presenter treats as a search over all patients
        // rather than one department.
        mPresenter.init(intent.getLongExtra(PARAMS_DEPT_ID, -1));
        setKeyword(intent.getStringExtra(PARAMS_KEY_WORD));
        mElvResult.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
            @Override
            public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
                // Returning true consumes the click only for an expanded group, so tapping cannot
                // collapse it; a collapsed group gets the default handling.
                return parent.isGroupExpanded(groupPosition);
            }
        });
    }

    @Override
    protected Presenter newPresenter() {
        mPresenter = new PatientDetailSearchPresenter(this);
        return mPresenter;
    }

    @Override
    protected void onChildItemClick(int groupPosition, int childPosition) {
        // The presenter fills this screen's children only with BasePatient data, which is why this
        // cast holds.
        PatientSearchChildOption<?> child = (PatientSearchChildOption<?>) mAdapter.getChild(groupPosition, childPosition);
        ChatRoute.startPatientChat(PatientDetailSearchActivity.this, ((BasePatient) child.getData()).getId(), mPresenter.getDeptId());
    }

    @Override
    protected void postSearchRequest(String keyword) {
        mPresenter.queryPatient(keyword);
        // mAdapter is created lazily in getAdapter, so this line relies on getAdapter having been
        // called already.
        mAdapter.setKeyword(keyword);
    }

    @Override
    protected GroupListAdapter getAdapter() {
        if (mAdapter == null) {
            mAdapter = new PatientSearchResultAdapter(this);
        }
        return mAdapter;
    }

    @Override
    public void onQueryRetrieved(PatientSearchGroupOption option) {
        // Every delivered result appends one more group, and the item count of that group alone
        // decides between results and empty view.
        getAdapter().addGroup(option);
        if (option.getItemCount() > 0 ) {
            expand();
            showResult();
        } else {
            showEmpty();
        }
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
        // Pending background searches are closed so they do not report to a destroyed screen.
        mPresenter.closeAllTask();
    }

}
