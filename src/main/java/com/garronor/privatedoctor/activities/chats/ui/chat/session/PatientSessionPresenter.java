/*
 * Drives a doctor's chat screen with one patient, either one-to-one or inside a department team,
 * and nearly every method branches on isDept() (a department id above zero) to pick the DAO,
 * websocket stanza, session-list event and request parameters. Pages of stored messages come from
 * loadLocalMessages and pass through convertMessages, which adds time headers and maps each row
 * with convertToChatMessage, while queryNetworkMessages asks for messages over the websocket.
 * Database work runs inside RxJava chains on the io scheduler, results return to the viewer on the
 * main thread, and each chain is registered through the inherited subscribe. After local changes
 * it posts a chat-session event through XREventBufferHandler so session lists reload. It also
 * builds the reminder banner, keeps text drafts, and sends referral, treatment-book, quick-reply,
 * consult and trial-period requests.
 */
package com.garronor.privatedoctor.activities.chats.ui.chat.session;

import android.content.Context;
import android.support.annotation.Nullable;
import android.text.Html;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ImageSpan;
import android.util.Log;

import com.garronor.doctor.provider.bll.application.ApplicationManager;
import com.garronor.doctor.provider.dal.DaoAlias;
import com.garronor.doctor.provider.dal.DatabaseHelper;
import com.garronor.doctor.provider.dal.dao.DepartScheduleEventDao;
import com.garronor.doctor.provider.dal.dao.DepartmentInfoDao;
import com.garronor.doctor.provider.dal.dao.DeptMessageDao;
import com.garronor.doctor.provider.dal.dao.DoctorFriendDao;
import com.garronor.doctor.provider.dal.dao.FriendChatSessionDao;
import com.garronor.doctor.provider.dal.dao.PatientMessageDao;
import com.garronor.doctor.provider.dal.dao.QuickReplyDao;
import com.garronor.doctor.provider.dal.dao.ScheduleEventDao;
import com.garronor.doctor.provider.dal.pojo.DepartmentInfo;
import com.garronor.doctor.provider.dal.pojo.ImageExtra;
import com.garronor.doctor.provider.dal.pojo.PatientMessage;
import com.garronor.doctor.provider.dal.pojo.QuickMessage;
import com.garronor.doctor.provider.dal.pojo.QuickReply;
import com.garronor.doctor.provider.dal.pojo.TrialService;
import com.garronor.doctor.provider.dal.pojo.base.BasePatient;
import com.garronor.doctor.provider.dal.pojo.base.BaseScheduleEvent;
import com.garronor.doctor.provider.dal.pojo.message.BaseMessage;
import com.garronor.doctor.provider.dal.pojo.message.DeptMessage;
import com.garronor.doctor.provider.dal.pojo.message.MessageStatus;
import com.garronor.doctor.provider.dal.pojo.role.doctor.DoctorContact;
import com.garronor.doctor.provider.dal.pojo.session.ChatSessionManagers;
import com.garronor.doctor.provider.dal.pojo.session.PatientChatSession;
import com.garronor.doctor.provider.dal.pojo.session.PatientChatSessionManager;
import com.garronor.doctor.provider.model.ChatMessage;
import com.garronor.doctor.provider.model.VoiceInfo;
import com.garronor.doctor.provider.model.base.XRResponse;
import com.garronor.doctor.provider.model.network.http.ServerErrorCode;
import com.garronor.doctor.provider.model.network.http.response.timeline.TimelineData;
import com.garronor.doctor.provider.model.view.doctor.DoctorViewModel;
import com.garronor.privatedoctor.R;
import com.garronor.privatedoctor.activities.chats.core.ChatBundle;
import com.garronor.privatedoctor.activities.chats.core.ChatMessageBuilder;
import com.garronor.privatedoctor.activities.chats.core.PatientInteractModelHelper;
import com.garronor.privatedoctor.activities.chats.ui.chat.base.ChatSessionPresenter;
import com.garronor.privatedoctor.activities.chats.ui.chat.base.DoctorContactCache;
import com.garronor.privatedoctor.activities.chats.ui.chat.session.base.PatientChatSessions;
import com.garronor.privatedoctor.activities.common.image.ImageUtils;
import com.garronor.privatedoctor.activities.patient.trialservice.util.PatientPayment;
import com.garronor.privatedoctor.core.base.RequestCallback;
import com.garronor.privatedoctor.core.base.XROnSubscriber;
import com.garronor.privatedoctor.core.base.XRSubscriber;
import com.garronor.privatedoctor.core.cache.XRDataLoader;
import com.garronor.privatedoctor.core.cache.XRLoader;
import com.garronor.privatedoctor.entities.PictureInfo;
import com.garronor.privatedoctor.helpful.preview.PreviewItem;
import com.landelin.hippo.utils.ValueUtils;
import com.landelin.hippo.utils.io.json.GsonHelper;
import com.landelin.hippo.utils.log.Logger;
import com.landelin.hippo.utils.string.TimeUtils;
import com.landelin.wrapper.XRWrapper;
import com.landelin.wrapper.http.base.XRCommonResponse;
import com.landelin.wrapper.http.work.service.ChatMessageService;
import com.landelin.wrapper.http.work.service.PatientService;
import com.landelin.wrapper.http.work.service.QuickReplyService;
import com.landelin.wrapper.http.work.service.ReferralService;
import com.landelin.wrapper.http.work.service.ServiceService;
import com.landelin.wrapper.http.work.service.TreatmentBookService;
import com.landelin.wrapper.ws.XREventBufferHandler;
import com.landelin.wrapper.ws.XRPacket;
import com.landelin.wrapper.ws.XRStanza;
import com.landelin.wrapper.ws.XRWSPacketCallback;
import com.landelin.wrapper.ws.XRWSRequest;

import java.sql.SQLException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action0;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

/**
 * Chat Presenter
 */
class PatientSessionPresenter extends ChatSessionPresenter<PatientChatSessions, PatientSessionViewer> {

    private static final String TAG = "PatientChatPresenter";
    /**
     * Filled by getDepartmentInfo after the first successful read and reused afterwards.
     */
    private DepartmentInfo mDepartmentInfo;
    /**
     * Set by updateReminder only when it reaches the schedule check; read by isShowRemindFollow,
     * so it is false until then.
     */
    private boolean mRemindFollow;
    /**
     * Instance owned by this presenter and used only by saveTextDraft; the other methods ask
     * ChatSessionManagers for the shared manager.
     */
    private PatientChatSessionManager manager = new PatientChatSessionManager();

    public PatientSessionPresenter(PatientSessionViewer viewer) {
        super(viewer);
    }

    /**
     * Collects preview items for every image message in this chat from the department or patient
     * table. Each row's extra JSON supplies the original flag, size and dimensions; when it parses
     * to null the item gets false and zeros. An empty list means no images, while null means a
     * query or a JSON parse threw.
     */
    @Override
    public List<PreviewItem> loadImages() {
        List<PreviewItem> paths = new ArrayList<>();
        try {
            if (isDept()) {
                DeptMessageDao dao = DatabaseHelper.getXDao(DaoAlias.DEPT_MESSAGE);
                // Department images are filtered by both department and patient id, so the same
                // patient's images in another team are left out.
                List<DeptMessage> messages = dao.queryImageMessageUrlByDepartId(getDeptId(), getTargetId());
                if (!ValueUtils.isEmpty(messages)) {
                    for (DeptMessage message : messages) {
                        ImageExtra extra = GsonHelper.getGsonInstance().fromJson(message.getExtra(), ImageExtra.class);
                        paths.add(extra != null ? new PreviewItem(message.getContent(), extra.isOriginal(), extra.getSize(), extra.getWidth(), extra.getHeight())
                                : new PreviewItem(message.getContent(), false, 0, 0, 0));
                    }
                }
            } else {
                PatientMessageDao dao = DatabaseHelper.getXDao(DaoAlias.PATIENT_MESSAGE);
                List<PatientMessage> messages = dao.queryImageMessageUrlByPatientId(getTargetId());
                if (!ValueUtils.isEmpty(messages)) {
                    for (PatientMessage message : messages) {
                        ImageExtra extra = GsonHelper.getGsonInstance().fromJson(message.getExtra(), ImageExtra.class);
                        paths.add(extra != null ? new PreviewItem(message.getContent(), extra.isOriginal(), extra.getSize(), extra.getWidth(), extra.getHeight())
                                : new PreviewItem(message.getContent(), false, 0, 0, 0));
                    }
                }
            }
            return paths;
        } catch (Exception e) {
            Logger.w2Sys(TAG, e);
            return null;
        }
    }

    /**
     * Loads up to count device pictures on the io thread and hands them to the viewer on the main
     * thread; errors are only logged, so the viewer gets no call in that case.
     */
    @Override
    public void loadPictures(final int count) {
        subscribe(Observable.just(getViewer().getContext())
                            .observeOn(Schedulers.io())
                            .map(new Func1<Context, List<PictureInfo>>() {
                                @Override
                                public List<PictureInfo> call(Context context) {
                                    HashMap<String, List<PictureInfo>> hashMap = ImageUtils.obtainImages(context, true);
                                    if (hashMap != null) {
                                        // Only the list under this fixed album key is used; if the
                                        // key is absent, null goes to the viewer.
                                        List<PictureInfo> pictures = hashMap.get("所有图片");
                                        if (pictures != null && pictures.size() > count) {
                                            // subList returns a view over the first count entries;
                                            // with 50 pictures and count 20 the viewer gets
                                            // entries 0 to 19, while 10 pictures are returned
                                            // whole.
                                            return pictures.subList(0, count);
                                        }
                                        return pictures;
                                    }
                                    return null;
                                }
                            })
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(new Action1<List<PictureInfo>>() {
                                           @Override
                                           public void call(List<PictureInfo> pictures) {
                                               getViewer().onPhotosLoad(pictures);
                                           }
                                       }, new Action1<Throwable>() {
                                           @Override
                                           public void call(Throwable throwable) {
                                               Logger.e2Sys(TAG, throwable);
                                           }
                                       }
                            ));
    }

    /**
     * Builds the session from the bundle's ID and ASSIST_ID extras; a database failure is logged
     * and null is returned, leaving the presenter without a session.
     */
    @Override
    public PatientChatSessions buildChatSession(ChatBundle bundle) {
        try {
            PatientChatSessions session = PatientInteractModelHelper.create(
                    bundle.getLong(ChatBundle.Extra.ID),
                    bundle.getLong(ChatBundle.Extra.ASSIST_ID));
            return session;
        } catch (SQLException e) {
            Logger.w2Sys(TAG, e);
        }
        return null;
    }

    /**
     * The chat partner's id, or -1 before a session exists, in which case the DAO queries and
     * requests below run with -1.
     */
    @Override
    public long getTargetId() {
        if (hasChatSession()) {
            return getChatSession().getId();
        }
        return -1;
    }


    /**
     * Returns -1 without a session; isDept() treats both -1 and 0 as a one-to-one chat.
     */
    public long getDeptId() {
        if (hasChatSession()) {
            return getChatSession().getDeptId();
        }
        return -1;
    }

    /**
     * Boxed form for APIs that take an optional department: null for one-to-one chats, the
     * department id otherwise.
     */
    @Nullable
    public Long getDepartmentId() {
        Long departId = null;
        if (isDept()) {
            departId = getDeptId();
        }
        return departId;
    }

    public boolean isDept() {
        return getDeptId() > 0;
    }

    /**
     * Adds departId as a string to the base extras, only for department chats.
     */
    @Override
    public Map<String, String> getRequestExtras() {
        Map<String, String> extras = super.getRequestExtras();
        if (isDept()) {
            extras.put("departId", String.valueOf(getDeptId()));
        }
        return extras;
    }

    /**
     * Reads pageSize stored messages starting from startId from the table matching the chat kind;
     * on a database error it logs and returns null.
     */
    @Override
    public List<? extends BaseMessage> loadLocalMessages(long startId, int pageSize) {
        try {
            if (isDept()) {
                DeptMessageDao dao = DatabaseHelper.getXDao(DaoAlias.DEPT_MESSAGE);
                return dao.queryMoreMessageByPatientId(getTargetId(), startId, pageSize);
            } else {
                PatientMessageDao dao = DatabaseHelper.getXDao(DaoAlias.PATIENT_MESSAGE);
                return dao.queryMoreMessageByPatientId(getTargetId(), startId, pageSize);
            }
        } catch (SQLException e) {
            Logger.w2Sys(TAG, e);
        }
        return null;
    }

    /**
     * Sends a QUERY packet on this chat's stanza with the patient id, the department id for team
     * chats, and deliverId only when sync is positive. Both callbacks call onQueryFinished with
     * the same before and sync values, so the base completion step runs after success and after a
     * failure alike.
     */
    @Override
    public void queryNetworkMessages(final long before, final long sync) {
        Map<String, Object> params = new HashMap<>();
        params.put("patientId", getTargetId());
        // Zero or a negative sync leaves deliverId out of the request entirely.
        if (sync > 0) {
            params.put("deliverId", sync);
        }
        if (isDept()) {
            params.put("departId", getDeptId());
        }
        XRWSRequest.with(getStanza())
                   .operation(XRWSRequest.Operation.QUERY)
                   .putExtra("params", params)
                   .send(new XRWSPacketCallback() {
                       @Override
                       public void onResponse(XRPacket response) {
                           onQueryFinished(before, sync);
                       }

                       @Override
                       public void onError(XRPacket response) {
                           getViewer().showToastMessage(R.string.common_failure_tips);
                           onQueryFinished(before, sync);
                       }
                   });
    }

    /**
     * Maps stored messages to chat items, keeping the input order and adding a time header
     * whenever a message is more than 60 seconds from the last header time. The loop walks
     * backward and inserts at the front, first the header and then the message, so each header
     * sits right after the message that opened its group. For input times 200s, 170s, 50s the
     * result is m200, m170, H170, m50, H50: 170 is 120s from 50 and gets a header, 200 is 30s from
     * 170 and does not.
     */
    @Override
    public List<ChatMessage<?>> convertMessages(List<? extends BaseMessage> messages) {
        if (!ValueUtils.isEmpty(messages)) {
            LinkedList<ChatMessage<?>> chatMessages = new LinkedList<>();
            long timestamp = 0;
            for (int i = messages.size() - 1; i >= 0; i--) {
                BaseMessage message = messages.get(i);
                long messageTime = message.getCreated();
                // The gap is measured against the last header time, not the previous message, so
                // messages 40 seconds apart get a header on every other message.
                if (Math.abs(messageTime - timestamp) > 60 * 1000) {
                    if (message.getType() != MessageStatus.Type.SPECIAL) {
                        chatMessages.add(0, new ChatMessage(messageTime));
                        timestamp = messageTime;
                    } else {
                        timestamp = 0;
                    }
                }
                chatMessages.add(0, convertToChatMessage(message));
            }
            return chatMessages;
        }
        // Null, not an empty list, is returned for null or empty input.
        return null;
    }

    /**
     * Team chats use the department message stanza; queryNetworkMessages sends on whichever stanza
     * this returns.
     */
    @Override
    public XRStanza getStanza() {
        if (isDept()) {
            return XRStanza.DEPARTMENT_MESSAGE;
        } else {
            return XRStanza.PATIENT_MESSAGE;
        }
    }

    /**
     * Uses the session's thumbnail for incoming messages, falling back to the base avatar before a
     * session exists.
     */
    @Override
    protected String getReceiveAvatar() {
        if (hasChatSession()) {
            return getChatSession().getThumbnail();
        } else {
            return super.getReceiveAvatar();
        }
    }

    /**
     * Lazily caches the first department-info row. When the query fails or finds nothing the field
     * stays null, so the next call queries again.
     */
    public DepartmentInfo getDepartmentInfo() {
        if (mDepartmentInfo == null) {
            try {
                DepartmentInfoDao dao = DatabaseHelper.getXDao(DaoAlias.DEPARTMENT_INFO);
                mDepartmentInfo = dao.queryBuilder().queryForFirst();
            } catch (SQLException e) {
                Logger.w2Sys(TAG, e);
            }
        }
        return mDepartmentInfo;
    }

    /**
     * Fills the one-to-one delete path; patient 42 and position 7 give /patient/42/chat/7. Team
     * chats get null.
     */
    @Override
    public String getDeleteAPI(long position) {
        if (!isDept()) {
            return "/patient/{patientId}/chat/{deliverId}".replace("{patientId}", String.valueOf(getTargetId()))
                                                .replace("{deliverId}", String.valueOf(position));
        }

        return null;
    }

    /**
     * Marks one stored message read in the table for this chat kind; database errors are only
     * logged.
     */
    @Override
    public void markMessageRead(String messageId) {
        try {
            if (isDept()) {
                DeptMessageDao dao = DatabaseHelper.getXDao(DaoAlias.DEPT_MESSAGE);
                dao.markRead(messageId);
            } else {
                PatientMessageDao dao = DatabaseHelper.getXDao(DaoAlias.PATIENT_MESSAGE);
                dao.markRead(messageId);
            }
        } catch (SQLException e) {
            Logger.e(TAG, e);
        }
    }

    /**
     * Marks every stored message of this chat read, then clears the unread state in the shared
     * session manager, then posts the session event, so the event follows both updates. It uses
     * the manager from ChatSessionManagers, not the manager field. Team chats are scoped by
     * department and patient, one-to-one chats by patient with a null department.
     */
    @Override
    protected void markAllLocalRead() {
        try {
            PatientChatSessionManager manager = ChatSessionManagers.getPatientChatSessionManager();
            if (isDept()) {
                DeptMessageDao dao = DatabaseHelper.getXDao(DaoAlias.DEPT_MESSAGE);
                dao.markAllRead(getDeptId(), getTargetId());
                manager.markAsRead(getTargetId(), getDepartmentId());
                XREventBufferHandler.post(XRStanza.EVENT_DEPARTMENT_CHAT_SESSION);
            } else {
                PatientMessageDao dao = DatabaseHelper.getXDao(DaoAlias.PATIENT_MESSAGE);
                dao.markAllRead(getTargetId());
                // The (Long) cast makes Java pick the overload that takes a nullable department
                // id.
                manager.markAsRead(getTargetId(), (Long) null);
                XREventBufferHandler.post(XRStanza.EVENT_PATIENT_CHAT_SESSION);
            }
        } catch (Exception e) {
            Logger.w2Sys(TAG, e);
        }
    }

    /**
     * Reports the read position to the server: team chats send 2 and false, one-to-one chats 0 and
     * true, with the patient id, a null argument and the optional department id. The reply and any
     * failure are ignored.
     */
    @Override
    protected void markAllNetRead(long deliverId) {
        ChatMessageService service = XRWrapper.createService(ChatMessageService.class);
        service.markAllRead(deliverId, isDept() ? 2 : 0, !isDept(), getTargetId(), null, getDepartmentId())
               .enqueue(new Callback<XRResponse>() {
                   @Override
                   public void onResponse(Call<XRResponse> call, Response<XRResponse> response) {
                       // do nothing
                   }

                   @Override
                   public void onFailure(Call<XRResponse> call, Throwable t) {
                       // do nothing
                   }
               });
    }

    /**
     * Tags the message with the team or patient chat type before the base update so the base sees
     * the final type, then stores it on the io thread and posts the session event on the main
     * thread.
     */
    @Override
    protected void updateMessage(ChatMessage<?> message, int status) {
        message.setChatType(isDept() ? ChatMessage.Type.DEPARTMENT_PATIENT : ChatMessage.Type.PATIENT);
        super.updateMessage(message, status);

        subscribe(Observable.just(message)
                            .observeOn(Schedulers.io())
                            .map(new Func1<ChatMessage<?>, Object>() {
                                @Override
                                public Object call(ChatMessage<?> message) {
                                    try {
                                        // Only messages addressed to the open patient are written;
                                        // others skip storage but still trigger the event below.
                                        if (message.getTo() == getTargetId()) {
                                            PatientChatSessionManager manager = ChatSessionManagers.getPatientChatSessionManager();
                                            if (isDept()) {
                                                DeptMessageDao dao = DatabaseHelper.getXDao(DaoAlias.DEPT_MESSAGE);
                                                // The department id comes from the message itself,
                                                // not from getDeptId().
                                                DeptMessage deptMessage = new DeptMessage(message);
                                                deptMessage.setDepartId(message.getDeptId());
                                                dao.createOrUpdate(deptMessage);
                                                if (hasChatSession()) {
                                                    // The session manager gets the stored row for the
                                                    // open session's patient; without a session this
                                                    // step is skipped.
                                                    manager.onMessage(getChatSession().getDeptPatient(), deptMessage, getDepartmentId());
                                                }
                                            } else {
                                                PatientMessageDao dao = DatabaseHelper.getXDao(DaoAlias.PATIENT_MESSAGE);
                                                PatientMessage patientMessage = new PatientMessage(message);
                                                dao.createOrUpdate(patientMessage);

                                                if (hasChatSession()) {
                                                    manager.onMessage(getChatSession().getPatient(), patientMessage, getDepartmentId());
                                                }
                                            }
                                        }
                                    } catch (SQLException e) {
                                        Logger.w2Sys(TAG, e);
                                    }
                                    // RxJava 1 passes this null on to onNext, so the event is
                                    // posted even when nothing was stored.
                                    return null;
                                }
                            })
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(new Action1<Object>() {
                                           @Override
                                           public void call(Object o) {
                                               if (isDept()) {
                                                   XREventBufferHandler.post(XRStanza.EVENT_DEPARTMENT_CHAT_SESSION);
                                               } else {
                                                   XREventBufferHandler.post(XRStanza.EVENT_PATIENT_CHAT_SESSION);
                                               }
                                           }
                                       },
                                       new Action1<Throwable>() {
                                           @Override
                                           public void call(Throwable throwable) {
                                               Logger.w2Sys(TAG, throwable);
                                           }
                                       }
                            ));
    }

    /**
     * After the base removal, deletes the row by guid on the io thread, tells the shared session
     * manager and posts the session event. The chain has no main-thread step and its result is
     * unused.
     */
    @Override
    protected void onDeleteLocalMessage(ChatMessage<?> message) {
        super.onDeleteLocalMessage(message);

        subscribe(Observable.just(message)
                            .observeOn(Schedulers.io())
                            .map(new Func1<ChatMessage<?>, Boolean>() {
                                     @Override
                                     public Boolean call(ChatMessage<?> message) {
                                         try {
                                             if (isDept()) {
                                                 ((DeptMessageDao) DatabaseHelper.getXDao(DaoAlias.DEPT_MESSAGE)).deleteMessageByGuid(message.getGuid());
                                                 // The team form passes getDeptId() as the
                                                 // department, the one-to-one form a null department.
                                                 ChatSessionManagers.getPatientChatSessionManager().onMessageDeleted(getTargetId(), getDeptId());
                                                 XREventBufferHandler.post(XRStanza.EVENT_DEPARTMENT_CHAT_SESSION);
                                             } else {
                                                 ((PatientMessageDao) DatabaseHelper.getXDao(DaoAlias.PATIENT_MESSAGE)).deleteMessageByGuid(message.getGuid());
                                                 ChatSessionManagers.getPatientChatSessionManager().onMessageDeleted(getTargetId(), (Long) null);
                                                 XREventBufferHandler.post(XRStanza.EVENT_PATIENT_CHAT_SESSION);
                                             }
                                         } catch (SQLException e) {
                                             Logger.e(TAG, e);
                                         }
                                         // Returns true even when the delete failed; the failure
                                         // is only logged.
                                         return true;
                                     }
                                 }
                            ).subscribe(new Action1<Boolean>() {
                                            @Override
                                            public void call(Boolean aBoolean) {

                                            }
                                        }, new Action1<Throwable>() {
                                            @Override
                                            public void call(Throwable throwable) {
                                                Logger.w2Sys(TAG, throwable);
                                            }
                                        }
                            )
        );
    }

    /**
     * Builds an outgoing text for the open patient. Team messages carry the department id and a
     * label of the doctor's name and title joined by " - ", such as "Name - Title"; one-to-one
     * messages are flagged as patient messages instead.
     */
    @Override
    public ChatMessage<?> buildTextMessage(String text) {
        ChatMessageBuilder builder = new ChatMessageBuilder().setText(text).setToId(getTargetId());
        if (isDept()) {
            DoctorViewModel doctor = getDoctorModel();
            builder.setDepartmentId(getDeptId());
            builder.setDisplayName(doctor.getName() + " - " + doctor.getTitle());
        } else {
            builder.setIsPatient(true);
        }
        return builder.build();
    }

    /**
     * Same addressing and labelling as buildTextMessage, with the picture as the body.
     */
    @Override
    public ChatMessage<?> buildImageMessage(PictureInfo pictureInfo) {
        ChatMessageBuilder builder = new ChatMessageBuilder().setImageInfo(pictureInfo).setToId(getTargetId());
        if (isDept()) {
            DoctorViewModel doctor = getDoctorModel();
            builder.setDepartmentId(getDeptId());
            builder.setDisplayName(doctor.getName() + " - " + doctor.getTitle());
        } else {
            builder.setIsPatient(true);
        }
        return builder.build();
    }

    /**
     * Same addressing and labelling as buildTextMessage, with the picture info used as video data.
     */
    @Override
    public ChatMessage<?> buildVideoMessage(PictureInfo pictureInfo) {
        ChatMessageBuilder builder = new ChatMessageBuilder().setVideoInfo(pictureInfo).setToId(getTargetId());
        if (isDept()) {
            DoctorViewModel doctor = getDoctorModel();
            builder.setDepartmentId(getDeptId());
            builder.setDisplayName(doctor.getName() + " - " + doctor.getTitle());
        } else {
            builder.setIsPatient(true);
        }
        return builder.build();
    }

    /**
     * Like the other builders, but also sets the patient chat type, which the text, image and
     * video builders do not set here.
     */
    @Override
    public ChatMessage<?> buildVoiceMessage(VoiceInfo voiceInfo) {
        ChatMessageBuilder builder = new ChatMessageBuilder().setVoiceInfo(voiceInfo).setChatType(ChatMessage.Type.PATIENT)
                                                             .setToId(getTargetId());
        if (isDept()) {
            DoctorViewModel doctor = getDoctorModel();
            builder.setDepartmentId(getDeptId());
            builder.setDisplayName(doctor.getName() + " - " + doctor.getTitle());
        } else {
            builder.setIsPatient(true);
        }
        return builder.build();
    }

    /**
     * 1 for team chats, 0 for one-to-one chats.
     */
    @Override
    public int getFeatureType() {
        return isDept() ? 1 : 0;
    }

    /**
     * Computes the reminder banner on the io thread and shows it on the main thread; a null result
     * is also passed to showReminder. The first matching rule wins: subscribe status 6 gives the
     * unfollow tip; payment 3 gives the messages-left count or the used-up text; status 3 or
     * payment 9 gives the expired text with the display name. Only when none match are the remark
     * hint, follow-up reminder, payment hint and binding tip considered.
     */
    public void updateReminder() {
        subscribe(Observable.just(getChatSession())
                            .observeOn(Schedulers.io())
                            .map(new Func1<PatientChatSessions, CharSequence>() {
                                @Override
                                public CharSequence call(PatientChatSessions session) {
                                    // No session yields null, which reaches showReminder
                                    // unchanged.
                                    if (session == null) {
                                        return null;
                                    }

                                    long serviceStatus = session.getSubscribeStatus();
                                    CharSequence value = null;
                                    if (serviceStatus == 6) {
                                        value = Html.fromHtml(getViewer().getResString(R.string.fragment_patient_chat_unfollow_tips));
                                    } else if (session.getPayment() == 3) {
                                        if (session.getConsultMessageLeft() > 0) {
                                            // With 3 messages left, 3 is formatted into the
                                            // resource string.
                                            value = Html.fromHtml(String.format(getViewer().getResString(R.string.fragment_patient_chat_consult_message_left), session.getConsultMessageLeft()));
                                        } else {
                                            value = Html.fromHtml(getViewer().getResString(R.string.fragment_patient_chat_consult_message_gone));
                                        }
                                    } else if (serviceStatus == 3 || session.getPayment() == 9) {
                                        value = Html.fromHtml(String.format(getViewer().getResString(R.string.fragment_patient_chat_service_expired), session.getDisplayName()));
                                    }
                                    if (value == null) {
                                        // A patient added less than a day ago without an alias
                                        // gets the remark hint; this branch returns before the
                                        // schedule check, so mRemindFollow keeps its earlier
                                        // value.
                                        if(isNewWithinOneDay() && isAliasEmpty()){
                                            String hint = getViewer().getResString(R.string.fragment_patient_chat_add_remark);
                                            SpannableStringBuilder builder = new SpannableStringBuilder(hint);
                                            // Each occurrence of the literal text edit in the hint
                                            // is drawn as the edit icon; a hint without it stays
                                            // plain text.
                                            Matcher matcher = Pattern.compile("edit").matcher(hint);
                                            while (matcher.find()) {
                                                builder.setSpan(new ImageSpan(getViewer().getContext(), R.drawable.ico_edit),
                                                        matcher.start(),matcher.end(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                                            }

                                            return builder;
                                        }else {
                                            // mRemindFollow is set only here, from the io thread;
                                            // no stored schedules means a true flag and the
                                            // follow-up reminder text.
                                            List<? extends BaseScheduleEvent> schedules = queryExpiredEvent(session);
                                            mRemindFollow = ValueUtils.isEmpty(schedules);
                                            if(mRemindFollow) {
                                                //添加提醒
                                                String followContent = getViewer().getResString(R.string.fragment_patient_chat_remind_template);
                                                value = Html.fromHtml(followContent);
                                            }else{
                                                //到期
                                                if (serviceStatus == 5) {
                                                    // Status 5 sets the payment hint, which the binding
                                                    // tip below may still replace.
                                                    value = new PatientPayment(session).getPaymentHint();
                                                }
                                                //智能绑定
                                                if (!isDept() && !ApplicationManager.getLoginUser().isXrBind()) {
                                                    try {
                                                        PatientMessageDao dao = DatabaseHelper.getXDao(DaoAlias.PATIENT_MESSAGE);
                                                        PatientMessage message = dao.queryLastMessage(session.getId());
                                                        // The last message counts only when its sender is
                                                        // the patient, so the tip appears only while the
                                                        // newest message is the patient's.
                                                        if (message != null && message.getFrom() == session.getId() && isTimeOutToReply(message)) {
                                                            value = Html.fromHtml(getViewer().getResString(R.string.fragment_patient_chat_bind_xr_tip));
                                                        }
                                                    } catch (Exception e) {
                                                        Logger.w2Sys(TAG, e);
                                                    }
                                                }
                                            }
                                        }
                                    }
                                    return value;
                                }
                            })
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(new Action1<CharSequence>() {
                                           @Override
                                           public void call(CharSequence reminder) {
                                               getViewer().showReminder(reminder);
                                           }
                                       },
                                    new Action1<Throwable>() {
                                        @Override
                                        public void call(Throwable throwable) {
                                            Logger.w2Sys(TAG, throwable);
                                        }
                                    }
                            ));
    }

    /**
     * Reads the patient's schedules from the department or personal table; the result decides
     * mRemindFollow. Returns null on a database error.
     */
    private List<? extends BaseScheduleEvent> queryExpiredEvent(BasePatient patient) {
        try {
            if (isDept()) {
                DepartScheduleEventDao dao = DatabaseHelper.getXDao(DaoAlias.DEPART_SCHEDULE_EVENT);
                return dao.querySchedulesByPatientId(patient.getId(), getDeptId());
            }else {
                ScheduleEventDao dao = DatabaseHelper.getXDao(DaoAlias.EVENT);
                return dao.querySchedulesByPatientId(patient.getId());
            }
        } catch (SQLException e) {
            Logger.w2Sys(TAG, e);
        }
        return null;
    }

    /**
     * True when a session exists and was created less than one day before ApplicationManager's
     * accurate current time: 23 hours old gives true, 25 hours old false.
     */
    public boolean isNewWithinOneDay(){
        if(hasChatSession() && ApplicationManager.getAccurateCurrentTime() - getChatSession().getCreated() < TimeUtils.getOneDay()){
            return true;
        }
        return false;
    }

    /**
     * True only with a session whose alias is null or empty, since TextUtils.isEmpty treats both
     * the same.
     */
    public boolean isAliasEmpty(){
        if(hasChatSession() && TextUtils.isEmpty(getChatSession().getAlias())){
            return true;
        }
        return false;
    }

    /**
     * Strictly more than five hours: a message created six hours ago passes, one created exactly
     * five hours ago does not.
     */
    private boolean isTimeOutToReply(PatientMessage message) {
        return ApplicationManager.getAccurateCurrentTime() - message.getCreated() > TimeUtils.getOneHour() * 5;
    }

    /**
     * Value left by the latest updateReminder run that reached the schedule check; false before
     * any such run.
     */
    public boolean isShowRemindFollow(){
        return mRemindFollow;
    }

    /**
     * Asks the server to add a message consult for the open patient, with the department id only
     * for team chats; a failure reply shows its message in a dialog and is logged, while success
     * is silent.
     */
    public void addMessageConsult() {
        Long departmentId = null;
        if (isDept()) {
            departmentId = getDeptId();
        }
        Call<XRResponse> call = XRWrapper.createService(PatientService.class).addMessageConsult(getTargetId(), departmentId);
        enqueue(call, new RequestCallback<PatientSessionViewer, XRResponse>(getViewer()) {
            @Override
            public void onResponse(XRResponse response) {
                if (!response.isSuccess()) {
                    getViewer().showInfoDialog(response.getMsg());
                    Logger.w2Sys(TAG, response.getMsg());
                }
            }
        });
    }

    /**
     * Sends new trial values for the open patient, with a fresh random stanzaGuid generated on
     * each call. On success it shows a toast and reruns updateReminder so the banner is rebuilt;
     * otherwise the server message is shown as a toast.
     */
    public void modifyDays(final TrialService trialService){
        Map<String, Object> params = new HashMap<>();
        params.put("trialService", trialService.getTrialService());
        params.put("stanzaGuid", UUID.randomUUID().toString());
        params.put("trialDays", trialService.getTrialDays());
        params.put("trialMessages", trialService.getTrialMessages());
        Long departmentId = null;
        if (isDept()) {
            departmentId = getDeptId();
        }
        Call<XRResponse> call = XRWrapper.createService(ServiceService.class)
                                         .modifyFreeDays(params, getTargetId(), departmentId);
        enqueue(call, new RequestCallback<PatientSessionViewer, XRResponse>(getViewer()) {
            @Override
            public void onResponse(XRResponse response) {
                if (response.isSuccess()) {
                    getViewer().showToastMessage(R.string.update_deadline_success);
                    updateReminder();
                } else {
                    getViewer().showToastMessage(response.getMsg());
                }
            }
        });
    }

    /**
     * Loads the stored draft for this chat and passes it to onTextDraft; only a session in status
     * -1 yields its content, anything else gives null.
     */
    @Override
    public void getTextDraft() {
        subscribe(Observable.create(new XROnSubscriber<String>() {
                      @Override
                      public String call() throws Throwable {
                          // Only a negative id, as when no session is loaded, becomes null here;
                          // zero is passed through as zero.
                          Long departmentId = getDeptId() < 0 ? null : getDeptId();
                          PatientChatSession session = ChatSessionManagers.getPatientChatSessionManager().loadChatSession(getTargetId(), departmentId);
                          if (session != null && session.isStatus(-1)) {
                              return session.getContent();
                          }
                          return null;
                      }
                  }
                ).observeOn(Schedulers.io())
                 .observeOn(AndroidSchedulers.mainThread())
                 .subscribe(new XRSubscriber<String>() {
                                @Override
                                public void onNext(String draft) {
                                    getViewer().onTextDraft(draft);
                                }
                            }
                 ));
    }

    /**
     * Saves the draft on the io thread through this presenter's own manager field, then posts the
     * session event; without a session nothing is saved or posted.
     */
    @Override
    public void saveTextDraft(String content) {
        Observable.just(content)
                  .observeOn(Schedulers.io())
                  .subscribe(new XRSubscriber<String>() {
                                 @Override
                                 public void onNext(String content) {
                                     if (hasChatSession()) {
                                         manager.onDraft(content, getTargetId(), getDepartmentId());
                                         notifyChatSessions();
                                     }
                                 }
                             }
                  );
    }

    /**
     * Posts the department or patient session event matching this chat kind.
     */
    private void notifyChatSessions() {
        XREventBufferHandler.post(isDept() ? XRStanza.EVENT_DEPARTMENT_CHAT_SESSION : XRStanza.EVENT_PATIENT_CHAT_SESSION);
    }

    /**
     * Asks the server to refer the open patient to the colleague friendId with the given note. If
     * the reply code is FRIEND_NOT_EXIST, the background step removes the local friend and its
     * chat session; the main-thread step shows a success toast or the server message.
     */
    public void requestPatientReferral(final Long friendId, final String content) {
        Call<XRResponse> call = XRWrapper.createService(ReferralService.class)
                                         .requestPatientReferral(content, friendId, getTargetId());
        enqueue(call, new RequestCallback<PatientSessionViewer, XRResponse>(getViewer()) {
            @Override
            public void onResponseBackground(XRResponse xrResponse) {
                super.onResponseBackground(xrResponse);
                if (xrResponse.getCode() == ServerErrorCode.FRIEND_NOT_EXIST.getCode()) {
                    deleteChatSession(friendId);
                }
            }

            @Override
            public void onResponse(XRResponse response) {
                if (response.isSuccess()) {
                    getViewer().showToastMessage(R.string.text_operate_success);
                } else {
                    getViewer().showInfoDialog(response.getMsg());
                }
            }

            @Override
            public boolean hasBackground() {
                return true;
            }
        });

    }

    /**
     * Deletes the friend row and that friend's chat session row; a null id does nothing and
     * database errors are logged.
     */
    private void deleteChatSession(Long friendId) {
        try {
            if (friendId == null) {
                return;
            }
            DoctorFriendDao doctorFriendDao = DatabaseHelper.getXDao(DaoAlias.DOCTOR_FRIEND);
            doctorFriendDao.deleteFriendByFriendId(friendId);
            FriendChatSessionDao dao = DatabaseHelper.getXDao(DaoAlias.FRIEND_CHAT_SESSION);
            dao.deleteById(friendId, 0);
        } catch (SQLException e) {
            Logger.e2Sys(TAG, e);
        }
    }

    /**
     * Adds the message text to the patient's treatment book with the current time, after
     * Html.fromHtml strips markup from the content. Success shows a toast and posts the
     * treatment-book refresh event; failure shows the server message.
     */
    public void addMessageToTreatmentBook(final ChatMessage<?> message) {
        Call<XRCommonResponse<TimelineData>> call = XRWrapper.createService(TreatmentBookService.class)
                                                             .addMessageToBook(ApplicationManager.getAccurateCurrentTime(), Html.fromHtml(message.getContent()).toString(), getTargetId(), isDept() ? getDeptId() : null);
        enqueue(call, new RequestCallback<PatientSessionViewer, XRCommonResponse<TimelineData>>(getViewer()) {
            @Override
            public void onResponse(XRCommonResponse<TimelineData> response) {
                if (response.isSuccess()) {
                    getViewer().showToastMessage(R.string.patient_add_success);
                    XREventBufferHandler.post(XRStanza.EVENT_TREATMENT_BOOK_REFRESH);
                } else {
                    getViewer().showToastMessage(response.getMsg());
                }
            }
        });
    }

    /**
     * Adds the message to the quick replies: it builds a reply on the io thread, compares it with
     * every stored reply, and for new content uploads the whole list with the new reply first.
     */
    public void addMessageToQuickReply(ChatMessage<?> message){
        subscribe(Observable.just(message)
                            .observeOn(Schedulers.io())
                            .map(new Func1<ChatMessage<?>, QuickReply>() {
                                @Override
                                public QuickReply call(ChatMessage message) {
                                    // Created and updated dates share one System.currentTimeMillis
                                    // value from the device clock.
                                    long time = System.currentTimeMillis();
                                    String content = Html.fromHtml(message.getContent()).toString();
                                    QuickReply quickReply = new QuickReply();
                                    quickReply.setContent(content);
                                    quickReply.setCreateDate(time);
                                    quickReply.setUpdateDate(time);
                                    // The abbreviation keeps the first 14 characters when the
                                    // content is longer than 15: a 20-character content gives 14
                                    // characters, while 15 or fewer are kept whole.
                                    String abbr = content.length() > 15 ? content.substring(0, 14) : content;
                                    quickReply.setAbbr(abbr);
                                    return quickReply;
                                }
                            })
                            .map(new Func1<QuickReply, List<QuickReply>>() {
                                @Override
                                public List<QuickReply> call(QuickReply quickReply) {
                                    try {
                                        List<QuickReply> quickReplies = ((QuickReplyDao) DatabaseHelper.getXDao(DaoAlias.QUICK_REPLY)).queryForAll();
                                        for(QuickReply reply:quickReplies){
                                            // A reply whose content matches an existing one shows
                                            // a toast on the main thread and sets the list to null,
                                            // so nothing is uploaded.
                                            if(!quickReply.getContent().equals(reply.getContent())) {
                                                continue;
                                            }else {
                                                // The toast is scheduled on the main thread because
                                                // this map runs on the io scheduler.
                                                AndroidSchedulers.mainThread().createWorker().schedule(new Action0() {
                                                    @Override
                                                    public void call() {
                                                        getViewer().showToastMessage(R.string.fast_reply_add_already);
                                                    }
                                                });
                                                quickReplies = null;
                                                break;
                                            }
                                        }
                                        // Prepending puts the new reply first both in the upload
                                        // and, after success, in the local table.
                                        if (quickReplies != null) {
                                            quickReplies.add(0, quickReply);
                                        }
                                        return quickReplies;
                                    } catch (SQLException e) {
                                        Log.d(TAG, e.toString());
                                    }
                                    // A database error gives null, which modifyQuickReply ignores
                                    // just as it does a duplicate.
                                    return null;
                                }
                            })
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(new Action1<List<QuickReply>>() {
                                           @Override
                                           public void call(List<QuickReply> quickReplies) {
                                               modifyQuickReply(quickReplies);
                                           }
                                       },
                                       new Action1<Throwable>() {
                                           @Override
                                           public void call(Throwable throwable) {
                                               Logger.e2Sys(TAG, throwable);
                                           }
                                       }
                            ));
    }

    /**
     * Uploads the full reply list and, on success, replaces the local table with it in the
     * background, so stored replies match what was sent. Null or empty lists send nothing. The
     * main-thread toast reports success or error.
     */
    private void modifyQuickReply(final List<QuickReply> quickReplies){
        if(ValueUtils.isEmpty(quickReplies)){
            return;
        }
        Call<XRResponse> call = XRWrapper.createService(QuickReplyService.class)
                                         .modifyQuickReply(getContentJson(quickReplies));
        enqueue(call, new RequestCallback<PatientSessionViewer, XRResponse>(getViewer()) {
            @Override
            public void onResponseBackground(XRResponse response) {
                super.onResponseBackground(response);
                if (response.isSuccess()) {
                    try {
                        QuickReplyDao dao = DatabaseHelper.getXDao(DaoAlias.QUICK_REPLY);
                        // Clearing before recreating leaves no old rows beside the uploaded
                        // copies; a failure midway is only printed.
                        dao.clearAll();
                        for (QuickReply quickReply : quickReplies) {
                            dao.create(quickReply);
                        }
                    } catch (SQLException e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onResponse(XRResponse response) {
                getViewer().showToastMessage(response.isSuccess() ? R.string.quick_reply_add_success : R.string.quick_reply_add_with_error);
            }

            @Override
            public boolean hasBackground() {
                return true;
            }
        });
    }

    /**
     * Serializes just the reply contents, in list order, wrapped in a QuickMessage; dates and
     * abbreviations are not sent.
     */
    private String getContentJson(List<QuickReply> quickReplies){
        List<String> mReplies = new ArrayList<>();
        for(QuickReply q:quickReplies){
            mReplies.add(q.getContent());
        }
        QuickMessage quickMessage = new QuickMessage(mReplies);
        return GsonHelper.getGsonInstance().toJson(quickMessage);
    }

    /**
     * In team chats any sender other than the patient counts as the doctor side, so teammates and
     * the department itself show as outgoing. One-to-one chats use the base rule.
     */
    @Override
    public boolean isFromMe(BaseMessage message) {
        if (isDept()) {
            return message.getFrom() != getTargetId();
        } else {
            return super.isFromMe(message);
        }
    }

    /**
     * Chooses sender name and avatar by origin. In team chats a message from the department gets
     * its stored name and thumbnail, one from another teammate gets a placeholder filled later,
     * and one from the login user falls through to the doctor branch. Outgoing messages from the
     * login user get "name - title", shown only in team chats; other outgoing ones show no name.
     * Incoming messages use the patient avatar.
     */
    @Override
    public ChatMessage<?> convertToChatMessage(BaseMessage message) {
        boolean isFromMe = isFromMe(message);
        long from = message.getFrom();
        if (isFromMe) {
            if (isDept()) {
                if (from == getDeptId()) {
                    DepartmentInfo info = getDepartmentInfo();
                    ChatMessageBuilder builder = new ChatMessageBuilder(message).setFromMe(true)
                                                                                .setShouldShowName(true)
                                                                                .setChatType(ChatMessage.Type.PATIENT)
                                                                                .setDepartmentId(getDeptId());

                    if (info != null) {
                        builder.setDisplayName(info.getName());
                        builder.setAvatar(info.getThumbnail());
                    } else {
                        // Without stored department info the name is cleared and no avatar is set.
                        builder.setDisplayName(null);
                    }
                    return builder.build();
                } else if (from != getLoginId()) {
                    ChatMessage<?> chatMessage = new ChatMessageBuilder(message).setFromMe(true)
                                                                                .setShouldShowName(true)
                                                                                .setDisplayName(null)
                                                                                .setAvatar(null)
                                                                                .setChatType(ChatMessage.Type.PATIENT)
                                                                                .setDepartmentId(getDeptId()).build();
                    // The contact lookup later sets the teammate's avatar and label on this same
                    // object and asks the viewer to redraw it.
                    mXRDataLoader.load(from, chatMessage);
                    return chatMessage;
                }
            }

            // Reached for outgoing one-to-one messages and for team messages from the login user.
            if (from == getLoginId()) {
                DoctorViewModel doctor = getDoctorModel();
                ChatMessageBuilder builder = new ChatMessageBuilder(message).setFromMe(true)
                                                                            .setDisplayName(doctor != null ? doctor.getName() + " - " + doctor.getTitle() : null)
                                                                            .setShouldShowName(isDept())
                                                                            .setAvatar(getSendAvatar())
                                                                            .setChatType(ChatMessage.Type.PATIENT);

                if (isDept()) {
                    builder.setDepartmentId(getDeptId());
                }
                return builder.build();
            } else {
                // Outgoing but from someone other than the login user: the send avatar without a
                // name.
                ChatMessage<?> chatMessage = new ChatMessageBuilder(message).setFromMe(true).setShouldShowName(false)
                                                                            .setAvatar(getSendAvatar()).setChatType(ChatMessage.Type.PATIENT).build();
                return chatMessage;
            }
        }
        return new ChatMessageBuilder(message).setFromMe(false)
                                                    .setShouldShowName(false)
                                                    .setAvatar(getReceiveAvatar())
                                                    .setChatType(ChatMessage.Type.PATIENT)
                                                    .build();

    }

    /**
     * Looks up a teammate's contact by id through DoctorContactCache and then fills in the waiting
     * message; a null contact leaves the placeholder as built.
     */
    private XRDataLoader<ChatMessage<?>, Long, DoctorContact> mXRDataLoader = new XRDataLoader<>(new DoctorContactCache(), new XRLoader<ChatMessage<?>, DoctorContact>() {
        @Override
        public void load(ChatMessage<?> message, @Nullable DoctorContact doctor) {
            if (doctor != null) {
                message.setAvatar(doctor.getThumbnail());
                message.setDisplayName(doctor.getName() + " - " + doctor.getTitle());
                getViewer().onUpdateMessage(message);
            }
        }
    });

    /**
     * Turns spoken date text into epoch milliseconds. The text is split at the first time
     * expression: the part before goes to TimeUtils.getFormatDay, the rest to getFormatTime with
     * the schedule keyword array, and the joined result is parsed with the yyyy-MM-dd HH:mm:ss
     * pattern. Without a time expression the current time of day is used. If parsing fails the
     * current time is returned.
     */
    public long getScheduleDate(Context context, String audioDate) {
        String pattern = "yyyy-MM-dd HH:mm:ss";
        SimpleDateFormat formatter = new SimpleDateFormat(pattern);
        SimpleDateFormat hmsFormatter = new SimpleDateFormat("HH:mm:ss");
        // Matches a time of day: an optional period-of-day word with a Chinese numeral hour, the
        // hour marker and an optional half or tens of minutes, or a one- or two-digit hour, a
        // colon, full-width colon or hour marker, and optional minutes. The empty alternatives let
        // a bare digit time such as 15:30 match on its own.
        String hms = "((早上|上午|中午|下午|晚上|)((零|一|二|两|三|四|五|六|七|八|九|十|十一|十二|十三|十四|十五|十六|十七|十八|十九|二十|二十一|二十二|二十三|二十四)(点)(半|(一十|十|二十|三十|四十|五十)|)|([0-1][0-9]|[2][0-4]|[0-9])(:|点|：)([0-5][0-9]|半|[0-9]|)))";
        Pattern p = Pattern.compile(hms);
        Matcher m = p.matcher(audioDate);
        if(m.find()){
            // For text ending in 15:30, everything before 15:30 becomes the day part and 15:30 the
            // time part.
            int index = audioDate.indexOf(m.group());
            String dayStr = audioDate.substring(0, index);
            String  timeStr = audioDate.substring(index);
            try {
                // If either helper throws, audioDate keeps the raw text and the parse below falls
                // back to the current time unless that text already fits the pattern.
                audioDate = TimeUtils.getFormatDay(dayStr, ApplicationManager.getAccurateCurrentTime()) + TimeUtils.getFormatTime(timeStr, context.getResources().getStringArray(R.array.schedule_time_keyword));
            }catch (Exception e){
                e.printStackTrace();
            }

        }else {
            Date date = new Date(ApplicationManager.getAccurateCurrentTime());
            try {
                // Only the day part is formatted here; the time of day comes from the current time
                // as HH:mm:ss.
                audioDate = TimeUtils.getFormatDay(audioDate, ApplicationManager.getAccurateCurrentTime()) + hmsFormatter.format(date.getTime());
            }catch (Exception e){
                e.printStackTrace();
            }
        }
        try {
            // SimpleDateFormat parses in the device's default time zone.
            Date date = formatter.parse(audioDate);
            return date.getTime();
        } catch (ParseException e) {
            Logger.e2Sys(TAG,e);
        }
        return ApplicationManager.getAccurateCurrentTime();
    }

    /**
     * Deletes the chosen messages on the server first and removes them locally only after a
     * successful reply; a failure shows the server message and leaves local rows alone.
     */
    @Override
    public void batchDeleteMessage(final List<Long> deliverIds) {
        Call<XRResponse> call = XRWrapper.createService(ChatMessageService.class)
                                         .batchDeletePatientMessages(getTargetId(), deliverIds, getDepartmentId());
        enqueue(call, new RequestCallback<PatientSessionViewer, XRResponse>(getViewer()) {
            @Override
            public void onResponse(XRResponse response) {
                if (!response.isSuccess()) {
                    Logger.w2Sys(TAG, response.getMsg());
                    getViewer().showInfoDialog(response.getMsg());
                } else {
                    onBatchDeleteLocalMessage(deliverIds);
                }
            }
        });
    }

    /**
     * Deletes the rows on the io thread, then tells the viewer on the main thread to drop the ids.
     * Only one-to-one chats delete stored rows and refresh the session; team chats return the ids
     * untouched, so the viewer still removes them. A database error yields null for the viewer.
     */
    @Override
    protected void onBatchDeleteLocalMessage(List<Long> deliverIds) {
        subscribe(Observable.just(deliverIds)
                            .observeOn(Schedulers.io())
                            .map(new Func1<List<Long>, List<Long>>() {
                                @Override
                                public List<Long> call(List<Long> deliverIds) {
                                    try {
                                        if (!isDept()) {
                                            ((PatientMessageDao) DatabaseHelper.getXDao(DaoAlias.PATIENT_MESSAGE)).deleteByDeliverIds(deliverIds);
                                            ChatSessionManagers.getPatientChatSessionManager().onMessageDeleted(getTargetId(), (Long) null);
                                            XREventBufferHandler.post(XRStanza.EVENT_PATIENT_CHAT_SESSION);
                                        }
                                        return deliverIds;
                                    } catch (SQLException e) {
                                        Logger.e(TAG, e);
                                    }
                                    return null;
                                }
                            })
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(new Action1<List<Long>>() {
                                           @Override
                                           public void call(List<Long> longs) {
                                               getViewer().onRemoveMessages(longs);
                                           }
                                       },
                                       new Action1<Throwable>() {
                                           @Override
                                           public void call(Throwable throwable) {
                                               Logger.w2Sys(TAG, throwable);
                                           }
                                       }
                            ));
    }

}
