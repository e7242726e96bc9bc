/*
 * Shows every chat message that matches a keyword, optionally limited to one department, and opens
 * the chat with that message's patient when a row is tapped. onCreate reads the department id and
 * keyword from the intent and calls init before setKeyword. postSearchRequest sends each keyword
 * to the message presenter, and onQueryRetrieved appends the returned group, then shows the
 * results or the empty view. As in the patient detail screen, newPresenter must have set
 * mPresenter before onCreate runs its body.
 */
package com.garronor.privatedoctor.activities.common.search.patient;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ExpandableListView;

import com.garronor.privatedoctor.activities.chats.core.ChatRoute;
import com.garronor.privatedoctor.activities.common.search.SearchActivity;
import com.garronor.privatedoctor.activities.common.search.patient.model.PatientMessageModel;
import com.garronor.privatedoctor.activities.common.search.patient.model.PatientSearchChildOption;
import com.garronor.privatedoctor.activities.common.search.patient.model.PatientSearchGroupOption;
import com.garronor.privatedoctor.core.base.Presenter;
import com.landelin.hippo.ui.controls.select.GroupListAdapter;

public class PatientMessageDetailSearchActivity extends SearchActivity implements PatientMessageDetailSearchViewer {
    public static final String PARAMS_DEPT_ID = "deptId";
    public static final String PARAMS_KEY_WORD = "keyword";

    private PatientMessageDetailSearchPresenter mPresenter;
    private PatientSearchResultAdapter mAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        // -1 is the default when no department extra is present, and the presenter reads it as a
        // search over all messages.
        mPresenter.init(intent.getLongExtra(PARAMS_DEPT_ID, -1));
        setKeyword(intent.getStringExtra(PARAMS_KEY_WORD));
        mElvResult.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
            @Override
            public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
                // Expanded groups consume the tap so they stay open; collapsed groups fall through
                // to the default expand.
                return parent.isGroupExpanded(groupPosition);
            }
        });
    }

    @Override
    protected Presenter newPresenter() {
        mPresenter = new PatientMessageDetailSearchPresenter(this);
        return mPresenter;
    }

    @Override
    protected void onChildItemClick(int groupPosition, int childPosition) {
        PatientSearchChildOption<?> child = (PatientSearchChildOption<?>) mAdapter.getChild(groupPosition, childPosition);
        // The message presenter wraps each match in a PatientMessageModel, so the chat is opened
        // with the patient paired to that message.
        ChatRoute.startPatientChat(getContext(), ((PatientMessageModel) child.getData()).getPatient().getId(), mPresenter.getDeptId());
    }

    @Override
    protected void postSearchRequest(String keyword) {
        mPresenter.queryPatientMessage(keyword);
        // This relies on getAdapter having created mAdapter before the first search request.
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
        // Each result adds another group; only that group's item count picks between the result
        // and empty views.
        getAdapter().addGroup(option);
        if (option.getItemCount() > 0) {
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
        // Closes outstanding presenter tasks so no result reaches the screen after it is
        // destroyed.
        mPresenter.closeAllTask();
    }

}
