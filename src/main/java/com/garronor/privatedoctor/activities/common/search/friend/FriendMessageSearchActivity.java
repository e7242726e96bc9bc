/*
 * Searches chat messages with friends and in group chats for a keyword from the intent, then opens
 * or returns the chat of a tapped hit. onCreate reads the "share" flag, and then setKeyword drives
 * postSearchRequest. That asks FriendMessageSearchPresenter for matches and passes the keyword to
 * the adapter. onQueryRetrieved fills the adapter and shows either the opened groups or the empty
 * state.
 */
package com.garronor.privatedoctor.activities.common.search.friend;

import android.content.Intent;
import android.os.Bundle;

import com.garronor.privatedoctor.activities.chats.core.ChatRoute;
import com.garronor.privatedoctor.activities.common.search.SearchActivity;
import com.garronor.privatedoctor.activities.common.search.friend.model.FriendMessageModel;
import com.garronor.privatedoctor.activities.common.search.friend.model.FriendSearchChildOption;
import com.garronor.privatedoctor.activities.common.search.friend.model.FriendSearchGroupOption;
import com.garronor.privatedoctor.activities.common.search.friend.model.GroupMessageModel;
import com.garronor.privatedoctor.core.base.Presenter;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists every friend and group chat message matching the keyword ("keyword"); a tap opens the
 * chat, or with "share" returns the friend or the group chat as {@link FriendSearchActivity} does.
 */
public class FriendMessageSearchActivity extends SearchActivity implements FriendMessageSearchViewer {

    /**
     * Created in newPresenter and used by postSearchRequest and onDestroy.
     */
    private FriendMessageSearchPresenter mPresenter;
    private FriendSearchResultAdapter mAdapter;
    private boolean isFromShare;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        isFromShare = getIntent().getBooleanExtra("share", false);
        setKeyword(getIntent().getStringExtra("keyword"));
    }

    @Override
    protected Presenter newPresenter() {
        mPresenter = new FriendMessageSearchPresenter(this);
        return mPresenter;
    }

    @Override
    protected String getHint() {
        return null;
    }

    @Override
    protected void onHintClick() {
    }

    @Override
    protected void postSearchRequest(String keyword) {
        // mAdapter is non-null here, since SearchActivity's onCreate calls getAdapter before the
        // first search.
        mPresenter.queryMessage(keyword);
        mAdapter.setKeyword(keyword);
    }

    @Override
    protected FriendSearchResultAdapter getAdapter() {
        if (mAdapter == null) {
            mAdapter = new FriendSearchResultAdapter(this);
        }
        return mAdapter;
    }

    @Override
    protected void onChildItemClick(int groupPosition, int childPosition) {
        FriendSearchChildOption<?> child = (FriendSearchChildOption<?>) mAdapter.getChild(groupPosition, childPosition);
        // The child type decides how the data is cast: GROUP_MESSAGE holds a GroupMessageModel and
        // FRIEND_MESSAGE holds a FriendMessageModel. A child of any other type is ignored.
        if (child.getFriendSearchChildType() == FriendSearchChildOption.Type.GROUP_MESSAGE) {
            long groupChatId = ((GroupMessageModel) child.getData()).getGroupChat().getId();
            if (isFromShare) {
                // A group chat goes back as a single long under SEARCH_GROUP_CHAT_ID. A friend
                // goes back as a one-element ArrayList<Long> under SEARCH_VALUE_SELECTED, so the
                // two results differ by key.
                setResult(RESULT_OK, new Intent().putExtra(FriendSearchActivity.SEARCH_GROUP_CHAT_ID, groupChatId));
                finish();
            } else {
                ChatRoute.toGroupChat(this, groupChatId);
            }
        } else if (child.getFriendSearchChildType() == FriendSearchChildOption.Type.FRIEND_MESSAGE) {
            long loginId = ((FriendMessageModel) child.getData()).getFriend().getLoginId();
            if (isFromShare) {
                ArrayList<Long> selected = new ArrayList<Long>();
                selected.add(loginId);
                setResult(RESULT_OK, new Intent().putExtra(FriendSearchActivity.SEARCH_VALUE_SELECTED, selected));
                finish();
            } else {
                ChatRoute.toFriendChat(this, loginId);
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mPresenter.closeAllTask();
    }

    @Override
    public void onQueryRetrieved(List<FriendSearchGroupOption> friendSearchGroupOptionList) {
        getAdapter().setGroupOptionList(friendSearchGroupOptionList);
        // An empty list shows the empty state, which appears only while the box holds a keyword.
        // Otherwise every group is opened.
        if (friendSearchGroupOptionList.isEmpty()) {
            showEmpty();
        } else {
            showResult();
            expand();
        }
    }
}
