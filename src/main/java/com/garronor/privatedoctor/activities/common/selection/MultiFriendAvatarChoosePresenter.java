/*
 * Loads friends from the local database on an io thread and hands them, grouped by first letter,
 * to the viewer on the main thread; it also runs keyword searches. loadOptionList queries
 * normal-status friends, and convertToGroup marks disabled and pre-selected ones. queryFriends and
 * doQuery share mLastKeyword and two volatile flags, so that only one search runs at a time and
 * the newest keyword is searched once it ends.
 */
package com.garronor.privatedoctor.activities.common.selection;

import com.garronor.doctor.provider.dal.DaoAlias;
import com.garronor.doctor.provider.dal.DatabaseHelper;
import com.garronor.doctor.provider.dal.dao.DoctorFriendDao;
import com.garronor.doctor.provider.dal.pojo.Friend;
import com.garronor.privatedoctor.R;
import com.garronor.privatedoctor.core.base.Presenter;
import com.garronor.privatedoctor.core.base.XROnSubscriber;
import com.garronor.privatedoctor.core.base.XROnSubscriber2;
import com.garronor.privatedoctor.core.base.XRSubscriber;
import com.landelin.hippo.utils.collection.LanguageComparator_CN_Object;
import com.landelin.hippo.utils.string.StringUtils;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class MultiFriendAvatarChoosePresenter extends Presenter<MultiFriendAvatarChooseViewer> {

    private static final String TAG = "MultiFriendAvatarChoosePresenter";

    /**
     * True from the start of doQuery until its subscriber gets a result or an error.
     */
    private volatile boolean mIsQuerying = false;
    /**
     * Set when a keyword arrives; a search that finishes while this is still set starts one
     * follow-up search.
     */
    private volatile boolean mIsKeywordChange = false;

    /**
     * Newest keyword. It is read when the query runs, so a follow-up search uses the latest text.
     */
    private String mLastKeyword;

    public MultiFriendAvatarChoosePresenter(MultiFriendAvatarChooseViewer baseViewer) {
        super(baseViewer);
    }

    /**
     * 加载带有组的数据列表选项
     *
     * @param excludeList 需要禁用(已选且不可更改)的选项ID列表
     */
    public void loadOptionList(final List<Long> excludeList,final List<Long> selectedList) {

        // The DAO query and the grouping run on Schedulers.io; the subscriber callbacks run on the
        // main thread.
        Observable.create(new XROnSubscriber2<List<FriendGroupChooseOption>, List<Long>, List<Long>>(excludeList,selectedList) {

            @Override
            public List<FriendGroupChooseOption> execute(List<Long> excludeList,List<Long> selectedList) throws Throwable {
                DoctorFriendDao friendDao = (DoctorFriendDao) DatabaseHelper.getXDao(DaoAlias.DOCTOR_FRIEND);
                List<Friend> friendList = friendDao.queryStatusNormalFriend();
                return convertToGroup(friendList, excludeList,selectedList);
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new XRSubscriber<List<FriendGroupChooseOption>>() {
            @Override
            public void onStart() {
                // The loading dialog opens at subscribe time and closes in onNext or onError.
                getViewer().showLoadingDialog(R.string.common_loading_tips);
            }

            @Override
            public void onNext(List<FriendGroupChooseOption> groupOptionList) {
                getViewer().cancelLoadingDialog();
                getViewer().onLoadedOptionList(groupOptionList);
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                getViewer().cancelLoadingDialog();
            }
        });
    }

    /**
     * Sorts the friends with the comparator, then groups them by the first char of the pend key.
     * Which grouping path runs depends on whether any disabled ids were given.
     */
    private List<FriendGroupChooseOption> convertToGroup(List<Friend> friendList, List<Long> disabledList,List<Long> selectedList) {
        List<FriendGroupChooseOption> groupOptionList = new ArrayList<FriendGroupChooseOption>();
        Collections.sort(friendList, new LanguageComparator_CN_Object());

        // Groups follow the sorted friend order, and a new group starts whenever the first char
        // changes, so a letter that reappears later makes a second group.
        if(disabledList != null && disabledList.size() > 0){
            String cachePend = "";
            FriendGroupChooseOption groupOption = null;
            for (Friend friend : friendList) {
                String pend = StringUtils.getFirstChar(friend.getPendKey());
                if (!cachePend.equals(pend) || groupOption == null) {
                    groupOption = new FriendGroupChooseOption(pend, null);
                    groupOptionList.add(groupOption);
                    cachePend = pend;
                }
                FriendChildChooseOption childOption = new FriendChildChooseOption<Friend>(friend,Friend.class);
                if(disabledList.contains(friend.getLoginId())){
                    childOption.setChecked(true);
                    childOption.setEnable(false);
                }
                // This check runs after the disabled one, so a friend in both lists ends checked
                // and enabled.
                if(selectedList != null && selectedList.contains(friend.getLoginId())){
                    childOption.setChecked(true);
                    childOption.setEnable(true);
                }

                groupOption.addItem(childOption);
            }
        }else{
            // The LinkedHashMap makes every friend with the same first char share one group
            // wherever it sits, and the groups are then sorted with the same comparator.
            Map<String, List<FriendChildChooseOption>> groupItemMap = new LinkedHashMap<String, List<FriendChildChooseOption>>();
            for (Friend option : friendList) {
                String pend = StringUtils.getFirstChar(option.getPendKey());
                List<FriendChildChooseOption> itemList = groupItemMap.get(pend);
                if (itemList == null) {
                    itemList = new ArrayList<FriendChildChooseOption>();
                    groupItemMap.put(pend, itemList);
                }
                FriendChildChooseOption childOption = new FriendChildChooseOption<Friend>(option,Friend.class);
                if(selectedList != null && selectedList.contains(option.getLoginId())){
                    childOption.setChecked(true);
                    childOption.setEnable(true);
                }
                itemList.add(childOption);
            }
            for (String pend : groupItemMap.keySet()) {
                groupOptionList.add(new FriendGroupChooseOption(pend, groupItemMap.get(pend)));
            }
            Collections.sort(groupOptionList, new LanguageComparator_CN_Object());

        }

        return groupOptionList;
    }

    /**
     * 查询好友
     *
     * @param keywords 关键词
     */
    public void queryFriends(String keywords) {
        mLastKeyword = keywords;
        // The flag is set first, so a search already in flight knows to rerun with this keyword.
        mIsKeywordChange = true;

        // While a query is in flight no new one is started; its onNext re-runs the query with the
        // newest keyword.
        if (mIsQuerying) {
            return;
        }
        // No search is running, so the flag is cleared and the search starts now.
        mIsKeywordChange = false;
        doQuery();
    }

    private void doQuery() {
        mIsQuerying = true;

        Observable.create(new XROnSubscriber<List<Friend>>() {

            @Override
            public List<Friend> call() throws Throwable {
                List<Friend> queryResultList = new ArrayList<Friend>();
                // A null or empty keyword returns an empty list without touching the database; the
                // activity shows that as an empty search result.
                if (mLastKeyword == null || mLastKeyword.length() == 0) {
                    return queryResultList;
                }
                return getFriendListByLike();
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new XRSubscriber<List<Friend>>() {
            @Override
            public void onNext(List<Friend> list) {
                // Keywords typed during one search collapse into a single rerun with the latest
                // one.
                mIsQuerying = false;
                getViewer().onQueryRetrieved(list);
                if (mIsKeywordChange) {
                    mIsKeywordChange = false;
                    doQuery();
                }
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                // An error also releases the flag and honours a pending keyword, so later searches
                // still run.
                mIsQuerying = false;
                if (mIsKeywordChange) {
                    mIsKeywordChange = false;
                    doQuery();
                }
            }
        });
    }


    private List<Friend> getFriendListByLike() throws SQLException {
        DoctorFriendDao friendDao = (DoctorFriendDao) DatabaseHelper.getXDao(DaoAlias.DOCTOR_FRIEND);
        // Uses the DAO's like-query with the newest keyword.
        return friendDao.queryByLike(mLastKeyword);
    }
}
