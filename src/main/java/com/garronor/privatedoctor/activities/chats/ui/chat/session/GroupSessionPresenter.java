/*
 * Drives one group chat screen over the local database, a WebSocket channel and an HTTP service.
 * It builds the session from stored rows, pages stored messages, asks the server for a message
 * range and turns stored messages into display items. Sender names come from a shared contact
 * cache. Senders not yet in the cache get a placeholder name and a listener on a contact stream,
 * and their ids go to a query pipeline. That pipeline tries the database first, then batches the
 * ids it still lacks into one server query every two seconds. Sent-message updates, read marks and
 * text drafts are written to a session row looked up with relation type 1, and each write posts
 * the session-list event.
 */
package com.garronor.privatedoctor.activities.chats.ui.chat.session;

import com.google.gson.reflect.TypeToken;
import com.garronor.doctor.provider.KCFProvider;
import com.garronor.doctor.provider.bll.ManagerFactory;
import com.garronor.doctor.provider.bll.application.ApplicationManager;
import com.garronor.doctor.provider.bll.department.DepartmentInfoManager;
import com.garronor.doctor.provider.dal.DaoAlias;
import com.garronor.doctor.provider.dal.DatabaseHelper;
import com.garronor.doctor.provider.dal.dao.DoctorContactDao;
import com.garronor.doctor.provider.dal.dao.FriendChatSessionDao;
import com.garronor.doctor.provider.dal.dao.GroupChatDao;
import com.garronor.doctor.provider.dal.dao.GroupChatMessageDao;
import com.garronor.doctor.provider.dal.dao.GroupParticipantDao;
import com.garronor.doctor.provider.dal.pojo.DepartmentInfo;
import com.garronor.doctor.provider.dal.pojo.GroupParticipant;
import com.garronor.doctor.provider.dal.pojo.ImageExtra;
import com.garronor.doctor.provider.dal.pojo.message.BaseMessage;
import com.garronor.doctor.provider.dal.pojo.message.GroupChatMessage;
import com.garronor.doctor.provider.dal.pojo.message.MessageStatus;
import com.garronor.doctor.provider.dal.pojo.role.doctor.DoctorContact;
import com.garronor.doctor.provider.model.ChatMessage;
import com.garronor.doctor.provider.model.VoiceInfo;
import com.garronor.doctor.provider.model.base.XRResponse;
import com.garronor.doctor.provider.model.view.doctor.DoctorViewModel;
import com.garronor.doctor.provider.model.view.doctor.FriendChatSession;
import com.garronor.privatedoctor.R;
import com.garronor.privatedoctor.activities.chats.core.ChatBundle;
import com.garronor.privatedoctor.activities.chats.core.ChatMessageBuilder;
import com.garronor.privatedoctor.activities.chats.ui.chat.base.ChatSessionPresenter;
import com.garronor.privatedoctor.activities.chats.ui.chat.session.base.GroupChatSessions;
import com.garronor.privatedoctor.core.base.RequestCallback;
import com.garronor.privatedoctor.entities.PictureInfo;
import com.garronor.privatedoctor.helpful.preview.PreviewItem;
import com.landelin.hippo.utils.ValueUtils;
import com.landelin.hippo.utils.io.json.GsonHelper;
import com.landelin.hippo.utils.log.Logger;
import com.landelin.wrapper.XRWrapper;
import com.landelin.wrapper.http.work.service.GroupChatService;
import com.landelin.wrapper.ws.XREventBufferHandler;
import com.landelin.wrapper.ws.XRPacket;
import com.landelin.wrapper.ws.XRStanza;
import com.landelin.wrapper.ws.XRWSPacketCallback;
import com.landelin.wrapper.ws.XRWSRequest;
import com.landelin.wrapper.ws.XRWSTransformCallback;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;
import rx.subjects.PublishSubject;
import rx.subjects.SerializedSubject;
import rx.subjects.Subject;

public class GroupSessionPresenter extends ChatSessionPresenter<GroupChatSessions, GroupSessionViewer> {
    private static final String TAG = "GroupChatPresenter";
    /**
     * Maps sender login id to contact. It is filled on an IO thread and by the network callback,
     * and read while converting messages, so every access locks on the map itself.
     */
    private HashMap<Long, DoctorContact> mContactMap = new HashMap<>();
    /**
     * Emits each contact as it is resolved, from the database or the server. Pending
     * DoctorContactSubscriber instances listen here. It is serialized because emissions come from
     * more than one thread.
     */
    private final Subject<DoctorContact, DoctorContact> mDoctorContactSubject = new SerializedSubject<>(PublishSubject.<DoctorContact>create());
    /**
     * Receives sender ids whose contact was not in the cache when a message was converted; feeds
     * the pipeline built in the constructor.
     */
    private final Subject<Long, Long> mDoctorQuerySubject = new SerializedSubject<>(PublishSubject.<Long>create());

    public GroupSessionPresenter(GroupSessionViewer viewer) {
        super(viewer);

        // Query pipeline: distinct passes each id at most once for the life of this presenter. The
        // database is checked on an IO thread, and misses are collected into two-second buffers
        // that are sent from the main thread. Example: ids 5, 7, 5 arrive within two seconds and
        // only 5 is stored. Then 5 is cached and emitted locally, 7 goes out as [7], and the
        // second 5 is dropped by distinct.
        subscribe(mDoctorQuerySubject.distinct()
                .observeOn(Schedulers.io())
                .filter(new Func1<Long, Boolean>() {
                    @Override
                    public Boolean call(Long doctorId) {
                        try {
                            DoctorContact doctorContact = ((DoctorContactDao) DatabaseHelper.getXDao(DaoAlias.DOCTOR_CONTACT)).getDoctorContactById(doctorId);
                            if (doctorContact != null) {
                                synchronized (mContactMap) {
                                    mContactMap.put(doctorId, doctorContact);
                                }
                                mDoctorContactSubject.onNext(doctorContact);
                                // Found locally, so the id is dropped here and never reaches the
                                // network batch.
                                return false;
                            }
                        } catch (SQLException e) {
                            Logger.e2Sys(TAG, e);
                        }

                        // Reached when the contact is absent or the lookup threw, so the id is
                        // kept for the server query.
                        return true;
                    }

                })
                .buffer(2, TimeUnit.SECONDS, Schedulers.io()) // 2秒频率一次请求
                .filter(new Func1<List<Long>, Boolean>() {
                    @Override
                    public Boolean call(List<Long> ids) {
                        // The time buffer emits a list every window even when nothing arrived;
                        // empty windows are dropped so no request goes out with an empty loginIds
                        // list.
                        return ids != null && ids.size() > 0;
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<List<Long>>() {
                    @Override
                    public void call(List<Long> ids) {
                        Logger.d(TAG, Arrays.toString(ids.toArray()));
                        queryDoctorContacts(ids);
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        Logger.e2Sys(TAG, throwable);
                    }
                }));
    }

    /**
     * 查询医生联系人。
     */
    private void queryDoctorContacts(List<Long> ids) {
        // Sends all batched ids in one QUERY request. Each returned contact is cached and emitted
        // so waiting placeholder messages can update. On error the failure is only logged, and ids
        // in the batch are not queued again because distinct has already let them through.
        XRWSRequest.with(XRStanza.DOCTOR_CONTACT)
                .putParam("loginIds", ids)
                .operation(XRWSRequest.Operation.QUERY)
                .send(new XRWSTransformCallback<List<DoctorContact>>(new TypeToken<List<DoctorContact>>() {
                }) {
                    @Override
                    public void onResponse(List<DoctorContact> doctorContacts) {
                        if (doctorContacts != null) {
                            for (DoctorContact contact : doctorContacts) {
                                synchronized (mContactMap) {
                                    mContactMap.put(contact.getLoginId(), contact);
                                }
                                mDoctorContactSubject.onNext(contact);
                            }
                        }
                    }

                    @Override
                    public void onError(XRPacket errorPacket) {
                        Logger.w2Sys(TAG, errorPacket.getMessage());
                    }
                });
    }

    @Override
    public List<PreviewItem> loadImages() {
        // Collects preview entries for every image message of this group. Image metadata is parsed
        // from the message's JSON extra, and the message content serves as the image source.
        List<PreviewItem> messageList;

        try {
            messageList = new ArrayList<>();

            List<GroupChatMessage> messages = ((GroupChatMessageDao) DatabaseHelper.getXDao(DaoAlias.GROUP_CHAT_MESSAGE))
                    .queryImageMessageUrlByGroupId(getTargetId());

            if (!ValueUtils.isEmpty(messages)) {
                for (GroupChatMessage message : messages) {
                    ImageExtra imageExtra = GsonHelper.getGsonInstance().fromJson(message.getExtra(), ImageExtra.class);
                    // Gson yields null for a null or empty extra, so such messages fall back to a
                    // non-original preview with size and dimensions 0.
                    PreviewItem item = imageExtra != null ?
                            new PreviewItem(
                                    message.getContent(),
                                    imageExtra.isOriginal(),
                                    imageExtra.getSize(),
                                    imageExtra.getWidth(),
                                    imageExtra.getHeight()
                            ) :
                            new PreviewItem(message.getContent(), false, 0l, 0, 0);
                    messageList.add(item);
                }
            }
        } catch (SQLException e) {
            Logger.e(TAG, e);
            // Returns null on a database error but an empty list when the group has no images, so
            // callers must handle both.
            return null;
        }
        return messageList;
    }

    @Override
    public GroupChatSessions buildChatSession(ChatBundle chatBundle) {
        try {
            // The group id comes from the bundle's ID extra and keys every query below.
            long groupId = chatBundle.getLong(ChatBundle.Extra.ID);
            GroupChatDao groupChatDao = (GroupChatDao) DatabaseHelper.getXDao(DaoAlias.GROUP_CHAT);
            GroupChatSessions session = new GroupChatSessions(groupChatDao.queryForId(groupId));

            GroupParticipantDao groupParticipantDao = (GroupParticipantDao) DatabaseHelper.getXDao(DaoAlias.GROUP_PARTICIPANT);
            List<GroupParticipant> participants = groupParticipantDao.queryByGroupId(groupId);

            // The member count is only set when the participant query returns a list; otherwise
            // the session keeps its default.
            if (participants != null) {
                session.setMemberCount(participants.size());
            }

            // 科内群
            DepartmentInfo departmentInfo = ManagerFactory.getManager(DepartmentInfoManager.class).getDepartmentInfoOnlyId();
            // The department flag is only written when department info exists; it is true when
            // that department's group chat id equals this group id.
            if (departmentInfo != null) {
                session.setDept(departmentInfo.getGroupChatId() == groupId);
            }
            
            GroupChatMessageDao messageDao = (GroupChatMessageDao) DatabaseHelper.getXDao(DaoAlias.GROUP_CHAT_MESSAGE);
            // Clamps a negative stored unread count to 0 before it reaches the view.
            session.setUnreadCount(Math.max(0, (int) messageDao.countOfUnRead(groupId)));

            return session;
        } catch (SQLException e) {
            // On any SQL failure the session is not built and null is returned.
            Logger.w2Sys(TAG, e);
        }
        return null;
    }

    @Override
    public long getTargetId() {
        // Yields -1 before a session exists; every query, request and built message in this class
        // uses this value as the group id.
        return getChatSession() != null ? getChatSession().getId() : -1l;
    }

    @Override
    public List<? extends BaseMessage> loadLocalMessages(long lastMessageId, int step) {
        try {
            GroupChatMessageDao groupChatMessageDao = (GroupChatMessageDao) DatabaseHelper.getXDao(DaoAlias.GROUP_CHAT_MESSAGE);
            // Passes the group id, the id of the last loaded message and the page size to the DAO;
            // returns null on a database error.
            List<GroupChatMessage> messageList = groupChatMessageDao.queryMoreMessageByGroupId(getTargetId(), lastMessageId, step);
            return messageList;
        } catch (SQLException e) {
            Logger.e(TAG, e);
            return null;
        }
    }

    @Override
    public void queryNetworkMessages(final long beginTraceId, final long finalTraceId) {
        // The request carries the end of the range as deliverId plus the group id. The start of
        // the range is only handed back to onQueryFinished.
        Map<String, Object> params = new HashMap<>();
        params.put("deliverId", finalTraceId);
        params.put("groupId", getTargetId());

        XRWSRequest.with(getStanza())
                .operation(XRWSRequest.Operation.QUERY)
                .putExtra("params", params)
                .send(new XRWSPacketCallback() {
                    @Override
                    public void onResponse(XRPacket resultPacket) {
                        // The response body is not read here; success and failure both call
                        // onQueryFinished with the same range so the base class can end its
                        // loading state either way.
                        onQueryFinished(beginTraceId, finalTraceId);
                    }

                    @Override
                    public void onError(XRPacket errorPacket) {
                        getViewer().showToastMessage(R.string.common_failure_tips);
                        onQueryFinished(beginTraceId, finalTraceId);
                    }
                });
    }

    @Override
    public List<ChatMessage<?>> convertMessages(List<? extends BaseMessage> list) {
        // Null or empty input returns null rather than an empty list.
        if (ValueUtils.isEmpty(list)) {
            return null;
        }
        long loginId = getLoginId();
        String sendAvatar = getSendAvatar();
        String sendName = null;
        String sendHospital = null;

        // Without a doctor model, name and hospital stay null and String.format renders the
        // own-message label as "null-null".
        DoctorViewModel doctor = getDoctorModel();
        if (doctor != null) {
            sendName = doctor.getName();
            sendHospital = doctor.getHospital();
        }

        // A LinkedList, because every item is inserted at the head.
        List<ChatMessage<?>> chatMessages = new LinkedList<>();
        long lastCreateTime = 0l;

        // Walks the input from last to first while prepending, so the output keeps input order,
        // and each time marker ends up directly after the message that triggered it.
        for (int i = list.size() - 1; i >= 0; i--) {
            BaseMessage baseMessage = list.get(i);
            long day = baseMessage.getCreated();

            // 两条消息之间的间隔大于一分钟
            if (Math.abs(day - lastCreateTime) > 60000L) {
                // 类型不是 1002 的消息，则插入时间。
                if (baseMessage.getType() != MessageStatus.Type.SPECIAL) {
                    chatMessages.add(0, new ChatMessage<BaseMessage>(day));
                    lastCreateTime = day;
                } else {
                    // A special-type message past the gap gets no marker and resets the reference
                    // to 0, so the next message with a real timestamp always gets one.
                    lastCreateTime = 0l;
                }
            }

            // Own messages use the logged-in doctor's name, hospital and sender avatar.
            if (baseMessage.getFrom() == loginId) {
                ChatMessage<?> chatMessage = new ChatMessageBuilder<BaseMessage>(baseMessage)
                        .setChatType(ChatMessage.Type.GROUP)
                        .setFromMe(true)
                        .setShouldShowName(true)
                        .setDisplayName(String.format(Locale.CHINA, "%s-%s", sendName, sendHospital))
                        .setAvatar(sendAvatar)
                        .build();
                chatMessages.add(0, chatMessage);
            } else {
                DoctorContact contact;
                synchronized (mContactMap) {
                    contact = mContactMap.get(baseMessage.getFrom());
                }
                if (contact != null) {
                    ChatMessage<?> chatMessage = new ChatMessageBuilder<BaseMessage>(baseMessage)
                            .setChatType(ChatMessage.Type.GROUP)
                            .setFromMe(false)
                            .setShouldShowName(true)
                            .setDisplayName(String.format(Locale.CHINA, "%s-%s", contact.getName(), contact.getHospital()))
                            .setAvatar(contact.getThumbnail())
                            .build();
                    chatMessages.add(0, chatMessage);
                } else {
                    // An unknown sender gets the placeholder "groupId_senderId", for example
                    // "12_345" for group 12 and sender 345, and no avatar until its contact
                    // arrives.
                    ChatMessage<?> chatMessage =  new ChatMessageBuilder<BaseMessage>(baseMessage)
                            .setChatType(ChatMessage.Type.GROUP)
                            .setFromMe(false)
                            .setShouldShowName(true)
                            .setDisplayName(String.format(Locale.CHINA, "%d_%d", getTargetId(), baseMessage.getFrom()))
                            .setAvatar(null)
                            .build();

                    chatMessages.add(0, chatMessage);

                    // The listener subscribes before the id is queued because the subject does not
                    // replay, so a contact emitted earlier would be missed. Each unresolved
                    // message gets its own listener, which patches the message on the main thread.
                    mDoctorContactSubject
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(new DoctorContactSubscriber(chatMessage));
                    mDoctorQuerySubject.onNext(baseMessage.getFrom());
                }
            }

        }

        return chatMessages;
    }

    @Override
    public String getDeleteAPI(long messageId) {
        return null;
    }

    @Override
    public XRStanza getStanza() {
        return XRStanza.GROUP_CHAT_MESSAGE;
    }

    @Override
    protected void markAllLocalRead() {
        // Marks every stored message of the group read, then clears the unread counters and notify
        // flag on the group's session row. Any exception is logged and swallowed, leaving later
        // steps undone.
        try {
            ((GroupChatMessageDao) DatabaseHelper.getXDao(DaoAlias.GROUP_CHAT_MESSAGE))
                    .markAllRead(getTargetId());
            FriendChatSessionDao dao = (FriendChatSessionDao) DatabaseHelper.getXDao(DaoAlias.FRIEND_CHAT_SESSION);
            // Relation type 1 is the value used for every session-row lookup in this class.
            FriendChatSession session = dao.queryByRelationId(getTargetId(), 1);
            if (session != null) {
                session.setNeedNotify(false);
                session.setUnReadCount(0l);
                session.setLocalUnReadCount(0);
                dao.createOrUpdate(session);
            }
            // Posted even when no session row exists.
            XREventBufferHandler.post(XRStanza.EVENT_FRIEND_CHAT_SESSION);
        } catch (Exception e) {
            Logger.w2Sys(TAG, e);
        }
    }

    @Override
    public void markMessageRead(String messageId) {

    }

    @Override
    protected void markAllNetRead(long targetId) {

    }

    @Override
    protected void updateMessage(ChatMessage<?> chatMessage, int state) {
        // The base update runs first on the calling thread; persistence follows on an IO thread.
        super.updateMessage(chatMessage, state);

        subscribe(Observable.just(chatMessage)
                .observeOn(Schedulers.io())
                .map(new Func1<ChatMessage<?>, Object>() {
                    @Override
                    public Object call(ChatMessage<?> chatMessage) {
                        try {

                            // A message addressed to a different group is not written to this
                            // group's tables.
                            if (chatMessage.getTo() != getTargetId()) {
                                return null;
                            }
                            GroupChatMessageDao groupChatMessageDao = (GroupChatMessageDao) DatabaseHelper.getXDao(DaoAlias.GROUP_CHAT_MESSAGE);
                            GroupChatMessage groupChatMessage = new GroupChatMessage(chatMessage);
                            // The message row is saved first because the session row is then built
                            // from that saved message.
                            groupChatMessageDao.createOrUpdate(groupChatMessage);
                            FriendChatSessionDao chatSessionDao = (FriendChatSessionDao) DatabaseHelper.getXDao(DaoAlias.FRIEND_CHAT_SESSION);
                            chatSessionDao.createGroupChatSession(groupChatMessage, true);
                        } catch (SQLException e) {
                            Logger.w2Sys(TAG, e);
                        }
                        // Null is emitted on every path, including a database error, so the
                        // session event below is posted whatever happened.
                        return null;
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<Object>() {
                    @Override
                    public void call(Object ignore) {
                        XREventBufferHandler.post(XRStanza.EVENT_FRIEND_CHAT_SESSION);
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        Logger.w2Sys(TAG, throwable);
                    }
                }));
    }

    @Override
    public ChatMessage<?> buildTextMessage(String content) {
        // The text, image and video builders all set the content, the logged-in doctor's
        // "name-hospital" label and this group as recipient; the chat type is not set here.
        ChatMessage<?> textMessage = new ChatMessageBuilder<BaseMessage>()
                .setText(content)
                .setDisplayName(getDisplayName())
                .setToId(getTargetId())
                .build();

        return textMessage;
    }

    @Override
    public ChatMessage<?> buildImageMessage(PictureInfo pictureInfo) {
        ChatMessage<?> imageMessage = new ChatMessageBuilder<BaseMessage>()
                .setImageInfo(pictureInfo)
                .setDisplayName(getDisplayName())
                .setToId(getTargetId())
                .build();

        return imageMessage;
    }

    @Override
    public ChatMessage<?> buildVideoMessage(PictureInfo pictureInfo) {
        ChatMessage<?> imageMessage = new ChatMessageBuilder<BaseMessage>()
                .setVideoInfo(pictureInfo)
                .setDisplayName(getDisplayName())
                .setToId(getTargetId())
                .build();

        return imageMessage;
    }

    @Override
    public ChatMessage<?> buildVoiceMessage(VoiceInfo voiceInfo) {
        // Unlike the text, image and video builders, the voice builder also tags the message with
        // the GROUP chat type.
        return new ChatMessageBuilder<>()
                .setVoiceInfo(voiceInfo)
                .setDisplayName(getDisplayName())
                .setToId(getTargetId())
                .setChatType(ChatMessage.Type.GROUP)
                .build();
    }

    /**
     * Returns null without a doctor model. Concatenation turns a null name or hospital into the
     * text "null".
     */
    private String getDisplayName() {
        String displayName = null;
        DoctorViewModel doctor = getDoctorModel();
        if (doctor != null) {
            displayName = doctor.getName() + "-" + doctor.getHospital();
        }
        return displayName;
    }

    @Override
    public void sharePatientCase(Long caseId) {
        // Sends the case id with this group id through the HTTP service. A successful response
        // shows a toast; any other response shows the server message in a dialog.
        enqueue(XRWrapper.createService(GroupChatService.class).groupShareCase(getTargetId(), caseId), new RequestCallback<GroupSessionViewer, XRResponse>(getViewer()) {
            @Override
            public void onResponse(XRResponse response) {
                if (response.isSuccess()) {
                    getViewer().showToastMessage(R.string.text_operate_success);
                }else {
                    getViewer().showInfoDialog(response.getMsg());
                }
            }
        });
    }

    @Override
    public void getTextDraft() {
        // Reads the draft from the group's session row on an IO thread and hands it to the viewer
        // on the main thread. The viewer gets null when there is no row or the lookup fails.
        subscribe(Observable.just(getTargetId())
                .observeOn(Schedulers.io())
                .map(new Func1<Long, String>() {
                    @Override
                    public String call(Long relationId) {
                        try {
                            FriendChatSession session = ((FriendChatSessionDao) DatabaseHelper.getXDao(DaoAlias.FRIEND_CHAT_SESSION))
                                    .queryByRelationId(relationId, 1);
                            if (session != null) {
                                return session.getDraft();
                            }
                        }catch (SQLException e){
                            e.printStackTrace();
                        }

                        return null;
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<String>() {
                    @Override
                    public void call(String ret) {
                        getViewer().onTextDraft(ret);
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        Logger.w2Sys(TAG, throwable);
                    }
                }));
    }

    @Override
    public void saveTextDraft(final String text) {
        // Runs on an IO thread. Non-empty text is stored, creating the session row from the
        // current chat session if needed. Empty text clears the draft and refreshes the sender
        // label on an existing row. Either change stamps the draft time, saves the row and posts
        // the session event.
        Observable.just(text)
                .observeOn(Schedulers.io())
                .subscribe(new Action1<String>() {
                    @Override
                    public void call(String text) {
                        try {
                            FriendChatSessionDao dao = (FriendChatSessionDao) DatabaseHelper.getXDao(DaoAlias.FRIEND_CHAT_SESSION);
                            FriendChatSession session = dao.queryByRelationId(getTargetId(), 1);

                            if (!ValueUtils.isEmpty(text)) {
                                if (session == null) {
                                    session = new FriendChatSession(getChatSession());
                                    // A new row gets its creation time from the server-adjusted
                                    // clock, the same clock used for the draft time below.
                                    session.setCreated(ApplicationManager.getAccurateCurrentTime());
                                }
                                session.setDraft(text);
                            } else {
                                if (session != null) {
                                    updateSender(session);
                                    session.setDraft("");
                                } else {
                                    // No row and nothing to clear: return before any write, so an
                                    // empty draft never creates a session row.
                                    return;
                                }
                            }
                            session.setDraftUpdated(ApplicationManager.getAccurateCurrentTime());
                            dao.createOrUpdate(session);
                            XREventBufferHandler.post(XRStanza.EVENT_FRIEND_CHAT_SESSION);
                        }catch (SQLException e){
                            Logger.e2Sys(TAG, e);
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        Logger.e2Sys(TAG, throwable);
                    }
                });
    }

    /**
     * Sets the session's sender label from the group's last stored message. Your own message gives
     * the localized "me" string, and another sender gives the stored contact's name. The label is
     * left unchanged when there is no message or no stored contact.
     */
    private void updateSender(FriendChatSession session) throws SQLException{
        GroupChatMessage message = ((GroupChatMessageDao) DatabaseHelper.getXDao(DaoAlias.GROUP_CHAT_MESSAGE))
                .queryForLastMessage(getTargetId());

        if (message != null) {
            if (message.getFrom() == ApplicationManager.getLoginId()) {
                session.setSender(KCFProvider.getContext().getString(R.string.group_message_me));
            } else {
                DoctorContact contact = ((DoctorContactDao) DatabaseHelper.getXDao(DaoAlias.DOCTOR_CONTACT)).queryForId(message.getFrom());
                if (contact != null) {
                    session.setSender(contact.getName());
                }
            }
        }
    }

    @Override
    public ChatMessage<?> convertToChatMessage(BaseMessage pendingMessage) {
        String sendName = null;
        String sendHospital = null;

        DoctorViewModel doctor = getDoctorModel();
        if (doctor != null) {
            sendName = doctor.getName();
            sendHospital = doctor.getHospital();
        }

        // With no doctor model, the own-message label renders as "null-null".
        if (pendingMessage.getFrom() == getLoginId()) {
            return new ChatMessageBuilder<>(pendingMessage)
                    .setFromMe(true)
                    .setShouldShowName(true)
                    .setDisplayName(String.format(Locale.CHINA, "%s-%s", sendName, sendHospital))
                    .setAvatar(getSendAvatar())
                    .build();

        } else {
            DoctorContact contact;
            synchronized (mContactMap) {
                contact = mContactMap.get(pendingMessage.getFrom());
            }
            if (contact != null) {
                return new ChatMessageBuilder<>(pendingMessage)
                        .setFromMe(false)
                        .setShouldShowName(true)
                        .setDisplayName(String.format(Locale.CHINA, "%s-%s", contact.getName(), contact.getHospital()))
                        .setAvatar(contact.getThumbnail())
                        .build();
            } else {
                ChatMessage<?> chatMessage =  new ChatMessageBuilder<>(pendingMessage)
                        .setFromMe(false)
                        .setShouldShowName(true)
                        .setDisplayName(String.format(Locale.CHINA, "%d_%d", getTargetId(), pendingMessage.getFrom()))
                        .setAvatar(null)
                        .build();

                // As in convertMessages, the listener is attached before the id is queued; the
                // placeholder message is returned at once and patched later.
                mDoctorContactSubject
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new DoctorContactSubscriber(chatMessage));
                mDoctorQuerySubject.onNext(pendingMessage.getFrom());
                return chatMessage;
            }
        }
    }

    @Override
    public int getFeatureType() {
        return 3;
    }

    /**
     * Listens for one placeholder message. It sees every emitted contact, ignores those for other
     * senders and unsubscribes after its first match. Without a match it stays subscribed.
     */
    private class DoctorContactSubscriber extends Subscriber<DoctorContact> {

        private ChatMessage<?> chatMessage;

        public DoctorContactSubscriber(ChatMessage<?> chatMessage) {
            this.chatMessage = chatMessage;
        }

        @Override
        public void onCompleted() {

        }

        @Override
        public void onError(Throwable e) {
            Logger.e2Sys(TAG, e);
            Logger.d(TAG, "Message " + chatMessage + " cannot find contact.");
        }

        @Override
        public void onNext(DoctorContact item) {
            // Contacts for other senders pass through every pending listener, so each one filters
            // by sender id.
            if (item.getLoginId() != chatMessage.getFrom()) {
                return;
            }
            chatMessage.setDisplayName(String.format(Locale.CHINA, "%s-%s", item.getName(), item.getHospital()));
            chatMessage.setAvatar(item.getThumbnail());
            // The message object is changed in place, and the viewer is told to redraw it.
            getViewer().onUpdateMessage(chatMessage);
            // Unsubscribing after the first match stops further contacts from reaching this
            // message.
            unsubscribe();
        }
    }

}
