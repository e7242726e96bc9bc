/*
 * Collects incoming websocket chat packets into one display session per sender or group, held both
 * in an arrival-ordered list and in a map keyed by a type prefix plus id. For each new session it
 * loads a display name from the local database on an IO thread, applies it on the main thread,
 * then asks the viewer to redraw. While only one session exists, each message also refreshes the
 * viewer's single-message display. Text replies are built as JSON and sent over the websocket, and
 * the outcome is reported back to the viewer. closeAllTask cancels every registered task and
 * subscription, so pending lookups stop reaching the viewer.
 */
package com.garronor.privatedoctor.activities.screen;

import android.support.annotation.NonNull;

import com.google.gson.JsonElement;
import com.garronor.doctor.provider.bll.application.ApplicationManager;
import com.garronor.doctor.provider.dal.DaoAlias;
import com.garronor.doctor.provider.dal.DatabaseHelper;
import com.garronor.doctor.provider.dal.dao.DeptPatientDao;
import com.garronor.doctor.provider.dal.dao.DoctorFriendDao;
import com.garronor.doctor.provider.dal.dao.GroupChatDao;
import com.garronor.doctor.provider.dal.dao.PatientDao;
import com.garronor.doctor.provider.dal.pojo.DeptPatient;
import com.garronor.doctor.provider.dal.pojo.Friend;
import com.garronor.doctor.provider.dal.pojo.GroupChat;
import com.garronor.doctor.provider.dal.pojo.Patient;
import com.garronor.doctor.provider.dal.pojo.PatientMessage;
import com.garronor.doctor.provider.dal.pojo.message.BaseMessage;
import com.garronor.doctor.provider.dal.pojo.message.DeptMessage;
import com.garronor.doctor.provider.dal.pojo.message.FriendMessage;
import com.garronor.doctor.provider.dal.pojo.message.GroupChatMessage;
import com.garronor.doctor.provider.dal.pojo.message.MessageStatus;
import com.garronor.doctor.provider.dal.pojo.screen.ScreenChat;
import com.garronor.doctor.provider.dal.pojo.screen.ScreenChatMessage;
import com.garronor.doctor.provider.dal.pojo.screen.ScreenChatSession;
import com.garronor.doctor.provider.dal.pojo.session.ChatSessionManager;
import com.garronor.doctor.provider.model.view.doctor.DoctorViewModel;
import com.landelin.hippo.controls.task.CancelableTask;
import com.landelin.hippo.utils.io.json.GsonHelper;
import com.landelin.hippo.utils.log.Logger;
import com.landelin.wrapper.ws.XRPacket;
import com.landelin.wrapper.ws.XRStanza;
import com.landelin.wrapper.ws.XRWSPacketCallback;
import com.landelin.wrapper.ws.XRWSRequest;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.UUID;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func2;
import rx.schedulers.Schedulers;

/**
 * <p/>
 * Title: ScreenPresenter
 * </p>
 */
public class ScreenPresenter {


    private static final String TAG = "ScreenPresenter";

    /**
     * Lookup from "prefix:id" to its session, e.g. "patient:42". It holds the same sessions as
     * mSessions because each receive handler fills both together and nothing removes entries.
     */
    private HashMap<String, ScreenChatSession> mSessionMap;

    /**
     * Target of every UI callback; set once in the constructor and not null-checked afterwards.
     */
    private ScreenViewer mScreenViewer;

    /**
     * Remembers the name and label last pushed to the single-message view; only updateSingleName
     * writes it.
     */
    private ScreenChatMessage mSingleMessage;

    /**
     * Sessions in the order their first message arrived; this is the list getSessions hands out.
     */
    private List<ScreenChatSession> mSessions;

    /**
     * Tasks registered through execute, kept only so closeAllTask can cancel them.
     */
    private List<CancelableTask> mCancelableTasks;

    /**
     * Name-lookup subscriptions and any passed to subscribe, unsubscribed in closeAllTask.
     */
    private List<Subscription> mSubscriptions;

    /**
     * Prefixes keep ids of different kinds apart in mSessionMap: patient 5 and friend 5 become
     * "patient:5" and "friend:5", two separate sessions.
     */
    private static final String KEY_PRE_PATIENT = "patient:";
    private static final String KEY_PRE_DEPART = "depart:";
    private static final String KEY_PRE_FRIEND = "friend:";
    private static final String KEY_PRE_GROUP = "group:";

    private String getString(int resId) {
        return mScreenViewer.getString(resId);
    }

    /**
     * Only stores the viewer and creates empty collections; nothing is processed until onPackets
     * is called.
     */
    public ScreenPresenter(ScreenViewer viewer) {
        mScreenViewer = viewer;
        mSingleMessage = new ScreenChatMessage();

        mSubscriptions = new LinkedList<Subscription>();
        mSessions = new ArrayList<ScreenChatSession>();
        mCancelableTasks = new LinkedList<CancelableTask>();
        mSessionMap = new HashMap<String, ScreenChatSession>();
    }

    /**
     * Entry point for a batch of packets sharing one stanza type; the whole batch is handled
     * before a single viewer refresh.
     */
    public void onPackets(XRStanza stanza, List<XRPacket> packets) {
        messageCategory(stanza, packets);
    }

    /**
     * 将消息分类
     *
     * @param stanza  消息类型
     * @param packets 对应的消息
     */
    private void messageCategory(XRStanza stanza, List<XRPacket> packets) {
        // Zipping two single-item observables emits exactly once, so the switch runs once for the
        // whole batch. Both subscribeOn and observeOn use the main thread, so the handlers change
        // mSessions and mSessionMap on the same thread the name lookups deliver to.
        Observable.zip(Observable.just(stanza), Observable.just(packets),
                new Func2<XRStanza, List<XRPacket>, XRStanza>() {
                    @Override
                    public XRStanza call(XRStanza stanza, List<XRPacket> packets) {
                        // Each packet's data is cast to the message class for its stanza; a
                        // payload of another type throws and ends in onError. Stanzas not listed
                        // are skipped but still trigger the refresh in onCompleted.
                        switch (stanza) {
                            case PATIENT_MESSAGE:
                                for (XRPacket packet : packets)
                                    onReceivePatientMessage((PatientMessage) packet.getData());
                                break;

                            case DEPARTMENT_MESSAGE:
                                for (XRPacket packet : packets)
                                    onReceiveDepartmentMessage((DeptMessage) packet.getData());
                                break;

                            case FRIEND_MESSAGE:
                                for (XRPacket packet : packets)
                                    onReceiveFriendMessage((FriendMessage) packet.getData());
                                break;

                            case GROUP_CHAT_MESSAGE:
                                for (XRPacket packet : packets)
                                    onReceiveGroupMessage((GroupChatMessage) packet.getData());
                                break;
                        }
                        return stanza;
                    }
                })
                .subscribeOn(AndroidSchedulers.mainThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<XRStanza>() {
                    @Override
                    public void onCompleted() {
                        // One redraw after the whole batch rather than one per packet.
                        mScreenViewer.update();
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Any exception from a handler, including a failed cast, closes the screen
                        // and is logged.
                        mScreenViewer.requestClose();
                        Logger.e2Sys(TAG, e);
                    }

                    @Override
                    public void onNext(XRStanza stanza) {
                    }
                });
    }

    /**
     * Used for both the session preview and the single-message view, so both show the same text
     * for a message.
     */
    public String getContent(BaseMessage message) {
        return ChatSessionManager.getMessageContent(message);
    }

    /**
     * Adds a patient message to the session keyed by its sender. Example: the first message from
     * patient 42 creates "patient:42", starts its name lookup, then updates its preview; the map
     * now has one entry, so the single view is filled too. A later message from friend 7 makes two
     * entries, after which no message refreshes the single view.
     */
    private void onReceivePatientMessage(@NonNull final PatientMessage patientMessage) {
        // messages of type 7 are not shown on the screen
        if (patientMessage.getType() == MessageStatus.Type.SYSTEM) {
            return;
        }

        long patientId = patientMessage.getFrom();
        String key = KEY_PRE_PATIENT + patientId;

        ScreenChatSession session = mSessionMap.get(key);

        String content = getContent(patientMessage);

        // Only a newly seen sender triggers a name lookup; later messages reuse the session.
        if (session == null) {
            session = new ScreenChatSession();
            mSessions.add(session);
            mSessionMap.put(key, session);

            updateName(session, ScreenChat.Label.PATIENT, patientId, -1);
        }

        // Runs for every message, including the one that created the session, so the first message
        // is recorded too.
        session.update(content, patientMessage.getCreated(), patientId, -1);

        // Checked after the insert, so it holds for every message while exactly one distinct
        // session exists, not only for the first.
        if (mSessionMap.size() == 1) {
            updateSingleName(ScreenChat.Label.PATIENT, patientId, -1);
            mScreenViewer.updateSingleMessage(content, patientMessage.getCreated(), patientId, -1);
        }
    }

    /**
     * Same flow as patient messages, but the name lookup and the previews also carry the message's
     * department id, which the DEPT_PATIENT lookup needs.
     */
    private void onReceiveDepartmentMessage(@NonNull final DeptMessage deptMessage) {

        if (deptMessage.getType() == MessageStatus.Type.SYSTEM) {
            return;
        }

        long departId = deptMessage.getFrom();
        String key = KEY_PRE_DEPART + departId;

        ScreenChatSession session = mSessionMap.get(key);

        String content = getContent(deptMessage);

        if (session == null) {
            session = new ScreenChatSession();
            mSessions.add(session);
            mSessionMap.put(key, session);

            updateName(session, ScreenChat.Label.DEPT_PATIENT, departId, deptMessage.getDepartId());
        }

        session.update(content, deptMessage.getCreated(), departId, deptMessage.getDepartId());

        if (mSessionMap.size() == 1) {
            updateSingleName(ScreenChat.Label.DEPT_PATIENT, departId, deptMessage.getDepartId());
            mScreenViewer.updateSingleMessage(content, deptMessage.getCreated(), departId, deptMessage.getDepartId());
        }
    }

    /**
     * Same flow as patient messages, keyed by the sending friend's id with no department (-1).
     */
    private void onReceiveFriendMessage(@NonNull final FriendMessage friendMessage) {
        if (friendMessage.getType() == MessageStatus.Type.SYSTEM) {
            return;
        }

        long friendId = friendMessage.getFrom();
        String key = KEY_PRE_FRIEND + friendId;

        ScreenChatSession session = mSessionMap.get(key);

        String content = getContent(friendMessage);

        if (session == null) {
            session = new ScreenChatSession();
            mSessions.add(session);
            mSessionMap.put(key, session);

            updateName(session, ScreenChat.Label.FRIEND, friendId, -1);
        }

        session.update(content, friendMessage.getCreated(), friendId, -1);

        if (mSessionMap.size() == 1) {
            updateSingleName(ScreenChat.Label.FRIEND, friendId, -1);
            mScreenViewer.updateSingleMessage(content, friendMessage.getCreated(), friendMessage.getFrom(), -1);
        }
    }

    /**
     * Keyed by the recipient (getTo), the group, so all messages addressed to one group share a
     * session whatever their sender.
     */
    private void onReceiveGroupMessage(@NonNull final GroupChatMessage groupChatMessage) {

        if (groupChatMessage.getType() == MessageStatus.Type.SYSTEM) {
            return;
        }

        long groupId = groupChatMessage.getTo();
        String key = KEY_PRE_GROUP + groupId;

        ScreenChatSession session = mSessionMap.get(key);

        String content = getContent(groupChatMessage);

        if (session == null) {
            session = new ScreenChatSession();
            mSessions.add(session);
            mSessionMap.put(key, session);

            updateName(session, ScreenChat.Label.GROUP, groupId, -1);
        }

        session.update(content, groupChatMessage.getCreated(), groupId, -1);

        if (mSessionMap.size() == 1) {
            updateSingleName(ScreenChat.Label.GROUP, groupId, -1);
            mScreenViewer.updateSingleMessage(content, groupChatMessage.getCreated(), groupChatMessage.getTo(), -1);
        }
    }

    /**
     * Sets the session's label and fetches its display name off the main thread; the name is
     * applied and the list redrawn back on the main thread. The subscription is kept so
     * closeAllTask can stop it if the screen closes first.
     */
    private void updateName(final ScreenChatSession session, final ScreenChat.Label label, final long id, final long departId) {

        Observable<String> observable = Observable.create(new Observable.OnSubscribe<String>() {
            @Override
            public void call(Subscriber<? super String> subscriber) {
                try {
                    // The label is set before the query, so the session has its kind even when the
                    // name lookup throws.
                    session.updateLabel(label);

                    queryName(subscriber, label, id, departId);
                } catch (Exception e) {
                    subscriber.onError(e);
                }
                subscriber.onCompleted();
            }
        });

        subscribe(observable.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<String>() {
                    @Override
                    public void onCompleted() {
                        mScreenViewer.update();
                    }

                    @Override
                    public void onError(Throwable e) {
                        Logger.e2Sys(TAG, e);
                    }

                    @Override
                    public void onNext(String name) {
                        // A missing database record arrives here as an empty name, not as an
                        // error.
                        session.updateName(name);
                    }
                }));

    }

    /**
     * Emits one name for each of the four labels handled, or nothing for any other label; a
     * missing row emits "" instead of failing. Database exceptions propagate to the caller, which
     * passes them to onError.
     */
    private void queryName(Subscriber<? super String> subscriber, ScreenChat.Label label, long id, long departId) throws Exception {
        switch (label) {
            case PATIENT:
                Patient patient = DatabaseHelper.<PatientDao>getXDao(DaoAlias.PATIENT).queryByPatientId(id);
                subscriber.onNext(patient == null ? "" : patient.getDisplayName());
                break;

            case DEPT_PATIENT:
                // Department patients are looked up by department id and patient id together.
                DeptPatient deptPatient = DatabaseHelper.<DeptPatientDao>getXDao(DaoAlias.DEPT_PATIENT).queryByPatientId(departId, id);
                subscriber.onNext(deptPatient == null ? "" : deptPatient.getDisplayName());
                break;

            case FRIEND:
                Friend friend = DatabaseHelper.<DoctorFriendDao>getXDao(DaoAlias.DOCTOR_FRIEND).queryByFriendId(id);
                subscriber.onNext(friend == null ? "" : friend.getName());
                break;

            case GROUP:
                GroupChat groupChat = DatabaseHelper.<GroupChatDao>getXDao(DaoAlias.GROUP_CHAT).queryByGroupId(id);
                subscriber.onNext(groupChat == null ? "" : groupChat.getName());
                break;
        }
    }

    /**
     * Fetches the name for the single-message view only when the viewer asks for one; the result
     * is stored in mSingleMessage and pushed to the viewer on the main thread.
     */
    private void updateSingleName(final ScreenChat.Label label, final long id, final long departId) {
        if (!mScreenViewer.needUpdateSingleName()) {
            return;
        }

        Observable<String> observable = Observable.create(new Observable.OnSubscribe<String>() {
            @Override
            public void call(Subscriber<? super String> subscriber) {
                try {
                    queryName(subscriber, label, id, departId);
                } catch (Exception e) {
                    subscriber.onError(e);
                }
                subscriber.onCompleted();
            }
        });

        subscribe(observable.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<String>() {
                    @Override
                    public void call(String name) {
                        // Name and label are saved together so the stored state matches what the
                        // viewer is given next.
                        mSingleMessage.setName(name);
                        mSingleMessage.setLabel(label);
                        mScreenViewer.updateSingle(name, label);
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        Logger.e2Sys(TAG, throwable);
                    }
                }));
    }

    /**
     * Sends a text reply of the given kind: id is the patient, friend or group id, and departId is
     * read only for DEPT_PATIENT. With no logged-in user nothing is sent and onSendResult is not
     * called.
     */
    public void sendTextMessage(ScreenChat.Label label, String content, long id, long departId) {
        DoctorViewModel doctor = ApplicationManager.getLoginUser();
        if (doctor == null) return;

        switch (label) {
            case PATIENT:
                sendMessage(XRStanza.PATIENT_MESSAGE, obtainPatientMessage(doctor, content, id));
                break;

            case DEPT_PATIENT:
                sendMessage(XRStanza.DEPARTMENT_MESSAGE, obtainDepartMessage(doctor, content, departId, id));
                break;

            case FRIEND:
                sendMessage(XRStanza.FRIEND_MESSAGE, obtainFriendMessage(doctor, content, id));
                break;

            case GROUP:
                sendMessage(XRStanza.GROUP_CHAT_MESSAGE, obtainGroupMessage(doctor, content, id));
                break;
        }

    }

    /**
     * Wraps the JSON under the stanza's own field name; the viewer gets true only for a non-null
     * successful response and false otherwise.
     */
    private void sendMessage(XRStanza stanza, JsonElement element) {
        XRWSRequest.with(stanza)
                .putExtra(stanza.getFieldName(), element)
                .send(new XRWSPacketCallback() {
                    @Override
                    public void onResponse(XRPacket xrPacket) {
                        mScreenViewer.onSendResult(xrPacket != null && xrPacket.isSuccess());
                    }

                    @Override
                    public void onError(XRPacket xrPacket) {
                        mScreenViewer.onSendResult(false);
                        Logger.w2Sys(TAG, xrPacket.getMessage());
                    }
                });
    }

    /**
     * Wraps the base message as a patient message and converts it to a JSON tree for sending.
     */
    private JsonElement obtainPatientMessage(DoctorViewModel doctorVM, String content, long patientId) {
        PatientMessage message = new PatientMessage(obtainMessage(doctorVM, content, patientId));
        return GsonHelper.getGsonExposeInstance().toJsonTree(message);
    }

    private JsonElement obtainDepartMessage(DoctorViewModel doctorVM, String content, long departId, long patientId) {
        DeptMessage deptMessage = new DeptMessage(obtainMessage(doctorVM, content, patientId));
        // The department id is added on top of the base fields; the recipient stays the patient
        // id.
        deptMessage.setDepartId(departId);
        return GsonHelper.getGsonExposeInstance().toJsonTree(deptMessage);
    }

    private JsonElement obtainFriendMessage(DoctorViewModel doctorVM, String content, long friendId) {
        FriendMessage friendMessage = new FriendMessage(obtainMessage(doctorVM, content, friendId));
        return GsonHelper.getGsonExposeInstance().toJsonTree(friendMessage);

    }

    private JsonElement obtainGroupMessage(DoctorViewModel doctorVM, String content, long groupId) {
        GroupChatMessage groupChatMessage = new GroupChatMessage(obtainMessage(doctorVM, content, groupId));
        return GsonHelper.getGsonExposeInstance().toJsonTree(groupChatMessage);
    }

    /**
     * 获取基础消息
     */
    @NonNull
    private BaseMessage obtainMessage(DoctorViewModel doctorVM, String content, long patientId) {
        // Each outgoing message starts in SENDING state with a fresh random GUID, TEXT type and
        // the current time. The patientId parameter is the recipient for every kind, friends and
        // groups included.
        BaseMessage message = new BaseMessage();
        message.setSendStatus(MessageStatus.SendStatus.SENDING);
        message.setContent(content);
        message.setTo(patientId);
        message.setGuid(UUID.randomUUID().toString());
        message.setType(MessageStatus.Type.TEXT);
        message.setCreated(System.currentTimeMillis());
        // sendTextMessage returns early without a user, so from there this is never null; a null
        // here leaves the sender unset.
        if (doctorVM != null) {
            message.setFrom(doctorVM.getLoginId());
        }
        return message;
    }

    /**
     * Counts distinct sessions, not messages.
     */
    public int getSessionCount() {
        return mSessions.size();
    }

    /**
     * Returns the live list, so callers see later additions and their own changes affect the
     * presenter.
     */
    public List<ScreenChatSession> getSessions() {
        return mSessions;
    }

    /**
     * Only records the task for later cancellation; it does not start it.
     */
    public void execute(CancelableTask task) {
        mCancelableTasks.add(task);
    }

    /**
     * Subscriptions added here from any caller are unsubscribed by closeAllTask.
     */
    public void subscribe(Subscription subscription) {
        mSubscriptions.add(subscription);
    }

    /**
     * Cancels every task and every still-active subscription, then empties both lists, so a
     * repeated call does nothing and pending name lookups no longer reach the viewer.
     */
    public void closeAllTask() {
        for (CancelableTask task : mCancelableTasks) {
            task.cancel(true);
        }

        mCancelableTasks.clear();

        for (Subscription subscription : mSubscriptions) {
            if (!subscription.isUnsubscribed()) {
                subscription.unsubscribe();
            }
        }

        mSubscriptions.clear();
    }
}
