/*
 * Drives a group chat detail screen: it loads the group from the local database, syncs its member
 * list with the server and passes the results to a GroupChatDetailViewer. The load path runs from
 * initial to a websocket member query, then checks which reported members have no stored row. It
 * fetches and saves contacts for those, and ends in queryParticipant, which reads the stored
 * members, recounts them and hands them to the view. Database work runs on the io scheduler and
 * viewer calls run on the Android main thread. The other public actions (removing, adding,
 * renaming, invite links and sharing) are REST calls that read mGroupChat, so initial must have
 * loaded the group first.
 */
package com.garronor.privatedoctor.activities.chats.ui.relative.group;

import com.google.gson.reflect.TypeToken;
import com.garronor.doctor.provider.bll.application.ApplicationManager;
import com.garronor.doctor.provider.dal.DaoAlias;
import com.garronor.doctor.provider.dal.DatabaseHelper;
import com.garronor.doctor.provider.dal.dao.DoctorFriendDao;
import com.garronor.doctor.provider.dal.dao.GroupChatDao;
import com.garronor.doctor.provider.dal.dao.GroupParticipantDao;
import com.garronor.doctor.provider.dal.pojo.Friend;
import com.garronor.doctor.provider.dal.pojo.GroupChat;
import com.garronor.doctor.provider.dal.pojo.GroupParticipant;
import com.garronor.doctor.provider.dal.pojo.role.doctor.DoctorContact;
import com.garronor.doctor.provider.dal.pojo.share.ShareAPIMap;
import com.garronor.doctor.provider.model.base.XRResponse;
import com.garronor.doctor.provider.model.network.http.response.doctor.CommonUrlResponse;
import com.garronor.doctor.provider.model.network.http.response.doctor.GroupResponse;
import com.garronor.doctor.provider.model.view.common.message.MessageArticle;
import com.garronor.doctor.provider.model.view.doctor.DoctorViewModel;
import com.garronor.doctor.provider.ws.field.XRGroupChatMemberField;
import com.garronor.privatedoctor.R;
import com.garronor.privatedoctor.core.base.Presenter;
import com.garronor.privatedoctor.core.base.RequestCallback;
import com.garronor.privatedoctor.core.base.XROnSubscriber;
import com.garronor.privatedoctor.core.base.XRSubscriber;
import com.landelin.hippo.utils.ValueUtils;
import com.landelin.hippo.utils.io.json.GsonHelper;
import com.landelin.hippo.utils.log.Logger;
import com.landelin.wrapper.XRWrapper;
import com.landelin.wrapper.http.work.service.GroupChatService;
import com.landelin.wrapper.http.work.service.ShareService;
import com.landelin.wrapper.ws.XRPacket;
import com.landelin.wrapper.ws.XRStanza;
import com.landelin.wrapper.ws.XRWSRequest;
import com.landelin.wrapper.ws.XRWSTransformCallback;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

public class GroupChatDetailPresenter extends Presenter<GroupChatDetailViewer> {

    private static final String TAG = "GroupChatDetailPresenter";

    /**
     * Set by initial and updateGroupChat, either of which can leave it null, or set to a
     * placeholder by getGroupChat; the REST, sharing and database-reading methods dereference it
     * without a null check.
     */
    private GroupChat mGroupChat;

    /**
     * Filled by queryParticipant and updateParticipant; getParticipantIdList iterates it, so it is
     * null until one of them has delivered.
     */
    private List<GroupParticipant> mGroupParticipantList;

    private boolean isUpdating = false;

    /**
     * Lets only the first initial call that finds its group start the member sync.
     */
    private boolean isFirstLoad = true;

    private DoctorViewModel mDoctorViewModel;

    public GroupChatDetailPresenter(GroupChatDetailViewer viewer) {
        super(viewer);
        // Read once at construction; isCreator, isMe and quit compare against this user's login
        // id, while the share methods fetch the login user again.
        mDoctorViewModel = ApplicationManager.getLoginUser();
    }

    /**
     * Shows the loading dialog; on a first load that finds the group, it is dismissed further down
     * the member chain.
     */
    public void initial(long groupId) {
        getViewer().showLoadingDialog(R.string.common_loading_tips);
        // observeOn moves the map step onto the io scheduler; a SQLException is logged and becomes
        // a null group, which takes the not-found branch below.
        subscribe(Observable.just(groupId)
                .observeOn(Schedulers.io())
                .map(new Func1<Long, GroupChat>() {
                    @Override
                    public GroupChat call(Long groupId) {
                        try {
                            return ((GroupChatDao) DatabaseHelper.getXDao(DaoAlias.GROUP_CHAT)).queryByGroupId(groupId);
                        } catch (SQLException e) {
                            Logger.e2Sys(TAG, e);
                        }
                        return null;
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<GroupChat>() {
                    @Override
                    public void call(GroupChat groupChat) {
                        // Stored before the null check, so a missing group leaves mGroupChat null
                        // and getGroupChat will then hand out its placeholder.
                        mGroupChat = groupChat;
                        if (groupChat == null) {
                            getViewer().cancelLoadingDialog();
                            getViewer().showToastMessage(R.string.group_chat_not_found);
                            getViewer().onQuit();
                        } else if (isFirstLoad){
                            // The flag is cleared after the request is sent, so later initial
                            // calls only refresh mGroupChat and do not query members again.
                            queryGroupChatMember(groupChat);
                            isFirstLoad = false;
                        }
                    }
                }));
    }

    /**
     * Asks the server over the websocket for the group's member ids. A null result or an error
     * only dismisses the loading dialog, so the view gets no member list in those cases.
     */
    private void queryGroupChatMember(GroupChat groupChat) {
        XRWSRequest.with(XRStanza.GROUP_CHAT_MEMBER)
                .operation(XRWSRequest.Operation.QUERY)
                .putParam("groupChatId", groupChat. getId())
                .send(new XRWSTransformCallback<XRGroupChatMemberField>(TypeToken.get(XRGroupChatMemberField.class)) {
                    @Override
                    public void onResponse(XRGroupChatMemberField result) {
                        if (result != null) {
                            onGroupChatMember(result);
                        } else {
                            getViewer().cancelLoadingDialog();
                        }
                    }

                    @Override
                    public void onError(XRPacket errorResponse) {
                        Logger.w2Sys(TAG, errorResponse.getMessage());
                        getViewer().cancelLoadingDialog();
                    }
                });
    }

    /**
     * Finds which member ids reported by the server have no local GroupParticipant row for this
     * group. Example: the server lists 4, 5 and 6 and only 5 is stored, so the io step emits [4,
     * 6] and their contacts are fetched; if all three are stored the list is empty and the stored
     * members are shown directly.
     */
    private void onGroupChatMember(final XRGroupChatMemberField result) {
        Observable.just(result)
                .observeOn(Schedulers.io())
                .map(new Func1<XRGroupChatMemberField, List<Long>>() {
                    @Override
                    public List<Long> call(XRGroupChatMemberField result) {
                        List<Long> needQueryParticipant = new ArrayList<Long>();
                        List<Long> participantIdList = result.getParticipants();
                        if (participantIdList != null) {
                            try {
                                GroupParticipantDao groupParticipantDao = (GroupParticipantDao) DatabaseHelper.getXDao(DaoAlias.GROUP_PARTICIPANT);
                                for (Long participantId : participantIdList) {
                                    // Looked up by the group id carried in the server result,
                                    // paired with each member id.
                                    GroupParticipant groupParticipant = groupParticipantDao.queryByGroupParticipantId(result.getGroupChatId(), participantId);
                                    if (groupParticipant == null) {
                                        needQueryParticipant.add(participantId);
                                    }
                                }
                                return needQueryParticipant;

                            } catch (SQLException e) {
                                Logger.w2Sys(TAG, e);
                            }
                        }
                        // Reached when the server sent no participant list or the query failed;
                        // this null is emitted to the subscriber below rather than raised as an
                        // error.
                        return null;
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<List<Long>>() {
                    @Override
                    public void call(List<Long> needQueryParticipant) {
                        // Missing members lead to a contact fetch first; otherwise the stored rows
                        // are read and shown straight away.
                        if (!ValueUtils.isEmpty(needQueryParticipant)) {
                            // The dialog is dismissed here, before the contact fetch below.
                            getViewer().cancelLoadingDialog();
                            queryNoneExistMember(needQueryParticipant);
                        } else {
                            queryParticipant();
                        }

                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        // Errors here are only logged; no viewer callback follows and
                        // queryParticipant is not reached.
                        Logger.w2Sys(TAG, throwable);
                    }
                });



    }

    /**
     * Fetches contact details for the given login ids. If the request fails or returns null,
     * nothing is saved and the local member list is shown.
     */
    private void queryNoneExistMember(List<Long> needQueryParticipant) {
        // All missing login ids go out in a single websocket contact query.
        XRWSRequest.with(XRStanza.DOCTOR_CONTACT)
                .putParam("loginIds", needQueryParticipant)
                .operation(XRWSRequest.Operation.QUERY)
                .send(new XRWSTransformCallback<List<DoctorContact>>(
                        new TypeToken<List<DoctorContact>>(){}) {
                    @Override
                    public void onResponse(List<DoctorContact> response) {
                        if (response != null) {
                            // save stores the contacts and then reloads the local list itself, so
                            // queryParticipant is called only on the null and error paths.
                            save(response);
                        } else {
                            queryParticipant();
                        }
                    }

                    @Override
                    public void onError(XRPacket errorResponse) {
                        Logger.w2Sys(TAG, errorResponse.getMessage());
                        queryParticipant();
                    }
                });
    }

    /**
     * Writes each returned contact as a GroupParticipant of the current group with createOrUpdate,
     * then shows the local member list.
     */
    private void save(List<DoctorContact> response) {
        Observable.just(response)
                .observeOn(Schedulers.io())
                .doOnNext(new Action1<List<DoctorContact>>() {
                    @Override
                    public void call(List<DoctorContact> response) {
                        // A SQLException stops the loop and is only logged; rows written before it
                        // stay, and doOnNext still passes the list on, so queryParticipant runs
                        // with whatever was saved.
                        try {
                            GroupParticipantDao groupParticipantDao = (GroupParticipantDao) DatabaseHelper.getXDao(DaoAlias.GROUP_PARTICIPANT);
                            for (DoctorContact doctorContact : response) {
                                GroupParticipant groupParticipant = new GroupParticipant(mGroupChat.getId(), doctorContact);
                                groupParticipantDao.createOrUpdate(groupParticipant);
                            }
                        } catch (SQLException e) {
                            Logger.w2Sys(TAG, e);
                        }
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<List<DoctorContact>>() {
                    @Override
                    public void call(List<DoctorContact> doctorContacts) {
                        queryParticipant();
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        Logger.w2Sys(TAG, throwable);
                    }
                });
    }

    /**
     * Final step of the initial load: reads every stored member of the group on the io scheduler,
     * so the view sees local rows, not the raw server list.
     */
    private void queryParticipant() {
        Observable.create(new XROnSubscriber<List<GroupParticipant>>() {
            @Override
            public List<GroupParticipant> call() throws Throwable {
                GroupParticipantDao groupParticipantDao = (GroupParticipantDao) DatabaseHelper.getXDao(DaoAlias.GROUP_PARTICIPANT);
                GroupChatDao groupChatDao = (GroupChatDao) DatabaseHelper.getXDao(DaoAlias.GROUP_CHAT);
                List<GroupParticipant> groupParticipants = groupParticipantDao.queryByGroupId(mGroupChat.getId());
                // The member count is recomputed from local rows and written back with the group,
                // e.g. 6 stored participants set memberCount to 6.
                mGroupChat.setMemberCount(groupParticipants.size());
                groupChatDao.createOrUpdate(mGroupChat);
                return groupParticipants;
            }
        })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new XRSubscriber<List<GroupParticipant>>() {
                    @Override
                    public void onNext(List<GroupParticipant> groupParticipants) {
                        mGroupParticipantList = groupParticipants;
                        // 界面显示
                        getViewer().onInitialSuccess(mGroupParticipantList, mGroupChat);
                        // Dismissed only after the view has received the list and the group.
                        getViewer().cancelLoadingDialog();
                    }
                });
    }

    /**
     * Compares the group's creator id with the current login id; mGroupChat must already be
     * loaded, as it is dereferenced directly.
     */
    public boolean isCreator() {
        Logger.d(TAG, "GroupChat: " + mGroupChat + "DoctorViewModel: " + mDoctorViewModel);
        return mGroupChat.getCreatorId() == mDoctorViewModel.getLoginId();
    }

    /**
     * Removes one member through the REST service, sending the given toast text with the request.
     * Only a failure reaches the view here, as an info dialog with the server message; success has
     * no handling in this callback.
     */
    public void removeParticipant(long doctorId, String toast) {
        enqueue(XRWrapper.createService(GroupChatService.class).removeMember(doctorId, toast, mGroupChat.getId()),
                new RequestCallback<GroupChatDetailViewer,XRResponse>(getViewer()) {
                    @Override
                    public void onResponse(XRResponse xrResponse) {
                        if (!xrResponse.isSuccess()) {
                            getViewer().showInfoDialog(xrResponse.getMsg());
                        }
                    }
                });
    }

    /**
     * doctorIds must be an ArrayList, since the code 101 branch casts it back to one for the view.
     */
    public void addDoctor(final List<Long> doctorIds) {
        enqueue(XRWrapper.createService(GroupChatService.class).addMember(doctorIds, mGroupChat.getId()),
                new RequestCallback<GroupChatDetailViewer, GroupResponse>(getViewer()){

                    // Friend record found in the background step; its name, or an empty string
                    // when none is found, is passed to onHasNoVerifyDoctor.
                    Friend mVerifyPendingFriend = null;

                    // Returning true opts this callback into onResponseBackground, which fills
                    // mVerifyPendingFriend for onResponse to read.
                    @Override
                    public boolean hasBackground() {
                        return true;
                    }

                    @Override
                    public void onResponseBackground(GroupResponse groupResponse) {
                        super.onResponseBackground(groupResponse);
                        // Mirrors onResponse's branches: code 101 looks up the first requested id,
                        // success looks up the first id the server returned. Example: adding [7,
                        // 9] and getting code 101 reads the friend row for 7.
                        if (!groupResponse.isSuccess()) {
                            if (groupResponse.getCode() == 101) {
                                if (!ValueUtils.isEmpty(doctorIds)) {
                                    queryFriend(doctorIds.get(0));
                                }
                            }
                        } else {
                            // Shadows the requested ids with the ids listed in the response.
                            ArrayList<Long> doctorIds = (ArrayList<Long>) groupResponse.getDoctorIds();
                            if (!ValueUtils.isEmpty(doctorIds)) {
                                queryFriend(doctorIds.get(0));
                            }
                        }
                    }

                    // A SQLException only prints its stack trace and leaves mVerifyPendingFriend
                    // null, so the view gets an empty name.
                    private void queryFriend(long friendId) {
                        try {
                            mVerifyPendingFriend = ((DoctorFriendDao)DatabaseHelper.getXDao(DaoAlias.DOCTOR_FRIEND)).queryByFriendId(friendId);
                        } catch (SQLException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onResponse(GroupResponse groupResponse) {
                        // Code 101, and success with a non-empty id list, both go to
                        // onHasNoVerifyDoctor; any other failure shows the server message, and
                        // success with no ids does nothing.
                        if (!groupResponse.isSuccess()) {
                            if (groupResponse.getCode() == 101) {
                                if (!ValueUtils.isEmpty(doctorIds)) {
                                    getViewer().onHasNoVerifyDoctor((mVerifyPendingFriend == null
                                            ? "" : mVerifyPendingFriend.getName()), (ArrayList<Long>)doctorIds);
                                }
                            } else {
                                getViewer().showInfoDialog(groupResponse.getMsg());
                            }

                        } else {
                            ArrayList<Long> doctorIds = (ArrayList<Long>) groupResponse.getDoctorIds();
                            if (!ValueUtils.isEmpty(doctorIds)) {
                                getViewer().onHasNoVerifyDoctor((mVerifyPendingFriend == null
                                        ? "" : mVerifyPendingFriend.getName()),doctorIds);
                            }
                        }
                    }
                });
    }

    /**
     * Leaving the group is done by removing the current user as a participant, with the same
     * failure handling as removeParticipant.
     */
    public void quit(String toast) {
        removeParticipant(mDoctorViewModel.getLoginId(), toast);
    }

    /**
     * The request is sent when the name is non-empty or the push flag differs from the stored one.
     * Example: an empty name with push unchanged sends nothing; an empty name with push toggled
     * sends a null name plus the new flag; any non-empty name is sent, even one equal to the
     * current name.
     */
    public void modifyGroupChat(String groupName, boolean pushMessage) {
        // 如果群名没有改变且push也没有改变，不调用方法
        if (!ValueUtils.isEmpty(groupName) || mGroupChat.isPushEnabled() != pushMessage) {
            enqueue(XRWrapper.createService(GroupChatService.class)
                            .groupChatInfo(ValueUtils.isEmpty(groupName) ? null : groupName, pushMessage, mGroupChat.getId()),
                    new RequestCallback<GroupChatDetailViewer,XRResponse>(getViewer()) {
                        @Override
                        public void onResponse(XRResponse xrResponse) {
                            // Dismissed on every response, before success is checked.
                            getViewer().cancelLoadingDialog();
                            if (!xrResponse.isSuccess()) {
                                getViewer().showInfoDialog(xrResponse.getMsg());
                            }
                        }
                    });
        }
    }

    /**
     * Re-reads members from the database only, with no server query and no member-count update,
     * and reports through onParticipantUpdate rather than onInitialSuccess.
     */
    public void updateParticipant() {
        // Skips the reload while isUpdating is true; the callback below sets it back to false once
        // the view has the new list.
        if (isUpdating) return;
        Observable.create(new XROnSubscriber<List<GroupParticipant>>() {
            @Override
            public List<GroupParticipant> call() throws Throwable {
                GroupParticipantDao groupParticipantDao = (GroupParticipantDao) DatabaseHelper.getXDao(DaoAlias.GROUP_PARTICIPANT);
                return groupParticipantDao.queryByGroupId(mGroupChat.getId());
            }
        })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new XRSubscriber<List<GroupParticipant>>() {
                    @Override
                    public void onNext(List<GroupParticipant> groupParticipants) {
                        mGroupParticipantList = groupParticipants;
                        getViewer().onParticipantUpdate(mGroupParticipantList, mGroupChat);
                        isUpdating = false;
                    }
                });
    }

    /**
     * Reloads the group by its current id and reports the fresh copy, or calls onQuit when the row
     * is gone.
     */
    public void updateGroupChat() {
        Observable.create(new XROnSubscriber<GroupChat>() {
            @Override
            public GroupChat call() throws Throwable {
                GroupChatDao groupChatDao = (GroupChatDao) DatabaseHelper.getXDao(DaoAlias.GROUP_CHAT);
                // The field itself is replaced on the io thread; a missing row leaves it null,
                // which the main-thread step checks.
                mGroupChat = groupChatDao.queryForId(mGroupChat.getId());
                return mGroupChat;
            }
        })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new XRSubscriber<GroupChat>() {
                    @Override
                    public void onNext(GroupChat groupChat) {
                        if (mGroupChat == null) {
                            getViewer().onQuit();
                        } else {
                            getViewer().updateGroupChat(mGroupChat);
                        }
                    }
                });

    }

    /**
     * Never returns null: before a group is loaded it stores and returns a placeholder with id -1,
     * which initial replaces once its lookup finishes.
     */
    public GroupChat getGroupChat() {
        if (mGroupChat == null) {
            mGroupChat = new GroupChat();
            mGroupChat.setId(-1L);
        }
        return mGroupChat;
    }

    /**
     * Requires the member list from queryParticipant or updateParticipant; the ids keep that
     * list's order.
     */
    public List<Long> getParticipantIdList() {
        List<Long> participantIdList = new ArrayList<Long>();
        for (GroupParticipant groupParticipant : mGroupParticipantList) {
            participantIdList.add(groupParticipant.getParticipantId());
        }
        return participantIdList;
    }

    public boolean isMe(long doctorId) {
        return doctorId == mDoctorViewModel.getLoginId();
    }

    /**
     * Fetches the group's invite link; success passes the URL to the view, and failure shows the
     * server message.
     */
    public void getGroupChatUrl() {
        enqueue(XRWrapper.createService(GroupChatService.class).getInviteLink(mGroupChat.getId()),
                new RequestCallback<GroupChatDetailViewer,CommonUrlResponse>(getViewer()) {
                    @Override
                    public void onResponse(CommonUrlResponse commonUrlResponse) {
                        if (commonUrlResponse.isSuccess()) {
                            getViewer().onGetInviteUrl(commonUrlResponse.getUrl());
                        } else {
                            getViewer().showInfoDialog(commonUrlResponse.getMsg());
                        }
                    }
                });
    }

    /**
     * Shares an invite card for the current group to friends as a share of type 3 with the card as
     * JSON. If note has non-blank text, the note then follows as a second share of type 0. note
     * must not be null because it is trimmed. Example: a note of two spaces trims to empty, so
     * only the card is sent and onShareFinish reports that result.
     */
    public void visitFriend(final List<Long> targetIds, String url, final String note) {
        MessageArticle messageArticle = new MessageArticle();
        messageArticle.setTitle(getViewer().getResString(R.string.activity_chat_group_menu_title));
        messageArticle.setUrl(url);
        messageArticle.setFrom(String.valueOf(ApplicationManager.getLoginUser().getLoginId()));
        messageArticle.setImage(mGroupChat.getThumbnail());
        // The summary is formatted from the login user's name and the current group's name.
        messageArticle.setSummary(String.format("%s医生: 我在\"%s\",邀请您也加入!", ApplicationManager.getLoginUser().getName(), mGroupChat.getName()));

        // 2. 分享API
        ShareAPIMap shareAPIMap = new ShareAPIMap();
        shareAPIMap.setType(3);
        shareAPIMap.setContent(GsonHelper.getGsonInstance().toJson(messageArticle));
        shareAPIMap.setTargetIds(targetIds);
        enqueue(XRWrapper.createService(ShareService.class).shareToFriends(shareAPIMap),
                new RequestCallback<GroupChatDetailViewer,XRResponse>(getViewer()){
                    @Override
                    public void onResponse(XRResponse xrResponse) {
                        if (xrResponse.isSuccess() && !ValueUtils.isEmpty(note.trim())) {
                            shareNoteToFriend(targetIds, note);
                        } else {
                            getViewer().onShareFinish(xrResponse.isSuccess(), xrResponse.getMsg());
                        }
                    }

                    @Override
                    public void onFailure(Throwable t) {
                        // A transport failure reports a formatted share failure that includes the
                        // network error text.
                        super.onFailure(t);
                        getViewer().onShareFinish(false, String.format(getViewer().getResString(R.string.share_failure), getViewer().getResString(R.string.common_network_exception_msg)));
                    }
                });
    }

    /**
     * Second step of visitFriend, run only after the card succeeded; its result, not the card's,
     * is what the view receives.
     */
    private void shareNoteToFriend(List<Long> targetIds, String note) {
        ShareAPIMap shareAPIMap = new ShareAPIMap();
        shareAPIMap.setType(0);
        shareAPIMap.setContent(note);
        shareAPIMap.setTargetIds(targetIds);
        enqueue(XRWrapper.createService(ShareService.class).shareToFriends(shareAPIMap),
                new RequestCallback<GroupChatDetailViewer, XRResponse>(getViewer()) {
                    @Override
                    public void onResponse(XRResponse xrResponse) {
                        getViewer().onShareFinish(xrResponse.isSuccess(), xrResponse.getMsg());
                    }

                    @Override
                    public void onFailure(Throwable t) {
                        super.onFailure(t);
                        getViewer().onShareFinish(false, String.format(getViewer().getResString(R.string.share_failure), getViewer().getResString(R.string.common_network_exception_msg)));
                    }
                });
    }

    /**
     * Follows the same card-then-note sequence as visitFriend, but posts into group groupChatId as
     * multipart fields typ and content. The card's image and name come from the current
     * mGroupChat, not from the target group.
     */
    public void visitGroup(final long groupChatId, String url, final String note) {
        MessageArticle messageArticle = new MessageArticle();
        messageArticle.setTitle(getViewer().getResString(R.string.activity_chat_group_menu_title));
        messageArticle.setUrl(url);
        messageArticle.setFrom(String.valueOf(ApplicationManager.getLoginUser().getLoginId()));
        messageArticle.setImage(mGroupChat.getThumbnail());
        messageArticle.setSummary(String.format("%s医生: 我在\"%s\",邀请您也加入!", ApplicationManager.getLoginUser().getName(), mGroupChat.getName()));

        Map<String, RequestBody> requestBodyMap = new HashMap<String, RequestBody>();

        // Each field is an octet-stream part; typ 3 carries the card JSON here, and typ 0 carries
        // the note in shareNoteToGroup.
        requestBodyMap.put("typ", RequestBody.create(MediaType.parse("application/octet-stream"),
                String.valueOf(3)));
        requestBodyMap.put("content", RequestBody.create(MediaType.parse("application/octet-stream"),
                GsonHelper.getGsonInstance().toJson(messageArticle)));

        enqueue(XRWrapper.createService(GroupChatService.class).groupChatMessage(requestBodyMap, groupChatId),
                new RequestCallback<GroupChatDetailViewer,XRResponse>(getViewer()){
                    @Override
                    public void onResponse(XRResponse xrResponse) {
                        if (xrResponse.isSuccess() && !ValueUtils.isEmpty(note.trim())) {
                            shareNoteToGroup(groupChatId, note);
                        } else {
                            getViewer().onShareFinish(xrResponse.isSuccess(), xrResponse.getMsg());
                        }
                    }

                    @Override
                    public void onFailure(Throwable t) {
                        super.onFailure(t);
                        getViewer().onShareFinish(false, String.format(getViewer().getResString(R.string.share_failure), getViewer().getResString(R.string.common_network_exception_msg)));
                    }
                });
    }

    /**
     * Posts the note text to the group after the card succeeded; its outcome is the one passed to
     * onShareFinish.
     */
    private void shareNoteToGroup(long groupChatId, String note) {
        Map<String, RequestBody> requestBodyMap = new HashMap<>();
        requestBodyMap.put("typ", RequestBody.create(MediaType.parse("application/octet-stream"), String.valueOf(0)));
        requestBodyMap.put("content", RequestBody.create(MediaType.parse("application/octet-stream"), note));

        enqueue(XRWrapper.createService(GroupChatService.class).groupChatMessage(requestBodyMap, groupChatId),
                new RequestCallback<GroupChatDetailViewer, XRResponse>(getViewer()) {
                    @Override
                    public void onResponse(XRResponse xrResponse) {
                        getViewer().onShareFinish(xrResponse.isSuccess(), xrResponse.getMsg());
                    }

                    @Override
                    public void onFailure(Throwable t) {
                        super.onFailure(t);
                        getViewer().onShareFinish(false, String.format(getViewer().getResString(R.string.share_failure), getViewer().getResString(R.string.common_network_exception_msg)));
                    }
                });
    }

    /**
     * Joins ids by prefixing each with a comma and dropping the first character. Example: [3, 8]
     * builds ",3,8" and returns "3,8"; an empty list returns an empty string before substring
     * could run.
     */
    private String getTargetFriendIds(List<Long> targetIds) {
        if (ValueUtils.isEmpty(targetIds)) {
            return "";
        }
        StringBuilder sb = new StringBuilder();
        for (Long id : targetIds) {
            sb.append(",");
            sb.append(id);
        }

        return sb.toString().substring(1);
    }
}
