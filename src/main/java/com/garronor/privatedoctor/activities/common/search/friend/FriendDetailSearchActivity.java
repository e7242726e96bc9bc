/*
 * Searches the doctor's friends for a keyword passed in the intent, then opens or returns the
 * friend that is tapped. onCreate reads the "share" flag before feeding the keyword through
 * setKeyword, which reaches postSearchRequest. The presenter runs the query off the main thread
 * and answers in onQueryRetrieved. That method fills the adapter and chooses between the result
 * view and the empty state.
 */
package com.garronor.privatedoctor.activities.common.search.friend;

import android.content.Intent;
import android.os.Bundle;

import com.garronor.doctor.provider.dal.pojo.Friend;
import com.garronor.privatedoctor.activities.chats.core.ChatRoute;
import com.garronor.privatedoctor.activities.common.search.SearchActivity;
import com.garronor.privatedoctor.activities.common.search.friend.model.FriendSearchChildOption;
import com.garronor.privatedoctor.activities.common.search.friend.model.FriendSearchGroupOption;
import com.garronor.privatedoctor.core.base.Presenter;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists every friend matching the keyword ("keyword"); a tap opens the chat, or with "share"
 * returns the friend's login id in a one-element list under {@link FriendSearchActivity#SEARCH_VALUE_SELECTED}.
 */
public class FriendDetailSearchActivity extends SearchActivity implements FriendDetailSearchViewer {

    /**
     * Set by newPresenter; postSearchRequest and onDestroy assume it exists.
     */
    private FriendDetailSearchPresenter mPresenter;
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
        mPresenter = new FriendDetailSearchPresenter(this);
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
        // mAdapter is already set here because SearchActivity's onCreate calls getAdapter before
        // any search runs.
        mPresenter.queryFriend(keyword);
        mAdapter.setKeyword(keyword);
    }

    @Override
    protected FriendSearchResultAdapter getAdapter() {
        // Created lazily so the base class and this class share one instance, whichever asks
        // first.
        if (mAdapter == null) {
            mAdapter = new FriendSearchResultAdapter(this);
        }
        return mAdapter;
    }

    @Override
    protected void onChildItemClick(int groupPosition, int childPosition) {
        // The cast holds because FriendDetailSearchPresenter builds only FRIEND children that hold
        // Friend data.
        Friend friend = ((FriendSearchChildOption<Friend>) mAdapter.getChild(groupPosition, childPosition)).getData();
        if (isFromShare) {
            ArrayList<Long> selected = new ArrayList<Long>();
            selected.add(friend.getLoginId());
            setResult(RESULT_OK, new Intent().putExtra(FriendSearchActivity.SEARCH_VALUE_SELECTED, selected));
            finish();
        } else {
            ChatRoute.toFriendChat(this, friend.getLoginId());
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
        // An empty list means nothing matched, because the presenter adds no empty group, and it
        // shows the empty state. Otherwise the single group is shown opened.
        if (friendSearchGroupOptionList.isEmpty()) {
            showEmpty();
        } else {
            showResult();
            expand();
        }
    }
}
