/*
 * Runs the contact search for a keyword on a background thread and hands the grouped results to
 * the viewer on the main thread. queryFriend stores the keyword, and doQuery builds up to three
 * sections in a fixed order: contacts from getFriendGroupOption, groups from getGroupGroupOption
 * and chat history from getMessageGroupOption. Each section is capped and gets a More row when it
 * is full. Calls that arrive while a query runs only replace mLastKeyword, and the finished query
 * starts one more run if that happened, so a burst of typing ends in at most one trailing query.
 * Group view models are loaded once and kept for later searches.
 */
package com.garronor.privatedoctor.activities.common.search.friend;

import com.garronor.doctor.provider.bll.application.ApplicationManager;
import com.garronor.doctor.provider.dal.DaoAlias;
import com.garronor.doctor.provider.dal.DatabaseHelper;
import com.garronor.doctor.provider.dal.dao.DoctorFriendDao;
import com.garronor.doctor.provider.dal.dao.FriendMessageDao;
import com.garronor.doctor.provider.dal.dao.GroupChatDao;
import com.garronor.doctor.provider.dal.dao.GroupChatMessageDao;
import com.garronor.doctor.provider.dal.dao.GroupParticipantDao;
import com.garronor.doctor.provider.dal.pojo.Friend;
import com.garronor.doctor.provider.dal.pojo.GroupChat;
import com.garronor.doctor.provider.dal.pojo.GroupParticipant;
import com.garronor.doctor.provider.dal.pojo.message.FriendMessage;
import com.garronor.doctor.provider.dal.pojo.message.GroupChatMessage;
import com.garronor.doctor.provider.model.view.doctor.GroupChatViewModel;
import com.garronor.privatedoctor.R;
import com.garronor.privatedoctor.activities.common.search.MoreItemModel;
import com.garronor.privatedoctor.activities.common.search.friend.model.FriendMessageModel;
import com.garronor.privatedoctor.activities.common.search.friend.model.FriendSearchChildOption;
import com.garronor.privatedoctor.activities.common.search.friend.model.FriendSearchGroupOption;
import com.garronor.privatedoctor.activities.common.search.friend.model.GroupMessageModel;
import com.garronor.privatedoctor.core.base.Presenter;
import com.garronor.privatedoctor.core.base.XROnSubscriber;
import com.garronor.privatedoctor.core.base.XRSubscriber;
import com.landelin.hippo.utils.string.StringUtils;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

public class FriendSearchPresenter extends Presenter<FriendSearchViewer> {

    public static final String TAG = FriendSearchPresenter.class.getSimpleName();

    /**
     * 查询线程是否正在执行
     */
    private volatile boolean mIsQuerying = false;

    /**
     * 查询关键字是否变化
     */
    private volatile boolean mIsKeywordChange = false;

    /**
     * Latest keyword passed to queryFriend; the running query and its helper methods read this
     * field directly rather than taking a copy at the start.
     */
    private String mLastKeyword;

    /**
     * Cache of every stored group chat with its participants. It is null until the first group
     * search fills it through queryGroupChatViewModelList, and every later search from this
     * presenter reuses it.
     */
    private List<GroupChatViewModel> mGroupChatViewModelList;

    public FriendSearchPresenter(FriendSearchViewer returnable) {
        super(returnable);
    }

    /**
     * Records the keyword first so that a running query can pick it up when it finishes; if no
     * query is running, one starts at once. Example: typing a, then ab, then abc while the query
     * for a runs leaves mLastKeyword as abc with the change flag set, so abc is the only keyword
     * queried next.
     */
    public void queryFriend(String keyword) {
        mLastKeyword = keyword;
        mIsKeywordChange = true;

        // A query is in flight, so the change flag is left set and that query's onNext reruns
        // doQuery with the newest keyword.
        if (mIsQuerying) {
            return;
        }

        mIsKeywordChange = false;

        doQuery();
    }

    /**
     * Marks a query as running so queryFriend only records later keywords until this one ends.
     */
    private void doQuery() {
        mIsQuerying = true;
        mIsKeywordChange = false;
        Observable.create(new XROnSubscriber<List<FriendSearchGroupOption>>() {

            @Override
            public List<FriendSearchGroupOption> call() throws Throwable {

                List<FriendSearchGroupOption> optionList = new ArrayList<>();

                // A null or empty keyword returns an empty list without touching the database, and
                // the viewer receives it like any other result.
                if (mLastKeyword == null || mLastKeyword.length() == 0) {
                    return optionList;
                }

                // Sections are added in this order and only when they hold rows, so the list has
                // zero to three sections with contacts first.
                FriendSearchGroupOption doctorGroupOption = getFriendGroupOption();
                if (doctorGroupOption.getItemCount() > 0)
                    optionList.add(doctorGroupOption);

                FriendSearchGroupOption groupOption = getGroupGroupOption();
                if (groupOption.getItemCount() > 0) {
                    optionList.add(groupOption);
                }

                FriendSearchGroupOption messageOption = getMessageGroupOption();
                if (messageOption.getItemCount() > 0) {
                    optionList.add(messageOption);
                }

                // Only when nothing matched and the keyword passes StringUtils.isSerialFormat is a
                // single contacts section offered, holding the raw keyword as a SERIAL row; with
                // any other match the keyword is not offered this way.
                if (StringUtils.isSerialFormat(mLastKeyword)) {
                    if (optionList.size() == 0) {
                        FriendSearchGroupOption defaultDoctorGroupOption = new FriendSearchGroupOption(
                                getViewer().getResString(R.string.doctor),
                                FriendSearchGroupOption.Type.FRIEND
                        );
                        defaultDoctorGroupOption.addItem(new FriendSearchChildOption(mLastKeyword, FriendSearchChildOption.Type.SERIAL));
                        optionList.add(0, defaultDoctorGroupOption);
                    }
                }

                return optionList;
            }

        })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnError(new Action1<Throwable>() {
                    // On failure only the running flag is cleared and no rerun happens, even if
                    // the keyword changed meanwhile; the next queryFriend call then starts a fresh
                    // query directly.
                    @Override
                    public void call(Throwable throwable) {
                        mIsQuerying = false;
                    }
                })
                .subscribe(new XRSubscriber<List<FriendSearchGroupOption>>() {
                    // Clears the running flag, delivers the result, then reruns for the newest
                    // keyword if one arrived during this query; doQuery sets the flag again for
                    // the rerun.
                    @Override
                    public void onNext(List<FriendSearchGroupOption> friendSearchGroupOptions) {
                        mIsQuerying = false;
                        FriendSearchPresenter.this.getViewer().onQueryRetrieved(friendSearchGroupOptions);
                        if (mIsKeywordChange)
                            doQuery();
                    }
                });
    }

    /**
     * Builds the chat history section from friend and group messages that match the keyword, with
     * each lookup passed 3. Each message is paired with its friend or group, and a message whose
     * counterpart is not found locally is dropped. The rows are sorted newest first, and the More
     * row is appended after sorting so it stays last. That row is added only when the count is
     * exactly 6, which happens when both lookups return three messages that all resolve.
     */
    private FriendSearchGroupOption getMessageGroupOption() throws SQLException {
        final long doctorId = ApplicationManager.getLoginUser().getLoginId();
        FriendSearchGroupOption messageOption = new FriendSearchGroupOption(
                getViewer().getResString(R.string.chat_history),
                FriendSearchGroupOption.Type.MESSAGE);
        FriendMessageDao friendMessageDao = (FriendMessageDao) DatabaseHelper.getXDao(DaoAlias.FRIEND_MESSAGE);
        DoctorFriendDao doctorFriendDao = (DoctorFriendDao) DatabaseHelper.getXDao(DaoAlias.DOCTOR_FRIEND);
        GroupChatDao groupChatDao = (GroupChatDao) DatabaseHelper.getXDao(DaoAlias.GROUP_CHAT);
        GroupParticipantDao groupParticipantDao = (GroupParticipantDao) DatabaseHelper.getXDao(DaoAlias.GROUP_PARTICIPANT);
        GroupChatMessageDao groupChatMessageDao = (GroupChatMessageDao) DatabaseHelper.getXDao(DaoAlias.GROUP_CHAT_MESSAGE);
        List<FriendMessage> findByDoctorNameList = friendMessageDao.findByLike(mLastKeyword, 3l);
        List<GroupChatMessage> findByGroupNameList = groupChatMessageDao.findByLike(mLastKeyword, 3l);
        if (findByDoctorNameList != null) {
            loopFriendMessage(doctorId, messageOption, doctorFriendDao, findByDoctorNameList);
        }

        if (findByGroupNameList != null) {
            loopGroupMessage(doctorId, messageOption, groupChatDao, groupParticipantDao, findByGroupNameList);
        }

        // Sorts by created time in descending order across both message kinds; for example, times
        // 200 and 100 compare as -1, so the message at 200 comes first. Only message rows exist at
        // this point, so the switches always set both times.
        Collections.sort(messageOption.getItemList(), new Comparator<FriendSearchChildOption<?>>() {
            @Override
            public int compare(FriendSearchChildOption<?> friendSearchChildOption, FriendSearchChildOption<?> another) {
                long lCreate = 0, rCreate = 0;
                switch (friendSearchChildOption.getFriendSearchChildType()) {
                    case GROUP_MESSAGE:
                        GroupMessageModel groupMessageModel = (GroupMessageModel) friendSearchChildOption.getData();
                        lCreate = groupMessageModel.getMessage().getCreated();
                        break;
                    case FRIEND_MESSAGE:
                        FriendMessageModel friendMessageModel = (FriendMessageModel) friendSearchChildOption.getData();
                        lCreate = friendMessageModel.getMessage().getCreated();
                        break;
                }

                switch (another.getFriendSearchChildType()) {
                    case GROUP_MESSAGE:
                        GroupMessageModel groupMessageModel = (GroupMessageModel) another.getData();
                        rCreate = groupMessageModel.getMessage().getCreated();
                        break;
                    case FRIEND_MESSAGE:
                        FriendMessageModel friendMessageModel = (FriendMessageModel) another.getData();
                        rCreate = friendMessageModel.getMessage().getCreated();
                        break;
                }
                return lCreate > rCreate ? -1 : 1;
            }
        });

        if (messageOption.getItemCount() == 6) {
            messageOption.addItem(new FriendSearchChildOption(new MoreItemModel(getViewer().getResString(R.string.view_more_chat_history), false), FriendSearchChildOption.Type.MORE));
        }
        return messageOption;
    }

    /**
     * 遍历群消息，将其加入FriendSearchGroupOption中
     */
    private void loopGroupMessage(long doctorId, FriendSearchGroupOption messageOption, GroupChatDao groupChatDao, GroupParticipantDao groupParticipantDao, List<GroupChatMessage> findByGroupNameList) throws SQLException {
        for (GroupChatMessage message : findByGroupNameList) {
            // The message target is looked up as a group id, and a message whose group is not in
            // the local table is skipped. The group's participants are loaded for the logged-in
            // doctor to build the view model.
            GroupChat groupChat = groupChatDao.queryByGroupId(message.getTo());
            if (groupChat != null) {
                GroupChatViewModel viewModel = new GroupChatViewModel(groupChat, groupParticipantDao.queryByGroupId(groupChat.getId(), doctorId));
                GroupMessageModel groupMessageModel = new GroupMessageModel(viewModel, message);
                messageOption.addItem(new FriendSearchChildOption(groupMessageModel, FriendSearchChildOption.Type.GROUP_MESSAGE));
            }
        }
    }

    /**
     * 将个人消息列表添加入FriendOption中
     */
    private void loopFriendMessage(long doctorId, FriendSearchGroupOption messageOption, DoctorFriendDao doctorFriendDao, List<FriendMessage> findByDoctorNameList) throws SQLException {
        for (FriendMessage message : findByDoctorNameList) {
            // The counterpart is whichever side is not the logged-in doctor: a message sent by the
            // doctor looks up its recipient, and any other message looks up its sender. Messages
            // with no matching friend are skipped.
            Friend friend = doctorFriendDao.queryByFriendId(message.getFrom() == doctorId ? message.getTo() : message.getFrom());
            if (friend != null) {
                FriendMessageModel model = new FriendMessageModel(friend, message);
                messageOption.addItem(new FriendSearchChildOption(model, FriendSearchChildOption.Type.FRIEND_MESSAGE));
            }
        }
    }

    /**
     * 查询群
     */
    private FriendSearchGroupOption getGroupGroupOption() throws SQLException {
        FriendSearchGroupOption groupOption = new FriendSearchGroupOption(
                getViewer().getResString(R.string.group_chat),
                FriendSearchGroupOption.Type.GROUP);
        // Builds the group cache on first use; later searches reuse it, so groups stored after
        // that point are not seen by this presenter.
        if (mGroupChatViewModelList == null) {
            queryGroupChatViewModelList();
        }
        int findCount = 0;
        List<GroupParticipant> groupParticipants;
        // Scans the cached groups in stored order and stops at three matches. A group matches when
        // its name, or any participant's name, contains the keyword, compared case-sensitively by
        // String.contains.
        for (GroupChatViewModel model : mGroupChatViewModelList) {
            if (findCount == 3) {
                break;
            }
            if (model.getName().contains(mLastKeyword)) {
                findCount++;
                groupOption.addItem(new FriendSearchChildOption(model, FriendSearchChildOption.Type.GROUP));
                // continue skips the participant scan, so a group matched by its name is added
                // only once.
                continue;
            } else {
                groupParticipants = model.getGroupParticipantList();
                for (GroupParticipant gParticipant : groupParticipants) {
                    if (gParticipant.getName().contains(mLastKeyword)) {
                        findCount++;
                        groupOption.addItem(new FriendSearchChildOption(model, FriendSearchChildOption.Type.GROUP));
                        // break stops at the first matching participant, so a group with several
                        // matching members still yields one row.
                        break;
                    }
                }
            }
        }

        // Three rows means the scan hit its limit, so a More row is appended without checking for
        // a fourth match; fewer rows means every cached group was checked.
        if (groupOption.getItemCount() == 3) {
            groupOption.addItem(new FriendSearchChildOption(new MoreItemModel(getViewer().getResString(R.string.view_more_group), false), FriendSearchChildOption.Type.MORE));
        }
        return groupOption;
    }

    /**
     * 获取联系人查询结果
     */
    private FriendSearchGroupOption getFriendGroupOption() throws SQLException {

        FriendSearchGroupOption doctorGroupOption = new FriendSearchGroupOption(
                getViewer().getResString(R.string.doctor),
                FriendSearchGroupOption.Type.FRIEND);
        DoctorFriendDao doctorDao = (DoctorFriendDao) DatabaseHelper.getXDao(DaoAlias.DOCTOR_FRIEND);

        // 查询医生
        List<Friend> findByDoctorNameList = doctorDao.queryByLike(mLastKeyword, 3l);
        // A null result from queryByLike is treated the same as no matches.
        if (findByDoctorNameList != null) {
            for (Friend doctor : findByDoctorNameList) {
                doctorGroupOption.addItem(new FriendSearchChildOption(doctor, FriendSearchChildOption.Type.FRIEND));
            }
        }
        // A count of three, equal to the value passed to queryByLike, appends a More row labelled
        // view_more_doctor.
        if (doctorGroupOption.getItemCount() == 3) {
            doctorGroupOption.addItem(new FriendSearchChildOption(new MoreItemModel(getViewer().getResString(R.string.view_more_doctor), false), FriendSearchChildOption.Type.MORE));
        }
        return doctorGroupOption;
    }

    /**
     * Replaces the cache with one view model per stored group, each built with that group's
     * participants for the logged-in doctor id. A null group list leaves the cache empty rather
     * than null, so the cache is not rebuilt on the next search.
     */
    private void queryGroupChatViewModelList() throws SQLException {
        mGroupChatViewModelList = new ArrayList<>();
        GroupChatDao groupDao = (GroupChatDao) DatabaseHelper.getXDao(DaoAlias.GROUP_CHAT);
        GroupParticipantDao groupParticipantDao = (GroupParticipantDao) DatabaseHelper.getXDao(DaoAlias.GROUP_PARTICIPANT);
        List<GroupChat> allGroupList = groupDao.queryForAll();
        GroupChatViewModel groupModel;
        long doctorId = ApplicationManager.getLoginUser().getLoginId();

        if (allGroupList != null) {
            for (GroupChat group : allGroupList) {
                groupModel = new GroupChatViewModel(group,
                        groupParticipantDao.queryByGroupId(group.getId(), doctorId));
                mGroupChatViewModelList.add(groupModel);
            }
        }
    }
}
