/*
 * Runs five retry passes in a fixed order: patient, support, department, friend and group chat.
 * Each pass reads its own table's failed or timed-out rows through the matching DAO. For every
 * row, a ChatMessage is rebuilt with the logged-in user's thumbnail as avatar and sent through a
 * new MessageSendServer with that chat's stanza type. It is then written back with createOrUpdate
 * from the ChatMessage, and its send result is broadcast. An SQLException ends only the pass that
 * raised it, so later chat types are still retried.
 */
package com.garronor.privatedoctor.service.intent;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.support.annotation.Nullable;

import com.garronor.doctor.provider.bll.application.ApplicationManager;
import com.garronor.doctor.provider.dal.DaoAlias;
import com.garronor.doctor.provider.dal.DatabaseHelper;
import com.garronor.doctor.provider.dal.dao.DeptMessageDao;
import com.garronor.doctor.provider.dal.dao.FriendMessageDao;
import com.garronor.doctor.provider.dal.dao.GroupChatMessageDao;
import com.garronor.doctor.provider.dal.dao.PatientMessageDao;
import com.garronor.doctor.provider.dal.dao.SupportMessageDao;
import com.garronor.doctor.provider.dal.pojo.PatientMessage;
import com.garronor.doctor.provider.dal.pojo.SupportMessage;
import com.garronor.doctor.provider.dal.pojo.message.DeptMessage;
import com.garronor.doctor.provider.dal.pojo.message.FriendMessage;
import com.garronor.doctor.provider.dal.pojo.message.GroupChatMessage;
import com.garronor.doctor.provider.model.ChatMessage;
import com.garronor.privatedoctor.activities.chats.core.ChatMessageBuilder;
import com.garronor.privatedoctor.activities.chats.core.MessageSendServer;
import com.landelin.hippo.utils.ValueUtils;
import com.landelin.hippo.utils.log.Logger;
import com.landelin.wrapper.ws.XRStanza;

import java.sql.SQLException;
import java.util.List;

/**
 * Retry send message.
 */
public class MessageSendRetryService extends IntentService {
    /**
     * Resends every stored message marked failed or timed out, for each chat type, keeps the
     * outcome (deliverId, content, status) in its row as an open chat does, and broadcasts each
     * send result.
     */
    private static final String TAG = "MessageSendRetryService";

    public MessageSendRetryService() {
        super("message-retry-service");
    }

    @Override
    protected void onHandleIntent(@Nullable Intent intent) {
        retryPatientMessages();
        retrySupportMessages();
        retryDepartmentMessages();
        retryFriendMessages();
        retryGroupMessages();
    }

    /**
     * Each loop sends, then stores, then notifies. The stored row therefore holds the
     * ChatMessage's state after send, and listeners hear about a message only after its row is
     * saved.
     */
    private void retryPatientMessages() {
        try {
            final PatientMessageDao dao = DatabaseHelper.getXDao(DaoAlias.PATIENT_MESSAGE);
            // An empty result skips the loop. A database exception while storing one message
            // abandons the remaining patient messages for this run.
            List<PatientMessage> messages = dao.queryFailedOrTimeOutMessage();
            if (!ValueUtils.isEmpty(messages)) {
                for (PatientMessage message : messages) {
                    // getThumbnail is called for each message, so it reads the current login user
                    // every time.
                    ChatMessage<?> chatMessage = new ChatMessageBuilder<>(message).setAvatar(getThumbnail()).build();
                    MessageSendServer server = new MessageSendServer(XRStanza.PATIENT_MESSAGE, chatMessage);
                    server.send();
                    dao.createOrUpdate(new PatientMessage(chatMessage));
                    notify( server );
                }
            }
        } catch (SQLException e) {
            Logger.e2Sys(TAG, e);
        }
    }

    /**
     * Same send, store and notify sequence as the patient pass, using the support table and the
     * SUPPORT_MESSAGE stanza.
     */
    private void retrySupportMessages() {
        try {
            final SupportMessageDao dao = DatabaseHelper.getXDao(DaoAlias.SUPPORT_MESSAGE);
            List<SupportMessage> messages = dao.queryFailedOrTimeOutMessage();
            if (!ValueUtils.isEmpty(messages)) {
                for (SupportMessage message : messages) {
                    ChatMessage<?> chatMessage = new ChatMessageBuilder<>(message).setAvatar(getThumbnail()).build();
                    MessageSendServer server = new MessageSendServer(XRStanza.SUPPORT_MESSAGE, chatMessage);
                    server.send();
                    dao.createOrUpdate(new SupportMessage(chatMessage));
                    notify( server );
                }
            }
        } catch (SQLException e) {
            Logger.e2Sys(TAG, e);
        }
    }

    /**
     * Unlike the other passes, this one carries the department id over by hand: it is set on the
     * builder before build and again on the new DeptMessage before it is stored.
     */
    private void retryDepartmentMessages() {
        try {
            final DeptMessageDao dao = DatabaseHelper.getXDao(DaoAlias.DEPT_MESSAGE);
            List<DeptMessage> messages = dao.queryFailedOrTimeOutMessage();
            if (!ValueUtils.isEmpty(messages)) {
                for (DeptMessage message : messages) {
                    ChatMessage<?> chatMessage = new ChatMessageBuilder<>(message)
                                    .setAvatar(getThumbnail())
                                    .setDepartmentId(message.getDepartId()).build();
                    MessageSendServer server = new MessageSendServer(XRStanza.DEPARTMENT_MESSAGE, chatMessage);
                    server.send();
                    DeptMessage sent = new DeptMessage(chatMessage);
                    sent.setDepartId(message.getDepartId());
                    dao.createOrUpdate(sent);
                    notify( server );
                }
            }
        } catch (SQLException e) {
            Logger.e2Sys(TAG, e);
        }
    }


    /**
     * Same sequence as the patient pass, for friend messages with the FRIEND_MESSAGE stanza.
     */
    private void retryFriendMessages() {
        try {
            final FriendMessageDao dao = DatabaseHelper.getXDao(DaoAlias.FRIEND_MESSAGE);
            List<FriendMessage> messages = dao.queryFailedOrTimeOutMessage();
            if (!ValueUtils.isEmpty(messages)) {
                for (FriendMessage message : messages) {
                    ChatMessage<?> chatMessage = new ChatMessageBuilder<>(message).setAvatar(getThumbnail()).build();
                    MessageSendServer server = new MessageSendServer(XRStanza.FRIEND_MESSAGE, chatMessage);
                    server.send();
                    dao.createOrUpdate(new FriendMessage(chatMessage));
                    notify( server );
                }
            }
        } catch (SQLException e) {
            Logger.e2Sys(TAG, e);
        }
    }


    /**
     * Same sequence for group chat messages with the GROUP_CHAT_MESSAGE stanza; as the last pass,
     * it sends the final broadcasts of a run.
     */
    private void retryGroupMessages() {
        try {
            final GroupChatMessageDao dao = DatabaseHelper.getXDao(DaoAlias.GROUP_CHAT_MESSAGE);
            List<GroupChatMessage> messages = dao.queryFailedOrTimeOutMessage();
            if (!ValueUtils.isEmpty(messages)) {
                for (GroupChatMessage message : messages) {
                    ChatMessage<?> chatMessage = new ChatMessageBuilder<>(message).setAvatar(getThumbnail()).build();
                    MessageSendServer server = new MessageSendServer(XRStanza.GROUP_CHAT_MESSAGE, chatMessage);
                    server.send();
                    dao.createOrUpdate(new GroupChatMessage(chatMessage));
                    notify( server );
                }
            }
        } catch (SQLException e) {
            Logger.e2Sys(TAG, e);
        }
    }


    /**
     * Broadcasts the server's Result under EXTRA_RESULT in an ACTION_UPDATE intent limited to this
     * app's package, one broadcast per retried message.
     */
    private void notify(MessageSendServer server) {
        MessageSendServer.Result result = server.getResult();
        sendBroadcast(new Intent("com.garronor.privatedoctor.ACTION_UPDATE").setPackage(getPackageName())
                .putExtra("EXTRA_RESULT", result));
    }

    /**
     * Reads the login user's thumbnail from ApplicationManager at call time.
     */
    private static String getThumbnail() {
        return ApplicationManager.getLoginUser().getThumbnail();
    }

    /**
     * Starts the service with the given context, and an exception from startService is logged, not
     * thrown. Each start queues one more full run of all five passes.
     */
    public static void retry(Context context) {
        try {
            context.startService(new Intent(context, MessageSendRetryService.class));
        } catch (Exception e) {
            Logger.w2Sys(TAG, e);
        }
    }
}
