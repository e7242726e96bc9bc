/*
 * Runs the three message-sync requests and stores what they return. Each public method enqueues a
 * SyncService call with a RequestCallback. Its onResponseBackground saves the returned messages
 * through the matching helper, and its onResponse then shows one result to the viewer. A save
 * failure is passed between the two callbacks through a per-request saveFailed flag, because the
 * helpers report errors only by throwing. Patient sync also rebuilds the patient chat sessions
 * from the stored display list after saving.
 */
package com.garronor.privatedoctor.activities.setting.syncmessage;

import com.garronor.doctor.provider.bll.application.ApplicationManager;
import com.garronor.doctor.provider.dal.DaoAlias;
import com.garronor.doctor.provider.dal.DatabaseHelper;
import com.garronor.doctor.provider.dal.dao.FriendMessageDao;
import com.garronor.doctor.provider.dal.dao.GroupChatMessageDao;
import com.garronor.doctor.provider.dal.dao.PatientDao;
import com.garronor.doctor.provider.dal.dao.PatientMessageDao;
import com.garronor.doctor.provider.dal.pojo.Patient;
import com.garronor.doctor.provider.dal.pojo.PatientMessage;
import com.garronor.doctor.provider.dal.pojo.message.BaseMessage;
import com.garronor.doctor.provider.dal.pojo.message.FriendMessage;
import com.garronor.doctor.provider.dal.pojo.message.GroupChatMessage;
import com.garronor.doctor.provider.dal.pojo.response.SyncResponse;
import com.garronor.doctor.provider.dal.pojo.session.ChatSessionManagers;
import com.garronor.doctor.provider.dal.pojo.session.PatientChatSessionManager;
import com.garronor.privatedoctor.core.base.Presenter;
import com.garronor.privatedoctor.core.base.RequestCallback;
import com.landelin.hippo.utils.log.Logger;
import com.landelin.wrapper.XRWrapper;
import com.landelin.wrapper.http.cache.VoiceCacheService;
import com.landelin.wrapper.http.work.service.SyncService;

import java.util.List;

public class SyncMessagePresenter extends Presenter<SyncMessageViewer> {

    public static final String TAG = "SyncMessagePresenter";

    public SyncMessagePresenter(SyncMessageViewer viewer) {
        super(viewer);
    }

    public void syncPatientMessage() {
        enqueue(XRWrapper.createService(SyncService.class).syncPatientMessage(),
                new RequestCallback<SyncMessageViewer, SyncResponse>(getViewer()) {
                    // Set only when the save step throws. It is volatile so that, if the two
                    // callbacks run on different threads, onResponse sees the value written by
                    // onResponseBackground.
                    private volatile boolean saveFailed;

                    @Override
                    public void onResponseBackground(SyncResponse response) {
                        // An unsuccessful response or a null message array skips saving and leaves
                        // saveFailed false; a null array on a successful response still ends in
                        // the success toast.
                        if (response.isSuccess()) {
                            BaseMessage[] messages = response.getMessages();
                            if (messages != null) {
                                try {
                                    onPatientMessages(messages);
                                } catch (RuntimeException e) {
                                    saveFailed = true;
                                }
                            }
                        }
                    }

                    @Override
                    public void onResponse(SyncResponse response) {
                        // A local save failure is checked before the server's success flag, so a
                        // successful response whose messages could not be stored shows the failure
                        // dialog. An unsuccessful response shows the server's own message.
                        if (saveFailed) {
                            SyncMessagePresenter.this.getViewer().showInfoDialog("同步失败");
                        } else if (response.isSuccess()) {
                            SyncMessagePresenter.this.getViewer().showToastMessage("同步成功");
                        } else {
                            SyncMessagePresenter.this.getViewer().showInfoDialog(response.getMsg());
                        }
                    }

                    @Override
                    public boolean hasBackground() {
                        return true;
                    }
                });
    }

    /**
     * Saves each message as a PatientMessage with status 2, then feeds every message from
     * queryDisplayMessageList to the patient session manager. Any exception is logged and rethrown
     * as a RuntimeException, which the caller turns into saveFailed.
     */
    private void onPatientMessages(BaseMessage[] messages) {
        try {
            PatientMessageDao messageDao = (PatientMessageDao) DatabaseHelper.getXDao(DaoAlias.PATIENT_MESSAGE);
            for (BaseMessage msg : messages) {
                // Content is cached before the row is saved, so a failing cache call ends the
                // loop: later messages in the array are not stored, and rows already written in
                // this loop are not removed by this method.
                if(2 == msg.getType()){
                    VoiceCacheService.cache(getViewer().getContext(), msg.getContent());
                }

                msg.setStatus(2);
                messageDao.createOrUpdate(new PatientMessage(msg));
            }

            //更新session
            PatientMessageDao patientMessageDao = (PatientMessageDao) DatabaseHelper.getXDao(DaoAlias.PATIENT_MESSAGE);
            long loginId = ApplicationManager.getLoginUser().getLoginId();
            PatientChatSessionManager patientChatSessionManager = ChatSessionManagers.getPatientChatSessionManager();
            PatientDao patientDao = (PatientDao) DatabaseHelper.getXDao(DaoAlias.PATIENT);
            // Sessions are rebuilt from the whole display list queried after the saves, not only
            // from the messages just received.
            List<PatientMessage> messageList = patientMessageDao.queryDisplayMessageList();
            for(PatientMessage message: messageList){
                // The counterpart is whichever side is not the logged-in user. With loginId 10, a
                // message from 42 to 10 and a message from 10 to 42 both resolve to patient 42.
                boolean isToMe = loginId == message.getTo();  //消息是否是发给自己的
                long patientId = isToMe ? message.getFrom() : message.getTo();
                Patient patient = patientDao.queryByPatientId(patientId);
                // Messages whose counterpart has no local Patient row are skipped, so no session
                // is fed for them.
                if(patient == null){
                    continue;
                }
                patientChatSessionManager.onMessage(patient, message, null);
            }
        } catch (Exception e) {
            Logger.w2Sys(TAG, e);
            throw new RuntimeException(e);
        }
    }

    /**
     * Same callback shape as syncPatientMessage; only the service call and the save helper differ.
     */
    public void syncFriendMessage() {
        enqueue(XRWrapper.createService(SyncService.class).syncFriendMessage(),
                new RequestCallback<SyncMessageViewer, SyncResponse>(getViewer()) {
                    private volatile boolean saveFailed;

                    @Override
                    public void onResponseBackground(SyncResponse response) {
                        if (response.isSuccess()) {
                            BaseMessage[] messages = response.getMessages();
                            if (messages != null) {
                                try {
                                    onFriendMessages(messages);
                                } catch (RuntimeException e) {
                                    saveFailed = true;
                                }
                            }
                        }
                    }

                    @Override
                    public void onResponse(SyncResponse response) {
                        if (saveFailed) {
                            SyncMessagePresenter.this.getViewer().showInfoDialog("同步失败");
                        } else if (response.isSuccess()) {
                            SyncMessagePresenter.this.getViewer().showToastMessage("同步成功");
                        } else {
                            SyncMessagePresenter.this.getViewer().showInfoDialog(response.getMsg());
                        }
                    }

                    @Override
                    public boolean hasBackground() {
                        return true;
                    }
                });
    }

    /**
     * Same save loop as the patient path, storing FriendMessage rows, but no session rebuild
     * follows.
     */
    private void onFriendMessages(BaseMessage[] messages) {
        try {
            FriendMessageDao messageDao = (FriendMessageDao) DatabaseHelper.getXDao(DaoAlias.FRIEND_MESSAGE);
            for (BaseMessage msg : messages) {
                if(2 == msg.getType()){
                    VoiceCacheService.cache(getViewer().getContext(), msg.getContent());
                }

                msg.setStatus(2);
                messageDao.createOrUpdate(new FriendMessage(msg));
            }
        } catch (Exception e) {
            Logger.w2Sys(TAG, e);
            throw new RuntimeException(e);
        }
    }

    /**
     * Same callback shape as the other two syncs, using syncGroupMessage and onGroupMessages.
     */
    public void syncGroupChatMessage() {
        enqueue(XRWrapper.createService(SyncService.class).syncGroupMessage(),
                new RequestCallback<SyncMessageViewer, SyncResponse>(getViewer()) {
                    private volatile boolean saveFailed;

                    @Override
                    public void onResponseBackground(SyncResponse response) {
                        if (response.isSuccess()) {
                            BaseMessage[] messages = response.getMessages();
                            if (messages != null) {
                                try {
                                    onGroupMessages(messages);
                                } catch (RuntimeException e) {
                                    saveFailed = true;
                                }
                            }
                        }
                    }

                    @Override
                    public void onResponse(SyncResponse response) {
                        if (saveFailed) {
                            SyncMessagePresenter.this.getViewer().showInfoDialog("同步失败");
                        } else if (response.isSuccess()) {
                            SyncMessagePresenter.this.getViewer().showToastMessage("同步成功");
                        } else {
                            SyncMessagePresenter.this.getViewer().showInfoDialog(response.getMsg());
                        }
                    }

                    @Override
                    public boolean hasBackground() {
                        return true;
                    }
                });
    }

    /**
     * Group messages are saved the same way; errors are logged and rethrown.
     */
    private void onGroupMessages(BaseMessage[] messages) {
        try {
            // Unlike the patient path, no session manager is updated after the group rows are
            // stored.
            GroupChatMessageDao groupChatMessageDao = (GroupChatMessageDao) DatabaseHelper.getXDao(DaoAlias.GROUP_CHAT_MESSAGE);
            for (BaseMessage msg : messages) {
                if(2 == msg.getType()){
                    VoiceCacheService.cache(getViewer().getContext(), msg.getContent());
                }

                msg.setStatus(2);
                groupChatMessageDao.createOrUpdate(new GroupChatMessage(msg));
            }
        } catch (Exception e) {
            Logger.w2Sys(TAG, e);
            throw new RuntimeException(e);
        }
    }

}
