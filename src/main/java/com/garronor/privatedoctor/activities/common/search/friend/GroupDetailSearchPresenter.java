/*
 * Searches the user's group chats by keyword and passes the matching groups to a
 * GroupDetailSearchViewer as one titled section. queryGroup stores the keyword and starts doQuery
 * unless a query is already running. In that case the running query reruns once when it finishes,
 * using the newest keyword. The search runs on the io scheduler and delivers results on the main
 * thread. It loads all group chats and their participants once, caches them in
 * mGroupChatViewModelList, and filters that cache on later searches.
 */
package com.garronor.privatedoctor.activities.common.search.friend;

import com.garronor.doctor.provider.bll.application.ApplicationManager;
import com.garronor.doctor.provider.dal.DaoAlias;
import com.garronor.doctor.provider.dal.DatabaseHelper;
import com.garronor.doctor.provider.dal.dao.GroupChatDao;
import com.garronor.doctor.provider.dal.dao.GroupParticipantDao;
import com.garronor.doctor.provider.dal.pojo.GroupChat;
import com.garronor.doctor.provider.dal.pojo.GroupParticipant;
import com.garronor.doctor.provider.model.view.doctor.GroupChatViewModel;
import com.garronor.privatedoctor.R;
import com.garronor.privatedoctor.activities.common.search.friend.model.FriendSearchChildOption;
import com.garronor.privatedoctor.activities.common.search.friend.model.FriendSearchGroupOption;
import com.garronor.privatedoctor.core.base.Presenter;
import com.garronor.privatedoctor.core.base.XROnSubscriber;
import com.garronor.privatedoctor.core.base.XRSubscriber;
import com.landelin.hippo.utils.log.Logger;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class GroupDetailSearchPresenter extends Presenter<GroupDetailSearchViewer>{
    private static final String TAG = "GroupDetailSearchPresenter";

    /**
     * mIsQuerying is set when a query starts and cleared in onNext or onError, so queries never
     * overlap. mIsKeywordChange records that queryGroup was called while a query was running, so
     * the finished query reruns once instead of once per call.
     */
    private volatile boolean mIsQuerying = false;
    private volatile boolean mIsKeywordChange = false;
    private String mLastKeyword;

    /**
     * Cache of group chats with participants, loaded on the first search with a non-empty keyword
     * and reused afterwards. Null means it is not loaded yet, and an SQLException sets it back to
     * null so the next search reloads it.
     */
    private ArrayList<GroupChatViewModel> mGroupChatViewModelList;

    public GroupDetailSearchPresenter(GroupDetailSearchViewer viewer) {
        super(viewer);
    }

    /**
     * 查询数据
     *
     * @param keyword 关键字
     */
    public void queryGroup(String keyword) {
        // The keyword is stored before the busy check, so a rerun picks up the latest value. For
        // example, "a", "ab" and "abc" arriving during one query lead to a single rerun with
        // "abc".
        mLastKeyword = keyword;
        mIsKeywordChange = true;
        if (mIsQuerying) {
            return;
        }
        mIsKeywordChange = false;
        doQuery();
    }

    /**
     * 真正执行查询
     */
    private void doQuery() {
        mIsQuerying = true;
        mIsKeywordChange = false;
        Observable.create(new XROnSubscriber<List<FriendSearchGroupOption>>() {
            @Override
            public List<FriendSearchGroupOption> call() throws Throwable {
                List<FriendSearchGroupOption> result = new ArrayList<>();
                // A null or empty keyword yields an empty list without touching the database, so
                // the viewer receives an empty result.
                if (mLastKeyword != null && mLastKeyword.length() != 0) {
                    try {
                        FriendSearchGroupOption groupGroupOption = getGroupGroupOption();
                        if (groupGroupOption.getItemCount() > 0) {
                            result.add(groupGroupOption);
                        }
                    } catch (SQLException e) {
                        mGroupChatViewModelList = null;
                        Logger.e(TAG, e);
                    }
                }
                return result;
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new XRSubscriber<List<FriendSearchGroupOption>>() {
                    @Override
                    public void onNext(List<FriendSearchGroupOption> friendSearchGroupOptions) {
                        // The flag is cleared before the rerun check so that doQuery can start
                        // again from here.
                        mIsQuerying = false;
                        getViewer().onQueryRetrieved(friendSearchGroupOptions);
                        if (mIsKeywordChange) {
                            doQuery();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Clearing the flag after a failure lets the next queryGroup call start a
                        // new query.
                        mIsQuerying = false;
                        super.onError(e);
                    }
                });
    }

    /**
     * 获取群组查询结果
     * @return 群组查询结果
     */
    private FriendSearchGroupOption getGroupGroupOption() throws SQLException {
        FriendSearchGroupOption option = new FriendSearchGroupOption(
                getViewer().getResString(R.string.group_chat), FriendSearchGroupOption.Type.GROUP
        );

        // The cache is loaded inside the io-scheduled call, so the database reads stay off the
        // main thread.
        if (mGroupChatViewModelList == null) {
            queryGroupChatViewModelList();
        }

        // Matching uses String.contains, so it is a case-sensitive substring test. A group whose
        // name matches is added and skipped. Otherwise it is added at the first matching
        // participant, so each group appears at most once. For example, keyword "Li" with
        // participants "Li Wei" and "Lina" adds the group once.
        for (GroupChatViewModel groupChatViewModel : mGroupChatViewModelList) {
            if (groupChatViewModel.getName().contains(mLastKeyword)) {
               option.addItem(
                       new FriendSearchChildOption<GroupChatViewModel>(groupChatViewModel, FriendSearchChildOption.Type.GROUP)
               );
                continue;
            }

            for (GroupParticipant groupParticipant : groupChatViewModel.getGroupParticipantList()) {
                if (groupParticipant.getName().contains(mLastKeyword)) {
                    option.addItem(
                            new FriendSearchChildOption<GroupChatViewModel>(groupChatViewModel, FriendSearchChildOption.Type.GROUP)
                    );
                    break;
                }
            }
        }
        return option;
    }

    /**
     * 查询群组列表
     * @throws SQLException
     */
    private void queryGroupChatViewModelList() throws SQLException {
        mGroupChatViewModelList = new ArrayList<>();
        final GroupChatDao groupChatDao = (GroupChatDao) DatabaseHelper.getXDao(DaoAlias.GROUP_CHAT);
        final GroupParticipantDao groupParticipantDao = (GroupParticipantDao) DatabaseHelper.getXDao(DaoAlias.GROUP_PARTICIPANT);

        List<GroupChat> groupChatList = groupChatDao.queryForAll();
        // Participants are fetched with one query per group chat, each passed the logged-in user's
        // id.
        long userId = ApplicationManager.getLoginUser().getLoginId();
        if (groupChatList != null) {
            for (GroupChat groupChat : groupChatList) {
                GroupChatViewModel groupChatViewModel = new GroupChatViewModel(groupChat, groupParticipantDao.queryByGroupId(groupChat.getId(), userId));
                mGroupChatViewModelList.add(groupChatViewModel);
            }
        }
    }

}
