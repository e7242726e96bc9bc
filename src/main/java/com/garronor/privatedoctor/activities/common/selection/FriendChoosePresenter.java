/*
 * Loads the choosable options for the friend chooser off the main thread and arranges them into
 * key-indexed groups. loadOptionList reads normal friends and, when asked, every group chat with
 * its participants for the logged-in user. It runs convertToGroup on an IO thread and passes the
 * result to the viewer's onLoadedOptionList on the main thread, between showing and cancelling a
 * loading dialog. getNotCertifyDoctorFriend runs a synchronous query on the caller's thread for
 * the department check.
 */
package com.garronor.privatedoctor.activities.common.selection;

import com.garronor.doctor.provider.dal.pojo.doctor.DoctorCertifyStatus;
import com.garronor.doctor.provider.bll.application.ApplicationManager;
import com.garronor.doctor.provider.dal.DaoAlias;
import com.garronor.doctor.provider.dal.DatabaseHelper;
import com.garronor.doctor.provider.dal.dao.DoctorFriendDao;
import com.garronor.doctor.provider.dal.dao.GroupChatDao;
import com.garronor.doctor.provider.dal.dao.GroupParticipantDao;
import com.garronor.doctor.provider.dal.pojo.Friend;
import com.garronor.doctor.provider.dal.pojo.GroupChat;
import com.garronor.doctor.provider.model.view.doctor.GroupChatViewModel;
import com.garronor.privatedoctor.R;
import com.garronor.privatedoctor.core.base.Presenter;
import com.garronor.privatedoctor.core.base.XROnSubscriber;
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

/**
 * Presenter for friend selection page.
 */
public class FriendChoosePresenter extends Presenter<FriendChooseViewer> {

    public static final String TAG = "FriendChoosePresenter";

    public FriendChoosePresenter(FriendChooseViewer viewer) {
        super(viewer);
    }

    /**
     * 把Choose Option按照首字母分组
     * 1.读取所有已有好友
     * 2.需要时读取所有群聊
     */
    public void loadOptionList(final List<Long> excludeOptions, final boolean isShowGroup){

        Observable.create(new XROnSubscriber<List<FriendGroupChooseOption>>() {
            @Override
            public List<FriendGroupChooseOption> call() throws Throwable {
                DoctorFriendDao doctorFriendDao = DatabaseHelper.getXDao(DaoAlias.DOCTOR_FRIEND);
                // get friends first
                List<Friend> allDoctorFriends = doctorFriendDao.queryNormalFriend();

                // and then get groups
                List<GroupChatViewModel> groupChatList = new ArrayList<>();
                // Group chats are read only when requested, and each one gets a view model with
                // its participants looked up by group id and the current login id. convertToGroup
                // drops them when an exclude list is given.
                if(isShowGroup) {
                    GroupChatDao groupChatDao = DatabaseHelper.getXDao(DaoAlias.GROUP_CHAT);
                    GroupParticipantDao groupParticipantDao = DatabaseHelper.getXDao(DaoAlias.GROUP_PARTICIPANT);

                    List<GroupChat> allGroupChats = groupChatDao.queryForAll();
                    long loginId = ApplicationManager.getLoginUser().getLoginId();
                    for(GroupChat chat : allGroupChats) {
                        long groupId = chat.getId();
                        GroupChatViewModel viewModel = new GroupChatViewModel(chat, groupParticipantDao.queryByGroupId(groupId, loginId));
                        groupChatList.add(viewModel);
                    }
                }

                return convertToGroup(allDoctorFriends, groupChatList, excludeOptions);

            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new XRSubscriber<List<FriendGroupChooseOption>>() {
                    @Override
                    public void onStart() {
                        // onStart runs when subscribe is called, before the query starts, so the
                        // loading dialog appears at once.
                        getViewer().showLoadingDialog(getViewer().getResString(R.string.common_loading_tips));
                    }

                    @Override
                    public void onNext(List<FriendGroupChooseOption> list) {
                        getViewer().cancelLoadingDialog();
                        getViewer().onLoadedOptionList(list);
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Errors only close the dialog after the base handling; onLoadedOptionList
                        // is never called, so the list stays unfilled.
                        super.onError(e);
                        getViewer().cancelLoadingDialog();
                    }
                });

    }

    /**
     * 按照拼音排序并按首字母分组
     * @return FriendGroupChooseOption List
     */
    private List<FriendGroupChooseOption> convertToGroup(List<Friend> doctorFriendList, List<GroupChatViewModel> groupChatList, List<Long> isAddedFriendIdList) {
        List<FriendGroupChooseOption> optionList = new ArrayList<>();
        // Both lists are sorted with the same comparator before grouping, so the options under
        // each header keep that order.
        Collections.sort(doctorFriendList, new LanguageComparator_CN_Object());
        Collections.sort(groupChatList, new LanguageComparator_CN_Object());

        //已传入的好友标记为选中且不可操作，群聊不显示
        if (isAddedFriendIdList != null && isAddedFriendIdList.size() > 0) {
            // With an exclude list, headers are built in one pass: a new header starts whenever a
            // friend's key differs from the previous one. This relies on the sort placing equal
            // keys next to each other. Group chats are not added in this branch.
            String group = "";
            FriendGroupChooseOption currentGroup = null;
            for (Friend friend : doctorFriendList) {
                String pendKey = StringUtils.getFirstChar(friend.getPendKey());
                // The null check makes the first friend open a header even when its key equals the
                // initial empty string.
                if(!group.equals(pendKey) || currentGroup == null) {
                    currentGroup = new FriendGroupChooseOption(pendKey, null);
                    optionList.add(currentGroup);
                    group = pendKey;
                }

                FriendChildChooseOption childItem = new FriendChildChooseOption<Friend>(friend, Friend.class);
                /* 已加群用户不可操作 */
                if (isAddedFriendIdList.contains(friend.getLoginId())) {
                    childItem.setChecked(true);
                    childItem.setEnable(false);
                }

                currentGroup.addItem(childItem);
            }
        } else {
            // With no exclusions, a LinkedHashMap collects friends and then group chats under
            // their keys, so one header can mix both with friends first. For example, two friends
            // and one chat whose keys give the same first character share a single header in that
            // order.
            Map<String, List<FriendChildChooseOption>> map = new LinkedHashMap<>();
            for (Friend friend : doctorFriendList) {
                String index = StringUtils.getFirstChar(friend.getPendKey());
                List<FriendChildChooseOption> list = map.get(index);
                if (list == null) {
                    list = new ArrayList<>();
                    map.put(index, list);
                }
                list.add(new FriendChildChooseOption<>(friend, Friend.class));
            }

            for (GroupChatViewModel chat : groupChatList) {
                String index = StringUtils.getFirstChar(chat.getPendKey());
                List<FriendChildChooseOption> list = map.get(index);
                if (list == null) {
                    list = new ArrayList<>();
                    map.put(index, list);
                }
                list.add(new FriendChildChooseOption<>(chat, GroupChatViewModel.class, FriendChildChooseOption.Type.GROUP));
            }

            for (String key : map.keySet()) {
                optionList.add(new FriendGroupChooseOption(key, map.get(key)));
            }
            // The headers themselves are then sorted, because map order follows the first
            // appearance of each key, with friends' keys before chat-only keys.
            Collections.sort(optionList, new LanguageComparator_CN_Object());
        }
        return optionList;
    }

    /**
     * Queries every friend row, not only normal friends, on the calling thread. It returns an
     * empty list when all are certified or there are none, and null when the query throws
     * SQLException.
     */
    public List<Friend> getNotCertifyDoctorFriend(){
        List<Friend> notCertifyDoctorFriend = new ArrayList<>();
        try {
            DoctorFriendDao doctorFriendDao = DatabaseHelper.getXDao(DaoAlias.DOCTOR_FRIEND);
            List<Friend> allFriends =  doctorFriendDao.queryForAll();
            if (allFriends != null && allFriends.size() != 0) {
                for (Friend friend : allFriends) {
                    if (friend.getCertifyStatus() != DoctorCertifyStatus.STATUS_OK) {
                        notCertifyDoctorFriend.add(friend);
                    }
                }
            }
        } catch (SQLException e){
            e.printStackTrace();
            return null;
        }

        return notCertifyDoctorFriend;
    }

}
