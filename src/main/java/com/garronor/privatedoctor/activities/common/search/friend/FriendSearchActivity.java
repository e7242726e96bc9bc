/*
 * Search screen that lists friends, groups, doctors and chat messages matching a keyword. It opens
 * the chosen item, or returns it as a result when the screen was started with the "share" extra.
 * postSearchRequest sends the keyword to FriendSearchPresenter and to the adapter, and results
 * come back through onQueryRetrieved, which fills the adapter and switches between the empty view
 * and the result view. Child clicks are dispatched by item type. "More" rows open a detail search
 * for their group's type, forwarding the keyword and the share flag. In share mode, a successful
 * REQUEST_SHARE result is relayed unchanged to this screen's own caller.
 */
package com.garronor.privatedoctor.activities.common.search.friend;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.garronor.doctor.provider.dal.pojo.Friend;
import com.garronor.doctor.provider.model.view.doctor.GroupChatViewModel;
import com.garronor.privatedoctor.R;
import com.garronor.privatedoctor.activities.chats.core.ChatRoute;
import com.garronor.privatedoctor.activities.common.search.SearchActivity;
import com.garronor.privatedoctor.activities.common.search.friend.model.FriendMessageModel;
import com.garronor.privatedoctor.activities.common.search.friend.model.FriendSearchChildOption;
import com.garronor.privatedoctor.activities.common.search.friend.model.FriendSearchGroupOption;
import com.garronor.privatedoctor.activities.common.search.friend.model.GroupMessageModel;
import com.garronor.privatedoctor.activities.doctor.add.serial.ViewDoctorInfoActivity;
import com.garronor.privatedoctor.core.base.Presenter;
import com.landelin.hippo.ui.controls.select.GroupListAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 好友、群聊及聊天记录搜索界面
 */
public class FriendSearchActivity extends SearchActivity implements FriendSearchViewer {
    /**
     * 选中好友在结果中存放的key
     */
    public static final String SEARCH_VALUE_SELECTED = "FRIEND_CHOOSED";
    /**
     * Result extra key holding the chosen group's id in share mode; both toGroupShare and
     * toGroupMessageShare set it.
     */
    public static final String SEARCH_GROUP_CHAT_ID = "GROUP_CHOOSED";
    private FriendSearchPresenter mPresenter;
    private FriendSearchResultAdapter mAdapter;
    /**
     * Read from the "share" intent extra in onCreate and false when that extra is absent; it
     * decides between opening a chat and returning a share result.
     */
    private boolean isForShare;
    /**
     * Request code used only for detail searches started in share mode; onActivityResult matches
     * it to relay their result.
     */
    public static final int REQUEST_SHARE = 257;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setDefaultView(getEmptyView());
        setKeyword("");

        isForShare = getIntent().getBooleanExtra("share", false);
    }

    @Override
    protected Presenter newPresenter() {
        // A typed reference is kept because newPresenter returns the base type, while
        // postSearchRequest and onDestroy need FriendSearchPresenter's own methods.
        mPresenter = new FriendSearchPresenter(this);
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
    protected void onChildItemClick(int groupPosition, int childPosition) {
        // The child is read as a raw type because each case's data differs (a message model, a
        // Friend, a GroupChatViewModel or a String), and the helpers it is passed to declare the
        // matching generic type.
        FriendSearchChildOption friendSearchChildOption = (FriendSearchChildOption) mAdapter.getChild(groupPosition, childPosition);
        switch (friendSearchChildOption.getFriendSearchChildType()) {
            case FRIEND_MESSAGE:
                // 好友消息
                if (isForShare) {
                    toFriendMessageShare(friendSearchChildOption);
                } else {
                    toFriendMessageChat(friendSearchChildOption);
                }
                break;
            case FRIEND:
                // 好友
                if (isForShare) {
                    toFriendShare(friendSearchChildOption);
                } else {
                    toFriendChat(friendSearchChildOption);
                }
                break;
            case GROUP_MESSAGE:
                // 群聊消息
                if (isForShare) {
                    toGroupMessageShare(friendSearchChildOption);
                } else {
                    toGroupMessageChat(friendSearchChildOption);
                }
                break;
            case GROUP:
                // 群聊
                if (isForShare) {
                    toGroupShare(friendSearchChildOption);
                } else {
                    toGroupChat(friendSearchChildOption);
                }
                break;
            // Doctor results ignore share mode and always open the doctor info screen.
            case SERIAL:
                // 医生
                toFriendInfo(friendSearchChildOption);
                break;
            // "More" rows are resolved by their group's type rather than by the child's data.
            case MORE:
                // 显示更多
                toMore(groupPosition);
                break;
        }
    }

    /**
     * 显示更多详情
     */
    private void toMore(int groupPosition) {
        // Only FRIEND, GROUP and MESSAGE group types lead anywhere; any other group type does
        // nothing.
        switch (mAdapter.getGroup(groupPosition).getFriendSearchGroupOptionType()) {
            case FRIEND:
                toFriendDetailSearch();
                break;
            case GROUP:
                toGroupDetailSearch();
                break;
            case MESSAGE:
                toFriendMessageDetailSearch();
                break;
        }
    }

    /**
     * 消息详细搜索
     */
    private void toFriendMessageDetailSearch() {
        // The detail screen receives the current keyword through the "keyword" extra, so it opens
        // with the same search.
        Intent intent = new Intent(this, FriendMessageSearchActivity.class);
        intent.putExtra("keyword", getKeyword());

        if (isForShare) {
            intent.putExtra("share", true);
            // Started for a result so that an item picked in the detail screen can be passed back
            // through onActivityResult.
            startActivityForResult(intent, REQUEST_SHARE);
        } else {
            startActivity(intent);
        }
    }

    /**
     * 群聊详细搜索
     */
    private void toGroupDetailSearch() {
        Intent intent = new Intent(this, GroupDetailSearchActivity.class);
        intent.putExtra("keyword", getKeyword());
        if (isForShare) {
            intent.putExtra("share", true);
            startActivityForResult(intent, REQUEST_SHARE);
        } else {
            startActivity(intent);
        }
    }

    /**
     * 好友详细搜索
     */
    private void toFriendDetailSearch() {
        Intent intent = new Intent(this, FriendDetailSearchActivity.class);
        intent.putExtra("keyword", getKeyword());
        if (isForShare) {
            intent.putExtra("share", true);
            startActivityForResult(intent, REQUEST_SHARE);
        } else {
            startActivity(intent);
        }
    }

    /**
     * 群消息分享
     */
    private void toGroupMessageShare(FriendSearchChildOption<GroupMessageModel> friendSearchChildOption) {
        Intent intent = new Intent();
        // Sharing from a group message returns the id of the message's group, not the message
        // itself.
        intent.putExtra(SEARCH_GROUP_CHAT_ID, friendSearchChildOption.getData().getGroupChat().getId());
        setResult(RESULT_OK, intent);
        finish();
    }

    /**
     * 获取群消息聊天
     */
    private void toGroupMessageChat(FriendSearchChildOption<GroupMessageModel> friendSearchChildOption) {
        ChatRoute.toGroupChat(this, friendSearchChildOption.getData().getGroupChat().getId());
    }

    /**
     * 获取好友消息聊天
     */
    private void toFriendMessageChat(FriendSearchChildOption<FriendMessageModel> friendSearchChildOption) {
        ChatRoute.toFriendChat(this, friendSearchChildOption.getData().getFriend().getLoginId());
    }

    /**
     * 好友消息分享
     */
    private void toFriendMessageShare(FriendSearchChildOption<FriendMessageModel> friendSearchChildOption) {
        Intent intent = new Intent();
        ArrayList<Long> selectedList = new ArrayList<Long>();
        // The friend's login id is wrapped in a one-element ArrayList<Long>, the same result shape
        // that toFriendShare produces.
        selectedList.add(friendSearchChildOption.getData().getFriend().getLoginId());
        intent.putExtra(SEARCH_VALUE_SELECTED, selectedList);
        setResult(RESULT_OK, intent);
        finish();
    }

    /**
     * 获取好友聊天
     */
    private void toFriendChat(FriendSearchChildOption<Friend> friendSearchChildOption) {
        // The chat is opened by the friend's login id, the same id that the share path returns.
        ChatRoute.toFriendChat(this, friendSearchChildOption.getData().getLoginId());
    }

    /**
     * 好友分享
     */
    private void toFriendShare(FriendSearchChildOption<Friend> friendSearchChildOption) {
        Intent intent = new Intent();
        ArrayList<Long> selectedList = new ArrayList<Long>();
        selectedList.add(friendSearchChildOption.getData().getLoginId());
        intent.putExtra(SEARCH_VALUE_SELECTED, selectedList);
        setResult(RESULT_OK, intent);
        finish();
    }

    /**
     * 去到群聊组
     */
    private void toGroupChat(FriendSearchChildOption<GroupChatViewModel> friendSearchChildOption) {
        ChatRoute.toGroupChat(this, friendSearchChildOption.getData().getId());
    }

    /**
     * 群聊分享
     */
    private void toGroupShare(FriendSearchChildOption<GroupChatViewModel> friendSearchChildOption) {
        Intent intent = new Intent();
        intent.putExtra(SEARCH_GROUP_CHAT_ID, friendSearchChildOption.getData().getId());
        setResult(RESULT_OK, intent);
        finish();
    }

    /**
     * 前往医生信息界面
     */
    private void toFriendInfo(FriendSearchChildOption<String> friendSearchChildOption) {
        Intent intent = new Intent(this, ViewDoctorInfoActivity.class);
        // The child's data is a String and is passed on unchanged as the "serial" extra.
        intent.putExtra("serial", friendSearchChildOption.getData());
        startActivity(intent);
    }

    @Override
    protected void postSearchRequest(String keyword) {
        // The presenter query runs first, then the adapter is given the same keyword that its
        // results will be shown against.
        mPresenter.queryFriend(keyword);
        mAdapter.setKeyword(keyword);
    }

    @Override
    protected GroupListAdapter getAdapter() {
        // Created on first use and reused afterwards, so the adapter that onChildItemClick and
        // postSearchRequest read is the one already displayed.
        if (null == mAdapter) {
            mAdapter = new FriendSearchResultAdapter(this);
        }
        return mAdapter;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Other request codes and cancelled detail searches leave this screen open so the user can
        // keep searching.
        if (REQUEST_SHARE == requestCode && RESULT_OK == resultCode) {
            setResult(RESULT_OK, data);
            finish();
        }
    }

    private View getEmptyView() {
        return View.inflate(this, R.layout.friend_search_empty, null);
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        mPresenter.closeAllTask();
    }


    @Override
    public void onQueryRetrieved(List<FriendSearchGroupOption> friendSearchGroupOptionList) {
        // The adapter's list is replaced first. An empty list then shows the empty view, and any
        // other list shows the results with the groups expanded.
        getAdapter().setGroupOptionList(friendSearchGroupOptionList);
        if (friendSearchGroupOptionList.size() == 0) {
            showEmpty();

        } else {
            showResult();
            expand();
        }
    }
}
