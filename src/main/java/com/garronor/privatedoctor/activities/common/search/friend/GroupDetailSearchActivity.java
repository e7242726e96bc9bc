/*
 * Search screen for group chats. The typed keyword goes to GroupDetailSearchPresenter and to a
 * FriendSearchResultAdapter, and results come back through onQueryRetrieved. That method fills the
 * adapter and shows either the empty state or the expanded list. Tapping a row returns the group's
 * id to the calling screen when the activity was started with the share extra, and otherwise opens
 * that group's chat.
 */
package com.garronor.privatedoctor.activities.common.search.friend;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ExpandableListView;

import com.garronor.doctor.provider.model.view.doctor.GroupChatViewModel;
import com.garronor.privatedoctor.activities.chats.core.ChatRoute;
import com.garronor.privatedoctor.activities.common.search.SearchActivity;
import com.garronor.privatedoctor.activities.common.search.friend.model.FriendSearchChildOption;
import com.garronor.privatedoctor.activities.common.search.friend.model.FriendSearchGroupOption;
import com.garronor.privatedoctor.core.base.Presenter;
import com.landelin.hippo.ui.controls.select.GroupListAdapter;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class GroupDetailSearchActivity extends SearchActivity implements GroupDetailSearchViewer {

    public static final String PARAMS_KEY_WORD = "keyword";

    private GroupDetailSearchPresenter mPresenter;
    private boolean isFromShare;

    private FriendSearchResultAdapter mAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Intent intent = getIntent();
        // A true share extra turns row taps into a selection that is returned to the calling
        // screen.
        isFromShare = getIntent().getBooleanExtra("share",false);
        setKeyword(intent.getStringExtra(PARAMS_KEY_WORD));

        mElvResult.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
            @Override
            public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
                // Returning true consumes the click, so an expanded header cannot be collapsed; a
                // click on a collapsed header is left to the default handling.
                return parent.isGroupExpanded(groupPosition);
            }
        });
    }

    @Override
    protected Presenter newPresenter() {
        mPresenter = new GroupDetailSearchPresenter(this);
        return mPresenter;
    }

    @Override
    protected String getHint() {
        return null;
    }

    @Override
    protected void onChildItemClick(int groupPosition, int childPosition) {
        if (isFromShare) {
            Intent i = new Intent();
            List<Long> choosedViewModel = new ArrayList<>();
            // The child's data is cast to GroupChatViewModel, so every tapped row must be a group
            // row. The id is wrapped in a one-element list and returned under FRIEND_CHOOSED.
            FriendSearchChildOption<GroupChatViewModel> data = (FriendSearchChildOption<GroupChatViewModel>) mAdapter.getChild(groupPosition, childPosition);
            choosedViewModel.add(data.getData().getId());
            i.putExtra("FRIEND_CHOOSED", (Serializable) choosedViewModel);
            setResult(RESULT_OK, i);
            finish();
        } else {
            FriendSearchChildOption<GroupChatViewModel> data = (FriendSearchChildOption<GroupChatViewModel>) mAdapter.getChild(groupPosition, childPosition);
            ChatRoute.toGroupChat(this, data.getData().getId());
        }
    }

    @Override
    protected void onHintClick() {

    }

    @Override
    protected void postSearchRequest(String keyword) {
        // The adapter's keyword is set together with the query so that the rows drawn for this
        // search receive it.
        mPresenter.queryGroup(keyword);
        mAdapter.setKeyword(keyword);
    }

    @Override
    protected GroupListAdapter getAdapter() {
        if (mAdapter == null) {
            mAdapter = new FriendSearchResultAdapter(this);
        }
        return mAdapter;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Asks the presenter to close its tasks once the screen is destroyed.
        mPresenter.closeAllTask();
    }

    @Override
    public void onQueryRetrieved(List<FriendSearchGroupOption> friendSearchGroupOptions) {
        // The list is handed to the adapter even when it is empty; after that, either the empty
        // state or the expanded result is shown.
        getAdapter().setGroupOptionList(friendSearchGroupOptions);
        if (friendSearchGroupOptions.size() == 0) {
            showEmpty();
        } else {
            showResult();
            expand();
        }
    }
}
