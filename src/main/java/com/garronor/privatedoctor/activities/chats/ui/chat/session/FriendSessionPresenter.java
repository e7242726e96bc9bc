/*
 * Runs one-to-one chat with a friend record stored in the DOCTOR_FRIEND table. The session is
 * built from that local record, and the presenter reads and writes the friend's messages, the
 * session row and the text draft through the DAOs. It reaches the server through a websocket query
 * for history and HTTP services for read marks, case sharing and referrals. Most database work
 * runs on the io scheduler inside Observables passed to subscribe, and session-row changes are
 * followed by posting EVENT_FRIEND_CHAT_SESSION. Per-friend queries and requests key on
 * getTargetId(), which is 0 until a session is set.
 */
package com.garronor.privatedoctor.activities.chats.ui.chat.session;

import com.garronor.doctor.provider.bll.application.ApplicationManager;
import com.garronor.doctor.provider.dal.DaoAlias;
import com.garronor.doctor.provider.dal.DatabaseHelper;
import com.garronor.doctor.provider.dal.dao.DoctorFriendDao;
import com.garronor.doctor.provider.dal.dao.FriendChatSessionDao;
import com.garronor.doctor.provider.dal.dao.FriendMessageDao;
import com.garronor.doctor.provider.dal.pojo.Friend;
import com.garronor.doctor.provider.dal.pojo.ImageExtra;
import com.garronor.doctor.provider.dal.pojo.message.BaseMessage;
import com.garronor.doctor.provider.dal.pojo.message.FriendMessage;
import com.garronor.doctor.provider.dal.pojo.message.MessageStatus;
import com.garronor.doctor.provider.dal.pojo.session.ChatSessionManager;
import com.garronor.doctor.provider.model.ChatMessage;
import com.garronor.doctor.provider.model.VoiceInfo;
import com.garronor.doctor.provider.model.base.XRResponse;
import com.garronor.doctor.provider.model.network.http.ServerErrorCode;
import com.garronor.doctor.provider.model.view.doctor.FriendChatSession;
import com.garronor.privatedoctor.R;
import com.garronor.privatedoctor.activities.chats.core.ChatBundle;
import com.garronor.privatedoctor.activities.chats.core.ChatMessageBuilder;
import com.garronor.privatedoctor.activities.chats.core.util.ChatSessionUtils;
import com.garronor.privatedoctor.activities.chats.ui.chat.base.ChatSessionPresenter;
import com.garronor.privatedoctor.activities.chats.ui.chat.session.base.FriendChatSessions;
import com.garronor.privatedoctor.core.base.RequestCallback;
import com.garronor.privatedoctor.entities.PictureInfo;
import com.garronor.privatedoctor.helpful.preview.PreviewItem;
import com.landelin.hippo.utils.ValueUtils;
import com.landelin.hippo.utils.io.json.GsonHelper;
import com.landelin.hippo.utils.log.Logger;
import com.landelin.wrapper.XRWrapper;
import com.landelin.wrapper.http.work.service.ChatMessageService;
import com.landelin.wrapper.http.work.service.DoctorFriendService;
import com.landelin.wrapper.http.work.service.ReferralService;
import com.landelin.wrapper.ws.XREventBufferHandler;
import com.landelin.wrapper.ws.XRPacket;
import com.landelin.wrapper.ws.XRStanza;
import com.landelin.wrapper.ws.XRWSPacketCallback;
import com.landelin.wrapper.ws.XRWSRequest;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

/**
 * Binds the generic chat-session presenter to FriendChatSessions and FriendSessionViewer.
 * getChatSession(), hasChatSession(), subscribe() and enqueue() come from the base class.
 */
public class FriendSessionPresenter extends ChatSessionPresenter<FriendChatSessions, FriendSessionViewer> {

    /**
     * Log tag passed to every Logger call in this class.
     */
    private static final String TAG = "FriendChatPresenter";

    public FriendSessionPresenter(FriendSessionViewer viewer) {
        super(viewer);
    }

    @Override
    public FriendChatSessions buildChatSession(ChatBundle chatBundle) {
        // Returns null when the id has no local Friend row or a query throws SQLException.
        // Otherwise the new session carries the unread count stored for that friend.
        try {
            long targetId = chatBundle.getLong(ChatBundle.Extra.ID);
            Friend doctorFriend = ((DoctorFriendDao) DatabaseHelper.getXDao(DaoAlias.DOCTOR_FRIEND)).queryByFriendId(targetId);
            if (doctorFriend == null) {
                return null;
            }

            FriendChatSessions friendChatSession = new FriendChatSessions(doctorFriend);
            FriendMessageDao friendMessageDao = DatabaseHelper.getXDao(DaoAlias.FRIEND_MESSAGE);
            // The long count is narrowed to int and clamped at 0, so a negative DAO result becomes
            // an unread count of 0.
            friendChatSession.setUnreadCount(Math.max(0, (int) friendMessageDao.countOfUnRead(targetId)));
            return friendChatSession;
        } catch (SQLException e) {
            Logger.w2Sys(TAG, e);
        }
        return null;
    }

    @Override
    public List<? extends BaseMessage> loadLocalMessages(long lastId, int count) {
        // Passes lastId and count straight to the DAO query for the current friend. Any exception
        // gives null rather than an empty list, so callers must handle null.
        try {
            FriendMessageDao friendMessageDao = DatabaseHelper.getXDao(DaoAlias.FRIEND_MESSAGE);
            return friendMessageDao.queryMessagesByFriendId(getTargetId(), lastId, count);
        } catch (Exception ex) {
            Logger.w2Sys(TAG, ex);
            return null;
        }
    }

    @Override
    public void queryNetworkMessages(final long lastId, final long deliverId) {
        // Sends a websocket QUERY on the friend-message stanza with deliverId and friendId. The
        // response packet is not read here. Both success and error call onQueryFinished with the
        // same lastId and deliverId, so the completion step runs whichever way the request ends;
        // an error also shows the common failure toast.
        Map<String, Object> params = new HashMap<>();
        params.put("deliverId", deliverId);
        params.put("friendId", getTargetId());
        XRWSRequest.with(getStanza())
                .operation(XRWSRequest.Operation.QUERY)
                .putExtra("params", params)
                .send(new XRWSPacketCallback() {
                    @Override
                    public void onResponse(XRPacket packet) {
                        onQueryFinished(lastId, deliverId);
                    }

                    @Override
                    public void onError(XRPacket error) {
                        getViewer().showToastMessage(R.string.common_failure_tips);
                        onQueryFinished(lastId, deliverId);
                    }
                });
    }

    @Override
    public List<ChatMessage<?>> convertMessages(List<? extends BaseMessage> messages) {
        // Returns null, not an empty list, when ValueUtils.isEmpty reports no messages.
        if (ValueUtils.isEmpty(messages)) {
            return null;
        }

        final long curLoginId = getLoginId();
        final String sendAvatar = getSendAvatar();
        final String receiveAvatar = getReceiveAvatar();
        // Walks the input from last to first and inserts each item at the head of a LinkedList.
        // The output therefore keeps the input order, and each time-stamp row lands directly after
        // the message it was made for.
        List<ChatMessage<?>> results = new LinkedList<>();
        long lastDate = 0;
        for (int i = messages.size() - 1; i >= 0; --i) {
            BaseMessage msg = messages.get(i);
            long date = msg.getCreated();
            // A stamp row built from the date alone is added when this message's created time is
            // more than 60 000 ms from the last stamp. For example, starting from lastDate 0, a
            // message 90 s after a stamped one gets its own stamp, while one 30 s later does not.
            if (Math.abs(date - lastDate) > 60 * 1000) {
                // messages of type 1002 get no time stamp and reset the interval
                if (msg.getType() != MessageStatus.Type.SPECIAL) {
                    results.add(0, new ChatMessage(date));
                    lastDate = date;
                } else {
                    // Resetting to 0 means the next ordinary message gets a stamp, unless its
                    // created value lies within 60 000 of 0.
                    lastDate = 0;
                }
            }
            if (msg.getFrom() == curLoginId) {
                results.add(0, convertToChatMessage(msg));
            } else {
                results.add(0, convertToChatMessage(msg));
            }
        }
        return results;
    }

    @Override
    public ChatMessage<?> convertToChatMessage(BaseMessage baseMessage) {
        // Direction decides the avatar: messages judged as sent by the current login use
        // getSendAvatar(), others use the friend's thumbnail from getReceiveAvatar(). Sender names
        // are never shown here.
        boolean fromMe = isFromMe(baseMessage);

        // 构造ChatMessage
        return new ChatMessageBuilder(baseMessage)
                .setFromMe(fromMe)
                .setChatType(ChatMessage.Type.FRIEND)
                .setShouldShowName(false)
                .setAvatar(fromMe ? getSendAvatar() : getReceiveAvatar())
                .build();
    }

    @Override
    public XRStanza getStanza() {
        // Returned to the base class and also used by queryNetworkMessages to address the
        // websocket request.
        return XRStanza.FRIEND_MESSAGE;
    }

    @Override
    public String getDeleteAPI(long id) {
        // Fills the path template. For example, target 42 and message id 7 give /friend/42/chat/7;
        // without a session the friend segment becomes 0.
        return "/friend/{friendId}/chat/{deliverId}".replace("{friendId}", String.valueOf(getTargetId()))
                .replace("{deliverId}", String.valueOf(id));
    }

    @Override
    public void markMessageRead(String guid) {
        // Marks one local message read by guid. An SQL error is only logged, so the caller is not
        // told that it failed.
        try {
            FriendMessageDao doctorDao = DatabaseHelper.getXDao(DaoAlias.FRIEND_MESSAGE);
            doctorDao.markRead(guid);
        } catch (SQLException e) {
            Logger.e(TAG, e);
        }
    }

    @Override
    protected void markAllLocalRead() {
        // Clears unread state in two places: first the friend's message rows, then the session
        // row's notify flag and both unread counters. The session row is written only when it
        // exists, but the refresh event is posted in either case once the SQL calls succeed.
        try {
            FriendMessageDao doctorDao = DatabaseHelper.getXDao(DaoAlias.FRIEND_MESSAGE);
            doctorDao.markAllRead(getTargetId());

            FriendChatSessionDao friendChatSessionDao = DatabaseHelper.getXDao(DaoAlias.FRIEND_CHAT_SESSION);
            // Passes the same 0 second argument as every other session lookup and delete in this
            // class.
            FriendChatSession chatSession = friendChatSessionDao.queryByRelationId(getTargetId(), 0);
            if (chatSession != null) {
                chatSession.setNeedNotify(false);
                chatSession.setUnReadCount(0L);
                chatSession.setLocalUnReadCount(0);
                friendChatSessionDao.createOrUpdate(chatSession);
            }
            XREventBufferHandler.post(XRStanza.EVENT_FRIEND_CHAT_SESSION);
        } catch (SQLException se) {
            Logger.w2Sys(TAG, se);
        }
    }

    @Override
    protected void markAllNetRead(long deliverId) {
        // Fire-and-forget HTTP call for the current friend. Both callbacks are empty, so neither
        // success nor failure is reported or retried.
        XRWrapper.createService(ChatMessageService.class)
                .markAllRead(null, 1, true, null, getTargetId(), null)
                .enqueue(new Callback<XRResponse>() {
                    @Override
                    public void onResponse(Call<XRResponse> call, Response<XRResponse> response) {
                        // 啥也不做
                    }

                    @Override
                    public void onFailure(Call<XRResponse> call, Throwable t) {
                        // 啥也不做
                    }
                });
    }


    @Override
    protected void updateMessage(ChatMessage<?> chatMessage, int counts) {
        // The base update runs first on the caller's thread, and persistence follows on the io
        // scheduler.
        super.updateMessage(chatMessage, counts);
        subscribe(Observable.just(chatMessage)
                .observeOn(Schedulers.io())
                .map(new Func1<ChatMessage<?>, Object>() {
                    @Override
                    public Object call(ChatMessage<?> chatMessage) {
                        try {
                            // Only messages addressed to the open friend are stored. For any other
                            // message the map returns null, and the next step still posts the
                            // refresh event.
                            if (chatMessage.getTo() != getTargetId()) {
                                return null;
                            }

                            FriendMessageDao doctorDao = DatabaseHelper.getXDao(DaoAlias.FRIEND_MESSAGE);
                            // Converts the chat message into the database entity and upserts it
                            // through createOrUpdate.
                            FriendMessage friendMessage = new FriendMessage(chatMessage);
                            doctorDao.createOrUpdate(friendMessage);

                            // The session row is written only while a session is set. The DAO
                            // builds it from the stored message and the current session.
                            if (hasChatSession()) {
                                FriendChatSessionDao friendChatSessionDao = DatabaseHelper
                                        .getXDao(DaoAlias.FRIEND_CHAT_SESSION);
                                friendChatSessionDao.createFriendChatSession(friendMessage,
                                        getChatSession(), true);
                            }
                        } catch (SQLException e) {
                            Logger.e2Sys(TAG, e);
                        }
                        return null;
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<Object>() {
                               @Override
                               public void call(Object o) {
                                   // Runs on the main thread after the io step. This also happens
                                   // when the message was skipped or the SQL failed, because both
                                   // paths return null instead of throwing.
                                   XREventBufferHandler.post(XRStanza.EVENT_FRIEND_CHAT_SESSION);
                               }
                           }

                        , new Action1<Throwable>() {
                            @Override
                            public void call(Throwable throwable) {
                                Logger.w2Sys(TAG, throwable);
                            }
                        }));
    }

    @Override
    protected void onDeleteLocalMessage(ChatMessage<?> chatMessage) {
        // Base removal happens first. The local row and the session preview are then fixed on the
        // io scheduler, with no switch back to the main thread.
        super.onDeleteLocalMessage(chatMessage);
        subscribe(Observable.just(chatMessage)
                        .observeOn(Schedulers.io())
                        .map(new Func1<ChatMessage<?>, Boolean>() {
                            @Override
                            public Boolean call(ChatMessage<?> chatMessage) {
                                try {
                                    FriendMessageDao doctorDao = DatabaseHelper.getXDao(DaoAlias.FRIEND_MESSAGE);
                                    // The message is read before it is deleted, so its content can
                                    // still be compared with the session preview.
                                    FriendMessage message = doctorDao.queryMessageByGuid(chatMessage.getGuid());
                                    doctorDao.deleteMessageByGuid(chatMessage.getGuid());

                                    FriendChatSessionDao friendChatSessionDao = DatabaseHelper
                                            .getXDao(DaoAlias.FRIEND_CHAT_SESSION);
                                    FriendChatSession chatSession = friendChatSessionDao.queryByRelationId(getTargetId(), 0);
                                    // The preview is rebuilt only when it showed the deleted
                                    // message: its content matches ignoring case, or it is that
                                    // content behind the 7-character marker unread:. For example,
                                    // preview unread:hello matches deleted content hello.
                                    if (chatSession != null && message != null && chatSession.getContent() != null && (chatSession.getContent().startsWith("unread:") && chatSession.getContent().substring(7).equalsIgnoreCase(message.getContent()) ||
                                            chatSession.getContent().equalsIgnoreCase(message.getContent()))) {
                                        // If a message remains, the preview takes its content and
                                        // type, prefixed with unread: when ChatSessionManager
                                        // reports its audio as not played. If no message is left,
                                        // the session row is deleted.
                                        message = doctorDao.queryLastMessage(getTargetId());
                                        if (message != null) {
                                            chatSession.setContent(!ChatSessionManager.audioPlayed(message) ? "unread:" + message.getContent() : message.getContent());
                                            chatSession.setMessageType(message.getType());
                                            chatSession.setRenderedContent(ChatSessionUtils.translateMessage(getViewer().getContext(), chatSession));
                                            friendChatSessionDao.createOrUpdate(chatSession);
                                        } else {
                                            friendChatSessionDao.delete(chatSession);
                                        }
                                        // 通知更新
                                        XREventBufferHandler.post(XRStanza.EVENT_FRIEND_CHAT_SESSION);
                                    }
                                } catch (SQLException e) {
                                    Logger.e(TAG, e);
                                }
                                // The result is always true and the subscriber ignores it; SQL
                                // errors are only logged.
                                return true;
                            }
                        })

                        .subscribe(new Action1<Boolean>() {
                            @Override
                            public void call(Boolean result) {

                            }
                        }, new Action1<Throwable>() {
                            @Override
                            public void call(Throwable throwable) {
                                Logger.w2Sys(TAG, throwable);
                            }
                        }));
    }

    @Override
    public long getTargetId() {
        // The friend's login id from the current session, or 0 when none is set. Every builder,
        // query and request here that uses it targets id 0 before a session exists.
        if (getChatSession() != null) {
            return getChatSession().getLoginId();
        }
        return 0;
    }

    @Override
    protected String getReceiveAvatar() {
        // The friend's thumbnail, or null without a session.
        if (getChatSession() != null) {
            return getChatSession().getThumbnail();
        }
        return null;
    }

    @Override
    public List<PreviewItem> loadImages() {
        // Builds one preview item per image message of the friend, in the order the DAO returns
        // them. A SQLException gives null, while a friend with no images gives an empty list.
        try {
            List<PreviewItem> imgs = new ArrayList<>();

            FriendMessageDao dao = DatabaseHelper.getXDao(DaoAlias.FRIEND_MESSAGE);
            List<FriendMessage> result = dao.queryImageMessageUrlByFriendId(getTargetId());
            if (!ValueUtils.isEmpty(result)) {
                ImageExtra imageExtra;
                for (FriendMessage friendMessage : result) {
                    // Each message's extra JSON is parsed into ImageExtra. When Gson yields null,
                    // as it does for a null string, the item falls back to not-original with size,
                    // width and height 0.
                    imageExtra = GsonHelper.getGsonInstance().fromJson(friendMessage.getExtra(), ImageExtra.class);
                    imgs.add(imageExtra != null ? new PreviewItem(friendMessage.getContent(), imageExtra.isOriginal(),
                            imageExtra.getSize(), imageExtra.getWidth(), imageExtra.getHeight()) :
                            new PreviewItem(friendMessage.getContent(), false, 0, 0, 0));
                }
            }
            return imgs;
        } catch (SQLException e) {
            Logger.e(TAG, e);
        }
        return null;
    }

    @Override
    public ChatMessage<?> buildTextMessage(String text) {
        // Outgoing messages are addressed to getTargetId(). Of the four builders, only the voice
        // builder also sets the FRIEND chat type.
        return new ChatMessageBuilder()
                .setToId(getTargetId())
                .setText(text)
                .build();
    }

    @Override
    public ChatMessage<?> buildImageMessage(PictureInfo pictureInfo) {
        return new ChatMessageBuilder()
                .setToId(getTargetId())
                .setImageInfo(pictureInfo)
                .build();
    }

    @Override
    public ChatMessage<?> buildVideoMessage(PictureInfo pictureInfo) {
        return new ChatMessageBuilder()
                .setToId(getTargetId())
                .setVideoInfo(pictureInfo)
                .build();
    }

    @Override
    public ChatMessage<?> buildVoiceMessage(VoiceInfo voiceInfo) {
        return new ChatMessageBuilder()
                .setToId(getTargetId())
                .setVoiceInfo(voiceInfo)
                .setChatType(ChatMessage.Type.FRIEND)
                .build();
    }

    @Override
    public void sharePatientCase(Long patientCaseId) {
        // patientCaseId must be non-null, since it is unboxed before the request is built. Success
        // shows a toast; a failure shows the server message in a dialog and logs it.
        enqueue(XRWrapper.createService(DoctorFriendService.class).sharePatientCase(getTargetId(), patientCaseId.longValue()),
                new RequestCallback<FriendSessionViewer, XRResponse>(getViewer()) {
                    @Override
                    public void onResponse(XRResponse xrResponse) {
                        if (xrResponse.isSuccess()) {
                            FriendSessionPresenter.this.getViewer().showToastMessage(R.string.text_operate_success);
                        } else {
                            FriendSessionPresenter.this.getViewer().showInfoDialog(xrResponse.getMsg());
                            Logger.w2Sys(TAG, xrResponse.getMsg());
                        }
                    }
                });
    }

    @Override
    public void getTextDraft() {
        // Does nothing without a session. Otherwise it reads the draft from the session row on io
        // and gives it to the viewer on the main thread; a missing row or a swallowed SQLException
        // both deliver null.
        if (hasChatSession()) {
            subscribe(Observable.just(getTargetId())
                    .observeOn(Schedulers.io())
                    .map(new Func1<Long, String>() {
                        @Override
                        public String call(Long loginId) {
                            try {
                                FriendChatSessionDao dao = DatabaseHelper.getXDao(DaoAlias.FRIEND_CHAT_SESSION);
                                FriendChatSession chatSession = dao.queryByRelationId(getTargetId(), 0);
                                return chatSession != null ? chatSession.getDraft() : null;
                            } catch (SQLException e) {
                            }
                            return null;
                        }
                    })
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Action1<String>() {
                                   @Override
                                   public void call(String draft) {
                                       getViewer().onTextDraft(draft);
                                   }
                               }
                            , new Action1<Throwable>() {
                                @Override
                                public void call(Throwable throwable) {
                                    Logger.w2Sys(TAG, throwable);
                                }
                            }));
        }
    }

    @Override
    public void saveTextDraft(String text) {
        // The whole save, including the session check, runs on the io scheduler.
        subscribe(Observable.just(text)
                .observeOn(Schedulers.io())
                .subscribe(new Action1<String>() {
                               @Override
                               public void call(String draft) {
                                   if (hasChatSession()) {
                                       try {
                                           FriendChatSessionDao friendChatSessionDao = DatabaseHelper.getXDao(DaoAlias.FRIEND_CHAT_SESSION);
                                           FriendChatSession chatSession = friendChatSessionDao.queryByRelationId(getTargetId(), 0);

                                           // A non-empty draft is written into the existing row,
                                           // or into a new row made from the local Friend record
                                           // with the accurate current time as its creation time.
                                           // Without a Friend record nothing is saved.
                                           if (!ValueUtils.isEmpty(draft)) {
                                               if (chatSession == null) {
                                                   DoctorFriendDao doctorDao = DatabaseHelper.getXDao(DaoAlias.DOCTOR_FRIEND);
                                                   Friend doctorFriend = doctorDao.queryByFriendId(getTargetId());
                                                   if (doctorFriend == null) {
                                                       return;
                                                   }
                                                   chatSession = new FriendChatSession(doctorFriend);
                                                   chatSession.setCreated(ApplicationManager.getAccurateCurrentTime());
                                               }
                                               chatSession.setDraft(draft);
                                           } else {
                                               // An empty draft clears an existing row's draft to
                                               // an empty string, and no row is created when none
                                               // exists.
                                               if (chatSession != null) {
                                                   chatSession.setDraft("");
                                               } else {
                                                   return;
                                               }
                                           }
                                           // Every path that reaches here stamps the draft time,
                                           // upserts the row and posts the refresh event.
                                           chatSession.setDraftUpdated(ApplicationManager.getAccurateCurrentTime());
                                           friendChatSessionDao.createOrUpdate(chatSession);

                                           XREventBufferHandler.post(XRStanza.EVENT_FRIEND_CHAT_SESSION);
                                       } catch (SQLException e) {
                                           Logger.e2Sys(TAG, e);
                                       }
                                   }
                               }
                           }

                        , new Action1<Throwable>() {
                            @Override
                            public void call(Throwable throwable) {
                                Logger.e2Sys(TAG, throwable);
                            }
                        }
                )
        );
    }

    /**
     * 发起转诊请求
     */
    public void requestPatientReferral(Long patientCaseId, String patientName) {
        // Sends a referral for the open friend. onResponse shows a toast on success, or the server
        // message in a dialog on failure.
        enqueue(XRWrapper.createService(ReferralService.class).requestPatientReferral(
                        patientName, getTargetId(), patientCaseId),
                new RequestCallback<FriendSessionViewer, XRResponse>(getViewer()) {
                    @Override
                    public void onResponseBackground(XRResponse xrResponse) {
                        super.onResponseBackground(xrResponse);
                        // When the server answers FRIEND_NOT_EXIST, the local friend and its
                        // session row are removed. The current session is passed as the Friend to
                        // delete.
                        if (xrResponse.getCode() == ServerErrorCode.FRIEND_NOT_EXIST.getCode()) {
                            deleteChatSession(getChatSession());
                        }
                    }

                    @Override
                    public boolean hasBackground() {
                        return true;
                    }

                    @Override
                    public void onResponse(XRResponse xrResponse) {
                        if (xrResponse.isSuccess()) {
                            FriendSessionPresenter.this.getViewer().showToastMessage(R.string.text_operate_success);
                        } else {
                            FriendSessionPresenter.this.getViewer().showInfoDialog(xrResponse.getMsg());
                        }
                    }
                });
    }

    /**
     * Deletes the friend row, then the session row keyed by the friend's login id. A SQLException
     * in the first delete skips the second, and errors are only logged.
     */
    private void deleteChatSession(Friend friend) {
        try {
            DoctorFriendDao doctorFriendDao = DatabaseHelper.getXDao(DaoAlias.DOCTOR_FRIEND);
            doctorFriendDao.delete(friend);
            FriendChatSessionDao friendChatSessionDao = DatabaseHelper.getXDao(DaoAlias.FRIEND_CHAT_SESSION);
            friendChatSessionDao.deleteById(friend.getLoginId(), 0);
        } catch (SQLException e) {
            Logger.e2Sys(TAG, e);
        }
    }

    @Override
    public int getFeatureType() {
        return 2;
    }
}
