/*
 * Backs the support chat screen by filling the ChatSessionPresenter hooks from local tables and
 * from websocket queries on the SUPPORT_MESSAGE stanza. The local tables hold support messages,
 * navigation entries, hongbao status and drafts. Pages from loadLocalMessages go through
 * convertMessages, which adds time dividers and avatars and overlays each hongbao message with its
 * stored status. Deletes, updates and draft reads and writes run on the Rx io scheduler, and
 * results that reach the viewer come back on the Android main thread. The target id is fixed at 0:
 * it is set on outgoing messages and decides which updated messages are saved locally.
 */
package com.garronor.privatedoctor.activities.chats.ui.chat.session;

import com.garronor.doctor.provider.dal.DaoAlias;
import com.garronor.doctor.provider.dal.DatabaseHelper;
import com.garronor.doctor.provider.dal.dao.HongbaoStatusDao;
import com.garronor.doctor.provider.dal.dao.MsgDraftDao;
import com.garronor.doctor.provider.dal.dao.NavigationDao;
import com.garronor.doctor.provider.dal.dao.SupportMessageDao;
import com.garronor.doctor.provider.dal.pojo.HongbaoStatus;
import com.garronor.doctor.provider.dal.pojo.ImageExtra;
import com.garronor.doctor.provider.dal.pojo.MsgDraft;
import com.garronor.doctor.provider.dal.pojo.SupportMessage;
import com.garronor.doctor.provider.dal.pojo.message.BaseMessage;
import com.garronor.doctor.provider.dal.pojo.message.MessageStatus;
import com.garronor.doctor.provider.model.ChatMessage;
import com.garronor.doctor.provider.model.VoiceInfo;
import com.garronor.doctor.provider.model.view.common.message.MessageHongbao;
import com.garronor.privatedoctor.activities.chats.core.ChatBundle;
import com.garronor.privatedoctor.activities.chats.core.ChatMessageBuilder;
import com.garronor.privatedoctor.activities.chats.ui.chat.base.ChatSessionPresenter;
import com.garronor.privatedoctor.activities.chats.ui.chat.session.base.SupportChatSessions;
import com.garronor.privatedoctor.entities.PictureInfo;
import com.garronor.privatedoctor.helpful.preview.PreviewItem;
import com.landelin.hippo.utils.ValueUtils;
import com.landelin.hippo.utils.io.json.GsonHelper;
import com.landelin.hippo.utils.log.Logger;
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

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

public class SupportSessionPresenter extends ChatSessionPresenter<SupportChatSessions,SupportSessionViewer>{

    private static final String TAG = "SupportChatPresenter";

    public SupportSessionPresenter(SupportSessionViewer viewer) {
        super(viewer);
    }

    @Override
    public SupportChatSessions buildChatSession(ChatBundle chatBundle) {
        // The session is returned even when a query fails, so the avatar and unread count keep
        // whatever defaults SupportChatSessions has.
        SupportChatSessions sessions=new SupportChatSessions();
        try{
            NavigationDao navigationDao= DatabaseHelper.getXDao(DaoAlias.NAVIGATION);
            // The avatar is the logo of the navigation entry registered for this protocol; with no
            // such entry it is left unset.
            if (navigationDao.queryNavigationByProtocol("xr://xiaoxing") != null) {
                sessions.setAvatar(navigationDao.queryNavigationByProtocol("xr://xiaoxing").getLogo());
            }
            SupportMessageDao dao= DatabaseHelper.getXDao(DaoAlias.SUPPORT_MESSAGE);
            // A negative count from the DAO is clamped, e.g. -1 becomes 0.
            sessions.setUnreadCount(Math.max(0, dao.getAllUnReadMessage(getLoginId())));
        }catch (SQLException e){
            Logger.w2Sys(TAG,e);
        }
        return sessions;
    }

    @Override
    public List<? extends BaseMessage> loadLocalMessages(long id, int count) {

        try{
            SupportMessageDao dao= DatabaseHelper.getXDao(DaoAlias.SUPPORT_MESSAGE);
            // On SQLException this falls through to return null rather than an empty list, so
            // callers must handle null.
            return dao.queryMoreMessage(id,count);
        }catch (SQLException e){
            Logger.w2Sys(TAG, e);
        }        return null;
    }

    @Override
    public void queryNetworkMessages(final long id, final long deliverId) {
        Map<String, Object> params = new HashMap<>();
        params.put("deliverId", deliverId);
        // The response packet is not read here; success and error both report the same id and
        // deliverId to onQueryFinished, so the base presenter is told the query ended either way.
        XRWSRequest.with(getStanza())
                .operation(XRWSRequest.Operation.QUERY)
                .putExtra("params", params)
                .send(new XRWSPacketCallback() {
                    @Override
                    public void onResponse(XRPacket xrPacket) {
                        onQueryFinished(id, deliverId);
                    }

                    @Override
                    public void onError(XRPacket xrPacket) {
                        onQueryFinished(id, deliverId);
                    }
                });
    }

    @Override
    public List<ChatMessage<?>> convertMessages(List<? extends BaseMessage> baseMessages) {

        // Stays null for a null or empty input, and that null is what gets returned.
        List<ChatMessage<?>> customMessages = null;
        if(!ValueUtils.isEmpty(baseMessages)){
            final long myId=getLoginId();
            final String mySendAvatar = getSendAvatar();
            final String receiveAvatar=getReceiveAvatar();
            customMessages = new LinkedList<>();

            ChatMessage<?> tempMessage;
            BaseMessage baseMessage;
            long lastMsgTime = 0l;
            // Walking from the last index and inserting each item at the front keeps the output in
            // input order. Each divider is added before its message, so it ends up just after that
            // message in the list. For [A, B] the result is [A, divider A, B, divider B] when both
            // need dividers.
            for (int i = baseMessages.size() - 1; i >= 0; i--) {
                baseMessage = baseMessages.get(i);

                // Rewrites the content of each hongbao message in place before it is wrapped, so
                // the display uses the locally stored status.
                updateHongbaoStatus(baseMessage);

                long createTime = baseMessage.getCreated();
                // lastMsgTime starts at 0, so the first message processed gets a divider. With
                // times 100000, 130000 and 200000 in processing order, the first gets a divider,
                // the second is 30000 ms away and gets none, and the third is 100000 ms away and
                // gets one.
                if (Math.abs(createTime - lastMsgTime) > 60 * 1000) {
                    // type 1002 gets no time divider and resets the divider timer
                    if (baseMessage.getType() != MessageStatus.Type.SPECIAL) {
                        customMessages.add(0, new ChatMessage<>(createTime));

                        lastMsgTime = createTime;
                    } else {
                        // Resetting to 0 means the next non-special message (any created time more
                        // than 60000 ms after 0) always gets a divider.
                        lastMsgTime = 0;
                    }
                }

                // Side and avatar depend only on whether the sender equals the logged-in user's
                // id. Names are hidden on both sides.
                if(baseMessage.getFrom()==myId){
                    tempMessage=new ChatMessageBuilder(baseMessage)
                            .setFromMe(true)
                            .setShouldShowName(false)
                            .setAvatar(mySendAvatar)
                            .build();
                }else{
                    tempMessage=new ChatMessageBuilder(baseMessage)
                            .setFromMe(false)
                            .setShouldShowName(false)
                            .setAvatar(receiveAvatar)
                            .build();
                }
                customMessages.add(0,tempMessage);
            }
        }
        return customMessages;
    }

    /**
     * Parses the content as MessageHongbao, copies in the status stored under the hongbao id if
     * there is one, and writes the JSON back into the message. When no stored status exists the
     * content is still re-serialized. Null and non-hongbao messages are left untouched.
     */
    private void updateHongbaoStatus(BaseMessage message) {
        // type 13 is a hongbao message
        if (message != null && message.getType() == MessageStatus.Type.HONGBAO) {
            MessageHongbao hongbao = GsonHelper.getGsonInstance().fromJson(message.getContent(), MessageHongbao.class);
            if (hongbao != null) {
                try {
                    HongbaoStatusDao statusDao = DatabaseHelper.getXDao(DaoAlias.HONGBAO_STATUS);
                    HongbaoStatus statusInfo = statusDao.queryForId(hongbao.getId());
                    if (statusInfo != null) {
                        hongbao.setStatus(statusInfo.getStatus());
                    }
                    message.setContent(GsonHelper.getGsonInstance().toJson(hongbao));
                } catch (SQLException e) {
                    Logger.e2Sys(TAG, e);
                }
            }
        }
    }

    @Override
    public XRStanza getStanza() {
        return XRStanza.SUPPORT_MESSAGE;
    }

    @Override
    public String getDeleteAPI(long deliver) {
        // For deliver 42 this yields "/xiaoxing/chat/42".
        return "/xiaoxing/chat/{deliverId}".replace("{deliverId}", String.valueOf(deliver));
    }

    @Override
    protected void onDeleteLocalMessage(final ChatMessage<?> chatMessage) {
        // The base removal runs first, then the local row is deleted by guid off the main thread.
        // A type 13 message also loses its hongbao status row. The mapper returns true even after
        // an SQLException, which is only logged, so the empty success action never sees a failure.
        super.onDeleteLocalMessage(chatMessage);
        subscribe(Observable.just(chatMessage)
                .observeOn(Schedulers.io())
                .map(new Func1<ChatMessage<?>, Boolean>() {
                    @Override
                    public Boolean call(ChatMessage<?> chatMessage) {
                        try{
                            SupportMessageDao messageDao = DatabaseHelper.getXDao(DaoAlias.SUPPORT_MESSAGE);
                            messageDao.deleteMessageByGuid(chatMessage.getGuid());

                            if (chatMessage.getType() == 13) {
                                HongbaoStatusDao statusDao = DatabaseHelper.getXDao(DaoAlias.HONGBAO_STATUS);
                                statusDao.deleteById(chatMessage.getHongbao().getId());
                            }

                        } catch (SQLException e) {
                            Logger.e(TAG, e);
                        }
                        return true;
                    }
                })
                .subscribe(new Action1<Boolean>() {
                    @Override
                    public void call(Boolean aBoolean) {

                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        Logger.w2Sys(TAG, throwable);
                    }
                }));
    }

    @Override
    protected void markAllLocalRead() {
        try {
            SupportMessageDao messageDao = DatabaseHelper.getXDao(DaoAlias.SUPPORT_MESSAGE);
            // Voice messages keep their unread state; everything else is marked read.
            messageDao.markAllReadExceptVoice();
        } catch (Exception e) {
            Logger.w2Sys(TAG, e);
        }
    }

    @Override
    protected void updateMessage(ChatMessage<?> message, int error) {
        super.updateMessage(message, error);
        // After the base update, the message is saved on the io scheduler, but only if it is
        // addressed to the fixed target id 0. Messages to any other id are skipped.
        subscribe(Observable.just(message)
                .observeOn(Schedulers.io())
                .map(new Func1<ChatMessage<?>, Object>() {
                    @Override
                    public Object call(ChatMessage<?> chatMessage) {
                        try{
                            if (chatMessage.getTo() != getTargetId()) {
                                return null;
                            }
                            SupportMessageDao messageDao=DatabaseHelper.getXDao(DaoAlias.SUPPORT_MESSAGE);
                            messageDao.createOrUpdate(new SupportMessage(chatMessage));
                        }catch (SQLException e){
                            Logger.w2Sys(TAG, e);
                        }
                        return null;
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<Object>() {
                    @Override
                    public void call(Object o) {

                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        Logger.w2Sys(TAG,throwable);
                    }
                }));
    }

    @Override
    protected String getReceiveAvatar() {
        // Comes from the session built in buildChatSession, so it is the navigation logo or null
        // when no session exists.
        if(hasChatSession()){
            return getChatSession().getAvatar();
        }
        return null;
    }

    @Override
    public long getTargetId() {
        // Every outgoing message built here and the persistence filter in updateMessage use this
        // 0.
        return 0L;
    }

    @Override
    public int getFeatureType() {
        return 6;
    }

    @Override
    public List<PreviewItem> loadImages() {
        // Each stored image message becomes one PreviewItem whose source is the message content. A
        // message whose extra does not parse gets non-original, zero size and zero dimensions.
        // With no images the list is returned empty; on SQLException null is returned instead.
        List<PreviewItem> previewItems = new ArrayList<>();
        try {
            SupportMessageDao dao = DatabaseHelper.getXDao(DaoAlias.SUPPORT_MESSAGE);
            List<SupportMessage> images = dao.queryImageMessageUrl();
            if (!ValueUtils.isEmpty(images)) {
                ImageExtra extra;
                for (SupportMessage message : images) {
                    extra = GsonHelper.getGsonInstance().fromJson(message.getExtra(), ImageExtra.class);
                    if (extra != null) {
                        previewItems.add(new PreviewItem(message.getContent(), extra.isOriginal(), extra.getSize(), extra.getWidth(), extra.getHeight()));
                    } else {
                        previewItems.add(new PreviewItem(message.getContent(), false, 0, 0, 0));
                    }
                }
            }
            return previewItems;
        } catch (SQLException e) {
            Logger.e(TAG, e);
        }
        return null;
    }

    @Override
    public ChatMessage<?> buildTextMessage(String context) {
        // The text, image and video builders all address the message to target id 0.
        return new ChatMessageBuilder<>()
                .setText(context)
                .setToId(getTargetId())
                .build();
    }

    @Override
    public ChatMessage<?> buildImageMessage(PictureInfo pictureInfo) {
        return new ChatMessageBuilder<>()
                .setImageInfo(pictureInfo)
                .setToId(getTargetId())
                .build();
    }

    @Override
    public ChatMessage<?> buildVoiceMessage(VoiceInfo voiceInfo) {
        // Not support now
        return null;
    }

    @Override
    public ChatMessage<?> buildVideoMessage(PictureInfo video) {
        return new ChatMessageBuilder<>()
                .setVideoInfo(video)
                .setToId(getTargetId())
                .build();
    }

    @Override
    public void getTextDraft() {
        // Reading a draft consumes it: it is deleted as it is read, so a second call gets null
        // until a new draft is saved. The lookup uses the same 1 and 0 values that saveTextDraft
        // passes to createDraft. The result, possibly null, reaches the viewer on the main thread.
        subscribe(Observable.just("").observeOn(Schedulers.io()).map(new Func1<Object, String>() {

            @Override
            public String call(Object o) {
                String result = null;
                try {
                    MsgDraftDao msgDraftDao = DatabaseHelper.getXDao(DaoAlias.MSG_DRAFT);
                    MsgDraft draft = msgDraftDao.queryMsgDraft(1, 0L);
                    if (draft != null) {
                        msgDraftDao.delete(draft);
                        result = draft.getContent();
                    }
                } catch (SQLException e) {
                    Logger.e2Sys(TAG, e);
                }
                return result;
            }
        }).observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<String>() {

            @Override
            public void call(String msg) {
                getViewer().onTextDraft(msg);
            }
        }, new Action1<Throwable>() {

            @Override
            public void call(Throwable e) {
                Logger.e2Sys(TAG, e);
            }
        }));
    }

    @Override
    public void saveTextDraft(final String content) {
        subscribe(Observable.just(content).observeOn(Schedulers.io()).subscribe(new Action1<Object>() {

            @Override
            public void call(Object o) {
                // Null or empty content writes nothing, so no empty draft is ever stored.
                if (null != content && content.length() > 0) {
                    createDraft(0, 1, content);
                }
            }
        }, new Action1<Throwable>() {

            @Override
            public void call(Throwable throwable) {
                Logger.e2Sys(TAG, throwable);
            }
        }));
    }

    @Override
    public void markMessageRead(String guid) {

    }

    /**
     * Runs on the calling thread; saveTextDraft calls it from the io scheduler. The current time
     * is stamped as the update time, and createOrUpdate decides between insert and update. SQL
     * failures are only logged.
     */
    public void createDraft(long target, int type, String draftContent) {
        try {
            MsgDraftDao msgDraftDao = DatabaseHelper.getXDao(DaoAlias.MSG_DRAFT);
            MsgDraft msgDraft = new MsgDraft();
            msgDraft.setType(type);
            msgDraft.setTargetId(target);
            msgDraft.setContent(draftContent);
            msgDraft.setUpdate(System.currentTimeMillis());
            msgDraftDao.createOrUpdate(msgDraft);
        } catch (SQLException e) {
            Logger.e2Sys(TAG, e);
        }
    }

    /**
     * Loads the support message holding this hongbao on the io scheduler and overlays its stored
     * status. It then rebuilds the message as an incoming ChatMessage on the main thread and
     * passes it to the viewer. If the lookup fails or finds nothing, null is emitted and the
     * viewer is not called.
     */
    public void updateHongbaoMessage(final long hongbaoId) {
        Observable.just(hongbaoId)
                .observeOn(Schedulers.io())
                .map(new Func1<Long, SupportMessage>() {

                    @Override
                    public SupportMessage call(Long hongbaoId) {
                        SupportMessage message;
                        try {
                            SupportMessageDao dao = DatabaseHelper.getXDao(DaoAlias.SUPPORT_MESSAGE);
                            message = dao.queryHongbaoById(hongbaoId);
                            updateHongbaoStatus(message);
                            return message;

                        } catch (SQLException e) {
                            e.printStackTrace();
                        }

                        return null;
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<SupportMessage>() {

                    @Override
                    public void call(SupportMessage message) {
                        if (message != null) {
                            // Built the same way as an incoming message in convertMessages: not
                            // from me, name hidden, receive avatar.
                            ChatMessage<SupportMessage> msg = new ChatMessageBuilder<>(message).setFromMe(false)
                                    .setShouldShowName(false)
                                    .setAvatar(getReceiveAvatar())
                                    .build();
                            getViewer().updateHongbaoStatus(msg);
                        }
                    }
                }, new Action1<Throwable>() {

                    @Override
                    public void call(Throwable throwable) {
                        Logger.e2Sys(TAG, throwable);
                    }
                });
    }
}
