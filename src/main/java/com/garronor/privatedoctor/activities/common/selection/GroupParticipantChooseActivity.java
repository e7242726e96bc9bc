/*
 * Shows the members of one group chat as letter sections in an ExpandableListView and returns the
 * tapped member to the caller. onCreate wires the list and its click handler, then starts both
 * presenter loads. Every answer arrives through onGroupParticipantLoaded, which replaces the
 * adapter's sections and expands them. Pending presenter tasks are closed in onDestroy.
 */
package com.garronor.privatedoctor.activities.common.selection;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.garronor.privatedoctor.R;
import com.garronor.privatedoctor.main.base.BaseActivity;
import com.landelin.hippo.ui.controls.select.GroupListAdapter;

import java.util.List;

/**
 * Chooses a member of the group chat "groupId" (e.g. to @ them): the local members by first
 * letter, refreshed with the server's member list; a tap returns the GroupParticipant as
 * "resultValue".
 */
public class GroupParticipantChooseActivity extends BaseActivity<GroupParticipantChoosePresenter> implements GroupParticipantChooseViewer {

    public static final String EXTRA_GROUP_ID = "groupId";
    public static final String RESULT_VALUE = "resultValue";

    private ExpandableListView mLvParticipant;
    /**
     * Section headers and member rows both come from row(): headers get a grey background and
     * members white, so the two kinds differ only by color.
     */
    private final GroupListAdapter<GroupParticipantChildOption, GroupParticipantGroupOption> mAdapter =
            new GroupListAdapter<GroupParticipantChildOption, GroupParticipantGroupOption>() {
                @Override
                public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
                    return row(convertView, getGroup(groupPosition).getName(), 0xFFEEEEEE);
                }

                @Override
                public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
                    return row(convertView, getChild(groupPosition, childPosition).getParticipant().getName(), 0xFFFFFFFF);
                }
            };

    /**
     * Reuses convertView when the list hands back a TextView and builds a new one otherwise.
     * Padding, color and text are set every time because a recycled view may have been a header or
     * a member.
     */
    private TextView row(View convertView, String text, int background) {
        TextView view = convertView instanceof TextView ? (TextView) convertView : new TextView(this);
        view.setPadding(32, 24, 32, 24);
        view.setBackgroundColor(background);
        view.setText(text);
        return view;
    }

    @Override
    protected GroupParticipantChoosePresenter newPresenter() {
        return new GroupParticipantChoosePresenter(this, this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.common_group_participant_choose);
        mLvParticipant = (ExpandableListView) findViewById(R.id.elv_participant);
        mLvParticipant.setAdapter(mAdapter);
        mLvParticipant.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
            @Override
            public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
                // The participant goes back as a Serializable extra under RESULT_VALUE, and
                // returning true marks the click as handled.
                setResult(RESULT_OK, new Intent().putExtra(RESULT_VALUE, mAdapter.getChild(groupPosition, childPosition).getParticipant()));
                finish();
                return true;
            }
        });
        // Without the extra, groupId is INVALID_ID and both loads run with that value.
        long groupId = getIntent().getLongExtra(EXTRA_GROUP_ID, INVALID_ID);
        getPresenter().loadData(groupId);
        getPresenter().queryGroupChatMember(groupId);
    }

    @Override
    public void onGroupParticipantLoaded(List<GroupParticipantGroupOption> groupParticipantList) {
        // Each answer replaces every section, so whichever load answers last decides the list.
        // Every section is then expanded so that no letter starts collapsed.
        mAdapter.setGroupOptionList(groupParticipantList);
        for (int i = 0; i < mAdapter.getGroupCount(); i++) {
            mLvParticipant.expandGroup(i);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        getPresenter().closeAllTask();
    }
}
