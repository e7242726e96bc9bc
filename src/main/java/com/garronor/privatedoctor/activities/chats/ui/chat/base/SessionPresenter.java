/*
 * Drives the chat-session screen's patient actions for one patient conversation, in either a
 * personal or a department context. setChatSessions must be called first, because every action
 * returns early while no session is set. That call also builds the group label and loads schedule
 * events on an IO thread. Each server action creates a service through XRWrapper, sends the
 * department id only for department sessions, and reports success or the server's message to the
 * SessionViewer. Destructive actions also clean up local data in a background callback, and local
 * reads pick their DAO by the same department flag.
 */
package com.garronor.privatedoctor.activities.chats.ui.chat.base;

import com.garronor.doctor.provider.bll.department.DepartmentPatientManager;
import com.garronor.doctor.provider.bll.patient.PatientManager;
import com.garronor.doctor.provider.dal.DaoAlias;
import com.garronor.doctor.provider.dal.DatabaseHelper;
import com.garronor.doctor.provider.dal.dao.DepartScheduleEventDao;
import com.garronor.doctor.provider.dal.dao.DeptMessageDao;
import com.garronor.doctor.provider.dal.dao.DeptPhoneConsultDao;
import com.garronor.doctor.provider.dal.dao.PatientMessageDao;
import com.garronor.doctor.provider.dal.dao.PhoneConsultDao;
import com.garronor.doctor.provider.dal.dao.ScheduleEventDao;
import com.garronor.doctor.provider.dal.pojo.BasePatientGroup;
import com.garronor.doctor.provider.dal.pojo.PhoneConsult;
import com.garronor.doctor.provider.dal.pojo.base.BasePatient;
import com.garronor.doctor.provider.dal.pojo.base.BaseScheduleEvent;
import com.garronor.doctor.provider.dal.pojo.session.PatientChatSessionManager;
import com.garronor.doctor.provider.model.base.XRResponse;
import com.garronor.doctor.provider.model.network.http.response.patient.PatientResponse;
import com.garronor.privatedoctor.activities.chats.ui.chat.session.base.PatientChatSessions;
import com.garronor.privatedoctor.core.base.Presenter;
import com.garronor.privatedoctor.core.base.RequestCallback;
import com.landelin.hippo.utils.ValueUtils;
import com.landelin.hippo.utils.log.Logger;
import com.landelin.wrapper.XRWrapper;
import com.landelin.wrapper.http.work.service.ChatMessageService;
import com.landelin.wrapper.http.work.service.DepartService;
import com.landelin.wrapper.http.work.service.EventService;
import com.landelin.wrapper.http.work.service.PatientService;
import com.landelin.wrapper.ws.XREventBufferHandler;
import com.landelin.wrapper.ws.XRStanza;

import java.sql.SQLException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

public class SessionPresenter<V extends SessionViewer> extends Presenter<V> {
    private static final String TAG = "SessionPresenter";

    /**
     * Current session. It stays null until setChatSessions runs, and each action method checks it
     * before doing anything.
     */
    private PatientChatSessions mChatSessions;
    private String mGroupName;
    private PhoneConsult mPhoneConsult;
    /**
     * Filled by initialScheduleEvent from the department or personal schedule table. It keeps its
     * previous value, null at first, when no session is set or the query throws.
     */
    protected List<? extends BaseScheduleEvent> mScheduleEventList;
    public SessionPresenter(V viewer) {
        super(viewer);
    }

    /**
     * Stores the session and builds the group label on the calling thread, then loads schedule
     * events off it. The loaded list is not pushed to the viewer here; refreshScheduleEvent is
     * what delivers it.
     */
    public void setChatSessions(PatientChatSessions chatSessions){
        this.mChatSessions = chatSessions;
        initGroupName();
        // The empty string only triggers map. The work runs on Schedulers.io() and its null result
        // is discarded.
        Observable.just("").map(new Func1<String, Object>() {
            @Override
            public Object call(String s) {
                initialScheduleEvent();
                return null;
            }
        }).subscribeOn(Schedulers.io()).subscribe();
    }

    /**
     * Favorites or unfavorites the patient according to the flag. The session's favorite state
     * changes only after the server reports success, so a failed call only shows a toast.
     */
    public void favor(final boolean favor){
        if(mChatSessions == null){
            return ;
        }
        PatientService serivce = XRWrapper.createService(PatientService.class);
        // The department id is sent only for department sessions and personal sessions pass null.
        // Every server action in this class except addPatient follows this rule.
        enqueue(favor
                ? serivce.favoritePatient(mChatSessions.getPatientId(), mChatSessions.isDept() ? mChatSessions.getDeptId() : null)
                : serivce.unfavoritePatient(mChatSessions.getPatientId(), mChatSessions.isDept() ? mChatSessions.getDeptId() : null),
                new RequestCallback<V, XRResponse>(getViewer()) {
            @Override
            public void onResponse(XRResponse response) {
                if(response.isSuccess()){
                    mChatSessions.setFavorite(favor);
                    getViewer().onFavorOptSuccess(favor);
                }else{
                    getViewer().showToastMessage(response.getMsg());
                }
            }
        });
    }

    /**
     * Sends the new name as the single "alias" field. Success is silent, only a failure message is
     * shown, and the local session is not updated here.
     */
    public void modifyPatientAlias(String name){
        if(mChatSessions == null){
            return ;
        }

        Map<String, Object> params = new HashMap<>();
        params.put("alias", name);
        enqueue(XRWrapper.createService(PatientService.class).infoPatient(params, mChatSessions.getPatientId(), mChatSessions.isDept() ? mChatSessions.getDeptId() : null),
                new RequestCallback<V, XRResponse>(getViewer()){

                    @Override
                    public void onResponse(XRResponse response) {
                        if(!response.isSuccess()){
                            getViewer().showInfoDialog(response.getMsg());
                        }
                    }
                });
    }

    /**
     * Calls addToMyPatient with the department id always sent, even when the session is not a
     * department one. The info dialog shows a fixed success text or the server's message.
     */
    public void addPatient(){
        if(mChatSessions == null){
            return ;
        }
        DepartService departService = XRWrapper.createService(DepartService.class);
        enqueue(departService.addToMyPatient(mChatSessions.getDeptId(), mChatSessions.getPatientId()),
                new RequestCallback<V, XRResponse>(getViewer()){
                    @Override
                    public void onResponse(XRResponse response) {
                        if(response.isSuccess()) {
                            getViewer().showInfoDialog("添加成功");
                        } else {
                            getViewer().showInfoDialog(response.getMsg());
                        }
                    }
                });
    }

    /**
     * Deletes the patient on the server. On success the UI callback notifies the viewer and the
     * background callback removes the local record.
     */
    public void deletePatient(){
        if(mChatSessions == null){
            return ;
        }
        enqueue(XRWrapper.createService(PatientService.class).deletePatient(mChatSessions.getPatientId(),
                mChatSessions.isDept() ? mChatSessions.getDeptId() : null),
                new RequestCallback<V, XRResponse>(getViewer()) {
                    @Override
                    public void onResponse(XRResponse response) {
                        if(response.isSuccess()) {
                            getViewer().onDeletePatientSuccess();
                        } else {
                            getViewer().showInfoDialog(response.getMsg());
                        }
                    }

                    // Set to true alongside the onResponseBackground override below, which holds
                    // the local cleanup.
                    @Override
                    public boolean hasBackground() {
                        return true;
                    }

                    @Override
                    public void onResponseBackground(XRResponse response) {
                        super.onResponseBackground(response);
                        if(response.isSuccess()){
                            // Department sessions remove the department-patient row and post the
                            // department session event. Personal ones delete the patient by id and
                            // post the patient session event, so the matching session list can
                            // react.
                            if(mChatSessions.isDept()){
                                new DepartmentPatientManager().deleteDeptPatient(mChatSessions.getDeptId(), mChatSessions.getPatientId());
                                XREventBufferHandler.post(XRStanza.EVENT_DEPARTMENT_CHAT_SESSION);
                            }else{
                                new PatientManager().deletePatientById(mChatSessions.getPatientId());
                                XREventBufferHandler.post(XRStanza.EVENT_PATIENT_CHAT_SESSION);
                            }
                        }
                    }
                });
    }

    /**
     * Reloads schedule events on an IO thread, then on the main thread hands the viewer the group
     * label and the list; errors are only logged. The label is not rebuilt, so it reflects the
     * session as it was when setChatSessions ran.
     */
    public void refreshScheduleEvent(){
        subscribe(rx.Observable.create(new rx.Observable.OnSubscribe<Object>() {
            @Override
            public void call(Subscriber<? super Object> subscriber) {
                initialScheduleEvent();
                // Emits null only as a completion signal. The data travels through
                // mScheduleEventList, which the main-thread action reads through the getter.
                subscriber.onNext(null);
                subscriber.onCompleted();
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<Object>() {
            @Override
            public void call(Object o) {
                getViewer().onScheduleRefreshed(getGroupName(), getScheduleEventList());
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                Logger.w2Sys(TAG, throwable);
            }
        }));
    }

    public List<? extends BaseScheduleEvent> getScheduleEventList(){
        return mScheduleEventList;
    }

    /**
     * Pipe-joined label built by initGroupName, null until setChatSessions runs.
     */
    public String getGroupName(){
        return mGroupName;
    }

    /**
     * Joins the session's group names with "|", or uses a fixed ungrouped label when there is no
     * session or no groups. Each name gets a leading "|", so groups "A" and "B" build "|A|B".
     * Every branch appends at least one "|", so the builder is never empty.
     */
    protected void initGroupName(){
        StringBuilder strBuilder = new StringBuilder();
        if(mChatSessions != null) {
            List<? extends BasePatientGroup> list = mChatSessions.getPatientGroups();
            if(!ValueUtils.isEmpty(list)){
                for(BasePatientGroup g : list){
                    strBuilder.append("|").append(g.getGroupName());
                }
            }else{
                strBuilder.append("|").append("未分组");
            }
        }else{
            strBuilder.append("|").append("未分组");
        }
        // deleteCharAt(0) drops the leading "|", turning "|A|B" into "A|B".
        mGroupName = strBuilder.deleteCharAt(0).toString();
    }

    /**
     * Queries the database on the calling thread, so the callers in this class run it on
     * Schedulers.io(). Any exception is logged and swallowed, leaving mScheduleEventList
     * unchanged.
     */
    public void initialScheduleEvent(){
        try {
            if(mChatSessions != null){
                // Department sessions filter by both patient and department id, while personal
                // sessions use the patient id alone.
                if(mChatSessions.isDept()){
                    DepartScheduleEventDao dao = DatabaseHelper.getXDao(DaoAlias.DEPART_SCHEDULE_EVENT);
                    mScheduleEventList = dao.querySchedulesByPatientId(mChatSessions.getPatientId(), mChatSessions.getDeptId());
                }else{
                    ScheduleEventDao dao = DatabaseHelper.getXDao(DaoAlias.EVENT);
                    mScheduleEventList = dao.querySchedulesByPatientId(mChatSessions.getPatientId());
                }
            }
        } catch (Exception e) {
            Logger.w2Sys(TAG, e);
        }
    }

    /**
     * Creates a quick follow-up event for the patient at alertDate with a fixed title. On success
     * the viewer gets addScheduleSuccess, otherwise a toast with the server message. The local
     * schedule list is not reloaded here.
     */
    public void fastAddSchedule(long alertDate){
        if(mChatSessions == null){
            return ;
        }
        Map<String, Object> params = new HashMap<>();
        params.put("patientId", mChatSessions.getPatientId());
        params.put("patientAlertDate", alertDate);
        // The same alertDate is sent as both the patient alert date and the event date.
        params.put("date", alertDate);
        params.put("title", "联系我进行复诊哦！");
        params.put("eventType", 0);
        params.put("timeType", 0);

        enqueue(XRWrapper.createService(EventService.class).addEvent(params, mChatSessions.isDept() ? mChatSessions.getDeptId() : null),
                new RequestCallback<V, XRResponse>(getViewer()) {

                    @Override
                    public void onResponse(XRResponse response) {
                        if (response.isSuccess()) {
                            getViewer().addScheduleSuccess();
                        } else {
                            getViewer().showToastMessage(response.getMsg());
                        }
                    }
                });
    }

    /**
     * Deletes all chat messages with the patient on the server. On success the background callback
     * then clears local messages and the chat session.
     */
    public void clearMessages(){
        if(mChatSessions == null){
            return ;
        }
        enqueue(XRWrapper.createService(ChatMessageService.class).deletePatientAllMessage(mChatSessions.getPatientId(),
                mChatSessions.isDept() ? mChatSessions.getDeptId() : null),
                new RequestCallback<V, XRResponse>(getViewer()) {
                    @Override
                    public void onResponse(XRResponse response) {
                        if(response.isSuccess()){
                            getViewer().onClearMessageSuccess();
                        } else {
                            getViewer().showInfoDialog(response.getMsg());
                        }
                    }

                    @Override
                    public void onResponseBackground(XRResponse response) {
                        super.onResponseBackground(response);
                        if(response.isSuccess()){
                            try{
                                // Department sessions use the department message table and clear
                                // the session by patient and department. Personal sessions use the
                                // patient message table and pass a null department. An
                                // SQLException from the message delete skips the session clear and
                                // is only logged.
                                if(mChatSessions.isDept()){
                                    DeptMessageDao messageDao = DatabaseHelper.getXDao(DaoAlias.DEPT_MESSAGE);
                                    messageDao.deleteMessageByPatientId(mChatSessions.getDeptId(), mChatSessions.getPatientId());
                                    new PatientChatSessionManager().clearAll(mChatSessions.getPatientId(), mChatSessions.getDeptId());
                                }else{
                                    PatientMessageDao messageDao = DatabaseHelper.getXDao(DaoAlias.PATIENT_MESSAGE);
                                    messageDao.deleteMessageByPatientId(mChatSessions.getPatientId());
                                    new PatientChatSessionManager().clearAll(mChatSessions.getPatientId(), null);
                                }
                            }catch (SQLException e){
                                Logger.w2Sys(TAG, e);
                            }
                        }
                    }

                    @Override
                    public boolean hasBackground() {
                        return true;
                    }
                });
    }
    
    /**
     * Blocks the patient on the server. The viewer's onPatientBlocked fires on success, and the
     * background callback updates the in-memory patient.
     */
    public void blockPatient(){
        if(mChatSessions == null){
            return ;
        }
        enqueue(XRWrapper.createService(PatientService.class).blockPatient(mChatSessions.getPatientId(), 
                mChatSessions.isDept() ? mChatSessions.getDeptId() : null), 
                new RequestCallback<V, PatientResponse>(getViewer()) {
                    @Override
                    public void onResponse(PatientResponse response) {
                        if(response.isSuccess()){
                            getViewer().onPatientBlocked();
                        } else {
                            getViewer().showInfoDialog(response.getMsg());
                        }
                    }

                    @Override
                    public void onResponseBackground(PatientResponse response) {
                        super.onResponseBackground(response);
                        if(response.isSuccess()){
                            // The session's patient status changes only when the response carries
                            // a patient. It is set to the fixed value 4, not to the returned
                            // status as in unblockPatient.
                            if(response.getPatient() != null){
                                mChatSessions.getPatient().setSubscribeStatus(4l);
                            }
                        }
                    }

                    @Override
                    public boolean hasBackground() {
                        return true;
                    }
                });
    }

    /**
     * Unblocks the patient, and on success asks the viewer to refresh the patient description.
     */
    public void unblockPatient(){
        if(mChatSessions == null){
            return ;
        }
        enqueue(XRWrapper.createService(PatientService.class).unblockPatient(mChatSessions.getPatientId(), mChatSessions.isDept() ? mChatSessions.getDeptId() : null),
                new RequestCallback<V, PatientResponse>(getViewer()) {
                    @Override
                    public void onResponse(PatientResponse response) {
                        if(response.isSuccess()){
                            getViewer().updatePatientDesc();
                        } else {
                            getViewer().showInfoDialog(response.getMsg());
                        }
                    }

                    @Override
                    public void onResponseBackground(PatientResponse response) {
                        super.onResponseBackground(response);
                        if(response.isSuccess()){
                            // Copies the server's subscribe status onto the session's patient so
                            // the in-memory state follows the server. A response without a patient
                            // leaves it unchanged.
                            BasePatient patient = response.getPatient();
                            if(patient != null){
                                mChatSessions.getPatient().setSubscribeStatus(patient.getSubscribeStatus());
                            }
                        }
                    }

                    @Override
                    public boolean hasBackground() {
                        return true;
                    }
                });
    }

    /**
     * Loads the stored phone consult for this patient from the department or personal table. It
     * caches the result and passes it to the viewer on the main thread.
     */
    public void loadPhoneConsult(){
        if(mChatSessions == null){
            return ;
        }
        // observeOn(Schedulers.io()) moves the map step onto an IO thread. The map reads the field
        // mChatSessions rather than its parameter.
        subscribe(rx.Observable.just(mChatSessions).observeOn(Schedulers.io()).map(new Func1<PatientChatSessions, PhoneConsult>() {
            @Override
            public PhoneConsult call(PatientChatSessions patientChatSessions) {
                try{
                    if(mChatSessions.isDept()){
                        DeptPhoneConsultDao consultDao = DatabaseHelper.getXDao(DaoAlias.DEPT_PHONE_CONSULT);
                        return consultDao.getPhoneConsult(mChatSessions.getDeptId(), mChatSessions.getPatientId());
                    }else{
                        PhoneConsultDao consultDao = DatabaseHelper.getXDao(DaoAlias.PHONE_CONSULT);
                        return consultDao.getPhoneConsult(mChatSessions.getPatientId());
                    }
                }catch (Exception e){
                    Logger.w2Sys(TAG, e);
                }
                // A failed lookup is logged and yields null, so onPhoneConsult and getPhoneConsult
                // callers must accept null.
                return null;
            }
        }).observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<PhoneConsult>() {
            @Override
            public void call(PhoneConsult phoneConsult) {
                // Cached for getPhoneConsult, which returns null until a load has finished.
                mPhoneConsult = phoneConsult;
                getViewer().onPhoneConsult(phoneConsult);
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                Logger.w2Sys(TAG, throwable);
            }
        }));
    }

    public PhoneConsult getPhoneConsult(){
        return mPhoneConsult;
    }
}
