/*
 * Drives a chat screen. It loads history from local storage and falls back to a network query,
 * converts stored messages into display messages, and sends text, image, video and voice messages.
 * It also deletes messages through a server API, marks messages read and builds the input panel's
 * shortcut items. Work is done on the io scheduler and results reach the viewer on the main
 * thread, with most chains registered through subscribe. Subclasses supply the stanza, target id,
 * conversion, local loading, network query and delete path; onQueryFinished reloads from local
 * storage after the network step.
 */
package com.garronor.privatedoctor.activities.chats.ui.chat.base;

import android.content.Context;
import android.support.annotation.CallSuper;
import android.support.v4.util.Pair;
import android.text.TextUtils;

import com.garronor.doctor.provider.dal.pojo.Features;
import com.garronor.doctor.provider.dal.pojo.InputMoreItem;
import com.garronor.doctor.provider.dal.pojo.message.BaseMessage;
import com.garronor.doctor.provider.dal.pojo.message.MessageStatus;
import com.garronor.doctor.provider.dal.preferences.Preferences;
import com.garronor.doctor.provider.model.ChatMessage;
import com.garronor.doctor.provider.model.VoiceInfo;
import com.garronor.doctor.provider.model.base.XRResponse;
import com.garronor.privatedoctor.R;
import com.garronor.privatedoctor.activities.chats.core.ChatMessageBuilder;
import com.garronor.privatedoctor.activities.chats.core.InputMoreItems;
import com.garronor.privatedoctor.activities.chats.core.MessageSendService;
import com.garronor.privatedoctor.activities.common.image.ImageUtils;
import com.garronor.privatedoctor.core.base.RequestCallback;
import com.garronor.privatedoctor.entities.PictureInfo;
import com.landelin.hippo.utils.ValueUtils;
import com.landelin.hippo.utils.log.Logger;
import com.landelin.wrapper.XRWrapper;
import com.landelin.wrapper.http.work.service.ChatMessageService;
import com.landelin.wrapper.ws.XRPacket;
import com.landelin.wrapper.ws.XRStanza;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action0;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

/**
 * 处理消息加载、发送、删除
 */
public abstract class ChatPresenter<V extends ChatViewer> extends BaseChatPresenter<V>{

    private static final String TAG = "ChatPresenter";
    /**
     * Page size for local loads. It is also the minimum count loadNewestLocalMessages reads, and
     * the count loadMessages needs locally before it skips the network.
     */
    public static final int MESSAGE_COUNT_LIMIT = 50;
    /**
     * Result codes passed to the viewer's onMoreMessages: success when messages were found, and
     * empty-failure when onQueryFinished finds none.
     */
    public static int CODE_SUCCESS = 0;
    public static int CODE_FAILURE = 1;
    public static int CODE_FAILURE_EMPTY = 2;

    public ChatPresenter(V viewer) {
        super(viewer);
    }

    /**
     * Stanza handed to MessageSendService with every outgoing or retried message.
     */
    public abstract XRStanza getStanza();

    /**
     * 当前登录的账号
     * @return
     */
    public long getLoginId(){
        // Returns -1 when there is no doctor model. isFromMe compares sender ids against this
        // value, so without a model a message counts as from me only if its sender id is -1.
        if(getDoctorModel() != null){
            return getDoctorModel().getLoginId();
        }
        return -1;
    }

    /**
     * 获取对方ID
     * @return
     */
    public abstract long getTargetId();

    /**
     * Selects which input-more items updateFeatures takes from the stored Features.
     */
    public abstract int getFeatureType();

    /**
     * 首次进入消息聊天界面，加载最新的MESSAGE_COUNT_LIMIT条信息（若消息总数不够MESSAGE_COUNT_LIMIT，则全部显示。
     */
    public void loadNewestLocalMessages(final int limit){
        // Reads at least MESSAGE_COUNT_LIMIT messages even when limit is smaller, so limit 5 still
        // reads up to 50. Reading and conversion run on io, and the converted list is handled on
        // the main thread.
        subscribe(Observable.just(limit).observeOn(Schedulers.io()).map(new Func1<Integer, List<ChatMessage<?>>>(){

            @Override
            public List<ChatMessage<?>> call(Integer integer) {
                List<? extends BaseMessage> messages = loadLocalMessages(Long.MAX_VALUE, Math.max(integer, MESSAGE_COUNT_LIMIT));
                // A divider is inserted only when limit is at least 10 and at least limit messages
                // came back. For example, limit 20 with 50 messages puts it at index 20, after the
                // first 20 entries in the order loadLocalMessages returned them.
                if(integer >= 10 && !ValueUtils.isEmpty(messages) && messages.size() >= integer){
                    //limit不少于10时，在第limit条的位置插入一条“下面为新消息”
                    List<BaseMessage> nonNullMessages = new ArrayList<>();
                    nonNullMessages.addAll(messages);

                    // The divider is a SPECIAL-type message with a random guid, so it does not
                    // collide with real messages, and it carries the localized new-message tip as
                    // content.
                    BaseMessage baseMessage = new BaseMessage();
                    baseMessage.setType(MessageStatus.Type.SPECIAL);
                    baseMessage.setGuid(UUID.randomUUID().toString());
                    baseMessage.setContent(getViewer().getResString(R.string.group_chat_new_message_tips));

                    // add at an index needs index <= size, which the size check above guarantees.
                    nonNullMessages.add(integer, baseMessage);
                    return convertMessages(nonNullMessages);
                }else{
                    return convertMessages(messages);
                }
            }
        })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<List<ChatMessage<?>>>() {
                    @Override
                    public void call(List<ChatMessage<?>> chatMessages) {
                        // If local messages exist, they are shown with the success code and
                        // everything is marked read. With none, loadMessages runs from the newest
                        // time; zero local messages is below the page size, so that path goes on
                        // to queryNetworkMessages.
                        if(!ValueUtils.isEmpty(chatMessages)){
                            getViewer().onMoreMessages(chatMessages, CODE_SUCCESS, null);
                            markAllRead();
                        }else{
                            //本地无消息
                            loadMessages(Long.MAX_VALUE, BaseMessage.DEFAULT_DELIVER_ID);
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        // Errors are only logged and the viewer is not told.
                        Logger.w2Sys(TAG, throwable);
                    }
                })
        );
    }

    /**
     * 查询指定时间的前{@link #MESSAGE_COUNT_LIMIT}条数据
     * @param time
     */
    public void loadMessages(final long time, final long deliverId){
        subscribe(
                Observable.just(time).observeOn(Schedulers.io()).map(new Func1<Long, List<ChatMessage<?>>>() {
                    @Override
                    public List<ChatMessage<?>> call(Long aLong) {
                        List<? extends BaseMessage> items = loadLocalMessages(aLong, MESSAGE_COUNT_LIMIT);
                        // A local page is used only when a full MESSAGE_COUNT_LIMIT messages exist
                        // before time. A partial page, for example 30 of 50, gives null, and the
                        // same time and deliverId then go to queryNetworkMessages.
                        if(!ValueUtils.isEmpty(items) && items.size() >= MESSAGE_COUNT_LIMIT){
                            return convertMessages(items);
                        }
                        return null;
                    }
                })
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Action1<List<ChatMessage<?>>>() {
                            @Override
                            public void call(List<ChatMessage<?>> chatMessages) {
                                if(chatMessages != null){
                                    getViewer().onMoreMessages(chatMessages, CODE_SUCCESS, null);
                                }else{
                                    // The local partial page is dropped here; what gets shown
                                    // comes from whatever the network step does next.
                                    queryNetworkMessages(time, deliverId);
                                }
                            }
                        }, new Action1<Throwable>() {
                            @Override
                            public void call(Throwable throwable) {
                                Logger.w2Sys(TAG, throwable);
                            }
                        })
        );
    }

    /**
     * 从网络查询完毕数据，加载本地消息
     * @param time
     */
    protected void onQueryFinished(final long time, final long deliverId){

        subscribe(Observable.just(time).observeOn(Schedulers.io()).map(new Func1<Long, List<ChatMessage<?>>>() {
            @Override
            public List<ChatMessage<?>> call(Long aLong) {
                List<? extends BaseMessage> items = loadLocalMessages(aLong, MESSAGE_COUNT_LIMIT);
                // After the network step any non-empty local page is accepted, unlike
                // loadMessages, which needs a full page. An empty result gives the viewer a null
                // list with CODE_FAILURE_EMPTY.
                if(!ValueUtils.isEmpty(items)){
                    return convertMessages(items);
                }
                return null;
            }
        })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<List<ChatMessage<?>>>() {
                    @Override
                    public void call(List<ChatMessage<?>> chatMessages) {
                        getViewer().onMoreMessages(chatMessages, chatMessages != null ? CODE_SUCCESS : CODE_FAILURE_EMPTY, null);
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        // All messages are marked read whether the chain fails or completes. A
                        // failure skips onMoreMessages, so the viewer gets no result code.
                        markAllRead();
                        Logger.w2Sys(TAG, throwable);
                    }
                }, new Action0() {
                    @Override
                    public void call() {
                        markAllRead();
                    }
                })
        );
    }

    /**
     * 从网络上查询指定时间往前数{@link #MESSAGE_COUNT_LIMIT}条的数据
     * @param time
     */
    public abstract void queryNetworkMessages(long time, long deliverId);

    /**
     * 将数据库中取出的消息体转化为UI显示的消息，即{@link ChatMessage}
     * @param messages
     * @return
     */
    public abstract List<ChatMessage<?>> convertMessages(List<? extends BaseMessage> messages);

    /**
     * Callers pass Long.MAX_VALUE for the newest page and a limit of at least MESSAGE_COUNT_LIMIT;
     * the result goes straight to convertMessages.
     */
    public abstract List<? extends BaseMessage> loadLocalMessages(long time, int limit);

    /**
     * 重发指定消息
     * @param message 发送失败的消息
     */
    public void retrySendMessage(ChatMessage<?> message) {
        // Resends the same ChatMessage object and does not change its send status here.
        MessageSendService.sendMessage(getViewer().getApplicationContext(), getStanza(), message);
    }

    /**
     * 更新指定消息的状态
     * @param chatMessage
     */
    protected void updateMessage(final ChatMessage<?> chatMessage, final int sendStatus){
        // The status is set at once on the caller's thread. Only the viewer callback is posted to
        // the main thread, and this chain is not registered through subscribe.
        chatMessage.setSendStatus(sendStatus);
        Observable.just(chatMessage)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<ChatMessage<?>>() {
                    @Override
                    public void call(ChatMessage<?> o) {
                        getViewer().onUpdateMessage(o);
                    }
                });
    }

    /**
     * 发送文字消息
     * @param content 文字
     */
    public void sendTextMessage(String content) {
        ChatMessage<?> chatMessage = buildTextMessage(content);
        // Steps in order: mark the message SENDING, append it to the list, then hand it to
        // MessageSendService. The SENDING callback is posted, so when called on the main thread
        // the viewer gets onAppendMessage before onUpdateMessage.
        updateMessage(chatMessage, MessageStatus.SendStatus.SENDING);
        getViewer().onAppendMessage(chatMessage);
        MessageSendService.sendMessage(getViewer().getApplicationContext(), getStanza(), chatMessage);
    }

    /**
     * 构建文字消息对象
     * @param content
     * @return
     */
    public abstract ChatMessage<?> buildTextMessage(String content);

    /**
     * 发送图片消息
     * @param pictureInfo
     */
    public void sendImageMessage(PictureInfo pictureInfo) {
        Logger.w2Sys(TAG, "Send-Image:" + pictureInfo);
        // Same steps as sendTextMessage, with a log line of the picture info before building and
        // of the built message after.
        ChatMessage<?> chatMessage = buildImageMessage(pictureInfo);
        updateMessage(chatMessage, MessageStatus.SendStatus.SENDING);
        getViewer().onAppendMessage(chatMessage);
        Logger.w2Sys(TAG, "Send-Image:" + chatMessage);
        MessageSendService.sendMessage(getViewer().getApplicationContext(), getStanza(), chatMessage);
    }

    /**
     * 发送视频
     */
    public void sendVideoMessage(PictureInfo pictureInfo){
        Logger.w2Sys(TAG, "Send-Image:" + pictureInfo);
        // Same steps as sendImageMessage, but the message comes from buildVideoMessage and the
        // logs reuse the Send-Image label.
        ChatMessage<?> chatMessage = buildVideoMessage(pictureInfo);
        updateMessage(chatMessage, MessageStatus.SendStatus.SENDING);
        getViewer().onAppendMessage(chatMessage);
        Logger.w2Sys(TAG, "Send-Image:" + chatMessage);
        MessageSendService.sendMessage(getViewer().getApplicationContext(), getStanza(), chatMessage);
    }

    public abstract ChatMessage<?> buildVideoMessage(PictureInfo pictureInfo);

    public void sharePatientCase(Long caseId) {
    }

    public abstract ChatMessage<?> buildImageMessage(PictureInfo pictureInfo);

    public void sendVoiceMessage(VoiceInfo voiceInfo) {
        // Same steps as sendTextMessage, with the message built from the recorded voice info.
        ChatMessage<?> chatMessage = buildVoiceMessage(voiceInfo);
        updateMessage(chatMessage, MessageStatus.SendStatus.SENDING);
        getViewer().onAppendMessage(chatMessage);
        MessageSendService.sendMessage(getViewer().getApplicationContext(), getStanza(), chatMessage);
    }

    public abstract ChatMessage<?> buildVoiceMessage(VoiceInfo voiceInfo);


    /**
     * 删除消息{@link #onDeleteLocalMessage(ChatMessage)}
     * @param message
     */
    @CallSuper
    public void deleteMessage(final ChatMessage<?> message){
        // Null is ignored. Otherwise the server delete runs first, and the row is removed locally
        // only when the response succeeds; a failed response shows the server message in a dialog.
        if(message == null){
            return;
        }

        deleteMessage(message.getDeliverId(), new RequestCallback<V, XRResponse>(getViewer()) {
            @Override
            public void onResponse(XRResponse response) {
                if(!response.isSuccess()){
                    Logger.w2Sys(TAG, response.getMsg());
                    getViewer().showInfoDialog(response.getMsg());
                }else{
                    onDeleteLocalMessage(message);
                }
            }
        });
    }

    private void deleteMessage(long deliverId, RequestCallback<V, XRResponse> callback){
        String api = getDeleteAPI(deliverId);
        // The URL comes from the subclass's API path. An empty path skips the request, so the
        // callback never runs and the message stays in place.
        if(TextUtils.isEmpty(api)){
            return;
        }

        enqueue(XRWrapper.createService(ChatMessageService.class).deleteMessage(XRWrapper.getNetConfig().getAPIUrl(api), getRequestExtras()), callback);
    }

    public void batchDeleteMessage(final List<Long> ids){}

    /**
     * 删除消息请求附带的额外参数
     * @return
     */
    public Map<String, String> getRequestExtras(){
        // By default there are no extra parameters, and a new map is returned on each call.
        return new HashMap<>();
    }

    public abstract String getDeleteAPI(long deliverId);

    /**
     * 批量删除本地指定id的消息
     * @param ids
     */
    protected void onBatchDeleteLocalMessage(final List<Long> ids){
    }

    /**
     * 删除指定消息
     * @param message
     */
    protected void onDeleteLocalMessage(final ChatMessage<?> message){
        // By default this only removes the row from the viewer.
        getViewer().onRemoveMessage(message);
    }

    /**
     * 将指定消息设为已读
     * @param messageId
     */
    public void markRead(String messageId){
        // Runs markMessageRead on the io thread. Nothing is reported back to the viewer.
        subscribe(Observable.just(messageId).observeOn(Schedulers.io()).subscribe(new Action1<String>() {
            @Override
            public void call(String s) {
                markMessageRead(s);
            }
        }));

    }

    protected abstract void markMessageRead(String messageId);

    /**
     * 将当前用户的聊天消息设置为已读
     */
    public void markAllRead(){
        // Local marking runs before the network notice, both on the io thread, with Long.MAX_VALUE
        // as the time. An exception in the local step skips the network step and is logged.
        subscribe(Observable.just(Long.MAX_VALUE).observeOn(Schedulers.io()).subscribe(new Action1<Long>() {
            @Override
            public void call(Long time) {
                markAllLocalRead();
                markAllNetRead(time);
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                Logger.w2Sys(TAG, throwable);
            }
        }));
    }

    /**
     * 标记本地为已读{@link #markAllRead()}
     */
    protected void markAllLocalRead(){
    }

    /**
     * 通知网络已经读完
     * @param time
     */
    protected void markAllNetRead(long time){
    }

    /**
     * 从Preference中更新{@link Features}，然后从{@link Features}获取{@link #getFeatureType()}所对应的features，即{@link List<InputMoreItem>}
     * @param defaultMoreItems
     */
    public void updateFeatures(Pair<List<InputMoreItem>, List<InputMoreItem>> defaultMoreItems){
        subscribe(
                Observable.just(defaultMoreItems).observeOn(Schedulers.io()).map(new Func1<Pair<List<InputMoreItem>, List<InputMoreItem>>, Pair<List<InputMoreItem>, List<InputMoreItem>>>() {
                @Override
                public Pair<List<InputMoreItem>, List<InputMoreItem>> call(Pair<List<InputMoreItem>, List<InputMoreItem>> listListPair) {
                    // Features are read synchronously on io. If nothing is stored, or no items
                    // exist for the feature type, the caller's default pair passes through
                    // unchanged.
                    Features features = (Features) Preferences.FEATURES.getObjectSync();
                    if(features != null){
                        List<InputMoreItem> items = features.getInputMoreItems(getFeatureType());
                        if(items != null){
                            List<InputMoreItem> fastItems = new ArrayList<>();
                            List<InputMoreItem> moreItems = new ArrayList<>();

                            // Items at position 1 go to the quick row and all others go to the
                            // more panel.
                            for(InputMoreItem i : items){
                                if(i.getPosition() == 1){
                                    fastItems.add(i);
                                }else{
                                    moreItems.add(i);
                                }
                            }

                            // The quick row is cut to six and given a MINI_MORE entry only when
                            // the more panel has items, so nine quick items become six plus
                            // MINI_MORE. With no more items, the quick row keeps every entry and
                            // gets no MINI_MORE.
                            if(!ValueUtils.isEmpty(moreItems)){
                                while(fastItems.size() > 6){
                                    fastItems.remove(6);
                                }
                                fastItems.add(InputMoreItems.MINI_MORE);
                            }
                            return Pair.create(fastItems, moreItems);
                        }
                    }
                    return listListPair;
                }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<Pair<List<InputMoreItem>, List<InputMoreItem>>>() {
                    @Override
                    public void call(Pair<List<InputMoreItem>, List<InputMoreItem>> listListPair) {
                        // A null pair is skipped, and the viewer gets the quick row first and the
                        // more panel second.
                        if(listListPair != null){
                            getViewer().onInputMoreItems(listListPair.first, listListPair.second);
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        Logger.w2Sys(TAG, throwable);
                    }
                }));
    }

    /**
     * 获取手机最近图片
     * @param limit
     */
    public void loadPictures(final int limit){
        // getContext runs on the calling thread; the image scan runs on io.
        subscribe(Observable.just(getViewer().getContext()).observeOn(Schedulers.io()).map(new Func1<Context, List<PictureInfo>>() {
            @Override
            public List<PictureInfo> call(Context context) {
                HashMap<String,List<PictureInfo>> maps = ImageUtils.obtainImages(context);
                if(maps != null){
                    // Takes the list under the fixed album key from obtainImages and keeps its
                    // first limit entries through a subList view. A missing map or key gives the
                    // viewer null.
                    List<PictureInfo> pictureInfos = maps.get("所有图片");
                    if(pictureInfos != null && pictureInfos.size() > limit){
                        return pictureInfos.subList(0, limit);
                    }else{
                        return pictureInfos;
                    }
                }
                return null;
            }
        }).observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<List<PictureInfo>>() {
            @Override
            public void call(List<PictureInfo> pictureInfos) {
                // Called even when the list is null or empty.
                getViewer().onPhotosLoad(pictureInfos);
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                Logger.e2Sys(TAG, throwable);
            }
        }));
    }

    /**
     * 将服务端发送过来的消息转化为UI显示的消息，与当前对方相关的消息追加到界面
     * @param packets
     */
    public void onReceiveMessages(List<XRPacket> packets){
        subscribe(
                Observable.from(packets).observeOn(Schedulers.io()).map(new Func1<XRPacket, BaseMessage>() {
            @Override
            public BaseMessage call(XRPacket xrPacket) {
                // Each packet's data is cast to BaseMessage on io, so a packet carrying anything
                // else fails the chain.
                return (BaseMessage)xrPacket.getData();
            }
        })
                        .map(new Func1<BaseMessage, ChatMessage<?>>() {
                            @Override
                            public ChatMessage<?> call(BaseMessage baseMessage) {
                                return convertToChatMessage(baseMessage);
                            }
                        })
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Action1<ChatMessage<?>>() {
                            @Override
                            public void call(ChatMessage<?> chatMessage) {
                                // Only messages from or to the current target are appended, so
                                // packets for other conversations are dropped here. An error ends
                                // the rest of the batch; markAllRead runs on both completion and
                                // error.
                                if(chatMessage != null && (chatMessage.getFrom() == getTargetId() || chatMessage.getTo() == getTargetId())){
                                    getViewer().onAppendMessage(chatMessage);
                                }
                            }
                        }, new Action1<Throwable>() {
                            @Override
                            public void call(Throwable throwable) {
                                markAllRead();
                                Logger.w2Sys(TAG, throwable);
                            }
                        }, new Action0() {
                            @Override
                            public void call() {
                                markAllRead();
                            }
                        })
        );
    }

    public ChatMessage<?> convertToChatMessage(BaseMessage baseMessage){
        // The sender name is hidden and the avatar is chosen by direction: the send avatar for own
        // messages, the receive avatar otherwise.
        boolean isFromMe = isFromMe(baseMessage);
        ChatMessage<?> chatMessage = new ChatMessageBuilder<>(baseMessage)
                .setFromMe(isFromMe)
                .setShouldShowName(false)
                .setAvatar(isFromMe ? getSendAvatar() : getReceiveAvatar())
                .build();
        return chatMessage;
    }

    @Override
    public boolean isFromMe(BaseMessage message) {
        // Compares the sender id with getLoginId, which is -1 when there is no doctor model.
        return message.getFrom() == getLoginId();
    }

}
